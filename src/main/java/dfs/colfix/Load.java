/*
 * Runs the game's loading screen. On the first resume it fills MyApplication's static fields from
 * resources, preferences and a binary save file, and it starts the music and the sound effects. It
 * then starts loadLoop, a background thread that builds sprites and screen coordinates and finally
 * opens Home. While that runs, GameLoop starts once the surface exists and paints the logo and a
 * loading text, adding one dot per elapsed second. app.loaded is toggled in onStop and read in
 * onResume, and it decides whether a resume loads everything or releases the audio and finishes.
 */
package dfs.colfix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is also the surface callback: onResume registers it with the holder, so
 * surfaceCreated and surfaceDestroyed start and stop the drawing thread.
 */
public class Load extends Activity implements SurfaceHolder.Callback
{
    private MyApplication app;
    private Paint backgroundPaint;
    private GameLoop gameLoop;
    /**
     * Besides loading, a non-null value tells onResume that loading has already begun, so a second
     * resume does not start another loader.
     */
    private loadLoop loadloop;
    private SurfaceHolder holder;
    private Resources res;
    private SurfaceView surface;
    /**
     * The logo bitmap and the logo and text positions are in canvas units before GameLoop applies
     * real_scale.
     */
    private Bitmap logodfs;
    private String txtLoading;
    private int x_logo,y_logo;
    private int x_txt,y_txt;

    /**
     * Set on the UI thread in surfaceCreated and read by GameLoop to count whole seconds, hence
     * volatile.
     */
    private volatile long lasttime=0;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);


        app = MyApplication.getInstance();
        res=this.getResources();

        // The four scale values below are read from GEngine only after these two calls have run.
        app.GEngine.Calculate_ini();
        app.GEngine.Calculate();
        float w_actual=app.GEngine.w_actual;
        float h_actual=app.GEngine.h_actual;
        float scaleWidth = app.GEngine.scaleWidth;
        float scaleHeight = app.GEngine.scaleHeight;

        backgroundPaint=new Paint();

        // The resource size grows with screen width: a 20 px dimension with scaleWidth 1.5 gives
        // 30 px text.
        float txt_size=res.getDimension(R.dimen.size_texto_cargando)*scaleWidth;

        backgroundPaint.setTextSize(txt_size);
        backgroundPaint.setColor(Color.WHITE);

        txtLoading=res.getString(R.string.cargando);
    }

    protected void onStart()
    {
        super.onStart();
    }
    protected void onStop()
    {
        super.onStop();

        // Toggles app.loaded on every stop. The first stop after loading, which normally happens
        // when loadLoop opens Home, flips it from false to true. A later stop that finds it true
        // resets it and ends the whole process.
        if(app.loaded)
        {
            app.loaded = false;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
            app.loaded = true;
    }

    protected void onResume()
    {
        super.onResume();

        // When loaded is already true, the else branch at the end frees the music and the sound
        // pool and finishes this activity instead of loading a second time.
        if(!app.loaded)
        {
            // A resume that arrives while the loader already exists returns early, so sounds,
            // preferences and threads are not set up twice.
            if(loadloop!=null)
                return;

            surface = findViewById(R.id.load_surface);
            holder = surface.getHolder();
            // After this, surfaceCreated fires when the surface is ready and starts GameLoop.
            holder.addCallback(this);


            //recupera datos que no dependen de ningún archivo

            MyApplication.ms_freeze=res.getInteger(R.integer.millisecond_to_freeze);
            // These counts are read before loadLoop starts, because that thread sizes its arrays
            // and loops from piezas, palos, especiales and max_botones.
            MyApplication.piezas=res.getInteger(R.integer.piezas);
            MyApplication.palos=res.getInteger(R.integer.palos);
            MyApplication.boosters=res.getInteger(R.integer.boosters);
            MyApplication.especiales=res.getInteger(R.integer.especiales);
            MyApplication.max_botones=res.getInteger(R.integer.max_botones_boosters);

            MyApplication.mana_booster=res.getIntArray(R.array.mana_por_booster);
            MyApplication.puntos_combinacion=res.getIntArray(R.array.puntos_por_combinacion);

            MyApplication.TotalChapters=res.getInteger(R.integer.capitulos);
            MyApplication.Author=res.getString(R.string.author);
            MyApplication.Thanks=res.getString(R.string.thanks);

            //fin datos que no dependen de ningún archivo

            //load sound de efectos

            if (Build.VERSION.SDK_INT >= 21)
            {
                // From API 21 the pool is built with game usage and up to 25 streams. Older
                // devices use the constructor with 8 streams on the music stream.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                MyApplication.sp = new SoundPool.Builder()
                        .setMaxStreams(25)
                        .setAudioAttributes(audioAttributes)
                        .build();
            }
            else
                MyApplication.sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

            // The hardware volume keys then change the music stream while this activity is in
            // front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            //pulsación botón
            MyApplication.sp_push= MyApplication.sp.load(this, R.raw.push, 1);
            //suelta botón
            MyApplication.sp_release=MyApplication.sp.load(this, R.raw.release, 1);
            //suelta placa
            MyApplication.sp_placa_launch=MyApplication.sp.load(this, R.raw.suelta, 1);
            //placa choca
            MyApplication.sp_placa_drop=MyApplication.sp.load(this, R.raw.cae, 1);
            //placa toca lisa
            MyApplication.sp_toque=MyApplication.sp.load(this, R.raw.toque, 1);
            //toca pieza cuadrada
            MyApplication.sp_fiu=MyApplication.sp.load(this, R.raw.fiu, 1);
            //pieza marrón
            MyApplication.sp_marron=MyApplication.sp.load(this, R.raw.marron, 1);
            //hace 3
            MyApplication.sp_hace3=MyApplication.sp.load(this, R.raw.hace3, 1);
            //placas caen
            MyApplication.sp_fall=MyApplication.sp.load(this, R.raw.fall, 1);
            //posa piezas
            MyApplication.sp_posa=new int[2];
            // Each load call returns a sound id that is kept in a static field for later play
            // calls. SoundPool decodes the files asynchronously.
            MyApplication.sp_posa[0]=MyApplication.sp.load(this, R.raw.posa1, 1);
            MyApplication.sp_posa[1]=MyApplication.sp.load(this, R.raw.posa2, 1);
            //acabada combinación 3 iguales
            MyApplication.sp_arregla=new int[2];
            MyApplication.sp_arregla[0]=MyApplication.sp.load(this, R.raw.arregla, 1);
            MyApplication.sp_arregla[1]=MyApplication.sp.load(this, R.raw.arreglab, 1);
            //gana booster
            MyApplication.sp_add_booster=MyApplication.sp.load(this, R.raw.booster_add, 1);
            //usa booster
            MyApplication.sp_booster=new int[MyApplication.boosters];

            for(int i=0;i<MyApplication.boosters;i++)
            {
                // Builds the raw resource name as the basename followed by the index, 0 up to
                // boosters-1. getIdentifier returns 0 when no such resource exists, and that slot
                // then keeps the array default 0.
                int res_id=res.getIdentifier(res.getString(R.string.sonido_booster_basename)+String.valueOf(i),"raw", getPackageName());

                if(res_id!=0)
                    MyApplication.sp_booster[i]=MyApplication.sp.load(this, res_id, 1);

            }

            MyApplication.sp_especial=new int[MyApplication.especiales];

            //usa especial
            for(int i=0;i<MyApplication.especiales;i++)
            {
                // Special-effect sounds follow the same rule: a missing resource leaves its slot
                // at 0.
                int res_id=res.getIdentifier(res.getString(R.string.sonido_especial_basename)+String.valueOf(i),"raw", getPackageName());

                if(res_id!=0)
                    MyApplication.sp_especial[i]=MyApplication.sp.load(this, res_id, 1);
            }
            //perder
            MyApplication.sp_perder=MyApplication.sp.load(this, R.raw.perder, 1);
            //ganar
            MyApplication.sp_ganar=MyApplication.sp.load(this, R.raw.ganar, 1);
            //fin tiempo con positivo
            MyApplication.sp_addstar=MyApplication.sp.load(this, R.raw.addstars, 1);
            //sin mana
            MyApplication.sp_nomana=MyApplication.sp.load(this, R.raw.nomana, 1);
            //tiempo
            MyApplication.sp_tiempo=MyApplication.sp.load(this, R.raw.alarma_tiempo, 1);
            //fin tiempo
            MyApplication.sp_fin_tiempo=MyApplication.sp.load(this, R.raw.fin_tiempo, 1);
            //romper pieza 1 o 2
            MyApplication.sp_rompe=new int[2];
            MyApplication.sp_rompe[0]=MyApplication.sp.load(this, R.raw.romper1, 1);
            MyApplication.sp_rompe[1]=MyApplication.sp.load(this, R.raw.romper2, 1);
            //no romper 1 o 2
            MyApplication.sp_no_rompe=new int[2];
            MyApplication.sp_no_rompe[0]=MyApplication.sp.load(this, R.raw.no_rompe1, 1);
            MyApplication.sp_no_rompe[1]=MyApplication.sp.load(this, R.raw.no_rompe1, 1);

            //entrar pantalla
            MyApplication.sp_entra_pantalla=MyApplication.sp.load(this, R.raw.selec_pantalla, 1);
            //cancelar pantalla
            MyApplication.sp_cancela_pantalla=MyApplication.sp.load(this, R.raw.cancela_pantalla, 1);
            //fin ventilador
            MyApplication.sp_fin_ventilador=MyApplication.sp.load(this, R.raw.fin_ventilador, 1);
            //lluvia
            MyApplication.sp_lluvia=MyApplication.sp.load(this, R.raw.lluvia, 1);
            //ascensor
            MyApplication.sp_ascensor=MyApplication.sp.load(this, R.raw.subiendo, 1);
            //colores
            MyApplication.sp_coge_color=MyApplication.sp.load(this, R.raw.coge_color, 1);
            MyApplication.sp_pinta=MyApplication.sp.load(this, R.raw.pintar, 1);
            MyApplication.sp_recoge_color=MyApplication.sp.load(this, R.raw.recoge_color, 1);
            //palancas
            MyApplication.sp_palanca0=MyApplication.sp.load(this, R.raw.sp_palanca0, 1);
            MyApplication.sp_palanca1=MyApplication.sp.load(this, R.raw.sp_palanca1, 1);
            MyApplication.sp_mas_menos=MyApplication.sp.load(this, R.raw.mas_menos, 1);
            MyApplication.sp_izq_dch=MyApplication.sp.load(this, R.raw.izq_dcha, 1);
            MyApplication.sp_nomas=MyApplication.sp.load(this, R.raw.nomas, 1);
            MyApplication.sp_mag_mov=MyApplication.sp.load(this, R.raw.mov_magnet, 1);

            //fin load sound de efectos


            MyApplication.donde_ay=res.getIntArray(R.array.ayudante_donde);

            // One help flag per entry in donde_ay. The loop below reads them from the keys
            // "ayuda0", "ayuda1" and so on, each defaulting to true.
            MyApplication.ay=new boolean[MyApplication.donde_ay.length];

            // GGame must exist before the auto_connect preference is written into its
            // mAutoStartSignIn field.
            app.GooglePlayGame=new GGame(app);

            // obtiene las preferencias entre sesiones
            SharedPreferences prefs = getSharedPreferences("game_prefs", Context.MODE_PRIVATE);

            // Option values are ints that default to 0. Further down, 0 selects volume 1 and any
            // other value selects 0.
            int iaudio= prefs.getInt("audio_opt", 0);

            MyApplication.audio_opt=iaudio;

            int mus= prefs.getInt("music_opt", 0);

            MyApplication.music_opt=mus;

            int nL=prefs.getInt("newLevel", 0);

            MyApplication.newLevel = nL;

            for(int i=0;i<MyApplication.ay.length;i++)
                MyApplication.ay[i]=prefs.getBoolean("ayuda"+String.valueOf(i), true);

            MyApplication.ayuda_caja=prefs.getBoolean("ayuda_caja", true);
            MyApplication.ayuda_quest=prefs.getBoolean("ayuda_quest", true);
            MyApplication.ayuda_title=prefs.getBoolean("ayuda_title", true);
            MyApplication.ayuda_conecta=prefs.getBoolean("ayuda_conecta", true);

            prefs.getBoolean("iniciado", false);
            //Conectar con google play games

            app.GooglePlayGame.mAutoStartSignIn=prefs.getBoolean("auto_connect",false);

            MyApplication.ask_rate=prefs.getBoolean("ask_rate",true);

            // The logo is loaded here, on the UI thread, because GameLoop may draw it as soon as
            // the surface exists.
            logodfs=app.GEngine.CargaBitmap(R.mipmap.logodfs);

            float widthscreen=app.GEngine.getScreenWidth();
            float widthdfs=logodfs.getWidth()*app.GEngine.real_scale;
            float margen_w=(widthscreen-widthdfs);
            // The margin is divided by 2*real_scale so that the canvas scale in GameLoop lands the
            // logo centred. For example, a 1080 px screen with a 400 px logo at scale 2 gives a
            // margin of 280 and x_logo 70, which the canvas draws at 140.
            x_logo=(int) (margen_w/(2*app.GEngine.real_scale));

            float heightscreen=app.GEngine.getScreenHeight();
            float heightdfs=logodfs.getHeight()*app.GEngine.real_scale;
            float margen_h=(heightscreen-heightdfs);
            y_logo=(int) (margen_h/(2*app.GEngine.real_scale));

            x_txt=20;
            // The text sits below the logo with a gap of two text heights, and that gap is also
            // divided by real_scale to stay in canvas units.
            y_txt=y_logo+logodfs.getHeight()+(int) (2*backgroundPaint.getTextSize()/app.GEngine.real_scale);


            // Allocated before load_score, which writes into puntos, booster and armario by index.
            // A file with more chapters or boosters than these sizes throws inside load_score and
            // counts as not loaded.
            MyApplication.puntos=new int[MyApplication.TotalChapters][25];

            MyApplication.booster=new int[MyApplication.boosters];
            MyApplication.armario=new int[MyApplication.boosters];
            MyApplication.boost_escudo =new boolean[MyApplication.boosters];
            MyApplication.esp_escudo =new boolean[MyApplication.especiales];

            // The file for version 0 is tried first; the one for version 1 is read only when this
            // read fails.
            boolean cargado=load_score(0);

            if(!cargado)
            {
                // A failure here too leaves no saved data, and the defaults below are applied.
                boolean antiguo=load_score(1);

                //no hay datos antiguos
                if(!antiguo)
                {
                    MyApplication.Chapter=1;
                    MyApplication.UserChapter=1;
                    MyApplication.UserLevel=0;

                    // The arrays are reallocated because a failed read may already have written
                    // part of a file into them. botones_booster also gets a list, because the
                    // compaction below calls isEmpty on it.
                    MyApplication.puntos=new int[MyApplication.TotalChapters][25];

                    MyApplication.booster=new int[MyApplication.boosters];
                    MyApplication.armario=new int[MyApplication.boosters];
                    MyApplication.botones_booster=new LinkedList<>();
                    MyApplication.mana_inicial=0;

                }
                else
                {//archivo antiguo, lo debe de pasar a nuevo
                    // Only the second file could be read, so saveScore(0) is called with the data
                    // just loaded.
                    app.saveScore(0);
                }
            }
            else
            {//el archivo existe
                // The first file loaded, and saveScore(1) is called as well.
                app.saveScore(1);     //guardar también en el antiguo
            }


            // A non-zero score on level 14 moves the player to the start of the next chapter. For
            // example, UserChapter 2 and UserLevel 14 with puntos[1][14] at 500 become UserChapter
            // 3 and UserLevel 0.
            if(MyApplication.UserLevel==14)
            {
                if(MyApplication.puntos[MyApplication.UserChapter-1][MyApplication.UserLevel]>0)
                {
                    MyApplication.UserChapter++;
                    MyApplication.UserLevel=0;
                }
            }
            //recuenta todo el maná según puntos

            int mana_total=0;

            // Mana is recounted from every stored score, so a save with a lower mana_inicial is
            // raised to match the stars earned.
            for(int i=0;i<MyApplication.TotalChapters;i++)
            {
                String raw_id=res.getString(R.string.dos_estrellas_basename)+String.valueOf(i+1);
                int resource_dos=res.getIdentifier(raw_id,"array", getPackageName());

                // Each chapter's thresholds come from integer-array resources named by a basename
                // followed by the chapter number starting at 1. A missing array makes
                // getIdentifier return 0, and getIntArray then throws.
                int []dos_estrellas=res.getIntArray(resource_dos);

                raw_id=res.getString(R.string.tres_estrellas_basename)+String.valueOf(i+1);
                int resource_tres=res.getIdentifier(raw_id,"array", getPackageName());

                int []tres_estrellas=res.getIntArray(resource_tres);

                for(int j=0;j<dos_estrellas.length;j++)
                {
                    // Each level gives at most 3 mana. With thresholds of 1000 for two stars and
                    // 2000 for three, a score of 1500 adds 2, a score of 2500 adds 3, a score of
                    // 10 adds 1 and a score of 0 adds nothing.
                    if(MyApplication.puntos[i][j]>=tres_estrellas[j])
                        mana_total+=3;
                    else
                    {
                        if(MyApplication.puntos[i][j]>=dos_estrellas[j])
                        mana_total+=2;
                        else
                        {
                            if(MyApplication.puntos[i][j]>0)
                                mana_total++;
                        }
                    }
                }
            }


            // mana_inicial is only ever raised here, never lowered, and the raise is saved at
            // once.
            if(mana_total>MyApplication.mana_inicial)
            {
                MyApplication.mana_inicial=mana_total;

                //guarda inmediatamente
                app.saveScore(0);
            }


            //compactar botones de booster
            //quita los botones con índice -1, repetidos o de boosters agotados

            if(!MyApplication.botones_booster.isEmpty())
            {
                // repe marks booster indices already kept. Because the loop walks from the end,
                // positions enter Index_remove in descending order.
                boolean []repe=new boolean[MyApplication.boosters];
                List<Integer>Index_remove=new LinkedList<>();

                for(int i=MyApplication.botones_booster.size()-1;i>=0;i--)
                {
                    int index=MyApplication.botones_booster.get(i);

                    if(index>-1)
                    {
                        // Of repeated indices, the one nearest the end of the list is kept. For
                        // example, the list [2,5,2] keeps positions 2 and 1 and removes position
                        // 0, leaving [5,2].
                        if(!repe[MyApplication.botones_booster.get(i)])
                        {
                            repe[MyApplication.botones_booster.get(i)]=true;

                            // A button whose booster count is zero is dropped even on its first
                            // occurrence.
                            if(MyApplication.booster[MyApplication.botones_booster.get(i)]==0)
                            {
                                Index_remove.add(i);
                            }
                        }
                        else
                            Index_remove.add(i);
                    }
                    else
                        Index_remove.add(i);

                }

                //compacta botones booster
                if(!Index_remove.isEmpty())
                {
                    for(int i=0;i<Index_remove.size();i++)
                    {
                        int posicion=Index_remove.get(i);
                        // posicion is a primitive int, so List.remove(int) removes by position and
                        // not by value. Removing in descending order, such as position 3 before
                        // position 0, keeps the positions still waiting valid.
                        MyApplication.botones_booster.remove(posicion);
                    }

                    // The compacted list is saved once, after all the removals.
                    app.saveScore(0);//guardar

                }

            }


            //fin cargado botones

            //colores

            MyApplication.txt_color= ContextCompat.getColor(this,R.color.textoNiveles);
            MyApplication.cumplido_color= ContextCompat.getColor(this,R.color.textoObjetivoCumplido);
            MyApplication.linea_azul_color= ContextCompat.getColor(this,R.color.azul_linea_pieza);
            MyApplication.linea_verde_color= ContextCompat.getColor(this,R.color.verde_linea_pieza);
            MyApplication.linea_naranja_color= ContextCompat.getColor(this,R.color.naranja_linea_pieza);
            MyApplication.oscuro_color= ContextCompat.getColor(this,R.color.colorOscurecer);
            MyApplication.color_energia1=  ContextCompat.getColor(this,R.color.color_energia1);
            MyApplication.color_energia2=  ContextCompat.getColor(this,R.color.color_energia2);
            MyApplication.color_lluvia[0]=  ContextCompat.getColor(this,R.color.color_lluvia1);
            MyApplication.color_lluvia[1]=  ContextCompat.getColor(this,R.color.color_lluvia2);
            MyApplication.color_lluvia[2]=  ContextCompat.getColor(this,R.color.color_lluvia3);


            // The point colours are stored on Info_Comb's static field for use by that class.
            Info_Comb.color_puntos=res.getIntArray(R.array.colores_puntos);


            //iniciar música


            MyApplication.Musica = MediaPlayer.create(this, R.raw.home);
            // The home theme loops until this activity or later code releases it.
            MyApplication.Musica.setLooping(true);

            // A non-zero music option mutes the player, but it is still started below, so the
            // track keeps running at volume 0.
            if(MyApplication.music_opt==0)
                MyApplication.vol_music=1;
            else
                MyApplication.vol_music=0;

            MyApplication.Musica.setVolume(MyApplication.vol_music, MyApplication.vol_music);
            MyApplication.Musica.start();

            if(MyApplication.audio_opt==0)
                MyApplication.vol_audio=1;
            else
                MyApplication.vol_audio=0;


            // Started last, so the loader thread sees every static field set above in this method.
            loadloop= new loadLoop();
            loadloop.start();

            app.chekeaupdate();

        }
        else
        {
            if (MyApplication.Musica != null)
            {
                // The player is set to null after release, so other code can tell that no player
                // exists.
                MyApplication.Musica.release();
                MyApplication.Musica = null;
            }
            // The sound pool is released together with the music before this activity finishes.
            MyApplication.sp.release();

            finish();
        }
    }

    /**
     * Reads one save file into MyApplication's static fields. The order is: Chapter, an ignored
     * int, UserChapter, an ignored int, UserLevel, mana_inicial, chapter count, booster count, then 25
     * scores per stored chapter, the button indices and an optional tail. Any exception, including
     * a missing file, returns false. Fields assigned before the failure keep their new values.
     */
    private boolean load_score(int version)
    {
        boolean cargado;
        DataInputStream dat = null;
        try
        {
            File ficheroDatos;

            // Version 0 reads datos.dat and any other value reads datos_2.dat from the app's files
            // directory.
            if(version==0)
                ficheroDatos=new File(this.getFilesDir(), "datos.dat");
            else
                ficheroDatos=new File(this.getFilesDir(), "datos_2.dat");

            dat = new DataInputStream(
                    new FileInputStream(ficheroDatos));


            MyApplication.Chapter=dat.readInt();

            dat.readInt();

            // Subtraction binds tighter than XOR in Java, so the stored word minus 68 is then
            // XORed with 76. The same pattern applies to UserLevel below.
            MyApplication.UserChapter=dat.readInt()-68^76;

            dat.readInt();//otro elemento baraja

            MyApplication.UserLevel=dat.readInt()-65^79;
            MyApplication.mana_inicial=dat.readInt();

            // The chapter count is XORed with the UserLevel decoded just before, so the read order
            // cannot change without changing the format.
            int nCap=dat.readInt()^MyApplication.UserLevel;

            int num_b=dat.readInt();

            // The byte arrays of the author and thanks strings act as per-position keys, indexed 0
            // to 11. Strings shorter than 12 bytes cause an index exception, and the load returns
            // false.
            byte fe[]=res.getString(R.string.author).getBytes();
            byte fel[]=res.getString(R.string.thanks).getBytes();

            // The key position starts at 2 and cycles 2..11, 0..11, and so on across every score
            // and booster read in this loop.
            int pos=2;

            for(int i=0;i<nCap;i++)//solo los que se ha pasado
            {
                for(int j=0;j<25;j++)//puntos en cada nivel
                {
                    // Each score is decoded as (stored word - fe[pos]) XOR fel[pos], with
                    // subtraction applied first.
                    MyApplication.puntos[i][j]=dat.readInt()-fe[pos]^fel[pos];
                    //check
                    if(j==3 || j==11 || j==19)
                    {
                        // After levels 3, 11 and 19 an extra check word follows, and it must XOR
                        // with the score to give 65^j. On a mismatch the stream is closed, so the
                        // next readInt throws, the catch runs and the load returns false.
                        int c=dat.readInt();
                        if((c^MyApplication.puntos[i][j])!=(65^j))
                            dat.close();
                    }
                    pos++;
                    // Wraps the key position after index 11.
                    if(pos==12)
                        pos=0;

                    //cargar xtra datos aquí
                    //en la posición 11 del segundo capítulo están los boosters
                    if(i==1 && j==11)
                    {
                        //booster primer booster usado
                        for(int k=0;k<num_b;k++)
                        {
                            // Booster counts are stored right after the second chapter's level-11
                            // check word, so they exist only when nCap is at least 2. They
                            // continue the same key cycle, and a num_b above the allocated booster
                            // count throws.
                            MyApplication.booster[k]=dat.readInt()-fe[pos]^fel[pos];
                            //check
                            if(k==1 || k==4)
                            {
                                int c=dat.readInt();
                                if((c^MyApplication.booster[k])!=(89^k))
                                    dat.close();
                            }
                            pos++;
                            if(pos==12)
                                pos=0;

                        }

                    }//fin datos extras

                }

            }
            //recupera los botones de booster

            MyApplication.botones_booster=new LinkedList<>();

            // Exactly max_botones words are read. Negative entries mark empty slots and are not
            // added, so the list can be shorter than max_botones.
            for(int i=0;i<MyApplication.max_botones;i++)
            {
                int index=dat.readInt();

                if(index>-1)
                    MyApplication.botones_booster.add(index);

            }

            // The keys, the two dates and datestamp exist only in longer files. available() tells
            // whether they are there, so shorter files still load. llaves decodes as (mana_inicial
            // + 10) ^ the stored word, so it depends on mana_inicial read above.
            if(dat.available()>0)
            {
                MyApplication.llaves=MyApplication.mana_inicial+10^dat.readInt();

                long n=dat.readLong();

                // The stored long is XORed with a constant to get the epoch milliseconds for the
                // Date. The next date works the same way with its own constant.
                MyApplication.llave_gastada=new Date(n^0x104585aL);

                n=dat.readLong();

                MyApplication.llave_rellenada=new Date(n^0x17e6a62L);

                // datestamp is stored as a plain long, without any XOR.
                MyApplication.datestamp=dat.readLong();

                int pos_o=0;
                // The armario counts follow only when bytes remain after datestamp. Their key
                // index pos_o starts at 0, separately from pos.
                if(dat.available()>0)
                {

                    //armario
                    for(int k=0;k<num_b;k++)
                    {
                        MyApplication.armario[k]=dat.readInt()-fe[pos_o]^fel[pos_o];
                        //check
                        if(k==1 || k==4)
                        {
                            int c=dat.readInt();
                            // Uses the same check-word rule as the booster counts: a mismatch
                            // closes the stream, and the next read fails the load.
                            if((c^MyApplication.armario[k])!=(89^k))
                                dat.close();
                        }
                        pos_o++;
                        if(pos_o==12)
                        pos_o=0;
                    }
                }
            }
            //fin datos extras
            dat.close();
            // Reached only when every read and check above has passed.
            cargado=true;//se cargó el archivo
        }
        catch (Exception e)
        {
            cargado=false;
            if(dat!=null)
            {
                // Errors while closing are ignored, because the result is already false.
                try { dat.close(); } catch(Exception ex){}
            }
        }
        return cargado;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // marca el momento de inicio-reinicio del juego
        lasttime = System.currentTimeMillis();

        // Each new surface resets lasttime and starts a fresh thread, so the dots count again from
        // zero after the surface is recreated.
        gameLoop= new GameLoop();
        gameLoop.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try
        {
            if(gameLoop != null)
            {
                // safeStop wakes the thread and join waits for it to end, so it cannot lock a
                // canvas on a destroyed surface. Any exception is ignored, and the field is
                // cleared in finally either way.
                gameLoop.safeStop();
                gameLoop.join();
            }
        }
        catch(Exception e){}
        finally
        {
            gameLoop = null;
        }
    }

    private class GameLoop extends Thread
    { // hilo que dibuja la pantalla de carga
        /**
         * Written by safeStop on another thread and read in the loop condition, hence volatile.
         */
        private volatile boolean running=true;
        private volatile long millis=0;
        private volatile long cont=0;

        public void run()
        {
            while(running)
            {
                millis=System.currentTimeMillis();
                try
                {
                    //calcular tiempo transcurrido en segundo

                    cont=(millis-lasttime)/1000;

                    // The 1 ms sleep is where an interrupt from safeStop shows up as
                    // InterruptedException, which ends the loop.
                    TimeUnit.MILLISECONDS.sleep(1);
                    Canvas c = null;

                    try
                    {   // prepara el canvas
                        // lockCanvas can return null when the surface is not ready, and that frame
                        // is skipped.
                        c = surface.getHolder().lockCanvas();
                        if(c!=null)
                        {
                            float real_scale = app.GEngine.real_scale;
                            // The scale is applied only above 1, and the positions computed in
                            // onResume are expressed in these scaled units.
                            if (real_scale > 1f) c.scale(real_scale, real_scale);
                            StringBuilder sb=new StringBuilder();
                            // The dot count grows without limit as long as the thread keeps
                            // drawing.
                            for(int i=0;i<cont;i++)
                            {
                                sb.append(".");
                            }
                            String points=sb.toString();
                            c.drawBitmap(logodfs,x_logo,y_logo,backgroundPaint);
                            c.drawText(txtLoading+points,x_txt,y_txt,backgroundPaint);

                        }
                    }
                    finally
                    {
                        // The canvas is posted in finally, so it is unlocked even when drawing
                        // throws.
                        if(c != null) surface.getHolder().unlockCanvasAndPost(c);
                    }
                }
                catch(InterruptedException e)
                {
                    running=false; // should stop the thread
                }
            }
        }

        public void safeStop()
        {
            // Clearing the flag alone would not stop a thread that is asleep, so the thread is
            // also interrupted.
            running=false;
            interrupt();
        }
    }


    /**
     * Builds all game graphics and layout off the UI thread, then opens Home. It relies on the
     * counts and arrays that onResume set before calling start.
     */
    private class loadLoop extends Thread
    {
        private volatile boolean running=true;

        public void run()
        {
            //carga sprites, coordenadas y medidas

            //borra ficheros que no necesite en esta versión

            app.deletefiles();

            float w_actual=app.GEngine.w_actual;
            float h_actual=app.GEngine.h_actual;
            float scaleWidth = app.GEngine.scaleWidth;
            float scaleHeight = app.GEngine.scaleHeight;

            //factores de escala: 0 vertical, 1 horizontal

            MyApplication.factorX[0]=scaleWidth;
            MyApplication.factorY[0]=scaleHeight;

            MyApplication.factorX[1]=scaleHeight;
            MyApplication.factorY[1]=scaleWidth;



            String raw_id=res.getString(R.string.j_boton);
            float w_jboton=res.getDimension(R.dimen.w_j_boton);

            app.boton_jugar =new Animacion(app,raw_id, w_jboton);

            //boton jugar pequeño

            raw_id=res.getString(R.string.jm_boton);

            app.boton_jugarm =new Animacion(app,raw_id);

            //cancelar

            raw_id=res.getString(R.string.x_boton);

            app.boton_cancelar =new Animacion(app,raw_id);

            //botón si

            raw_id=res.getString(R.string.boton_si);

            app.boton_si =new Animacion(app,raw_id);

            //botón sonido

            raw_id=res.getString(R.string.boton_v);

            app.boton_vv =new Animacion(app,raw_id);

            //boton audio

            float w_audiob=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_audio =MyApplication.GEngine.CargaListaBmp(R.mipmap.botonaudio, w_audiob);

            //boton music

            w_audiob=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_music =MyApplication.GEngine.CargaListaBmp(R.mipmap.botonmusic, w_audiob);

            //controlador GPG

            w_audiob=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_conectar =MyApplication.GEngine.CargaListaBmp(R.mipmap.botonconectar, w_audiob);

            w_audiob=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_games =MyApplication.GEngine.CargaListaBmp(R.mipmap.botongames, w_audiob);

            //boton capítulo

            raw_id=res.getString(R.string.boton_tablacap_basename);

            app.boton_tablacap =new Animacion(app,raw_id);

            //botón ayuda

            float w_ayudab=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_ayuda =MyApplication.GEngine.CargaListaBmp(R.mipmap.botonayuda, w_ayudab);

            //botón caja herramientas

            w_ayudab=res.getDimension(R.dimen.w_caja);

            MyApplication.boton_caja =MyApplication.GEngine.CargaListaBmp(R.mipmap.caja_herramientas, w_ayudab);

            //botón quest

            w_ayudab=res.getDimension(R.dimen.w_audiob);

            MyApplication.boton_quest =MyApplication.GEngine.CargaListaBmp(R.mipmap.botonquestmulti, w_ayudab);

            MyApplication.star=MyApplication.GEngine.CargaBitmap(R.mipmap.star);
            MyApplication.quest_mini =MyApplication.GEngine.CargaBitmap(R.mipmap.quest_label);



            //piezas
            MyApplication.base_fig=MyApplication.GEngine.CargaListaBmp(R.mipmap.bases, res.getDimension(R.dimen.w_piezas));
            //carga figurillas objetivo

            MyApplication.obj_fig=MyApplication.GEngine.CargaListaBmp(R.mipmap.objetivos, res.getDimension(R.dimen.w_objetivos));

            //versión del botón jugar 9parcheable para que entre en cualquier largura
            MyApplication.ajugar9=MyApplication.GEngine.NineScaledPort(R.mipmap.ajugarqn9);
            // Sized from the resource counts read in onResume, before this thread was started.
            app.pieza_desv =new Animacion[MyApplication.piezas];
            app.palo=new Animacion[MyApplication.palos];
            app.pieza_g=new Animacion[MyApplication.piezas];

            // The landscape booster y uses scaleWidth because the axes are swapped.
            MyApplication.y_booster[0]=res.getDimension(R.dimen.y_booster)*scaleHeight;

            MyApplication.y_booster[1]=res.getDimension(R.dimen.y_booster)*scaleWidth;

            // Both rectangle tables are indexed by item and then by orientation, with 0 for
            // portrait and 1 for landscape.
            MyApplication.booster_Rect=new RectF[MyApplication.max_botones][2];

            MyApplication.especial_Rect=new RectF[MyApplication.especiales][2];

            for(int i=0;i<MyApplication.piezas;i++)
            {
                raw_id=res.getString(R.string.pieza_desv_basename)+String.valueOf(i);
                float w_pieza=res.getDimension(R.dimen.w_piezas);

                app.pieza_desv[i] =new Animacion(app,raw_id, w_pieza,2);

                raw_id=res.getString(R.string.pieza_a_gris_basename)+String.valueOf(i);
                w_pieza=res.getDimension(R.dimen.w_piezas);

                app.pieza_g[i] =new Animacion(app,raw_id, w_pieza);

            }

            MyApplication.energia_booster=res.getIntArray(R.array.mana_por_booster);

            MyApplication.veces_booster=res.getIntArray(R.array.veces_booster);

            for(int i=0;i<MyApplication.palos;i++)
            {
                raw_id=res.getString(R.string.palo_basename)+String.valueOf(i);
                float w_palo=res.getDimension(R.dimen.w_palo);

                app.palo[i] =new Animacion(app,raw_id, w_palo);

            }

            //boosterbut

            MyApplication.boosterbut =MyApplication.GEngine.CargaListaBmp(R.mipmap.boosterbut,res.getDimension(R.dimen.w_booster_button));
            //boosterfig

            raw_id=res.getString(R.string.booster_basename);
            float w_b=res.getDimension(R.dimen.w_booster);

            app.boosterfig =new Animacion(app,raw_id, w_b);
            //especialfig

            raw_id=res.getString(R.string.especial_basename);
            w_b=res.getDimension(R.dimen.w_booster);

            app.especialfig =new Animacion(app,raw_id, w_b);

            //escudo

            raw_id=res.getString(R.string.escudo_name);
            float w_e=res.getDimension(R.dimen.w_escudo);

            app.escudo =new Animacion(app,raw_id, w_e);

            //posicion del escudo encima de las piezas

            MyApplication.x_escudo=res.getIntArray(R.array.x_escudo);
            MyApplication.y_escudo=res.getIntArray(R.array.y_escudo);

            // Compound assignment truncates back to int: 7 times 1.5 gives 10.5, which is stored
            // as 10. Both arrays need at least piezas entries.
            for(int j=0;j<MyApplication.piezas;j++)
            {
                MyApplication.x_escudo[j]*=scaleWidth;
                MyApplication.y_escudo[j]*=scaleHeight;
            }

            //magnet_mov

            for(int i=0;i<2;i++)
            {
                raw_id=res.getString(R.string.magnet_name)+ String.valueOf(i);
                float w_mov=res.getDimension(R.dimen.w_magnet);

                app.mag_mov[i] =new Animacion(app,raw_id, w_mov);

            }

            //altura máxima del ventilador

            MyApplication.h_vent_rect=res.getDimension(R.dimen.h_vent_rect)*scaleHeight;

            //crop_fig

            MyApplication.crop_fig=MyApplication.GEngine.CargaBitmap(R.mipmap.crop);

            //coordenadas pantallas borde

            //escala coordenadas

            //x0

            MyApplication.x_pantalla[0]=res.getDimension(R.dimen.x_pant_port)*scaleWidth;

            // The portrait play area comes from resource dimensions. Its right and bottom edges
            // are derived below as x+w and y+h.
            MyApplication.y_pantalla[0]=res.getDimension(R.dimen.y_pant_port)*scaleHeight;

            MyApplication.w_pantalla[0]=res.getDimension(R.dimen.w_pant)*scaleWidth;

            MyApplication.h_pantalla[0]=res.getDimension(R.dimen.h_pant)*scaleHeight;

            MyApplication.r_pantalla[0]=MyApplication.x_pantalla[0]+MyApplication.w_pantalla[0];

            MyApplication.b_pantalla[0]=MyApplication.y_pantalla[0]+MyApplication.h_pantalla[0];

            //segundo

            MyApplication.x_pantalla[1]=res.getDimension(R.dimen.x_pant_land)*scaleHeight;

            // The landscape play area uses the swapped scales.
            MyApplication.y_pantalla[1]=res.getDimension(R.dimen.y_pant_land)*scaleWidth;

            MyApplication.w_pantalla[1]=res.getDimension(R.dimen.w_pant)*scaleHeight;

            MyApplication.h_pantalla[1]=res.getDimension(R.dimen.h_pant)*scaleWidth;

            MyApplication.r_pantalla[1]=MyApplication.x_pantalla[1]+MyApplication.w_pantalla[1];

            MyApplication.b_pantalla[1]=MyApplication.y_pantalla[1]+MyApplication.h_pantalla[1];

            //separación piezas

            MyApplication.wsep[0]=MyApplication.base_fig.get(0).getWidth();
            // Column spacing is the base bitmap's width in both orientations, while the row
            // spacing below follows the scale for each orientation.
            MyApplication.wsep[1]=MyApplication.base_fig.get(0).getWidth();

            MyApplication.hsep[0]=res.getDimension(R.dimen.sep_piezas)*scaleHeight;

            MyApplication.hsep[1]=res.getDimension(R.dimen.sep_piezas)*scaleWidth;


            //coordenadas del mapa de piezas, de la pieza_actual
            //y de las dos primeras líneas del ascensor

            for(int j=0;j<14;j++)
            {
                // Rows 0 to 11 form the board grid of 6 columns. Passes 12 and 13 fill the two
                // starting rows of the elevator.
                if(j<12)
                {
                    for(int i=0;i<6;i++)
                    {
                        int x0=(int) (MyApplication.x_pantalla[0]+i*MyApplication.wsep[0]);
                        // Row 0 puts a piece's top one piece height above the bottom of the play
                        // area, and each higher row moves up by hsep. With a bottom at 1600, a
                        // piece 80 high and hsep 70, row 2 gets y 1380.
                        float y0=MyApplication.y_pantalla[0]+MyApplication.h_pantalla[0]-app.pieza_g[0].getHeight(0)-j* MyApplication.hsep[0];

                        int x1=(int) (MyApplication.x_pantalla[1]+i*MyApplication.wsep[1]);
                        float y1=MyApplication.y_pantalla[1]+MyApplication.h_pantalla[1]-app.pieza_g[0].getHeight(1)-j* MyApplication.hsep[1];


                        // The top row is lifted by one more hsep, so it sits two steps above row
                        // 10 instead of one.
                        if(j==11)//linea superior
                        {
                            y0-= MyApplication.hsep[0];
                            y1-= MyApplication.hsep[1];
                        }

                        MyApplication.mapa[i][j]=new Coordenada(0,0,x0,(int) y0,x1,(int) y1);

                        // The dropping piece starts over column 2, row 9, raised by 1.3 piece
                        // heights plus the height of palo 0.
                        if(i==2 && j==9)
                        { //suelta la pieza bastante arriba
                            MyApplication.pieza_actual =new Coordenada(0,0,x0,
                                    (int) (y0-1.3f*app.pieza_g[0].getHeight(0)-app.palo[0].getHeight(0)),x1,
                                    (int) (y1-1.3f*app.pieza_g[0].getHeight(1)-app.palo[0].getHeight(1)));
                        }

                    }
                }
                else
                {//linea ascensor
                    // Passes 12 and 13 give k of -2 and -1, stored in elevator columns 0 and 1. A
                    // negative k places those rows one or two hsep below the bottom row.
                    int k=j-14;

                    for(int i=0;i<6;i++)
                    {
                        int x0=(int) (MyApplication.x_pantalla[0]+i*MyApplication.wsep[0]);
                        int y0=(int) (MyApplication.y_pantalla[0]+MyApplication.h_pantalla[0]-app.pieza_g[0].getHeight(0)-k* MyApplication.hsep[0]);

                        int x1=(int) (MyApplication.x_pantalla[1]+i*MyApplication.wsep[1]);
                        int y1=(int) (MyApplication.y_pantalla[1]+MyApplication.h_pantalla[1]-app.pieza_g[0].getHeight(1)-k* MyApplication.hsep[1]);

                        MyApplication.p_ascensor[i][k+2]=new Coordenada(0,0,x0,y0,x1,y1);
                    }

                }
            }

            //piezas lanzables encima de la base

            MyApplication.p_b[0]=MyApplication.y_pantalla[0]+MyApplication.h_pantalla[0]-MyApplication.base_fig.get(0).getHeight();
            // y of the top of the base bitmap, measured up from the bottom of the play area, for
            // each orientation.
            MyApplication.p_b[1]=MyApplication.y_pantalla[1]+MyApplication.h_pantalla[1]-MyApplication.base_fig.get(0).getHeight();

            MyApplication.gravedad[0]=res.getInteger(R.integer.gravedad_juego)*scaleHeight;
            MyApplication.gravedad[1]=res.getInteger(R.integer.gravedad_juego)*scaleWidth;
            // PiezaRota takes only the portrait gravity value.
            PiezaRota.gravedad= MyApplication.gravedad[0];
            PiezaRota.vx_max=res.getDimension(R.dimen.max_vx_romper)*scaleWidth;
            PiezaRota.vy_max=res.getDimension(R.dimen.max_vy_romper)*scaleHeight;

            Info_Comb.puntos_combinacion= MyApplication.puntos_combinacion;

            MyApplication.min_ac_vs[0]=res.getDimension(R.dimen.minimo_acumular_scroll_v)*scaleHeight;
            MyApplication.min_ac_vs[1]=res.getDimension(R.dimen.minimo_acumular_scroll_v)*scaleWidth;

            MyApplication.min_fall[0]=res.getDimension(R.dimen.minimo_aplicar_fall)*scaleHeight;
            MyApplication.min_fall[1]=res.getDimension(R.dimen.minimo_aplicar_fall)*scaleWidth;

            // The speeds are truncated to whole pixels after scaling.
            MyApplication.vel_lat[0]=(int) (res.getInteger(R.integer.velocidad_lateral)*scaleWidth);
            MyApplication.vel_lat[1]=(int) (res.getInteger(R.integer.velocidad_lateral)*scaleHeight);

            MyApplication.velocidad_fall[0]=(int) (res.getInteger(R.integer.caida_rapida)*scaleHeight);
            MyApplication.velocidad_fall[1]=(int) (res.getInteger(R.integer.caida_rapida)*scaleWidth);

            //objetos tipo efectos

            MyApplication.mov_boton =new Efecto[MyApplication.max_botones];

            //recuadros para boosters en uso

            //port

            float x0=res.getDimension(R.dimen.x0_b_but_port)*scaleWidth;
            float y0=res.getDimension(R.dimen.y0_b_but_port)*scaleHeight;
            float w=res.getDimension(R.dimen.w_b_but_port)*scaleWidth;
            float h=res.getDimension(R.dimen.h_b_but_port)*scaleHeight;
            float sep=res.getDimension(R.dimen.sep_b_but_port)*scaleWidth;

            for(int i=0;i<MyApplication.max_botones;i++)
            {
                // Portrait buttons form one row. Each one starts w+sep after the previous one, so
                // with x0 10, w 50 and sep 5 the button at index 2 spans 120 to 170.
                float l=x0+i*(w+sep);
                MyApplication.booster_Rect[i][0]=new RectF(l,y0,l+w,y0+h);
            }

            //landscape

            x0=res.getDimension(R.dimen.x0_b_but_land)*scaleHeight;

            y0=res.getDimension(R.dimen.y0_b_but_land)*scaleWidth;
            w=res.getDimension(R.dimen.w_b_but_land)*scaleHeight;
            h=res.getDimension(R.dimen.h_b_but_land)*scaleWidth;
            sep=res.getDimension(R.dimen.sep_b_but_land)*scaleHeight;

            for(int i=0;i<MyApplication.max_botones;i++)
            {
                float l=0;
                float t=0;

                // In landscape, indices below 4 fill the first row. Later ones start a second row,
                // one height plus sep lower, at column i - max_botones/2. With max_botones 8,
                // index 5 goes to column 1 of the second row.
                if(i<4)
                {
                    l=x0+i*(w+sep);
                    t=y0;
                }
                else
                {
                    l=x0+(i-MyApplication.max_botones/2)*(w+sep);
                    t=y0+h+sep;
                }

                MyApplication.booster_Rect[i][1]=new RectF(l,t,l+w,t+h);
            }


            //barra energía

            int []coord_barra_energia=res.getIntArray(R.array.rect_y_radios_barra_energia_port);

            //escala

            coord_barra_energia[0]=(int) (coord_barra_energia[0]*scaleWidth);//x
            coord_barra_energia[1]=(int) (coord_barra_energia[1]*scaleHeight);//y
            coord_barra_energia[2]=(int) (coord_barra_energia[2]*scaleWidth);//w
            coord_barra_energia[3]=(int) (coord_barra_energia[3]*scaleHeight);//h

            coord_barra_energia[4]=(int) (coord_barra_energia[4]*scaleWidth);//radio_x
            coord_barra_energia[5]=(int) (coord_barra_energia[5]*scaleHeight);//radio_y

            // The array holds x, y, w, h and two radii. Only the first four scaled values build
            // the rectangle.
            MyApplication.especial_Rect[0][0]=new RectF(coord_barra_energia[0],
                    coord_barra_energia[1],
                    coord_barra_energia[0]+coord_barra_energia[2],
                    coord_barra_energia[1]+coord_barra_energia[3]);

            coord_barra_energia=res.getIntArray(R.array.rect_y_radios_barra_energia_land);

            //escala

            coord_barra_energia[0]=(int) (coord_barra_energia[0]*scaleHeight);//x
            coord_barra_energia[1]=(int) (coord_barra_energia[1]*scaleWidth);//y
            coord_barra_energia[2]=(int) (coord_barra_energia[2]*scaleHeight);//w
            coord_barra_energia[3]=(int) (coord_barra_energia[3]*scaleWidth);//h

            coord_barra_energia[4]=(int) (coord_barra_energia[4]*scaleHeight);//radio_x
            coord_barra_energia[5]=(int) (coord_barra_energia[5]*scaleWidth);//radio_y

            MyApplication.especial_Rect[0][1]=new RectF(coord_barra_energia[0],
                    coord_barra_energia[1],
                    coord_barra_energia[0]+coord_barra_energia[2],
                    coord_barra_energia[1]+coord_barra_energia[3]);

            //ayudante par izquierdo

            MyApplication.especial_Rect[1][0]=new RectF(0,0,0,0);

            //ayudante par derecho

            MyApplication.especial_Rect[1][1]=new RectF(0,0,0,0);

            //clock

            x0=res.getDimension(R.dimen.x0_clock_port)*scaleWidth;

            // For the clock, x0 is the right edge. The rectangle extends left by the width of
            // obj_fig entry 8 and down by its height.
            y0=res.getDimension(R.dimen.y0_clock_port)*scaleHeight;

            //port

            MyApplication.especial_Rect[2][0]=new RectF(x0-MyApplication.obj_fig.get(8).getWidth(),y0,x0,y0+MyApplication.obj_fig.get(8).getHeight());

            //landscape

            x0=res.getDimension(R.dimen.x0_clock_land)*scaleHeight;

            y0=res.getDimension(R.dimen.y0_clock_land)*scaleWidth;

            MyApplication.especial_Rect[2][1]=new RectF(x0-MyApplication.obj_fig.get(8).getWidth(),y0,x0,y0+MyApplication.obj_fig.get(8).getHeight());

            //port

            MyApplication.especial_Rect[3][0]=MyApplication.especial_Rect[2][0];

            //landscape

            MyApplication.especial_Rect[3][1]=MyApplication.especial_Rect[2][1];

            //posición imagen boost en scoreboard
            //landscape

            x0=res.getDimension(R.dimen.xc_score_land)*scaleHeight;

            y0=res.getDimension(R.dimen.yc_score_land)*scaleWidth;
            w=app.especialfig.getWidth(1);
            h=app.especialfig.getHeight(1);

            MyApplication.especial_Rect[5][1]=new RectF(x0,y0,x0+w,y0+h);

            // Entry 6 shares the same RectF object as entry 5, so a change through either index
            // shows in both. Entry 3 shares entry 2's rectangles in the same way.
            MyApplication.especial_Rect[6][1]=MyApplication.especial_Rect[5][1];

            //port

            x0=res.getDimension(R.dimen.xc_score_port)*scaleWidth;

            y0=res.getDimension(R.dimen.yc_score_port)*scaleHeight;
            w=app.especialfig.getWidth(0);
            h=app.especialfig.getHeight(0);

            MyApplication.especial_Rect[5][0]=new RectF(x0,y0,x0+w,y0+h);

            MyApplication.especial_Rect[6][0]=MyApplication.especial_Rect[5][0];

            //tamaño botones booster destruir piezas

            MyApplication.w_bot[0]=MyApplication.boosterbut.get(0).getWidth();
            // Both orientations use the same boosterbut bitmap size, unlike boosterfig below,
            // which has a size per orientation.
            MyApplication.w_bot[1]=MyApplication.boosterbut.get(0).getWidth();

            MyApplication.h_bot[0]=MyApplication.boosterbut.get(0).getHeight();
            MyApplication.h_bot[1]=MyApplication.boosterbut.get(0).getHeight();

            //tamaño botones booster en la barra energía

            MyApplication.w_boost[0]=app.boosterfig.getWidth(0);
            MyApplication.w_boost[1]=app.boosterfig.getWidth(1);

            MyApplication.h_boost[0]=app.boosterfig.getHeight(0);
            MyApplication.h_boost[1]=app.boosterfig.getHeight(1);

            //velocidad taladro

            MyApplication.vel_taladro[0]=res.getDimension(R.dimen.vel_taladro)*scaleHeight;

            // The drill speed follows the height scale in portrait and the width scale in
            // landscape.
            MyApplication.vel_taladro[1]=res.getDimension(R.dimen.vel_taladro)*scaleWidth;

            //path brocha colores

            MyApplication.path_pintura = MyApplication.GEngine.CargaPath(MyApplication.float_path_pintura);

            //dibuja el path imantado

            MyApplication.path_magnet=MyApplication.GEngine.DibujaPathMagnet(app.pieza_g[0].getWidth(0), app.pieza_g[0].getHeight(0));

            app.calcula_puntos_arco();

            // Home opens only after every asset and coordinate above is in place. Opening it then
            // normally stops this activity, which drives the loaded toggle in onStop.
            startActivity(new Intent(app.getApplicationContext(), Home.class));
            running=false;
            interrupt();
        }
    }
}
