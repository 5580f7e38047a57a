package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;
import java.util.Random;

/**
 * Game screen: a surface callback plus touch and gesture listeners; GameLoop updates and draws on
 * its own thread.
 */
public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener
{
    private Animacion Explosion;
    private Path Pth_laser;
    private Path Pth_motosierra;
    private Path Pth_vent;
    private Random RandGame;
    private boolean acido;
    private float anchura_energia;
    private boolean anim_laser;
    private Efecto anim_radial;
    private boolean anim_vent;
    private MyApplication app;
    private int[] barra_ene_rect;
    private volatile int booster_but_push;
    private float calc_vent;
    private float choca_bases;
    private float croped;
    private Bitmap disco;
    private Bitmap disco_girando;
    private float dt_draw;
    private Efecto efecto_flis;
    private Efecto efecto_palo_fuera;
    private boolean escudo_puntos;
    private int estrellas;
    private int explotando;
    private float factor_x;
    private float factor_y;
    private Bitmap flechas;
    private boolean flipflop;
    private GameLoop gameLoop;
    private int h_barra_star;
    private int h_win_obj;
    private int h_win_pause;
    private List<Magnet> imanes;
    private int loc_seleccionando_pantalla;
    private boolean mejora;
    private int niv_lum_laser;
    private boolean no_energia;
    private int orientacion;
    private Paint paint_laser;
    private Bitmap pal_select;
    private int palo_pasado;
    private int pieza_puntos;
    private boolean poniendo_estrellas;
    private boolean radial_rompe_primera;
    private boolean radial_rompe_segundas;
    private Rect rect_barra_mini;
    private RectF rectdst_radial;
    private Resources res;
    private float scrh;
    private float scrw;
    private int sep_stars;
    private boolean sonido_final;
    private Bitmap spot_laser;
    private volatile float state_anim;
    private float state_asc;
    private float state_flip;
    private volatile float state_noen;
    private float state_radial;
    private volatile float state_stars;
    private float state_taladro;
    private float state_vent;
    private float t_mana;
    private float txsz;
    private int vely_window;
    private Bitmap ventilador_rotando;
    private int w_barra_star;
    private int w_win_obj;
    private int w_win_pause;
    private int x_audio;
    private int x_barra_star;
    private int x_boton_si;
    private int x_botonx;
    private int x_music;
    private int x_palo_pasado;
    private int x_stars;
    private int x_texto;
    private int x_window;
    private int y_audio;
    private int y_barra_star;
    private int y_boton_si;
    private int y_botonx;
    private int y_music;
    private int y_palo_pasado;
    private int y_score_win;
    private int y_stars;
    private int y_texto;
    private int y_window;
    /**
     * Time of the previous frame in ms; delta_t is measured from it.
     */
    private volatile long lasttime = 0L;
    private volatile boolean fall = false;
    private boolean[] stars_mini = new boolean[3];
    private Bitmap[] ventilador = new Bitmap[3];
    /**
     * Six entries, one per board column (columns 0–5).
     */
    private RectF[] dest_ventilador = new RectF[6];
    private float[] y_centro_vent = new float[6];
    private Efecto[] anim_ventilador = new Efecto[6];
    /**
     * Index 0 and 1 follow the orientacion index used by x_act and y_act.
     */
    private Efecto[] anim_taladro = new Efecto[2];
    /**
     * -1 means no tap break is pending. j_rompe is only read once i_rompe has been set.
     */
    private int i_rompe = -1;
    private int j_rompe = -1;

    /**
     * One pass per frame: advance effects by delta_t, resolve board events, then draw.
     */
    private class GameLoop extends Thread
    {
        private volatile float delta_t;
        private volatile long millis;
        private volatile float palo_t;
        private volatile int prev_x;
        private volatile int sepb;
        private volatile float tiempot;
        private volatile float time_anim;
        private volatile float time_asc;
        private volatile float time_comb;
        private volatile float time_explosion;
        private volatile float time_flip;
        private volatile float time_laser;
        private volatile float time_mana;
        private volatile float time_moto;
        private volatile float time_noen;
        private volatile float time_palanca;
        private volatile float time_radial;
        private volatile float time_stars;
        private volatile float time_taladro;
        private volatile float time_vent;
        private volatile boolean running = true;
        private volatile boolean suena_rotura = false;
        private volatile float sign_anim = 1.0F;
        private volatile float sign_flip = 1.0F;
        private volatile boolean playing = true;
        private volatile boolean pintando = false;

        // Bucle principal: avanza animaciones y logica del juego y dibuja un fotograma por vuelta
        @Override
        public void run()
        {
            while (running)
            {
                millis = System.currentTimeMillis();
                RandGame = new Random(millis);
                delta_t = millis - lasttime;
                dt_draw = 0.0F;
                lasttime = millis;

                // A frame longer than ms_freeze, such as after a stall or the first frame when
                // lasttime is still 0, advances no timers. dt_draw stays 0 so the drawing does not
                // jump either. The pause-window handling below and draw() still run.
                if (delta_t < MyApplication.ms_freeze)
                {
                    dt_draw = delta_t;

                    // time_anim bounces between -500 and 500 by reflecting the overshoot. For
                    // example, 480 + 40 = 520 becomes 1000 - 520 = 480 and the sign turns
                    // negative. state_anim therefore stays within -1..1 and reverses every 1000
                    // ms.
                    time_anim += sign_anim * delta_t;
                    if (time_anim >= 500.0F)
                    {
                        time_anim = 1000.0F - time_anim;
                        sign_anim = -1.0F;
                        if (MyApplication.Chapter > 3)
                        {
                            Aleatorio_brillo();
                        }
                    }
                    if (time_anim <= -500.0F)
                    {
                        time_anim = -1000.0F - time_anim;
                        sign_anim = 1.0F;
                        if (MyApplication.Chapter > 3)
                        {
                            Aleatorio_brillo();
                        }
                    }
                    state_anim = time_anim / 500.0F;

                    if (MyApplication.ascensor)
                    {
                        // The lift animation runs only when at most one piece remains before the
                        // lift period ends. It loops every 600 ms.
                        if (MyApplication.periodo_ascensor - MyApplication.piezas_ascensor <= 1)
                        {
                            time_asc += delta_t;
                            if (time_asc >= 600.0F)
                            {
                                time_asc -= 600.0F;
                            }
                            state_asc = time_asc / 600.0F;
                        }
                    }

                    if (!imanes.isEmpty())
                    {
                        for (int i = 0; i < imanes.size(); i++)
                        {
                            imanes.get(i).Setframe(delta_t);
                        }
                    }

                    if (no_energia)
                    {
                        time_noen += delta_t;
                        // The no-energy flash lasts 800 ms: it ramps up over 0–200 ms, holds at 1
                        // until 600 ms, then ramps down. At 100 ms fase is 0.125 and state_noen is
                        // 0.5; at 700 ms fase is 0.875 and state_noen is again 0.5.
                        float fase = time_noen / 800.0F;
                        if (fase < 0.25)
                        {
                            state_noen = (float) (fase / 0.25);
                        }
                        if (fase >= 0.25 && fase < 0.75)
                        {
                            state_noen = 1.0F;
                        }
                        if (fase > 0.75)
                        {
                            state_noen = (float) ((1.0F - fase) / 0.25);
                        }
                        // Once the flash has run its 800 ms, every field is reset so the next
                        // no-energy event starts from zero.
                        if (fase >= 1.0F)
                        {
                            no_energia = false;
                            state_noen = 0.0F;
                            time_noen = 0.0F;
                            booster_but_push = -100;
                        }
                    }

                    // Pieza rota por toque (martillo o acido)
                    if (i_rompe > -1)
                    {
                        int col = i_rompe;
                        int fila = j_rompe;
                        // Clearing i_rompe first makes each tap break run only once. j_rompe is
                        // only read after i_rompe > -1, so it needs no reset.
                        i_rompe = -1;
                        int pieza = MyApplication.mapa[col][fila].pieza;
                        int frame_pieza = MyApplication.mapa[col][fila].frame_pieza;
                        // Same piece encoding as base[col] (pieza + 5 * frame_pieza): pieza 3 with
                        // frame 2 gives 13. An acid break passes the code negated, so PiezaRota
                        // can tell the two apart.
                        int codigo = 5 * frame_pieza + pieza;
                        float x_rota = MyApplication.mapa[col][fila].x_act[orientacion];
                        float y_rota = MyApplication.mapa[col][fila].y_act[orientacion];
                        // pieza_g is indexed by pieza - 1, so the tapped cell must hold a piece
                        // (pieza >= 1). The bitmap and position are taken before the cell is
                        // cleared.
                        Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                        if (acido)
                        {
                            MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, -codigo));
                        }else{
                            MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, codigo));
                        }
                        MyApplication.mapa[col][fila].pieza = 0;
                        MyApplication.mapa[col][fila].frame_pieza = 0;

                        if (!acido)
                        {
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                            MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                        }else{
                            MyApplication.sp.play(MyApplication.sp_booster[14], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            acido = false;
                        }

                        // A broken booster cell stops the piece and hands off to gettingBooster.
                        // The explosion animation is created only on first need.
                        if (MyApplication.mapa[col][fila].booster != 0)
                        {
                            MyApplication.pieza_actual.cayendo = false;
                            gettingBooster(col, fila);
                            if (explotando > 0 && Explosion == null)
                            {
                                Explosion = new Animacion(app, "explosion", 64.0F);
                            }
                            // Starting desv_level at 0.1 rather than 0 skips the combination
                            // step's first-frame branch. That means sp_hace3 does not play and
                            // suena_rotura is not set for a booster-triggered combination.
                            MyApplication.desv_level = 0.1F;
                            MyApplication.combinando = true;
                        }else{
                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                // Restarts the fall toward the current column's base. The target
                                // is one pixel past pos_bases + choca_bases, so the landing test
                                // (y - pos_bases >= choca_bases) is sure to fire. With pos_bases
                                // 400 and choca_bases 10, the target is 411. Efecto keeps the
                                // speed it was built with, so the effect must be rebuilt whenever
                                // velocidad_caida or the column changes.
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            }
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                        }
                    }

                    if (!MyApplication.listaPiezasRotas.isEmpty())
                    {
                        // Finished pieces are removed in place. i-- keeps the element that shifts
                        // into slot i from being skipped.
                        for (int i = 0; i < MyApplication.listaPiezasRotas.size(); i++)
                        {
                            if (!MyApplication.listaPiezasRotas.get(i).finalizado)
                            {
                                MyApplication.listaPiezasRotas.get(i).Aplica(delta_t);
                            }else{
                                MyApplication.listaPiezasRotas.remove(i);
                                i--;
                            }
                        }
                    }

                    if (anim_vent)
                    {
                        // With zero turns, the end of this animation switches the fan on. A run
                        // that ends with 50 or more turns instead switches it off below.
                        if (MyApplication.vueltas_ventilador == 0)
                        {
                            MyApplication.ventilador_on = true;
                        }
                        int finalizados = 0;
                        for (int k = 0; k < 6; k++)
                        {
                            finalizados += anim_ventilador[k].Aplica(delta_t);
                            dest_ventilador[k].top = anim_ventilador[k].y;
                            // Bottom is taken from the bitmap height so the rect keeps its size
                            // while sliding.
                            dest_ventilador[k].bottom = dest_ventilador[k].top + ventilador[0].getHeight();
                            y_centro_vent[k] = dest_ventilador[k].top + calc_vent;
                        }
                        // Aplica returns -1 for a finished effect, so -6 means all six fan pieces
                        // reported done in the same frame.
                        if (finalizados == -6)
                        {
                            anim_vent = false;
                            if (MyApplication.vueltas_ventilador >= 50)
                            {
                                MyApplication.ventilador_on = false;
                                MyApplication.boosters_gastados[3]--;
                                // Doubling both orientations' fall speeds and rebuilding the
                                // effects applies the new speed to the piece already falling.
                                MyApplication.velocidad_caida[0] *= 2.0F;
                                MyApplication.velocidad_caida[1] *= 2.0F;
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                // These bitmaps are recycled here and must not be drawn again
                                // until they are reloaded.
                                ventilador_rotando.recycle();
                                for (int k = 0; k < 3; k++)
                                {
                                    ventilador[0].recycle();
                                    ventilador[1].recycle();
                                    ventilador[2].recycle();
                                }
                            }
                        }
                    }

                    if (MyApplication.ventilador_on)
                    {
                        time_vent += delta_t;
                        if (time_vent >= 600.0F)
                        {
                            time_vent -= 600.0F;
                            // Turns and mana only count while no selection screen is open and the
                            // game is not paused. The rotation timer itself keeps running.
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_ventilador++;
                                // Each 600 ms turn costs half a mana unit. The second 0.5 makes
                                // exactly 1.0 in float, so the equality test holds and one
                                // mana_partida unit is spent every two turns.
                                MyApplication.mana_ventilador = (float) (MyApplication.mana_ventilador + 0.5);
                                if (MyApplication.mana_ventilador == 1.0F)
                                {
                                    MyApplication.mana_ventilador = 0.0F;
                                    // When the last unit is spent, mana is set to 0 and the turn
                                    // count is forced to 50, which starts the fan's exit. With 3
                                    // units, turns 2, 4 and 6 leave 2, 1 and 0.
                                    if (MyApplication.mana_partida <= 1)
                                    {
                                        MyApplication.mana_partida = 0;
                                        MyApplication.vueltas_ventilador = 50;
                                        // Energy bar width is proportional to the remaining mana:
                                        // a 300 px bar with 4 of 10 units gives 120 px.
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }else{
                                        MyApplication.mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }
                                }
                                // The path is rebuilt on every counted turn to show progress.
                                Pth_vent = haz_path(3, MyApplication.vueltas_ventilador, 7.18F);
                            }
                        }
                        state_vent = time_vent / 600.0F;
                        // anim_vent guards this so the exit animation is started once. It also
                        // waits until the game is unpaused.
                        if (MyApplication.vueltas_ventilador == 50 && !anim_vent && MyApplication.pausando == 0)
                        {
                            MyApplication.sp.play(MyApplication.sp_fin_ventilador, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            for (int k = 0; k < 6; k++)
                            {
                                anim_ventilador[k] = new Efecto(Efecto.TipoEfecto.MOVER, (int) dest_ventilador[k].left,
                                        (int) dest_ventilador[k].top, 0.0F, 0.0F, 0.0F, MyApplication.h_vent_rect * 0.7F, 0,
                                        (int) (dest_ventilador[k].top + MyApplication.h_vent_rect), k * 100);
                            }
                            anim_vent = true;
                        }
                    }

                    if (MyApplication.laser_on)
                    {
                        time_laser += delta_t;
                        // Laser turns last 500 ms. The fade starts at turn 230 and the laser ends
                        // at turn 240, so it lasts 120 s with a 5 s fade. Unlike the fan and saw,
                        // the laser uses no mana.
                        if (time_laser >= 500.0F)
                        {
                            time_laser -= 500.0F;
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_laser++;
                                if (MyApplication.vueltas_laser == 230)
                                {
                                    anim_laser = true;
                                }
                                Pth_laser = haz_path(11, MyApplication.vueltas_laser, 1.5F);
                            }
                        }
                        if (anim_laser)
                        {
                            // fase runs from -1 to 1 over each 500 ms turn, so alpha is 255 at
                            // turn edges and 0 mid-turn. At time_laser 125, fase is -0.5 and alpha
                            // is 63.
                            float fase = time_laser / 250.0F - 1.0F;
                            niv_lum_laser = (int) (255.0F * (fase * fase));
                            paint_laser.setAlpha(niv_lum_laser);
                        }
                        if (MyApplication.vueltas_laser >= 240)
                        {
                            time_laser = 0.0F;
                            MyApplication.boosters_gastados[11]--;
                            spot_laser.recycle();
                            MyApplication.laser_on = false;
                        }
                    }

                    if (MyApplication.motosierra_on)
                    {
                        // La motosierra corta el palo de la pieza que cae y lo lanza fuera
                        if (MyApplication.palo_actual > 0)
                        {
                            // The stick is centred horizontally on the piece. Its top sits at the
                            // piece's bottom edge, raised by a fifth of the stick's height.
                            float x_palo = MyApplication.pieza_actual.x_act[orientacion]
                                    + (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
                            float y_palo = MyApplication.pieza_actual.y_act[orientacion]
                                    + app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
                            int x = (int) x_palo;
                            x_palo_pasado = x;
                            int y = (int) y_palo;
                            y_palo_pasado = y;
                            int[] lanzar = res.getIntArray(R.array.efecto_lanzar);
                            // Even entries of efecto_lanzar are x values and odd entries are y
                            // values. Each is scaled by the screen factor for its axis.
                            lanzar[0] = (int) (lanzar[0] * factor_x);
                            lanzar[1] = (int) (lanzar[1] * factor_y);
                            lanzar[2] = (int) (lanzar[2] * factor_x);
                            lanzar[3] = (int) (lanzar[3] * factor_y);
                            lanzar[4] = (int) (lanzar[4] * factor_x);
                            lanzar[5] = (int) (lanzar[5] * factor_y);
                            // The horizontal launch component is mirrored for sticks on the left
                            // half of the screen.
                            if (x_palo < scrw / 2.0F)
                            {
                                lanzar[2] = -lanzar[2];
                            }
                            efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x, y, lanzar[0], lanzar[1],
                                    lanzar[2], lanzar[3], lanzar[4], lanzar[5], 0.0F);
                            // palo_pasado keeps the cut stick's type so it can still be drawn
                            // flying. Zeroing palo_actual makes each stick get cut only once.
                            palo_pasado = MyApplication.palo_actual;
                            MyApplication.palo_actual = 0;
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                        }
                        time_moto += delta_t;
                        // Saw turns last 250 ms and half a mana unit is charged per turn, so one
                        // unit is spent every 500 ms. Turn 240 (60 s) ends the saw, as does
                        // running out of mana.
                        if (time_moto >= 250.0F)
                        {
                            time_moto -= 250.0F;
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_motosierra++;
                                MyApplication.mana_motosierra += 0.5F;
                                if (MyApplication.mana_motosierra == 1.0F)
                                {
                                    MyApplication.mana_motosierra = 0.0F;
                                    if (MyApplication.mana_partida <= 1)
                                    {
                                        MyApplication.mana_partida = 0;
                                        MyApplication.vueltas_motosierra = 240;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }else{
                                        MyApplication.mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }
                                }
                                Pth_motosierra = haz_path(12, MyApplication.vueltas_motosierra, 1.5F);
                            }
                        }
                        if (MyApplication.vueltas_motosierra >= 240)
                        {
                            time_moto = 0.0F;
                            MyApplication.boosters_gastados[12]--;
                            MyApplication.motosierra_on = false;
                        }
                    }

                    if (flipflop)
                    {
                        time_flip += delta_t;
                        // sign_flip makes the piece/stick swap happen only once, at the 700 ms
                        // midpoint. state_flip runs from -1 at the start, through 0 at the swap,
                        // to 1 at 1400 ms.
                        if (time_flip >= 700.0F && sign_flip == 1.0F)
                        {
                            int palo_actual = MyApplication.palo_actual;
                            MyApplication.palo_actual = MyApplication.pieza_actual.pieza;
                            MyApplication.pieza_actual.pieza = palo_actual;
                            sign_flip = -1.0F;
                        }
                        if (time_flip >= 1400.0F)
                        {
                            time_flip = 0.0F;
                            flipflop = false;
                            sign_flip = 1.0F;
                            jugar();
                        }
                        state_flip = (time_flip - 700.0F) / 700.0F;
                    }

                    if (MyApplication.radial_on)
                    {
                        // time_radial moves away from zero in either direction: it rises while
                        // positive and falls while negative. Past 1333 ms it wraps back by 333, so
                        // state_radial cycles between 1.0 and 1.333 until the disc finishes.
                        time_radial = time_radial >= 0.0F ? time_radial + delta_t : time_radial - delta_t;
                        if (time_radial > 1333.0F)
                        {
                            time_radial -= 333.0F;
                        }
                        state_radial = time_radial / 1000.0F;

                        // Fixed breaks happen once per run: column 4 at state 0.45, then columns 5
                        // and 3 at 0.75. Pieces broken by the disc lose their booster and shield
                        // without triggering gettingBooster.
                        if (state_radial >= 0.45F && !radial_rompe_primera)
                        {
                            radial_rompe_primera = true;
                            Coordenada celda = MyApplication.mapa[4][MyApplication.fila_radial];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }

                        if (state_radial >= 0.75F && !radial_rompe_segundas)
                        {
                            radial_rompe_segundas = true;
                            Coordenada celda = MyApplication.mapa[5][MyApplication.fila_radial];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                            Coordenada celda3 = MyApplication.mapa[3][MyApplication.fila_radial];
                            if (celda3.pieza != 0)
                            {
                                int pieza = celda3.pieza;
                                int frame_pieza = celda3.frame_pieza;
                                celda3.pieza = 0;
                                celda3.frame_pieza = 0;
                                celda3.escudo = false;
                                celda3.booster = 0;
                                float x_rota = celda3.x_act[orientacion];
                                float y_rota = celda3.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }

                        // The negative count reaches state -1 about 1000 ms after the sweep ends.
                        // The disc bitmaps are released there and play resumes.
                        if (state_radial < 0.0F && state_radial <= -1.0F)
                        {
                            MyApplication.radial_on = false;
                            disco.recycle();
                            disco_girando.recycle();
                            time_radial = 0.0F;
                            gameLoop.jugar();
                            MyApplication.seleccionando_pantalla = 0;
                            MyApplication.graveando = CheckGraves();
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                            if (MyApplication.pieza_actual.cayendo)
                            {
                                CheckMap();
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            }
                        }

                        // Sweep phase: while the disc moves it breaks whatever lies in fila_radial
                        // under x * 1.05. When its effect finishes, time_radial becomes -0.5 and
                        // counts down.
                        if (MyApplication.seleccionando_pantalla == 13 && MyApplication.pausando == 0 && state_radial >= 0.0F)
                        {
                            int fin = anim_radial.Aplica(delta_t);
                            rectdst_radial.set(anim_radial.x, rectdst_radial.top,
                                    anim_radial.x + rectdst_radial.width(), rectdst_radial.bottom);
                            if (fin == -1)
                            {
                                time_radial = -0.5F;
                            }
                            if (state_radial > 1.0F)
                            {
                                int col = MapaX((int) (anim_radial.x * 1.05F), orientacion);
                                Coordenada celda = MyApplication.mapa[col][MyApplication.fila_radial];
                                if (celda.pieza != 0)
                                {
                                    int pieza = celda.pieza;
                                    int frame_pieza = celda.frame_pieza;
                                    celda.pieza = 0;
                                    celda.frame_pieza = 0;
                                    celda.escudo = false;
                                    celda.booster = 0;
                                    float x_rota = celda.x_act[orientacion];
                                    float y_rota = celda.y_act[orientacion];
                                    Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                    MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                    MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                            MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                                }
                            }
                        }
                    }

                    if (MyApplication.taladro_on)
                    {
                        time_taladro += delta_t;
                        // 300 ms drill spin cycle; state_taladro runs from 0 to 1.
                        if (time_taladro > 300.0F)
                        {
                            time_taladro -= 300.0F;
                        }
                        state_taladro = time_taladro / 300.0F;
                        if (MyApplication.seleccionando_pantalla == 5 && MyApplication.pausando == 0)
                        {
                            int fin = anim_taladro[0].Aplica(delta_t);
                            anim_taladro[1].Aplica(delta_t);
                            MyApplication.y_taladro[0] = anim_taladro[0].y;
                            MyApplication.y_taladro[1] = anim_taladro[1].y;
                            // Each finished descent lowers pos_taladro. At -2 or below the drill
                            // ends and the piece resumes falling.
                            if (fin == -1)
                            {
                                MyApplication.pos_taladro--;
                                if (MyApplication.pos_taladro <= -2)
                                {
                                    MyApplication.taladro_on = false;
                                    CheckMap();
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.cayendo = true;
                                    gameLoop.jugar();
                                    MyApplication.seleccionando_pantalla = 0;
                                }else{
                                    // With the laser on, the drilled column's ind_bases is reset
                                    // to -1 after each descent.
                                    if (MyApplication.laser_on)
                                    {
                                        MyApplication.ind_bases[MyApplication.col_taladro] = -1;
                                    }
                                }
                            }
                            // The drill breaks the cell one row past MapaY of its tip. The row is
                            // clamped to 11, the top of the 12 rows.
                            int fila = MapaY(MyApplication.y_taladro[0], orientacion) + 1;
                            if (fila > 11)
                            {
                                fila = 11;
                            }
                            Coordenada celda = MyApplication.mapa[MyApplication.col_taladro][fila];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }
                    }

                    if (MyApplication.pintando)
                    {
                        // ox_level is exactly 0 only on the first frame of the effect, so the
                        // sound plays once.
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_pinta, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        // Painting takes 1100 ms (ox_level > 1.1). time_comb and ox_level are
                        // shared with the rust, lever, combination and explosion steps, which
                        // assumes these never run in the same frame.
                        MyApplication.ox_level = time_comb / 1000.0F;
                        if (MyApplication.ox_level > 1.1)
                        {
                            MyApplication.mapa[MyApplication.i_pnt][MyApplication.j_pnt].pieza = MyApplication.color_copiado;
                            time_comb = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            MyApplication.color_copiado = 0;
                            MyApplication.pintando = false;
                            MyApplication.seleccionando_pantalla = 0;
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                            jugar();
                        }
                    }

                    // Palanca: intercambia dos piezas del mapa
                    if (MyApplication.pal_moviendo)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_palanca0, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_palanca += delta_t;
                        // Lever timing on a 2000 ms scale: nothing moves for the first third, the
                        // cells slide between 0.33 and 0.66, the closing sound plays once past
                        // 0.7, and the data swap happens at 1.0.
                        MyApplication.ox_level = time_palanca / 2000.0F;
                        if (MyApplication.ox_level > 0.33F)
                        {
                            Coordenada pal0 = MyApplication.mapa[MyApplication.i_pal0][MyApplication.j_pal0];
                            Coordenada pal1 = MyApplication.mapa[MyApplication.i_pal1][MyApplication.j_pal1];
                            if (MyApplication.ox_level < 0.66F)
                            {
                                pal0.efecto[0].Aplica(delta_t);
                                pal0.efecto[1].Aplica(delta_t);
                                pal1.efecto[0].Aplica(delta_t);
                                pal1.efecto[1].Aplica(delta_t);
                                pal0.x_act[0] = pal0.efecto[0].x;
                                pal0.y_act[0] = pal0.efecto[0].y;
                                pal0.x_act[1] = pal0.efecto[1].x;
                                pal0.y_act[1] = pal0.efecto[1].y;
                                pal1.x_act[0] = pal1.efecto[0].x;
                                pal1.y_act[0] = pal1.efecto[0].y;
                                pal1.x_act[1] = pal1.efecto[1].x;
                                pal1.y_act[1] = pal1.efecto[1].y;
                            }
                            if (MyApplication.ox_level > 0.7F && !sonido_final)
                            {
                                MyApplication.sp.play(MyApplication.sp_palanca1, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                                sonido_final = true;
                            }
                            if (MyApplication.ox_level >= 1.0F)
                            {
                                // Every piece field is swapped, not just pieza. SetOrigin then
                                // snaps both cells back to their grid positions after the slide.
                                int pieza = pal0.pieza;
                                int frame_pieza = pal0.frame_pieza;
                                int booster = pal0.booster;
                                float fase_booster = pal0.fase_booster;
                                int sign_booster = pal0.sign_booster;
                                boolean escudo = pal0.escudo;
                                pal0.pieza = pal1.pieza;
                                pal0.booster = pal1.booster;
                                pal0.escudo = pal1.escudo;
                                pal0.frame_pieza = pal1.frame_pieza;
                                pal0.fase_booster = pal1.fase_booster;
                                pal0.sign_booster = pal1.sign_booster;
                                pal1.pieza = pieza;
                                pal1.booster = booster;
                                pal1.escudo = escudo;
                                pal1.frame_pieza = frame_pieza;
                                pal1.fase_booster = fase_booster;
                                pal1.sign_booster = sign_booster;
                                pal0.SetOrigin();
                                pal1.SetOrigin();
                                MyApplication.ox_level = 0.0F;
                                time_palanca = 0.0F;
                                MyApplication.pal_moviendo = false;
                                sonido_final = false;
                                MyApplication.seleccionando_pantalla = 0;
                                // The lever overlay bitmaps are released once the swap completes.
                                if (pal_select != null)
                                {
                                    pal_select.recycle();
                                }
                                if (flechas != null)
                                {
                                    flechas.recycle();
                                }
                                MyApplication.combinando = CheckCombinations();
                                MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                jugar();
                            }
                        }
                    }
                }

                // Pausing cancels any open selection screen. loc_seleccionando_pantalla holds this
                // frame's value for the rest of the activity.
                if (MyApplication.pausando > 0 && MyApplication.seleccionando_pantalla > 0)
                {
                    MyApplication.seleccionando_pantalla = 0;
                }
                loc_seleccionando_pantalla = MyApplication.seleccionando_pantalla;

                // Ventanas emergentes (pausa, objetivos, fin de nivel, ayudante)
                if (!playing)
                {
                    if (delta_t < MyApplication.ms_freeze && MyApplication.seleccionando_pantalla == 0 && !flipflop
                            && !MyApplication.pintando && !MyApplication.pal_moviendo)
                    {
                        if (MyApplication.pausando < 4)
                        {
                            // The window slides in through efecto_flis for pausando 0–3; 4 is the
                            // helper, animated separately. A result of 1 plays the whoosh sound.
                            int estado = efecto_flis.Aplica(delta_t);
                            if (estado == 1)
                            {
                                MyApplication.sp.play(MyApplication.sp_fiu, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                                if (MyApplication.pausando == 1)
                                {
                                    // sepb is the scaled gap between the music and audio buttons.
                                    // The audio button is placed that far left of the music
                                    // button.
                                    sepb = (int) ((res.getDimension(R.dimen.x_musicb) - res.getDimension(R.dimen.x_audiob))
                                            * factor_x);
                                }
                            }
                            if (estado == -1 && poniendo_estrellas)
                            {
                                if (state_stars == 0.0F && mejora)
                                {
                                    MyApplication.sp.play(MyApplication.sp_addstar, MyApplication.vol_audio,
                                            MyApplication.vol_audio, 0, 0, 1.0F);
                                }
                                // Stars appear one per 800 ms up to estrellas. The add-star sound
                                // plays only on the first frame, and only when mejora is set.
                                time_stars += delta_t;
                                state_stars = time_stars / 800.0F;
                                if (state_stars >= estrellas)
                                {
                                    poniendo_estrellas = false;
                                }
                            }
                            x_window = efecto_flis.x;
                            y_window = efecto_flis.y;
                        }
                        switch (MyApplication.pausando)
                        {
                            case 0:
                                // Layouts per window: 0 objectives, 1 pause with audio and music
                                // buttons, 2 message, 3 result with score and stars.
                                x_botonx = x_window + 13 * w_win_obj / 14 - app.boton_cancelar.getWidth(orientacion);
                                y_botonx = y_window + h_win_obj / 14;
                                x_texto = x_window + w_win_obj / 11 + w_win_obj / 9;
                                y_texto = y_window + (int) (txsz / 2.0F) + h_win_obj / 3;
                                break;
                            case 1:
                                x_botonx = x_window + 13 * w_win_pause / 14 - app.boton_cancelar.getWidth(orientacion);
                                y_botonx = y_window + h_win_pause / 14;
                                x_texto = x_window + w_win_pause / 10;
                                y_texto = y_window + (int) txsz + h_win_pause / 3;
                                // The OK and music buttons sit h_win_pause / 4 either side of the
                                // window centre; height is used as a horizontal offset. With w
                                // 600, button 100 and h 400, OK is at x 350 and music at x 150.
                                x_boton_si = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        + h_win_pause / 4;
                                y_boton_si = y_window + 9 * h_win_pause / 10 - app.boton_si.getHeight(orientacion);
                                x_audio = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        - h_win_pause / 4 - sepb;
                                y_audio = y_boton_si
                                        + (app.boton_si.getHeight(orientacion) - MyApplication.boton_audio.get(0).getHeight()) / 2;
                                x_music = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        - h_win_pause / 4;
                                y_music = y_audio;
                                break;
                            // Layout for pausando 2, the value set by both lost-level paths below.
                            case 2:
                                x_texto = x_window + w_win_pause / 10;
                                y_texto = y_window + (int) txsz + h_win_pause / 3;
                                x_boton_si = x_window + (w_win_pause - app.boton_vv.getWidth(orientacion)) / 2;
                                y_boton_si = y_window + 9 * h_win_pause / 10 - app.boton_vv.getHeight(orientacion);
                                break;
                            case 3:
                                x_texto = x_window + w_win_pause / 7;
                                y_texto = y_window + (int) txsz + h_win_pause / 6;
                                x_boton_si = x_window + (w_win_pause - app.boton_vv.getWidth(orientacion)) / 2;
                                y_boton_si = y_window + 16 * h_win_pause / 17 - app.boton_vv.getHeight(orientacion);
                                y_score_win = y_texto + h_win_pause / 10 + (int) txsz;
                                x_stars = x_texto + w_win_pause / 8;
                                y_stars = y_texto + h_win_pause / 5 + h_win_pause / 16;
                                sep_stars = w_win_pause / 5;
                                break;
                            case 4:
                                Efectos_Ayudante(MyApplication.es_aqui, delta_t);
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (playing)
                {
                    tiempot += delta_t;
                    // Endurance achievements are checked once per second at 600, 1200 and 1800 s
                    // of play. The ya_ flags keep each one from being awarded twice.
                    if (tiempot >= 1000.0F)
                    {
                        if (MyApplication.segundos >= 600.0F && !app.GooglePlayGame.ya_600)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance);
                            app.GooglePlayGame.ya_600 = true;
                        }
                        if (MyApplication.segundos >= 1200.0F && !app.GooglePlayGame.ya_1200)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance_);
                            app.GooglePlayGame.ya_1200 = true;
                        }
                        if (MyApplication.segundos >= 1800.0F && !app.GooglePlayGame.ya_1800)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance_infinity);
                            app.GooglePlayGame.ya_1800 = true;
                        }
                        tiempot = 0.0F;
                    }

                    if (delta_t < MyApplication.ms_freeze)
                    {
                        // Mana drains one unit every t_mana ms. A t_mana of 0 disables the drain.
                        // Subtracting t_mana instead of zeroing keeps the leftover time.
                        if (t_mana > 0.0F && MyApplication.mana_partida > 0)
                        {
                            time_mana += delta_t;
                            if (time_mana >= t_mana)
                            {
                                MyApplication.mana_partida--;
                                anchura_energia = barra_ene_rect[2]
                                        * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                time_mana -= t_mana;
                            }
                        }
                        float segundos = delta_t / 1000.0F;
                        MyApplication.segundos += segundos;
                        if (MyApplication.cuenta_atras)
                        {
                            MyApplication.cronometro -= segundos;
                            // A beep plays each time the clock drops below contador_cronometro,
                            // which then steps down by one. From 10, the beeps come at 9.99, 8.99
                            // and so on. A time bonus resets it to 10.
                            if (MyApplication.cronometro < MyApplication.contador_cronometro)
                            {
                                MyApplication.contador_cronometro -= 1.0F;
                                MyApplication.sp.play(MyApplication.sp_tiempo, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                            }
                            if (MyApplication.cronometro < 0.0F)
                            {
                                // Timeout is only acted on while a piece is falling. Until then
                                // the clock is clamped to 0 and re-checked every frame.
                                if (MyApplication.pieza_actual.cayendo)
                                {
                                    MyApplication.pieza_actual.cayendo = false;
                                    MyApplication.seleccionando_pantalla = 0;
                                    MyApplication.chk_cumplido = true;
                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        // Objectives with item 8 are ignored in this win check.
                                        if (MyApplication.objetivo_item[o] != 8
                                                && MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                        {
                                            MyApplication.chk_cumplido = false;
                                        }
                                    }
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                    }else{
                                        // Tiempo agotado: nivel perdido
                                        if (MyApplication.boost_que_da > 0)
                                        {
                                            if (MyApplication.booster[MyApplication.boost_que_da - 1] > MyApplication.cuantos_antes_boost)
                                            {
                                                // 800 is already past the 750 ms limit of the
                                                // booster-removal step below, so a removal started
                                                // here completes on its next frame without
                                                // animating.
                                                MyApplication.elboost_lev = 800.0F;
                                                QuitaBooster(MyApplication.boost_que_da - 1);
                                                MyApplication.cuantos_antes_boost = 9;
                                            }
                                        }
                                        MyApplication.sp.play(MyApplication.sp_fin_tiempo, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                                        // The window starts just below the screen (y = scrh) and
                                        // slides to the vertical centre, (scrh - h) / 2. The text
                                        // and button y values are moved off screen so the old ones
                                        // are not drawn for a frame.
                                        x_window = ((int) scrw - w_win_pause) / 2;
                                        y_window = (int) scrh;
                                        y_boton_si = y_window;
                                        y_botonx = y_window;
                                        y_texto = y_window;
                                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F,
                                                0.0F, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                                        MyApplication.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        MyApplication.GameMusic.pause();
                                        MyApplication.sp.play(MyApplication.sp_perder, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                        MyApplication.pausando = 2;
                                        app.GooglePlayGame.save();
                                        MyApplication.ya_saved = true;
                                        pause();
                                    }
                                }
                            }
                            if (MyApplication.cronometro < 0.0F)
                            {
                                MyApplication.cronometro = 0.0F;
                            }
                        }
                    }

                    // elimina_booster -100 means nothing to remove. A value of 0 or more removes
                    // that button after a 750 ms animation. Any other negative value v removes
                    // index -(v + 1) at once: -3 removes index 2.
                    if (MyApplication.elimina_booster > -100 && delta_t < MyApplication.ms_freeze)
                    {
                        if (MyApplication.elimina_booster >= 0)
                        {
                            for (int b = 0; b < MyApplication.botones_booster.size(); b++)
                            {
                                MyApplication.mov_boton[b].Aplica(delta_t);
                            }
                            MyApplication.elboost_lev += delta_t;
                            if (MyApplication.elboost_lev >= 750.0F)
                            {
                                MyApplication.botones_booster.remove(MyApplication.elimina_booster);
                                MyApplication.elimina_booster = -100;
                                MyApplication.elboost_lev = 0.0F;
                                app.saveScore(0);
                            }
                        }else{
                            MyApplication.elimina_booster++;
                            MyApplication.elimina_booster = -MyApplication.elimina_booster;
                            MyApplication.botones_booster.remove(MyApplication.elimina_booster);
                            MyApplication.elimina_booster = -100;
                            app.saveScore(0);
                        }
                    }

                    if (palo_pasado != 0 && delta_t < MyApplication.ms_freeze)
                    {
                        // Aplica returns -1 when finished, 0 while moving, and 1, on which the
                        // sign of palo_pasado flips. A negative palo_pasado is still nonzero, so
                        // the effect keeps running.
                        switch (efecto_palo_fuera.Aplica(delta_t))
                        {
                            case -1:
                                palo_pasado = 0;
                                break;
                            case 0:
                                x_palo_pasado = efecto_palo_fuera.x;
                                y_palo_pasado = efecto_palo_fuera.y;
                                break;
                            case 1:
                                palo_pasado = -palo_pasado;
                                break;
                            default:
                                break;
                        }
                    }

                    if (MyApplication.combinando)
                    {
                        if (MyApplication.desv_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_hace3, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            // suena_rotura arms the repair sound only if this combination repairs
                            // something. It plays once desv_level reaches 0.3 (420 ms).
                            suena_rotura = !MyApplication.qox_i.isEmpty();
                        }
                        if (MyApplication.desv_level >= 0.3 && suena_rotura)
                        {
                            suena_rotura = false;
                            MyApplication.sp.play(MyApplication.sp_arregla[RandGame.nextInt(2)], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                        }
                        time_comb += delta_t;
                        // The combination lasts 1680 ms (1400 ms scale, ended above 1.2).
                        MyApplication.desv_level = time_comb / 1400.0F;
                        for (int c = 0; c < MyApplication.comb_b.size(); c++)
                        {
                            if (MyApplication.comb_b.get(c) != 0)
                            {
                                int fin = MyApplication.comb_ef.get(c).Aplica(delta_t);
                                MyApplication.comb_x.set(c, MyApplication.comb_ef.get(c).x);
                                MyApplication.comb_y.set(c, MyApplication.comb_ef.get(c).y);
                                // explotando holds the index of the exploding combination effect
                                // plus 1, so 0 means none. When that effect ends, it becomes -1,
                                // which starts the explosion step.
                                if (explotando == c + 1 && fin == -1)
                                {
                                    MetePiezasRotasExplosion();
                                    explotando = -1;
                                }
                            }
                        }

                        if (MyApplication.desv_level > 1.2)
                        {
                            time_comb = 0.0F;
                            MyApplication.desv_level = 0.0F;
                            MyApplication.combinando = false;
                            if (MyApplication.laser_on)
                            {
                                // With the laser on, each column's ind_bases is lowered past cells
                                // that contiene reports.
                                for (int col = 0; col < 6; col++)
                                {
                                    while (contiene(col, MyApplication.ind_bases[col]))
                                    {
                                        MyApplication.ind_bases[col]--;
                                    }
                                }
                            }
                            if (MyApplication.lista_comb.size() > 0)
                            {
                                app.GooglePlayGame.evento(R.string.event_combination_of_3, MyApplication.lista_comb.size());
                            }

                            // Puntos, logros y objetivos de cada combinacion
                            for (int k = 0; k < MyApplication.lista_comb.size(); k++)
                            {
                                // Only pieces below 7 score or count toward objectives.
                                if (MyApplication.lista_comb.get(k).pieza < 7)
                                {
                                    // extra is N - 3. Up to 2 it indexes puntos_combinacion
                                    // directly. Above that, entry 2 plus entry 4 per piece past
                                    // five: N 7 gives [2] + 2 * [4]. Everything is multiplied by
                                    // the chain multiplier.
                                    int extra = MyApplication.lista_comb.get(k).N - 3;
                                    if (extra > 2)
                                    {
                                        MyApplication.score = MyApplication.score + (MyApplication.puntos_combinacion[2]
                                                + MyApplication.puntos_combinacion[4] * (extra - 2)) * MyApplication.multiplica_puntos;
                                        if (extra == 3)
                                        {
                                            app.GooglePlayGame.ponLogro(R.string.achievement_the_perfect_number);
                                        }
                                        if (extra >= 4)
                                        {
                                            app.GooglePlayGame.ponLogro(R.string.achievement_the_impossible);
                                        }
                                    }else{
                                        MyApplication.score = MyApplication.score
                                                + MyApplication.puntos_combinacion[extra] * MyApplication.multiplica_puntos;
                                        if (extra == 2)
                                        {
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_give_me_5, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_5master, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_five_stars, 1);
                                        }
                                    }
                                    // A combination of 5 or more also counts as a combination of
                                    // 4.
                                    if (MyApplication.lista_comb.get(k).N > 4)
                                    {
                                        app.GooglePlayGame.evento(R.string.event_combination_of_5, 1);
                                    }
                                    if (MyApplication.lista_comb.get(k).N > 3)
                                    {
                                        app.GooglePlayGame.evento(R.string.event_combination_of_4, 1);
                                    }
                                    if (MyApplication.lista_comb.get(k).cruzada)
                                    {
                                        MyApplication.score = MyApplication.score
                                                + MyApplication.puntos_combinacion[3] * MyApplication.multiplica_puntos;
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_trex, 1);
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_tmaster, 1);
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_the_big_t, 1);
                                        app.GooglePlayGame.evento(R.string.event_cross_combinations, 1);
                                    }
                                    app.GooglePlayGame.piezas(MyApplication.lista_comb.get(k).pieza,
                                            MyApplication.lista_comb.get(k).N, MyApplication.lista_comb.get(k).blancas);

                                    stars_mini[1] = false;
                                    stars_mini[2] = false;
                                    // The star bar fills its first half up to stars2 and then adds
                                    // score / stars3 of the other half, capped at full width from
                                    // stars3. With width 200, stars2 1000, stars3 2000 and score
                                    // 1500, it is 100 + 75 = 175 px.
                                    float ancho_barra = (float) MyApplication.score / MyApplication.stars2 * w_barra_star / 2.0F;
                                    if (MyApplication.score > 0)
                                    {
                                        stars_mini[0] = true;
                                    }
                                    if (MyApplication.score >= MyApplication.stars2)
                                    {
                                        stars_mini[1] = true;
                                        ancho_barra = w_barra_star / 2
                                                + (float) MyApplication.score / MyApplication.stars3 * w_barra_star / 2.0F;
                                    }
                                    if (MyApplication.score >= MyApplication.stars3)
                                    {
                                        stars_mini[2] = true;
                                        ancho_barra = w_barra_star;
                                    }
                                    rect_barra_mini = new Rect(x_barra_star, y_barra_star, x_barra_star + (int) ancho_barra,
                                            y_barra_star + h_barra_star);

                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        if (MyApplication.objetivo_item[o] != 8)
                                        {
                                            // Piece-type objectives count only non-white pieces (N
                                            // - blancas). Item 0 counts every combination, 7 cross
                                            // combinations, 40 combinations of 4 or more, and 50
                                            // combinations of 5 or more.
                                            if (MyApplication.lista_comb.get(k).pieza == MyApplication.objetivo_item[o])
                                            {
                                                MyApplication.cumplido_num[o] = MyApplication.cumplido_num[o]
                                                        + (MyApplication.lista_comb.get(k).N - MyApplication.lista_comb.get(k).blancas);
                                            }
                                            if (MyApplication.objetivo_item[o] == 0)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 7 && MyApplication.lista_comb.get(k).cruzada)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 40 && MyApplication.lista_comb.get(k).N > 3)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 50 && MyApplication.lista_comb.get(k).N > 4)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                        }
                                    }
                                }
                            }

                            // Boosters y especiales conseguidos en la combinacion
                            boolean nuevo_booster = false;
                            for (int c = 0; c < MyApplication.comb_b.size(); c++)
                            {
                                int valor = MyApplication.comb_b.get(c);
                                if (valor > 0)
                                {
                                    // A booster that already has a button gets its count raised,
                                    // capped at 9. A new booster gets a button only while fewer
                                    // than 8 exist; otherwise it is not added. nuevo_booster is
                                    // set either way.
                                    if (MyApplication.donde_booster[valor - 1] > -1)
                                    {
                                        MyApplication.booster[valor - 1]++;
                                        if (MyApplication.booster[valor - 1] > 9)
                                        {
                                            MyApplication.booster[valor - 1] = 9;
                                        }
                                        MyApplication.sp.play(MyApplication.sp_add_booster, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                    }else{
                                        if (MyApplication.botones_booster.size() < 8)
                                        {
                                            MyApplication.booster[valor - 1]++;
                                            MyApplication.botones_booster.add(valor - 1);
                                            MyApplication.donde_booster[valor - 1] = MyApplication.botones_booster.size() - 1;
                                            MyApplication.sp.play(MyApplication.sp_add_booster, MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                        }
                                    }
                                    nuevo_booster = true;
                                }else{
                                    switch (valor)
                                    {
                                        // Specials: -7 and -6 add flat points without the
                                        // multiplier, -4 and -3 add 30 and 15 seconds, and -1
                                        // refills mana.
                                        case -7:
                                            MyApplication.score += 50;
                                            break;
                                        case -6:
                                            MyApplication.score += 25;
                                            break;
                                        case -4:
                                            MyApplication.cronometro += 30.0F;
                                            MyApplication.contador_cronometro = 10.0F;
                                            MyApplication.sp.play(MyApplication.sp_especial[2], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -3:
                                            MyApplication.cronometro += 15.0F;
                                            MyApplication.contador_cronometro = 10.0F;
                                            MyApplication.sp.play(MyApplication.sp_especial[2], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -1:
                                            MyApplication.mana_partida = MyApplication.mana_inicial;
                                            anchura_energia = barra_ene_rect[2]
                                                    * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                            MyApplication.sp.play(MyApplication.sp_especial[0], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (nuevo_booster)
                            {
                                app.saveScore(0);
                            }

                            // Combined cells are emptied only after scoring, objectives and
                            // boosters have read the combination lists.
                            for (int c = 0; c < MyApplication.comb_i.size(); c++)
                            {
                                Coordenada celda = MyApplication.mapa[MyApplication.comb_i.get(c)][MyApplication.comb_j.get(c)];
                                celda.pieza = 0;
                                celda.booster = 0;
                                celda.escudo = false;
                            }

                            // Piezas reparadas por la combinacion
                            if (!MyApplication.qox_i.isEmpty())
                            {
                                for (int q = 0; q < MyApplication.qox_i.size(); q++)
                                {
                                    Coordenada celda = MyApplication.mapa[MyApplication.qox_i.get(q)][MyApplication.qox_j.get(q)];
                                    if (celda.pieza > 0)
                                    {
                                        // Each listing in qox lowers the rust frame by 2. A piece
                                        // rusted to frame 8 needs four such listings to reach 0
                                        // and count as repaired.
                                        celda.frame_pieza -= 2;
                                        if (celda.frame_pieza == 0)
                                        {
                                            MyApplication.reparados[celda.pieza]++;
                                            app.GooglePlayGame.repara(celda.pieza);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_handyman, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_maintenance_service, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_repair_shop, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_super_repairman, 1);
                                        }
                                    }
                                }
                                for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                {
                                    if (MyApplication.objetivo_item[o] > 32 && MyApplication.objetivo_item[o] < 40)
                                    {
                                        // Items 33–39 track repairs by piece type: item 33 reads
                                        // reparados[1].
                                        MyApplication.cumplido_num[o] = MyApplication.reparados[MyApplication.objetivo_item[o] - 32];
                                    }
                                }
                            }

                            // Countdown levels never win here; they are decided by the timeout
                            // check.
                            MyApplication.chk_cumplido = !MyApplication.cuenta_atras;
                            for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                            {
                                if (MyApplication.objetivo_item[o] == 14)
                                {
                                    MyApplication.cumplido_num[o] = MyApplication.score;
                                }
                                if (MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                {
                                    MyApplication.color_num[o] = MyApplication.txt_color;
                                    MyApplication.chk_cumplido = false;
                                }else{
                                    MyApplication.color_num[o] = MyApplication.cumplido_color;
                                }
                            }

                            // The achievement fires when the fourth chained combination resolves,
                            // except on chapter 2, level 11.
                            if (MyApplication.multiplica_puntos == 4)
                            {
                                if (MyApplication.Chapter == 2)
                                {
                                    if (MyApplication.nivel != 11)
                                    {
                                        app.GooglePlayGame.ponLogro(R.string.achievement_chain_reaction);
                                    }
                                }else{
                                    app.GooglePlayGame.ponLogro(R.string.achievement_chain_reaction);
                                }
                            }
                            // The multiplier grows with each chained combination and returns to 1
                            // only once the piece can fall again.
                            MyApplication.multiplica_puntos++;
                            Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;

                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                // Repairs can complete new groups, so combinations are re-checked
                                // only when something was repaired. Otherwise the chain continues
                                // through the gravity step.
                                if (!MyApplication.qox_i.isEmpty())
                                {
                                    limpiaCombinations();
                                    MyApplication.combinando = CheckCombinations();
                                    MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                }else{
                                    limpiaCombinations();
                                }
                                if (!MyApplication.combinando)
                                {
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                        MyApplication.pieza_actual.cayendo = false;
                                    }else{
                                        if (MyApplication.lluvia)
                                        {
                                            CheckLluvia();
                                            MyApplication.graveando = CheckGraves();
                                            if (!MyApplication.graveando)
                                            {
                                                CheckMap();
                                            }
                                        }
                                        MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                                    }
                                }
                                if (MyApplication.pieza_actual.cayendo)
                                {
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.multiplica_puntos = 1;
                                    Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;
                                }
                            }
                        }
                    }

                    // Piezas cayendo por gravedad tras vaciarse huecos
                    if (delta_t < MyApplication.ms_freeze && MyApplication.graveando)
                    {
                        // graves_stop is recounted from zero on every pass: each piece that has
                        // stopped adds one. Once it equals the list size, the else branch commits
                        // all moves at once. An empty piezas_graves list gives 0 < 0, so the
                        // commit runs at once.
                        if (MyApplication.graves_stop < MyApplication.piezas_graves.size())
                        {
                            MyApplication.graves_stop = 0;
                            for (int g = 0; g < MyApplication.piezas_graves.size(); g++)
                            {
                                if (MyApplication.piezas_graves.get(g).cayendo)
                                {
                                    int fin = MyApplication.piezas_graves.get(g).efecto[0].Aplica(delta_t);
                                    MyApplication.piezas_graves.get(g).efecto[1].Aplica(delta_t);
                                    MyApplication.piezas_graves.get(g).y_act[0] = MyApplication.piezas_graves.get(g).efecto[0].y;
                                    MyApplication.piezas_graves.get(g).y_act[1] = MyApplication.piezas_graves.get(g).efecto[1].y;
                                    if (fin == -1)
                                    {
                                        MyApplication.graves_stop++;
                                        MyApplication.piezas_graves.get(g).cayendo = false;
                                        MyApplication.sp.play(MyApplication.sp_posa[RandGame.nextInt(2)], MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                    }
                                }else{
                                    MyApplication.graves_stop++;
                                }
                            }
                        }else{
                            // Commits the fall. Rows are scanned bottom-up, so a cell that itself
                            // moves down has already been emptied by the time a higher cell copies
                            // into it. With next_j 2, the cell at row 7 lands in row 5.
                            for (int col = 0; col < 6; col++)
                            {
                                for (int fila = 0; fila < 12; fila++)
                                {
                                    Coordenada celda = MyApplication.mapa[col][fila];
                                    // next_j is how many rows the cell falls; SetOrigin on every
                                    // cell resets all drawing positions after the move.
                                    if (celda.next_j > 0)
                                    {
                                        Coordenada destino = MyApplication.mapa[col][fila - celda.next_j];
                                        destino.pieza = celda.pieza;
                                        destino.frame_pieza = celda.frame_pieza;
                                        destino.booster = celda.booster;
                                        destino.fase_booster = celda.fase_booster;
                                        destino.sign_booster = celda.sign_booster;
                                        destino.escudo = celda.escudo;
                                        celda.pieza = 0;
                                        celda.frame_pieza = 0;
                                        celda.booster = 0;
                                        celda.next_j = 0;
                                        celda.escudo = false;
                                    }
                                    celda.SetOrigin();
                                }
                            }
                            MyApplication.graveando = false;
                            MyApplication.graves_stop = 0;
                            MyApplication.piezas_graves.clear();
                            if (MyApplication.lluvia)
                            {
                                CheckLluvia();
                            }
                            CheckMap();
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                            // The win window opens only when no new combination follows the fall.
                            if (MyApplication.chk_cumplido && !MyApplication.combinando)
                            {
                                ventana_ganar();
                            }
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            // The chain multiplier resets only when the piece can fall again.
                            if (MyApplication.pieza_actual.cayendo)
                            {
                                MyApplication.multiplica_puntos = 1;
                            }
                            Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;
                        }
                    }

                    if (MyApplication.oxidando)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_marron, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        MyApplication.ox_level = time_comb / 1000.0F;
                        // Rusting takes 1100 ms. The landed piece then becomes frame 8 and loses
                        // its booster and shield.
                        if (MyApplication.ox_level > 1.1)
                        {
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].frame_pieza = 8;
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].booster = 0;
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].escudo = false;
                            time_comb = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            MyApplication.oxidando = false;
                            MyApplication.oxidos++;
                            CheckMap();
                            if (MyApplication.lluvia)
                            {
                                CheckLluvia();
                                MyApplication.graveando = CheckGraves();
                                if (!MyApplication.graveando)
                                {
                                    CheckMap();
                                }
                            }
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                        }
                    }

                    // Ascensor: sube todas las columnas una fila
                    if (delta_t < MyApplication.ms_freeze && MyApplication.subiendo)
                    {
                        int estado = 0;
                        // Only columns whose lower lift slot holds a piece move. estado comes from
                        // the last such column, which assumes all lift effects finish together.
                        for (int fila = 0; fila < 11; fila++)
                        {
                            for (int col = 0; col < 6; col++)
                            {
                                if (MyApplication.mapa[col][fila].pieza > 0 && MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    MyApplication.mapa[col][fila].efecto[0].Aplica(delta_t);
                                    MyApplication.mapa[col][fila].efecto[1].Aplica(delta_t);
                                    MyApplication.mapa[col][fila].y_act[0] = MyApplication.mapa[col][fila].efecto[0].y;
                                    MyApplication.mapa[col][fila].y_act[1] = MyApplication.mapa[col][fila].efecto[1].y;
                                }
                                if (fila == 0 && MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    MyApplication.p_ascensor[col][0].efecto[0].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][0].efecto[1].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][0].y_act[0] = MyApplication.p_ascensor[col][0].efecto[0].y;
                                    MyApplication.p_ascensor[col][0].y_act[1] = MyApplication.p_ascensor[col][0].efecto[1].y;
                                    MyApplication.p_ascensor[col][1].efecto[0].Aplica(delta_t);
                                    estado = MyApplication.p_ascensor[col][1].efecto[1].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][1].y_act[0] = MyApplication.p_ascensor[col][1].efecto[0].y;
                                    MyApplication.p_ascensor[col][1].y_act[1] = MyApplication.p_ascensor[col][1].efecto[1].y;
                                }
                            }
                        }
                        if (estado == 1)
                        {
                            MyApplication.sp.play(MyApplication.sp_ascensor, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1)
                        {
                            MyApplication.subiendo = false;
                            // Rows are copied top-down, from 11 to 1, so each row reads the row
                            // below it before that row is overwritten. Whatever was in row 11 is
                            // replaced by row 10 and does not survive the lift.
                            for (int fila = 11; fila > 0; fila--)
                            {
                                for (int col = 0; col < 6; col++)
                                {
                                    if (MyApplication.p_ascensor[col][0].pieza > 0)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][fila];
                                        Coordenada debajo = MyApplication.mapa[col][fila - 1];
                                        celda.pieza = debajo.pieza;
                                        celda.frame_pieza = debajo.frame_pieza;
                                        celda.booster = debajo.booster;
                                        celda.fase_booster = debajo.fase_booster;
                                        celda.sign_booster = debajo.sign_booster;
                                        celda.escudo = debajo.escudo;
                                        celda.SetOrigin();
                                    }
                                }
                            }
                            for (int col = 0; col < 6; col++)
                            {
                                if (MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    Coordenada celda = MyApplication.mapa[col][0];
                                    Coordenada asc0 = MyApplication.p_ascensor[col][0];
                                    Coordenada asc1 = MyApplication.p_ascensor[col][1];
                                    celda.pieza = asc1.pieza;
                                    celda.frame_pieza = asc1.frame_pieza;
                                    celda.booster = asc1.booster;
                                    celda.fase_booster = asc1.fase_booster;
                                    celda.sign_booster = asc1.sign_booster;
                                    celda.escudo = asc1.escudo;
                                    celda.SetOrigin();
                                    asc1.pieza = asc0.pieza;
                                    asc1.frame_pieza = asc0.frame_pieza;
                                    asc1.booster = asc0.booster;
                                    asc1.fase_booster = asc0.fase_booster;
                                    asc1.sign_booster = asc0.sign_booster;
                                    asc1.escudo = asc0.escudo;
                                    asc1.SetOrigin();
                                    // base uses the same pieza + 5 * frame_pieza encoding as the
                                    // break code.
                                    MyApplication.base[col] = asc1.pieza + 5 * asc1.frame_pieza;
                                }
                            }
                            MyApplication.piezas_ascensor = 0;
                            GeneraAscensor();
                            CheckMap();
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                        }
                    }

                    // Imanes: desplazan filas y teletransportan la pieza del extremo
                    if (delta_t < MyApplication.ms_freeze && MyApplication.magnetizando)
                    {
                        int estado = 0;
                        for (int m = 0; m < imanes.size(); m++)
                        {
                            Magnet iman = imanes.get(m);
                            // estado is taken from the last magnet only, which assumes all magnet
                            // effects finish in the same frame.
                            estado = iman.teleportada.efecto[0].Aplica(delta_t);
                            iman.teleportada.efecto[1].Aplica(delta_t);
                            iman.teleportada.x_act[0] = iman.teleportada.efecto[0].x;
                            iman.teleportada.x_act[1] = iman.teleportada.efecto[1].x;
                            int origen = iman.origen;
                            for (int col = 0; col < 6; col++)
                            {
                                MyApplication.mapa[col][origen].efecto[0].Aplica(delta_t);
                                MyApplication.mapa[col][origen].efecto[1].Aplica(delta_t);
                                MyApplication.mapa[col][origen].x_act[0] = MyApplication.mapa[col][origen].efecto[0].x;
                                MyApplication.mapa[col][origen].x_act[1] = MyApplication.mapa[col][origen].efecto[1].x;
                            }
                        }
                        if (estado == 1)
                        {
                            MyApplication.sp.play(MyApplication.sp_mag_mov, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1)
                        {
                            MyApplication.magnetizando = false;
                            for (int m = 0; m < imanes.size(); m++)
                            {
                                int origen = imanes.get(m).origen;
                                if (imanes.get(m).sentido == 0)
                                {
                                    // For sentido 0 the row shifts right. Scanning from column 5
                                    // down to 1 means each cell copies its left neighbour before
                                    // that neighbour is overwritten. Column 0 keeps its old
                                    // contents until the teleported piece is placed below.
                                    for (int col = 5; col > 0; col--)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][origen];
                                        Coordenada vecina = MyApplication.mapa[col - 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.frame_pieza = vecina.frame_pieza;
                                        celda.booster = vecina.booster;
                                        celda.fase_booster = vecina.fase_booster;
                                        celda.sign_booster = vecina.sign_booster;
                                        celda.escudo = vecina.escudo;
                                        celda.SetOrigin();
                                    }
                                }else{
                                    for (int col = 0; col < 5; col++)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][origen];
                                        Coordenada vecina = MyApplication.mapa[col + 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.frame_pieza = vecina.frame_pieza;
                                        celda.booster = vecina.booster;
                                        celda.fase_booster = vecina.fase_booster;
                                        celda.sign_booster = vecina.sign_booster;
                                        celda.escudo = vecina.escudo;
                                        celda.SetOrigin();
                                    }
                                }
                            }
                            // Teleported pieces are placed only after every row shift has
                            // finished, so a later shift cannot overwrite them. sent_dst 0 puts
                            // the piece in column 0 and any other value in column 5.
                            for (int m = 0; m < imanes.size(); m++)
                            {
                                Magnet iman = imanes.get(m);
                                int destino = iman.destino;
                                Coordenada celda;
                                if (iman.sent_dst == 0)
                                {
                                    celda = MyApplication.mapa[0][destino];
                                }else{
                                    celda = MyApplication.mapa[5][destino];
                                }
                                celda.pieza = iman.teleportada.pieza;
                                celda.frame_pieza = iman.teleportada.frame_pieza;
                                celda.booster = iman.teleportada.booster;
                                celda.fase_booster = iman.teleportada.fase_booster;
                                celda.sign_booster = iman.teleportada.sign_booster;
                                celda.escudo = iman.teleportada.escudo;
                                celda.SetOrigin();
                            }
                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                MyApplication.combinando = CheckCombinations();
                                MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                if (!MyApplication.combinando)
                                {
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                }
                            }else{
                                // If gravity is needed first, the piece stays halted, and the
                                // laser is re-checked after the magnet shift.
                                MyApplication.pieza_actual.cayendo = false;
                                if (MyApplication.laser_on)
                                {
                                    CheckLaser();
                                }
                            }
                        }
                    }

                    // Both checks run once per landed piece, because landing sets these flags. The
                    // lift is checked before the magnets.
                    if (MyApplication.pieza_actual.cayendo && MyApplication.checkea_ascensor)
                    {
                        MyApplication.checkea_ascensor = false;
                        MyApplication.subiendo = CheckAscensor();
                        MyApplication.pieza_actual.cayendo = !MyApplication.subiendo;
                    }

                    if (MyApplication.pieza_actual.cayendo && MyApplication.checkea_magnet)
                    {
                        MyApplication.pieza_actual.cayendo = false;
                        ActivaMagnets();
                        MyApplication.checkea_magnet = false;
                        MyApplication.magnetizando = true;
                    }

                    if (delta_t < MyApplication.ms_freeze && explotando == -1)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_especial[4], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 100, 0, 1.0F);
                            time_explosion = 0.0F;
                            // 0.1 marks the explosion as started while (int) still gives frame 0.
                            // After that, each frame lasts 50 ms; frame 16 (800 ms) ends it.
                            MyApplication.ox_level = 0.1F;
                        }else{
                            time_explosion += delta_t;
                            MyApplication.ox_level = time_explosion / 50.0F;
                        }
                        if ((int) MyApplication.ox_level > 15)
                        {
                            time_explosion = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            explotando = 0;
                        }else{
                            Explosion.setFrame((int) MyApplication.ox_level);
                        }
                    }

                    // Caida de la pieza actual
                    if (delta_t < MyApplication.ms_freeze && MyApplication.pieza_actual.cayendo)
                    {
                        MyApplication.cayo = false;
                        if (MyApplication.palo_actual > 0)
                        {
                            palo_t += delta_t;
                            // Stick animation advances one frame every 80 ms while the piece
                            // falls.
                            if (palo_t > 80.0F)
                            {
                                palo_t -= 80.0F;
                                app.palo[MyApplication.palo_actual - 1].incFrame();
                            }
                        }

                        if (MyApplication.col_move != MyApplication.col_actual)
                        {
                            // direccion can be several columns. The lateral speed scales with it,
                            // so the piece crosses any distance in about the same time.
                            float direccion = MyApplication.col_move - MyApplication.col_actual;
                            float x_destino0 = MyApplication.x_pantalla[0] + (float) MyApplication.col_move * MyApplication.wsep[0];
                            float x_destino1 = MyApplication.x_pantalla[1] + (float) MyApplication.col_move * MyApplication.wsep[1];
                            MyApplication.col_actual = MyApplication.col_move;
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, direccion * MyApplication.vel_lat[0], MyApplication.velocidad_caida[0],
                                    (int) x_destino0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, direccion * MyApplication.vel_lat[1], MyApplication.velocidad_caida[1],
                                    (int) x_destino1,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        // A fast drop only starts once the piece has stopped moving sideways; any
                        // x change since last frame cancels the request.
                        if (MyApplication.pieza_actual.x_act[orientacion] != prev_x)
                        {
                            fall = false;
                        }
                        if (fall)
                        {
                            MyApplication.sp.play(MyApplication.sp_fall, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_fall[0], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_fall[1], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        MyApplication.pieza_actual.efecto[0].Aplica(delta_t);
                        MyApplication.pieza_actual.efecto[1].Aplica(delta_t);
                        prev_x = MyApplication.pieza_actual.x_act[orientacion];
                        MyApplication.pieza_actual.x_act[0] = MyApplication.pieza_actual.efecto[0].x;
                        MyApplication.pieza_actual.y_act[0] = MyApplication.pieza_actual.efecto[0].y;
                        MyApplication.pieza_actual.x_act[1] = MyApplication.pieza_actual.efecto[1].x;
                        MyApplication.pieza_actual.y_act[1] = MyApplication.pieza_actual.efecto[1].y;

                        if (MyApplication.pieza_actual.y_act[orientacion] >= MyApplication.pos_bases[MyApplication.col_actual][orientacion])
                        {
                            croped = MyApplication.pieza_actual.y_act[orientacion]
                                    - MyApplication.pos_bases[MyApplication.col_actual][orientacion];
                            // The piece lands once it has passed its column base by choca_bases.
                            // Until then it keeps falling.
                            if (croped >= choca_bases)
                            {
                                // La pieza se posa
                                MyApplication.pieza_actual.cayendo = false;
                                MyApplication.cayo = true;
                                MyApplication.seleccionando_pantalla = 0;
                                croped = 0.0F;
                                MyApplication.sp.play(MyApplication.sp_posa[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                int col = MyApplication.col_actual;
                                int fila_mapa = MapaY(MyApplication.pieza_actual.y_act[orientacion], orientacion);
                                // A landing row of 12 or more means the column is full. The level
                                // is lost, unless all counted objectives are already met.
                                if (fila_mapa >= 12)
                                {
                                    MyApplication.pieza_actual.cayendo = false;
                                    MyApplication.seleccionando_pantalla = 0;
                                    MyApplication.chk_cumplido = true;
                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        if (MyApplication.objetivo_item[o] != 8
                                                && MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                        {
                                            MyApplication.chk_cumplido = false;
                                        }
                                    }
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                    }else{
                                        // Columna llena: nivel perdido
                                        MyApplication.palo_actual = 0;
                                        if (MyApplication.boost_que_da > 0)
                                        {
                                            if (MyApplication.booster[MyApplication.boost_que_da - 1] > MyApplication.cuantos_antes_boost)
                                            {
                                                MyApplication.elboost_lev = 800.0F;
                                                QuitaBooster(MyApplication.boost_que_da - 1);
                                                MyApplication.cuantos_antes_boost = 9;
                                            }
                                        }
                                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                                        x_window = ((int) scrw - w_win_pause) / 2;
                                        y_window = (int) scrh;
                                        y_boton_si = y_window;
                                        y_botonx = y_window;
                                        y_texto = y_window;
                                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F,
                                                0.0F, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                                        MyApplication.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        MyApplication.GameMusic.pause();
                                        MyApplication.sp.play(MyApplication.sp_perder, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                        MyApplication.pausando = 2;
                                        app.GooglePlayGame.save();
                                        MyApplication.ya_saved = true;
                                        pause();
                                    }
                                }else{
                                    // The landing row is capped at 10.
                                    int fila = 10;
                                    if (fila_mapa <= 10)
                                    {
                                        fila = fila_mapa;
                                    }
                                    // Un palo de otro color sobre la pieza de debajo la oxida
                                    boolean oxida;
                                    if (MyApplication.palo_actual > 0)
                                    {
                                        // On row 0 the piece below is the column base. Rust
                                        // applies when the base value is below 7 and differs from
                                        // the stick. Higher rows also require the piece below to
                                        // be unrusted (frame 0).
                                        if (fila == 0)
                                        {
                                            oxida = MyApplication.base[MyApplication.col_actual] < 7
                                                    && MyApplication.base[MyApplication.col_actual] != MyApplication.palo_actual;
                                        }else{
                                            oxida = MyApplication.mapa[col][fila - 1].frame_pieza == 0
                                                    && MyApplication.mapa[col][fila - 1].pieza < 7
                                                    && MyApplication.palo_actual != MyApplication.mapa[col][fila - 1].pieza;
                                        }
                                    }else{
                                        oxida = false;
                                    }
                                    if (oxida)
                                    {
                                        // A rusting piece is placed without frame or shield. The
                                        // rust step sets frame 8 and clears the shield when its
                                        // 1100 ms end.
                                        MyApplication.oxidando = true;
                                        MyApplication.mapa[col][fila].pieza = MyApplication.pieza_actual.pieza;
                                        MyApplication.mapa[col][fila].booster = 0;
                                        MyApplication.i_ox = col;
                                        MyApplication.j_ox = fila;
                                        if (MyApplication.laser_on)
                                        {
                                            // With the laser on, that column's ind_bases is raised
                                            // for the rusting cell.
                                            MyApplication.ind_bases[MyApplication.i_ox]++;
                                        }
                                    }else{
                                        MyApplication.mapa[col][fila].pieza = MyApplication.pieza_actual.pieza;
                                        MyApplication.mapa[col][fila].frame_pieza = 0;
                                        MyApplication.mapa[col][fila].booster = MyApplication.pieza_actual.booster;
                                        MyApplication.mapa[col][fila].fase_booster = MyApplication.pieza_actual.fase_booster;
                                        MyApplication.mapa[col][fila].sign_booster = MyApplication.pieza_actual.sign_booster;
                                        MyApplication.mapa[col][fila].escudo = MyApplication.pieza_actual.escudo;
                                    }

                                    if (MyApplication.paso_ay > 0)
                                    {
                                        MyApplication.paso_ay++;
                                    }
                                    // Each new piece starts in column 2.
                                    MyApplication.col_actual = 2;
                                    MyApplication.col_move = 2;
                                    MyApplication.pieza_actual.SetPieza(MyApplication.pieza_next, MyApplication.booster_next);
                                    // Shield rules: the points piece always gets one when
                                    // escudo_puntos is set. Boosters and specials follow
                                    // boost_escudo and esp_escudo, indexed -booster - 1. Piece 7
                                    // never gets one, and other plain pieces get a random one.
                                    if (MyApplication.pieza_actual.pieza == pieza_puntos && escudo_puntos)
                                    {
                                        MyApplication.pieza_actual.escudo = true;
                                    }else{
                                        if (MyApplication.booster_next > 0)
                                        {
                                            if (MyApplication.boost_escudo[MyApplication.booster_next - 1])
                                            {
                                                MyApplication.pieza_actual.escudo = true;
                                            }else{
                                                MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                            }
                                        }else{
                                            if (MyApplication.booster_next < 0)
                                            {
                                                if (MyApplication.esp_escudo[-MyApplication.booster_next - 1])
                                                {
                                                    MyApplication.pieza_actual.escudo = true;
                                                }else{
                                                    MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                                }
                                            }else{
                                                if (MyApplication.pieza_actual.pieza != 7)
                                                {
                                                    MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                                }else{
                                                    MyApplication.pieza_actual.escudo = false;
                                                }
                                            }
                                        }
                                    }
                                    MyApplication.palo_actual = MyApplication.palo_next;

                                    // Siguiente pieza: secuencia fija del nivel o aleatoria
                                    if (MyApplication.ind_pieza < MyApplication.secuencia_pieza.length - 1)
                                    {
                                        MyApplication.ind_pieza++;
                                        MyApplication.pieza_next = MyApplication.secuencia_pieza[MyApplication.ind_pieza];
                                        MyApplication.booster_next = MyApplication.secuencia_boost[MyApplication.ind_pieza];
                                        MyApplication.palo_next = MyApplication.secuencia_palo[MyApplication.ind_pieza];
                                    }else{
                                        MyApplication.pieza_next = Aleatorio_pieza();
                                        if (MyApplication.pieza_next == 8)
                                        {
                                            MyApplication.palo_next = 0;
                                        }else{
                                            MyApplication.palo_next = Aleatorio_palo();
                                        }
                                        MyApplication.booster_next = Aleatorio_boost();
                                        if (MyApplication.pieza_next == pieza_puntos && MyApplication.booster_next == 0)
                                        {
                                            MyApplication.booster_next = Aleatorio_puntos();
                                        }
                                    }
                                    MyApplication.pieza_actual.SetOrigin();
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    if (MyApplication.ascensor)
                                    {
                                        MyApplication.piezas_ascensor++;
                                        MyApplication.checkea_ascensor = true;
                                    }
                                    if (!imanes.isEmpty())
                                    {
                                        MyApplication.checkea_magnet = true;
                                    }
                                    if (MyApplication.lluvia)
                                    {
                                        MyApplication.piezas_lluvia++;
                                        // While rusting, map checks are left to the rust step,
                                        // which runs them when it ends.
                                        if (!MyApplication.oxidando)
                                        {
                                            CheckMap();
                                            MyApplication.combinando = CheckCombinations();
                                            if (!MyApplication.combinando)
                                            {
                                                CheckLluvia();
                                                MyApplication.graveando = CheckGraves();
                                                if (!MyApplication.graveando)
                                                {
                                                    CheckMap();
                                                }
                                                MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                                            }
                                        }
                                    }else{
                                        if (!MyApplication.oxidando)
                                        {
                                            CheckMap();
                                            MyApplication.combinando = CheckCombinations();
                                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                        }
                                    }
                                }
                            }else{
                                MyApplication.pieza_actual.cayendo = true;
                            }
                        }else{
                            croped = 0.0F;
                            MyApplication.pieza_actual.cayendo = true;
                        }
                    }
                }
                // Drawing happens on every pass, including frozen frames, with dt_draw 0.
                draw();
            }
            // Reached only after running is cleared.
            pintando = false;
            interrupt();
        }
    }
}
