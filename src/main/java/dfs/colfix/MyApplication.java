/*
 * Keeps the game's shared state in static fields on the Application object, and loads, scales and
 * saves that state. CargaSiNecesario fills in sounds, bitmaps, screen geometry for portrait (index
 * 0) and landscape (index 1), preferences and saved progress. It skips anything already set, so
 * each screen can call it again. Progress goes to datos.dat through saveScore. It is read back by
 * load_score, or parsed from a byte array by loadScoreGamePlay and ranked by betterScoreGamePlay,
 * and all four follow one field order and masking scheme, so a change to one must be made in all.
 * Snapshots go to H.dat, LS.dat and J.dat and are deleted by checkH, checkLS and readJ once read,
 * while a background thread compares a remote version number.
 */
package dfs.colfix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.kuaiyouxi.gamepad.sdk.shell.ShellGlobal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * As an Application subclass, one instance lives for the whole process; onCreate stores it in
 * singleton, and the static fields below keep their values across every activity for as long as
 * the process lives.
 */
public class MyApplication extends Application {
    /**
     * Set at the start of CargaSiNecesario; load_score reads its strings through it, so load_score
     * must not run before CargaSiNecesario has assigned it.
     */
    private Resources res;
    /**
     * Holds the thread most recently started by chekeaupdate; a later call replaces the reference
     * without waiting for or stopping the earlier thread.
     */
    private CheckUpdate checkupdate;

    /**
     * Null until onCreate runs; getInstance returns this same reference.
     */
    public static MyApplication singleton;// static reference to this class

    /**
     * Static game state shared by all screens. Most of these start at 0 and are filled lazily:
     * CargaSiNecesario only reads a resource into a count such as piezas, boosters or max_botones
     * while it is still 0.
     */
    public static int Chapter, UserChapter, UserLevel, TotalChapters, piezas, palos, boosters, especiales, max_botones, ms_freeze,
            mana_inicial, mana_partida, newLevel, nivel, oxidos, gana, llaves, score, i_pnt, j_pnt, i_pal0, j_pal0, i_pal1, j_pal1,
            i_ox, j_ox, pausando, seleccionando_pantalla, transparencia_objetos, big_booster, stars2, stars3, color_copiado,
            piezas_lluvia, piezas_ascensor, paso_ay, boost_que_da, fila_radial, multiplica_puntos, objetivo_random,
            cuantos_antes_boost, es_aqui, min_ascensor, max_ascensor, max_lluvia, min_lluvia, cero_ascensor, gris_ascensor,
            periodo_ascensor, periodo_lluvia, cero_lluvia, gris_lluvia, cumplido_color, txt_color, oscuro_color,
            linea_azul_color, linea_verde_color, linea_naranja_color, color_energia1, color_energia2, audio_opt, music_opt,
            vol_audio, vol_music, col_actual, col_move, col_taladro, pos_taladro, prob_escudo, palo_actual, palo_next,
            pieza_next, booster_next, elimina_booster, ind_pieza, graves_stop, tipo_help, vueltas_ventilador, vueltas_laser,
            vueltas_motosierra;
    /**
     * Sound IDs returned by sp.load; they stay 0 until CargaSiNecesario first builds the
     * SoundPool, and later calls keep the same IDs.
     */
    public static int sp_push, sp_release, sp_placa_launch, sp_placa_drop, sp_toque, sp_fiu, sp_marron, sp_hace3, sp_fall,
            sp_add_booster, sp_perder, sp_ganar, sp_addstar, sp_nomana, sp_tiempo, sp_fin_tiempo, sp_entra_pantalla,
            sp_cancela_pantalla, sp_fin_ventilador, sp_lluvia, sp_ascensor, sp_coge_color, sp_pinta, sp_recoge_color,
            sp_palanca0, sp_palanca1, sp_mas_menos, sp_izq_dch, sp_nomas, sp_mag_mov;
    /**
     * Only color_lluvia (3), donde_lluvia, donde_ascensor, ind_bases and base (6), the *_taladro
     * pairs (2), velocidad_fall and vel_lat (2) and the dist_* tables (1000) exist from class
     * load; the others stay null until assigned, several of them by CargaSiNecesario or the score
     * loaders.
     */
    public static int[] sp_especial, sp_booster, sp_posa, sp_arregla, sp_rompe, sp_no_rompe, color_lluvia = new int[3],
            cumplido_num, color_num, reparados, booster, armario, energia_booster, veces_booster, mana_booster,
            puntos_combinacion, objetivo_num, objetivo_item, donde_lluvia = new int[6], donde_ascensor = new int[6],
            x_escudo, y_escudo, donde_ay, donde_booster, secuencia_boost, secuencia_pieza, secuencia_palo,
            boosters_gastados, ind_bases = new int[6], y_taladro = new int[2], x_taladro = new int[2],
            dist_pieza = new int[1000], dist_palo = new int[1000], dist_boost = new int[1000], base = new int[6],
            velocidad_fall = new int[2], vel_lat = new int[2];
    /**
     * Scores as puntos[chapter][level], 25 levels per chapter, sized TotalChapters by
     * CargaSiNecesario; a level is also named elsewhere by the single index chapter*25+level, as
     * donde_ay does.
     */
    public static int[][] puntos;
    /**
     * Milliseconds since the epoch at the last saveScore or score load; betterScoreGamePlay
     * compares it with the stamp in incoming data.
     */
    public static long datestamp;
    /**
     * ERRORsalvandodatos is set true by failures in saveScore and betterScoreGamePlay and is never
     * cleared in this class.
     */
    public static boolean ERRORsalvandodatos, hay_update, lluvia, fijo_lluvia, fijo_ascensor, ascensor, jugo_ya, jugando,
            jugando2, cayo, oxidando, graveando, combinando, radial_on, pintando, pal_moviendo, changing_activity, ya_saved,
            cuenta_atras, taladro_on, checkea_ascensor, normal_ascensor, normal_lluvia, subiendo, pal_elegido,
            checkea_magnet, magnetizando, ayuda_caja, ayuda_quest, ayuda_title, ayuda_conecta, casco_on, loaded, ver_next,
            chk_cumplido, ask_rate, laser_on, motosierra_on, ventilador_on, first_home;
    public static boolean[] boost_escudo, ay, esp_escudo;
    public static Efecto[] mov_boton;
    /**
     * Per-game timers and booster energy levels; readJ restores them from J.dat.
     */
    public static float desv_level, ox_level, elboost_lev, tiempo, cronometro, contador_cronometro, mana_ventilador,
            mana_laser, mana_motosierra, segundos, h_vent_rect;
    /**
     * Two-element arrays hold a portrait value at [0] and a landscape value at [1]. Portrait
     * horizontal values are scaled by scaleWidth and landscape ones by scaleHeight, because the
     * axes swap. x_arc and y_arc hold 360 arc offsets.
     */
    public static float[] factorX = new float[2], factorY = new float[2], gravedad = new float[2],
            vel_taladro = new float[2], velocidad_caida = new float[2], min_ac_vs = new float[2], min_fall = new float[2],
            x_pantalla = new float[2], y_pantalla = new float[2], r_pantalla = new float[2], w_pantalla = new float[2],
            h_pantalla = new float[2], b_pantalla = new float[2], x_arc = new float[360], y_arc = new float[360];
    public static Path path_pintura, path_magnet;
    public static Graficos GEngine;
    public static SoundPool sp;
    public static MediaPlayer GameMusic, Musica;
    public static String Author, Thanks, link_not, msg_wind;
    public static String[] msg_not;
    public static NinePatch ajugar9;
    /**
     * p_ascensor[column][slot]: slot 0 sits two rows below the board and slot 1 one row below, as
     * laid out in CargaSiNecesario.
     */
    public static Coordenada[][] p_ascensor = new Coordenada[6][2];
    /**
     * mapa[column 0..5][row 0..11]; row 0 is at the bottom of the play area and rows climb upward.
     */
    public static Coordenada[][] mapa = new Coordenada[6][12];
    public static Coordenada pieza_actual;
    public static Bitmap star, quest_mini, crop_fig;
    public static List<Bitmap> base_fig, obj_fig, boton_audio, boton_music, boton_conectar, boton_games, boton_ayuda,
            boton_quest, boton_caja, boosterbut;
    public static List<Info_Comb> lista_comb;
    public static List<Integer> qox_i, qox_j, comb_i, comb_j, comb_x, comb_y, comb_b, botones_booster;
    public static List<Efecto> comb_ef;
    public static List<Coordenada> piezas_graves;
    public Animacion boton_jugar, boton_jugarm, boton_cancelar, boton_vv, boton_tablacap, boton_si;
    public Animacion boosterfig, especialfig, escudo;
    public Animacion[] pieza_g, pieza_desv, palo, mag_mov = new Animacion[2];
    /**
     * Restored by the score loaders from two masked longs; saveScore builds both longs from
     * datestamp, so after a load both dates equal the last save time.
     */
    public static Date llave_gastada, llave_rellenada;
    /**
     * Indexed [button or special][orientation], with orientation 0 portrait and 1 landscape.
     */
    public static RectF[][] booster_Rect, especial_Rect;
    /**
     * LinkedList so entries can be added and removed cheaply while broken pieces animate.
     */
    public static List<PiezaRota> listaPiezasRotas = new LinkedList<PiezaRota>();
    public static float[] wsep = new float[2], hsep = new float[2], y_booster = new float[2], p_b = new float[2];
    public static float[][] pos_bases = new float[6][2];
    public static float[] w_bot = new float[2], w_boost = new float[2], h_bot = new float[2], h_boost = new float[2];
    public GGame GooglePlayGame;

    /**
     * Float data handed unchanged to GEngine.CargaPath to build path_pintura; its layout is
     * whatever CargaPath reads.
     */
    public static float[] float_path_pintura = new float[]{6.000f, 38.761f, 15.402f, 65.613f, -616.598f, 3.000f, 50.062f, -619.062f, 46.562f, -617.312f, 45.665f, -615.052f, 2.000f, 44.688f, -607.500f, 44.815f, -598.618f, 3.000f, 44.312f, -589.688f, 43.750f, -585.500f, 43.305f, -578.433f, 2.000f, 43.375f, -573.250f, 48.388f, -571.909f, 3.000f, 52.812f, -571.750f, 57.875f, -572.125f, 59.747f, -572.057f, 3.000f, 65.125f, -605.562f, 62.812f, -589.000f, 65.613f, -616.598f};

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * before any app code uses them; the shell SDK receives the base context right after super has
     * attached it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ShellGlobal.gameAttachBaseContext(base, this);
        MultiDex.install(this);
    }

    /**
     * GEngine is created here once per process; CargaSiNecesario depends on it (check_right,
     * CargaListaBmp, CargaBitmap), and Android runs onCreate before any activity can call that.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ShellGlobal.gameOnCreate(this);
        singleton=this;

        GEngine = new Graficos(this);
    }

    public static MyApplication getInstance() {
        return singleton;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Writes options and help flags to the "game_prefs" file; the keys match the ones
     * CargaSiNecesario reads back. GooglePlayGame and ay must be non-null, which CargaSiNecesario
     * ensures, otherwise this throws. apply() writes to disk asynchronously.
     */
    public void savePreferences()
    {
        SharedPreferences.Editor editor=getSharedPreferences("game_prefs",MODE_PRIVATE).edit();
        editor.putInt("audio_opt",MyApplication.audio_opt);
        editor.putInt("music_opt",MyApplication.music_opt);
        editor.putInt("newLevel",MyApplication.newLevel);
        // One key per help flag, "ayuda0", "ayuda1" and so on, so the count follows the length of
        // ay.
        for (int i=0;i<ay.length;i++)
            editor.putBoolean("ayuda"+String.valueOf(i),MyApplication.ay[i]);
        editor.putBoolean("ayuda_caja",MyApplication.ayuda_caja);
        editor.putBoolean("ayuda_quest",MyApplication.ayuda_quest);
        editor.putBoolean("ayuda_title",MyApplication.ayuda_title);
        editor.putBoolean("ayuda_conecta",MyApplication.ayuda_conecta);
        editor.putBoolean("auto_connect",GooglePlayGame.mAutoStartSignIn);
        editor.putBoolean("ask_rate",MyApplication.ask_rate);
        editor.apply();
    }

    /**
     * Writes progress to datos.dat when dat is 0 and to datos_2.dat otherwise. Most ints are
     * masked with XORs, offsets or bytes of the Author and Thanks strings, and control ints are
     * mixed in. load_score and loadScoreGamePlay undo these steps in exactly this order, so any
     * change here must be mirrored there.
     */
    public void saveScore (int dat)
    {
        try {
            File ficheroDatos;
            if (dat==0) ficheroDatos = new File(getFilesDir(), "datos.dat");
            else ficheroDatos = new File(getFilesDir(), "datos_2.dat");

            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ficheroDatos));
            try {

            // Stored plain; loadScoreGamePlay reads it back into Chapter, while load_score skips
            // it.
            dos.writeInt(Chapter);
            // No loader here reads this int back; they read it and discard it.
            dos.writeInt(UserChapter^(Chapter+13));
            // Loaders subtract 68 and then XOR with 0x4C; for UserChapter 3: 3^0x4C = 79, plus 68
            // gives 147, and 147-68 = 79, 79^0x4C = 3.
            dos.writeInt((UserChapter^0x4C)+68);
            // Skipped by every loader here, like the second int.
            dos.writeInt(UserChapter^UserLevel^0x37);
            // Same scheme with 0x4F and 65; UserLevel 10 gives 10^0x4F = 69, plus 65 = 134, and
            // reading back gives (134-65)^0x4F = 10.
            dos.writeInt((UserLevel^0x4F)+65);
            dos.writeInt(MyApplication.mana_inicial);
            // Loaders recover the chapter count by XOR with the UserLevel they have just decoded,
            // so UserLevel must stay before this field.
            dos.writeInt((TotalChapters^UserLevel));
            // Count of booster entries written below; loaders use it as num_b to know how many to
            // read.
            dos.writeInt(boosters);

            // k runs 2..11 and then cycles through 0..11, so both strings must have at least 12
            // bytes; a shorter one throws an index exception, which sets ERRORsalvandodatos.
            byte[] b = Author.getBytes();// bytes del autor y de los agradecimientos para cifrar los valores
            byte[] c = Thanks.getBytes();
            int k=2;

            // Writes all 25 levels of every chapter; the loaders read back nCap chapters, the
            // count stored above.
            for (int i=0;i<TotalChapters;i++)
                for (int j=0;j<25;j++)
                {
                    // Example: puntos 100, c[k] 5, b[k] 10 gives (100^5)+10 = 107; loaders compute
                    // (107-10)^5 = 100.
                    dos.writeInt((puntos[i][j]^c[k])+b[k]);
                    // Example: j=3, puntos 7 gives 3^0x41^7 = 69; the loader checks 69^7 == 3^0x41
                    // and rejects the data when they differ.
                    if (j==3 || j==11 || j==19) dos.writeInt(j^0x41^puntos[i][j]);// valor de control
                    k++;
                    if (k==12) k=0;
                    // Booster counts are placed inside the score stream, right after chapter 1
                    // level 11, and keep using the same rolling k; with fewer than two chapters
                    // none are written, and the loaders use the same condition.
                    if (i==1 && j==11)
                        for (int h=0;h<boosters;h++)
                        {
                            dos.writeInt((booster[h]^c[k])+b[k]);
                            // Control ints follow booster entries 1 and 4 only, checked against
                            // h^0x59 on read.
                            if (h==1 || h==4) dos.writeInt(h^0x59^booster[h]);// valor de control
                            k++;
                            if (k==12) k=0;
                        }
                }

            // Always writes max_botones ints: the button list padded with -1, which the loaders
            // drop; entries past max_botones are not written.
            for (int i=0;i<max_botones;i++)
                if (i<botones_booster.size()) dos.writeInt (botones_booster.get(i));
                else dos.writeInt(-1);
            // The save time becomes the new datestamp; betterScoreGamePlay later compares other
            // data against it.
            datestamp=Calendar.getInstance().getTime().getTime();
            // Masked with mana_inicial+10, which the loaders have already read by then; mana 40
            // means XOR with 50.
            dos.writeInt(llaves^(mana_inicial+10));
            // Both masked longs are built from datestamp; the loaders turn them into llave_gastada
            // and llave_rellenada.
            dos.writeLong(datestamp^(long)0x104585a);
            dos.writeLong(datestamp^(long)0x17e6a62);
            dos.writeLong(datestamp);
            // The armario block restarts k at 0, unlike the score block; the loaders do the same.
            k=0;
            // Written last, so files without this block still load; the loaders only read it while
            // bytes remain.
            for (int i=0;i<boosters;i++)
            {
                dos.writeInt((armario[i]^c[k])+b[k]);
                if (i==1 || i==4) dos.writeInt(i^0x59^armario[i]);// valor de control
                k++;
                if (k==12) k=0;
            }
            } finally {
                // Closes the stream on both success and failure, before the outer catch handles
                // any error.
                dos.close();
            }

        }
        catch (Exception e) {
            // Write errors and bad key strings are not rethrown; callers must check
            // ERRORsalvandodatos to learn of them.
            ERRORsalvandodatos=true;
        }
    }

    /**
     * Returns the raw bytes of datos.dat in the layout saveScore writes and loadScoreGamePlay
     * parses; a missing or unreadable file gives an empty array, which loadScoreGamePlay rejects
     * when its first readInt hits the end.
     */
    public byte[] retrieveScore () {
        try {
            File ficheroDatos=new File(getFilesDir(),"datos.dat");
            DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));
            byte[] bytes = new byte[(int) ficheroDatos.length()];
            dis.readFully(bytes);
            dis.close();
            return bytes;
        }
        catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Parses data in saveScore's layout and overwrites the in-memory progress. It returns false
     * when the chapter or booster count is too large, a control int fails, or the data ends early.
     * Fields parsed before a failure keep their new values. Nothing is written to datos.dat here;
     * saveScore must be called to persist the result.
     */
    public boolean loadScoreGamePlay(byte [] datos) {
        try {
            DataInputStream achu = new DataInputStream(new ByteArrayInputStream(datos));
            Chapter = achu.readInt();
            // Second and fourth ints are discarded, matching load_score.
            achu.readInt();
            UserChapter = achu.readInt()-68;
            UserChapter = UserChapter^0x4C;
            achu.readInt();
            // Subtraction binds tighter than XOR in Java, so this is (value-65)^0x4F, the inverse
            // of saveScore.
            UserLevel = achu.readInt()-65^0x4F;
            MyApplication.mana_inicial=achu.readInt();
            int nCap=achu.readInt()^UserLevel;
            // Rejects data with more chapters than puntos has rows, before any row is written.
            if (nCap>TotalChapters) return false;
            int num_b=achu.readInt();
            // Likewise rejects more booster entries than the local booster array holds.
            if (num_b>boosters) return false;

            byte[] b = Author.getBytes();
            byte[] c = Thanks.getBytes();
            int k=2;

            for (int i=0;i<nCap;i++)
                for (int j=0;j<25;j++)
                {
                    // Inverse of the write step: subtract b[k], then XOR with c[k], with k
                    // following the same rolling sequence as saveScore.
                    puntos[i][j]=(achu.readInt()-b[k])^c[k];
                    if (j==3 || j==11 || j==19)
                    {
                        int check=achu.readInt();
                        check=check^puntos[i][j];
                        // A mismatch aborts with false; scores read before it stay in puntos.
                        if (check!=(j^0x41)) return false;
                    }
                    k++;
                    if (k==12) k=0;
                    if (i==1 && j==11)
                        for (int h=0;h<num_b;h++)
                        {
                            booster[h]=(achu.readInt()-b[k])^c[k];
                            if (h==1 || h==4)
                            {
                                int check=achu.readInt();
                                check=check^booster[h];
                                // Same control for booster entries 1 and 4.
                                if (check!=(h^0x59)) return false;
                            }
                            k++;
                            if (k==12) k=0;
                        }
                }
            // botones_booster is replaced only after every score and booster passes its check.
            botones_booster=new LinkedList<Integer>();
            for (int i=0;i<max_botones;i++)
            {
                int aux=achu.readInt();
                if (aux>-1) botones_booster.add(aux);
            }

            // The keys and dates block may be absent in shorter data; llaves and the dates then
            // keep their current values.
            if (achu.available()>0)
            {
                llaves=(achu.readInt()^(mana_inicial+10));
                llave_gastada=new Date(achu.readLong()^(long)0x104585a);
                llave_rellenada=new Date(achu.readLong()^(long)0x17e6a62);
                datestamp=achu.readLong();
                // armario is read only when bytes remain after the dates, so data without that
                // block still loads.
                if (achu.available()>0)
                {
                    k=0;
                    for (int i=0;i<num_b;i++)
                    {
                        armario[i]=(achu.readInt()-b[k])^c[k];
                        if (i==1 || i==4)
                        {
                            int check=achu.readInt();
                            check=check^armario[i];
                            if (check!=(i^0x59)) return false;
                        }
                        k++;
                        if (k==12) k=0;
                    }
                }
            }
            // las ayudas de niveles ya superados no se vuelven a mostrar
            for (int i=0;i<TotalChapters;i++)
                for (int j=0;j<15;j++)
                    for (int l=0;l<donde_ay.length;l++)
                        if (donde_ay[l]==i*25+j && puntos[i][j]>0) ay[l]=false;

            // Past chapter 2 the rating prompt flag is cleared, and the next line stores it in
            // preferences.
            if (UserChapter>2) MyApplication.ask_rate=false;

            // Needs GooglePlayGame to exist, since savePreferences reads its sign-in flag.
            savePreferences();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    // Compara los datos recibidos con los locales: true si los recibidos tienen más maná o, con el mismo, son más recientes
    public boolean betterScoreGamePlay(byte [] datos)
    {
        try {
            DataInputStream achu = new DataInputStream(new ByteArrayInputStream(datos));
            achu.readInt();
            achu.readInt();
            achu.readInt();
            achu.readInt();
            // Same precedence as in loadScoreGamePlay: (value-65)^0x4F.
            int UserLevel2=(achu.readInt()-65^0x4F);
            int mana2=achu.readInt();
            // The chapter count needs UserLevel2 to unmask it, just as the loaders need UserLevel.
            int nCap=UserLevel2^achu.readInt();
            int num_b=achu.readInt();

            Author.getBytes();
            Thanks.getBytes();
            int k=2;

            // Steps through the same interleaved layout as saveScore, control ints and booster
            // block included, so the reader lands on the button list and the tail.
            for (int i=0;i<nCap;i++)
                for (int j=0;j<25;j++)
                {
                    achu.readInt();
                    if (j==3 || j==11 || j==19) achu.readInt();
                    k++;
                    if (k==12) k=0;
                    if (i==1 && j==11)
                        for (int h=0;h<num_b;h++)
                        {
                            achu.readInt();
                            if (h==1 || h==4) achu.readInt();
                            k++;
                            if (k==12) k=0;
                        }
                }
            // The button list is always max_botones ints long, so local max_botones must match the
            // writer's.
            for (int i=0;i<max_botones;i++)
                achu.readInt();
            if (achu.available()>0)
            {
                achu.readInt();
                achu.readLong();
                achu.readLong();
                long datestamp2=achu.readLong();
                // Example: local mana 40; incoming 50 gives true, incoming 30 gives false, and
                // incoming 40 gives true only if its stamp is later than datestamp.
                if (mana2==mana_inicial) return datestamp2>datestamp;
                return mana2>mana_inicial;
            }
            return false;
        }
        catch (Exception e) {
            ERRORsalvandodatos=true;
            return false;
        }
    }

    /**
     * Background check of a remote version number; its only output is the static hay_update flag,
     * read by other code after the thread finishes.
     */
    private class CheckUpdate extends Thread {
        @Override
        public void run() {
            try {
                URL url=new URL("http://updates.example/app/currentversion.txt");
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                try {
                urlConnection.connect();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The returned length is not used; the body is read with a single read call
                    // below.
                    urlConnection.getContentLength();
                    InputStream inputStream = urlConnection.getInputStream();
                    // At most 10 bytes are read, and only what the first read call returns.
                    byte[] buffer = new byte[10];
                    int leidos=inputStream.read(buffer);
                    inputStream.close();
                    // An empty body makes read return -1, so this array size is negative; the
                    // exception ends in the catch, which sets hay_update to false.
                    byte[] buff2=new byte[leidos];
                    for (int i=0;i<leidos;i++) buff2[i]=buffer[i];
                    String s=new String(buff2);

                    // The text must be digits only; whitespace or a newline makes parseInt throw,
                    // which also sets hay_update to false.
                    int version=Integer.parseInt(s);
                    // Only sets the flag true; a reply of 25 or less on HTTP 200 leaves hay_update
                    // as it was.
                    if (version>25) hay_update=true;
                }
                else
                {
                    hay_update=false;
                }
                } finally {
                    urlConnection.disconnect();
                }
            }
            catch (Exception e) {
                hay_update=false;
            }
            this.interrupt();
        }
    }

    // Convierte los caracteres acentuados de UTF-8 a su código de un byte (CP437)
    public byte[] GetByteArrayASCII(String s) {
        byte[] b = s.getBytes();
        List<Byte> l=new LinkedList<Byte>();
        for (int i=0;i<b.length;i++)
        {
            if (b[i]<0)
            {
                switch (b[i])
                {
                    case -61:break;// primer byte de UTF-8, no se añade
                    case -96:
                        l.add((byte)-123);//à
                        break;
                    case -94:
                        l.add((byte)-125);//â
                        break;
                    case -89:
                        l.add((byte)-121);//ç
                        break;
                    case -87:
                        l.add((byte)-126);//é
                        break;
                    case -85:
                        l.add((byte)-119);//ë
                        break;
                    case -82:
                        l.add((byte)-116);//î
                        break;
                    case -65:
                        l.add((byte)-104);//ÿ
                        break;
                    case -92:
                        l.add((byte)-124);//ä
                        break;
                    case -91:
                        l.add((byte)-122);//å
                        break;

                    // Other negative bytes are copied unchanged, so characters outside the table
                    // keep their multi-byte UTF-8 form.
                    default:l.add(b[i]);
                }
            }else l.add(b[i]);
        }
        // Copies the list into an array of exactly the kept length.
        byte[] p=new byte[l.size()];
        for (int i=0;i<p.length;i++) p[i]=l.get(i);
        return p;
    }

    /**
     * Replaces Musica with a new looping player for the given raw resource and starts it.
     * music_opt 0 means volume 1, any other value volume 0, so playback starts even when muted.
     */
    public void CargaMusica (int archivo) {
        Musica = MediaPlayer.create(this, archivo);
        Musica.setLooping(true);
        if (music_opt==0) vol_music=1;
        else vol_music=0;
        Musica.setVolume(vol_music, vol_music);
        Musica.start();
    }

    /**
     * Loads or refreshes everything a screen needs. Counts, sounds, bitmaps, animations and
     * rectangles are built only while still 0 or null, so repeat calls are cheap. Preferences,
     * saved progress, scale factors and layout values are read again each time. arguendo 0 starts
     * the home music and builds the board coordinates, 2 builds the board without starting music,
     * and other values do neither.
     */
    public void CargaSiNecesario (int arguendo) {
        // Assigned before load_score runs further down, which needs it.
        res=getApplicationContext().getResources();

        // A value of 0 doubles as "not loaded", so a resource that is itself 0 is fetched again on
        // every call.
        if (ms_freeze==0) ms_freeze = res.getInteger(R.integer.millisecond_to_freeze);
        if (piezas==0) piezas = res.getInteger(R.integer.piezas);
        if (palos==0) palos = res.getInteger(R.integer.palos);

        if (boosters==0) boosters = res.getInteger(R.integer.boosters);
        if (especiales==0) especiales = res.getInteger(R.integer.especiales);
        if (max_botones==0) max_botones = res.getInteger(R.integer.max_botones_boosters);
        // These arrays and the Author and Thanks strings are reloaded on every call; the score
        // masking in saveScore and the loaders depends on the two strings.
        mana_booster = res.getIntArray(R.array.mana_por_booster);
        puntos_combinacion = res.getIntArray(R.array.puntos_por_combinacion);
        if (TotalChapters==0) TotalChapters = res.getInteger(R.integer.capitulos);
        Author = res.getString(R.string.author);
        Thanks = res.getString(R.string.thanks);
        // The SoundPool and all sample IDs are made once per process; later calls reuse them.
        if (sp == null) {
            // API 21 and later use the builder with game usage and 25 streams; older devices get
            // the legacy constructor with 8 streams.
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes attr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                sp = new SoundPool.Builder().setMaxStreams(25).setAudioAttributes(attr).build();
            } else {
                sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
            }
            sp_push = sp.load(this, R.raw.push, 1);
            sp_release = sp.load(this, R.raw.release, 1);
            sp_placa_launch = sp.load(this, R.raw.suelta, 1);
            sp_placa_drop = sp.load(this, R.raw.cae, 1);
            sp_toque = sp.load(this, R.raw.toque, 1);
            sp_fiu = sp.load(this, R.raw.fiu, 1);
            sp_marron = sp.load(this, R.raw.marron, 1);
            sp_hace3 = sp.load(this, R.raw.hace3, 1);
            sp_fall = sp.load(this, R.raw.fall, 1);
            sp_posa = new int[2];
            sp_posa[0] = sp.load(this, R.raw.posa1, 1);
            sp_posa[1] = sp.load(this, R.raw.posa2, 1);
            sp_arregla = new int[2];
            sp_arregla[0] = sp.load(this, R.raw.arregla, 1);
            sp_arregla[1] = sp.load(this, R.raw.arreglab, 1);
            sp_add_booster = sp.load(this, R.raw.booster_add, 1);
            sp_booster = new int[boosters];
            for (int i = 0; i < boosters; i++) {
                // Looks up raw resources named basename+index; getIdentifier returns 0 for a
                // missing one, and that slot's sound ID then stays 0.
                int recursobooster = res.getIdentifier(res.getString(R.string.sonido_booster_basename) + String.valueOf(i), "raw", getPackageName());
                if (recursobooster != 0) sp_booster[i] = sp.load(this, recursobooster, 1);
            }
            sp_especial = new int[especiales];
            for (int i = 0; i < especiales; i++) {
                int recursoespecial = res.getIdentifier(res.getString(R.string.sonido_especial_basename) + String.valueOf(i), "raw", getPackageName());
                if (recursoespecial != 0) sp_especial[i] = sp.load(this, recursoespecial, 1);
            }
            sp_perder = sp.load(this, R.raw.perder, 1);
            sp_ganar = sp.load(this, R.raw.ganar, 1);
            sp_addstar = sp.load(this, R.raw.addstars, 1);
            sp_nomana = sp.load(this, R.raw.nomana, 1);
            sp_tiempo = sp.load(this, R.raw.alarma_tiempo, 1);
            sp_fin_tiempo = sp.load(this, R.raw.fin_tiempo, 1);
            sp_rompe = new int[2];
            sp_rompe[0] = sp.load(this, R.raw.romper1, 1);
            sp_rompe[1] = sp.load(this, R.raw.romper2, 1);
            sp_no_rompe = new int[2];
            sp_no_rompe[0] = sp.load(this, R.raw.no_rompe1, 1);
            sp_no_rompe[1] = sp.load(this, R.raw.no_rompe1, 1);
            sp_entra_pantalla = sp.load(this, R.raw.selec_pantalla, 1);
            sp_cancela_pantalla = sp.load(this, R.raw.cancela_pantalla, 1);
            sp_fin_ventilador = sp.load(this, R.raw.fin_ventilador, 1);
            sp_lluvia = sp.load(this, R.raw.lluvia, 1);
            sp_ascensor = sp.load(this, R.raw.subiendo, 1);
            sp_coge_color = sp.load(this, R.raw.coge_color, 1);
            sp_pinta = sp.load(this, R.raw.pintar, 1);
            sp_recoge_color = sp.load(this, R.raw.recoge_color, 1);
            sp_palanca0 = sp.load(this, R.raw.sp_palanca0, 1);
            sp_palanca1 = sp.load(this, R.raw.sp_palanca1, 1);
            sp_mas_menos = sp.load(this, R.raw.mas_menos, 1);
            sp_izq_dch = sp.load(this, R.raw.izq_dcha, 1);
            sp_nomas = sp.load(this, R.raw.nomas, 1);
            sp_mag_mov = sp.load(this, R.raw.mov_magnet, 1);
        }
        // ay is sized from donde_ay only on first use; the flags themselves are reloaded from
        // preferences just below.
        donde_ay = res.getIntArray(R.array.ayudante_donde);
        if (ay == null) ay = new boolean[donde_ay.length];
        // Created once; savePreferences dereferences it, so it must exist before any save of
        // preferences.
        if (GooglePlayGame==null) GooglePlayGame = new GGame(this);
        SharedPreferences preferencias=getSharedPreferences("game_prefs",MODE_PRIVATE);
        // A missing key yields 0 for the audio options, which turns sound on, and true for each
        // help flag and for ask_rate.
        MyApplication.audio_opt=preferencias.getInt("audio_opt",0);
        MyApplication.music_opt=preferencias.getInt("music_opt",0);
        ask_rate=preferencias.getBoolean("ask_rate",true);
        for (int i=0;i<ay.length;i++)
            ay[i]=preferencias.getBoolean("ayuda"+String.valueOf(i),true);
        ayuda_caja=preferencias.getBoolean("ayuda_caja",true);
        ayuda_quest=preferencias.getBoolean("ayuda_quest",true);
        ayuda_title=preferencias.getBoolean("ayuda_title",true);
        ayuda_conecta=preferencias.getBoolean("ayuda_conecta",true);

        // These arrays must exist before load_score, which writes into puntos, booster and
        // armario.
        if (puntos==null) puntos = new int[TotalChapters][25];
        if (booster==null) booster = new int[boosters];

        if (armario==null) armario=new int[boosters];
        if (boost_escudo == null) boost_escudo = new boolean[boosters];
        if (esp_escudo == null) esp_escudo = new boolean[especiales];


        // When datos.dat is missing or fails a read, progress falls back to chapter 1, level 0, no
        // buttons and no mana.
        if (!load_score(0))
        { // cargo info de usuario por defecto
            UserChapter = 1;
            UserLevel = 0;
            botones_booster=new LinkedList<Integer>();
            mana_inicial=0;
        }
        // Colors load only while 0; a color resource equal to 0 would be looked up on every call.
        if (txt_color==0) txt_color = ContextCompat.getColor(this, R.color.textoNiveles);
        if (cumplido_color==0) cumplido_color = ContextCompat.getColor(this, R.color.textoObjetivoCumplido);
        if (linea_azul_color==0) linea_azul_color = ContextCompat.getColor(this, R.color.azul_linea_pieza);
        if (linea_verde_color==0) linea_verde_color = ContextCompat.getColor(this, R.color.verde_linea_pieza);
        if (linea_naranja_color==0) linea_naranja_color = ContextCompat.getColor(this, R.color.naranja_linea_pieza);
        if (oscuro_color==0) oscuro_color = ContextCompat.getColor(this, R.color.colorOscurecer);
        if (color_energia1==0) color_energia1 = ContextCompat.getColor(this, R.color.color_energia1);
        if (color_energia2==0) color_energia2 = ContextCompat.getColor(this, R.color.color_energia2);

        if (color_lluvia[0]==0) color_lluvia[0] = ContextCompat.getColor(this, R.color.color_lluvia1);
        if (color_lluvia[1]==0) color_lluvia[1] = ContextCompat.getColor(this, R.color.color_lluvia2);
        if (color_lluvia[2]==0) color_lluvia[2] = ContextCompat.getColor(this, R.color.color_lluvia3);
        if (Info_Comb.color_puntos==null) Info_Comb.color_puntos = res.getIntArray(R.array.colores_puntos);
        // The home track player is created once and then only has its volume set; it starts only
        // when arguendo is 0.
        if (Musica == null) {
            Musica = MediaPlayer.create(this, R.raw.home);
            Musica.setLooping(true);
        }
        if (music_opt==0) vol_music=1;
        else vol_music=0;

        Musica.setVolume(vol_music, vol_music);
        if (arguendo==0) Musica.start();
        // Same rule as music: audio_opt 0 gives sound volume 1, any other value gives 0.
        if (audio_opt==0) vol_audio=1;
        else vol_audio=0;

        // check_right must run before the dimensions and scale factors are read. Portrait uses
        // (scaleWidth, scaleHeight) and landscape swaps them: with scaleWidth 1.5 and scaleHeight
        // 2, factorX becomes {1.5, 2} and factorY {2, 1.5}.
        GEngine.check_right();
        float w_actual = GEngine.w_actual;
        float h_actual = GEngine.h_actual;
        float scaleWidth = GEngine.scaleWidth;
        float scaleHeight = GEngine.scaleHeight;
        factorX[0] = scaleWidth;
        factorY[0] = scaleHeight;
        factorX[1] = scaleHeight;
        factorY[1] = scaleWidth;

        if (boton_jugar == null) {
            boton_jugar = new Animacion(this, res.getString(R.string.j_boton), res.getDimension(R.dimen.w_j_boton));
        }
        if (boton_jugarm == null) {
            boton_jugarm = new Animacion(this, res.getString(R.string.jm_boton));
        }
        if (boton_cancelar == null) {  // EL NO O ATRAS DE LOS QUES
            boton_cancelar = new Animacion(this, res.getString(R.string.x_boton));
        }
        if (boton_si == null) {  // EL SI DE LOS QUES
            boton_si = new Animacion(this, res.getString(R.string.boton_si));
        }
        if (boton_vv == null) {
            boton_vv = new Animacion(this, res.getString(R.string.boton_v));
        }
        if (boton_audio==null) {
            boton_audio = GEngine.CargaListaBmp(R.mipmap.botonaudio, res.getDimension(R.dimen.w_audiob));
        }
        if (boton_music==null) {
            boton_music = GEngine.CargaListaBmp(R.mipmap.botonmusic, res.getDimension(R.dimen.w_audiob));
        }
        if (boton_conectar==null) {
            boton_conectar = GEngine.CargaListaBmp(R.mipmap.botonconectar, res.getDimension(R.dimen.w_audiob));
        }
        if (boton_games==null) {
            boton_games = GEngine.CargaListaBmp(R.mipmap.botongames, res.getDimension(R.dimen.w_audiob));
        }
        if (boton_tablacap==null) {
            boton_tablacap = new Animacion(this, res.getString(R.string.boton_tablacap_basename));
        }
        if (boton_ayuda==null) {
            boton_ayuda = GEngine.CargaListaBmp(R.mipmap.botonayuda, res.getDimension(R.dimen.w_audiob));
        }
        if (boton_caja==null) {
            boton_caja = GEngine.CargaListaBmp(R.mipmap.caja_herramientas, res.getDimension(R.dimen.w_caja));
        }
        if (boton_quest==null) {
            boton_quest = GEngine.CargaListaBmp(R.mipmap.botonquestmulti, res.getDimension(R.dimen.w_audiob));
        }
        if (star == null) star = GEngine.CargaBitmap(R.mipmap.star);
        if (quest_mini == null) quest_mini = GEngine.CargaBitmap(R.mipmap.quest_label);
        if (base_fig == null) base_fig = GEngine.CargaListaBmp(R.mipmap.bases, res.getDimension(R.dimen.w_piezas));
        if (obj_fig == null) obj_fig = GEngine.CargaListaBmp(R.mipmap.objetivos, res.getDimension(R.dimen.w_objetivos));
        if (ajugar9 == null) ajugar9 = GEngine.NineScaledPort(R.mipmap.ajugarqn9);
        // Arrays of animations are allocated here and filled in the loops below; pieza_g must be
        // filled before the board layout, which reads pieza_g[0].
        if (pieza_desv==null) pieza_desv=new Animacion[piezas];
        if (palo==null) palo=new Animacion[palos];
        if (pieza_g==null) pieza_g=new Animacion[piezas];
        if (mag_mov==null) mag_mov=new Animacion[2];

        // One resource value scaled both ways, as with the other per-orientation pairs.
        y_booster[0] = res.getDimension(R.dimen.y_booster) * scaleHeight;
        y_booster[1] = res.getDimension(R.dimen.y_booster) * scaleWidth;

        // especial_Rect gets especiales rows, and indexes up to 6 are written below, so especiales
        // must be at least 7.
        if (booster_Rect==null) booster_Rect=new RectF[max_botones][2];
        if (especial_Rect==null) especial_Rect=new RectF[especiales][2];

        for (int i = 0; i < piezas; i++) {
            if (pieza_desv[i]==null) pieza_desv[i]=new Animacion(this,res.getString(R.string.pieza_desv_basename) + String.valueOf(i),res.getDimension(R.dimen.w_piezas),2);
            if (pieza_g[i]==null) pieza_g[i]=new Animacion(this,res.getString(R.string.pieza_a_gris_basename) + String.valueOf(i),res.getDimension(R.dimen.w_piezas));
        }
        if (energia_booster==null) energia_booster=res.getIntArray(R.array.mana_por_booster);
        if (veces_booster==null) veces_booster=res.getIntArray(R.array.veces_booster);
        for (int i = 0; i < palos; i++) {
            if (palo[i]==null) palo[i]=new Animacion(this,res.getString(R.string.palo_basename) + String.valueOf(i), res.getDimension(R.dimen.w_palo));
        }
        for (int i = 0; i < 2; i++)
            if (mag_mov[i]==null) mag_mov[i]=new Animacion(this,res.getString(R.string.magnet_name) + String.valueOf(i), res.getDimension(R.dimen.w_magnet));
        if (boosterbut==null) boosterbut = GEngine.CargaListaBmp(R.mipmap.boosterbut, res.getDimension(R.dimen.w_booster_button));

        if (boosterfig==null) boosterfig=new Animacion(this,res.getString(R.string.booster_basename),res.getDimension(R.dimen.w_booster));
        if (especialfig==null) especialfig=new Animacion(this,res.getString(R.string.especial_basename),res.getDimension(R.dimen.w_booster));
        if (escudo==null) escudo=new Animacion(this,res.getString(R.string.escudo_name),res.getDimension(R.dimen.w_escudo));
        // getIntArray returns a new array on each call, so scaling happens once per call. The
        // compound assignment truncates to int: 15 * 1.5 = 22.5 is stored as 22. Both arrays need
        // at least piezas entries.
        x_escudo= res.getIntArray(R.array.x_escudo);
        y_escudo=res.getIntArray(R.array.y_escudo);
        for (int i=0;i<piezas;i++)
        {
            x_escudo[i] *= scaleWidth;
            y_escudo[i] *= scaleHeight;
        }

        // Loaded once, while still 0.0f.
        if (h_vent_rect==0.0f) h_vent_rect=res.getDimension(R.dimen.h_vent_rect) * scaleHeight;

        if (crop_fig==null) crop_fig = GEngine.CargaBitmap(R.mipmap.crop);
        // r_pantalla and b_pantalla are the right and bottom edges of the play area. Landscape
        // uses the land position dimensions with the scale factors swapped.
        x_pantalla[0] = res.getDimension(R.dimen.x_pant_port) * scaleWidth;
        y_pantalla[0] = res.getDimension(R.dimen.y_pant_port) * scaleHeight;
        w_pantalla[0] = res.getDimension(R.dimen.w_pant) * scaleWidth;
        h_pantalla[0] = res.getDimension(R.dimen.h_pant) * scaleHeight;
        r_pantalla[0] = x_pantalla[0] + w_pantalla[0];
        b_pantalla[0] = y_pantalla[0] + h_pantalla[0];
        x_pantalla[1] = res.getDimension(R.dimen.x_pant_land) * scaleHeight;
        y_pantalla[1] = res.getDimension(R.dimen.y_pant_land) * scaleWidth;
        w_pantalla[1] = res.getDimension(R.dimen.w_pant) * scaleHeight;
        h_pantalla[1] = res.getDimension(R.dimen.h_pant) * scaleWidth;
        r_pantalla[1] = x_pantalla[1] + w_pantalla[1];
        b_pantalla[1] = y_pantalla[1] + h_pantalla[1];

        // Column spacing is the width of the first base bitmap in both orientations.
        wsep[0] = base_fig.get(0).getWidth();
        wsep[1] = base_fig.get(0).getWidth();
        hsep[0] = res.getDimension(R.dimen.sep_piezas) * scaleHeight;
        hsep[1] = res.getDimension(R.dimen.sep_piezas) * scaleWidth;

        // Coordenada takes the portrait X, Y followed by the landscape X2, Y2.
        if (arguendo==0 || arguendo==2)
        {
            // filas 0-11 del tablero; las 12 y 13 son las posiciones del ascensor bajo el tablero
            for (int j = 0; j < 14; j++) {
                if (j<12) {
                    for (int i = 0; i < 6; i++) {
                        // Example, portrait: y_pantalla 100, h_pantalla 800, piece height 50, hsep
                        // 40 gives row 0 Y = 850 and row 3 Y = 730.
                        float X = x_pantalla[0] + wsep[0] * i;
                        float Y = y_pantalla[0] + h_pantalla[0] - pieza_g[0].getHeight(0) - hsep[0] * j;
                        float X2 = x_pantalla[1] + wsep[1] * i;
                        float Y2 = y_pantalla[1] + h_pantalla[1] - pieza_g[0].getHeight(1) - hsep[1] * j;
                        // The top row gets an extra hsep of gap; in the example, row 11 lands at
                        // 850 - 440 - 40 = 370.
                        if (j == 11) {
                            Y -= hsep[0];
                            Y2 -= hsep[1];
                        }
                        mapa[i][j] = new Coordenada(0, 0, (int) X, (int) Y, (int) X2, (int) Y2);
                        // The falling piece starts above column 2, row 9, lifted by 1.3 piece
                        // heights plus the stick height.
                        if (i == 2 && j == 9)  // PIEZA ACTUAL
                            pieza_actual = new Coordenada(0, 0, (int) X, (int) (Y - 1.3f * pieza_g[0].getHeight(0) - palo[0].getHeight(0)), (int) X2, (int) (Y2 - 1.3f * pieza_g[0].getHeight(1) - palo[0].getHeight(1)));
                    }
                }else
                    for (int i = 0; i < 6; i++) {
                        float X = x_pantalla[0] + wsep[0] * i;
                        // j-14 is -2 for j = 12 and -1 for j = 13, so the lift slots sit two rows
                        // and one row below row 0; with the numbers above, they are at Y = 930 and
                        // 890.
                        float Y = y_pantalla[0] + h_pantalla[0] - pieza_g[0].getHeight(0) - hsep[0] * (j - 14);
                        float X2 = x_pantalla[1] + wsep[1] * i;
                        float Y2 = y_pantalla[1] + h_pantalla[1] - pieza_g[0].getHeight(1) - hsep[1] * (j - 14);
                        p_ascensor[i][j-12] = new Coordenada(0, 0, (int) X, (int) Y, (int) X2, (int) Y2);
                    }
            }
        }

        // Top edge of a base bitmap resting on the bottom of the play area.
        p_b[0] = y_pantalla[0] + h_pantalla[0] - base_fig.get(0).getHeight();
        p_b[1] = y_pantalla[1] + h_pantalla[1] - base_fig.get(0).getHeight();

        // PiezaRota receives only the portrait gravity value, together with its maximum break
        // speeds.
        if (gravedad[0]==0.0f) gravedad[0] = res.getInteger(R.integer.gravedad_juego) * scaleHeight;
        if (gravedad[1]==0.0f) gravedad[1] = res.getInteger(R.integer.gravedad_juego) * scaleWidth;
        PiezaRota.gravedad = gravedad[0];
        PiezaRota.vx_max = res.getDimension(R.dimen.max_vx_romper) * scaleWidth;
        PiezaRota.vy_max = res.getDimension(R.dimen.max_vy_romper) * scaleHeight;

        Info_Comb.puntos_combinacion = puntos_combinacion;
        min_ac_vs[0] = res.getDimension(R.dimen.minimo_acumular_scroll_v) * scaleHeight;
        min_ac_vs[1] = res.getDimension(R.dimen.minimo_acumular_scroll_v) * scaleWidth;
        min_fall[0] = res.getDimension(R.dimen.minimo_aplicar_fall) * scaleHeight;
        min_fall[1] = res.getDimension(R.dimen.minimo_aplicar_fall) * scaleWidth;

        // Cast to int, so fractions are dropped: 3 * 1.5 = 4.5 becomes 4.
        vel_lat[0] = (int) (res.getInteger(R.integer.velocidad_lateral) * scaleWidth);
        vel_lat[1] = (int) (res.getInteger(R.integer.velocidad_lateral) * scaleHeight);

        velocidad_fall[0] = (int) (res.getInteger(R.integer.caida_rapida) * scaleHeight);
        velocidad_fall[1] = (int) (res.getInteger(R.integer.caida_rapida) * scaleWidth);

        if (mov_boton==null) mov_boton = new Efecto[max_botones];

        // Portrait buttons sit in one row: with x0 10, w 60 and sep 5, button 2 spans 140 to 200.
        // Rectangles are made only while null, so they keep the first call's scale.
        float x0 = res.getDimension(R.dimen.x0_b_but_port) * scaleWidth;
        float y0 = res.getDimension(R.dimen.y0_b_but_port) * scaleHeight;
        float w = res.getDimension(R.dimen.w_b_but_port) * scaleWidth;
        float h = res.getDimension(R.dimen.h_b_but_port) * scaleHeight;
        float sep = res.getDimension(R.dimen.sep_b_but_port) * scaleWidth;
        for (int i = 0; i < max_botones; i++) {
            if (booster_Rect[i][0] == null)
                booster_Rect[i][0] = new RectF((w + sep) * i + x0, y0, (w + sep) * i + x0 + w, y0 + h);
        }

        x0 = res.getDimension(R.dimen.x0_b_but_land) * scaleHeight;
        y0 = res.getDimension(R.dimen.y0_b_but_land) * scaleWidth;
        w = res.getDimension(R.dimen.w_b_but_land) * scaleHeight;
        h = res.getDimension(R.dimen.h_b_but_land) * scaleWidth;
        sep = res.getDimension(R.dimen.sep_b_but_land) * scaleHeight;
        for (int i = 0; i < max_botones; i++) {
            float x = x0 + (w + sep) * i;
            float y = y0;
            // With max_botones 8, buttons 4..7 start a second row at columns 0..3, placed h+sep
            // lower.
            if (i >= 4) {// segunda fila en horizontal
                x = x0 + (w + sep) * (i - max_botones / 2);
                y = y0 + h + sep;
            }
            if (booster_Rect[i][1] == null) booster_Rect[i][1] = new RectF(x, y, x + w, y + h);
        }
        // The first four array elements give left, top, width and height. They are scaled in place
        // and truncated to int, like x_escudo.
        if (especial_Rect[0][0] == null || especial_Rect[0][1] == null) {
            int[] encaja = res.getIntArray(R.array.rect_y_radios_barra_energia_port);
            encaja[0] *= scaleWidth;
            encaja[1] *= scaleHeight;
            encaja[2] *= scaleWidth;
            encaja[3] *= scaleHeight;
            encaja[4] *= scaleWidth;
            encaja[5] *= scaleHeight;
            especial_Rect[0][0] = new RectF(encaja[0], encaja[1], encaja[0] + encaja[2], encaja[1] + encaja[3]);
            encaja = res.getIntArray(R.array.rect_y_radios_barra_energia_land);
            encaja[0] *= scaleHeight;
            encaja[1] *= scaleWidth;
            encaja[2] *= scaleHeight;
            encaja[3] *= scaleWidth;
            encaja[4] *= scaleHeight;
            encaja[5] *= scaleWidth;
            especial_Rect[0][1] = new RectF(encaja[0], encaja[1], encaja[0] + encaja[2], encaja[1] + encaja[3]);
        }
        // Rebuilt as an empty rectangle on every call.
        especial_Rect[1][0] = new RectF(0,0,0,0);
        especial_Rect[1][1] = new RectF(0,0,0,0);

        // The clock rectangle's right edge is at x_clk, and it is as wide and tall as obj_fig
        // entry 8; slot 3 shares the same RectF object.
        if (especial_Rect[2][0] == null || especial_Rect[2][1] == null || especial_Rect[3][0] == null || especial_Rect[3][1] == null) {
            float x_clk = res.getDimension(R.dimen.x0_clock_port) * scaleWidth;
            float y_clk = res.getDimension(R.dimen.y0_clock_port) * scaleHeight;
            especial_Rect[2][0] = new RectF(x_clk - obj_fig.get(8).getWidth(), y_clk, x_clk, y_clk + obj_fig.get(8).getHeight());
            x_clk = res.getDimension(R.dimen.x0_clock_land) * scaleHeight;
            y_clk = res.getDimension(R.dimen.y0_clock_land) * scaleWidth;
            especial_Rect[2][1] = new RectF(x_clk - obj_fig.get(8).getWidth(), y_clk, x_clk, y_clk + obj_fig.get(8).getHeight());
            especial_Rect[3][0] = especial_Rect[2][0];// mismo sitio que el reloj
            especial_Rect[3][1] = especial_Rect[2][1];
        }
        // Slots 5 and 6 share one RectF per orientation, sized from especialfig.
        if (especial_Rect[5][0] == null || especial_Rect[5][1] == null || especial_Rect[6][0] == null || especial_Rect[6][1] == null) {
            float x_score = res.getDimension(R.dimen.xc_score_land) * scaleHeight;
            float y_score = res.getDimension(R.dimen.yc_score_land) * scaleWidth;
            especial_Rect[5][1] = new RectF(x_score, y_score, x_score + especialfig.getWidth(1), y_score + especialfig.getHeight(1));
            especial_Rect[6][1] = especial_Rect[5][1];
            x_score = res.getDimension(R.dimen.xc_score_port) * scaleWidth;
            y_score = res.getDimension(R.dimen.yc_score_port) * scaleHeight;
            especial_Rect[5][0] = new RectF(x_score, y_score, x_score + especialfig.getWidth(0), y_score + especialfig.getHeight(0));
            especial_Rect[6][0] = especial_Rect[5][0];
        }
        // Button and booster sizes are taken from the loaded bitmaps, so they follow the scaling
        // those loaders applied.
        w_bot[0] = boosterbut.get(0).getWidth();
        w_bot[1] = boosterbut.get(0).getWidth();
        h_bot[0] = boosterbut.get(0).getHeight();
        h_bot[1] = boosterbut.get(0).getHeight();
        w_boost[0] = boosterfig.getWidth(0);
        w_boost[1] = boosterfig.getWidth(1);
        h_boost[0] = boosterfig.getHeight(0);
        h_boost[1] = boosterfig.getHeight(1);

        if (vel_taladro[0]==0.0f) vel_taladro[0]=res.getDimension(R.dimen.vel_taladro) * scaleHeight;
        if (vel_taladro[1]==0.0f) vel_taladro[1]=res.getDimension(R.dimen.vel_taladro) * scaleWidth;

        // Both paths are built once; the magnet path takes its size from the first gray piece in
        // portrait.
        if (path_pintura==null) path_pintura=GEngine.CargaPath(float_path_pintura);
        if (path_magnet==null) path_magnet=GEngine.DibujaPathMagnet(pieza_g[0].getWidth(0),pieza_g[0].getHeight(0));

        // Must come after booster_Rect[0][0] is set, since the arc radius is that rectangle's
        // width.
        calcula_puntos_arco();
    }

    /**
     * Stores three flags for checkH to restore; write errors are silently ignored.
     */
    public void saveH() {
        try {
            File ficheroDatos = new File(getFilesDir(), "H.dat");
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ficheroDatos));
            dos.writeBoolean(loaded);
            dos.writeBoolean(jugo_ya);
            dos.writeBoolean(hay_update);
            dos.close();
        }
        catch (Exception e) {

        }
    }

    /**
     * Header written in the same order checkLS reads it; failures are ignored.
     */
    public void saveLS() {
        try {
            File ficheroDatos = new File(getFilesDir(), "LS.dat");
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ficheroDatos));
            dos.writeBoolean(loaded);
            dos.writeInt(Chapter);
            dos.writeInt(gana);
            dos.writeBoolean(jugo_ya);
            dos.writeBoolean(hay_update);
            dos.writeInt(newLevel);
            dos.close();
        }
        catch (Exception e) {
        }
    }

    // guarda el estado completo de la partida en curso
    public void saveJ()
    {
        try {
            File ficheroDatos = new File(getFilesDir(), "J.dat");
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ficheroDatos));
            dos.writeBoolean(loaded);
            dos.writeInt(Chapter);
            dos.writeInt(gana);
            dos.writeBoolean(jugo_ya);
            dos.writeBoolean(hay_update);
            dos.writeInt(newLevel);
            dos.writeInt(nivel);
            dos.writeBoolean(jugando);
            dos.writeInt(mana_partida);
            dos.writeInt(oxidos);
            // The length of reparados is stored, so readJ can recreate the array.
            dos.writeInt(reparados.length);
            for (int i = 0; i < reparados.length; i++)
                dos.writeInt(reparados[i]);
            dos.writeBoolean(combinando);
            dos.writeBoolean(oxidando);
            dos.writeBoolean(graveando);
            dos.writeBoolean(jugando2);
            dos.writeBoolean(cayo);
            dos.writeInt(pausando);
            dos.writeInt(seleccionando_pantalla);
            dos.writeInt(transparencia_objetos);
            dos.writeInt(big_booster);
            dos.writeInt(i_ox);
            dos.writeInt(j_ox);
            dos.writeInt(stars2);
            dos.writeInt(stars3);
            dos.writeBoolean(pintando);
            dos.writeInt(i_pnt);
            dos.writeInt(j_pnt);
            dos.writeInt(color_copiado);
            dos.writeBoolean(pal_moviendo);
            dos.writeInt(i_pal0);
            dos.writeInt(j_pal0);
            dos.writeInt(i_pal1);
            dos.writeInt(j_pal1);
            dos.writeFloat(desv_level);
            dos.writeFloat(ox_level);
            dos.writeFloat(elboost_lev);
            dos.writeFloat(cronometro);
            dos.writeFloat(contador_cronometro);
            dos.writeInt(piezas_lluvia);
            dos.writeInt(piezas_ascensor);
            dos.writeBoolean(subiendo);
            dos.writeBoolean(checkea_ascensor);
            // Lift slots are written slot by slot, six columns each, matching readJ.
            for (int j = 0; j < 2; j++)
                for (int i = 0; i < 6; i++) {
                    dos.writeInt(p_ascensor[i][j].pieza);
                    dos.writeBoolean(p_ascensor[i][j].escudo);
                    dos.writeInt(p_ascensor[i][j].frame_pieza);
                }
            dos.writeBoolean(magnetizando);
            dos.writeBoolean(checkea_magnet);
            // The board is written row by row, 12 rows of 6 cells.
            for (int j = 0; j < 12; j++)
                for (int i = 0; i < 6; i++) {
                    dos.writeInt(mapa[i][j].pieza);
                    dos.writeInt(mapa[i][j].frame_pieza);
                    dos.writeInt(mapa[i][j].booster);
                    dos.writeFloat(mapa[i][j].fase_booster);
                    dos.writeInt(mapa[i][j].sign_booster);
                    dos.writeBoolean(mapa[i][j].escudo);
                }
            // boosters activos
            dos.writeInt(vueltas_ventilador);
            dos.writeFloat(mana_ventilador);
            dos.writeBoolean(ventilador_on);
            dos.writeBoolean(taladro_on);
            dos.writeInt(y_taladro[0]);
            dos.writeInt(y_taladro[1]);
            dos.writeInt(x_taladro[0]);
            dos.writeInt(x_taladro[1]);
            dos.writeInt(col_taladro);
            dos.writeInt(pos_taladro);
            dos.writeBoolean(casco_on);
            dos.writeBoolean(ver_next);
            dos.writeInt(vueltas_laser);
            dos.writeFloat(mana_laser);
            dos.writeBoolean(laser_on);
            dos.writeInt(vueltas_motosierra);
            dos.writeFloat(mana_motosierra);
            dos.writeBoolean(motosierra_on);
            dos.writeBoolean(radial_on);
            dos.writeInt(fila_radial);
            dos.writeInt(ind_pieza);

            dos.writeInt(score);
            dos.writeFloat(segundos);
            for (int i = 0; i < cumplido_num.length; i++) {
                dos.writeInt(cumplido_num[i]);
                dos.writeInt(color_num[i]);
            }
            dos.writeInt(objetivo_random);
            for (int i = 0; i < boosters_gastados.length; i++)
                dos.writeInt(boosters_gastados[i]);
            dos.writeBoolean(chk_cumplido);

            // The falling piece's position is saved in both orientations.
            dos.writeInt(pieza_actual.pieza);
            dos.writeInt(pieza_actual.booster);
            dos.writeBoolean(pieza_actual.escudo);
            dos.writeFloat(pieza_actual.fase_booster);
            dos.writeInt(pieza_actual.sign_booster);
            dos.writeInt(pieza_actual.x_act[0]);
            dos.writeInt(pieza_actual.x_act[1]);
            dos.writeInt(pieza_actual.y_act[0]);
            dos.writeInt(pieza_actual.y_act[1]);
            dos.writeBoolean(pieza_actual.cayendo);

            dos.writeInt(palo_actual);
            dos.writeInt(col_actual);
            dos.writeInt(pieza_next);
            dos.writeInt(palo_next);
            dos.writeInt(booster_next);
            dos.writeInt(multiplica_puntos);
            // writeUTF throws on a null msg_wind, which ends the save at this point.
            dos.writeUTF(msg_wind);
            dos.writeInt(paso_ay);
            dos.writeInt(boost_que_da);
            dos.writeInt(cuantos_antes_boost);

            // Quest state lives in a static on GGame and is saved last.
            dos.writeBoolean(GGame.CurrentQuest.jugando);
            dos.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Restores three flags from H.dat and deletes the file, so each snapshot is read only once;
     * returns false when there is none or it cannot be read.
     */
    public boolean checkH () {
        try {
            File ficheroH = new File(getFilesDir(), "H.dat");
            if (ficheroH.exists()) {
                DataInputStream dis = new DataInputStream(new FileInputStream(ficheroH));
                loaded = dis.readBoolean();
                jugo_ya = dis.readBoolean();
                hay_update=dis.readBoolean();
                dis.close();
                ficheroH.delete();
                return true;
            }
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Same one-shot pattern for LS.dat, restoring the header fields saveLS wrote.
     */
    public boolean checkLS () {
        try {
            File ficheroDatos = new File(getFilesDir(), "LS.dat");
            if (ficheroDatos.exists()) {
                DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));
                loaded=dis.readBoolean();
                Chapter = dis.readInt();
                gana = dis.readInt();
                jugo_ya = dis.readBoolean();
                hay_update=dis.readBoolean();
                newLevel = dis.readInt();
                dis.close();
                ficheroDatos.delete();
                return true;
            }
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Only checks that a game snapshot exists; nothing is read or deleted.
     */
    public boolean firstcheckJ () {
        try {
            File ficheroDatos = new File(getFilesDir(), "J.dat");
            return ficheroDatos.exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads just the header of J.dat and leaves the file in place, so readJ can still restore the
     * full game later.
     */
    public void readminiJ (){
        try {
            File ficheroDatos = new File(getFilesDir(), "J.dat");
            DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));
            loaded = dis.readBoolean();
            Chapter = dis.readInt();
            gana = dis.readInt();
            jugo_ya = dis.readBoolean();
            hay_update=dis.readBoolean();
            newLevel = dis.readInt();
            nivel = dis.readInt();
            jugando = dis.readBoolean();
            dis.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Restores the full game from J.dat in saveJ's order. mapa, p_ascensor, pieza_actual,
     * cumplido_num, color_num and boosters_gastados must already exist. Errors are swallowed,
     * leaving the fields read so far changed.
     */
    public void readJ () {
        try {
            File ficheroDatos = new File(getFilesDir(), "J.dat");
            DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));

            loaded = dis.readBoolean();
            Chapter = dis.readInt();
            gana = dis.readInt();
            jugo_ya = dis.readBoolean();
            hay_update=dis.readBoolean();
            newLevel = dis.readInt();
            nivel = dis.readInt();
            jugando = dis.readBoolean();
            mana_partida = dis.readInt();
            oxidos = dis.readInt();
            // The only array rebuilt here, from its stored length.
            reparados = new int[dis.readInt()];
            for (int i = 0; i < reparados.length; i++)
                reparados[i] = dis.readInt();
            combinando = dis.readBoolean();
            oxidando = dis.readBoolean();
            graveando = dis.readBoolean();
            jugando2 = dis.readBoolean();
            cayo = dis.readBoolean();
            pausando=dis.readInt();
            seleccionando_pantalla=dis.readInt();
            transparencia_objetos=dis.readInt();
            big_booster=dis.readInt();
            i_ox=dis.readInt();
            j_ox=dis.readInt();
            stars2=dis.readInt();
            stars3=dis.readInt();
            pintando=dis.readBoolean();
            i_pnt=dis.readInt();
            j_pnt=dis.readInt();
            color_copiado=dis.readInt();
            pal_moviendo=dis.readBoolean();
            i_pal0=dis.readInt();
            j_pal0=dis.readInt();
            i_pal1=dis.readInt();
            j_pal1=dis.readInt();
            desv_level=dis.readFloat();
            ox_level=dis.readFloat();
            elboost_lev=dis.readFloat();
            cronometro=dis.readFloat();
            contador_cronometro=dis.readFloat();
            piezas_lluvia=dis.readInt();
            piezas_ascensor=dis.readInt();
            subiendo=dis.readBoolean();
            checkea_ascensor=dis.readBoolean();
            for (int j=0;j<2;j++)
                for (int i=0;i<6;i++)
                {
                    p_ascensor[i][j].pieza=dis.readInt();
                    p_ascensor[i][j].escudo=dis.readBoolean();
                    p_ascensor[i][j].frame_pieza=dis.readInt();
                }
            magnetizando=dis.readBoolean();
            checkea_magnet=dis.readBoolean();
            for (int j=0;j<12;j++)
                for (int i=0;i<6;i++)
                {
                    mapa[i][j].pieza=dis.readInt();
                    mapa[i][j].frame_pieza=dis.readInt();
                    mapa[i][j].booster=dis.readInt();
                    mapa[i][j].fase_booster=dis.readFloat();
                    mapa[i][j].sign_booster=dis.readInt();
                    mapa[i][j].escudo=dis.readBoolean();
                }
            // boosters activos
            vueltas_ventilador=dis.readInt();
            mana_ventilador=dis.readFloat();
            ventilador_on=dis.readBoolean();
            taladro_on=dis.readBoolean();
            y_taladro[0]=dis.readInt();
            y_taladro[1]=dis.readInt();
            x_taladro[0]=dis.readInt();
            x_taladro[1]=dis.readInt();
            col_taladro=dis.readInt();
            pos_taladro=dis.readInt();

            casco_on=dis.readBoolean();
            ver_next=dis.readBoolean();
            vueltas_laser=dis.readInt();
            mana_laser=dis.readFloat();
            laser_on=dis.readBoolean();
            vueltas_motosierra=dis.readInt();
            mana_motosierra=dis.readFloat();
            motosierra_on=dis.readBoolean();

            radial_on=dis.readBoolean();
            fila_radial=dis.readInt();
            ind_pieza=dis.readInt();

            score=dis.readInt();
            segundos=dis.readFloat();
            // Uses the lengths already in memory, so they must match the ones at save time or the
            // following fields are read out of step.
            for (int i=0;i<cumplido_num.length;i++)
            {
                cumplido_num[i]=dis.readInt();
                color_num[i]=dis.readInt();
            }
            objetivo_random=dis.readInt();
            for (int i=0;i<boosters_gastados.length;i++)
                boosters_gastados[i]=dis.readInt();
            chk_cumplido=dis.readBoolean();

            pieza_actual.pieza=dis.readInt();
            pieza_actual.booster=dis.readInt();
            pieza_actual.escudo=dis.readBoolean();
            pieza_actual.fase_booster=dis.readFloat();
            pieza_actual.sign_booster=dis.readInt();
            pieza_actual.x_act[0]=dis.readInt();
            pieza_actual.x_act[1]=dis.readInt();
            pieza_actual.y_act[0]=dis.readInt();
            pieza_actual.y_act[1]=dis.readInt();
            pieza_actual.cayendo=dis.readBoolean();

            palo_actual=dis.readInt();
            col_actual=dis.readInt();
            pieza_next=dis.readInt();
            palo_next=dis.readInt();
            booster_next=dis.readInt();
            multiplica_puntos=dis.readInt();
            msg_wind=dis.readUTF();
            paso_ay=dis.readInt();
            boost_que_da=dis.readInt();
            cuantos_antes_boost=dis.readInt();

            GGame.CurrentQuest.jugando=dis.readBoolean();
            dis.close();
            // Info_Comb keeps its own copy of the multiplier, so the restored value is pushed to
            // it as well.
            Info_Comb.multiplica_puntos=multiplica_puntos;

            // The file is deleted only after every field was read.
            ficheroDatos.delete();
        }
        catch (Exception e) {
        }
    }

    /**
     * Each delete has its own try, so a failure on one file does not stop the others.
     */
    public void deletefiles() {
        try {
            File ficheroDatos = new File(getFilesDir(), "J.dat");
            if (ficheroDatos.exists()) ficheroDatos.delete();
        }
        catch (Exception e) {
        }
        try {
            File ficheroDatos = new File(getFilesDir(), "LS.dat");
            if (ficheroDatos.exists()) ficheroDatos.delete();
        }
        catch (Exception e) {
        }
        try {
            File ficheroDatos = new File(getFilesDir(), "H.dat");
            if (ficheroDatos.exists()) ficheroDatos.delete();
        }
        catch (Exception e) {
        }
    }

    /**
     * Reads datos.dat (dat 0) or datos_2.dat into the progress fields, using res for the key
     * strings, so res must already be set. Unlike loadScoreGamePlay, the chapter and booster
     * counts are not checked; a count beyond the arrays throws an index exception, which ends in
     * false.
     */
    private boolean load_score(int dat) {
        try {
            File ficheroDatos;
            if (dat==0) ficheroDatos = new File(getFilesDir(), "datos.dat");
            else ficheroDatos = new File(getFilesDir(), "datos_2.dat");
            DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));
            try {
            dis.readInt();
            dis.readInt();
            // Precedence gives (value-68)^0x4C, the inverse of saveScore.
            UserChapter = dis.readInt()-68^0x4C;
            dis.readInt();
            UserLevel = dis.readInt()-65^0x4F;
            mana_inicial=dis.readInt();
            int nCap=dis.readInt()^UserLevel;
            int num_b=dis.readInt();

            byte[] b = res.getString(R.string.author).getBytes();
            byte[] c = res.getString(R.string.thanks).getBytes();
            int k=2;

            for (int i=0;i<nCap;i++)
                for (int j=0;j<25;j++)
                {
                    puntos[i][j]=(dis.readInt()-b[k])^c[k];
                    // On a control mismatch the stream is closed, so the next read throws and the
                    // method returns false; values read so far stay changed.
                    if ((j==3 || j==11 || j==19) && (dis.readInt()^puntos[i][j])!=(j^0x41)) dis.close();
                    k++;
                    if (k==12) k=0;
                    if (i==1 && j==11)
                        for (int h=0;h<num_b;h++)
                        {
                            booster[h]=(dis.readInt()-b[k])^c[k];
                            if ((h==1 || h==4) && (dis.readInt()^booster[h])!=(h^0x59)) dis.close();
                            k++;
                            if (k==12) k=0;
                        }
                }
            // Negative padding entries are dropped, as in loadScoreGamePlay.
            botones_booster=new LinkedList<Integer>();
            for (int i=0;i<max_botones;i++)
            {
                int aux=dis.readInt();
                if (aux>-1) botones_booster.add(aux);
            }
            // Same optional tail as loadScoreGamePlay: keys and dates, then armario only while
            // bytes remain.
            if (dis.available()>0)
            {
                llaves=(dis.readInt()^(mana_inicial+10));
                llave_gastada=new Date(dis.readLong()^(long)0x104585a);
                llave_rellenada=new Date(dis.readLong()^(long)0x17e6a62);
                datestamp=dis.readLong();
                if (dis.available()>0)
                {
                    k=0;
                    for (int i=0;i<num_b;i++)
                    {
                        armario[i]=(dis.readInt()-b[k])^c[k];
                        if ((i==1 || i==4) && (dis.readInt()^armario[i])!=(i^0x59)) dis.close();
                        k++;
                        if (k==12) k=0;
                    }
                }
            }
            return true;
            } finally {
                dis.close();
            }
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns at once; hay_update is set later on the new thread, so a reader right after this
     * call sees the old value.
     */
    public void chekeaupdate() {
        checkupdate = new CheckUpdate();
        checkupdate.start();
    }

    // puntos de un arco de 360 grados con radio igual al ancho del boton de booster
    public void calcula_puntos_arco() {
        float radio = booster_Rect[0][0].width();
        for (int i = 0; i < 360; i++) {
            // Angles run from 1 to 360 degrees clockwise from the top, since screen y grows
            // downward. i = 0 is just right of the top, i = 89 gives (radius, 0), and i = 359
            // returns to (0, -radius).
            double angulo = Math.PI * (i + 1) / 180.0;
            x_arc[i] = (float) (radio * Math.sin(angulo));
            y_arc[i] = (float) (-radio * Math.cos(angulo));
        }
    }

    /**
     * Stores a message split on "/" plus a link for hay_notificacion. "A/B/C" gives 3 lines, and
     * split drops trailing empty pieces, so "A/B/" gives 2. Errors are ignored.
     */
    public void salva_notificacion(String mensaje, String enlace) {
        try {
            File ficheroDatos = new File(getFilesDir(), "not.dat");
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(ficheroDatos));
            String[] lineas = mensaje.split("/");
            dos.writeInt(lineas.length);
            for (int i = 0; i < lineas.length; i++)
                dos.writeUTF(lineas[i]);
            dos.writeUTF(enlace);
            dos.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * One-shot: loads the lines into msg_not and the link into link_not, then deletes not.dat;
     * false when the file is missing or unreadable.
     */
    public boolean hay_notificacion() {
        try {
            File ficheroDatos = new File(getFilesDir(), "not.dat");
            if (!ficheroDatos.exists()) return false;
            DataInputStream dis = new DataInputStream(new FileInputStream(ficheroDatos));
            msg_not = new String[dis.readInt()];
            for (int i = 0; i < msg_not.length; i++)
                msg_not[i] = dis.readUTF();
            link_not = dis.readUTF();
            dis.close();
            ficheroDatos.delete();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    // tipos: numero de booster empezando en 1 (-128 = ninguno); cantidades: unidades de cada uno
    public void CogePremios(byte[] tipos, byte[] cantidades) {
        for (int i = 0; i < tipos.length; i++) {
            if (tipos[i] != -128) {
                if (UserChapter > 5) {
                    armario[tipos[i] - 1] += cantidades[i];
                    if (armario[tipos[i] - 1] > 99) armario[tipos[i] - 1] = 99;
                } else if (booster[tipos[i] - 1] == 0) {
                    if (botones_booster.size() < 8) {
                        botones_booster.add(tipos[i] - 1);
                        booster[tipos[i] - 1] += cantidades[i];
                        if (booster[tipos[i] - 1] > 9) booster[tipos[i] - 1] = 9;
                        // Records which slot the new button took. Example: with 3 buttons, booster
                        // type 3 is added at index 3, so donde_booster[2] = 3.
                        if (donde_booster != null && donde_booster.length >= tipos[i])
                            donde_booster[tipos[i] - 1] = botones_booster.size() - 1;
                    }
                } else {
                    booster[tipos[i] - 1] += cantidades[i];
                    if (booster[tipos[i] - 1] > 9) booster[tipos[i] - 1] = 9;
                }
            }
        }
        // Persists the prizes at once; failures only set ERRORsalvandodatos.
        saveScore(0);
    }

}
