package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;
import java.util.Random;

/**
 * Touch handling for the help-mode game screen. A press arms a button or picks a target, and the
 * release carries out the action.
 */
public class Juego_Help extends Activity
        implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

    private Animacion Explosion;
    private Path Pth_laser;
    private Path Pth_motosierra;
    private Path Pth_vent;
    private Random RandGame;
    private RectF RectVentiladores;
    private Rect Rect_ventilador_rotando;
    private float anchura_consumo;
    private float anchura_energia;
    private boolean anim_laser;
    private Efecto anim_radial;
    private boolean anim_vent;
    private MyApplication app;
    private int[] barra_ene_rect;
    private int[] booster;
    private RectF[] booster_Rect;
    /**
     * -100 means no booster button is held. A value of 0 or more is the held slot in
     * botones_booster. After a release without enough mana it holds -(slot+1); for example slot 2
     * becomes -3. Any value other than -100 blocks new presses until the next release resets it.
     */
    private volatile int booster_but_push;
    /**
     * Holds booster ids in on-screen slot order.
     */
    private List<Integer> botones_booster;
    private float calc_vent;
    private boolean cerrando_ay;
    private boolean cerrando_w;
    private float choca_bases;
    private Bitmap disco;
    private Bitmap disco_girando;
    /**
     * Indexed by booster id, gives the slot where that booster's button is shown.
     */
    private int[] donde_booster;
    private Efecto efecto_palo_fuera;
    private int explotando;
    private float factor_x;
    private float factor_y;
    private Bitmap flechas;
    private boolean flipflop;
    private GameLoop gameLoop;
    private int i_brillo;
    private int j_brillo;
    private int mana_inicial;
    private int mana_partida;
    private int niv_lum_laser;
    private boolean no_energia;
    private int orientacion;
    private Paint paint_game;
    private Paint paint_laser;
    private Paint paint_radial;
    private Paint paint_vent;
    private Bitmap pal_select;
    private int palo_pasado;
    private RectF pantalla;
    private boolean radial_rompe_primera;
    private boolean radial_rompe_segundas;
    private RectF rectdst_radial;
    private Resources res;
    private boolean saliendo;
    private float scrh;
    private float scrw;
    private LinearGradient shader_radial;
    private Bitmap spot_laser;
    private float state_radial;
    private float state_taladro;
    private boolean switch_audio;
    private boolean switch_music;
    private float txsz;
    private Bitmap ventilador_rotando;
    private int x_audio;
    private int x_boost_ene;
    private int x_boton_si;
    private int x_botonx;
    private float x_cent_R_vent;
    private int x_music;
    private float x_next;
    private int x_palo_ff;
    private int x_palo_pasado;
    private int y_audio;
    private int y_boost_ene;
    private int y_boton_si;
    private int y_botonx;
    private float y_cent_R_vent;
    private int y_music;
    private float y_next;
    private int y_palo_ff;
    private int y_palo_pasado;
    private float scrolling = 0f;
    private float v_scroll = 0f;
    private volatile boolean fall = false;
    private Bitmap[] ventilador = new Bitmap[3];
    /**
     * Six entries, one per grid column.
     */
    private RectF[] dest_ventilador = new RectF[6];
    private float[] x_centro_vent = new float[6];
    private float[] y_centro_vent = new float[6];
    private Efecto[] anim_ventilador = new Efecto[6];
    private Bitmap[] taladro = new Bitmap[2];
    private Efecto[] anim_taladro = new Efecto[2];
    /**
     * -1 means no laser column has been taken from a press.
     */
    private int laser_ind = -1;

    /**
     * Handles one touch event in layout coordinates. Press events arm boosters, laser targets and
     * menu buttons. Release events apply or cancel what was armed. Selection-mode boosters act on
     * press.
     */
    public void onPulsa(int action, float x, float y) {

        int ind_col, ind_fila, pieza, pieza_frame;

        // Touch coordinates are divided by real_scale to match the unscaled layout used by the
        // rects and grid positions.
        x = x / app.GEngine.real_scale;
        y = y / app.GEngine.real_scale;

        if (action == MotionEvent.ACTION_UP) {
            if (cerrando_w) {
                cerrando_w = false;
                app.boton_cancelar.setFrame(0);
                app.boton_si.setFrame(0);
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                // The help step does not advance when the closed window was the pause menu
                // (pausando 1).
                if (app.paso_ay > 0 && app.pausando != 1) {
                    app.paso_ay++;
                }
                // Closing the window resumes the loop and clears any pause state.
                gameLoop.jugar();

                app.jugando2 = true;
                app.pausando = 0;

            }

            // A 1 here means the option was 0 before the press, so this release mutes. Any other
            // value (3 after a press from 2) turns sound back on. The release sound plays only on
            // the way on, since the volume is already 0 otherwise.
            if (switch_audio) {
                if (app.audio_opt == 1) {
                    app.audio_opt = 2;

                    app.vol_audio = 0;

                } else {
                    app.audio_opt = 0;
                    app.vol_audio = 1;

                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                }
                switch_audio = false;
            }

            // Mirrors the audio toggle, but the confirmation sound always plays at the effects
            // volume, whichever way the music switched.
            if (switch_music) {
                if (app.music_opt == 1) {
                    app.music_opt = 2;

                    app.vol_music = 0;

                } else {
                    app.music_opt = 0;
                    app.vol_music = 1;
                }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                switch_music = false;
            }

            // The exit button stops the loop before the activity finishes.
            if (saliendo) {
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);

                app.boton_si.setFrame(0);
                gameLoop.safeStop();
                finish();
            }

            if (booster_but_push == -100) {
                if (app.laser_on) {
                    // Column counts from the left edge and row counts up from the bottom edge.
                    // Example: x_pantalla 40, wsep 50, x 165 gives column 2. y_pantalla 100,
                    // h_pantalla 600, hsep 50, y 620 gives row (700-620)/50 = 1.
                    ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                    ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                            / app.hsep[orientacion]);

                    // Columns are kept in 0..5. Rows are only clamped at 0; the int cast truncates
                    // toward zero, so a touch just outside the left or bottom edge also lands on
                    // 0.
                    ind_col = (ind_col < 6) ? ind_col : 5;
                    ind_col = (ind_col < 0) ? 0 : ind_col;

                    ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                    // The laser accepts only a touch on the row at the column's base height or one
                    // row above it.
                    if ((app.ind_bases[ind_col] == ind_fila) || (app.ind_bases[ind_col] == ind_fila - 1)) {
                        // The release must fall in the same column remembered on press, so
                        // dragging to another column cancels the move.
                        if (laser_ind == ind_col) {
                            if (app.col_actual != ind_col) {
                                if (mana_partida > 0) {
                                    mana_partida--;
                                    // The bar shrinks in proportion to the mana left. Example: bar
                                    // width 300 with 7 of 10 mana left gives 210.
                                    anchura_energia = barra_ene_rect[2] * ((float) mana_partida / mana_inicial);

                                    app.col_move = ind_col;

                                    app.col_actual = ind_col;

                                    // x positions are kept for both layouts (index 0 and 1), not
                                    // only the current orientation, so both are moved.
                                    app.pieza_actual.x_act[0] = (int) (app.x_pantalla[0] + app.col_move * app.wsep[0]);
                                    app.pieza_actual.x_act[1] = (int) (app.x_pantalla[1] + app.col_move * app.wsep[1]);

                                    // The falling piece is retargeted to the new column. It stops
                                    // one pixel below that column's base plus choca_bases.
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                            app.velocidad_caida[0], app.pieza_actual.x_act[0],
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                            0);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                            app.velocidad_caida[1], app.pieza_actual.x_act[1],
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                            0);

                                } else {
                                    app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    no_energia = true;
                                }
                            }
                        }
                    }
                }

                // v_scroll is compared before it is cleared. Reversing these lines would make fall
                // depend on zero instead of the gesture's speed.
                scrolling = 0f;

                // A release whose scroll speed stays below min_fall for this orientation sets
                // fall.
                if (v_scroll < app.min_fall[orientacion]) {
                    fall = true;
                }

                v_scroll = 0f;

            } else if (booster_but_push >= 0) {
                // Boosters apply only while the piece is still falling and has not landed.
                // Otherwise the press is dropped.
                if (app.pieza_actual.cayendo && !app.cayo) {
                    // The release must land inside the rect of the slot that was pressed, so
                    // sliding off the button cancels it.
                    if (app.booster_Rect[booster_but_push][orientacion].contains(x, y)) {
                        // Slots and booster ids are different numbers. botones_booster maps a slot
                        // to a booster id, and donde_booster maps an id back to its slot.
                        // booster_Rect is indexed by slot, while energia_booster and sp_booster
                        // are indexed by id.
                        int booster_consegu = botones_booster.get(booster_but_push);
                        // The booster is refused when its cost exceeds the remaining mana; equal
                        // mana is enough.
                        if (mana_partida >= app.energia_booster[booster_consegu]) {

                            switch (booster_consegu) {
                                case 5:
                                    // Target-picking boosters do not spend themselves here. They
                                    // set seleccionando_pantalla to their id, pause the loop and
                                    // darken the background. The booster is spent in the matching
                                    // case of the press handler once a valid target is tapped.
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 0:
                                    app.ver_next = true;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    // Four glittering fragments around the next-piece preview
                                    Bitmap Glow = Bitmap.createBitmap(app.pieza_desv[0].getWidth(0) / 2,
                                            app.pieza_desv[0].getHeight(0) / 2, Bitmap.Config.ARGB_8888);
                                    Canvas paintc = new Canvas(Glow);
                                    Random rand = new Random();
                                    Paint brillo = new Paint();
                                    brillo.setColor(Color.YELLOW);
                                    // 100 yellow dots of radius 1.2 at random positions inside the
                                    // glow bitmap.
                                    for (int i = 0; i < 100; i++) {
                                        paintc.drawCircle(rand.nextInt(Glow.getWidth()), rand.nextInt(Glow.getHeight()),
                                                1.2f, brillo);
                                    }

                                    app.listaPiezasRotas.add(new PiezaRota(x_next, y_next, Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next + Glow.getWidth(), y_next, Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next + Glow.getWidth(), y_next + Glow.getHeight(), Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next, y_next + Glow.getHeight(), Glow, 20));

                                    QuitaBooster(booster_consegu);
                                    break;
                                case 15:
                                    app.pieza_actual.cayendo = false;

                                    addTodoGrises();

                                    app.desv_level = 0.1f;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                            1);

                                    QuitaBooster(booster_consegu);

                                    app.combinando = true;
                                    break;
                                case 2:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 1:

                                    // With no stick present this booster plays the release sound
                                    // and is not spent.
                                    if ((app.palo_actual > 0)) {
                                        // The stick is centred on the piece horizontally, and its
                                        // top sits one fifth of the stick's height above the
                                        // piece's bottom edge.
                                        float x_palo = app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) - app.palo[0]
                                                .getWidth(orientacion)) / 2;
                                        x_palo_pasado = (int) x_palo;
                                        y_palo_pasado = (int) (app.pieza_actual.y_act[orientacion]
                                                + app.pieza_g[0].getHeight(orientacion)
                                                - (app.palo[0].getHeight(orientacion) / 5));

                                        int[] efecto_lanzar = res.getIntArray(R.array.efecto_lanzar);

                                        // Compound assignment on an int array truncates the float
                                        // product back to int. For example, 5 with a factor of 1.5
                                        // gives 7, not 7.5.
                                        efecto_lanzar[0] *= factor_x;
                                        efecto_lanzar[1] *= factor_y;
                                        efecto_lanzar[2] *= factor_x;
                                        efecto_lanzar[3] *= factor_y;
                                        efecto_lanzar[4] *= factor_x;
                                        efecto_lanzar[5] *= factor_y;

                                        // On the left half of the screen the third launch value is
                                        // negated, mirroring the throw relative to a stick on the
                                        // right half.
                                        if (x_palo < scrw / 2) {
                                            efecto_lanzar[2] = -efecto_lanzar[2];
                                        }

                                        efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x_palo_pasado,
                                                y_palo_pasado, efecto_lanzar[0], efecto_lanzar[1], efecto_lanzar[2],
                                                efecto_lanzar[3], efecto_lanzar[4], efecto_lanzar[5], 0);
                                        // The old stick is kept in palo_pasado for the flying
                                        // animation before palo_actual is cleared.
                                        palo_pasado = app.palo_actual;
                                        app.palo_actual = 0;

                                        app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                                1);

                                        QuitaBooster(booster_consegu);
                                    } else {
                                        app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    }
                                    break;
                                case 7:

                                    app.casco_on = true;

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    QuitaBooster(booster_consegu);

                                    break;
                                case 12: // Chainsaw
                                    app.mana_motosierra = 0.0f;
                                    app.vueltas_motosierra = 0;
                                    Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5f);

                                    app.motosierra_on = true;

                                    // Unlike the stick booster, the chainsaw is spent and sounds
                                    // even when there is no stick to throw off.
                                    if ((app.palo_actual > 0)) {
                                        float x_palo = app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) - app.palo[0]
                                                .getWidth(orientacion)) / 2;
                                        x_palo_pasado = (int) x_palo;
                                        y_palo_pasado = (int) (app.pieza_actual.y_act[orientacion]
                                                + app.pieza_g[0].getHeight(orientacion)
                                                - (app.palo[0].getHeight(orientacion) / 5));

                                        int[] efecto_lanzar = res.getIntArray(R.array.efecto_lanzar);

                                        efecto_lanzar[0] *= factor_x;
                                        efecto_lanzar[1] *= factor_y;
                                        efecto_lanzar[2] *= factor_x;
                                        efecto_lanzar[3] *= factor_y;
                                        efecto_lanzar[4] *= factor_x;
                                        efecto_lanzar[5] *= factor_y;

                                        if (x_palo < scrw / 2) {
                                            efecto_lanzar[2] = -efecto_lanzar[2];
                                        }

                                        efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x_palo_pasado,
                                                y_palo_pasado, efecto_lanzar[0], efecto_lanzar[1], efecto_lanzar[2],
                                                efecto_lanzar[3], efecto_lanzar[4], efecto_lanzar[5], 0);
                                        palo_pasado = app.palo_actual;
                                        app.palo_actual = 0;
                                    }

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    QuitaBooster(booster_consegu);

                                    break;
                                case 3: // Ventilator
                                    ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                                    ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                                    ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);

                                    // One fan per column, six in total. Each is spaced wsep apart
                                    // and widened by an eighth of the fan's height.
                                    for (int m = 0; m < 6; m++) {
                                        dest_ventilador[m] = new RectF(app.x_pantalla[orientacion] + app.wsep[orientacion] * m,
                                                (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]),
                                                app.x_pantalla[orientacion] + ventilador[0].getWidth()
                                                        + app.wsep[orientacion] * m + (ventilador[0].getHeight() / 8),
                                                (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                        + ventilador[0].getHeight()));

                                        // Each fan rises 0.7 of h_vent_rect from below the grid.
                                        // The last argument grows by 100 per column.
                                        anim_ventilador[m] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                (int) dest_ventilador[m].left,
                                                (int) (dest_ventilador[m].top + app.h_vent_rect), 0, 0, 0,
                                                -app.h_vent_rect * 0.7f, 0, (int) dest_ventilador[m].top, m * 100);

                                        // Order matters here. The rising effect above was built
                                        // with the unshifted top as its target, and only
                                        // afterwards is the rect moved down by h_vent_rect to its
                                        // starting position. Swapping these lines would make the
                                        // fan rise to the wrong height.
                                        dest_ventilador[m].top += app.h_vent_rect;

                                        // Integer halving centres the smaller fan image inside the
                                        // larger one, raised by a third of its height. Example:
                                        // heights 101 and 40 give (61/2) - 13 = 30 - 13 = 17.
                                        x_centro_vent[m] = dest_ventilador[m].left
                                                + (ventilador[0].getWidth() - ventilador[2].getWidth()) / 2;
                                        y_centro_vent[m] = dest_ventilador[m].top
                                                + (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2
                                                - (ventilador[2].getHeight() / 3);

                                    }

                                    RectVentiladores = new RectF(app.x_pantalla[orientacion],
                                            (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]),
                                            (app.x_pantalla[orientacion] + app.w_pantalla[orientacion]),
                                            (app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + app.h_vent_rect));

                                    // The bitmap is square (width by width) so the rotating fan
                                    // fits in any orientation.
                                    ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(),
                                            ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
                                    x_cent_R_vent = (ventilador_rotando.getWidth() - ventilador[1].getWidth())
                                            / 2;
                                    y_cent_R_vent = (ventilador_rotando.getHeight() - ventilador[1].getHeight())
                                            / 2;
                                    Rect_ventilador_rotando = new Rect(0, 0, ventilador_rotando.getWidth(),
                                            ventilador_rotando.getHeight());

                                    paint_vent = new Paint();

                                    app.vueltas_ventilador = 0;
                                    Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18f);

                                    // Same vertical offset as y_centro_vent, without the rect's
                                    // top.
                                    calc_vent = ((ventilador[0].getHeight() - ventilador[2].getHeight()) / 2)
                                            - (ventilador[2].getHeight() / 3);

                                    anim_vent = true;

                                    // The fans slow the falling piece down to half speed
                                    app.velocidad_caida[0] = app.velocidad_caida[0] / 2f;
                                    app.velocidad_caida[1] = app.velocidad_caida[1] / 2f;

                                    // The running effects took the old speed as a plain float
                                    // argument, so they are rebuilt with the halved speed. Each
                                    // further use halves it again: 8 becomes 4, then 2.
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                            app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                            0);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                            app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                            0);

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(booster_consegu);

                                    break;
                                case 4: // Flip Flop
                                    // Flip Flop needs a stick that differs from the current piece.
                                    // Otherwise it plays the release sound and is not spent.
                                    if ((app.palo_actual > 0) && (app.palo_actual != app.pieza_actual.pieza)) {

                                        gameLoop.pause();

                                        // Pivot point: the piece's horizontal centre, and halfway
                                        // down the piece plus four fifths of the stick's height.
                                        x_palo_ff = (int) (app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) / 2));
                                        y_palo_ff = (int) (app.pieza_actual.y_act[orientacion]
                                                + (app.pieza_g[0].getHeight(orientacion)
                                                + app.palo[0].getHeight(orientacion) * 4 / 5) / 2);

                                        flipflop = true;

                                        app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                                1);

                                        QuitaBooster(booster_consegu);
                                    } else {
                                        app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                    break;
                                case 10:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 6:

                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 9:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 13:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 14:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 8:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 11: // Laser

                                    spot_laser = app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);

                                    paint_laser = new Paint();

                                    app.vueltas_laser = 0;
                                    app.mana_laser = 0;
                                    niv_lum_laser = 255;
                                    Pth_laser = haz_path(11, app.vueltas_laser, 1.5f);

                                    anim_laser = false;

                                    // CheckLaser runs before laser_on is set. The aim and glow
                                    // state are reset above so each use starts fresh.
                                    CheckLaser();

                                    app.laser_on = true;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(booster_consegu);

                                    break;
                                default:
                                    break;

                            }
                            // The button is released and the help step advanced on every path
                            // through the switch. This includes paths that kept the booster, such
                            // as the stick booster with no stick.
                            booster_but_push = -100;

                            if (app.paso_ay > 0) {
                                app.paso_ay++;
                            }

                        } else {
                            float x_xto = (app.booster_Rect[booster_but_push][orientacion].right
                                    + app.booster_Rect[booster_but_push][orientacion].left) / 2;
                            // The energy figure is centred horizontally on the button and
                            // vertically on its middle, offset by half the text size.
                            float x_xito = x_xto - (paint_game.measureText(String.valueOf(app.energia_booster[booster_but_push])) / 2);

                            x_boost_ene = (int) x_xito;
                            y_boost_ene = (int) ((app.booster_Rect[booster_but_push][orientacion].bottom
                                    + app.booster_Rect[booster_but_push][orientacion].top) / 2 + txsz / 2);

                            app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);

                            // Encode the rejected slot as a negative number other than -100: slot
                            // 0 gives -1, slot 4 gives -5. A tap made while this is set falls
                            // through to the pause switch with pausando 0 and does nothing, and
                            // its release restores -100.
                            booster_but_push = -(booster_but_push + 1);

                            no_energia = true;
                        }

                    } else {
                        booster_but_push = -100;
                    }

                } else {
                    booster_but_push = -100;
                }

            } else {
                booster_but_push = -100;
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if (app.jugando2) {
                // Only a press with no pause and no booster held starts gameplay input. Otherwise
                // the pause switch below handles it.
                if ((app.pausando == 0) && (booster_but_push == -100)) {
                    if ((app.seleccionando_pantalla == 0) && app.pieza_actual.cayendo && !app.cayo) {

                        if (botones_booster.size() > 0) {
                            // There is no break here, so if booster rects overlap, the last
                            // matching slot wins.
                            for (int i = 0; i < botones_booster.size(); i++) {
                                if (app.booster_Rect[i][orientacion].contains(x, y)) {
                                    // A booster can be pressed only while its use count is below
                                    // its allowed count.
                                    if (app.boosters_gastados[botones_booster.get(i)] < app.veces_booster[botones_booster
                                            .get(i)]) {
                                        int ene = mana_partida - app.energia_booster[botones_booster.get(i)];

                                        // Width the bar would have after paying for this booster.
                                        // Example: mana 7, cost 3, initial 10, width 300 gives
                                        // 120. ene is negative when the cost exceeds the mana
                                        // left; the release then refuses the booster.
                                        anchura_consumo = barra_ene_rect[2] * ((float) ene / mana_inicial);

                                        booster_but_push = i;
                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    }

                                }
                            }
                        }

                        // The laser target is taken only when this press did not land on a booster
                        // button.
                        if (app.laser_on && (booster_but_push == -100) && pantalla.contains(x, y)) {

                            // Remember the column touched; the move happens on release
                            ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                            ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                    / app.hsep[orientacion]);

                            ind_col = (ind_col < 6) ? ind_col : 5;
                            ind_col = (ind_col < 0) ? 0 : ind_col;

                            ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                            if ((app.ind_bases[ind_col] == ind_fila)
                                    || (app.ind_bases[ind_col] == ind_fila - 1)) {
                                laser_ind = ind_col;
                            }

                        }
                        // While a piece is falling and no selection is pending, a press never
                        // reaches the selection handlers or the pause menu below.
                        return;
                    }

                    switch (app.seleccionando_pantalla) {
                        case 2:
                            // Breaking a piece needs a tap on a cell holding a piece. An empty
                            // cell leaves selection mode open.
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion]
                                        + app.h_pantalla[orientacion]) - y) / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // A shielded cell is forced to type 7 so the branch below refuses
                                // to break it. i_brillo and j_brillo record which cell it was.
                                if (app.mapa[ind_col][ind_fila].escudo) {
                                    i_brillo = ind_col;
                                    j_brillo = ind_fila;
                                    pieza = 7;
                                }

                                if (pieza > 0) {
                                    int tipo;
                                    // Values above 10 pack two digits. The tens digit selects the
                                    // frame (doubled), and the units digit is the piece type.
                                    // Example: 23 gives decenas 2, frame 4, tipo 3.
                                    if (pieza > 10) {
                                        int decenas = pieza / 10;
                                        pieza_frame = decenas << 1;
                                        tipo = pieza - decenas * 10;
                                    } else {
                                        tipo = pieza;
                                        pieza_frame = 0;
                                    }

                                    if (tipo != 7) {
                                        app.listaPiezasRotas.add(new PiezaRota(app.mapa[ind_col][ind_fila].x_act[orientacion],
                                                app.mapa[ind_col][ind_fila].y_act[orientacion],
                                                app.pieza_g[tipo - 1].GetFrame(pieza_frame, orientacion),
                                                pieza));

                                        app.mapa[ind_col][ind_fila].pieza = 0;
                                        // Break sound is picked from two variants, with a random
                                        // rate between 0.9 and 1.1.
                                        app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio,
                                                app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));

                                        // A cell holding a booster stops the falling piece and
                                        // starts a combination pass. Otherwise gravity is checked,
                                        // and the piece keeps falling only when no gravity pass
                                        // started.
                                        if (app.mapa[ind_col][ind_fila].booster != 0) {
                                            app.pieza_actual.cayendo = false;

                                            gettingBooster(ind_col, ind_fila);

                                            if (explotando > 0 && Explosion == null) {
                                                Explosion = new Animacion(app, "explosion", 64f);
                                            }

                                            app.desv_level = 0.1f;
                                            app.combinando = true;
                                        } else {
                                            app.graveando = CheckGraves();
                                            if (!app.graveando) {

                                                CheckMap();

                                                app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                                        app.velocidad_caida[0], 0,
                                                        (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                                        0);
                                                app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                                        app.velocidad_caida[1], 0,
                                                        (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                                        0);
                                            }
                                            // The piece falls again only when CheckGraves started
                                            // nothing. Its effects were rebuilt above so it
                                            // retargets the current base height.
                                            app.pieza_actual.cayendo = !app.graveando;
                                        }

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                        // The booster is spent only after a piece was actually
                                        // broken.
                                        QuitaBooster(2);
                                    } else {
                                        app.sp.play(app.sp_no_rompe[RandGame.nextInt(2)], app.vol_audio,
                                                app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                                        // Refused target (type 7): play resumes and selection mode
                                        // ends without calling QuitaBooster, so the booster is not
                                        // spent.
                                        app.pieza_actual.cayendo = true;

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });

                                }
                            }
                            break;
                        case 5: // Drill
                            // The drill uses only the column; the row of the tap is ignored.
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                app.col_taladro = ind_col;

                                taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                                taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);

                                // The drill starts at row 10's height in the chosen column and
                                // travels to one row above row 0, then comes back.
                                app.x_taladro[0] = app.mapa[ind_col][0].x_act[0];
                                app.x_taladro[1] = app.mapa[ind_col][0].x_act[1];
                                app.y_taladro[0] = app.mapa[ind_col][10].y_act[0];
                                app.y_taladro[1] = app.mapa[ind_col][10].y_act[1];

                                anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0],
                                        app.y_taladro[0], 0, 500, 0, app.vel_taladro[0], 0,
                                        app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0);
                                anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1],
                                        app.y_taladro[1], 0, 500, 0, app.vel_taladro[1], 0,
                                        app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0);

                                state_taladro = 0;

                                app.pos_taladro = 0;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RestaurarFondo();
                                    }
                                });

                                app.taladro_on = true;

                                // The drill, disc and glue-like picks play at priority 100, with
                                // no loop and normal rate.
                                app.sp.play(app.sp_booster[5], app.vol_audio, app.vol_audio, 100, 0, 1);

                                QuitaBooster(5);
                            }
                            break;
                        case 6:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                // Only values above 10 (those with a tens digit) are accepted.
                                // Other taps keep selection mode open.
                                if (app.mapa[ind_col][ind_fila].pieza > 10) {

                                    // The cell is queued only when contieneGrises rejects it, but
                                    // the booster is spent either way.
                                    if (!contieneGrises(ind_col, ind_fila)) {
                                        app.qox_i.add(ind_col);
                                        app.qox_j.add(ind_fila);
                                    }

                                    app.pieza_actual.cayendo = false;
                                    app.sp.play(app.sp_booster[6], app.vol_audio, app.vol_audio, 100, 0, 1);

                                    app.desv_level = 0.02f;
                                    app.combinando = true;

                                    app.transparencia_objetos = 0xFF;
                                    gameLoop.jugar();

                                    app.seleccionando_pantalla = 0;

                                    QuitaBooster(6);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });

                                }

                            }
                            break;
                        case 8: // Copy a colour and paint it
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // Two-step use. The first tap on a colour 1..6 copies it, and a
                                // later tap on a different colour 1..6 paints it. Packed values
                                // above 10 and type 7 are ignored in both steps.
                                if (app.color_copiado > 0) {
                                    if (pieza > 0) {
                                        if (pieza != app.color_copiado && pieza < 7) {
                                            app.i_pnt = ind_col;
                                            app.j_pnt = ind_fila;

                                            app.transparencia_objetos = 0xFF;

                                            app.seleccionando_pantalla = 0;

                                            app.pintando = true;

                                            QuitaBooster(8);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RestaurarFondo();
                                                }
                                            });
                                        }
                                    }
                                } else if (pieza < 7) {
                                    if (pieza > 0) {
                                        app.color_copiado = pieza;
                                        app.sp.play(app.sp_coge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                }
                            } else if (app.booster_Rect[donde_booster[8]][orientacion].contains(x, y)) {
                                if (app.color_copiado > 0) {
                                    app.sp.play(app.sp_recoge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.color_copiado = 0;
                                }
                            }
                            break;
                        case 9:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // Only plain pieces 1..6 can be picked; values of 7 and above are
                                // ignored.
                                if (pieza < 7) {
                                    if (pieza > 0) {
                                        app.pieza_actual.cayendo = false;
                                        app.comb_i.add(ind_col);
                                        app.comb_j.add(ind_fila);
                                        app.comb_x.add(app.mapa[ind_col][ind_fila].x_act[orientacion]);
                                        // The combination entry is shifted down by y_booster for
                                        // the current orientation.
                                        app.comb_y.add(app.mapa[ind_col][ind_fila].y_act[orientacion]
                                                + (int) app.y_booster[orientacion]);

                                        // Each objective whose item matches the picked piece gets
                                        // one more completed count.
                                        for (int i = 0; i < app.objetivo_num.length; i++) {
                                            if (pieza == app.objetivo_item[i]) {
                                                app.cumplido_num[i]++;
                                            }
                                        }

                                        gettingBooster(ind_col, ind_fila);

                                        if (explotando > 0 && Explosion == null) {
                                            Explosion = new Animacion(app, "explosion", 64f);
                                        }

                                        app.desv_level = 0f;

                                        app.combinando = true;

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(9);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RestaurarFondo();
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        case 10: // Swap two neighbouring pieces

                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // First tap picks a piece. The second must be its left, right,
                                // lower or upper neighbour and hold a piece. Any other second tap
                                // is ignored.
                                if (app.pal_elegido) {
                                    if (((ind_col == app.i_pal0 - 1) && (ind_fila == app.j_pal0))
                                            || ((ind_col == app.i_pal0 + 1) && (ind_fila == app.j_pal0))
                                            || ((ind_col == app.i_pal0) && (ind_fila == app.j_pal0 - 1))
                                            || ((ind_col == app.i_pal0) && (ind_fila == app.j_pal0 + 1))) {
                                        if (app.mapa[ind_col][ind_fila].pieza > 0) {

                                            app.i_pal1 = ind_col;
                                            app.j_pal1 = ind_fila;
                                            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                            app.pal_elegido = false;

                                            // Move speed is the distance divided by 0.67. Example:
                                            // wsep 60 gives 89.55 per column.
                                            float[] desplaz = {
                                                    ((ind_col - app.i_pal0) * app.wsep[0]) / 0.67f,
                                                    ((ind_col - app.i_pal0) * app.wsep[1]) / 0.67f};
                                            // Rows count upward but screen y grows downward, hence
                                            // j_pal0 - ind_fila. Swapping with the cell one row
                                            // above gives -hsep/0.67, an upward move.
                                            float[] despl_y = {
                                                    ((app.j_pal0 - ind_fila) * app.hsep[0]) / 0.67f,
                                                    ((app.j_pal0 - ind_fila) * app.hsep[1]) / 0.67f};

                                            // Each piece moves toward the other's position in both
                                            // layouts, at opposite velocities.
                                            app.mapa[app.i_pal0][app.j_pal0].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[0],
                                                    0, 0, desplaz[0], despl_y[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[0], 0);

                                            app.mapa[app.i_pal0][app.j_pal0].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[1],
                                                    0, 0, desplaz[1], despl_y[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[1], 0);

                                            app.mapa[app.i_pal1][app.j_pal1].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[0],
                                                    0, 0, -desplaz[0], -despl_y[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[0], 0);

                                            app.mapa[app.i_pal1][app.j_pal1].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[1],
                                                    0, 0, -desplaz[1], -despl_y[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[1], 0);

                                            app.pal_moviendo = true;

                                            app.transparencia_objetos = 0xFF;

                                            app.seleccionando_pantalla = 0;

                                            QuitaBooster(10);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RestaurarFondo();
                                                }
                                            });

                                        }
                                    }
                                } else {
                                    if (pieza > 0) {

                                        app.i_pal0 = ind_col;
                                        app.j_pal0 = ind_fila;

                                        pieza = app.mapa[ind_col][ind_fila].pieza;

                                        // Converts the stored value to a zero-based index into
                                        // pieza_g. Example: 23 gives num_punto 2, frame 4, index
                                        // 23 - 21 = 2. A plain 3 gives index 2 with frame 0.
                                        if (pieza > 10) {
                                            int num_punto = pieza / 10;

                                            pieza_frame = num_punto << 1;
                                            pieza = pieza - (num_punto * 10 + 1);
                                        } else {
                                            pieza_frame = 0;
                                            pieza = pieza - 1;
                                        }

                                        // Faded copy of the picked piece. Arrows are drawn only
                                        // toward neighbours that hold a piece.
                                        pal_select = app.GEngine.Desvanece(app.pieza_g[pieza].GetFrame(pieza_frame, orientacion), 0.3f);

                                        flechas = Bitmap.createBitmap(pal_select.getWidth(),
                                                pal_select.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(flechas);
                                        Paint paint = new Paint();

                                        Bitmap flecha_roja = app.GEngine.CargaBitmap(R.mipmap.flecha_roja);

                                        if (((ind_col > 0) && (app.mapa[ind_col - 1][ind_fila].pieza > 0))) {
                                            // Left
                                            canvas.drawBitmap(flecha_roja, 0, pal_select.getHeight()
                                                    - (flecha_roja.getHeight() + app.hsep[orientacion]) / 2f, paint);
                                        }

                                        if (((ind_col < 5) && (app.mapa[ind_col + 1][ind_fila].pieza > 0))) {
                                            // Right
                                            canvas.save();

                                            canvas.rotate(-180, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja, 0,
                                                    (app.hsep[orientacion] - flecha_roja.getHeight()) / 2f,
                                                    paint);

                                            canvas.restore();
                                        }

                                        // Row ind_fila - 1 is the cell below, since rows count up
                                        // from the bottom.
                                        if (((ind_fila > 0) && (app.mapa[ind_col][ind_fila - 1].pieza > 0))) {
                                            canvas.save();

                                            canvas.rotate(-90, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja,
                                                    (pal_select.getWidth() - pal_select.getHeight()) / 2f,
                                                    (pal_select.getHeight() - flecha_roja.getHeight()) / 2f, paint);

                                            canvas.restore();
                                        }
                                        if (((ind_fila < 11) && (app.mapa[ind_col][ind_fila + 1].pieza > 0))) {
                                            canvas.save();

                                            canvas.rotate(90, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja, ((pal_select.getWidth() + pal_select
                                                            .getHeight()) / 2f) - app.hsep[orientacion],
                                                    ((pal_select.getHeight() - flecha_roja.getHeight()) / 2f) - 1,
                                                    paint);

                                            canvas.restore();
                                        }

                                        app.pal_elegido = true;

                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }

                                }
                            } else if (app.booster_Rect[donde_booster[10]][orientacion].contains(x, y)) {

                                if (app.pal_elegido) {
                                    app.sp.play(app.sp_cancela_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.pal_elegido = false;
                                }

                            }
                            break;
                        case 13:

                            if (pantalla.contains(x, y)) { // Radial disc
                                ind_fila = (int) (((app.y_pantalla[orientacion]
                                        + app.h_pantalla[orientacion]) - y) / app.hsep[orientacion]);

                                // The radial disc uses only the row, clamped at 0.
                                app.fila_radial = (ind_fila < 0) ? 0 : ind_fila;

                                disco = app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);

                                disco_girando = Bitmap.createBitmap(disco.getWidth(), disco.getHeight(),
                                        Bitmap.Config.ARGB_8888);

                                // The disc rect is right-aligned to the grid, with its top at the
                                // chosen row's upper edge and a height of a quarter of the disc.
                                // Example: disc height 128 gives a 32-pixel strip.
                                rectdst_radial = new RectF(
                                        pantalla.right - disco.getWidth(),
                                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                - app.hsep[orientacion] * (app.fila_radial + 1),
                                        pantalla.right,
                                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                - app.hsep[orientacion] * (app.fila_radial + 1) + (disco.getHeight() >> 2));

                                // The gradient fades from opaque white to transparent over an
                                // eighth of the disc height (16 for 128), mirrored beyond that.
                                int y_degrade = disco.getHeight() >> 3;
                                shader_radial = new LinearGradient(0, 0, 0, y_degrade,
                                        Color.argb(0xFF, 0xFF, 0xFF, 0xFF), Color.argb(0x00, 0x00, 0x00, 0x00),
                                        Shader.TileMode.MIRROR);

                                // The disc moves left at the drill speed toward the grid's left
                                // edge.
                                anim_radial = new Efecto(Efecto.TipoEfecto.MOVER, (int) rectdst_radial.left,
                                        (int) rectdst_radial.top, 0f, 0f, -app.vel_taladro[0], 0f,
                                        (int) app.x_pantalla[orientacion], (int) scrh, 1000);

                                paint_radial = new Paint();
                                state_radial = 0;

                                // Both break flags start false so each use begins fresh.
                                radial_rompe_primera = false;
                                radial_rompe_segundas = false;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RestaurarFondo();
                                    }
                                });

                                app.radial_on = true;

                                app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1);

                                QuitaBooster(13);
                            }
                            break;
                        case 14:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;
                                pieza_frame = app.mapa[ind_col][ind_fila].frame_pieza;

                                // Only type 7 cells are removed; any other tap keeps selection
                                // mode open.
                                if ((pieza > 0) && (pieza == 7)) {

                                    // The broken-piece code is negative here. Example: frame 2 and
                                    // type 7 give -(10 + 7) = -17.
                                    app.listaPiezasRotas.add(new PiezaRota(app.mapa[ind_col][ind_fila].x_act[orientacion],
                                            app.mapa[ind_col][ind_fila].y_act[orientacion],
                                            app.pieza_g[pieza - 1].GetFrame(pieza_frame, orientacion),
                                            -(pieza_frame * 5 + pieza)));

                                    app.mapa[ind_col][ind_fila].pieza = 0;
                                    app.mapa[ind_col][ind_fila].frame_pieza = 0;

                                    app.sp.play(app.sp_booster[14], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    app.graveando = CheckGraves();
                                    if (!app.graveando) {

                                        CheckMap();

                                        app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                                app.velocidad_caida[0], 0,
                                                (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                                0);
                                        app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                                app.velocidad_caida[1], 0,
                                                (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                                0);

                                    }
                                    app.pieza_actual.cayendo = !app.graveando;

                                    app.transparencia_objetos = 0xFF;
                                    gameLoop.jugar();

                                    app.seleccionando_pantalla = 0;
                                    QuitaBooster(14);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (app.pausando) {
                        case 1: // Menu
                            // Hit tests use strict bounds, so a touch exactly on a button edge
                            // misses.
                            if (x > x_botonx && x < x_botonx + app.boton_cancelar.getWidth(orientacion) && y > y_botonx
                                    && y < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                                app.boton_cancelar.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                cerrando_w = true;
                            }
                            // Sets up the exit; the activity finishes on release when saliendo is
                            // set.
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_si.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }

                            if (x > x_audio && x < x_audio + app.boton_audio.get(0).getWidth() && y > y_audio
                                    && y < y_audio + app.boton_audio.get(0).getHeight()) {
                                // audio_opt is bumped on press and settled on release. A stored 0
                                // becomes 1 here and 2 (muted) on release; a stored 2 becomes 3
                                // and then 0 (on). Outside a press the value therefore alternates
                                // between 0 and 2.
                                app.audio_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_audio = true;
                            }

                            if (x > x_music && x < x_music + app.boton_music.get(0).getWidth() && y > y_music
                                    && y < y_music + app.boton_music.get(0).getHeight()) {
                                // Same press-then-release cycle as audio_opt: the stored value
                                // alternates between 0 and 2.
                                app.music_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_music = true;
                            }

                            break;
                        // In pause states 2 and 3 only the exit button responds.
                        case 2:
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }
                            break;
                        case 3:
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // Outside play, the cancel button works only when no pause state is set.
                if (app.pausando == 0 && x > x_botonx && x < x_botonx + app.boton_cancelar.getWidth(orientacion)
                        && y > y_botonx && y < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                    app.boton_cancelar.setFrame(1);
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                    cerrando_w = true;
                }

                if (app.pausando == 4) {
                    if (x > x_boton_si && x < x_boton_si + app.boton_vv.getWidth(orientacion) && y > y_boton_si
                            && y < y_boton_si + app.boton_vv.getHeight(orientacion)) {
                        app.boton_vv.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_ay = true;
                    }

                }
            }
        }

    }
}
