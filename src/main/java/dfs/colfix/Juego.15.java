package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego extends Activity implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener{

    private float sc_x;
    private float sc_y;

    //paint para dibujado de los distintos items en el juego
    private Paint paint_game;

    private MyApplication app;

    /* tiempo acumulado para pintar cosas
    */
    private float dt_draw;

    private float factor_x;

    //Orientación
    private int orientacion;

    private float txt_score;

    private int centrado_reparador_x;
    private int centrado_reparador_y;

    //Bitmap del reparador que se pinta sobre las piezas
    private Bitmap repair_mini;

    //Desplazamientos en x de las lineas de las piezas azules (x1, x2) y naranjas (x3, x4)
    private int x1;
    private int x2;
    private int x3;
    private int x4;

    /**
     * Paints the board while combinations resolve. desv_level drives the fades, the repair icon
     * offset and the score text alpha, and the paint is left filled at alpha 255.
     */
    private void PintaMapaCombinando(Canvas c){

        // The frame offset grows 1.5 times faster than desv_level and is clamped at length(). For
        // example, length 10 and desv_level 0.4 give 6, and the cap is reached from about 0.67.
        int offset_nextf = (int) (app.pieza_desv[0].length() * app.desv_level * 1.5f);
        if (offset_nextf > app.pieza_desv[0].length())
            offset_nextf = app.pieza_desv[0].length();

        // Fades to 0 as desv_level reaches 1. Values above 1 would go negative, so they are
        // floored.
        int playalpha = (int) ((1.f -  app.desv_level)*255.f);
        if (playalpha < 0)
            playalpha = 0;

        // frameAlfa is 2*(1.2 - desv_level). Its whole part picks the grey frame and its
        // fractional part becomes the overlay alpha. For example, desv_level 0.45 gives 1.5, so
        // frame_alpha is 1 and f_alpha is 127.
        float frameAlfa = (float) (2.0 * (1.0 - (app.desv_level - 0.2)));
        int frame_alpha = (int)frameAlfa;
        if (frame_alpha < 0)
            frame_alpha = 0;

        if (frame_alpha > 2)
            frame_alpha = 2;

        // Above desv_level 1.2 this is negative, and below 0.2 it goes past 255. Both ends are
        // clamped.
        int f_alpha = (int)(((float)255)*( frameAlfa - frame_alpha));
        if (f_alpha < 0)
            f_alpha = 0;
        if (f_alpha > 255)
            f_alpha = 255;

        // 225 at desv_level 0, 112 at 0.6, and 0 from 1.2 on. It is used for the repair icons and
        // the score text.
        int txtalpha = (int)(225.0*(1.0 - app.desv_level/1.2));
        if (txtalpha < 0)
            txtalpha = 0;

        // paint, paint_1 and paint_2 are all this same paint_game object, so every setAlpha below
        // changes the shared paint. That is why each alpha change is put back to 255 before the
        // next cell is drawn.
        Paint paint = this.paint_game;

        //Posicion de los reparadores
        float Cx = centrado_reparador_y;

        // The repair icons move up by hsep times desv_level. Cx is doubled afterwards and reused
        // as the score text offset.
        Cx -= app.hsep[orientacion]*app.desv_level;

        // The board is walked as a fixed 6 by 12 grid, so mapa must be at least that size.
        for(int i=0;i<6;i++){
        	for(int j=0;j<12;j++){
                int f = app.mapa[i][j].frame_pieza;

                if ( app.mapa[i][j].pieza > 0){
                    // Cells where contiene is true are drawn only from pieza_desv with the fading
                    // alpha. They get no booster, line marks or shield.
                    if( contiene(i,j)){
                        Paint paint_1 = paint;
                        paint_1.setAlpha( (int)((float)playalpha));
                        c.drawBitmap(app.pieza_desv[app.mapa[i][j].pieza - 1].GetFrame(offset_nextf, orientacion), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], paint_1);
                        paint_1.setAlpha(255);
                    }
                    else {
                        if (contieneGrises(i,j)) {
                            Paint paint_2 = paint;

                            // The base image is frame ff-2, which runs from f-2 to f as
                            // frame_alpha goes from 0 to 2. At 2 it is the cell's own frame and no
                            // overlay is drawn.
                            int ff = f + frame_alpha;
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(ff-2,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_2);

                            //Para suavizar la transición entre frames
                            if ( frame_alpha < 2) {
                                paint_2.setAlpha(f_alpha);
                                c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(ff
                                        - 1,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_2);
                            }
                            paint_2.setAlpha(255);
                        }
                        else {
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(f,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint);
                        }

                        if( app.mapa[i][j].booster != 0)
                        {
                            float sc = 0.14f*app.mapa[i][j].GetBState(dt_draw);
                            this.sc_x = 1.f - sc;
                            this.sc_y = 1.f + sc;

                            //Provoca un efecto de expansión/contración del booster
                            c.save();
                            // The pivot is the centre of the booster figure, so it pulses in
                            // place. save/restore keeps the scale off everything drawn after it.
                            c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),
                                    (app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+
                                            (app.boosterfig.getHeight(orientacion)>>1)));
                            paint.setAlpha(170);
                            if (app.mapa[i][j].booster > 0) {
                                // A positive booster uses boosterfig frame booster-1. A negative
                                // one uses especialfig frame -(booster+1), so -1 maps to 0 and -2
                                // maps to 1.
                                c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion),
                                        app.mapa[i][j].x_act[orientacion],
                                        app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint);
                            }
                            else {
                                c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion),
                                        app.mapa[i][j].x_act[orientacion],
                                        app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint);
                            }
                            // Alpha must go back to 255 before restore. The paint is not part of
                            // the canvas state.
                            paint.setAlpha(255);
                            c.restore();

                            // Line marks exist only on boosted cells of pieza 1, 3 and 5. They
                            // span the bottom hsep pixels, sized from pieza_g[0] whatever the
                            // piece.
                            if (app.mapa[i][j].pieza == 1) {
                                paint.setColor(app.linea_azul_color);

                                c.drawLine( app.mapa[i][j].x_act[orientacion] + x1,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion] + x1,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                                		 paint);
                                c.drawLine( app.mapa[i][j].x_act[orientacion] + x2,
                           			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                           			 		 app.mapa[i][j].x_act[orientacion] + x2,
                           			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                           					 paint);
                            }

                            if (app.mapa[i][j].pieza == 3) {
                                paint.setColor(app.linea_verde_color);

                                c.drawLine( app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
     					 		         app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
     					 				 paint);
                            }

                            if (app.mapa[i][j].pieza == 5) {
                                paint.setColor(app.linea_naranja_color);
                                c.drawLine( app.mapa[i][j].x_act[orientacion]+x3 ,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+x3,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                        			 paint);
                                c.drawLine( app.mapa[i][j].x_act[orientacion]+x4,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+x4,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                        			 paint);
                            }
                        }

                        if ( app.mapa[i][j].escudo){
                            // Shield offsets are indexed by piece type, not by orientation.
                            c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza - 1],
                                    app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza - 1], paint);
                        }
                    }
                }
            }
        }

        paint.setAlpha( txtalpha );

        // qox_i and qox_j are parallel lists. Entry k gives the row and column of the same cell.
        if (!app.qox_i.isEmpty()) {
            for (int k = 0; k < app.qox_i.size(); k++) {
                float xr = app.mapa[app.qox_i.get(k)][app.qox_j.get(k)].x_act[orientacion] + centrado_reparador_x;
                float yr = app.mapa[app.qox_i.get(k)][app.qox_j.get(k)].y_act[orientacion] + Cx;
                c.drawBitmap( repair_mini, xr, yr, paint);
            }
        }

        Cx *= 2;

        //Pinta las puntuaciones de las combinaciones
        paint.setStrokeWidth(2);
        paint.setTextSize(this.txt_score);
        for (int i = 0; i < app.lista_comb.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]);
            // setColor replaces the alpha too, so txtalpha has to be set again after every
            // setColor.
            paint.setAlpha(txtalpha);
            c.drawText(app.lista_comb.get(i).puntos,
            		app.lista_comb.get(i).X,
            		app.lista_comb.get(i).Y+Cx,   paint);
            paint.setStyle(Paint.Style.STROKE);
            // The outline colour is the piece colour ORed with color_puntos[6]. It is drawn over
            // the fill with the same text and position.
            paint.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]|Info_Comb.color_puntos[6]);
            paint.setAlpha(txtalpha);
            c.drawText(app.lista_comb.get(i).puntos,
                   app.lista_comb.get(i).X,
                   app.lista_comb.get(i).Y+Cx,   paint);
        }
        // The stroke width goes back to 1 only when factor_x is 0.8 or less. Otherwise it stays at
        // 2.
        if (factor_x <= 0.8)
            paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        paint.setAlpha(255);
    }

    //Pinta mapa Solo-Oxida
    private void PintaMapaOxidando(Canvas c) {

        // Only cell (i_ox, j_ox) animates. For example, 8 frames and ox_level 0.35 give 2.8, which
        // is frame 2 with frame 3 overlaid at alpha 204. f_alpha is taken before the clamp below.
        float frameAlfa = (float)app.pieza_g[0].length()*app.ox_level;
        int frame_alpha =   (int)frameAlfa;
        int f_alpha = (int)(255.f*(frameAlfa-frame_alpha));

        if (frame_alpha > app.pieza_g[0].length())
            frame_alpha =  app.pieza_g[0].length();

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 12; j++) {
                if ( app.mapa[i][j].pieza > 0){
                    if (i == app.i_ox && j== app.j_ox) {
                        c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(frame_alpha, orientacion), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], paint_game);
                        // The overlay frame_alpha+1 is drawn only while frame_alpha is below
                        // length().
                        if (frame_alpha < app.pieza_g[0].length()) {
                            paint_game.setAlpha(f_alpha);
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(frame_alpha+1, orientacion ), app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion], paint_game);
                        }
                        paint_game.setAlpha(255);
                        // For the oxidizing cell, continue skips both the booster and the shield
                        // drawing, not just the plain frame.
                        continue;
                    }
                    else {
                        int f = app.mapa[i][j].frame_pieza;
                        int pieza =  app.mapa[i][j].pieza;
                        c.drawBitmap(app.pieza_g[pieza-1].GetFrame(f, orientacion ), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], this.paint_game);
                    }

                    if( app.mapa[i][j].booster != 0) {
                        float sc = 0.14f*app.mapa[i][j].GetBState(dt_draw);
                        this.sc_x = 1.f - sc;
                        this.sc_y = 1.f + sc;

                        //Provoca un efecto de expansión/contración del booster
                        c.save();
                        c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),
                                (app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] +
                                        (app.boosterfig.getHeight(orientacion) >> 1)));
                        paint_game.setAlpha(170);
                        if (app.mapa[i][j].booster > 0) {
                            c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion),
                                    app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        }
                        else {
                            c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion),
                                    app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        }

                        paint_game.setAlpha(255);
                        c.restore();

                        if (app.mapa[i][j].pieza == 1) {
                            paint_game.setColor(app.linea_azul_color);

                            c.drawLine( app.mapa[i][j].x_act[orientacion] + x1,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion] + x1,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                            		 paint_game);
                            c.drawLine( app.mapa[i][j].x_act[orientacion] + x2,
                       			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                       			 		 app.mapa[i][j].x_act[orientacion] + x2,
                       			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                       					 paint_game);
                        }

                        if (app.mapa[i][j].pieza == 3) {
                            paint_game.setColor(app.linea_verde_color);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
 					 		         app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
 					 				 paint_game);
                        }

                        if (app.mapa[i][j].pieza == 5) {
                            paint_game.setColor(app.linea_naranja_color);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+x3 ,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+x3,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                    			 paint_game);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+x4,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+x4,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                    			 paint_game);
                        }
                    }

                    if ( app.mapa[i][j].escudo){
                        c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza -1],
                                app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza - 1], paint_game);
                    }
                }
            }
        }
    }

}
