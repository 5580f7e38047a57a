package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * This game screen draws on a surface and handles touches and gestures itself. J_ini prepares all
 * drawing state off the UI thread.
 */
public class Juego_Help extends Activity
          implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

    private MyApplication app;
    private GameLoop gameLoop;
    private Resources res;

    // Variables y estancias para pintado en ventanas emergentes
    private Paint paint_game;
    private Rect rect_barra_lluvia, rect_barra_lloviendo;
    private Rect rect_barra_ascensor, rect_barra_subiendo;
    private LinearGradient shader_lluvia, shader_ascensor;
    private LinearGradient shader_ene,shader_radial;
    private int[] barra_ene_rect;
    private int x_label_ene, y_label_ene;
    private float anchura_energia;
    private int y_mini_star;
    private int mana_partida, mana_inicial;
    private float txt_objetivos, x_objetivos, y_objetivos, sep_objetivos; // para los mensajes de objetivos
    private float txt_score, x_score, y_score;                            // para la puntuación
    private String puntos_title;
    private int x_window, y_window, vely_window;                          // la posición para todas las ventanas emergentes
    private int w_win_obj, h_win_obj, w_win_pause,h_win_pause;            // el tamaño de ambas ventanas flotantes
    private int y_boton_si, y_botonx, y_texto;                            // posición de botones y texto de las ventanas
    private float txt_clock, x_clock, y_clock, txsz;                      // para el cronómetro y tamaño de texto
    private Bitmap fondo, mano, repair_mini;
    private int x1;
    private int x2;
    private int x3;
    private int x4;
    private int orientacion;
    private float x_mano, y_mano, sep_txt_obj;
    private float off_x_asc, off_y_asc;                          // offset del ascensor
    private float scrh, scrw, factor_x, factor_y;                // dimensiones del display, para hacer las pantallas escalables
    private int centrado_reparador_x,centrado_reparador_y;
    /**
     * This is volatile so that other threads read the value written here.
     */
    private volatile int booster_but_push;
    private Bitmap spot_laser, disco;                            // laser & radial
    private Bitmap ventilador_rotando, disco_girando;            // bitmaps para el giro del ventilador y el disco
    private Paint palo_paint,paint_laser,paint_vent;             // palo_paint pinta con DST_OUT
    private float x_next, y_next;                                // para posicionar la "NEXT FIG"
    private float x_palo_next, y_palo_next;                      // "NEXT STICK"
    private float choca_bases;                                   // donde chocan las bases
    private float x_cent_R_vent,y_cent_R_vent;                   // centro de rotación del ventilador
    private Rect Rect_ventilador_rotando;
    private RectF RectVentiladores;                              // zona de los ventiladores bajo la pantalla
    private float add_x_palo,add_y_palo;                         // offset del palo dentro de la pieza
    private Bitmap bateria;
    private Paint paint_radial,boosters_paint;
    private Path Pth_laser,Pth_vent,Pth_motosierra;              // recorridos del laser, ventilador y motosierra
    private float r_circle;                                      // el radio de los circulos con el num de boosters
    private RectF []booster_Rect;
    private RectF pantalla,rectdst_radial;                       // dimensiones pantalla & dest radial
    private Efecto efecto_flis, anim_radial;                     // ventanas flotantes y animación radial
    private float state_radial;
    private boolean radial_rompe_primera, radial_rompe_segundas;
    private float []x_magnet = new float[2];
    /**
     * There are 12 rows of magnets, matching the loop that fills them. x_magnet holds the left and
     * right columns.
     */
    private float []y_magnet = new float[12];
    private List<Magnet> imanes = new LinkedList<> ();
    private Bitmap []ventilador= new Bitmap[3];
    /**
     * There are six entries, one per column.
     */
    private RectF []dest_ventilador = new RectF[6];
    private float x_centro_vent[] = new float[6];
    private float y_centro_vent[] = new float[6];
    private Bitmap []taladro = new Bitmap[2];
    private Efecto [] anim_taladro = new Efecto[2];             // animación de los dos taladros
    private boolean pon_mano;

    // Prepara todo lo necesario para pintar la partida y arranca el GameLoop
    private class J_ini extends Thread {
        /**
         * Set true only after every field used by the game loop has been prepared.
         */
        boolean acabo = false;

        @Override
        public void run() {
            J_paint j_paint = new J_paint();
            carga_pantalla();
            // These are fractions of the piece width. Example: 100 wide gives x1..x4 = 17, 84, 32,
            // 67.
            x1 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.17F);
            x2 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.841F);
            x3 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.325F);
            x4 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.678F);
            // This centres the stick in the piece. Example: piece 100 wide and stick 20 give 40.
            add_x_palo = (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
            // Only a fifth of the stick height is subtracted, not a fifth of the difference.
            // Example: piece height 80 and stick 50 give 70.
            add_y_palo = app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
            repair_mini = app.GEngine.CargaBitmap(R.mipmap.repair_mini);
            paint_game = new Paint();
            txt_score = res.getDimension(R.dimen.size_texto_niveles) * factor_x;
            txt_objetivos = res.getDimension(R.dimen.size_texto_objetivos) * factor_x;
            paint_game.setTextSize(txt_objetivos);
            paint_game.setColor(app.txt_color);
            // A 2-pixel stroke is used only for scales above 0.8.
            if (factor_x > 0.8) {
                paint_game.setStrokeWidth(2.0F);
            }
            txsz = paint_game.getTextSize();
            boosters_paint = new Paint();
            boosters_paint.setTextSize(res.getDimension(R.dimen.tx_booster_num) * factor_x);
            boosters_paint.setFakeBoldText(true);
            r_circle = res.getDimension(R.dimen.r_booster_num) * factor_x;
            booster_Rect = new RectF[app.max_botones];
            palo_paint = new Paint();
            palo_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            x_next = res.getDimension(R.dimen.x0_next) * factor_x;
            y_next = res.getDimension(R.dimen.y0_next) * factor_y;
            puntos_title = res.getString(R.string.puntos_title);
            float doble_texto = paint_game.getTextSize() * 2.0F;
            x_score = res.getDimension(R.dimen.x0_score) * factor_x;
            y_score = res.getDimension(R.dimen.y0_score) * factor_y + doble_texto;
            // Info_Comb.sep is static and is replaced on every run.
            Info_Comb.sep = new float[2];
            Info_Comb.sep[0] = app.wsep[orientacion];
            Info_Comb.sep[1] = app.hsep[orientacion];
            // This centres the star on a bar of height altura_barra_estrellas, lined up one text
            // height below y_score's reference. Example: star 40, bar 20 lifts it by 10.
            y_mini_star = (int) (y_score + doble_texto / 2.0F)
                    - (app.star.getHeight() - (int) (res.getDimension(R.dimen.altura_barra_estrellas) * factor_y)) / 2;
            x_objetivos = res.getDimension(R.dimen.x0_objetivos) * factor_x;
            y_objetivos = res.getDimension(R.dimen.y0_objetivos) * factor_y;
            sep_objetivos = res.getDimension(R.dimen.sep_objetivos) * factor_x;
            sep_txt_obj = 1.1F * app.obj_fig.get(0).getWidth();
            x_palo_next = x_next + (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
            // This uses the same offsets as add_x_palo/add_y_palo, relative to the NEXT position.
            y_palo_next = y_next + app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
            x_clock = res.getDimension(R.dimen.x0_clock) * factor_x;
            y_clock = res.getDimension(R.dimen.y0_clock) * factor_y;
            txt_clock = res.getDimension(R.dimen.size_texto_clock) * factor_x;
            // This is computed only once and kept while vely_window stays non-zero.
            if (vely_window == 0) {
                vely_window = (int) (res.getInteger(R.integer.velocidad_window) * factor_y);
            }
            int ancho_base = app.base_fig.get(0).getWidth();
            int alto_base = app.base_fig.get(0).getHeight();
            // The collision height is the base height plus four fifths of the stick height.
            choca_bases = alto_base + app.palo[0].getHeight(orientacion) * 4 / 5;
            booster_but_push = -100;
            pantalla = new RectF(app.x_pantalla[orientacion], app.y_pantalla[orientacion],
                    app.r_pantalla[orientacion], app.b_pantalla[orientacion]);

            // barra de lluvia
            int[] lluvia = res.getIntArray(R.array.rect_barra_lluvia);
            rect_barra_lluvia = new Rect((int) (lluvia[0] * factor_x), (int) (lluvia[1] * factor_y),
                    (int) (lluvia[2] * factor_x), (int) (lluvia[3] * factor_y));
            float[] posiciones = {0.0F, 0.5F, 1.0F};
            shader_lluvia = new LinearGradient(rect_barra_lluvia.left, rect_barra_lluvia.bottom,
                    rect_barra_lluvia.right, rect_barra_lluvia.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);
            // The fill grows up from the bottom by piezas_lluvia/periodo_lluvia. Example: top 100,
            // bottom 300, 3 of 4 gives top 150. This expects periodo_lluvia > 0.
            rect_barra_lloviendo = new Rect(rect_barra_lluvia.left,
                    (int) (rect_barra_lluvia.top + (rect_barra_lluvia.bottom - rect_barra_lluvia.top)
                            * (1.0F - (float) app.piezas_lluvia / app.periodo_lluvia)),
                    rect_barra_lluvia.right, rect_barra_lluvia.bottom);

            // barra del ascensor
            int[] ascensor = res.getIntArray(R.array.rect_barra_ascensor);
            rect_barra_ascensor = new Rect((int) (ascensor[0] * factor_x), (int) (ascensor[1] * factor_y),
                    (int) (ascensor[2] * factor_x), (int) (ascensor[3] * factor_y));
            shader_ascensor = new LinearGradient(rect_barra_ascensor.left, rect_barra_ascensor.bottom,
                    rect_barra_ascensor.right, rect_barra_ascensor.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);
            // The same fill rule as the rain bar, using piezas_ascensor/periodo_ascensor.
            rect_barra_subiendo = new Rect(rect_barra_ascensor.left,
                    (int) (rect_barra_ascensor.top + (rect_barra_ascensor.bottom - rect_barra_ascensor.top)
                            * (1.0F - (float) app.piezas_ascensor / app.periodo_ascensor)),
                    rect_barra_ascensor.right, rect_barra_ascensor.bottom);
            if (app.subiendo) {
                CheckAscensor();
            }
            if (app.magnetizando) {
                ActivaMagnets();
            }

            // barra de energía: rectángulo y radios escalados
            if (orientacion == 0) {
                barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_port);
            } else {
                barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_land);
            }
            // The entries are x, y, width, height, then two radii. Even indices scale by factor_x
            // and odd ones by factor_y.
            barra_ene_rect[0] = (int) (barra_ene_rect[0] * factor_x);
            barra_ene_rect[1] = (int) (barra_ene_rect[1] * factor_y);
            barra_ene_rect[2] = (int) (barra_ene_rect[2] * factor_x);
            barra_ene_rect[3] = (int) (barra_ene_rect[3] * factor_y);
            barra_ene_rect[4] = (int) (barra_ene_rect[4] * factor_x);
            barra_ene_rect[5] = (int) (barra_ene_rect[5] * factor_y);

            // y_magnet and x_magnet are filled only when imanes already holds magnets.
            if (!imanes.isEmpty()) {
                for (int i = 0; i < 12; i++) {
                    float y_iman;
                    if (orientacion == 0) {
                        // Row i sits i row heights above the lowest piece position on screen.
                        y_iman = app.y_pantalla[0] + app.h_pantalla[0] - app.pieza_g[0].getHeight(0)
                                - i * app.hsep[0];
                    } else {
                        y_iman = app.y_pantalla[1] + app.h_pantalla[1] - app.pieza_g[0].getHeight(1)
                                - i * app.hsep[1];
                    }
                    // The top row (index 11) is lifted one extra hsep above the regular spacing.
                    if (i == 11) {
                        y_iman -= app.hsep[orientacion];
                    }
                    y_magnet[i] = y_iman;
                }
                // The left magnet sits just outside the left edge of the screen. The right one
                // sits six columns in, matching the six-column loops used for the bases and fans.
                x_magnet[0] = app.x_pantalla[orientacion] - app.mag_mov[0].getWidth(orientacion);
                x_magnet[1] = app.x_pantalla[orientacion] + 6.0F * app.wsep[orientacion];
            }

            // fondo con objetivos, bases y batería ya pintados
            if (fondo == null) {
                // The resource name is built from Chapter and nivel. If no such integer exists,
                // getIdentifier returns 0 and getInteger throws Resources.NotFoundException.
                int num_fondo = res.getInteger(res.getIdentifier("fondo_num_" + String.valueOf(app.Chapter) + "_"
                        + String.valueOf(app.nivel), "integer", getPackageName()));
                int id_fondo = res.getIdentifier(res.getString(R.string.juego_fondo_basename)
                        + String.valueOf(num_fondo), "mipmap", getPackageName());
                fondo = app.GEngine.CargaBitmap(id_fondo);
                Paint paint_fondo = new Paint();
                Canvas canvas = new Canvas(fondo);
                pintaObjetivos(canvas, paint_fondo);
                // With ascensor on, the bases are not painted into fondo. base[i] is 1-based,
                // hence the -1.
                if (!app.ascensor) {
                    for (int i = 0; i < 6; i++) {
                        canvas.drawBitmap(app.base_fig.get(app.base[i] - 1),
                                app.x_pantalla[orientacion] + i * ancho_base, app.p_b[orientacion], paint_fondo);
                    }
                }
                // This centres the battery vertically on the bar: bar top minus half the extra
                // height. Example: top 100, bar height 20, battery 40 gives y 90. bateria must
                // already be loaded here.
                int y_bateria = barra_ene_rect[1] - (bateria.getHeight() - barra_ene_rect[3]) / 2;
                canvas.drawBitmap(bateria, barra_ene_rect[0], y_bateria, paint_fondo);
            }
            // The dimming choice runs on the UI thread because this run executes on a separate
            // thread. The screen is darkened only while selecting a screen with taladro off.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (app.seleccionando_pantalla > 0) {
                        if (!app.taladro_on) {
                            OscureceFondo();
                            return;
                        }
                    }
                    FondoNormal();
                }
            });

            // This must stay after the fondo block, which draws the battery at the unshifted x.
            // barra_ene_rect[2] is a width, so moving the left edge right by the battery width and
            // shrinking the width by the same amount keeps the right edge fixed. The shift happens
            // even when fondo already existed.
            barra_ene_rect[0] += bateria.getWidth();
            barra_ene_rect[2] -= bateria.getWidth();
            // This centres the label in the shrunk bar. It is measured with mana_inicial, so its
            // position does not follow later mana values.
            x_label_ene = barra_ene_rect[0] + (int) (barra_ene_rect[2] / 2
                    - paint_game.measureText(String.valueOf(mana_inicial)) / 2.0F);
            y_label_ene = barra_ene_rect[1] + (int) txsz;
            shader_ene = new LinearGradient(0.0F, 0.0F, barra_ene_rect[2], barra_ene_rect[3],
                    app.color_energia1, app.color_energia2, Shader.TileMode.MIRROR);
            // This guard avoids dividing by zero. When mana_inicial is 0, anchura_energia keeps
            // its previous value, which is 0 on first use.
            if (mana_inicial > 0) {
                anchura_energia = barra_ene_rect[2] * ((float) mana_partida / mana_inicial);
            }
            // This centres repair_mini horizontally in the piece and places it against the piece's
            // lower edge using half of hsep.
            centrado_reparador_x = (app.pieza_g[0].getWidth(orientacion) - repair_mini.getWidth()) / 2;
            centrado_reparador_y = app.pieza_g[0].getHeight(orientacion)
                    - ((int) app.hsep[orientacion] + repair_mini.getHeight()) / 2;
            RectVentiladores = new RectF(app.x_pantalla[orientacion],
                    app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
                    app.x_pantalla[orientacion] + app.w_pantalla[orientacion],
                    app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + app.h_vent_rect);
            // This centres obj_fig 13 over the width of a displaced piece. The list must hold at
            // least 14 entries.
            off_x_asc = app.x_pantalla[orientacion]
                    + (app.pieza_desv[0].getWidth(orientacion) - app.obj_fig.get(13).getWidth()) / 2;
            off_y_asc = RectVentiladores.height() + app.obj_fig.get(13).getHeight();

            if (app.taladro_on) {
                taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);
                // pos_taladro 0 starts both drills moving with positive speed. Any other value
                // starts them with negative speed toward row 10.
                if (app.pos_taladro == 0) {
                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0],
                            0.0F, 500.0F, 0.0F, app.vel_taladro[0], 0,
                            app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0.0F);
                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1],
                            0.0F, 500.0F, 0.0F, app.vel_taladro[1], 0,
                            app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0.0F);
                } else {
                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0],
                            0.0F, 0.0F, 0.0F, -app.vel_taladro[0], 0, app.mapa[0][10].y_act[0], 0.0F);
                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1],
                            0.0F, 0.0F, 0.0F, -app.vel_taladro[1], 0, app.mapa[0][10].y_act[1], 0.0F);
                }
            }

            if (app.radial_on) {
                disco = app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);
                disco_girando = Bitmap.createBitmap(disco.getWidth(), disco.getHeight(), Bitmap.Config.ARGB_8888);
                // The disc is right-aligned with the screen, with its top fila_radial+1 rows above
                // the bottom. Its height is a quarter of the disc bitmap (>>2). Example: 400-pixel
                // disc gives 100.
                rectdst_radial = new RectF(pantalla.right - disco.getWidth(),
                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                - app.hsep[orientacion] * (app.fila_radial + 1),
                        pantalla.right,
                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                - app.hsep[orientacion] * (app.fila_radial + 1) + (disco.getHeight() >> 2));
                // This fades from opaque white to transparent over an eighth of the disc height,
                // mirrored.
                shader_radial = new LinearGradient(0.0F, 0.0F, 0.0F, disco.getHeight() >> 3,
                        Color.argb(255, 255, 255, 255), Color.argb(0, 0, 0, 0), Shader.TileMode.MIRROR);
                // The disc moves left at the speed of the first drill, toward x_pantalla.
                anim_radial = new Efecto(Efecto.TipoEfecto.MOVER, (int) rectdst_radial.left, (int) rectdst_radial.top,
                        0.0F, 0.0F, -app.vel_taladro[0], 0.0F, (int) app.x_pantalla[orientacion], (int) scrh, 1000.0F);
                paint_radial = new Paint();
                state_radial = 0.0F;
                radial_rompe_primera = false;
                radial_rompe_segundas = false;
                // SoundPool.play uses equal left/right volume, loop 0 (play once) and normal rate.
                app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1.0F);
            }

            if (app.ventilador_on) {
                ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
                for (int i = 0; i < 6; i++) {
                    // There is one fan per column. Each box is widened by an eighth of the fan
                    // height.
                    dest_ventilador[i] = new RectF(app.x_pantalla[orientacion] + app.wsep[orientacion] * i,
                            app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
                            app.x_pantalla[orientacion] + ventilador[0].getWidth() + app.wsep[orientacion] * i
                                    + ventilador[0].getHeight() / 8,
                            app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + ventilador[0].getHeight());
                    x_centro_vent[i] = dest_ventilador[i].left
                            + (ventilador[0].getWidth() - ventilador[2].getWidth()) / 2;
                    y_centro_vent[i] = dest_ventilador[i].top
                            + (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2
                            - ventilador[2].getHeight() / 3;
                }
                // The buffer is square, with the fan width used for both sides.
                ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(), ventilador[0].getWidth(),
                        Bitmap.Config.ARGB_8888);
                x_cent_R_vent = (ventilador_rotando.getWidth() - ventilador[1].getWidth()) / 2;
                y_cent_R_vent = (ventilador_rotando.getHeight() - ventilador[1].getHeight()) / 2;
                Rect_ventilador_rotando = new Rect(0, 0, ventilador_rotando.getWidth(), ventilador_rotando.getHeight());
                paint_vent = new Paint();
                Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18F);
            }

            if (app.laser_on) {
                spot_laser = app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);
                paint_laser = new Paint();
                CheckLaser();
                Pth_laser = haz_path(11, app.vueltas_laser, 1.5F);
            }

            if (app.motosierra_on) {
                Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5F);
            }

            // j_paint is stopped before the game loop is created and started at the end of run.
            j_paint.safeStop();
            acabo = true;
            gameLoop = new GameLoop();
            // The loop is paused before start() when selecting a screen or when jugando2 is false.
            if (app.seleccionando_pantalla > 0) {
                gameLoop.pause();
            }
            if (!app.jugando2) {
                gameLoop.pause();
            }
            if (!app.jugando2) {
                if (app.pausando == 0) {
                    w_win_obj = (int) (res.getDimension(R.dimen.w_wind_objetivos) * factor_x);
                    h_win_obj = (int) (res.getDimension(R.dimen.h_wind_objetivos) * factor_y);
                    x_window = ((int) scrw - w_win_obj) / 2;
                    y_window = ((int) scrh - h_win_obj) / 2;
                    // The objectives window starts at scrh and moves toward the centred y_window.
                    // y_window is then reset to scrh so drawing starts below the screen.
                    efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                            vely_window, (int) scrw, y_window, 100.0F);
                    app.msg_wind = res.getString(R.string.objetivos_title);
                    y_window = (int) scrh;
                }
            }

            // ventana emergente según el motivo de la pausa
            if (app.pausando > 0) {
                gameLoop.pause();
                switch (app.pausando) {
                    case 1:
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = (int) scrh;
                        y_boton_si = y_window;
                        y_botonx = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                        break;
                    case 2:
                        // Only case 2 also stops the current piece from falling.
                        app.pieza_actual.cayendo = false;
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = (int) scrh;
                        y_boton_si = y_window;
                        y_botonx = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                        break;
                    case 3:
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_ganar) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_ganar) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = -h_win_pause;
                        y_boton_si = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, y_window, 0.0F, 0.0F, 0.0F,
                                -vely_window, (int) scrw, (int) ((scrh - h_win_pause) / 2.0F), 100.0F);
                        break;
                    case 4:
                        w_win_obj = (int) (res.getDimension(R.dimen.w_wind_objetivos) * factor_x);
                        h_win_obj = (int) (res.getDimension(R.dimen.h_wind_objetivos) * factor_y);
                        x_window = ((int) scrw - w_win_obj) / 2;
                        y_window = ((int) scrh - h_win_obj) / 2;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, y_window, 100.0F);
                        app.msg_wind = res.getString(R.string.objetivos_title);
                        y_window = (int) scrh;
                        break;
                    default:
                        break;
                }
            }
            // The hand starts hidden at the origin before the loop begins.
            pon_mano = false;
            mano = app.GEngine.CargaBitmap(R.mipmap.mano);
            x_mano = 0.0F;
            y_mano = 0.0F;
            gameLoop.start();
            // This only sets this thread's interrupt flag as run ends.
            interrupt();
        }
    }
}
