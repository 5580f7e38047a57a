/*
 * Shows one chapter's level map on a SurfaceView, lets the player drag sideways to the
 * neighbouring chapters, and lets them pick a level to play. onResume measures the screen and
 * reads the sizes, and surfaceCreated starts LS_ini. LS_ini shows the LS_paint spinner while
 * bitmaps_y_todo loads the current chapter and previews of its two neighbours, then starts
 * GameLoop. GameLoop advances the animations each frame and paints through draw and doDraw. Touch
 * callbacks on the UI thread meanwhile change shared volatile fields such as pulsa, level_select,
 * scrollX and changing. A chapter change is a state machine in changing, and the UI thread and the
 * loop thread each advance it in turn.
 */
package dfs.colfix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dfs.colfix.Efecto.TipoEfecto;

import java.util.List;
import java.util.Random;

/**
 * Serves as its own surface callback, touch listener and gesture listener; the GestureDetector
 * built in onResume reports drags back to onScroll here.
 */
public class LevelSelector extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
    private SurfaceView surface;
    private SurfaceHolder holder;
    private GameLoop gameLoop;
    /**
     * Time of the previous GameLoop frame in milliseconds, and each frame's delta_t is measured
     * from it. It survives loop restarts, so after a pause the first delta spans the whole gap,
     * and the delta_t<app.ms_freeze checks are what keep such a frame from jumping the animations.
     */
    private volatile long lasttime = 0;
    /**
     * Horizontal drag offset of the current chapter page in pixels, kept within -scrw..scrw. A
     * negative value shows the next chapter (derecha) entering from the right, a positive value
     * the previous one (izquierda) from the left, and 0 is the page at rest.
     */
    private volatile float scrollX = 0;
    /**
     * Seconds each help bubble has been shown: ayudita_tt belongs to the box hint, and ayudita_tt2
     * is shared by the title hint and the first-level hint. Both bubbles fade in and out over the
     * span 0 to 4.
     */
    private float ayudita_tt, ayudita_tt2;
    private float fps;
    private Rect r_niveles[];
    private Bitmap fondo, title, star_big, izquierda, derecha;
    private Rect rect_fondo, rect_drch, rect_izq, rect_screen;
    private String[] ayuditaStr, ayudita_title_Str, ayudita_first_Str;
    private Paint backgroundPaint, rectPaint, ayuditaPaint;
    private Resources res;
    /**
     * Per-chapter arrays filled by bitmaps_y_todo. Sprite positions are scaled to pixels and then
     * overwritten every frame by their effects. stars2 and stars3 hold each level's score
     * thresholds for the second and third star.
     */
    private int[] x_flotante, y_flotante, stars2, stars3;
    /**
     * One value per floating sprite. In chapter 5 it is a rotation in degrees that rocks between
     * about -45 and 45; in chapter 6 it is a paint alpha between 60 and 255. dir_angulo says
     * whether the value is currently rising.
     */
    private float[] angulo;
    private volatile boolean[] dir_angulo;
    private List<Bitmap> placas, flotantes;
    /**
     * Level plate positions in pixels, one pair per level; their count sets TLevels, and while the
     * launch animation runs it rewrites one entry each frame.
     */
    private int[] x_placa, y_placa;
    private Efecto[] efecto_flotante;
    private Efecto efecto_lanzar;
    private float scrh, scrw;
    private float factor_x, factor_y;
    /**
     * Geometry of the level dialog: its size, its slide speed and its current top-left corner.
     * y_window follows efecto_flis while the dialog slides up into place.
     */
    private int h_window, vely_window, w_window, x_window, y_window;
    private int x_botonx, y_botonx, x_botonjugar, y_botonjugar;
    private int x_ranking, y_ranking, x_stars, y_stars, sep_stars, x_texto, y_texto, estrellas;
    private String str_score;
    /**
     * pulsa is the pressed plate as index+1, with 0 meaning none. level_select is 0 with no
     * dialog, the shown level number while the dialog is open, its negation after the play button
     * goes down, and -100 after the cancel button goes down. ini_plc is the player's current level
     * in this chapter, or -1 beyond it. lplaca is the plate being launched, or -1.
     */
    private volatile int pulsa, level_select, ini_plc, lplaca;
    /**
     * NextChapter is the chapter the next bitmaps_y_todo call loads; TLevels is the number of
     * levels in the loaded chapter.
     */
    private int NextChapter, TLevels;
    /**
     * Position of plate ini_plc, captured before any launch animation moves plates; doDraw anchors
     * that level's quest mark on it and the first-level hint uses it too.
     */
    private volatile int y_placa_antes, x_placa_antes;
    private int color_seleccionando, color_seleccionado;
    private String level_str;
    private boolean pulsa_ranking, pulsa_caja, pulsa_title;
    private float txsz, incstars1, incstars2, incstars3, ystars;
    private Efecto efecto_flis;
    /**
     * Chapter-switch state shared by both threads. 0 is idle; 1 and 100 move to the next chapter,
     * -1 and -100 to the previous one. -3 and 3 then slide the new page in after those moves, and
     * 2 and -2 snap the page back to rest from a negative or a positive offset.
     */
    private volatile int changing;
    /**
     * Times of the last two title taps, written into alternate slots through titlecliqued; onTouch
     * compares the two slots to detect a double tap.
     */
    private long[] millis_title = new long[2];
    private int titlecliqued;
    private float vel_changing, vel_volviendo;
    private MyApplication app;
    private int x_caja, y_caja;
    private boolean pulsa_rank_cap, show_questys;
    private float x_questy, y_questy;
    private int x_rank_cap, y_rank_cap;
    private float x_title, y_title;
    /**
     * 0 when the screen is taller than wide, else 1; it indexes the per-orientation button bitmaps
     * and app.min_fall.
     */
    private int orientacion;      
    /**
     * Loader thread for the current surface. Its acabo flag gates every touch, key and gesture
     * handler until loading has ended.
     */
    private LS_ini ls_ini;

    /**
     * True while the page is offset from rest. bitmaps_y_todo also clears it after a drag, which
     * tells doDraw that the new chapter has loaded.
     */
    private volatile boolean scrolling = false;

    /**
     * Loaded only when app.gana is 2, which is also the only case in which doDraw paints them.
     */
    private Bitmap underConstructionBitmap;
    private String under;

    /**
     * Only sets the layout and the full-screen flag; every other setup step lives in onResume, so
     * it is redone each time the activity comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.chapter);
        getWindow().getAttributes().flags|=android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // app.changing_activity marks a switch started from this screen, and this branch only
        // consumes it. Otherwise the loader is flagged unfinished so input is ignored until the
        // next load, the music pauses and app.saveLS runs.
        if (!app.changing_activity) {
            ls_ini.acabo=false;
            if (MyApplication.Musica!=null) app.Musica.pause();
            app.saveLS();
        } else {
            app.changing_activity=false;
        }
    }

    @Override
    protected void onStop() {
        // Hiding the SurfaceView makes Android destroy its surface, so surfaceDestroyed stops the
        // loop; onResume shows it again, and surfaceCreated then loads afresh.
        if (surface!=null) surface.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * Recomputes the screen metrics through app.GEngine, sizes the root layout to them, and turns
     * every dimension resource into pixels with factor_x or factor_y. For example, a width of 40
     * with factor_x 1.5 becomes 60. The surface callback it registers is what starts loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        app=MyApplication.getInstance();
        if (app.GEngine==null) app.GEngine=new Graficos(app);
        app.GEngine.Calculate();
        final LinearLayout layout=findViewById(R.id.layout_fondo);
        ViewGroup.LayoutParams params=layout.getLayoutParams();
        params.height=(int) app.GEngine.h_actual;
        params.width=(int) app.GEngine.w_actual;
        layout.setLayoutParams(params);
    	res = getResources();
    	scrw=app.GEngine.scrw; scrh=app.GEngine.scrh;
    	factor_x=app.GEngine.scaleWidth;
    	factor_y=app.GEngine.scaleHeight;
    	// Orientation selects which bitmap of each two-orientation button is drawn and which
    	// screen side sets the spinner's radius.
    	if (scrh>scrw) orientacion=0; else orientacion=1;
    	backgroundPaint=new Paint();
    	backgroundPaint.setTextSize(res.getDimension(R.dimen.size_texto_niveles)*factor_x);
    	backgroundPaint.setColor(ContextCompat.getColor(this, R.color.textoNiveles));
    	// txsz is twice the level text size; it spaces the lines of the dialog and of the help
    	// bubbles.
    	txsz=backgroundPaint.getTextSize()*2; 
    	ayuditaPaint=new Paint();
    	ayuditaPaint.setTextSize(backgroundPaint.getTextSize()/2);
    	ayuditaPaint.setFakeBoldText(true);
    	ayuditaStr=res.getStringArray(R.array.ayudita_caja);
    	ayudita_title_Str=res.getStringArray(R.array.ayudita_title);	
    	ayudita_first_Str=res.getStringArray(R.array.ayudita_first);
        color_seleccionando=ContextCompat.getColor(this,R.color.colorNivelSeleccionando);
        color_seleccionado=ContextCompat.getColor(this,R.color.colorNivelSeleccionado);
        rectPaint=new Paint();
        
        incstars1=res.getDimension(R.dimen.estrella1)*factor_x;
        incstars2=res.getDimension(R.dimen.estrella2)*factor_x;
        incstars3=res.getDimension(R.dimen.estrella3)*factor_x;
        ystars= res.getDimension(R.dimen.estrellaY)*factor_y;
        // An integer resource, scaled to pixels on the next line and truncated to whole pixels.
        vely_window=(res.getInteger(R.integer.velocidad_window));
        vely_window=(int)(vely_window*factor_y);
        
        w_window=(int)(res.getDimension(R.dimen.w_wind_ajugar)*factor_x);
        h_window=(int)(res.getDimension(R.dimen.h_wind_ajugar)*factor_y);
        vel_changing=res.getDimension(R.dimen.vel_cambiando_capitulo)*factor_x;
        vel_volviendo=res.getDimension(R.dimen.vel_volviendo_capitulo)*factor_x;
        x_caja=(int)(res.getDimension(R.dimen.x_caja)*factor_x);
        y_caja=(int)(res.getDimension(R.dimen.y_caja)*factor_y);

        surface=findViewById(R.id.chapter_surface);
        surface.setVisibility(View.VISIBLE);
    	holder=surface.getHolder();
    	holder.addCallback(this);
    	surface.setOnTouchListener(this);
    	// The detector gets its events from onTouchEvent and calls back onScroll on this activity.
    	gDetector=new GestureDetector(this, this);

		if (app.GooglePlayGame==null) app.GooglePlayGame=new GGame(app);
		app.GooglePlayGame.setActivity(this);
		if (app.GooglePlayGame.mGoogleApiClient==null) app.GooglePlayGame.CrearAPI(layout);
				// Quest marks on plates are drawn only when the current quest is accepted and
				// SigueQuest returns true, so their offsets are read only in that case.
				if (app.GooglePlayGame.CurrentQuest.aceptada&&app.GooglePlayGame.SigueQuest()) {
        x_questy= res.getDimension(R.dimen.x_questy)*factor_x;
        y_questy= res.getDimension(R.dimen.y_questy)*factor_y;
        show_questys=true;
    }   else {	
        show_questys=false;
    }
	}
    
    /**
     * Sets cancelado under the activity lock that LS_ini also takes, so a loader that is still
     * running cannot start a loop after this point. It then stops any running loop and waits for
     * its last frame to finish before dropping it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    	try {
    		synchronized (this) {
    		    if (ls_ini!=null) ls_ini.cancelado=true;
    		}
    		if (gameLoop!=null) gameLoop.safeStop();
    	} finally { 		
            if (gameLoop!=null) {
                // busy-waits until the loop thread has finished painting
                int cuenta=0;
                while (gameLoop.pintando)  {
                    cuenta++;
                    if (cuenta>10000) cuenta=0;
                    }
            }
            gameLoop=null;
    	}
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {   	
    }

    /**
     * Each time the surface appears, loading runs off the UI thread in a new LS_ini.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        ls_ini = new LS_ini();
        ls_ini.start();    
    }
    
    /**
     * Loader thread. acabo becomes true once the chapter is ready, and surfaceDestroyed sets
     * cancelado.
     */
    private class LS_ini extends Thread {
        boolean acabo=false, cancelado=false;
        @Override
    	public void run() {
            LS_paint ls_p=new LS_paint();
            // The spinner runs only if app.checkLS returns true. If it never starts, pintando
            // stays false and the wait after safeStop ends at once.
            if (app.checkLS()) ls_p.start();
            app.CargaSiNecesario(0);
            // The chapter ranking button sits 1.1 button widths in from the right edge and a tenth
            // of its height below the top.
            x_rank_cap=(int)((scrw-1.1*app.boton_tablacap.getWidth(orientacion)));
            y_rank_cap=app.boton_tablacap.getHeight(orientacion)/10;
            // With app.gana at 2, doDraw paints only the under-construction screen, so its bitmap
            // and text are needed now.
            if (app.gana==2) {
                underConstructionBitmap=app.GEngine.CargaBitmap(R.mipmap.underconstruction);
                under=res.getString(R.string.under);
            }
            // A chapter past the last one is clamped to the last chapter.
            if (MyApplication.Chapter>app.TotalChapters) app.Chapter=app.TotalChapters;
            if (app.star==null) app.star=app.GEngine.CargaBitmap(R.mipmap.star);

            app.first_home=true;
            // NextChapter starts equal to the current chapter, so bitmaps_y_todo reloads that
            // chapter rather than moving to another.
            NextChapter=app.Chapter;

            bitmaps_y_todo();

            // With app.gana at 1, the page starts a full screen to the right (scrollX equals scrw)
            // with changing at -2, so the loop slides it back to 0 at vel_volviendo. gana is
            // cleared so this entrance happens once.
            if (app.gana==1) {
                scrollX=scrw; scrolling=true; changing=-2;
                app.gana=0;
            }
            if (app.GooglePlayGame.mGoogleApiClient.isConnected()) {
                LinearLayout layout=findViewById(R.id.layout_fondo);
                app.GooglePlayGame.setView(layout);
            }
            // The two achievement increments run only when jugo_ya is found false, and it is set
            // true first.
            if (app.jugo_ya==false) {
                app.jugo_ya=true;
                app.GooglePlayGame.incrementaLogro(R.string.achievement_i_like_it,1);
                app.GooglePlayGame.incrementaLogro(R.string.achievement_i_love_it,1);
            }
            // The spinner is stopped and waited out before acabo is set and GameLoop starts, so
            // the two threads never paint the surface at the same time.
            ls_p.safeStop();
            acabo=true;
            // busy-waits until the loading animation has finished painting
            int cuenta=0;
            while (ls_p.pintando) {
                cuenta++;
                if (cuenta>10000) cuenta=0;
                }
            // A load whose surface was destroyed meanwhile starts no loop; the next surfaceCreated
            // loads again.
            synchronized (LevelSelector.this) {
                if (!cancelado) {
                    gameLoop=new GameLoop();
                    gameLoop.start();
                }
            }
            interrupt();
    	}
    }

    /**
     * Spinner shown while loading: a ring squeezed to 0.75 of its width, with a small glowing dot
     * orbiting it. angle grows by delta_t/5 degrees, so a 16 ms frame turns it 3.2 degrees, about
     * 200 degrees per second. A gap of 100 ms or more adds nothing, so the dot never jumps.
     */
    private class LS_paint extends Thread {
        private volatile long millis=System.currentTimeMillis();
        private volatile float delta_t, angle=0;
        private volatile boolean running=true, pintando=false;
        @Override
        public void run() {
            pintando=true;	
            while (running) {
                delta_t=System.currentTimeMillis()-millis;
                millis=System.currentTimeMillis();
                if (delta_t<100) angle+=(delta_t/5);
                Canvas canvas=null;
                try {
                    canvas=holder.lockCanvas();
                    if (canvas!=null) {
                        final float w_actual=app.GEngine.w_actual, h_actual=app.GEngine.h_actual;
                        final Paint paint= new Paint();
                        canvas.drawColor(Color.BLACK);

                        canvas.scale(0.75f, 1, w_actual/2, h_actual/2);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        float radio;
                        // The ring radius is a third of w_actual in portrait, else a third of
                        // h_actual.
                        if (orientacion==0) radio=(w_actual/3);
                        else radio=(h_actual/3);
                        paint.setColor(0x80C1272D);
                        canvas.drawCircle(w_actual/2, h_actual/2, radio, paint);
                        paint.setColor(0xFFC1272D);
                        canvas.drawCircle(w_actual/2, h_actual/2, (float) (radio*0.98), paint);
                        paint.setColor(0x70000000);
                        canvas.drawCircle(w_actual/2, h_actual/2, radio/2, paint);
                        paint.setColor(Color.BLACK);
                        canvas.drawCircle(w_actual/2, h_actual/2, (float) ((radio/2)*0.98), paint);
                        // The rotation comes after the ring is drawn, so the ring stays still
                        // while the dot, three quarters of the radius above the centre, orbits.
                        canvas.rotate(angle, w_actual/2, h_actual/2);
                        paint.setShader(new RadialGradient(w_actual/2,h_actual/2-radio*3/4,radio/8, 0xC0FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR));
                        canvas.drawCircle(w_actual/2,h_actual/2-radio*3/4, radio/8, paint);
                        paint.setShader(null);
                        paint.setColor(0xC0FFFFFF);
                        canvas.drawCircle(w_actual/2,h_actual/2-radio*3/4, (float) ((radio/8)*0.65), paint);

                    }
                }
                finally {
                    // Posting errors are swallowed, and the loop simply tries again on the next
                    // pass.
                    if (canvas!= null) {
                        try {
                            surface.getHolder().unlockCanvasAndPost(canvas);
                            }catch (Exception e) {}
                    }
                }
            }
            pintando=false;
            interrupt(); 
    	}
        public void safeStop() {
            running=false;
    	}
    }
      
    /**
     * Loads everything for chapter NextChapter by building resource names from a basename plus the
     * chapter number, for example the placas basename followed by 3 for chapter 3. It scales
     * positions to pixels, builds hit rectangles and sprite effects, and decides which plate, if
     * any, plays the launch animation. It then makes NextChapter the app.Chapter and loads the
     * neighbour previews. LS_ini calls it at start, and onTouchEvent calls it on the UI thread
     * after a committed drag.
     */
    private void bitmaps_y_todo() {
        // Chapters past 6 stay hidden until the player reaches chapter 7; a black page with two
        // question marks replaces the background.
        if (NextChapter>6&&app.UserChapter<7) {
            fondo=Bitmap.createBitmap((int) scrw, (int) scrh, Bitmap.Config.ARGB_8888);
            Canvas cv=new Canvas(fondo);
            Paint pt=new Paint();
            cv.drawColor(Color.BLACK);
            pt.setFakeBoldText(true);
            pt.setTextSize(200*factor_x);
            pt.setColor(Color.GRAY); cv.drawText("?", (int) (scrw/3),  (int) (scrh/3), pt);
            pt.setTextSize(500*factor_x);
            pt.setColor(Color.WHITE); cv.drawText("?", (int) (scrw/2),  (int) (scrh/2), pt);
        } else {
            int fondo_id=res.getIdentifier(res.getString(R.string.fondo_basename)+String.valueOf(NextChapter), "mipmap", getPackageName());
            fondo= app.GEngine.CargaBitmap(fondo_id);
        }
        int title_id=res.getIdentifier(res.getString(R.string.cap_basename)+String.valueOf(NextChapter), "mipmap", getPackageName());
        title= app.GEngine.CargaBitmap(title_id);
        x_title=res.getDimension(R.dimen.x_title)*factor_x;
    	y_title=res.getDimension(R.dimen.y_title)*factor_y;
        int placas_id=res.getIdentifier(res.getString(R.string.placas_basename)+String.valueOf(NextChapter), "mipmap", getPackageName());
        int ancho_placas_id=res.getIdentifier(res.getString(R.string.anchura_placa_basename)+String.valueOf(NextChapter), "dimen", getPackageName());
        placas=app.GEngine.CargaListaBmp(placas_id,res.getDimension(ancho_placas_id));
        int x_placas_id=res.getIdentifier(res.getString(R.string.array_x_placas_basename)+String.valueOf(NextChapter), "array", getPackageName());
        x_placa=res.getIntArray(x_placas_id);
        int y_placas_id=res.getIdentifier(res.getString(R.string.array_y_placas_basename)+String.valueOf(NextChapter), "array", getPackageName());
        y_placa=res.getIntArray(y_placas_id);
        int flotantes_id=res.getIdentifier(res.getString(R.string.flotantes_basename)+String.valueOf(NextChapter), "mipmap", getPackageName());
        int ancho_flotantes_id=res.getIdentifier(res.getString(R.string.anchura_flot_basename)+String.valueOf(NextChapter), "dimen", getPackageName());
        flotantes=app.GEngine.CargaListaBmp(flotantes_id,res.getDimension(ancho_flotantes_id));
        int x_flotantes_id=res.getIdentifier(res.getString(R.string.array_x_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        x_flotante=res.getIntArray(x_flotantes_id);
        int y_flotantes_id=res.getIdentifier(res.getString(R.string.array_y_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        y_flotante=res.getIntArray(y_flotantes_id);
	       angulo= new float[flotantes.size()];
	       dir_angulo= new boolean[flotantes.size()];

        int dosestrellas_id=res.getIdentifier(res.getString(R.string.dos_estrellas_basename)+String.valueOf(NextChapter), "array", getPackageName());
        stars2=res.getIntArray(dosestrellas_id);
        int tresestrellas_id=res.getIdentifier(res.getString(R.string.tres_estrellas_basename)+String.valueOf(NextChapter), "array", getPackageName());
        stars3=res.getIntArray(tresestrellas_id);

        // Each x_placa[i]*=factor_x truncates back to int, so 301 with a factor of 0.5 gives 150.
        // Every hit rectangle takes the size of the first plate bitmap.
        TLevels=x_placa.length;
        r_niveles= new Rect[TLevels];
        lplaca=-1;
        for (int i=0; i<TLevels; i++) {
            x_placa[i]*=factor_x;
            y_placa[i]*=factor_y;
            r_niveles[i]=new Rect(x_placa[i], y_placa[i], x_placa[i]+placas.get(0).getWidth(), y_placa[i]+placas.get(0).getHeight());
        }
        int arr_ax_id=res.getIdentifier(res.getString(R.string.array_ax_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] ax_f=res.getIntArray(arr_ax_id);
        int arr_ay_id=res.getIdentifier(res.getString(R.string.array_ay_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] ay_f=res.getIntArray(arr_ay_id);
        int arr_vx_id=res.getIdentifier(res.getString(R.string.array_vx_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] vx_f=res.getIntArray(arr_vx_id);
        int arr_vy_id=res.getIdentifier(res.getString(R.string.array_vy_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] vy_f=res.getIntArray(arr_vy_id);
        int arr_lx_id=res.getIdentifier(res.getString(R.string.array_lx_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] lx_f=res.getIntArray(arr_lx_id);
        int arr_ly_id=res.getIdentifier(res.getString(R.string.array_ly_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] ly_f=res.getIntArray(arr_ly_id);
        int arr_Ef_id=res.getIdentifier(res.getString(R.string.array_Ef_flot_basename)+String.valueOf(NextChapter), "array", getPackageName());
        int[] Ef_f=res.getIntArray(arr_Ef_id);
        efecto_flotante=new Efecto[x_flotante.length];
        // Effect type 4 gets lx and ly as absolute targets, offset by the sprite's start. Type 3
        // keeps ax and ay unscaled, while the other types scale them. Every scaled distance and
        // speed gets an extra factor of 1.5.
        for (int i=0; i<x_flotante.length; i++){
            x_flotante[i]*=factor_x; y_flotante[i]*=factor_y;
            if (Ef_f[i]==4) {
                lx_f[i]=(int)(lx_f[i]*factor_x*1.5f+x_flotante[i]);
                ly_f[i]=(int)(ly_f[i]*factor_y*1.5f+y_flotante[i]);
            } else {
                if (Ef_f[i]!=3) {
                    ax_f[i]=(int)(ax_f[i]*factor_x*1.5f);
                    ay_f[i]=(int)(ay_f[i]*factor_y*1.5f);
                }
                lx_f[i]=(int)(lx_f[i]*factor_x*1.5f);
                ly_f[i]=(int)(ly_f[i]*factor_y*1.5f);
            }
            // Ef_f[i] picks the TipoEfecto by ordinal, so each value in that array has to lie
            // within the enum's range.
            efecto_flotante[i]=new Efecto(TipoEfecto.values()[Ef_f[i]],
    				 x_flotante[i], y_flotante[i],
    				 ax_f[i], ay_f[i], (vx_f[i]*factor_x)*1.5f, (vy_f[i]*factor_y)*1.5f,
    				 lx_f[i], ly_f[i], 100.f
    				);
        }        
        // ini_plc is -1 for a chapter beyond the player's. Otherwise it is app.UserLevel, even for
        // earlier chapters, where doDraw does not use it. It indexes x_placa, so it has to stay
        // below TLevels.
        if (NextChapter>app.UserChapter) ini_plc=-1;
        else {
            ini_plc=app.UserLevel; x_placa_antes=x_placa[ini_plc]; y_placa_antes=y_placa[ini_plc];
            // A newly unlocked level in the player's chapter gets the launch animation. The
            // GRAVEDAD effect starts at that plate, takes the first six values of efecto_lanzar
            // scaled alternately by factor_x and factor_y and the seventh as is. app.newLevel is
            // reset so the animation plays only once.
            if (NextChapter==app.UserChapter&&app.newLevel>=0) {
                lplaca=app.newLevel;
                int [] efecto=res.getIntArray(R.array.efecto_lanzar);
                efecto[0]*=factor_x; efecto[1]*=factor_y;
                efecto[2]*=factor_x; efecto[3]*=factor_y;
                efecto[4]*=factor_x; efecto[5]*=factor_y;
                efecto_lanzar=new Efecto(TipoEfecto.GRAVEDAD, x_placa[lplaca], y_placa[lplaca],
    					efecto[0], efecto[1],
    					efecto[2], efecto[3],
    					efecto[4], efecto[5], efecto[6]);
                app.newLevel=-1;
            }
        }
        app.Chapter=NextChapter;
        // After a drag, izquierda or derecha already holds the old page frozen by doDraw, so only
        // the neighbour on the far side is loaded. Clearing scrolling tells doDraw that its slide
        // may finish.
        if (scrolling) {
            scrolling=false;
            // Waits until doDraw sees scrolling cleared and leaves the ±100 state, then uses the
            // saved direction. For example, chang 100 is a forward move, so the new right
            // neighbour is NextChapter+1, or NextChapter itself at the last chapter.
            int chang=changing;
            while ((changing==100)||(changing==-100));
            if (chang==100) {
                if (NextChapter==app.TotalChapters) {
                    derecha=obtenFondo(NextChapter);
                } else {
                    derecha=obtenFondo(NextChapter+1);
                }
            } else {
                if (NextChapter==1) {
                    izquierda=obtenFondo(NextChapter);
                } else {
                    izquierda=obtenFondo(NextChapter-1);
                }
            }
        } else {
            // A fresh load builds both neighbours; at the first or the last chapter, the missing
            // side repeats the chapter itself.
            if (NextChapter==1) {
                izquierda=obtenFondo(NextChapter);
                derecha=obtenFondo(NextChapter+1);
            } else {
                if (NextChapter==app.TotalChapters) {
                    izquierda=obtenFondo(NextChapter-1);
                    derecha=obtenFondo(NextChapter);
                } else {
                    derecha=obtenFondo(NextChapter+1);
                    izquierda=obtenFondo(NextChapter-1);
                }
            }
        }
    	star_big= app.GEngine.CargaBitmap(R.mipmap.star_big);
        rect_drch =new Rect(0, 0, derecha.getWidth(), derecha.getHeight());
        rect_izq =new Rect(0, 0, izquierda.getWidth(), izquierda.getHeight());
        rect_fondo =new Rect(0, 0, fondo.getWidth(), fondo.getHeight());
        rect_screen =new Rect(0, 0, (int) scrw, (int) scrh);
        // Chapter 6 sprites start at a random alpha from 60 to 254 (nextInt(195)+60) and a random
        // direction.
        if (app.Chapter==6){
            Random semilla=new Random(System.currentTimeMillis());
            for (int i=0; i<flotantes.size(); i++) {
                angulo[i]=semilla.nextInt(195)+60;
                dir_angulo[i]=semilla.nextBoolean();
            }
        }
    }
    /**
     * Paints a still preview of chapter nc into that chapter's own background bitmap, for the
     * neighbour slide. It draws sprites at their starting positions, plates, stars, quest marks
     * and the title, following doDraw's plate rules but with local arrays, so the loaded chapter
     * is left untouched. disminuir maps screen pixels to bitmap pixels; a 1920-wide bitmap with
     * scrw at 1280 gives 1.5.
     */
    private Bitmap obtenFondo(int nc) {
        if ((nc>6)&&(app.UserChapter<7)) {
            Bitmap ret=Bitmap.createBitmap((int) scrw, (int) scrh, Bitmap.Config.ARGB_8888);
            Canvas cv=new Canvas(ret);
            Paint pt=new Paint();
            cv.drawColor(Color.BLACK);
            pt.setFakeBoldText(true);
            pt.setTextSize(200*factor_x);
            pt.setColor(Color.GRAY); cv.drawText("?", (int) (scrw/3),  (int) (scrh/3), pt);
            pt.setTextSize(500*factor_x);
            pt.setColor(Color.WHITE); cv.drawText("?", (int) (scrw/2),  (int) (scrh/2), pt);
            return ret;
        }
    	    	
        int fondo_id=res.getIdentifier(res.getString(R.string.fondo_basename)+String.valueOf(nc), "mipmap", getPackageName());
        Bitmap ret= app.GEngine.CargaBitmap(fondo_id);
        float disminuir=ret.getWidth()/scrw;
        int title_id=res.getIdentifier(res.getString(R.string.cap_basename)+String.valueOf(nc), "mipmap", getPackageName());
        Bitmap tit= app.GEngine.CargaBitmap(title_id);
        int placas_id=res.getIdentifier(res.getString(R.string.placas_basename)+String.valueOf(nc), "mipmap", getPackageName());
        int ancho_placas_id=res.getIdentifier(res.getString(R.string.anchura_placa_basename)+String.valueOf(nc), "dimen", getPackageName());
        List<Bitmap> listaplacas=app.GEngine.CargaListaBmp(placas_id,res.getDimension(ancho_placas_id));
        int x_placas_id=res.getIdentifier(res.getString(R.string.array_x_placas_basename)+String.valueOf(nc), "array", getPackageName());
        int x_p[]=res.getIntArray(x_placas_id);
        int y_placas_id=res.getIdentifier(res.getString(R.string.array_y_placas_basename)+String.valueOf(nc), "array", getPackageName());
        int y_p[]=res.getIntArray(y_placas_id);
        int flotantes_id=res.getIdentifier(res.getString(R.string.flotantes_basename)+String.valueOf(nc), "mipmap", getPackageName());
        int ancho_flotantes_id=res.getIdentifier(res.getString(R.string.anchura_flot_basename)+String.valueOf(nc), "dimen", getPackageName());
        List<Bitmap> flotantes_temp=app.GEngine.CargaListaBmp(flotantes_id,res.getDimension(ancho_flotantes_id));
        int x_flotantes_id=res.getIdentifier(res.getString(R.string.array_x_flot_basename)+String.valueOf(nc), "array", getPackageName());
        int x_f[]=res.getIntArray(x_flotantes_id);
        int y_flotantes_id=res.getIdentifier(res.getString(R.string.array_y_flot_basename)+String.valueOf(nc), "array", getPackageName());
        int y_f[]=res.getIntArray(y_flotantes_id);
        int dosestrellas_id=res.getIdentifier(res.getString(R.string.dos_estrellas_basename)+String.valueOf(nc), "array", getPackageName());
        int dosestrellas[]=res.getIntArray(dosestrellas_id);
        int tresestrellas_id=res.getIdentifier(res.getString(R.string.tres_estrellas_basename)+String.valueOf(nc), "array", getPackageName());
        int tresestrellas[]=res.getIntArray(tresestrellas_id);

        int largo=x_p.length;
        int ultplaca;
        for (int i=0; i<largo; i++) {
            x_p[i]*=factor_x;
            y_p[i]*=factor_y;
        }
        for (int i=0; i<x_f.length; i++){
            x_f[i]*=factor_x;
            y_f[i]*=factor_y;
        }


        // ultplaca follows the rule for ini_plc: -1 beyond the player's chapter, else
        // app.UserLevel.
        if (nc>app.UserChapter) ultplaca=-1;
        else ultplaca=app.UserLevel;

        final Canvas canvas= new Canvas(ret);
        final Paint paint= new Paint();
        canvas.scale(disminuir, disminuir);

        	
        // Chapter 7 draws no floating sprites, here as in doDraw.
        if (nc!=7) {
            for (int i=0; i<x_f.length; i++)
                canvas.drawBitmap(flotantes_temp.get(i), x_f[i], y_f[i], paint);
        }
        	
        // From the player's chapter on, plates after ultplaca stay covered and levels before it
        // show stars. Level ultplaca itself shows neither, only its quest mark, so UserLevel 2
        // covers plates 3 onward and puts stars on 0 and 1. Earlier chapters show stars on every
        // level.
        if (nc>=app.UserChapter) {
            for (int i=largo-1; i>ultplaca; i--) {
                canvas.drawBitmap(listaplacas.get(i), x_p[i], y_p[i], paint);
            }
            if (ultplaca>0) {
                for (int i=0; i<ultplaca; i++) {
                    if (show_questys) {
                        if (app.GooglePlayGame.CurrentQuest.PonEn[nc-1][i]) {
                            canvas.drawBitmap(app.quest_mini, x_p[i]+x_questy, y_p[i]+y_questy, paint);
                        }
                    }
                    // The first star is drawn for every passed level; the second and third need
                    // the score to reach the chapter's thresholds.
                    canvas.drawBitmap(app.star, x_p[i]+incstars1, y_p[i]+ystars, paint);
                    if (app.puntos[nc-1][i]>=dosestrellas[i])
                        canvas.drawBitmap(app.star, x_p[i]+incstars2, y_p[i]+ystars, paint);
                    if (app.puntos[nc-1][i]>=tresestrellas[i])
                        canvas.drawBitmap(app.star, x_p[i]+incstars3, y_p[i]+ystars, paint);
                }
            }
            if (show_questys&&ultplaca>=0) {
                if (app.GooglePlayGame.CurrentQuest.PonEn[nc-1][ultplaca]) {
                    canvas.drawBitmap(app.quest_mini, x_p[ultplaca]+x_questy, y_p[ultplaca]+y_questy, paint);
                }
            }
        } else {
            for (int i=0; i<largo; i++) {
                if (show_questys) {
                    if (app.GooglePlayGame.CurrentQuest.PonEn[nc-1][i]) {
                        canvas.drawBitmap(app.quest_mini, x_p[i]+x_questy, y_p[i]+y_questy, paint);
                    }
                }
                canvas.drawBitmap(app.star, x_p[i]+incstars1, y_p[i]+ystars, paint);
                if (app.puntos[nc-1][i]>=dosestrellas[i])
                    canvas.drawBitmap(app.star, x_p[i]+incstars2, y_p[i]+ystars, paint);
                if (app.puntos[nc-1][i]>=tresestrellas[i])
                    canvas.drawBitmap(app.star, x_p[i]+incstars3, y_p[i]+ystars, paint);
            }
        }
        canvas.drawBitmap(tit, x_title, y_title, paint);
        return ret;
    }

    /**
     * Handles presses on the surface in two modes. With no dialog (level_select at 0), a down on
     * the box, the chapter ranking, the title or a playable plate only records the press. With the
     * dialog open, a down presses play, cancel or ranking. The matching up event then acts. Touch
     * points are divided by real_scale to match the coordinates doDraw uses before draw scales the
     * canvas.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        if (!ls_ini.acabo) return false;
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            // Any press dismisses the under-construction screen.
            if (app.gana==2) app.gana=0;
            final float x_touch=event.getX()/app.GEngine.real_scale, y_touch=event.getY()/app.GEngine.real_scale;
            if (level_select==0) {
                // The box button responds only once app.UserChapter is above 5.
                if ((x_touch>x_caja)&&(x_touch<x_caja+app.boton_caja.get(0).getWidth())&&(y_touch>y_caja)&&(y_touch<y_caja+app.boton_caja.get(0).getHeight())&&(app.UserChapter>5)) {
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                    pulsa_caja=true;
                    return true;
                } else {
                    if ((x_touch>x_rank_cap)&&(x_touch<x_rank_cap+app.boton_tablacap.getWidth(orientacion))&&(y_touch>y_rank_cap)&&(y_touch<y_rank_cap+app.boton_tablacap.getHeight(orientacion))&&app.GooglePlayGame.mGoogleApiClient.isConnected()&&app.UserChapter>=app.Chapter) {
                        app.boton_tablacap.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        pulsa_rank_cap=true;
                        return true;
                    } else {
                        // Title taps fill millis_title in slots 0 and 1 alternately, because
                        // titlecliqued wraps from 2 back to 0. The tap is ignored while a box or
                        // ranking press is held.
                        if ((x_touch>x_title)&&(x_touch<x_title+title.getWidth())&&(y_touch>y_title)&&(y_touch<y_title+title.getHeight())&&(app.UserChapter>1)) {
                            if ((!pulsa_caja)&&(!pulsa_rank_cap)) {
                                if (titlecliqued>1) titlecliqued=0;
                                millis_title[titlecliqued]=System.currentTimeMillis();
                                titlecliqued++;
                                pulsa_title=true; 
                                return true;
                            }
                        }
                    }
                }

                // ultimo_usuario counts the playable levels: app.UserLevel+1 in the player's
                // chapter, all of them in earlier chapters and none in later ones. For example,
                // UserLevel 3 allows plates 0 to 3.
                int ultimo_usuario;
                if (app.Chapter==app.UserChapter) ultimo_usuario=app.UserLevel+1;
                else if (app.Chapter<app.UserChapter) ultimo_usuario=TLevels; else ultimo_usuario=0;

                for (int i=0; i<TLevels; i++) {
                    if (r_niveles[i].contains((int) x_touch, (int) y_touch)) {
                        if (i<ultimo_usuario){
                            app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                            // The dialog starts centred horizontally, just below the screen. The
                            // MOVER effect carries it up toward (scrh-h_window)/2 at vely_window,
                            // and GameLoop recomputes the y of its parts every frame.
                            x_window=((int) scrw-w_window)/2;
                            y_window=(int) scrh;
                            efecto_flis=new Efecto(TipoEfecto.MOVER,
                                    x_window, y_window,
                                    0, 0, 0, vely_window,
                                    (int) scrw,(int) ((scrh-h_window)/2), 100);

                            x_botonjugar=x_window+(w_window-app.boton_jugarm.getWidth(orientacion))/2;
                            y_botonjugar=y_window+9*h_window/10-app.boton_jugarm.getHeight(orientacion);
                            x_botonx=x_window+13*w_window/14-app.boton_cancelar.getWidth(orientacion);
                            y_botonx=y_window+h_window/14;
                            x_texto=x_botonjugar-w_window/12;
                            y_texto=y_window+(int) (txsz/2)+h_window/14;
                            x_ranking=x_texto-(int) (1.2*app.boton_games.get(2).getWidth());
                            y_ranking=y_texto;
                            x_stars=x_texto-star_big.getWidth()/2; y_stars=y_window;
                            // Star count for the dialog: 1 for any score above 0, 2 from
                            // stars2[i], 3 from stars3[i]. With thresholds 500 and 800, a score of
                            // 650 gives 2.
                            estrellas=0;
                            if (app.puntos[app.Chapter-1][i]>0) estrellas=1;
                            if (app.puntos[app.Chapter-1][i]>=stars2[i]) estrellas=2;
                            if (app.puntos[app.Chapter-1][i]>=stars3[i]) estrellas=3;
                            str_score=String.valueOf(app.puntos[app.Chapter-1][i]);

                            // Stored as i+1 so that 0 can mean no press; the dialog opens on the
                            // up event.
                            pulsa=i+1;

                            return true;
                        } else {
                            // A locked plate plays the other sound, clears any press and leaves
                            // the event unconsumed.
                            pulsa=0;
                            app.sp.play(app.sp_toque, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                            return false;
                        }
                    }
                }
                // A down that hits nothing is not consumed, so the gesture reaches onTouchEvent
                // and can scroll the page.
                return false;
            } else {         
                if ((x_touch>x_botonjugar)&&(x_touch<x_botonjugar+app.boton_jugarm.getWidth(orientacion))&&(y_touch>y_botonjugar)&&(y_touch<y_botonjugar+app.boton_jugarm.getHeight(orientacion))) {
                    app.boton_jugarm.setFrame(1);
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                    // Negating level_select records the pending play while keeping the level
                    // number; level_select stays non-zero, so the dialog is still drawn.
                    level_select=-level_select;
                }
                if ((x_touch>x_botonx)&&(x_touch<x_botonx+app.boton_cancelar.getWidth(orientacion))&&(y_touch>y_botonx)&&(y_touch<y_botonx+app.boton_cancelar.getHeight(orientacion))) {
                    app.boton_cancelar.setFrame(1);
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                    // -100 marks a pending cancel.
                    level_select=-100;
                }
                if ((x_touch>x_ranking)&&(x_touch<x_ranking+app.boton_games.get(2).getWidth())&&(y_touch>y_ranking)&&(y_touch<y_ranking+app.boton_games.get(2).getHeight())&&app.GooglePlayGame.mGoogleApiClient.isConnected()) {
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                    pulsa_ranking=true;
                }
                return true;
            }
        } else {
            // An up event acts on the press recorded at the down, checked in a fixed order: title,
            // plate, box, chapter ranking, level ranking, then the dialog buttons.
            if (event.getAction()==MotionEvent.ACTION_UP) {
                if ((pulsa_title)&&(!scrolling)){
                	pulsa_title=false;
                    // Two title taps less than 800 ms apart, say at 1000 and 1500 ms, open
                    // ChapterSelector. The slots can hold the two times in either order, hence the
                    // absolute difference.
                    long dif=(millis_title[1]>millis_title[0]) ? millis_title[1]-millis_title[0] : millis_title[0]-millis_title[1];
                    if (dif<800) {
                        if (app.ayuda_title) {
                            app.ayuda_title=false; app.savePreferences();
                        }
                        // changing_activity makes the following onPause skip saving and music
                        // pausing; the loop is stopped before the switch.
                        app.changing_activity=true;
                        gameLoop.safeStop();
                        startActivity(new Intent(this, ChapterSelector.class));
                    }
                    return true;
                } else {
                    if (pulsa>0) {
                        level_str=res.getString(R.string.nivel)+" "+String.valueOf(pulsa);
                        int nivel_pulsado= pulsa;
                        // level_select takes the pressed level number, which opens the dialog;
                        // pulsa is cleared so the highlight moves to the selection.
                        pulsa=0; level_select=nivel_pulsado;
                        app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                        return true;
                    } else {    
                        if (pulsa_caja) {
                            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                            pulsa_caja=false;
                            gameLoop.safeStop();
                            if (app.ayuda_caja) {
                                app.ayuda_caja=false; app.savePreferences();
                            }
                            app.changing_activity=true;
                            startActivity(new Intent(this,Armario.class));
                            return true;
                        } else {
                            if (pulsa_rank_cap) {
                                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                                app.boton_tablacap.setFrame(0);
                                pulsa_rank_cap=false;
                                app.changing_activity=true;
                                app.GooglePlayGame.RankingCap(app.Chapter);
                                return true;
                            } else {
                                if (pulsa_ranking) {
                                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                                    pulsa_ranking=false;
                                    app.changing_activity=true;
                                    app.GooglePlayGame.RankingNivel(app.Chapter, level_select);
                                    return true;
                                } else {
                                    if (level_select<0) {
                                        if (level_select==-100) {
                                            app.boton_cancelar.setFrame(0);
                                            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                                            level_select=0;
                                            return true;
                                        } else {
                                            app.boton_jugarm.setFrame(0);
                                            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                                            app.changing_activity=true;
                                            // Undoes the play button's negation, so -4 becomes
                                            // level 4, whose star thresholds sit at index 3.
                                            app.nivel=-level_select;
                                            app.Musica.pause();
                                            level_select=0;
                                            app.jugando=false;
                                            app.score=0;
                                            app.stars2=stars2[app.nivel-1];
                                            app.stars3=stars3[app.nivel-1];

                                            gameLoop.safeStop();
                                            startActivity(new Intent(this,Juego.class));
                                            return true;
                                        }
                                    } else return false;
                                }
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Back with the dialog open only closes it and returns without calling super. Otherwise
     * changing_activity is set before super handles the key, so the following onPause skips its
     * work.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!ls_ini.acabo) return false;
        if ((keyCode==KeyEvent.KEYCODE_BACK)) {
            if (level_select>0) {
                level_select=0;
                return false;
            }
            app.changing_activity=true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {	
    }
    /**
     * A drag moves the page only when nothing is pressed and no dialog is open. scrollX drops by
     * dx, cannot go right of 0 on chapter 1 or left of 0 on the last chapter, and stays within
     * ±scrw; scrollX 0 with dx 30 gives -30, showing the next chapter. While a plate or the title
     * is held, a horizontal move beyond -5 times app.min_fall for this orientation drops the
     * press, so its up event does nothing.
     */
    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float dx, float dy) {
        if (!ls_ini.acabo) return false;
        if ((!pulsa_caja)&&(!pulsa_rank_cap)&&(!pulsa_title)) {     
            if ((pulsa==0)&&(level_select==0)&&(!pulsa_rank_cap)) {
                float scrlX=scrollX-dx;
                if ((app.Chapter==1)&&(scrlX>0)) scrlX=0;
                if ((app.Chapter==app.TotalChapters)&&(scrlX<0)) scrlX=0;
                if (scrlX<-scrw) scrlX=-scrw; else
                    if (scrlX>scrw) scrlX=scrw;
                scrollX=scrlX;
                scrolling=true;
                return true;	    		
            } else {
                if ((pulsa==0)&&(!pulsa_title)) return false;
                if (Math.abs(dx)>(-5*app.min_fall[orientacion])) {
                    pulsa=0; 
                    pulsa_title=false;
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Frame thread. Each pass measures delta_t from lasttime, advances the launch, sprite and
     * dialog effects and the hint timers, then paints through draw. Every update is skipped on a
     * frame whose delta reaches app.ms_freeze, so a stall does not jump the animations. pintando
     * stays true until the loop exits.
     */
    private class GameLoop extends Thread {
        private volatile float delta_t, frameCount, tiempoUnder, tiempot;
        private volatile long millis;
        private volatile boolean running=true, scroll_interno=false, pintando=false;
        @Override
        public void run() {
            pintando=true;	
            while (running) {
                millis=System.currentTimeMillis();
                delta_t=millis-lasttime;
                tiempot+=delta_t;
                frameCount++;
                // fps is frames per elapsed second, so 58 frames over 1000 ms give 58; both
                // counters then restart.
                if (tiempot>=1000) {
                    fps=frameCount*1000/tiempot;
                    frameCount=0;
                    tiempot=0;
                }
                // The under-construction screen clears itself after 6000 ms of counted frames.
                if ((app.gana==2)&&(delta_t<app.ms_freeze)) {
                    tiempoUnder+=delta_t;
                    if (tiempoUnder>=6000) {
                        tiempoUnder=0;
                        app.gana=0;
                    }
                }
                if ((delta_t<app.ms_freeze)&&(lplaca>=0)&&(!scroll_interno)) {
                    // lplaca is copied first because the UI thread may reset it to -1 mid-frame.
                    // Status -1 ends the launch with the drop sound, 0 moves the plate to the
                    // effect's position, and 1 plays the launch sound.
                    int status=efecto_lanzar.Aplica(delta_t); int lpl=lplaca;
                    switch (status) {
                        case -1:
                            lplaca=-1;
                            app.sp.play(app.sp_placa_drop, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                        break;
                        case 0:
                            x_placa[lpl]=efecto_lanzar.x;
                            y_placa[lpl]=efecto_lanzar.y;
                        break;
                        case 1:
                            app.sp.play(app.sp_placa_launch, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                        break;
                    }
                }
                // Sprites hold still while a chapter change is in progress.
                if ((delta_t<app.ms_freeze)&&(changing==0)) {
                    for (int i=0; i<x_flotante.length; i++) {
                        efecto_flotante[i].Aplica(delta_t);
                        x_flotante[i]=efecto_flotante[i].x; y_flotante[i]=efecto_flotante[i].y;
                        // Chapter 5 sprites rock between about -45 and 45 degrees at (i+1)*15
                        // degrees per second, so sprite 0 turns 0.24 degrees in a 16 ms frame.
                        if (app.Chapter==5) {
                            if (dir_angulo[i]) {
                                angulo[i]+=((i+1)*15*delta_t)/1000;
                                if (angulo[i]>45) dir_angulo[i]=false;
                            } else {
                                angulo[i]-=((i+1)*15*delta_t)/1000;
                                if (angulo[i]<-45) dir_angulo[i]=true;
                            }

                        }
                        // Chapter 6 uses angulo as an alpha, moving it by delta_t/15 per frame
                        // between 60 and 255, about 67 steps per second.
                        if (app.Chapter==6) {
                            if (dir_angulo[i]) {
                                angulo[i]+=delta_t/15;
                                if (angulo[i]>255) {
                                    angulo[i]=255; dir_angulo[i]=false;
                                }
                            } else {
                                angulo[i]-=delta_t/15;
                                if (angulo[i]<60) {
                                    angulo[i]=60; dir_angulo[i]=true;
                                }
                            }
                        }        				 
                    }
                }
                // While the dialog is up, its y follows efecto_flis and the buttons, text and
                // stars are placed relative to it; effect status 1 plays sp_fiu.
                if ((delta_t<app.ms_freeze)&&(level_select!=0)) {
                    if (efecto_flis.Aplica(delta_t)==1) app.sp.play(app.sp_fiu, app.vol_audio, app.vol_audio, 0, 0, (float) 1.);
                    y_window=efecto_flis.y;
                    y_botonjugar=y_window+18*h_window/19-app.boton_jugarm.getHeight(orientacion);
                    y_botonx=y_window+h_window/14;
                    y_texto=y_window+(int) (txsz/2)+h_window/14;
                    y_stars=y_texto+h_window/6+h_window/25; sep_stars=w_window/4;
                    y_ranking=y_texto;
                }
                // The box hint counts seconds once the player is past chapter 5, and after 4
                // seconds it is switched off for good through savePreferences.
                if ((delta_t<app.ms_freeze)&&(app.UserChapter>5)&&(app.ayuda_caja)) {
                    ayudita_tt=ayudita_tt+delta_t/1000;
                    if (ayudita_tt>=4) {
                        app.ayuda_caja=false; app.savePreferences();
                    }
                }
                if ((delta_t<app.ms_freeze)&&(app.ayuda_title)&&(app.UserChapter>1)) {
                    ayudita_tt2=ayudita_tt2+delta_t/1000;
                    if (ayudita_tt2>=4) {
                        app.ayuda_title=false; app.savePreferences();
                    }
                }
                // The first-level hint shares ayudita_tt2 and holds at 4, where its alpha is 0,
                // for as long as level 1 of chapter 1 has no score.
                if ((delta_t<app.ms_freeze)&&(app.puntos[0][0]==0)&&(app.Chapter==1)) {
                    ayudita_tt2=ayudita_tt2+delta_t/1000;
                    if (ayudita_tt2>=4) ayudita_tt2=4;
                }
                lasttime=millis;
    			draw();	    			
    		}
            pintando=false;
            interrupt();
    	}
        public void safeStop() {
            running=false;
    	}
    }

    /**
     * Paints one frame and steps the chapter-change states. ±100 slides the old page out at
     * vel_changing, ±3 slides the new page in, ±2 snaps back at vel_volviendo, and ±1 freezes the
     * current page into a neighbour bitmap. The live chapter and the dialog are drawn only in
     * states 0, ±2 and ±3, while the hints and buttons are drawn in every state. When app.gana is
     * 2, only the under-construction screen is drawn.
     */
    private void doDraw(Canvas canvas) {
        if (app.gana<2) {
            // Moving forward, izquierda holds the frozen current page and slides left with derecha
            // beside it, until scrollX reaches -scrw. Once bitmaps_y_todo clears scrolling,
            // scrollX gains scrw, so -0.4*scrw becomes 0.6*scrw. State -3 then slides the new page
            // from there to 0, with the old page still at the same screen spot.
            if (changing==100) {
                if (scrolling) {
                    scrollX-=vel_changing;
                    if (scrollX<-scrw) {
                        scrollX=-scrw;
                    }
                    canvas.save();
                    canvas.translate(scrollX, 0);
                    canvas.drawBitmap(izquierda,rect_izq,rect_screen,backgroundPaint);
                    canvas.restore();
                    Rect aparte=new Rect(rect_screen);
                    aparte.offsetTo((int) (scrw+scrollX), 0);
                    canvas.drawBitmap(derecha,rect_drch,aparte,backgroundPaint);
                } else {
                    scrollX+=scrw; changing=-3; scrolling=true;

                }
            } else {
                // Mirror of the forward slide: derecha holds the frozen page and moves right, and
                // afterwards scrollX loses scrw before state 3 brings the page back.
                if (changing==-100) {
                    if (scrolling) {
                        scrollX+=vel_changing;
                        if (scrollX>scrw) {
                            scrollX=scrw;
                        }
                        canvas.save();
                        canvas.translate(scrollX, 0);
                        canvas.drawBitmap(derecha,rect_drch,rect_screen,backgroundPaint);
                        canvas.restore();
                        Rect aparte=new Rect(rect_screen);
                        aparte.offsetTo((int) (scrollX-scrw), 0);
                        canvas.drawBitmap(izquierda,rect_izq,aparte,backgroundPaint);

                    } else {
                        scrollX-=scrw; changing=3;scrolling=true;
                    }
                }
            }
            // ±3 ends the move exactly at rest, clamping scrollX to 0 and clearing scrolling.
            if (changing==3) {
                scrollX+=vel_changing;
                if (scrollX>=0) {
                    changing=0;
                    scrollX=0; scrolling=false;
                }
            } else {
                if (changing==-3) {
                    scrollX-=vel_changing;
                    if (scrollX<=0) {
                        changing=0;
                        scrollX=0;
                        scrolling=false;
                    }
                }
            }
            // ±2 returns the page after a short drag; onTouchEvent chose the sign from which side
            // of 0 scrollX was on.
            if (changing==2) {
                scrollX+=vel_volviendo;
                if (scrollX>=0) {
                    changing=0;
                    scrollX=0; scrolling=false;
                }
            } else {
                if (changing==-2) {
                    scrollX-=vel_volviendo;
                    if (scrollX<=0) {
                        changing=0;
                        scrollX=0;
                        scrolling=false;
                    }
                }
            }
            // During a scroll the whole page is shifted by scrollX, and the saved canvas state is
            // restored after the neighbour page.
            if ((changing==0)||(changing==2)||(changing==-2)||(changing==3)||(changing==-3)) {
                boolean canvas_salvado=false;
                if (scrolling) {
                    canvas.save();
                    canvas.translate(scrollX, 0);
                    canvas_salvado=true;
                }
                canvas.drawBitmap(fondo,rect_fondo,rect_screen,backgroundPaint);
                if (!((app.Chapter>6)&&(app.UserChapter<7))) {
                    // Volatile fields are read once into locals, so a touch on the UI thread
                    // cannot change them between the check and the array index.
                    int pulsa=this.pulsa;
                    if (pulsa>0) {
                        rectPaint.setColor(color_seleccionando);
                        canvas.drawRect(r_niveles[pulsa-1], rectPaint);
                    }
                    int level_select=this.level_select;
                    if (level_select>0) {
                        rectPaint.setColor(color_seleccionado);
                        canvas.drawRect(r_niveles[level_select-1], rectPaint);
                    }
                    if (app.Chapter!=7) {
                        for (int i=0; i<x_flotante.length; i++) {
                            if (app.Chapter==5) {
                                canvas.save();
                                canvas.rotate(angulo[i], x_flotante[i]+flotantes.get(i).getWidth()/2, y_flotante[i]+flotantes.get(i).getHeight()/2);
                            }
                            // Chapter 6 reuses the shared paint's alpha, and resets it to 255
                            // after the sprites so that later drawing is opaque.
                            if (app.Chapter==6)	backgroundPaint.setAlpha((int) angulo[i]);
                            canvas.drawBitmap(flotantes.get(i), x_flotante[i], y_flotante[i], backgroundPaint);
                            if (app.Chapter==5) canvas.restore();
                        }
                        if (app.Chapter==6) backgroundPaint.setAlpha(255);
                    }
                    if ((app.Chapter>=app.UserChapter)) {
                        for (int i=TLevels-1; i>ini_plc; i--) {
                            canvas.drawBitmap(placas.get(i), x_placa[i], y_placa[i], backgroundPaint);
                        }
                        if (ini_plc>0) {
                            for (int i=0; i<ini_plc; i++) {
                                if (show_questys) {
                                    if (app.GooglePlayGame.CurrentQuest.PonEn[app.Chapter-1][i]) {
                                        canvas.drawBitmap(app.quest_mini, x_placa[i]+x_questy, y_placa[i]+y_questy, backgroundPaint);
                                    }
                                }
                                canvas.drawBitmap(app.star, x_placa[i]+incstars1, y_placa[i]+ystars, backgroundPaint);
                                if (app.puntos[app.Chapter-1][i]>=stars2[i])
                                    canvas.drawBitmap(app.star, x_placa[i]+incstars2, y_placa[i]+ystars, backgroundPaint);
                                if (app.puntos[app.Chapter-1][i]>=stars3[i])
                                    canvas.drawBitmap(app.star, x_placa[i]+incstars3, y_placa[i]+ystars, backgroundPaint);
                            }
                        }

                        // The current level's quest mark uses x_placa_antes, since that plate
                        // itself is not drawn.
                        if (show_questys&&ini_plc>=0) {
                            if (app.GooglePlayGame.CurrentQuest.PonEn[app.Chapter-1][ini_plc]) {
                                canvas.drawBitmap(app.quest_mini, x_placa_antes+x_questy, y_placa_antes+y_questy, backgroundPaint);
                            }
                        }

                        int lplaca=this.lplaca;
                        // The launched plate is drawn last, so it passes over the others.
                        if (lplaca>=0) canvas.drawBitmap(placas.get(lplaca), x_placa[lplaca], y_placa[lplaca], backgroundPaint);
                    } else {
                        for (int i=0; i<TLevels; i++) {
                            if (show_questys) {
                                if (app.GooglePlayGame.CurrentQuest.PonEn[app.Chapter-1][i]) {
                                    canvas.drawBitmap(app.quest_mini, x_placa[i]+x_questy, y_placa[i]+y_questy, backgroundPaint);
                                }
                            }
                            canvas.drawBitmap(app.star, x_placa[i]+incstars1, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars2[i])
                                canvas.drawBitmap(app.star, x_placa[i]+incstars2, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars3[i])
                                canvas.drawBitmap(app.star, x_placa[i]+incstars3, y_placa[i]+ystars, backgroundPaint);
                        }
                    }
                    // An open dialog dims the page beneath it.
                    if (this.level_select!=0) canvas.drawColor(app.oscuro_color);
                    canvas.drawBitmap(title, x_title, y_title, backgroundPaint);
                }
                // The neighbour page is drawn beside the current one. Translating by -scrollX
                // cancels the earlier shift, so derecha starts at scrw+scrollX when scrollX is
                // below 0, and izquierda at scrollX-scrw otherwise.
                if ((scrolling)&&(scrollX!=0)) {
                    if (scrollX<0) {
                        canvas.translate(-scrollX, 0);
                        Rect aparte=new Rect(rect_screen);
                        aparte.offsetTo((int) (scrw+scrollX), 0);
                        canvas.drawBitmap(derecha,rect_drch,aparte,backgroundPaint);	
                    } else {
	    				canvas.translate(-scrollX, 0);
	    				Rect aparte=new Rect(rect_screen);
	    				aparte.offsetTo((int) (scrollX-scrw), 0);
	    				canvas.drawBitmap(izquierda,rect_izq,aparte,backgroundPaint);
    				}
                }
                if (canvas_salvado) canvas.restore();
                if (level_select!=0) {
                    app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window+w_window, y_window+h_window), backgroundPaint);
                    canvas.drawText(level_str, x_texto, y_texto, backgroundPaint);
                    canvas.drawBitmap(app.boton_jugarm.GetBitmap(orientacion),x_botonjugar,y_botonjugar,backgroundPaint);
                    canvas.drawBitmap(app.boton_cancelar.GetBitmap(orientacion),x_botonx,y_botonx,backgroundPaint);
                    if (estrellas>0) {
                        canvas.drawText(str_score, x_texto, y_texto+txsz/2, backgroundPaint);
                        canvas.drawBitmap(star_big, x_stars, y_stars, backgroundPaint);
                    }
                    if (estrellas>1) canvas.drawBitmap(star_big, x_stars+sep_stars, y_stars, backgroundPaint);
                    if (estrellas>2) canvas.drawBitmap(star_big, x_stars+sep_stars+sep_stars, y_stars, backgroundPaint);
                    if (!app.GooglePlayGame.mGoogleApiClient.isConnected()) canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_games.get(2)), x_ranking, y_ranking, backgroundPaint);
                    else {
                        Bitmap ranken;
                        if (pulsa_ranking) ranken=app.boton_games.get(3);
                        else ranken=app.boton_games.get(2);
                        canvas.drawBitmap(ranken, x_ranking, y_ranking, backgroundPaint);
                    }
                }	
            }
            // In state ±1, fondo itself becomes izquierda for a forward move or derecha for a
            // backward one. Live sprite positions, plates, stars and title are painted onto it
            // through a scale of bitmap width over scrw. changing times 100 then starts the slide
            // and releases the wait in onTouchEvent.
            if ((changing==1)||(changing==-1)) {

                Canvas cv=new Canvas();
                if (changing==1) {
                    izquierda=fondo;
                    cv=new Canvas(izquierda);
                    cv.scale(izquierda.getWidth()/scrw, izquierda.getWidth()/scrw);
                }
                else {
                    if (changing==-1) {
                        derecha=fondo;
                        cv=new Canvas(derecha);
                        cv.scale(derecha.getWidth()/scrw, derecha.getWidth()/scrw);
                    }
                }

            	if (!((app.Chapter>6)&&(app.UserChapter<7))) {
                    if (app.Chapter!=7)
                        for (int i=0; i<x_flotante.length; i++)
                            cv.drawBitmap(flotantes.get(i), x_flotante[i], y_flotante[i], backgroundPaint);
                    if ((app.Chapter>=app.UserChapter)) {
                        for (int i=TLevels-1; i>ini_plc; i--) {
                            cv.drawBitmap(placas.get(i), x_placa[i], y_placa[i], backgroundPaint);
                        }
                        if (ini_plc>0) {
                            for (int i=0; i<ini_plc; i++) {
                            cv.drawBitmap(app.star, x_placa[i]+incstars1, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars2[i])
                                cv.drawBitmap(app.star, x_placa[i]+incstars2, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars3[i])
                                cv.drawBitmap(app.star, x_placa[i]+incstars3, y_placa[i]+ystars, backgroundPaint);
                        }
            				if (show_questys) {
            				    if (app.GooglePlayGame.CurrentQuest.PonEn[app.Chapter-1][ini_plc]) {
            				    cv.drawBitmap(app.quest_mini, x_placa[ini_plc]+x_questy, y_placa[ini_plc]+y_questy, backgroundPaint);
                            }
            				}
                    }
                    } else {
                        for (int i=0; i<TLevels; i++) {
                            cv.drawBitmap(app.star, x_placa[i]+incstars1, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars2[i])
                                cv.drawBitmap(app.star, x_placa[i]+incstars2, y_placa[i]+ystars, backgroundPaint);
                            if (app.puntos[app.Chapter-1][i]>=stars3[i])
                                cv.drawBitmap(app.star, x_placa[i]+incstars3, y_placa[i]+ystars, backgroundPaint);
                        }
                    }
                    cv.drawBitmap(title, x_title, y_title, backgroundPaint);
                }
                changing*=100;
            }
	    	// Title hint: a box with a triangle pointing up at the title, half a box-button height
	    	// below it. Its alpha fades in over 0.5 s, holds until 3.5 s and fades out by 4 s, so
	    	// both 0.25 s and 3.75 s give 127. The box uses three quarters of that alpha.
	    	if (app.ayuda_title&&(app.UserChapter>1)) {
	    	final Path p=new Path();
        p.rLineTo(title.getWidth(), 0);
        p.rLineTo(-title.getWidth()*0.5f, -app.boton_caja.get(0).getHeight()/2);
        p.rLineTo(-title.getWidth()*0.5f, app.boton_caja.get(0).getHeight()/2);

	    	final float arr_abajo=y_title+title.getHeight()+app.boton_caja.get(0).getHeight()/2;
	        p.offset(x_title, arr_abajo);
	        p.setFillType(Path.FillType.WINDING);
	        
            int alpha_ayudita;
            if (ayudita_tt2<0.5f) alpha_ayudita=(int) (255*ayudita_tt2/0.5f);
            else{
            if (ayudita_tt2<3.5f) alpha_ayudita=255;
            else alpha_ayudita=(int) (255*(4-ayudita_tt2)/0.5f);}
            ayuditaPaint.setColor(Color.WHITE);
            ayuditaPaint.setAlpha((int) (0.75f*alpha_ayudita));

                canvas.drawRect(x_title, arr_abajo, x_title+title.getWidth(), arr_abajo+app.boton_caja.get(0).getHeight(), ayuditaPaint);
	    			canvas.drawPath(p, ayuditaPaint);
                ayuditaPaint.setColor(Color.BLACK);
                ayuditaPaint.setAlpha(alpha_ayudita);
                for (int i=0; i<ayudita_title_Str.length; i++)
                    canvas.drawText(ayudita_title_Str[i], x_title, arr_abajo+txsz/2*(i+0.5f), ayuditaPaint);
            }
            // First-level hint: while level 1 of chapter 1 has no score, a box sits beside the
            // remembered plate, with a triangle whose tip touches the plate's right edge.
            if ((app.puntos[0][0]==0)&&(app.Chapter==1)) {
            	final Path p=new Path();
                p.rLineTo(-app.boton_caja.get(0).getWidth()*0.75f,app.boton_caja.get(0).getHeight()/2);
                p.rLineTo(app.boton_caja.get(0).getWidth()*0.75f,app.boton_caja.get(0).getHeight()/2);
                p.rLineTo(0,-app.boton_caja.get(0).getHeight());
        	final float arr_inicio=x_placa_antes+placas.get(0).getWidth()+app.boton_caja.get(0).getWidth()*0.75f;
                p.offset(arr_inicio, y_placa_antes);
                p.setFillType(Path.FillType.WINDING);

                int alpha_ayudita;
                if (ayudita_tt2<0.5f) alpha_ayudita=(int) (255*ayudita_tt2/0.5f);
                else{
                    if (ayudita_tt2<3.5f) alpha_ayudita=255;
                    else alpha_ayudita=(int) (255*(4-ayudita_tt2)/0.5f);}
                ayuditaPaint.setColor(Color.WHITE);
                ayuditaPaint.setAlpha((int) (0.75f*alpha_ayudita));

                canvas.drawRect(arr_inicio, y_placa_antes, arr_inicio+4*app.boton_caja.get(0).getWidth(), y_placa_antes+app.boton_caja.get(0).getHeight(), ayuditaPaint);
            	canvas.drawPath(p, ayuditaPaint);
            	ayuditaPaint.setColor(Color.BLACK);
            	ayuditaPaint.setAlpha(alpha_ayudita);
                for (int i=0; i<ayudita_title_Str.length; i++)
                    canvas.drawText(ayudita_first_Str[i], arr_inicio, y_placa_antes+txsz/2*(i+0.5f), ayuditaPaint);

            }
            
            // Past chapter 5, the box button is drawn with frame 1 while pressed, and its hint,
            // fading like the title hint, sits to its right.
            if (app.UserChapter>5) {
                if (app.ayuda_caja) {
                	final Path p=new Path();
                    p.rLineTo(-app.boton_caja.get(0).getWidth()*0.75f,app.boton_caja.get(0).getHeight()/2);
                    p.rLineTo(app.boton_caja.get(0).getWidth()*0.75f,app.boton_caja.get(0).getHeight()/2);
                    p.rLineTo(0,-app.boton_caja.get(0).getHeight());
        	    	final float arr_inicio=x_caja+app.boton_caja.get(0).getWidth()*1.5f;
                    p.offset(arr_inicio, y_caja);
                    p.setFillType(Path.FillType.WINDING);

                    int alpha_ayudita;
                    if (ayudita_tt<0.5f) alpha_ayudita=(int) (255*ayudita_tt/0.5f);
                    else{
                        if (ayudita_tt<3.5f) alpha_ayudita=255;
                        else alpha_ayudita=(int) (255*(4-ayudita_tt)/0.5f);}
                	ayuditaPaint.setColor(Color.WHITE);
                	ayuditaPaint.setAlpha((int) (0.75f*alpha_ayudita));
                	
                	canvas.drawRect(arr_inicio, y_caja, x_caja+app.boton_caja.get(0).getWidth()*4.5f, y_caja+app.boton_caja.get(0).getHeight(), ayuditaPaint);
                	canvas.drawPath(p, ayuditaPaint);
                	ayuditaPaint.setColor(Color.BLACK);
                	ayuditaPaint.setAlpha(alpha_ayudita);
                    for (int i=0; i<ayuditaStr.length; i++)
                        canvas.drawText(ayuditaStr[i], x_caja+app.boton_caja.get(0).getWidth()*1.5f, y_caja+txsz/2*(i+0.5f), ayuditaPaint); 
                }
                if (pulsa_caja) {
                    canvas.drawBitmap(app.boton_caja.get(1),x_caja,y_caja,backgroundPaint);
                } else {
                    canvas.drawBitmap(app.boton_caja.get(0),x_caja,y_caja,backgroundPaint);
                }
            }
            // The chapter ranking button appears only when the API client is connected and the
            // player has reached this chapter, matching onTouch's hit test.
            if (app.GooglePlayGame.mGoogleApiClient.isConnected()&&app.UserChapter>=app.Chapter) {
                canvas.drawBitmap(app.boton_tablacap.GetBitmap(orientacion), x_rank_cap, y_rank_cap, backgroundPaint);
            }
    	} else {
    		// The under-construction bitmap is centred on the screen, with its text 20 pixels from
    		// the left below it.
    		canvas.drawBitmap(underConstructionBitmap, (scrw-underConstructionBitmap.getWidth())/2, (scrh-underConstructionBitmap.getHeight())/2, backgroundPaint);
    		canvas.drawText(under, 20, (scrh+underConstructionBitmap.getHeight())/2+(int) backgroundPaint.getTextSize()*2, backgroundPaint);
    	}
    		
    }
       
    /**
     * Skips the frame when the surface is not valid; lock and post errors are swallowed, so such a
     * frame is dropped. Scaling the canvas by a real_scale above 1 pairs with the division of
     * touch points in onTouch.
     */
    private void draw() {
        Canvas canvas=null;
        if (holder.getSurface().isValid()) {
            try {
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    canvas=holder.lockCanvas();
                else
                    canvas=holder.lockCanvas();
            }
            catch (Exception e) {}	
            if (canvas!=null) {
                if (app.GEngine.real_scale>1)
                    canvas.scale(app.GEngine.real_scale,app.GEngine.real_scale);
                doDraw(canvas);
                try {
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                            holder.unlockCanvasAndPost(canvas);
                        else
                            holder.unlockCanvasAndPost(canvas);
                }
                catch (Exception e){}
            } 
        }	
    }
    
    
    /**
     * Built in onResume and fed from onTouchEvent.
     */
    private GestureDetector gDetector;
    //INI CÓDIGO PARA EL GESTO

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives the events that the surface listener leaves unconsumed. On an up event after a
		// drag, an offset beyond half the screen commits the move: scrollX below 0 goes to the
		// next chapter (changing 1), otherwise to the previous one (-1). A shorter drag snaps back
		// with ±2. With scrw at 1000, a scrollX of -600 moves on and -300 returns.
		if (ls_ini.acabo) {

			if (MotionEventCompat.getActionMasked(event)==MotionEvent.ACTION_UP) {
				if (scrolling) {
					if (Math.abs(scrollX)>scrw/2) {
					
						if (scrollX<0) {
							NextChapter++; changing=1;
						} else {NextChapter--; changing=-1;}
						// Stops any launch animation, then waits for GameLoop to freeze the old
						// page and raise changing to ±100 before bitmaps_y_todo loads the new
						// chapter on this thread.
						lplaca=-1;
						while (Math.abs(changing)<100);
						bitmaps_y_todo();
					} else {
						if (scrollX<0) changing=2; else  changing=-2;
					}
					return true; 
				}
			}

			// Other events drive the GestureDetector, which turns drags into onScroll calls.
			gDetector.onTouchEvent(event);
			return (super.onTouchEvent(event));
		} else {
			return false;
		}
	}
}
