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
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;

/**
 * Game screen that renders onto a SurfaceHolder and takes touch and gesture input.
 */
public class Juego extends Activity implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener{

    private MyApplication app;
    private int orientacion,x_music,y_music,x_audio,y_audio,x_boton_si,y_boton_si,x_texto,y_texto,x_botonx,y_botonx,
            x_window,y_window,x_stars,y_stars,x_score_win,y_score_win,sep_stars,x_palo_ff,y_palo_ff,estrellas,y_mini_star;
    private float x_score,y_score,x_objetivos,y_objetivos,sep_objetivos,x_palo_next,y_palo_next,x_next,y_next,
            factor_x,txsz,sc_x,sc_y,sep_txt_obj,off_x_asc,off_y_asc,x_cent_R_vent,y_cent_R_vent,r_circle,
            x_ascensor,y_ascensor,state_asc,state_vent,croped,state_taladro,dt_draw,x_lluvia,y_lluvia,
            txt_clock,x_clock,y_clock,state_flip,anchura_energia,anchura_consumo,add_x_palo,add_y_palo,txt_objetivos,txt_score;
    /**
     * Volatile so every read in draw sees the most recent value written by any thread.
     */
    private volatile float state_noen,state_stars,state_anim;
    /**
     * 0 and up is the index of a pressed booster button. -1 to -99 encode button -(v+1) and show
     * its energy cost while no_energia is set, so -1 means button 0. -100 and below trigger
     * neither.
     */
    private volatile int booster_but_push;
    private int x_palo_pasado,y_palo_pasado,x_label_ene,y_label_ene,x_boost_ene,y_boost_ene,palo_pasado,explotando,loc_seleccionando_pantalla,
            i_brillo,j_brillo,x1,x2,x3,x4,niv_lum_laser,w_win_pause,h_win_pause,w_win_obj,h_win_obj;
    private boolean flipflop,anim_vent,no_energia,pinta_ya_ay,poniendo_estrellas;
    private SurfaceHolder holder;
    private Rect Rect_ventilador_rotando,rect_barra_lluvia,rect_barra_subiendo,rect_barra_lloviendo,rect_barra_mini;
    private int[] barra_ene_rect;
    private Paint paint_game,palo_paint,boosters_paint,paint_vent,paint_laser;
    private List<Integer> i_exp,j_exp;
    /**
     * ventilador holds the fan base, blade and centre cap in that order.
     */
    private Bitmap[] ventilador=new Bitmap[3],taladro=new Bitmap[2];
    private RectF[] dest_ventilador=new RectF[6],rect_cron=new RectF[4];
    private RectF[] booster_Rect;
    private RectF pantalla,RectVentiladores;
    private Bitmap ventilador_rotando,spot_laser,star_big;
    private String puntos_title,str_score;
    /**
     * x_magnet has one entry per side (0 or 1) and y_magnet one per board row. The fan centres
     * have one entry per column.
     */
    private float[] x_magnet=new float[2],y_magnet=new float[12],x_centro_vent=new float[6],y_centro_vent=new float[6];
    private List<Magnet> imanes;
    private Animacion Explosion;
    private LinearGradient shader_ene,shader_lluvia,shader_ascensor;
    /**
     * One slot for each of the three mini stars in the HUD.
     */
    private int[] x_mini_star=new int[3];
    private boolean[] stars_mini=new boolean[3];
    private Path Pth_vent,Pth_laser,Pth_motosierra;

    /**
     * Draws one full frame onto the surface. Layers go in order: board clipped to pantalla,
     * magnets and effects, HUD and buttons, then pause or objective windows last so they cover
     * everything.
     */
    private void draw()
    {

        if (holder.getSurface().isValid())
        {
            Canvas ctx = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ctx = holder.lockCanvas();
            else ctx = holder.lockCanvas();
            // lockCanvas can return null while the surface is not ready, and then this frame is
            // skipped.
            if (ctx != null)
            {
                // The whole frame is drawn while holding the holder's lock, so other code
                // synchronized on holder cannot interleave with these draw calls.
                synchronized(holder){

                    // After this scale, all coordinates are in unscaled layout units.
                    if (app.GEngine.real_scale>1) ctx.scale(app.GEngine.real_scale,app.GEngine.real_scale);

                    // Clears every pixel to transparent so nothing from the previous frame
                    // remains.
                    ctx.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    ctx.save();
                    // This clip is undone by the restore after the explosions. Everything between,
                    // from the elevator through the explosions, cannot spill outside the board
                    // rectangle. Any save or restore added inside must stay balanced or the clip
                    // will leak into the HUD.
                    ctx.clipRect(pantalla);

                    if (app.ascensor) {
                        // While subiendo, both elevator rows 0 and 1 are drawn. Otherwise only row
                        // 1 is.
                        for (int j = app.subiendo ? 0 : 1; j < 2; j++) {
                            for (int i = 0; i < 6; i++) {
                                int frame_pieza=app.p_ascensor[i][j].frame_pieza;
                                int pieza=app.p_ascensor[i][j].pieza;
                                // A pieza of 0 is an empty cell. Other values are 1-based indexes
                                // into pieza_g, and the same index minus 1 picks the shield
                                // offset.
                                if (pieza>0) {
                                    Bitmap bm_temp = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                    ctx.drawBitmap(bm_temp, app.p_ascensor[i][j].x_act[orientacion], app.p_ascensor[i][j].y_act[orientacion], paint_game);
                                    if (app.p_ascensor[i][j].escudo) {
                                        bm_temp = app.escudo.GetFrame(0, orientacion);
                                        ctx.drawBitmap(bm_temp, app.p_ascensor[i][j].x_act[orientacion] + app.x_escudo[pieza - 1], app.p_ascensor[i][j].y_act[orientacion] + app.y_escudo[pieza - 1], paint_game);
                                    }
                                }
                            }//for i
                        }// for j
                    }//if app.ascensor

                    // Only one board renderer runs per frame. The first set flag wins in this
                    // order, and the plain board loop below runs only when none is set.
                    if (app.combinando) PintaMapaCombinando(ctx);
                    else
                        if (app.oxidando)PintaMapaOxidando(ctx);
                    else if (app.pintando) PintaMapaPintando(ctx);
                    else if (app.magnetizando)PintaMapaMagnetizando(ctx);
                    else if (app.pal_elegido) PintaMapaPalElegido(ctx);
                    else if (app.pal_moviendo) PintaMapaPalMoviendo(ctx);
                    else if (app.radial_on) PintaMapaRadial(ctx);
                    else {

                        // The board is 6 columns (i) by 12 rows (j).
                        for (int i=0; i<6; ++i) {
                            for (int j = 0; j < 12; j++){
                                int frame_pieza = app.mapa[i][j].frame_pieza;
                                int pieza=app.mapa[i][j].pieza;
                                if (pieza > 0) {
                                    Bitmap bm_temp = app.pieza_g[pieza-  1].GetFrame(frame_pieza,orientacion);
                                    ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

                                    if (app.mapa[i][j].booster!=0) {
                                        ctx.save();

                                        // Squash and stretch about the booster centre. For
                                        // example, a GetBState of 0.5 gives es 0.07, so the
                                        // overlay is 0.93 wide and 1.07 tall.
                                        float es=0.14f*app.mapa[i][j].GetBState(dt_draw);
                                        sc_x=1.0f-es;
                                        sc_y=1.0f+es;

                                        ctx.scale(sc_x, sc_y,app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
                                        // The overlay is drawn at alpha 170 and reset to 255
                                        // before the restore, so the next cell starts opaque.
                                        paint_game.setAlpha(170);

                                        // A positive booster picks boosterfig frame booster-1. A
                                        // negative one picks especialfig frame -(booster+1), so -1
                                        // gives frame 0 and -2 gives frame 1.
                                        if (app.mapa[i][j].booster>0)
                                            bm_temp = app.boosterfig.GetFrame(app.mapa[i][j].booster -1, orientacion);
                                        else
                                            bm_temp = app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion);

                                        ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);

                                        paint_game.setAlpha(255);
                                        ctx.restore();

                                        // The colour marks are drawn after the restore, so they
                                        // are not squashed with the booster. They always span the
                                        // bottom hsep pixels of the piece height: blue gets two
                                        // lines at x1 and x2, green one centred line, and orange
                                        // two lines at x3 and x4.
                                        if (app.mapa[i][j].pieza==1) { // piezas azules
                                            paint_game.setColor(app.linea_azul_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x1,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x1,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x2,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x2,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                        if (app.mapa[i][j].pieza==3) { // piezas verdes
                                            paint_game.setColor(app.linea_verde_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                        if (app.mapa[i][j].pieza==5) { // piezas naranjas
                                            paint_game.setColor(app.linea_naranja_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x3,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x3,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x4,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x4,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                    }
                                    // The shield goes last so it sits on top of the piece and the
                                    // booster. Its offset depends on the piece type through
                                    // x_escudo and y_escudo.
                                    if  (app.mapa[i][j].escudo){
                                        bm_temp=app.escudo.GetFrame(0,orientacion);
                                        ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
                                    }
                                }
                            }
                        }
                    }

                    if (app.laser_on){

                        if (app.combinando){
                            // The laser brightness follows desv_level but never exceeds
                            // niv_lum_laser. For example, with niv_lum_laser 200, a desv_level of
                            // 0.5 gives 100 and 1.5 gives 200.
                            int alfa_laser=(int) ((float)niv_lum_laser * app.desv_level);
                            if (alfa_laser>niv_lum_laser) alfa_laser=niv_lum_laser;
                            for (int i = 0; i < 6; i++) {
                                int jj=app.ind_bases[i];
                                // The dimmed alpha applies only when the column's base cell is
                                // part of the combination. The spot then moves to the first lower
                                // index that is not. If the whole column is covered, it falls back
                                // to elevator row 1 or to the bottom base.
                                if (contiene(i,jj)) paint_laser.setAlpha(alfa_laser);
                                while (contiene(i,jj)) jj--;
                                if (jj>=0) ctx.drawBitmap(spot_laser,app.mapa[i][jj].x_act[orientacion], app.mapa[i][jj].y_act[orientacion],paint_laser);
                                else
                                    if (app.ascensor) ctx.drawBitmap(spot_laser,app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion],paint_laser);
                                else
                                    ctx.drawBitmap(spot_laser,app.x_pantalla[orientacion]+i*app.base_fig.get(0).getWidth(),app.p_b[orientacion],paint_laser);
                                // Resets alpha for every column so a dimmed column does not leak
                                // into the next one.
                                paint_laser.setAlpha(niv_lum_laser);
                            }
                        }// if combinar
                        else
                            for (int i = 0; i < 6; i++) {
                                // A column loses its spot when its base cell is one of the two
                                // pieces being moved, or when the base index equals any magnet's
                                // origen or origen-1.
                                boolean ok=true;
                                if (app.pal_moviendo) if ((app.i_pal0==i&&app.j_pal0==app.ind_bases[i])||(app.i_pal1==i&&app.j_pal1==app.ind_bases[i])) ok = false;
                                if (app.magnetizando) for (int j = 0; j < imanes.size(); j++) if (app.ind_bases[i]==imanes.get(j).origen-1||app.ind_bases[i]==imanes.get(j).origen) ok=false;
                                if (ok) {
                                    // A negative ind_bases entry means the column has no pieces,
                                    // so the spot goes on elevator row 1 if present, otherwise at
                                    // the bottom base position.
                                    if (app.ind_bases[i]>=0) ctx.drawBitmap(spot_laser,app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion],paint_laser);
                                    else if (app.ascensor) ctx.drawBitmap(spot_laser,app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion],paint_laser);
                                    else ctx.drawBitmap(spot_laser,app.x_pantalla[orientacion]+i*app.base_fig.get(0).getWidth(),app.p_b[orientacion],paint_laser);
                                }
                            } // for i
                    } //if laser_on

                    // Giro de la pieza actual durante el flip-flop; se deshace tras pintar la pieza
                    boolean girando_flip=false;
                    if (flipflop){
                        // The angle is 360*(state_flip+1) and the scale is |state_flip|, both
                        // about the same pivot. At -1 the piece is unrotated at full size, at -0.5
                        // it is turned 180° at half size, and at 0 it has shrunk to nothing after
                        // a full turn.
                        float alfa_flip=(float)(360.0*(state_flip+1));
                        float delta_flip_x=Math.abs(state_flip);
                        float delta_flip_y=Math.abs(state_flip);
                        ctx.save();
                        ctx.rotate(alfa_flip, x_palo_ff, y_palo_ff);
                        ctx.scale(delta_flip_x, delta_flip_y, x_palo_ff, y_palo_ff);
                        // The local flag pairs the restore at the end of the current piece with
                        // this save, without reading flipflop a second time.
                        girando_flip=true;
                    }
                    paint_game.setAlpha(255);
                    if (app.palo_actual>0) {
                        float off_x_add_palo=app.pieza_actual.x_act[orientacion]+add_x_palo;
                        float off_y_add_palo=app.pieza_actual.y_act[orientacion]+add_y_palo;
                        // A fresh mutable ARGB_8888 copy is made so crop_fig can be drawn into its
                        // bottom croped rows without touching the shared palo bitmap.
                        if (croped>0) {
                            Bitmap palo_crop=app.palo[app.palo_actual-1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                            palo_crop.setHasAlpha(true);
                            Canvas canvas_palo = new Canvas(palo_crop);
                            canvas_palo.drawBitmap(app.crop_fig,app.pieza_actual.x_act[orientacion]-off_x_add_palo,palo_crop.getHeight()-croped,palo_paint);
                            if (app.seleccionando_pantalla>0){
                                paint_game.setColor(Color.GRAY);
                                // MULTIPLY with grey darkens the copy to show the piece is
                                // inactive while a screen target is being picked. The xfermode
                                // must be cleared right after, because paint_game is shared by
                                // every later draw.
                                paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                canvas_palo.drawRect(0,0,palo_crop.getWidth(),palo_crop.getHeight(),paint_game);
                                paint_game.setXfermode(null);
                                paint_game.setAlpha(255);
                            }
                            ctx.drawBitmap(palo_crop, off_x_add_palo , off_y_add_palo, paint_game);
                        }
                        else{
                            if (app.seleccionando_pantalla>0){
                                Bitmap palo_gris=app.palo[app.palo_actual-1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                palo_gris.setHasAlpha(true);
                                Canvas canvas_palo_gris = new Canvas(palo_gris);
                                paint_game.setColor(Color.GRAY);
                                paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                canvas_palo_gris.drawRect(0,0,palo_gris.getWidth(),palo_gris.getHeight(),paint_game);
                                paint_game.setXfermode(null);
                                paint_game.setAlpha(255);
                                ctx.drawBitmap(palo_gris, off_x_add_palo, off_y_add_palo, paint_game);
                            }else ctx.drawBitmap(app.palo[app.palo_actual-1].GetBitmap(orientacion),off_x_add_palo , off_y_add_palo, paint_game);
                        }
                    }
                    // pieza_actual.pieza must be at least 1 here; unlike board cells, it is used
                    // as an index without a check.
                    if (app.seleccionando_pantalla==0)ctx.drawBitmap(app.pieza_g[app.pieza_actual.pieza-1].GetFrame(0,orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                    else {
                        Bitmap pieza_gris=app.pieza_g[app.pieza_actual.pieza-1].GetFrame(0,orientacion).copy(Bitmap.Config.ARGB_8888, true);
                        pieza_gris.setHasAlpha(true);
                        Canvas canvas_pieza_gris = new Canvas(pieza_gris);
                        paint_game.setColor(Color.GRAY);
                        paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                        canvas_pieza_gris.drawRect(0,0,pieza_gris.getWidth(),pieza_gris.getHeight(),paint_game);
                        paint_game.setXfermode(null);
                        paint_game.setAlpha(255);
                        ctx.drawBitmap(pieza_gris, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                    }
                    paint_game.setAlpha(app.transparencia_objetos);

                    if (app.pieza_actual.booster!=0){

                        /*------Booster------*/
                        float es=0.14f*app.pieza_actual.GetBState(dt_draw);
                        sc_x=1.0f-es;sc_y=1.0f+es;
                        ctx.save();
                        ctx.scale(sc_x, sc_y,app.pieza_actual.x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
                        // The booster overlay uses two thirds of transparencia_objetos. For
                        // example, 255 gives 170, which matches the board overlays.
                        paint_game.setAlpha((int)(app.transparencia_objetos/1.5));
                        if (app.pieza_actual.booster>0)
                            ctx.drawBitmap(app.boosterfig.GetFrame(app.pieza_actual.booster-1,orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        else
                            ctx.drawBitmap(app.especialfig.GetFrame(-(app.pieza_actual.booster+1),orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        paint_game.setAlpha(app.transparencia_objetos);
                        ctx.restore();

                        if (app.pieza_actual.pieza==1) { // piezas azules
                            paint_game.setColor(app.linea_azul_color);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x1,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x1,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x2,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x2,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                        if (app.pieza_actual.pieza==3) { // piezas verdes
                            paint_game.setColor(app.linea_verde_color);
                            paint_game.setAlpha(app.transparencia_objetos);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                        if (app.pieza_actual.pieza==5) { // piezas naranjas
                            paint_game.setColor(app.linea_naranja_color);
                            paint_game.setAlpha(app.transparencia_objetos);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x3,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x3,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x4,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x4,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                    }
                    if  (app.pieza_actual.escudo){
                        Bitmap bm_temp=app.escudo.GetFrame(0,orientacion);
                        ctx.drawBitmap(bm_temp, app.pieza_actual.x_act[orientacion]+app.x_escudo[app.pieza_actual.pieza-1], app.pieza_actual.y_act[orientacion]+app.y_escudo[app.pieza_actual.pieza-1], paint_game);
                    }
                    if (girando_flip) ctx.restore();
                    //----------------------------
                    // Pintado de los taladros
                    if (app.taladro_on){
                        paint_game.setAlpha(255);
                        // plantilla runs from 0.5 down to 0 and back as state_taladro goes from 0
                        // through 0.5 to 1. Each side of the drill head shrinks by
                        // width*plantilla/2. For example, a width of 40 at state 0 gives left +10
                        // and right 30, which is half width; at 0.5 it is the full 40.
                        float plantilla=Math.abs(state_taladro-0.5f);

                        Rect RectOrigenTaladro= new Rect(0, 0, taladro[1].getWidth(), taladro[1].getHeight());
                        Rect RectDestinoTaladro= new Rect(app.x_taladro[orientacion]+(int)(taladro[1].getWidth()/2.0*plantilla), app.y_taladro[orientacion],
                                app.x_taladro[orientacion] +(int)(taladro[1].getWidth()*(1-plantilla*0.5)), app.y_taladro[orientacion]+taladro[1].getHeight());
                        ctx.drawBitmap(taladro[1], RectOrigenTaladro, RectDestinoTaladro, paint_game);

                        // The drill band image is split at row height*(1-state_taladro) and its
                        // two parts are swapped so the texture scrolls down and wraps. For
                        // example, with a height of 100 and a state of 0.3, source rows 0 to 70
                        // land in the 70 pixels just above y_taladro, and source rows 70 to 100
                        // fill the 30 pixels above those.
                        RectOrigenTaladro= new Rect(0, 0, taladro[0].getWidth(), (int)(taladro[0].getHeight()*(1.0f-state_taladro)));
                        RectDestinoTaladro= new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion]-RectOrigenTaladro.height(),
                                app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion]);

                        Rect RectDestinoTaladro1= new Rect(0, (int)(taladro[0].getHeight()*(1.0f-state_taladro)), taladro[0].getWidth(), taladro[0].getHeight());
                        Rect RectDestinoTaladro3= new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion]-taladro[0].getHeight(),
                                app.x_taladro[orientacion] +taladro[0].getWidth(), app.y_taladro[orientacion]- RectOrigenTaladro.height());

                        // Rectangles 2 and 4 repeat the same two strips exactly one image height
                        // higher, so two stacked copies scroll together with no gap.
                        Rect RectDestinoTaladro2=new Rect(RectDestinoTaladro.left,RectDestinoTaladro.top-taladro[0].getHeight(),RectDestinoTaladro.right,RectDestinoTaladro.bottom-taladro[0].getHeight());
                        Rect RectDestinoTaladro4=new Rect(RectDestinoTaladro3.left,RectDestinoTaladro3.top-taladro[0].getHeight(),RectDestinoTaladro3.right,RectDestinoTaladro3.bottom-taladro[0].getHeight());

                        ctx.drawBitmap(taladro[0], RectOrigenTaladro, RectDestinoTaladro, paint_game);
                        ctx.drawBitmap(taladro[0], RectDestinoTaladro1, RectDestinoTaladro3, paint_game);
                        ctx.drawBitmap(taladro[0], RectOrigenTaladro, RectDestinoTaladro2, paint_game);
                        ctx.drawBitmap(taladro[0], RectDestinoTaladro1, RectDestinoTaladro4, paint_game);
                    }

                    /***** PINTADO EXPLOSION *******/
                    if (explotando ==-1) {
                        // Each exploding cell is drawn centred on its booster point and scaled 7x
                        // wide and 9x tall about that point, so it grows in place. This happens
                        // only while explotando is -1.
                        for (int i = 0; i < i_exp.size(); i++) {
                            float centro_x_exp = app.mapa[i_exp.get(i)][j_exp.get(i)].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1);
                            float centro_y_exp = app.mapa[i_exp.get(i)][j_exp.get(i)].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1);
                            ctx.save();
                            ctx.scale(7, 9,centro_x_exp,centro_y_exp);
                            ctx.drawBitmap(Explosion.GetBitmap(orientacion), centro_x_exp-Explosion.getWidth(orientacion)/2, centro_y_exp-Explosion.getHeight(orientacion)/2,paint_game);
                            ctx.restore();
                        }
                    }

                    // Closes the board clip. Everything below may draw anywhere on the surface.
                    ctx.restore();

                    //Pintando los imanes
                    if (!imanes.isEmpty()){
                        // The outer loop walks rows 0 to 11 so magnets are drawn in row order. A
                        // magnet draws its origin image on its origen row and its destination
                        // image on its destino row. sentido and sent_dst must be 0 or 1 to index
                        // x_magnet, and origen and destino must be 0 to 11 for y_magnet.
                        for (int j=0;j<12;j++){
                            for (int i=0;i<imanes.size();i++){
                                if (imanes.get(i).origen==j) {
                                    ctx.drawBitmap(app.mag_mov[imanes.get(i).sentido].GetFrame(imanes.get(i).Getframe(),orientacion) , x_magnet[1-imanes.get(i).sentido],y_magnet[imanes.get(i).origen],paint_game);
                                }
                                if (imanes.get(i).destino==j) {
                                    ctx.drawBitmap(app.mag_mov[imanes.get(i).sent_dst].GetFrame(imanes.get(i).Getframe(),orientacion) , x_magnet[imanes.get(i).sent_dst],y_magnet[imanes.get(i).destino],paint_game);
                                }
                            }
                        }
                    }

                    if (app.pieza_actual.cayendo) {
                        if (app.mapa[i_brillo][j_brillo].escudo){
                            int pieza_b = app.mapa[i_brillo][j_brillo].pieza;
                            // The check for a piece is needed because pieza_b-1 indexes the shield
                            // offsets.
                            if (pieza_b > 0) {
                                ctx.save();
                                float x_n_shield =app.mapa[i_brillo][j_brillo].x_act[orientacion]+ app.x_escudo[pieza_b - 1] +(app.escudo.getWidth(orientacion)>>1);
                                float y_n_shield =app.mapa[i_brillo][j_brillo].y_act[orientacion]+app.y_escudo[pieza_b - 1]-(app.escudo.getHeight(orientacion)>>1);
                                // The shield under the falling piece pulses with scale
                                // 1-|state_anim| and angle 180*(state_anim+1). At 0 it is full
                                // size and turned 180°; at ±1 it has shrunk to nothing.
                                float factor_escala_n = -(Math.abs(state_anim) - 1);
                                float angulo_giro_n = 180.0f * (state_anim + 1.0f);
                                ctx.scale(factor_escala_n, factor_escala_n, x_n_shield + (app.escudo.getWidth(orientacion)>>1), y_n_shield + (app.escudo.getHeight(orientacion)>>1));
                                ctx.rotate(angulo_giro_n, x_n_shield + (app.escudo.getWidth(orientacion)>>1), y_n_shield + (app.escudo.getHeight(orientacion)>>1));
                                ctx.drawBitmap(app.escudo.GetFrame(1,orientacion),x_n_shield , y_n_shield,paint_game);
                                ctx.restore();
                            }
                        }
                    }


                    paint_game.setAlpha(app.transparencia_objetos);

                    if (app.ver_next){ // mostrando next piece
                        int nextPalo,nextPieza,nextBooster;
                        // While cayo is set, the preview shows the current piece's palo, piece and
                        // booster instead of the queued ones.
                        if (app.cayo){
                            nextPalo=app.palo_actual;
                            nextPieza=app.pieza_actual.pieza;
                            nextBooster=app.pieza_actual.booster;
                        } else {
                            nextPalo=app.palo_next;
                            nextPieza=app.pieza_next;
                            nextBooster=app.booster_next;
                        }

                        if (nextPalo>0){
                            Bitmap bm_temp = app.palo[nextPalo -1].GetFrame(0,orientacion);
                            ctx.drawBitmap(bm_temp, x_palo_next, y_palo_next, paint_game);
                        }
                        // nextPieza must be at least 1; the palo is optional, but the piece is
                        // always drawn.
                        Bitmap bm_temp = app.pieza_g[nextPieza -1].GetFrame(0,orientacion);
                        ctx.drawBitmap(bm_temp, x_next, y_next, paint_game);
                        if (nextBooster!=0) {
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (nextBooster>0)
                                ctx.drawBitmap(app.boosterfig.GetFrame(nextBooster -1,orientacion), x_next, y_next + app.y_booster[orientacion], paint_game);
                            else
                                ctx.drawBitmap(app.especialfig.GetFrame(-(nextBooster+1), orientacion), x_next, y_next + app.y_booster[orientacion], paint_game);

                            paint_game.setAlpha(app.transparencia_objetos);

                            if (nextPieza == 1) { // piezas azules
                                paint_game.setColor(app.linea_azul_color);
                                ctx.drawLine(x_next+x1,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x1,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                                ctx.drawLine(x_next+x2,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x2,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                            if (nextPieza == 3) { // piezas verdes
                                paint_game.setColor(app.linea_verde_color);
                                ctx.drawLine(x_next+(app.pieza_g[0].getWidth(orientacion)>>1),y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+(app.pieza_g[0].getWidth(orientacion)>>1),y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                            if (nextPieza == 5) { // piezas naranjas
                                paint_game.setColor(app.linea_naranja_color);
                                ctx.drawLine(x_next+x3,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x3,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                                ctx.drawLine(x_next+x4,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x4,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                        }
                    }// if ver next

                    /******************* Piezas Rotas ************************/
                    if (!app.listaPiezasRotas.isEmpty()){
                        // Every broken piece has 6 fragments. Each is rotated about its own centre
                        // xc, yc, and all share the piece's transparencia.
                        for (int i=0;i<app.listaPiezasRotas.size();i++){
                            paint_game.setAlpha(app.listaPiezasRotas.get(i).transparencia);
                            for (int j=0;j<6;j++){
                                ctx.save();
                                ctx.rotate(app.listaPiezasRotas.get(i).angulo[j],app.listaPiezasRotas.get(i).xc[j],app.listaPiezasRotas.get(i).yc[j]);
                                ctx.drawBitmap(app.listaPiezasRotas.get(i).GetBM(j),app.listaPiezasRotas.get(i).x[j],app.listaPiezasRotas.get(i).y[j],paint_game);
                                ctx.restore();
                            }
                        }
                    }
                    /*---------------------------------------------------------*/
                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setTextSize(txt_clock);
                    if (app.cuenta_atras){
                        boolean saldra_parpadeo=true;
                        // Below 10 on contador_cronometro the clock turns red and blinks on the
                        // fractional second. Above 0.8 the rectangles and the text are both
                        // hidden. Otherwise the rectangles take alpha 250*|frac-0.4|, which is 100
                        // at 0, 0 at 0.4 and 100 at 0.8.
                        if (app.contador_cronometro<10){
                            paint_game.setColor(Color.RED);
                            double deltacronoro=app.cronometro-(int)app.cronometro;
                            if (deltacronoro>0.8) saldra_parpadeo=false;
                            if (saldra_parpadeo){
                                paint_game.setAlpha((int)(250.0*Math.abs(deltacronoro-0.4)));
                                for (int i = 0; i < rect_cron.length; i++) {
                                    ctx.drawRect(rect_cron[i], paint_game);
                                }
                            }
                        }
                        else paint_game.setColor(app.txt_color);
                        // The text itself always uses transparencia_objetos; only the rect_cron
                        // rectangles fade.
                        paint_game.setAlpha(app.transparencia_objetos);
                        // mm:ss from seconds. For example, 125.7 gives "02:05". From 100 minutes
                        // on the minutes field widens to three digits.
                        int minutes = (int) (app.cronometro / 60);
                        int seconds = (int) (app.cronometro - minutes * 60);
                        String timer = String.format("%02d:%02d", minutes, seconds);
                        if (saldra_parpadeo) ctx.drawText(timer, x_clock,y_clock,paint_game);
                    }
                    else {
                        paint_game.setColor(app.txt_color);
                        paint_game.setAlpha(app.transparencia_objetos);
                        int minutes = (int) (app.segundos / 60);
                        int seconds = (int) (app.segundos - minutes * 60);
                        String timer = String.format("%02d:%02d", minutes, seconds);
                        ctx.drawText(timer, x_clock,y_clock,paint_game);
                    }

                    paint_game.setTextSize(txt_score);
                    paint_game.setColor(app.txt_color);
                    paint_game.setAlpha(app.transparencia_objetos);
                    ctx.drawText(puntos_title+" "+String.valueOf(app.score), x_score,y_score,paint_game);

                    paint_game.setColor(Color.YELLOW);
                    paint_game.setAlpha(app.transparencia_objetos);
                    ctx.drawRect(rect_barra_mini,paint_game);

                    for (int i=0;i<stars_mini.length;i++) {
                        if (stars_mini[i]){
                            ctx.save();
                            // An earned mini star is enlarged 1.5x about its bottom centre, so it
                            // grows upward from the bar.
                            ctx.scale(1.5f,1.5f,x_mini_star[i]+app.star.getWidth()/2,y_mini_star+app.star.getHeight());
                            ctx.drawBitmap(app.star,x_mini_star[i],y_mini_star,paint_game);
                            ctx.restore();
                        }
                        else {
                            // Unearned stars are drawn in greyscale at two thirds of
                            // transparencia_objetos, and the alpha is restored right after.
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            ctx.drawBitmap(app.GEngine.toGrayscale(app.star),x_mini_star[i],y_mini_star,paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);
                        }
                    }

                    paint_game.setTextSize(txt_objetivos);
                    for (int i=0;i<app.objetivo_num.length;i++){
                        // Objectives whose item is 8 get no counter, both here and in the
                        // objectives window.
                        if (app.objetivo_item[i]!=8) {
                            paint_game.setColor(app.color_num[i]);
                            paint_game.setAlpha(app.transparencia_objetos);
                            float dx_obj=x_objetivos+i*sep_objetivos;
                            ctx.drawText(String.valueOf(app.cumplido_num[i])+"/"+String.valueOf(app.objetivo_num[i]), dx_obj + sep_txt_obj, y_objetivos+txsz, paint_game);
                        }
                    }

                    paint_game.setShader(shader_ene);
                    int color_bar=Color.WHITE;
                    // The bar outline fades from white toward red as state_noen goes from 0 to 1.
                    // For example, 0.5 gives argb(255,255,127,127).
                    if (no_energia)color_bar= Color.argb(255,255,(int) (255*(1-state_noen)),(int) (255*(1-state_noen)));
                    paint_game.setAlpha(app.transparencia_objetos);
                    // barra_ene_rect holds left, top, width and height. The fill uses
                    // anchura_energia, while the outline below uses the full width
                    // barra_ene_rect[2].
                    ctx.drawRect(barra_ene_rect[0],barra_ene_rect[1],barra_ene_rect[0]+anchura_energia,barra_ene_rect[1]+barra_ene_rect[3],paint_game);
                    paint_game.setShader(null);
                    paint_game.setAlpha(app.transparencia_objetos);

                    // Se lee una sola vez porque otro hilo puede cambiarlo mientras se pinta
                    int boton_pulsado=booster_but_push;
                    // Only a non-negative value inside the button list marks a pressed button. The
                    // red segment from anchura_consumo to anchura_energia appears only when
                    // mana_partida covers that booster's cost.
                    if (boton_pulsado>-1 && boton_pulsado<app.botones_booster.size()){
                        if (app.mana_partida>=app.energia_booster[app.botones_booster.get(boton_pulsado)]) {
                            paint_game.setColor(Color.RED);
                            ctx.drawRect(barra_ene_rect[0] + anchura_consumo, barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        }
                    }

                    paint_game.setColor(color_bar);
                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setStyle(Paint.Style.STROKE);
                    ctx.drawRect(barra_ene_rect[0],barra_ene_rect[1],barra_ene_rect[0]+barra_ene_rect[2],barra_ene_rect[1]+barra_ene_rect[3],paint_game);
                    paint_game.setStyle(Paint.Style.FILL);
                    ctx.drawText(String.valueOf(app.mana_partida),x_label_ene,y_label_ene,paint_game);
                    if (app.lluvia){
                        paint_game.setShader(shader_lluvia);
                        ctx.drawRect(rect_barra_lloviendo,paint_game);
                        paint_game.setShader(null);
                        boosters_paint.setStyle(Paint.Style.FILL);
                        boosters_paint.setColor(Color.argb(255,0,0,0));
                        // The number of pieces left before rain is periodo_lluvia-piezas_lluvia.
                        // At 1 or fewer, obj_fig 12 pulses with alpha 160*(1-|state_anim|) in the
                        // band between y_mini_star and the top of the board.
                        int piezas_lluvia_next=app.periodo_lluvia-app.piezas_lluvia;
                        ctx.drawText(String.valueOf(piezas_lluvia_next),x_lluvia,y_lluvia,boosters_paint);
                        if (piezas_lluvia_next<=1) {
                            int transparencia=160-(int)(Math.abs(state_anim)*160);
                            paint_game.setAlpha(transparencia);
                            ctx.drawBitmap(app.obj_fig.get(12),null,new RectF(pantalla.left,y_mini_star,pantalla.right,pantalla.top),paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);
                        }
                        // Frame 7 of boosterfig is centred horizontally on the rain counter.
                        if (app.casco_on) ctx.drawBitmap(app.boosterfig.GetFrame(7, orientacion),x_lluvia-(app.boosterfig.getWidth(orientacion)>>1),rect_barra_lluvia.top,paint_game);
                    }

                    if (app.ascensor){
                        paint_game.setShader(shader_ascensor);
                        ctx.drawRect(rect_barra_subiendo,paint_game);
                        paint_game.setShader(null);
                        int piezas_ascensor_next=app.periodo_ascensor-app.piezas_ascensor;
                        // The elevator count shows only when fewer than 6 pieces remain, and it
                        // alternates red and black with the sign of state_anim.
                        if (piezas_ascensor_next<6) {
                            boosters_paint.setStyle(Paint.Style.FILL);
                            if (state_anim<0) boosters_paint.setColor(Color.RED);
                            else  boosters_paint.setColor(Color.BLACK);
                            ctx.drawText(String.valueOf(piezas_ascensor_next),x_ascensor,y_ascensor,boosters_paint);
                            if (piezas_ascensor_next <= 1) {
                                ctx.save();
                                ctx.clipRect(RectVentiladores);
                                // At 1 or fewer remaining, the six obj_fig 13 tiles rise from the
                                // bottom of RectVentiladores by state_asc*off_y_asc, clipped to
                                // that rectangle.
                                float ofy = RectVentiladores.bottom - state_asc * off_y_asc;
                                for (int i=0;i<6;i++) {
                                    ctx.drawBitmap(app.obj_fig.get(13), off_x_asc+i*app.wsep[orientacion], ofy, paint_game);
                                }
                                ctx.restore();
                            }
                        }
                    }

                    //////// BOOSTER BUTTONS ////////
                    if (app.elimina_booster<0) {
                        // booster_Rect must have at least as many entries as botones_booster.
                        for (int i = 0; i < app.botones_booster.size(); ++i) booster_Rect[i] = app.booster_Rect[i][orientacion];
                    }
                    else {
                        // While elimina_booster is 0 or more, each button sits at its mov_boton
                        // position but keeps the width and height of its static rectangle.
                        for (int i = 0; i < app.botones_booster.size(); ++i) {
                            booster_Rect[i] = new RectF(
                                    app.mov_boton[i].x,
                                    app.mov_boton[i].y,
                                    app.mov_boton[i].x + app.booster_Rect[i][orientacion].right- app.booster_Rect[i][orientacion].left,
                                    app.mov_boton[i].y+ app.booster_Rect[i][orientacion].bottom- app.booster_Rect[i][orientacion].top);
                        }
                    }

                    for (int i = 0; i < app.botones_booster.size(); ++i) {
                        int b_num = app.botones_booster.get(i);
                        if (app.booster[b_num] > 0) {
                            // A booster that has been used veces_booster times stays visible but
                            // greyed. The pressed highlight is drawn only on a button that is
                            // still usable.
                            if (app.boosters_gastados[b_num] < app.veces_booster[b_num]) {
                                ctx.drawBitmap(app.boosterbut.get(b_num), booster_Rect[i].left,  booster_Rect[i].top, paint_game);
                                if (booster_but_push == i) { // Botón pulsado
                                    boosters_paint.setColor(ContextCompat.getColor(this, R.color.colorNivelSeleccionando));
                                    boosters_paint.setStyle(Paint.Style.FILL);
                                    ctx.drawRect(booster_Rect[i], boosters_paint);
                                }
                            }
                            else {
                                paint_game.setAlpha((int)(app.transparencia_objetos/1.5));
                                ctx.drawBitmap(app.GEngine.toGrayscale(app.boosterbut.get(b_num)), booster_Rect[i].left,  booster_Rect[i].top, paint_game);
                                paint_game.setAlpha(app.transparencia_objetos);
                            }


                            // The count badge appears only for more than one unit. It is a circle
                            // centred on the button's bottom-right corner, with the digit offset
                            // by r_circle/3 toward the centre.
                            if (app.booster[b_num]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[i].right, booster_Rect[i].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[b_num]), booster_Rect[i].right-r_circle/3, booster_Rect[i].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[i].right, booster_Rect[i].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.ventilador_on){
                        float angle = state_vent * 360;

                        // ventilador_rotando is reused across frames, so it is cleared before the
                        // blade is drawn rotated about its centre. The angle is state_vent*360, so
                        // 0.25 is 90°.
                        Canvas canvas_rot = new Canvas(ventilador_rotando);
                        canvas_rot.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas_rot.rotate(angle,ventilador_rotando.getWidth()>>1,ventilador_rotando.getHeight()>>1);
                        canvas_rot.drawBitmap(ventilador[1],x_cent_R_vent,y_cent_R_vent,paint_vent);

                        if (anim_vent){
                            ctx.save();
                            ctx.clipRect(RectVentiladores);
                        }
                        for (int i=0;i<6;i++){
                            ctx.drawBitmap(ventilador[0],dest_ventilador[i].left,dest_ventilador[i].top,paint_game);
                            // Each fan is three layers, in order: base, rotating blade scaled into
                            // dest_ventilador, then centre cap.
                            ctx.drawBitmap(ventilador_rotando,Rect_ventilador_rotando,dest_ventilador[i],paint_game);
                            ctx.drawBitmap(ventilador[2],x_centro_vent[i],y_centro_vent[i],paint_game);
                        }
                        if (anim_vent) ctx.restore();

                        // donde_booster gives the button slot of a booster, or -1 if it has none.
                        // The offset path is written into path_temp, so Pth_vent stays centred on
                        // the origin for the next frame.
                        if (app.donde_booster[3]>-1) {
                            int ind_booster_nuclear=app.donde_booster[3];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_vent.offset(booster_Rect[ind_booster_nuclear].centerX(),booster_Rect[ind_booster_nuclear].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(3), booster_Rect[ind_booster_nuclear].left,  booster_Rect[ind_booster_nuclear].top, paint_game);
                            ctx.restore();

                            // The badge is redrawn outside the clip because the clipped button
                            // image would otherwise cover it.
                            if (app.booster[3]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[3]), booster_Rect[ind_booster_nuclear].right-r_circle/3, booster_Rect[ind_booster_nuclear].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.motosierra_on){
                        if (app.donde_booster[12]>-1) {
                            int ind_booster_nuclear=app.donde_booster[12];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_motosierra.offset(booster_Rect[ind_booster_nuclear].centerX(),booster_Rect[ind_booster_nuclear].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(12), booster_Rect[ind_booster_nuclear].left,  booster_Rect[ind_booster_nuclear].top, paint_game);
                            ctx.restore();

                            if (app.booster[12]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[12]), booster_Rect[ind_booster_nuclear].right-r_circle/3, booster_Rect[ind_booster_nuclear].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.laser_on){
                        if (app.donde_booster[11]>-1) {
                            int ind_booster_nuclear=app.donde_booster[11];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_laser.offset(booster_Rect[ind_booster_nuclear].centerX(),booster_Rect[ind_booster_nuclear].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(11), booster_Rect[ind_booster_nuclear].left,  booster_Rect[ind_booster_nuclear].top, paint_game);
                            ctx.restore();

                            if (app.booster[11]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[11]), booster_Rect[ind_booster_nuclear].right-r_circle/3, booster_Rect[ind_booster_nuclear].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_booster_nuclear].right, booster_Rect[ind_booster_nuclear].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (loc_seleccionando_pantalla>0){
                        paint_game.setAlpha(255);
                        ctx.save();
                        // The selected booster is drawn at 2x around the big_booster button
                        // centre, tilted 45° plus or minus 10° with state_anim. The translate puts
                        // the image centre on the button centre.
                        ctx.scale(2.0f,2.0f,booster_Rect[app.big_booster].centerX(),booster_Rect[app.big_booster].centerY());
                        float angle=(float)(45.0f + state_anim*10);
                        ctx.rotate(angle,booster_Rect[app.big_booster].centerX(),booster_Rect[app.big_booster].centerY());

                        ctx.translate(booster_Rect[app.big_booster].centerX()-(app.boosterfig.getWidth(orientacion)>>1),booster_Rect[app.big_booster].centerY()-(app.boosterfig.getHeight(orientacion)>>1));
                        ctx.drawBitmap(app.boosterfig.GetFrame(loc_seleccionando_pantalla, orientacion),0,0,paint_game);

                        /////// pintando motivo en pincel
                        if (app.color_copiado>0){
                            paint_game.setColor(Info_Comb.color_puntos[app.color_copiado-1]);
                            paint_game.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint_game.setStrokeWidth(2.0f);
                            paint_game.setAlpha(128);
                            ctx.drawPath(app.path_pintura, paint_game);
                            if (factor_x <= 0.8) paint_game.setStrokeWidth(1.0f);
                            paint_game.setStyle(Paint.Style.FILL);
                        }
                        /////////
                        ctx.restore();
                    }

                    // Decodes the negative button encoding. For example, boton_pulsado -3 shows
                    // the energy cost of the booster in button slot 2.
                    if (no_energia && boton_pulsado<0 && boton_pulsado>-100){
                        paint_game.setColor(color_bar);
                        ctx.drawText(String.valueOf(app.energia_booster[app.botones_booster.get(-(boton_pulsado+1))]),x_boost_ene,y_boost_ene,paint_game);
                    }

                    if (app.combinando){
                        paint_game.setAlpha(app.transparencia_objetos);
                        for (int i=0; i< app.comb_b.size();i++) {
                            if (app.comb_b.get(i)>0) {
                                // A combination preview fades while its booster has no button slot
                                // and all 8 slots are taken. The alpha is 255*(0.8-desv_level),
                                // floored at 0; for example, 0.3 gives 127, and 0.8 or more hides
                                // it.
                                if (app.donde_booster[app.comb_b.get(i)-1]==-1 && app.botones_booster.size()==8) {
                                    int transp_b=(int)(255 * (0.8f- app.desv_level));
                                    if (transp_b<0) transp_b=0;
                                    paint_game.setAlpha(transp_b);
                                    ctx.drawBitmap(app.boosterfig.GetFrame(app.comb_b.get(i)-1, orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);
                                    paint_game.setAlpha(app.transparencia_objetos);
                                }
                                else ctx.drawBitmap(app.boosterfig.GetFrame(app.comb_b.get(i)-1, orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);
                            }
                            else if  (app.comb_b.get(i)<0) ctx.drawBitmap(app.especialfig.GetFrame(-(app.comb_b.get(i)+1), orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);

                        }

                    }

                    if (palo_pasado<0) {
                        paint_game.setAlpha(app.transparencia_objetos);
                        // A negative palo_pasado encodes palo index -palo_pasado-1. For example,
                        // -2 draws palo[1].
                        ctx.drawBitmap(app.palo[-palo_pasado-1].GetBitmap(orientacion), x_palo_pasado, y_palo_pasado, paint_game);
                    }
                    paint_game.setAlpha(255);

                    /*****Ayudante****/
                    if (!pinta_ya_ay && app.paso_ay>0) pintaAyudaenJuego(app.paso_ay,ctx);
                    /*****************/

                    if (!app.jugando2 && app.pausando<4 && !flipflop){
                        // The objectives window appears while jugando2 is false, pausando is below
                        // 4 and no flip is running. The whole frame is darkened first.
                        ctx.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                        app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_obj,y_window+h_win_obj),paint_game);
                        ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                        paint_game.setTextSize(txt_objetivos);

                        for (int i=0;i<app.objetivo_num.length;i++){
                            float dx_obj=0;
                            // Items below 8 use their own obj_fig icon. 14 draws its own icon,
                            // other items from 10 to 39 draw icon item-32 under obj_fig 9, and 40
                            // and 50 map to icons 10 and 11. Items 8 and 9 draw no icon.
                            if (app.objetivo_item[i]<8){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), dx_obj,  y_texto+txsz, paint_game);
                            }
                            else if (app.objetivo_item[i]<40 && app.objetivo_item[i]>9){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                if (app.objetivo_item[i]==14 ) ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), dx_obj,  y_texto+txsz, paint_game);
                                else {
                                    ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]-32), dx_obj,  y_texto+txsz, paint_game);
                                    ctx.drawBitmap(app.obj_fig.get(9), dx_obj,  y_texto+txsz, paint_game);
                                }
                            }
                            else if (app.objetivo_item[i]>39){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                switch (app.objetivo_item[i]){
                                    case 40: ctx.drawBitmap(app.obj_fig.get(10), dx_obj,  y_texto+txsz, paint_game);break;
                                    case 50: ctx.drawBitmap(app.obj_fig.get(11), dx_obj,  y_texto+txsz, paint_game);break;
                                }
                            }

                            if (app.objetivo_item[i]!=8) ctx.drawText(String.valueOf(app.cumplido_num[i])+"/"+String.valueOf(app.objetivo_num[i]), dx_obj + sep_txt_obj, y_texto+2*txsz, paint_game);
                            if(app.cuenta_atras){
                                float dx_obj2= (int)(x_texto-(w_win_obj/9) + 2.3 * sep_objetivos);
                                ctx.save();
                                // The clock icon pulses with scale 0.8+(1+state_anim)/4: 0.8 at
                                // -1, 1.05 at 0 and 1.3 at 1.
                                float factor_escala_global= (float) (0.8+(1+state_anim)/4.0f);
                                ctx.scale(factor_escala_global,factor_escala_global,dx_obj2+(app.obj_fig.get(8).getWidth()/2),y_texto-txsz+(app.obj_fig.get(8).getHeight()/2));
                                ctx.drawBitmap(app.obj_fig.get(8), dx_obj2, y_texto-txsz, paint_game);
                                ctx.restore();
                            }
                        }
                        ctx.drawBitmap(app.boton_cancelar.GetBitmap(orientacion), x_botonx, y_botonx, paint_game);
                    }
                    //-------------//
                    if (app.pausando>0 && app.pausando<4){
                        // Only pause states 1 to 3 darken the screen. States 4 and 5 draw over the
                        // live game.
                        ctx.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                    }
                    //-------------//
                    switch(app.pausando) {
                        // The pause window offers yes, cancel and the audio and music toggles.
                        // Each toggle icon is chosen by its current option index.
                        case 1:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawBitmap(app.boton_si.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            ctx.drawBitmap(app.boton_cancelar.GetBitmap(orientacion), x_botonx, y_botonx, paint_game);
                            ctx.drawBitmap(app.boton_audio.get(app.audio_opt), x_audio, y_audio, paint_game);
                            ctx.drawBitmap(app.boton_music.get(app.music_opt), x_music, y_music, paint_game);
                            break;
                        case 2:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawBitmap(app.boton_vv.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            break;
                        case 3:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawText(str_score, x_score_win,y_score_win, paint_game);
                            ctx.drawBitmap(app.boton_vv.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            if (poniendo_estrellas){
                                if (state_stars>0){
                                    Bitmap star_big_temp=star_big.copy(star_big.getConfig(),true);
                                    // state_stars runs from 0 to 3, and the fraction left after
                                    // dropping whole steps drives the star being placed. Width
                                    // peaks at 1.25x and height at 2x when the fraction is 0.5.
                                    // For example, 0.25 and 0.75 both give 1.125x by 1.5x.
                                    float delta_st=state_stars;
                                    if (delta_st>2) delta_st-=2;
                                    if (delta_st>1) delta_st-=1;
                                    int anchura_dif_temp,altura_dif_temp;
                                    if (delta_st<0.5){
                                        double state_temp=delta_st-0.5;
                                        anchura_dif_temp=(int)(star_big.getWidth()*(1.25+0.5*state_temp));
                                        altura_dif_temp=(int)(star_big.getHeight()*(1.0f+delta_st*2));
                                    }
                                    else {
                                        double state_temp=delta_st-0.5;
                                        anchura_dif_temp=(int)(star_big.getWidth()*(1.25-0.5*state_temp));
                                        altura_dif_temp=(int)(star_big.getHeight()*(3.0f-delta_st*2));
                                    }
                                    // Negative offsets keep the enlarged star centred over its
                                    // slot.
                                    int dx_temp=(star_big.getWidth()-anchura_dif_temp)/2;
                                    int dy_temp=(star_big.getHeight()-altura_dif_temp)/2;
                                    Bitmap star_big_temp2=Bitmap.createScaledBitmap(star_big_temp,anchura_dif_temp,altura_dif_temp,true);
                                    // Up to 1 only the first star animates. Up to 2 the first is
                                    // fixed and the second animates; beyond that the first two are
                                    // fixed and the third animates.
                                    if (state_stars<=1){
                                        ctx.drawBitmap(star_big_temp2,x_stars+dx_temp, y_stars+dy_temp, paint_game);
                                    }
                                    else {
                                        if (state_stars<=2){
                                            ctx.drawBitmap(star_big,x_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big_temp2,x_stars+sep_stars+dx_temp, y_stars+dy_temp, paint_game);
                                        }
                                        else{
                                            ctx.drawBitmap(star_big,x_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big,x_stars+sep_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big_temp2,x_stars+sep_stars+sep_stars+dx_temp, y_stars+dy_temp, paint_game);
                                        }
                                    }
                                }
                            }
                            else{
                                // Without the animation, the first star is always drawn and the
                                // others follow estrellas.
                                ctx.drawBitmap(star_big, x_stars, y_stars, paint_game);
                                if (estrellas > 1) ctx.drawBitmap(star_big, x_stars + sep_stars, y_stars, paint_game);
                                if (estrellas > 2) ctx.drawBitmap(star_big, x_stars + sep_stars + sep_stars, y_stars, paint_game);
                            }
                            break;
                        case 4:
                            // The full helper is drawn only once pinta_ya_ay is set; before that
                            // the in-game helper above is used instead.
                            if (pinta_ya_ay) pintaAyudante(app.es_aqui,ctx);
                            break;
                        case 5:
                            break;
                    }

                } //synchronized
                // Any exception from posting is ignored, so a failed post loses only this frame.
                try{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) holder.unlockCanvasAndPost(ctx);
                    else holder.unlockCanvasAndPost(ctx);
                }
                catch (Exception e) {}
            }  //if ctx
        } //if holder isvalid

    } //draw


}
