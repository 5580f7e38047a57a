package dfs.colfix;

import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity that renders the game onto the surface of its SurfaceHolder. draw() builds one whole
 * frame: board, current and next piece, effects, HUD, booster bar and the end or pause windows, in
 * that back-to-front order.
 */
public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    private Animacion Explosion;
    private Path Pth_laser;
    private Path Pth_motosierra;
    private Path Pth_vent;
    private RectF RectVentiladores;
    private Rect Rect_ventilador_rotando;
    private float add_x_palo;            // Addendum del palo sobre la pieza para dibujar bien al girar
    private float add_y_palo;
    // Anchuras de las barras
    private float anchura_consumo;
    private float anchura_energia;
    private boolean anim_vent;
    private MyApplication app;
    private int[] barra_ene_rect;
    private int[] booster;
    private RectF[] booster_Rect;
    /**
     * Pressed booster button. A value from 0 up is the index into botones_booster of the
     * highlighted button; a value in (-100, 0) encodes index -(value+1) for the cost readout, so
     * -1 is button 0 and -3 is button 2.
     */
    private volatile int booster_but_push;
    private Paint boosters_paint;
    private List<Integer> botones_booster;
    private float croped;
    /**
     * Bar slot of each booster id, or -1 when that booster has no button on the bar.
     */
    private int[] donde_booster;
    private int elimina_booster;
    private int explotando;
    private float factor_x;
    private boolean flipflop;
    private int h_win_obj;
    private int h_win_pause;
    private SurfaceHolder holder;
    private int i_brillo;
    private List<Integer> i_exp;
    private int j_brillo;
    private List<Integer> j_exp;
    private int loc_seleccionando_pantalla;
    private int mana_partida;
    private Bitmap mano;
    private int niv_lum_laser;
    private boolean no_energia;
    private float off_x_asc;
    private float off_y_asc;
    private int orientacion;
    private Paint paint_game;
    private Paint paint_laser;
    private Paint paint_vent;
    private Paint palo_paint;
    private int palo_pasado;
    private RectF pantalla;
    private boolean pon_mano;
    private String puntos_title;
    private float r_circle;
    private Rect rect_barra_lloviendo;
    private Rect rect_barra_lluvia;
    private Rect rect_barra_subiendo;
    private float sc_x;                //factor escala
    private float sc_y;
    private float sep_objetivos;
    private float sep_txt_obj;
    private LinearGradient shader_ascensor;
    private LinearGradient shader_ene;
    private LinearGradient shader_lluvia;
    //Imagenes laser
    private Bitmap spot_laser;
    /**
     * Animation phase shared by several effects. It is volatile and read several times per frame,
     * so two reads in the same frame may differ.
     */
    private volatile float state_anim;
    private float state_asc;
    private float state_flip;
    private volatile float state_noen;
    private float state_taladro;
    private float state_vent;
    private float txsz;
    private float txt_clock;
    private float txt_objetivos;
    private float txt_score;
    private Bitmap ventilador_rotando;
    private int w_win_obj;
    private int w_win_pause;
    //Offset para las lineas en mapa para que queden bien
    private int x1;
    private int x2;
    private int x3;
    private int x4;
    private float x_ascensor;
    private int x_audio;
    private int x_boost_ene;
    private int x_boton_si;
    private int x_botonx;
    //Estas 2 son para en renderizado del ventilador girando
    private float x_cent_R_vent;
    private float y_cent_R_vent;
    private float x_clock;
    private int x_label_ene;
    private float x_lluvia;
    private float x_mano;
    private int x_music;
    private float x_next;
    private float x_objetivos;
    private int x_palo_ff;                // Posicion del palo al hacer el flipflop
    private float x_palo_next;            // Posicion del palo en la pieza next
    private int x_palo_pasado;            //Posicion del palo pasado a la reserva
    private float x_score;
    private int x_texto;
    private int x_window;
    private float y_ascensor;
    private int y_audio;
    private int y_boost_ene;
    private int y_boton_si;
    private int y_botonx;
    private float y_clock;
    private int y_label_ene;
    private float y_lluvia;
    private float y_mano;
    private int y_mini_star;
    private int y_music;
    private float y_next;
    private float y_objetivos;
    private int y_palo_ff;
    private float y_palo_next;
    private int y_palo_pasado;
    private float y_score;
    private int y_texto;
    private int y_window;
    //lista de los imanes en funcionamiento
    private List<Magnet> imanes = new LinkedList<>();
    /**
     * Indexed by a magnet's side (0 or 1), so sentido and sent_dst must be 0 or 1.
     */
    private float[] x_magnet = new float[2];
    /**
     * One y position per map row, indexed by a magnet's origen or destino (0..11).
     */
    private float[] y_magnet = new float[12];
    private Bitmap[] ventilador = new Bitmap[3];
    /**
     * One fan destination per board column (6 columns), matching x_centro_vent and y_centro_vent.
     */
    private RectF[] dest_ventilador = new RectF[6];
    private float[] x_centro_vent = new float[6];
    private float[] y_centro_vent = new float[6];
    private Bitmap[] taladro = new Bitmap[2];
    private RectF[] rect_cron = new RectF[4];

    // --------------------------------------------------------------
    // INICIO REDIBUJO
    // --------------------------------------------------------------

    // Dibuja el canvas
    private void draw() {

        // Drawing is skipped entirely until the surface exists. lockCanvas can still return null,
        // so that case is checked as well.
        if (holder.getSurface().isValid()) {
            Canvas canvas = holder.lockCanvas();

            if (canvas != null) {
                // The frame is built while holding the holder's monitor, so code that synchronizes
                // on the same holder cannot run in the middle of a frame. Posting happens after
                // the block.
                synchronized (holder) {
                    //factor de escala para que las piezas se vean mas grandes un instante
                    sc_x = 1 - 0.14f * state_anim;
                    sc_y = 1 + 0.14f * state_anim;

                    // Applied before save(), so the restore() after the board keeps this scale for
                    // the HUD too.
                    if (app.GEngine.real_scale > 1) {
                        canvas.scale(app.GEngine.real_scale, app.GEngine.real_scale);
                    }

                    // The surface keeps old pixels, so it is cleared to full transparency before
                    // drawing.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.save();

                    // Board content is confined to pantalla until the restore() that closes this
                    // save().
                    canvas.clipRect(pantalla);

                    // ---------------- Elevador (abajo y detras de la matriz) -------------
                    if (app.ascensor) {
                        // Row 0 of the elevator is drawn only while it is rising. Otherwise only
                        // row 1 is drawn.
                        for (int k = (app.subiendo ? 0 : 1); k < 2; k++) {
                            for (int i = 0; i < 6; i++) {
                                if (app.p_ascensor[i][k].pieza > 0) {
                                    int frame = 0;
                                    //recojer el frame de las bicoloras
                                    int cual_t = app.p_ascensor[i][k].pieza;
                                    // Two-colour codes above 10 hold the colour group in the tens
                                    // digit. Example: 23 gives group 2, frame 4 and image index 23
                                    // - 21 = 2. Codes 1..10 use index code-1 and frame 0.
                                    if (cual_t > 10) {
                                        cual_t = app.p_ascensor[i][k].pieza / 10;
                                        frame = 2 * cual_t;
                                        cual_t = app.p_ascensor[i][k].pieza - (10 * cual_t + 1);
                                    } else {
                                        cual_t = cual_t - 1;
                                    }

                                    Bitmap imagen_act = app.pieza_g[cual_t].GetFrame(frame, orientacion);
                                    canvas.drawBitmap(imagen_act, app.p_ascensor[i][k].x_act[orientacion], app.p_ascensor[i][k].y_act[orientacion], paint_game);

                                    //Si tiene escudo se lo ponemos
                                    if (app.p_ascensor[i][k].escudo) {
                                        Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                                        // Shield offsets are looked up by the decoded image index,
                                        // not by the raw code.
                                        canvas.drawBitmap(imagen, app.p_ascensor[i][k].x_act[orientacion] + app.x_escudo[cual_t], app.p_ascensor[i][k].y_act[orientacion] + app.y_escudo[cual_t], paint_game);
                                    }
                                }//FIN if(pieza>0)
                            }
                        }
                    }

                    //------------------ Mapa (segun el estado en que se encuentre) -------
                    if (app.combinando) {
                        PintaMapaCombinando(canvas);
                    } else if (app.oxidando) {
                        PintaMapaOxidando(canvas);
                    } else if (app.pintando) {
                        PintaMapaPintando(canvas);
                    } else if (app.magnetizando) {
                        PintaMapaMagnetizando(canvas);
                    } else if (app.pal_elegido) {
                        PintaMapaPalElegido(canvas);
                    } else if (app.pal_moviendo) {
                        PintaMapaPalMoviendo(canvas);
                    } else if (app.radial_on) {
                        PintaMapaRadial(canvas);
                    } else {

                        //		Normal				-------------------------------
                        for (int i = 0; i < 6; i++) {
                            for (int j = 0; j < 12; j++) {
                                // The code is decoded before the pieza > 0 check. For an empty
                                // cell the result is -1, but it is never used.
                                int cual_t = app.mapa[i][j].pieza;
                                int frame = 0;
                                if (cual_t > 10) {
                                    cual_t = app.mapa[i][j].pieza / 10;
                                    frame = 2 * cual_t;
                                    cual_t = app.mapa[i][j].pieza - (10 * cual_t + 1);
                                } else {
                                    cual_t = cual_t - 1;
                                }
                                if (app.mapa[i][j].pieza > 0) {
                                    Bitmap imagen_act = app.pieza_g[cual_t].GetFrame(frame, orientacion);
                                    canvas.drawBitmap(imagen_act, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                                    // Booster overlay and colour lines are drawn only for cells
                                    // that carry a booster or modifier.
                                    if (app.mapa[i][j].booster != 0) {

                                        canvas.save();
                                        // The booster is squashed about its own centre, which is
                                        // the piece's x plus half the booster width and the
                                        // booster's y offset plus half its height.
                                        canvas.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                                        // The overlay is drawn at 170 of 255 and the paint returns
                                        // to opaque right after.
                                        paint_game.setAlpha(170);
                                        if (app.mapa[i][j].booster > 0) {
                                            Bitmap localbooster = app.boosterfig.GetFrame((app.mapa[i][j].booster - 1), orientacion);
                                            canvas.drawBitmap(localbooster, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                                        } else {
                                            // Negative values select special figures: -1 uses
                                            // frame 0, -3 uses frame 2.
                                            Bitmap localbooster = app.especialfig.GetFrame(-(app.mapa[i][j].booster + 1), orientacion);
                                            canvas.drawBitmap(localbooster, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                                        }
                                        paint_game.setAlpha(255);
                                        canvas.restore();
                                        // Piece types 1, 3 and 5 add vertical lines of height hsep
                                        // ending at the piece's bottom edge. The local x1 is
                                        // separate from the field this.x1.
                                        if (app.mapa[i][j].pieza == 1) {
                                            paint_game.setColor(app.linea_azul_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + this.x1;
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                            x1 = app.mapa[i][j].x_act[orientacion] + this.x2;
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                        if (app.mapa[i][j].pieza == 3) {
                                            paint_game.setColor(app.linea_verde_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1);
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                        if (app.mapa[i][j].pieza == 5) {
                                            paint_game.setColor(app.linea_naranja_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + this.x3;
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                            x1 = app.mapa[i][j].x_act[orientacion] + this.x4;
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                    }
                                    //Si tiene escudo se lo ponemos
                                    if (app.mapa[i][j].escudo) {
                                        Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                                        canvas.drawBitmap(imagen, app.mapa[i][j].x_act[orientacion] + app.x_escudo[app.mapa[i][j].pieza - 1], app.mapa[i][j].y_act[orientacion] + app.y_escudo[app.mapa[i][j].pieza - 1], paint_game);
                                    }
                                }//FIN if(pieza>0)
                            }
                        }//FIN Recorrer la matriz
                    }

                    // ---------------- Lineas de laser a las piezas -------------

                    if (app.laser_on) {
                        if (app.combinando) {
                            // Laser brightness follows map darkening and is capped at
                            // niv_lum_laser. Example: 200 with desv_level 0.6 gives 120.
                            int nivel_laser = (int) (niv_lum_laser * app.desv_level);    //El nivel de luz depende del grado de oscurecimiento del mapa
                            if (nivel_laser > niv_lum_laser) {
                                nivel_laser = niv_lum_laser;
                            }
                            //Para cada columna miramos si contiene valor sino tiramos un laser a 0
                            int j_a;
                            for (int i = 0; i < 6; i++) {
                                j_a = app.ind_bases[i];
                                // The dimmed alpha is used only when the column's base cell is
                                // occupied. Otherwise the reset below leaves full brightness.
                                if (contiene(i, j_a)) {
                                    paint_laser.setAlpha(nivel_laser);
                                }
                                // Walks down past occupied cells, so the spot lands on the first
                                // free cell. j_a below 0 means none was found.
                                while (contiene(i, j_a)) {
                                    j_a--;
                                }
                                // With no free cell, the spot goes to the elevator's row 1 if
                                // present, otherwise to the column's floor position x_pantalla + i
                                // * base width, p_b.
                                if (j_a >= 0) {
                                    canvas.drawBitmap(spot_laser, app.mapa[i][j_a].x_act[orientacion], app.mapa[i][j_a].y_act[orientacion], paint_laser);
                                } else {    //A fondo
                                    if (app.ascensor) {
                                        canvas.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
                                    } else {
                                        canvas.drawBitmap(spot_laser, app.x_pantalla[orientacion] + i * app.base_fig.get(0).getWidth(), app.p_b[orientacion], paint_laser);
                                    }
                                }
                                // Reset after every column so the next column starts at full
                                // brightness.
                                paint_laser.setAlpha(niv_lum_laser);
                            }
                        } else {
                            boolean dibuja;
                            for (int i = 0; i < 6; i++) {
                                dibuja = true;
                                // A moving stick occupying the column's base cell covers the beam,
                                // so that column gets no spot.
                                if (app.pal_moviendo) {        //El palo que se mueve oculta parcialmente el laser
                                    if (app.i_pal0 == i && app.j_pal0 == app.ind_bases[i]) {
                                        dibuja = false;
                                    } else if (app.i_pal1 == i && app.j_pal1 == app.ind_bases[i]) {
                                        dibuja = false;
                                    }
                                }
                                if (app.magnetizando) {    //El iman tambien oculta el rayo
                                    for (int k = 0; k < imanes.size(); k++) {
                                        // A magnet whose origen is the base row, or the row above
                                        // it, also hides that column's spot.
                                        if (app.ind_bases[i] == (imanes.get(k).origen - 1) || app.ind_bases[i] == imanes.get(k).origen) {
                                            dibuja = false;
                                        }
                                    }
                                }
                                if (dibuja) {    //Dibujamos
                                    if (app.ind_bases[i] >= 0) {
                                        canvas.drawBitmap(spot_laser, app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion], paint_laser);
                                    } else {
                                        if (app.ascensor) {
                                            canvas.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
                                        } else {
                                            canvas.drawBitmap(spot_laser, app.x_pantalla[orientacion] + i * app.base_fig.get(0).getWidth(), app.p_b[orientacion], paint_laser);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Records whether the flip transform was pushed, so exactly one restore() is
                    // issued after the stick group.
                    boolean flipflop2;

                    if (flipflop) {
                        // Giro del palo pasado por angulos
                        float speed_flip = state_flip;
                        // state_flip -1 gives 0 degrees and 0 gives 360, so one full turn. The
                        // scale is |state_flip|, so at 0 the stick shrinks to nothing. Example:
                        // -0.5 gives 180 degrees at half size.
                        float angulo = 360f * (speed_flip + 1);
                        speed_flip = state_flip;        //escala se usa tambien para "encoger" el palo pasado
                        speed_flip = Math.abs(speed_flip);

                        canvas.save();
                        // Rotation and scale pivot on x_palo_ff and y_palo_ff. They cover the
                        // stick, the current piece, its booster and its shield, but not the drill
                        // or explosions, which come after the restore.
                        canvas.rotate(angulo, x_palo_ff, y_palo_ff);
                        canvas.scale(speed_flip, speed_flip, x_palo_ff, y_palo_ff);
                        flipflop2 = true;
                    } else {
                        flipflop2 = false;
                    }

                    {
                        paint_game.setAlpha(255);    // Valor de transparencia bruto

                        // ------------- palo -------------------------------------------------

                        if (app.palo_actual > 0) {
                            float pos_x = app.pieza_actual.x_act[orientacion] + add_x_palo;
                            float pos_y = app.pieza_actual.y_act[orientacion] + add_y_palo;
                            // When croped > 0, crop_fig is stamped over the bottom croped pixels
                            // of the stick. delta_x equals -add_x_palo, which aligns the stamp
                            // with the piece and not with the stick.
                            if (croped > 0) {
                                // Canvas(Bitmap) needs a mutable bitmap, so a mutable ARGB_8888
                                // copy is drawn on and the stored frame stays unchanged. A new
                                // copy is made every frame this branch runs.
                                Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                imagen.setHasAlpha(true);
                                Canvas lay = new Canvas(imagen);
                                Bitmap parte = app.crop_fig;
                                float delta_x = (app.pieza_actual.x_act[orientacion] - pos_x);
                                lay.drawBitmap(parte, delta_x, imagen.getHeight() - croped, palo_paint);

                                if (app.seleccionando_pantalla > 0)    //Si hay que seleccionar palo, se marca con color gris
                                {
                                    paint_game.setColor(Color.GRAY);
                                    // MULTIPLY with gray darkens the image. The result alpha is
                                    // the product of both alphas, so transparent pixels stay
                                    // transparent and only the shape is tinted.
                                    paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                    lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                                    // The xfermode must be cleared, or every later draw with
                                    // paint_game would multiply.
                                    paint_game.setXfermode(null);
                                    paint_game.setAlpha(255);
                                }

                                canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                            } else {    //Si no esta cortado y hay que seleccionar palo, se hace lo mismo
                                if (app.seleccionando_pantalla > 0) {
                                    Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                    imagen.setHasAlpha(true);
                                    Canvas lay = new Canvas(imagen);

                                    paint_game.setColor(Color.GRAY);
                                    paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                    lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                                    paint_game.setXfermode(null);
                                    paint_game.setAlpha(255);
                                    canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                                } else {
                                    Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion);
                                    canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                                }
                            }
                        }

                        // ----------- pieza actual ---------
                        if (app.seleccionando_pantalla == 0) {
                            // Indexed with pieza - 1 directly, without the two-colour decoding
                            // used for map cells.
                            Bitmap imagen = app.pieza_g[app.pieza_actual.pieza - 1].GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                        } else {
                            Bitmap imagen = app.pieza_g[app.pieza_actual.pieza - 1].GetFrame(0, orientacion);
                            imagen = imagen.copy(Bitmap.Config.ARGB_8888, true);    //Hay que hacerlo como mutable para trabajar encima
                            imagen.setHasAlpha(true);
                            Canvas lay = new Canvas(imagen);

                            paint_game.setColor(Color.GRAY);
                            paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                            paint_game.setXfermode(null);
                            paint_game.setAlpha(255);

                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                        }

                        // Everything from here on uses the global object transparency instead of
                        // full opacity.
                        paint_game.setAlpha(app.transparencia_objetos);

                        //---------- pieza actual booster ----------
                        if (app.pieza_actual.booster != 0) {

                            canvas.save();
                            canvas.scale(sc_x, sc_y, app.pieza_actual.x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                            // The booster is drawn at two thirds of the object alpha. 255 gives
                            // 170, the same as on the map.
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (app.pieza_actual.booster > 0) {
                                Bitmap localbooster = app.boosterfig.GetFrame((app.pieza_actual.booster - 1), orientacion);
                                canvas.drawBitmap(localbooster, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion], paint_game);
                            } else {
                                Bitmap localbooster = app.especialfig.GetFrame(-(app.pieza_actual.booster + 1), orientacion);
                                canvas.drawBitmap(localbooster, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion], paint_game);
                            }
                            paint_game.setAlpha((int) (app.transparencia_objetos));
                            canvas.restore();

                            if (app.pieza_actual.pieza == 1)    //Azul
                            {
                                paint_game.setColor(app.linea_azul_color);
                                int x1 = app.pieza_actual.x_act[orientacion] + this.x1;
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                x1 = app.pieza_actual.x_act[orientacion] + this.x2;
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                            if (app.pieza_actual.pieza == 3)    //Verde
                            {
                                paint_game.setColor(app.linea_verde_color);
                                // setColor also replaces the alpha, so the object transparency is
                                // set again before drawing.
                                paint_game.setAlpha((int) (app.transparencia_objetos));
                                int x1 = app.pieza_actual.x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1);
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                            if (app.pieza_actual.pieza == 5)    //Naranja
                            {
                                paint_game.setColor(app.linea_naranja_color);
                                paint_game.setAlpha((int) (app.transparencia_objetos));
                                int x1 = app.pieza_actual.x_act[orientacion] + this.x3;
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                x1 = app.pieza_actual.x_act[orientacion] + this.x4;
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                        }

                        //Escudo			instantaneo
                        if (app.pieza_actual.escudo) {
                            Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion] + app.x_escudo[app.pieza_actual.pieza - 1], app.pieza_actual.y_act[orientacion] + app.y_escudo[app.pieza_actual.pieza - 1], paint_game);
                        }


                        // Pops the flip transform only when it was pushed above. This keeps save()
                        // and restore() calls paired.
                        if (flipflop2)    //Si flipflop2 restauramos el giro y escalado del palo
                        {
                            canvas.restore();
                        }

                        // -------------- Taladro -------------------
                        if (app.taladro_on) {

                            paint_game.setAlpha(255);
                            // 0 at state_taladro 0.5 and 0.5 at 0 or 1. The lower bitmap's width
                            // shrinks by that fraction. Example: width 100 with state 0 is drawn
                            // from x+25 to x+75.
                            float sc_taladro = Math.abs(state_taladro - 0.5f);
                            Rect rect_1 = new Rect(0, 0, taladro[1].getWidth(), taladro[1].getHeight());
                            Rect rect_2 = new Rect(app.x_taladro[orientacion] + (int) (taladro[1].getWidth() * 0.5 * sc_taladro), app.y_taladro[orientacion], app.x_taladro[orientacion] + (int) (taladro[1].getWidth() * (1 - 0.5 * sc_taladro)), app.y_taladro[orientacion] + taladro[1].getHeight());
                            canvas.drawBitmap(taladro[1], rect_1, rect_2, paint_game);

                            // The upper drill texture scrolls by splitting the source at (1 -
                            // state_taladro) of its height and swapping the pieces. Example:
                            // height 80 with state 0.25 puts rows 0..60 at y-60..y and rows 60..80
                            // at y-80..y-60.
                            rect_1 = new Rect(0, 0, taladro[0].getWidth(), (int) ((1 - state_taladro) * taladro[0].getHeight()));
                            rect_2 = new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion] - rect_1.height(), app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion]);
                            Rect rect_3 = new Rect(0, (int) ((1 - state_taladro) * taladro[0].getHeight()), taladro[0].getWidth(), taladro[0].getHeight());
                            Rect rect_4 = new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion] - taladro[0].getHeight(), app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion] - rect_1.height());


                            // The same two strips repeat one texture height higher, making the
                            // column two tiles tall.
                            Rect rect_5 = new Rect(rect_2.left, rect_2.top - taladro[0].getHeight(), rect_2.right, rect_2.bottom - taladro[0].getHeight());
                            Rect rect_6 = new Rect(rect_4.left, rect_4.top - taladro[0].getHeight(), rect_4.right, rect_4.bottom - taladro[0].getHeight());

                            canvas.drawBitmap(taladro[0], rect_1, rect_2, paint_game);
                            canvas.drawBitmap(taladro[0], rect_3, rect_4, paint_game);

                            canvas.drawBitmap(taladro[0], rect_1, rect_5, paint_game);
                            canvas.drawBitmap(taladro[0], rect_3, rect_6, paint_game);

                        }

                        // ------------- Explosion de la llamada al booster ------------
                        if (explotando == -1) {
                            Bitmap imagen;
                            float pos_x, pos_y;
                            for (int i_anim = 0; i_anim < i_exp.size(); i_anim++) {
                                pos_x = app.mapa[i_exp.get(i_anim)][j_exp.get(i_anim)].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1);
                                pos_y = app.mapa[i_exp.get(i_anim)][j_exp.get(i_anim)].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1);

                                canvas.save();
                                // The explosion is enlarged 7 times in width and 9 in height about
                                // the booster's centre.
                                canvas.scale(7, 9, pos_x, pos_y);
                                imagen = Explosion.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, pos_x - (Explosion.getWidth(orientacion) / 2), pos_y - (Explosion.getHeight(orientacion) / 2), paint_game);
                                canvas.restore();
                            }
                        }
                    }    // Fin rotar

                    // Matches the save() after the clear. It removes the pantalla clip; the
                    // real_scale scale remains.
                    canvas.restore();

                    // ------------- imanes -------------
                    if (!imanes.isEmpty()) {    //Se hacen 2 bucles asi para asegurar que va por orden
                        for (int j = 0; j < 12; j++) {
                            for (int i = 0; i < imanes.size(); i++) {
                                if (imanes.get(i).origen == j) {
                                    // The origin image uses side 1 - sentido and the destination
                                    // image uses sent_dst, so the two ends face each other.
                                    canvas.drawBitmap(app.mag_mov[imanes.get(i).sentido].GetFrame(imanes.get(i).Getframe(), orientacion), x_magnet[1 - imanes.get(i).sentido], y_magnet[imanes.get(i).origen], paint_game);
                                }

                                if ((imanes.get(i).destino) == j) {
                                    canvas.drawBitmap(app.mag_mov[imanes.get(i).sent_dst].GetFrame(imanes.get(i).Getframe(), orientacion), x_magnet[imanes.get(i).sent_dst], y_magnet[imanes.get(i).destino], paint_game);
                                }
                            }
                        }
                    }
                    //--------------- Mientras cae la pieza, brillo girando sobre la pieza con escudo
                    if (app.pieza_actual.cayendo && app.mapa[i_brillo][j_brillo].escudo && app.mapa[i_brillo][j_brillo].pieza > 0)    //Solo si con escudo
                    {
                        canvas.save();
                        // The glow frame ends up centred on the shield's top-right corner (shield
                        // x + width, shield y), and both scale and rotation pivot on that centre.
                        float x_act = app.mapa[i_brillo][j_brillo].x_act[orientacion] + app.x_escudo[app.mapa[i_brillo][j_brillo].pieza - 1] + (app.escudo.getWidth(orientacion) >> 1);
                        float y_act = app.mapa[i_brillo][j_brillo].y_act[orientacion] + app.y_escudo[app.mapa[i_brillo][j_brillo].pieza - 1] - (app.escudo.getHeight(orientacion) >> 1);
                        float speed_a = state_anim;
                        // Scale is 1 - |state_anim|: 1 at 0 and 0 at -1 and 1. Example: state_anim
                        // 0.5 gives scale 0.5 and rotation 270 degrees.
                        speed_a = -(Math.abs(speed_a) - 1);    //Con esto hacemos que juegue 2 veces con 0
                        float speed_b = 180f * (state_anim + 1);
                        canvas.scale(speed_a, speed_a, x_act + (app.escudo.getWidth(orientacion) >> 1), y_act + (app.escudo.getHeight(orientacion) >> 1));
                        canvas.rotate(speed_b, x_act + (app.escudo.getWidth(orientacion) >> 1), y_act + (app.escudo.getHeight(orientacion) >> 1));
                        Bitmap imagen = app.escudo.GetFrame(1, orientacion);
                        canvas.drawBitmap(imagen, x_act, y_act, paint_game);
                        canvas.restore();
                    }

                    //Ponemos la siguiente pieza

                    paint_game.setAlpha(app.transparencia_objetos);// Valor de transparencia bruto si se desea
                    if (app.ver_next)    //Si se quiere mostrar, se muestra la correcta (sea palo, imagen o booster)
                    {
                        int palo_mano, pieza_mano, booster_mano;
                        // After the piece has landed, the next slot shows the current piece's
                        // values instead of the queued next ones.
                        if (app.cayo) {    //next pieza
                            palo_mano = app.palo_actual;
                            pieza_mano = app.pieza_actual.pieza;
                            booster_mano = app.pieza_actual.booster;
                        } else {
                            palo_mano = app.palo_next;
                            pieza_mano = app.pieza_next;
                            booster_mano = app.booster_next;
                        }
                        // ------------ palo next -----------------
                        if (palo_mano > 0) {
                            Bitmap imagen = app.palo[palo_mano - 1].GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, x_palo_next, y_palo_next, paint_game);
                        }

                        // -------------------- pieza next -----------
                        Bitmap imagen = app.pieza_g[pieza_mano - 1].GetFrame(0, orientacion);

                        canvas.drawBitmap(imagen, x_next, y_next, paint_game);

                        //Y si tiene booster o modificador se pinta encima
                        if (booster_mano != 0) {
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (booster_mano > 0) {
                                Bitmap localbooster = app.boosterfig.GetFrame((booster_mano - 1), orientacion);
                                canvas.drawBitmap(localbooster, x_next, y_next + app.y_booster[orientacion], paint_game);
                            } else {
                                Bitmap localbooster = app.especialfig.GetFrame(-(booster_mano + 1), orientacion);
                                canvas.drawBitmap(localbooster, x_next, y_next + app.y_booster[orientacion], paint_game);
                            }
                            paint_game.setAlpha(app.transparencia_objetos);

                            if (pieza_mano == 1)    //Pieza Next tipo 1, lineas azules
                            {
                                paint_game.setColor(app.linea_azul_color);
                                float x_aux = x_next + (x1);
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                                x_aux = x_next + (x2);
                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }

                            if (pieza_mano == 3)    //Pieza tipo 3. Linea vertical verde.
                            {
                                paint_game.setColor(app.linea_verde_color);
                                float x_aux = x_next + app.pieza_g[0].getWidth(orientacion) / 2;
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }

                            if (pieza_mano == 5)    //Pieza tipo 5, lineas naranjas.
                            {
                                paint_game.setColor(app.linea_naranja_color);
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);
                                float x_aux = x_next + (x3);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                                x_aux = x_next + (x4);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }
                        }
                    }


                    //---------------- Para dibujar lo roto ---------------------


                    if (!app.listaPiezasRotas.isEmpty()) {
                        for (int piez = 0; piez < app.listaPiezasRotas.size(); piez++) {
                            paint_game.setAlpha(app.listaPiezasRotas.get(piez).transparencia);

                            // Every broken piece has exactly 6 fragments, each rotated about its
                            // own centre, with the piece's own alpha.
                            for (int part = 0; part < 6; part++) {
                                canvas.save();
                                canvas.rotate(app.listaPiezasRotas.get(piez).angulo[part], app.listaPiezasRotas.get(piez).xc[part], app.listaPiezasRotas.get(piez).yc[part]);
                                canvas.drawBitmap(app.listaPiezasRotas.get(piez).GetBM(part), app.listaPiezasRotas.get(piez).x[part], app.listaPiezasRotas.get(piez).y[part], paint_game);
                                canvas.restore();
                            }
                        }
                    }
                    // -------------------- Tiempo ---------------------------------

                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setTextSize(txt_clock);

                    //Numeros en rojo y parpadeando cuando quedan menos de 10 seg
                    if (app.cuenta_atras)
                    {
                        boolean parpadea = true;
                        // Under 10 remaining, the clock turns red and blinks. Otherwise parpadea
                        // stays true and the text is always drawn.
                        if (app.contador_cronometro < 10) {
                            paint_game.setColor(Color.RED);
                            // Fractional part of cronometro. Above 0.8 the clock and its boxes are
                            // hidden. Otherwise the box alpha is 250 * |frac - 0.4|: 100 at 0, 0
                            // at 0.4 and 100 again at 0.8.
                            float sc_cron = app.cronometro - (int) (app.cronometro);//Solo decimales
                            if (sc_cron > 0.8) {
                                parpadea = false;
                            } else {
                                parpadea = true;
                            }
                            if (parpadea) {
                                paint_game.setAlpha((int) (250 * Math.abs(sc_cron - 0.4)));
                                for (int i = 0; i < rect_cron.length; i++) {
                                    canvas.drawRect(rect_cron[i], paint_game);
                                }
                            }
                        } else {
                            paint_game.setColor(app.txt_color);
                        }

                        // Resets the alpha changed by the blink, because setColor(RED) and the
                        // blink leave it altered.
                        paint_game.setAlpha(app.transparencia_objetos);
                        // The first field is the value divided by 60 and truncated, and the second
                        // is the remainder. Example: 125.7 prints "02:05".
                        int segundos = (int) (app.cronometro / 60);
                        int minutos = (int) (app.cronometro - segundos * 60);
                        String cad = String.format("%02d:%02d", segundos, minutos);
                        if (parpadea)                                canvas.drawText(cad, x_clock, y_clock, paint_game);
                    }
                     else
                    {
                        paint_game.setColor(app.txt_color);
                        paint_game.setAlpha(app.transparencia_objetos);
                        int segundos = (int) (app.segundos / 60);
                        int minutos = (int) (app.segundos - segundos * 60);
                        String cad = String.format("%02d:%02d", segundos, minutos);
                        canvas.drawText(cad, x_clock, y_clock, paint_game);
                    }


                    // Score
                    paint_game.setTextSize(txt_score);
                    paint_game.setColor(app.txt_color);
                    paint_game.setAlpha(app.transparencia_objetos);
                    canvas.drawText(puntos_title + " " + String.valueOf(app.score), x_score, y_score, paint_game);

                    // ---------------- Objetivos ------------------
                    {
                        paint_game.setTextSize(txt_objetivos);
                        // Texto de objetivos a cumplir
                        for (int i = 0; i < app.objetivo_num.length; i++) {
                            // Objective item 8 has no counter text.
                            if (app.objetivo_item[i] != 8)
                            {
                                paint_game.setColor(app.color_num[i]);
                                paint_game.setAlpha(app.transparencia_objetos);
                                float pos_x = (x_objetivos + (float) i * sep_objetivos);
                                float pos_y = y_objetivos + txsz;
                                canvas.drawText(String.valueOf(app.cumplido_num[i]) + "/" + String.valueOf(app.objetivo_num[i]), pos_x + sep_txt_obj, pos_y, paint_game);
                            }
                        }
                    }
                    //---------------------------- Fin Objetivos ---------------------

                    // Ponemos la barra de energia
                    int color_txt = Color.WHITE;
                    // The volatile value is read once, so the red segment and the cost readout in
                    // this frame agree.
                    int boton_pulsado = booster_but_push;
                    {
                        if (no_energia)
                        {
                            // Fades from white to red as state_noen goes from 0 to 1. At 1 the
                            // colour is (255, 0, 0).
                            color_txt = Color.argb(255, 255, (int) (255 * (1 - state_noen)), (int) (255 * (1 - state_noen)));

                        }
                        paint_game.setShader(shader_ene);
                        paint_game.setAlpha(app.transparencia_objetos);
                        // barra_ene_rect holds x, y, width and height. The fill covers only
                        // anchura_energia; the outline covers the full width.
                        canvas.drawRect(barra_ene_rect[0], barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        paint_game.setShader(null);

                        // Pinta en rojo la parte a consumir
                        paint_game.setAlpha(app.transparencia_objetos);
                        if (boton_pulsado > -1 && boton_pulsado < botones_booster.size()) {
                            int ind_booster = botones_booster.get(boton_pulsado);
                            // The part that would be spent, from anchura_consumo to
                            // anchura_energia, turns red only when the booster is affordable.
                            if (mana_partida >= app.energia_booster[ind_booster]) {
                                paint_game.setColor(Color.RED);
                                canvas.drawRect(barra_ene_rect[0] + anchura_consumo, barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                            }
                        }

                        // Contorno
                        paint_game.setColor(color_txt);
                        paint_game.setAlpha(app.transparencia_objetos);
                        paint_game.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(barra_ene_rect[0], barra_ene_rect[1], barra_ene_rect[0] + barra_ene_rect[2], barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        // Restores FILL so later rectangles and text are filled.
                        paint_game.setStyle(Paint.Style.FILL);
                        canvas.drawText(String.valueOf(mana_partida), x_label_ene, y_label_ene, paint_game);

                    }

//---------------------------------------- Lluvia arriba izquierda ------------------------
                    if (app.lluvia) {
                        paint_game.setShader(shader_lluvia);
                        canvas.drawRect(rect_barra_lloviendo, paint_game);
                        paint_game.setShader(null);

                        boosters_paint.setStyle(Paint.Style.FILL);
                        boosters_paint.setColor(Color.argb(255, 0, 0, 0));

                        // Pieces left before rain. At 1 or fewer, the cloud fades with state_anim:
                        // alpha 160 at 0 and 0 at -1 or 1.
                        int cuantas = app.periodo_lluvia - app.piezas_lluvia;
                        canvas.drawText(String.valueOf(cuantas), x_lluvia, y_lluvia, boosters_paint);
                        if (cuantas <= 1)    //Si vamos a llover
                        {
                            int mod_delta = 160;
                            float sc_nube = state_anim;
                            paint_game.setAlpha(mod_delta - (int) (Math.abs(sc_nube) * mod_delta));
                            canvas.drawBitmap(app.obj_fig.get(12), null, new RectF(pantalla.left, y_mini_star, pantalla.right, pantalla.top), paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);    //Valor transparencia global para todo
                        }

                        if (app.casco_on) {
                            // Frame 7 of the booster figures marks the helmet on the rain bar.
                            canvas.drawBitmap(app.boosterfig.GetFrame(7, orientacion), x_lluvia - app.boosterfig.getWidth(orientacion) / 2, rect_barra_lluvia.top, paint_game);
                        }
                    }

                    // ---------- Elevador (arriba izquierda) ------------------------------
                    if (app.ascensor) {
                        paint_game.setShader(shader_ascensor);
                        canvas.drawRect(rect_barra_subiendo, paint_game);
                        paint_game.setShader(null);

                        int cuantas = app.periodo_ascensor - app.piezas_ascensor;

                        // The count appears only under 6. It alternates red and black with the
                        // sign of state_anim.
                        if (cuantas < 6)    //Solo se muestra la cuenta si quedan menos de 6
                        {
                            boosters_paint.setStyle(Paint.Style.FILL);
                            if (state_anim < 0) {
                                boosters_paint.setColor(Color.RED);
                            } else {
                                boosters_paint.setColor(Color.BLACK);
                            }
                            canvas.drawText(String.valueOf(cuantas), x_ascensor, y_ascensor, boosters_paint);
                            if (cuantas <= 1)    //Si vamos a subir
                            {
                                canvas.save();
                                canvas.clipRect(RectVentiladores);
                                // The row rises from the bottom of RectVentiladores by state_asc *
                                // off_y_asc. The clip hides it below that area.
                                float cabeza = RectVentiladores.bottom - state_asc * off_y_asc;
                                for (int a = 0; a < 6; a++) {
                                    Bitmap imagen = app.obj_fig.get(13);
                                    // One image per column, spaced by wsep.
                                    canvas.drawBitmap(imagen, a * app.wsep[orientacion] + off_x_asc, cabeza, paint_game);
                                }
                                canvas.restore();
                            }
                        }

                    }

                    // ---------------- Para dibujar la barra de los boosters
                    // Redimensionamos las coordenadas de los rect para ajustar la animacion de los botones
                    if (elimina_booster < 0) {
                        //Hacemos el rectangulo en este momento
                        for (int i = 0; i < botones_booster.size(); i++) {
                            booster_Rect[i] = app.booster_Rect[i][orientacion];
                        }
                    } else {
                        for (int i = 0; i < botones_booster.size(); i++) {
                            booster_Rect[i] = new RectF(app.mov_boton[i].x, app.mov_boton[i].y, app.mov_boton[i].x + app.booster_Rect[i][orientacion].right - app.booster_Rect[i][orientacion].left, app.mov_boton[i].y + app.booster_Rect[i][orientacion].bottom - app.booster_Rect[i][orientacion].top);
                        }
                    }

                    for (int i = 0; i < botones_booster.size(); i++) {
                        int cual = botones_booster.get(i);

                        // A button shows only while its count is above 0. It is drawn in colour
                        // while uses remain and in gray at two thirds alpha once used up.
                        if (booster[cual] > 0) {
                            if (app.boosters_gastados[cual] < app.veces_booster[cual]) {
                                Bitmap imagen = app.boosterbut.get(cual);
                                canvas.drawBitmap(imagen, booster_Rect[i].left, booster_Rect[i].top, paint_game);
                                //Si ha sido presionado se pone encima un color para cambiar la imagen
                                if (booster_but_push == i) {
                                    boosters_paint.setColor(ContextCompat.getColor(this, R.color.colorNivelSeleccionando));
                                    boosters_paint.setStyle(Paint.Style.FILL);
                                    canvas.drawRect(booster_Rect[i], boosters_paint);
                                }

                            } else {
                                paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                                Bitmap imagen2 = app.GEngine.toGrayscale(app.boosterbut.get(cual));
                                canvas.drawBitmap(imagen2, booster_Rect[i].left, booster_Rect[i].top, paint_game);
                                paint_game.setAlpha(app.transparencia_objetos);
                            }

                            //Numero de boosters disponibles (si es mas de 1)
                            if(booster[cual]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[i].right , booster_Rect[i].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[cual]), booster_Rect[i].right - r_circle/3, booster_Rect[i].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[i].right , booster_Rect[i].bottom , r_circle,boosters_paint);
                            }
                        }
                    }

                    // --------------- Pintamos los ventiladores y el boton del ventilador -------------------
                    if (app.ventilador_on) {
                        // One full turn per unit of state_vent.
                        float scalerotar = 360 * state_vent;

                        // Pintamos sobre un bitmap el ventilador y rotamos la imagen segun indique scalerotar
                        Canvas lay = new Canvas(ventilador_rotando);
                        lay.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        lay.rotate(scalerotar, ventilador_rotando.getWidth() >> 1, ventilador_rotando.getHeight() >> 1);

                        lay.drawBitmap(ventilador[1], x_cent_R_vent, y_cent_R_vent, paint_vent);

                        //***** DIBUJAMOS EN EL CANVAS SOBRE LOS CORRESPONDIENTES CENTROS
                        if (anim_vent)    //Si se esta arrancando la animacion
                        {
                            canvas.save();
                            canvas.clipRect(RectVentiladores);
                        }
                        for (int i = 0; i < 6; i++)    //Dibujamos ventiladores fijos en el suelo y encima los rotantes
                        {
                            canvas.drawBitmap(ventilador[0], dest_ventilador[i].left, dest_ventilador[i].top, paint_game);
                            // The shared rotated bitmap is stretched from Rect_ventilador_rotando
                            // into each column's fan rect, between the fixed base and the centre
                            // cap.
                            canvas.drawBitmap(ventilador_rotando, Rect_ventilador_rotando, dest_ventilador[i], paint_game);
                            canvas.drawBitmap(ventilador[2], x_centro_vent[i], y_centro_vent[i], paint_game);
                        }
                        if (anim_vent) {
                            canvas.restore();
                        }

                        int hay = donde_booster[3];
                        if (hay > -1) //Si hay que pintar el booster
                        {
                            canvas.save();
                            Path topusher = new Path();
                            // The shape path is moved to the button's centre into a new Path, so
                            // Pth_vent itself is not moved. The button image is clipped to that
                            // shape.
                            Pth_vent.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(3), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[3]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[3]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }
                    }

                    // --------------- Pintamos el boton de la motosierra -------------------
                    if (app.motosierra_on) {
                        // Same shaped drawing as the fan button, for booster 12.
                        int hay = donde_booster[12];
                        if (hay > -1) //Si hay que pintar el booster
                        {

                            canvas.save();
                            Path topusher = new Path();
                            Pth_motosierra.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(12), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[12]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[12]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }

                    }


                    // --------------- Pintamos el boton del laser -------------------
                    if (app.laser_on) {
                        // Same shaped drawing as the fan button, for booster 11.
                        int hay = donde_booster[11];
                        if (hay > -1) //Si hay que pintar el booster
                        {
                            canvas.save();
                            Path topusher = new Path();
                            Pth_laser.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(11), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[11]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[11]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }

                    }
                    // -------------- Booster ampliado y girando mientras se selecciona en pantalla
                    if (loc_seleccionando_pantalla > 0) {
                        paint_game.setAlpha(255);
                        canvas.save();
                        // Doubled and tilted about the selected button's centre. Example:
                        // state_anim 0.5 gives 50 degrees.
                        canvas.scale(2, 2, booster_Rect[app.big_booster].centerX(), booster_Rect[app.big_booster].centerY());
                        float angulo = 45 + (state_anim * 10);
                        canvas.rotate(angulo, booster_Rect[app.big_booster].centerX(), booster_Rect[app.big_booster].centerY());
                        float tx = booster_Rect[app.big_booster].centerX() - app.boosterfig.getWidth(orientacion) / 2;
                        float ty = booster_Rect[app.big_booster].centerY() - app.boosterfig.getHeight(orientacion) / 2;
                        // After the translate, (0, 0) is the corner that centres the booster
                        // figure on the button.
                        canvas.translate(tx, ty);
                        canvas.drawBitmap(app.boosterfig.GetFrame(loc_seleccionando_pantalla, orientacion), 0, 0, paint_game);

                        // Color copiado para pintar
                        if (app.color_copiado > 0) {
                            paint_game.setColor(Info_Comb.color_puntos[app.color_copiado - 1]);
                            paint_game.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint_game.setStrokeWidth(2);
                            paint_game.setAlpha(128);

                            canvas.drawPath(app.path_pintura, paint_game);
                            if (factor_x <= 0.8) {
                                paint_game.setStrokeWidth(1);
                            }
                            paint_game.setStyle(Paint.Style.FILL);
                        }
                        canvas.restore();
                    }


                    // ---------------- Coste de los boosters -----------
                    // Muestra el coste de lo pulsado
                    if (no_energia && boton_pulsado < 0 && boton_pulsado > -100) {
                        paint_game.setColor(color_txt);
                        canvas.drawText(String.valueOf(app.energia_booster[botones_booster.get(-(boton_pulsado + 1))]), x_boost_ene, y_boost_ene, paint_game);
                    }

                    // ----------- Combinando. Piezas que se iran juntando --------------
                    if (app.combinando) {
                        paint_game.setAlpha(app.transparencia_objetos);// Valor de transparencia bruto si se desea

                        for (int i = 0; i < app.comb_b.size(); i++) {
                            if (app.comb_b.get(i) > 0) {
                                // A combining booster with no bar button, while the bar holds 8
                                // buttons, fades as the map darkens. Example: desv_level 0.3 gives
                                // alpha 127; 0.8 or more gives 0.
                                if (donde_booster[app.comb_b.get(i) - 1] == -1 && botones_booster.size() == 8) {    //Sin boton en la barra se atenua segun el oscurecimiento del mapa
                                    int tr = (int) (255 * (0.8f - app.desv_level));
                                    if (tr < 0) tr = 0;
                                    paint_game.setAlpha(tr);
                                    Bitmap localbooster = app.boosterfig.GetFrame((app.comb_b.get(i) - 1), orientacion);
                                    // comb_b, comb_x and comb_y are parallel lists.
                                    canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                                    paint_game.setAlpha(app.transparencia_objetos);
                                } else {
                                    Bitmap localbooster = app.boosterfig.GetFrame((app.comb_b.get(i) - 1), orientacion);
                                    canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                                }
                            } else if (app.comb_b.get(i) < 0) {
                                Bitmap localbooster = app.especialfig.GetFrame(-(app.comb_b.get(i) + 1), orientacion);
                                canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                            }
                        }
                    }

                    // A negative palo_pasado marks a stick held in reserve. -2 draws palo[1].
                    if (palo_pasado < 0)    //Dibujamos palo si lo hay
                    {
                        paint_game.setAlpha(app.transparencia_objetos);
                        canvas.drawBitmap(app.palo[-palo_pasado - 1].GetBitmap(orientacion), x_palo_pasado, y_palo_pasado, paint_game);
                    }

                    // ----------- Pintamos la mano si se pulso un boton ---------------
                    paint_game.setAlpha(255);

                    if (pon_mano) {
                        canvas.drawBitmap(mano, x_mano, y_mano, paint_game);
                    }


                    // ------------------- Si ha acabado (ventana de objetivos) -----------------------
                    if (!app.jugando2 && app.pausando < 4 && !flipflop)    //Ya no juego
                    {
                        canvas.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                        app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_obj, y_window + h_win_obj), paint_game);
                        canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                        paint_game.setTextSize(txt_objetivos);
                        for (int i = 0; i < app.objetivo_num.length; i++) {
                            float x = 0;
                            int cual = 0;
                            // Below 8 an item draws its own icon. 14 also draws its own. Other
                            // items from 10 to 39 draw obj_fig[item - 32] with icon 9 over it; 35
                            // uses icon 3. 40 maps to icon 10 and 50 to icon 11.
                            if (app.objetivo_item[i] < 8) {
                                // w_win_obj / 9 is integer division.
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x, y + txsz, paint_game);
                            } else if ((app.objetivo_item[i] < 40 && app.objetivo_item[i] > 9) ) {
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                if(app.objetivo_item[i] == 14){
                                    canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x, y + txsz, paint_game);
                                }
                                else {
                                    cual = 9;
                                    canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i] - 32), x, y + txsz, paint_game);
                                    canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                }
                            } else if (app.objetivo_item[i] > 39) {
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                switch (app.objetivo_item[i]) {
                                    case 40:
                                        cual = 10;
                                        canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                        break;
                                    case 50:
                                        cual = 11;
                                        canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                        break;
                                }
                            }
                            //cumplido/necesita
                            if (app.objetivo_item[i] != 8) {
                                canvas.drawText(String.valueOf(app.cumplido_num[i]) + "/" + String.valueOf(app.objetivo_num[i]), x + sep_txt_obj, y_texto + txsz * 2, paint_game);
                            }

                            // The pulsing icon sits at a fixed spot, 2.3 objective spacings in. It
                            // is scaled 0.8 + (state_anim + 1) / 4, from 0.8 at -1 to 1.3 at 1,
                            // about its centre.
                            if (app.cuenta_atras) {
                                int sep_rej = (int) (x_texto - w_win_obj / 9 + 2.3 * sep_objetivos);
                                canvas.save();
                                float factor_ojo_x = (float) (0.8 + (state_anim + 1) / 4);
                                float factor_ojo_y = (float) (0.8 + (state_anim + 1) / 4);
                                canvas.scale(factor_ojo_x, factor_ojo_y, sep_rej + app.obj_fig.get(8).getWidth() / 2, (y_texto - txsz + app.obj_fig.get(8).getHeight() / 2));
                                canvas.drawBitmap(app.obj_fig.get(8), sep_rej, y_texto - txsz, paint_game);
                                canvas.restore();
                            }
                        }

                        // Boton cancelar
                        Bitmap imagen = app.boton_cancelar.GetBitmap(orientacion);
                        canvas.drawBitmap(imagen, x_botonx, y_botonx, paint_game);
                    }
                    // ------------------- Fin Si ha acabado -----------------------

                    // ------------------- Pausa (dialogo pausa) -----------------------
                    if (app.pausando > 0 && app.pausando < 4)    // Dialog
                    {
                        canvas.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);

                        Bitmap imagen;
                        switch (app.pausando) {
                            case 1:
                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);
                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                                //Dibujamos el SI/No
                                imagen = app.boton_si.GetBitmap(orientacion);

                                canvas.drawBitmap(imagen, x_boton_si, y_boton_si, paint_game);

                                // Confirmar (cancela en este caso)
                                imagen = app.boton_cancelar.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, x_botonx, y_botonx, paint_game);

                                Bitmap imagenaudio = app.boton_audio.get(app.audio_opt);
                                canvas.drawBitmap(imagenaudio, x_audio, y_audio, paint_game);

                                Bitmap imagenmusic = app.boton_music.get(app.music_opt);
                                canvas.drawBitmap(imagenmusic, x_music, y_music, paint_game);
                                break;
                            case 2:

                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);

                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                                //Dibujamos el boton vv
                                imagen = app.boton_vv.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, x_boton_si, y_boton_si, paint_game);

                                break;
                            case 3:
                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);
                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                                break;
                        }
                    }
                }

                // at the end, we unlock the canvas and we paint on the phone the canvas
                // upon which we have painted with canvas.drawXXXX()
                try {
                    // Any exception thrown while posting is caught and ignored, so draw() returns
                    // normally.
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
        }
    }


}
