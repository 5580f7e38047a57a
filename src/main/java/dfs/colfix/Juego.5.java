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
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.Random;

/*
 * Touch handling: reads touch events and routes them to the booster buttons, the pause and
 * exit buttons, the board selection modes and the audio and music toggles.
 */
public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {

    private Random RandGame;
    private GameLoop gameLoop;
    private Resources res;

    private float v_scroll =0, dx, dy, scrolling = 0;
    private volatile boolean fall= false;
    private RectF booster_Rect[];
    private MyApplication app;
    private int orientacion;
    private J_ini j_ini;
    private Efecto efecto_flis;
    private GestureDetector gDetector;

    private int x_window, y_window, w_win_obj, h_win_obj, vely_window;
    private float factor_x, factor_y, txsz;
    private boolean cerrando_ay, cerrando_w, pinta_ya_ay, saliendo, switch_audio, switch_music, no_energia, flipflop, acido;
    private int palo_pasado, x_palo_pasado, y_palo_pasado, x_palo_ff, y_palo_ff;
    private Efecto efecto_palo_fuera, anim_ventilador[] = new Efecto[6], anim_taladro[] = new Efecto[2], anim_radial;
    private float state_taladro, state_radial, calc_vent;
    private int explotando;
    /**
     * Holds -100 when no booster button is held, and the button's list index (0 or more) while one
     * is held. After a press without enough mana it holds -(index+1), for example -1 for index 0
     * or -4 for index 3. The next ACTION_UP resets that marker to -100, and until then ACTION_DOWN
     * starts no new booster press.
     */
    private volatile int booster_but_push;
    private Paint paint_game, paint_vent, paint_radial, paint_laser;
    private float choca_bases;
    private Bitmap ventilador[] = new Bitmap[3],pal_select, ventilador_rotando, taladro[] = new Bitmap[2], spot_laser;
    private Bitmap flechas, disco, disco_girando;
    private RectF dest_ventilador[] = new RectF[6];
    private float x_centro_vent[] = new float[6], y_centro_vent[] = new float[6];
    private float x_cent_R_vent, y_cent_R_vent;
    private Rect  Rect_ventilador_rotando;
    private float scrw, scrh;
    private Path Pth_vent, Pth_laser, Pth_motosierra;
    private boolean anim_vent, anim_laser, radial_rompe_primera, radial_rompe_segundas;
    private RectF pantalla, rectdst_radial;
    private LinearGradient shader_radial;
    private float x_next, y_next, anchura_consumo, anchura_energia;
    private int[] barra_ene_rect;
    private int i_rompe = -1, j_rompe = -1, niv_lum_laser, i_brillo, j_brillo;
    private int laser_ind = -1;
    private int x_boost_ene, y_boost_ene, x_botonx, y_botonx, x_boton_si, y_boton_si, x_audio, y_audio, x_music, y_music;


    /**
     * Routes every touch to one handler, chosen by state: pause menus, objective or close windows,
     * the booster buttons, or the board while a booster waits for a target. ACTION_DOWN only
     * records what was pressed and lights the button. The matching ACTION_UP carries out the
     * action, so moving a finger off a booster before lifting cancels it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Until j_ini.acabo is set, every touch is dropped. Returning false here also keeps the
        // gesture detector from seeing the event.
        if (!j_ini.acabo) return false;

        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_UP) {
            // Set on ACTION_DOWN over boboton_vv while pausando is 4. On release it sets the next
            // paso_ay from app.es_aqui and brings in the objectives window.
            if (cerrando_ay) {
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                cerrando_ay = false;
                switch (app.es_aqui) {
                    case 0:
                        app.paso_ay=1;
                        break;
                    case 2:
                        app.paso_ay=13;
                        break;
                    case 4:
                        app.ventilador_on = false;
                        app.paso_ay=0;
                        break;
                    case 12:
                        app.paso_ay=17;
                        break;
                }
                pinta_ya_ay =false;
                // The window is sized from dimension resources scaled per axis, then centred. For
                // example, scrw 1080 with a width of 800 gives x_window (1080-800)/2 = 140.
                w_win_obj =(int)(res.getDimension(R.dimen.w_wind_objetivos)*factor_x);
                h_win_obj =(int)(res.getDimension(R.dimen.h_wind_objetivos)*factor_y);
                x_window =((int)scrw-w_win_obj)/2;
                y_window =((int)scrh-h_win_obj)/2;
                // The window effect starts at the bottom edge (scrh) and moves to the centred
                // y_window. The effect keeps its own target, so y_window is set back to scrh right
                // after, as the current drawn position.
                efecto_flis=new Efecto(Efecto.TipoEfecto.MOVER,x_window,(int)scrh,0,0,0,vely_window,(int)scrw,y_window,100);
                app.msg_wind=res.getString(R.string.objetivos_title);
                y_window=(int)scrh;
                app.jugando2=false;
                gameLoop.pause();
                app.pausando=0;
            }
    		// Set on ACTION_DOWN over the cancel button. Releasing it resumes the loop. A running
    		// tutorial step only advances when this was not the pause menu (pausando 1).
    		if (cerrando_w) {
                cerrando_w = false;
                app.boton_cancelar.setFrame(0);
                app.boton_si.setFrame(0);
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                if (app.paso_ay>0&&app.pausando!=1) app.paso_ay++;

                gameLoop.jugar();
                app.jugando2=true;
                app.pausando=0;
            }
            // audio_opt rests at 0 (sound on) or 2 (muted). ACTION_DOWN adds one, and this release
            // settles it. For example, 0 goes to 1 on press and 2 (muted) on release, and 2 goes
            // to 3 on press and back to 0 on release.
            if (switch_audio) {
                if (app.audio_opt==1) {
                    app.vol_audio=0;
                    app.audio_opt=2;
                } else {
                    app.audio_opt=0;
                    app.vol_audio=1;
                    // The release sound only plays when turning sound on, because while muted
                    // vol_audio is 0.
                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                }
                switch_audio=false;
                app.savePreferences();
            }
            // Same rest states as audio: music_opt is 0 or 2, and the pressed value 1 or 3 is
            // settled here. The player's volume is changed in place rather than pausing it.
            if (switch_music) {
                if (app.music_opt==1) {
                    app.music_opt=2;
                    app.vol_music =0;
                    app.GameMusic.setVolume(app.vol_music, app.vol_music);
                } else {
                    app.music_opt=0;
                    app.vol_music =1;
                    app.GameMusic.setVolume(app.vol_music, app.vol_music);
                }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                switch_music=false;
                app.savePreferences();
            }
            // Converts screen pixels into game units by removing the dx/dy offset and dividing by
            // real_scale. For example, x 540 with dx 60 and scale 1.5 gives 320.
            float xx=(event.getX() - dx)/app.GEngine.real_scale, yy=(event.getY() - dy)/app.GEngine.real_scale;
            // Set on ACTION_DOWN over the exit button in any pause menu. Leaving saves progress,
            // then tears down the music player and the loop before finishing the activity.
            if (saliendo) {
                if (app.boost_que_da>0&&app.booster[app.boost_que_da-1]>app.cuantos_antes_boost ) {
                    app.elboost_lev =800;
                    QuitaBooster(app.boost_que_da -1);
                    // short busy wait before saving the score
                    long t, t0=System.currentTimeMillis();
                    t = t0;
                    while (t<t0+50) t = System.currentTimeMillis();
                    app.saveScore(0);
                }
                if (!app.ya_saved) { app.GooglePlayGame.save(); }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                app.boton_si.setFrame(0);
                app.GameMusic.pause();
                app.GameMusic.stop();
                app.GameMusic.release();
                // A released MediaPlayer can't be used again, so the reference is cleared right
                // after release().
                app.GameMusic =null;
                gameLoop.safeStop();
                finish();
            }
            // No booster button is held. The only release action here is the laser's column move.
            if (booster_but_push==-100) {
                if (app.laser_on) {
                    // Board cell from touch point. The column counts from the board's left edge.
                    // The row counts upward from the board's bottom, because screen y grows
                    // downward. For example, with x_pantalla 100 and wsep 50, xx 230 gives
                    // (230-100)/50 = 2.6, which is column 2. The column is clamped to 0..5 and the
                    // row to 0 or more.
                    int x = (int) ((xx -  app.x_pantalla[orientacion]) /  app.wsep[orientacion]);
                    int y = (int) ((app.y_pantalla[orientacion]+ app.h_pantalla[orientacion] - yy) /  app.hsep[orientacion]);
                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                    // Only a touch on a column's base cell, or the cell just above it, counts as
                    // aiming the laser.
                    if (app.ind_bases[x]==y|| app.ind_bases[x]==y-1) {
                        // The release must land in the same column that ACTION_DOWN stored in
                        // laser_ind, and that column must differ from the one the piece is already
                        // in. Each move costs one unit of mana.
                        if (laser_ind==x && app.col_actual!=x) {
                            if (app.mana_partida>0) {
                                app.mana_partida--;
                                // The energy bar is scaled by the mana left. For example,
                                // barra_ene_rect[2] of 300 with 4 of 10 mana gives 120.
                                anchura_energia =barra_ene_rect[2] * ((float) app.mana_partida / (float) app.mana_inicial);
                                app.col_move=x; app.col_actual=x;
                                app.pieza_actual.x_act[0]=(int)( app.x_pantalla[0] +  app.col_move* app.wsep[0]);
                                app.pieza_actual.x_act[1]=(int)( app.x_pantalla[1] +  app.col_move* app.wsep[1]);
                                // Both orientations' fall effects are rebuilt so the piece falls
                                // in the new column down to its base position plus choca_bases.
                                app.pieza_actual.efecto[0]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[0],
                                        app.pieza_actual.y_act[0],0,0,0,app.velocidad_caida[0], app.pieza_actual.x_act[0],(int)(app.pos_bases[ app.col_actual][0]+choca_bases+1),0);
                                app.pieza_actual.efecto[1]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[1],
                                        app.pieza_actual.y_act[1],0,0,0,app.velocidad_caida[1], app.pieza_actual.x_act[1],(int)(app.pos_bases[ app.col_actual][1]+choca_bases+1),0);
                            } else {
                                app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                                no_energia =true;
                            }
                        }
                    }

                }
                scrolling=0;
                // v_scroll is the speed recorded during the drag. A release below min_fall for
                // this orientation sets fall. The early return keeps this ACTION_UP from the
                // gesture detector.
                if (v_scroll<app.min_fall[orientacion]) fall= true;
                v_scroll=0;
                return true;
            }
            if (booster_but_push>=0) {
                // The press is dropped if the piece has stopped falling or has landed, or if the
                // finger was lifted outside the button it went down on.
                if (!app.pieza_actual.cayendo|| app.cayo|| !app.booster_Rect[booster_but_push][orientacion].contains(xx, yy)) {
                    booster_but_push=-100; //cancelo el boost
                } else {
                    // The list index is mapped to a booster id. The cases below switch on the id,
                    // not on the button position.
                    int boost=app.botones_booster.get(booster_but_push);
                    // Nothing is spent unless mana covers the booster's cost. Otherwise the else
                    // branch marks the button as short of energy.
                    if ( app.mana_partida>=app.energia_booster[boost]) {
                        switch (boost) {
                            case 0:
                                //piezas rotas
                                app.ver_next=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                // The tile is half a piece in each dimension, sprinkled with 100
                                // random yellow dots. Four copies are placed as a 2x2 grid at
                                // x_next/y_next to cover a whole piece. For example, an 80x80
                                // piece gives 40x40 tiles at offsets (0,0), (40,0), (40,40) and
                                // (0,40).
                                Bitmap laser = Bitmap.createBitmap(app.pieza_desv[0].getWidth(0)/2, app.pieza_desv[0].getHeight(0)/2, Bitmap.Config.ARGB_8888);
                                Canvas lcanvas = new Canvas(laser);
                                Random rand = new Random();
                                Paint lpaint = new Paint();
                                lpaint.setColor(0xFFFFFF00);
                                for (int i = 0; i< 100; ++i)
                                    lcanvas.drawCircle(rand.nextInt(laser.getWidth()), rand.nextInt(laser.getHeight()), (float)1.2, lpaint);
                                app.listaPiezasRotas.add(new PiezaRota(x_next, y_next, laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next+ laser.getWidth(), y_next, laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next+ laser.getWidth(), y_next+ laser.getHeight(), laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next, y_next+ laser.getHeight(), laser, 20));
                                QuitaBooster(boost);
                                break;
                            case 1:
                                //sierra
                                if (app.palo_actual>0) {
                                    float palo_alto= app.pieza_actual.x_act[orientacion]+ (app.pieza_g[0].getWidth(orientacion)- app.palo[0].getWidth(orientacion))/2;
                                    float palo_ancho= app.pieza_actual.y_act[orientacion]+ app.pieza_g[0].getHeight(orientacion)- app.palo[0].getHeight(orientacion)/5;
                                    x_palo_pasado=(int)palo_alto; y_palo_pasado=(int)palo_ancho;
                                    int[] efecto_lanzar =res.getIntArray(R.array.efecto_lanzar);
                                    // The throw values are scaled per axis through int compound
                                    // assignment, so each result is truncated. For example, 30 *
                                    // 1.5 gives 45 and 25 * 1.5 gives 37.
                                    efecto_lanzar[0]*=factor_x; efecto_lanzar[1]*=factor_y; efecto_lanzar[2]*=factor_x; efecto_lanzar[3]*=factor_y;
                                    efecto_lanzar[4]*=factor_x; efecto_lanzar[5]*=factor_y;
                                    // The x-scaled component is negated when the stick is left of
                                    // screen centre, so the throw mirrors with the side it sits
                                    // on.
                                    if (palo_alto<scrw/2) efecto_lanzar[2]=-efecto_lanzar[2];
                                    efecto_palo_fuera=new Efecto(Efecto.TipoEfecto.GRAVEDAD,(int)palo_alto, (int)palo_ancho,efecto_lanzar[0],efecto_lanzar[1],efecto_lanzar[2],efecto_lanzar[3],efecto_lanzar[4],efecto_lanzar[5],0);
                                    // The old stick id is kept in palo_pasado so the flying stick
                                    // can still be drawn after palo_actual is cleared.
                                    palo_pasado= app.palo_actual; app.palo_actual=0;
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                                    app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(boost);
                                } else {
                                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                                break;
                            case 2:
                                // Boosters that need a board target don't take effect here. They
                                // pause the loop, darken the background and wait in
                                // seleccionando_pantalla. QuitaBooster runs only once a valid
                                // target is tapped in the ACTION_DOWN handling.
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 3:
                                //ventiladores
                                ventilador[0]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                                ventilador[1]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                                ventilador[2]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
                                // One fan per column k, offset by wsep*k. Each starts h_vent_rect
                                // below its final top, moves up at -0.7*h_vent_rect, and the last
                                // argument grows by 100 per column.
                                for (int k=0;k<6;k++) {
                                    dest_ventilador[k]=new RectF( app.x_pantalla[orientacion]+ app.wsep[orientacion]*k, app.y_pantalla[orientacion]+ app.h_pantalla[orientacion],
                                             app.x_pantalla[orientacion]+ventilador[0].getWidth()+ app.wsep[orientacion]*k+ventilador[0].getHeight()/8, app.y_pantalla[orientacion]+ app.h_pantalla[orientacion]+ventilador[0].getHeight());
                                    anim_ventilador[k]=new Efecto(Efecto.TipoEfecto.MOVER,(int)dest_ventilador[k].left,(int)(dest_ventilador[k].top+ app.h_vent_rect),0,0,0,-0.7f* app.h_vent_rect,0,(int)(dest_ventilador[k].top),k*100);
                                    dest_ventilador[k].top+= app.h_vent_rect;
                                    x_centro_vent[k]=dest_ventilador[k].left+(ventilador[0].getWidth()-ventilador[2].getWidth())/2;
                                    y_centro_vent[k]=dest_ventilador[k].top+(ventilador[0].getHeight()-ventilador[2].getHeight())/2-ventilador[2].getHeight()/3;
                                }
                                // The rotation bitmap is square, using the fan width for both
                                // sides.
                                ventilador_rotando= Bitmap.createBitmap(ventilador[0].getWidth(), ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
                                x_cent_R_vent =(ventilador_rotando.getWidth()-ventilador[1].getWidth())/2;
                                y_cent_R_vent =(ventilador_rotando.getHeight()-ventilador[1].getHeight())/2;
                                Rect_ventilador_rotando=new Rect(0,0, ventilador_rotando.getWidth(), ventilador_rotando.getHeight());
                                paint_vent=new Paint();
                                app.vueltas_ventilador=0;
                                Pth_vent=haz_path(3,app.vueltas_ventilador,7.18f);
                                calc_vent=(ventilador[0].getHeight()-ventilador[2].getHeight())/2-ventilador[2].getHeight()/3;
                                anim_vent=true;
                                // Fall speeds are halved in place, so repeated fans compound the
                                // slowdown, for example 8 to 4 to 2. The piece's fall effects are
                                // rebuilt so the slower speed takes effect now.
                                app.velocidad_caida[0]/=2;   app.velocidad_caida[1]/=2;
                                app.pieza_actual.efecto[0]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[0],
                                        app.pieza_actual.y_act[0],0,0,0,app.velocidad_caida[0], 0,(int)(app.pos_bases[ app.col_actual][0]+choca_bases+1),0);
                                app.pieza_actual.efecto[1]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[1],
                                        app.pieza_actual.y_act[1],0,0,0,app.velocidad_caida[1], 0,(int)(app.pos_bases[ app.col_actual][1]+choca_bases+1),0);
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_fan, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_skydiving_wind_tunnel, 1);
                                QuitaBooster(boost);
                                break;
                            case 4:
                                //rotar palito
                                if ( app.palo_actual>0 && app.palo_actual!= app.pieza_actual.pieza) {
                                    gameLoop.pause();
                                    float palo_alto= app.pieza_actual.x_act[orientacion]+ app.pieza_g[0].getWidth(orientacion)/2;
                                    float palo_ancho= app.pieza_actual.y_act[orientacion]+(app.pieza_g[0].getHeight(orientacion)+app.palo[0].getHeight(orientacion)*4/5)/2;
                                    x_palo_ff=(int)palo_alto; y_palo_ff=(int)palo_ancho;
                                    flipflop=true;
                                    app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_backflip, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_twister, 1);
                                    QuitaBooster(boost);
                                } else {
                                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                                break;
                            case 5:
                                //taladro
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 6:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 7:
                                //casco
                                app.casco_on=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_safety_helmet, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_umbrella, 1);
                                QuitaBooster(boost);
                                break;
                            case 8:
                                //pintar color
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 9:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 10:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 11:
                                //laser
                                spot_laser= app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);
                                paint_laser=new Paint();
                                app.vueltas_laser=0;
                                app.mana_laser=(float)0.0;
                                niv_lum_laser=255;
                                Pth_laser=haz_path(11,app.vueltas_laser,(float)1.5);
                                anim_laser=false;
                                CheckLaser();
                                app.laser_on=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_you_like_laser, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_disco, 1);
                                QuitaBooster(boost);
                                break;
                            case 12:
                                //motosierra
                                app.mana_motosierra=0;
                                app.vueltas_motosierra=0;
                                Pth_motosierra=haz_path(12,app.vueltas_motosierra,(float)1.5);
                                app.motosierra_on=true;
                                // Unlike the saw, the chainsaw is spent and switched on even
                                // without a stick. The stick is only thrown off when one is
                                // attached.
                                if (app.palo_actual>0) {
                                    float palo_alto= app.pieza_actual.x_act[orientacion]+ (app.pieza_g[0].getWidth(orientacion)- app.palo[0].getWidth(orientacion))/2;
                                    float palo_ancho= app.pieza_actual.y_act[orientacion]+ app.pieza_g[0].getHeight(orientacion)- app.palo[0].getHeight(orientacion)/5;
                                    x_palo_pasado=(int)palo_alto; y_palo_pasado=(int)palo_ancho;
                                    int[] efecto_lanzar =res.getIntArray(R.array.efecto_lanzar);
                                    efecto_lanzar[0]*=factor_x; efecto_lanzar[1]*=factor_y; efecto_lanzar[2]*=factor_x; efecto_lanzar[3]*=factor_y;
                                    efecto_lanzar[4]*=factor_x; efecto_lanzar[5]*=factor_y;
                                    if (palo_alto<scrw/2) efecto_lanzar[2]=-efecto_lanzar[2];
                                    efecto_palo_fuera=new Efecto(Efecto.TipoEfecto.GRAVEDAD,(int)palo_alto, (int)palo_ancho,efecto_lanzar[0],efecto_lanzar[1],efecto_lanzar[2],efecto_lanzar[3],efecto_lanzar[4],efecto_lanzar[5],0);
                                    palo_pasado= app.palo_actual; app.palo_actual=0;
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                                }
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                QuitaBooster(boost);
                                break;
                            case 13:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 14:
                                //bomba quimica
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 15:
                                // Stops the current piece before addTodoGrises so the combination
                                // pass runs with nothing falling.
                                app.pieza_actual.cayendo=false;
                                addTodoGrises();
                                app.desv_level=(float)0.1;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                QuitaBooster(boost);
                                app.combinando=true;
                                break;
                        }
                        // This runs after any booster case, including the saw and flip when
                        // nothing was spent. A running tutorial also advances its step either way.
                        booster_but_push=-100;
                        if (app.paso_ay>0) app.paso_ay++;
                    } else {

                        // Centres the cost label in the pressed button. For example, a button
                        // spanning x 100..180 gives a centre of 140, and the text's half width is
                        // subtracted from that.
                        float xa= app.booster_Rect[booster_but_push][orientacion].right+ app.booster_Rect[booster_but_push][orientacion].left;
                        x_boost_ene =(int)(xa/2-paint_game.measureText(String.valueOf(app.energia_booster[booster_but_push]))/2);
                        y_boost_ene =(int)((app.booster_Rect[booster_but_push][orientacion].bottom+ app.booster_Rect[booster_but_push][orientacion].top)/2+txsz/2);
                        app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                        booster_but_push=-(booster_but_push+1);
                        no_energia =true;
                    }
                }
            } else {
                booster_but_push=-100;
            }
        }
    	if (action == MotionEvent.ACTION_DOWN) {
            float xx=(event.getX()-dx)/app.GEngine.real_scale, yy=(event.getY()-dy)/app.GEngine.real_scale;
            if (app.jugando2) {
                // A new booster or board touch is only taken while unpaused and while no earlier
                // press is pending.
                if (app.pausando ==0&&booster_but_push==-100) {
                    if ( app.seleccionando_pantalla ==0 && app.pieza_actual.cayendo&& !app.cayo) {
                        if (app.botones_booster.size()>0) {
                            // When rectangles overlap, the last matching button wins. A booster
                            // whose use count has reached veces_booster can't be pressed.
                            for (int i = 0; i< app.botones_booster.size(); i++) {
                                if (app.booster_Rect[i][orientacion].contains(xx, yy) && app.boosters_gastados[app.botones_booster.get(i)] <app.veces_booster[app.botones_booster.get(i)]) {
                                    // Preview of the energy bar width after paying this booster's
                                    // cost. The bar is drawn while the button is held.
                                    anchura_consumo = barra_ene_rect[2]* ((float) ( app.mana_partida -  app.energia_booster[app.botones_booster.get(i)])/ (float) app.mana_inicial);
                                    booster_but_push=i;
                                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                            }
                        }
                        // The laser also accepts touches up to one row height below the board, so
                        // the bottom base row can be aimed.
                        if ( app.laser_on&&booster_but_push==-100&&xx> pantalla.left&&yy> pantalla.top&&xx< pantalla.right&&yy< pantalla.bottom+ app.hsep[orientacion]) {
                            int x = (int) ((xx -  app.x_pantalla[orientacion]) /  app.wsep[orientacion]);
                            int y = (int) ((app.y_pantalla[orientacion]+ app.h_pantalla[orientacion] - yy) /  app.hsep[orientacion]);
                            if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                            if ( app.ind_bases[x]==y|| app.ind_bases[x]==y-1) {
                                laser_ind=x;
                            }
                        }

                    } else {
                        switch ( app.seleccionando_pantalla) {
                            case 2: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    // A shielded cell is treated as value 7, which this booster
                                    // never breaks. Tapping an empty cell (0) does nothing and
                                    // keeps the selection open.
                                    int tpieza = app.mapa[x][y].pieza;
                                    // a shielded piece can't be broken
                                    if (app.mapa[x][y].escudo) {
                                        i_brillo=x; j_brillo=y;
                                        tpieza=7;
                                    }
                                    if (tpieza>0) {
                                        if (tpieza!=7) {
                                            i_rompe=x; j_rompe=y;
                                            app.transparencia_objetos = 255;
                                            gameLoop.jugar();
                                            app.seleccionando_pantalla = 0;
                                            QuitaBooster(2);
                                        } else {
                                            // Picks one of two no-break sounds with a playback
                                            // rate in [0.9, 1.1). The loop resumes without
                                            // spending the booster, and the piece falls again.
                                            app.sp.play(app.sp_no_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                                            app.pieza_actual.cayendo = true;
                                            app.transparencia_objetos = 255;
                                            gameLoop.jugar();
                                            app.seleccionando_pantalla = 0;
                                        }
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            // The drill only needs a column, so the row of the touch is ignored.
                            case 5: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0;
                                    app.col_taladro =x;
                                    taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                                    taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);
                                    app.x_taladro[0] = app.mapa[x][0].x_act[0];
                                    app.x_taladro[1] = app.mapa[x][0].x_act[1];
                                    app.y_taladro[0] = app.mapa[x][10].y_act[0];
                                    app.y_taladro[1] = app.mapa[x][10].y_act[1];
                                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0], 0, 500, 0, app.vel_taladro[0], 0, app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0);
                                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1], 0, 500, 0, app.vel_taladro[1], 0, app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0);
                                    state_taladro =0;
                                    app.pos_taladro =0;
                                    RestaurarFondo();
                                    app.taladro_on =true;
                                    // In SoundPool.play the fourth argument is priority. 100 gives
                                    // this sound precedence over the others, which pass 0.
                                    app.sp.play(app.sp_booster[5], app.vol_audio, app.vol_audio, 100, 0, 1);
                                    QuitaBooster(5);
                                }
                                break;
                            }
                            case 6: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    // Only cells whose frame_pieza is above 0 are accepted. Cells
                                    // for which contieneGrises holds still spend the booster, but
                                    // nothing is queued in qox_i/qox_j.
                                    if (app.mapa[x][y].frame_pieza >0) {
                                        if (!contieneGrises(x, y)) {
                                            app.qox_i.add(x);
                                            app.qox_j.add(y);
                                        }
                                        app.pieza_actual.cayendo = false;
                                        app.sp.play(app.sp_booster[6], app.vol_audio, app.vol_audio, 100, 0, 1);
                                        app.desv_level=(float)0.02;
                                        app.combinando =true;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(6);
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            // Two taps. The first tap on a free plain piece (1..6, frame_pieza 0)
                            // copies its colour. A later tap on a free plain piece of another
                            // colour paints it and spends the booster. Tapping this booster's own
                            // button clears the copied colour.
                            case 8: {
                                //pintar color
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    int tcomb=app.mapa[x][y].pieza;
                                    int agarrada=app.mapa[x][y].frame_pieza;
                                    if (app.color_copiado>0) {
                                        if (tcomb>0&&tcomb!=app.color_copiado&&tcomb<7&&agarrada==0) {
                                            app.i_pnt=x; app.j_pnt=y;
                                            app.transparencia_objetos=255;
                                            app.pintando=true;
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_painter, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_copypaster, 1);
                                            QuitaBooster(8);
                                            RestaurarFondo();
                                        }
                                    } else if (tcomb < 7 && tcomb > 0 && agarrada == 0) {
                                        app.color_copiado = tcomb;
                                        app.sp.play(app.sp_coge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                } else if (app.booster_Rect[app.donde_booster[8]][orientacion].contains(xx, yy)) {
                                    if (app.color_copiado>0) {
                                        app.sp.play(app.sp_recoge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                        app.color_copiado = 0;
                                    }
                                }
                                break;
                            }
                            case 9: {
                                if (pantalla.contains(xx, yy)) {
                                    int x_c = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]), y_c = (int)
                                            ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x_c>5) x_c=5; if (x_c<0) x_c=0; if (y_c<0) y_c=0;
                                    int tcomb= app.mapa[x_c][y_c].pieza;
                                    int agarrada= app.mapa[x_c][y_c].frame_pieza;
                                    // Only a free plain piece (1..6 with frame_pieza 0) can be
                                    // removed. It counts toward every objective whose item matches
                                    // its type.
                                    if (tcomb<7&&tcomb>0&& agarrada ==0) {
                                        app.pieza_actual.cayendo=false;
                                        app.comb_i.add(x_c); app.comb_j.add(y_c);
                                        for (int i=0; i< app.objetivo_num.length; i++) {
                                            if (tcomb== app.objetivo_item[i]) app.cumplido_num[i]++;
                                        }
                                        app.GooglePlayGame.piezas(tcomb, 1, 0);
                                        gettingBooster(x_c, y_c);
                                        // The explosion animation is created on first need and
                                        // then reused.
                                        if (explotando > 0 && Explosion ==null) Explosion = new Animacion(app,"explosion",64);
                                        app.combinando=true;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(9);
                                        RestaurarFondo();

                                    }
                                }
                                break;
                            }
                            case 10: {
                                if (pantalla.contains(xx, yy)) {
                                    int x_c = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]), y_c = (int)
                                            ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x_c>5) x_c=5; if (x_c<0) x_c=0; if (y_c<0) y_c=0;
                                    int spw = app.mapa[x_c][y_c].pieza;
                                    // Swap in two taps. The first tap chooses a piece. The second
                                    // must be one of its four edge neighbours and hold a piece. A
                                    // tap anywhere else leaves the first choice in place.
                                    if (app.pal_elegido) {
                                        // the second piece must be next to the first one
                                        if ((x_c == app.i_pal0 - 1 && y_c == app.j_pal0) || (x_c == app.i_pal0 + 1 && y_c == app.j_pal0)
                                                || (x_c == app.i_pal0 && y_c == app.j_pal0 - 1) || (x_c == app.i_pal0 && y_c == app.j_pal0 + 1)) {
                                            if (app.mapa[x_c][y_c].pieza >0) {
                                                app.i_pal1 = x_c;
                                                app.j_pal1 = y_c;
                                                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                                app.pal_elegido=false;

                                                /*Construir animación...*/
                                                float deltax0 = ( x_c - app.i_pal0 ) *app.wsep[0]/0.67f, deltax1 =
                                                        ( x_c - app.i_pal0 ) * app.wsep[1]/0.67f;
                                                float deltay0 = ( app.j_pal0 - y_c) *app.hsep[0]/0.67f, deltay1 =
                                                        ( app.j_pal0 - y_c) *app.hsep[1]/0.67f;
                                                app.mapa[app.i_pal0][app.j_pal0].efecto[0] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal0][app.j_pal0].x_act[0], app.mapa[app.i_pal0][app.j_pal0].y_act[0],
                                                        0,0, deltax0,deltay0, app.mapa[app.i_pal1][app.j_pal1].x_act[0], app.mapa[app.i_pal1][app.j_pal1].y_act[0],0);
                                                app.mapa[app.i_pal0][app.j_pal0].efecto[1] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal0][app.j_pal0].x_act[1], app.mapa[app.i_pal0][app.j_pal0].y_act[1],
                                                        0,0,deltax1,deltay1, app.mapa[app.i_pal1][app.j_pal1].x_act[1], app.mapa[app.i_pal1][app.j_pal1].y_act[1],0);
                                                app.mapa[app.i_pal1][app.j_pal1].efecto[0] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal1][app.j_pal1].x_act[0], app.mapa[app.i_pal1][app.j_pal1].y_act[0],
                                                        0,0, -deltax0,-deltay0, app.mapa[app.i_pal0][app.j_pal0].x_act[0], app.mapa[app.i_pal0][app.j_pal0].y_act[0],0);
                                                app.mapa[app.i_pal1][app.j_pal1].efecto[1] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal1][app.j_pal1].x_act[1], app.mapa[app.i_pal1][app.j_pal1].y_act[1],
                                                        0,0,-deltax1,-deltay1, app.mapa[app.i_pal0][app.j_pal0].x_act[1], app.mapa[app.i_pal0][app.j_pal0].y_act[1],0);
                                                app.GooglePlayGame.incrementaLogro(R.string.achievement_move_piece, 1);
                                                app.GooglePlayGame.incrementaLogro(R.string.achievement_move_the_world, 1);

                                                app.pal_moviendo =true;
                                                app.transparencia_objetos = 255;
                                                QuitaBooster(10);
                                                RestaurarFondo();
                                            }
                                        }
                                    } else if (spw >0) {
                                        app.i_pal0 = x_c;
                                        app.j_pal0 = y_c;
                                        // The chosen piece is shown faded, with a red arrow drawn
                                        // toward each neighbour that holds a piece. The bounds
                                        // checks assume columns 0..5 and rows 0..11.
                                        int ts =app.mapa[x_c][y_c].frame_pieza;
                                        pal_select = app.GEngine.Desvanece(app.pieza_g[spw -1].GetFrame(ts, orientacion), 0.3f);
                                        flechas =Bitmap.createBitmap(pal_select.getWidth(), pal_select.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas fcanvas = new Canvas(flechas);
                                        Paint fpaint = new Paint();
                                        Bitmap carrow=app.GEngine.CargaBitmap(R.mipmap.flecha_roja);
                                        // one arrow for each neighbour that holds a piece
                                        if (x_c>0&& app.mapa[x_c-1][y_c].pieza >0) fcanvas.drawBitmap(carrow, 0,(float) (pal_select.getHeight()-(carrow.getHeight()+ app.hsep[orientacion])/2),fpaint);
                                        if (x_c<5&& app.mapa[x_c+1][y_c].pieza >0) {
                                            fcanvas.save();
                                            // Arrows are drawn by rotating the canvas about the
                                            // bitmap centre and then restoring it, so each
                                            // direction reuses the same arrow image.
                                            fcanvas.rotate(-180,(float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow, 0,(float) (( app.hsep[orientacion]-carrow.getHeight())/2),fpaint);
                                            fcanvas.restore();
                                        }
                                        if (y_c>0&& app.mapa[x_c][y_c-1].pieza >0) {
                                            fcanvas.save();
                                            fcanvas.rotate(-90, (float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow,(pal_select.getWidth()-pal_select.getHeight())/2f,(pal_select.getHeight()-carrow.getHeight())/2f,fpaint);
                                            fcanvas.restore();
                                        }
                                        if (y_c<11&& app.mapa[x_c][y_c+1].pieza >0) {
                                            fcanvas.save();
                                            fcanvas.rotate(90,(float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow, (pal_select.getWidth()+pal_select.getHeight())/2f-app.hsep[orientacion],(pal_select.getHeight()-carrow.getHeight())/2f-1,fpaint);
                                            fcanvas.restore();
                                        }
                                        app.pal_elegido =true;
                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                } else if (app.booster_Rect[app.donde_booster[10]][orientacion].contains(xx, yy)) {
                                    if (app.pal_elegido) {
                                        app.sp.play(app.sp_cancela_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                        app.pal_elegido = false;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                if (pantalla.contains(xx, yy)) {
                                    // The radial booster only needs a row, counted upward from the
                                    // board bottom, with negatives clamped to 0.
                                    int fila_radial = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy)/app.hsep[orientacion]);
                                    if (fila_radial < 0) fila_radial =0;
                                    app.fila_radial= fila_radial;
                                    disco= app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);
                                    disco_girando =Bitmap.createBitmap(disco.getWidth(), disco.getHeight(), Bitmap.Config.ARGB_8888);
                                    float y_top = app.y_pantalla[orientacion]+ app.h_pantalla[orientacion]-app.hsep[orientacion]*(app.fila_radial +1);
                                    // The disc starts at the board's right edge in that row and
                                    // moves left at the drill speed. >>2 and >>3 take a quarter
                                    // and an eighth of the disc height. For example, height 256
                                    // gives a 64 px strip and a 32 px gradient.
                                    rectdst_radial =new RectF(pantalla.right-disco.getWidth(),y_top,pantalla.right,y_top+(disco.getHeight()>>2));
                                    float tam_grad=(disco.getHeight() >>3);
                                    shader_radial= new LinearGradient(0, 0, 0, tam_grad, Color.argb(255,255,255,255), Color.argb(0,0,0,0), Shader.TileMode.MIRROR);
                                    anim_radial=new Efecto(Efecto.TipoEfecto.MOVER,(int)(rectdst_radial.left),(int)rectdst_radial.top,0,0,-app.vel_taladro[0],0,(int) app.x_pantalla[orientacion],(int)scrh,1000);
                                    paint_radial=new Paint();
                                    state_radial =0;
                                    radial_rompe_primera=false; radial_rompe_segundas=false;
                                    RestaurarFondo();
                                    app.radial_on =true;
                                    app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1);
                                    QuitaBooster(13);
                                }
                                break;
                            }
                            case 14: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    int num_pza= app.mapa[x][y].pieza;
                                    // Acid only acts on type 7, the same value the break booster
                                    // refuses to break.
                                    if (num_pza>0&&num_pza==7) {
                                        acido =true;
                                        i_rompe=x; j_rompe=y;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(14);
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    // Pause menus: 1 has cancel, exit, audio and music buttons, while 2 and 3 only
                    // have exit. Hit tests use strict inequalities, so touches exactly on a
                    // button's edge miss.
                    switch (app.pausando) {
                        case 1:
                            if (xx > x_botonx && xx < x_botonx + app.boton_cancelar.getWidth(orientacion) && yy > y_botonx && yy < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                                app.boton_cancelar.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                cerrando_w = true;
                                return true;
                            } else if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_si.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            } else if (xx > x_audio && xx < x_audio + app.boton_audio.get(0).getWidth() && yy > y_audio && yy < y_audio + app.boton_audio.get(0).getHeight()) {
                                // audio_opt is bumped here and settled on ACTION_UP.
                                app.audio_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_audio =true;
                                return true;
                            } else if (xx > x_music && xx < x_music + app.boton_music.get(0).getWidth() && yy > y_music && yy < y_music + app.boton_music.get(0).getHeight()) {
                                app.music_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_music =true;
                                return true;
                            }
                            break;
                        case 2:
                            if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            }
                            break;
                        case 3:
                            if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            }
                            break;
                    }
                }
            } else {
                // While not playing, pausando 0 shows a closable window and pausando 4 the
                // tutorial window with its boton_vv.
                if (app.pausando ==0) {
                    if (xx > x_botonx && xx < x_botonx + app.boton_cancelar.getWidth(orientacion) && yy > y_botonx && yy < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                        app.boton_cancelar.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_w = true;
                        return true;
                    }
                }
                if (app.pausando ==4) {
                    if (xx > x_boton_si && xx < x_boton_si + app.boton_vv.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_vv.getHeight(orientacion)) {
                        app.boton_vv.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_ay = true;
                        return true;
                    }
                }
            }
    	}

        // Touches not consumed above, and every ACTION_MOVE, also go to the gesture detector for
        // scrolling.
        this.gDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    /**
     * Created on first need when a removal sets explotando, and then kept for reuse.
     */
    private Animacion Explosion;

  }
