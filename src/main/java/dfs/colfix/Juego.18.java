package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    private volatile float state_anim;

    private MyApplication app;

    private Paint paint_game;
    private Bitmap pal_select;
    private float dt_draw;
    private Bitmap flechas;
    private int orientacion;
    private int x1;
    private int x2;
    private int x3;
    private int x4;
    private float sc_x;
    private float sc_y;

    /**
     * Draws the 6×12 board for the current orientation. Each occupied cell gets its piece, then
     * its booster overlay, then its shield, and the arrows over the selected cell go last.
     */
    private void PintaMapaPalElegido(Canvas canvas) {
        int i_pal0;
        int j_pal0;
        Bitmap pieza;

        // Fade for the four neighbours of the selection, tied to the animation. For example,
        // state_anim 0 gives 180 and state_anim 1 gives 130.
        int alpha=(int)(180.0f -50.0f * state_anim);
        for (i_pal0=0;i_pal0<6;i_pal0++){
            for (j_pal0=0;j_pal0<12;j_pal0++){
                int j_pal02 = app.mapa[i_pal0][j_pal0].frame_pieza;
                int pieza_act;
                // Piece codes are 1-based, and 0 or less marks an empty cell that draws nothing,
                // not even a booster or shield.
                if ((pieza_act = app.mapa[i_pal0][j_pal0].pieza) > 0) {
                    // The selected piece is replaced by the selection bitmap; its four neighbours are faded
                    if (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0) {
                        canvas.drawBitmap(pal_select, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
                    }
                    else {
                        if ((i_pal0 == app.i_pal0 - 1 && j_pal0 == app.j_pal0) ||
                                (i_pal0 == app.i_pal0 + 1 && j_pal0 == app.j_pal0) || (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0 - 1) ||
                                (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0 + 1)){
                            paint_game.setAlpha(alpha);
                        }
                        pieza = app.pieza_g[pieza_act - 1].GetFrame(j_pal02, orientacion);
                        canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
                        // paint_game is shared by every draw, so alpha goes back to 255 here or
                        // the neighbour fade would carry over to later pieces.
                        paint_game.setAlpha(255);
                    }
                    if (app.mapa[i_pal0][j_pal0].booster != 0) {
                        // Squash and stretch around the figure centre. A GetBState of 1 gives 0.86
                        // wide by 1.14 tall.
                        float bstate = 0.14f * app.mapa[i_pal0][j_pal0].GetBState(dt_draw);
                        sc_x=1.0f-bstate;
                        sc_y=bstate+1.0f;
                        // The scale must be undone by restore before the lines below, which are
                        // drawn unscaled.
                        canvas.save();
                        canvas.scale(sc_x, sc_y, app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                        paint_game.setAlpha(170);
                        // The booster sign picks the sheet: a positive value uses boosterfig frame
                        // booster-1, and a negative one uses especialfig frame -(booster+1), so -1
                        // gives frame 0.
                        if (app.mapa[i_pal0][j_pal0].booster > 0) {
                            pieza = app.boosterfig.GetFrame(app.mapa[i_pal0][j_pal0].booster - 1, orientacion);
                            canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                        }
                        else {
                            pieza = app.especialfig.GetFrame(-(app.mapa[i_pal0][j_pal0].booster + 1), orientacion);
                            canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                        }
                        paint_game.setAlpha(255);
                        canvas.restore();
                        // These marker lines are drawn only on cells that carry a booster, and
                        // each spans hsep pixels up from the piece bottom.
                        if (app.mapa[i_pal0][j_pal0].pieza ==1){
                            paint_game.setColor(app.linea_azul_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x1, (float) (app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x1, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x2, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x2, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }

                        if (app.mapa[i_pal0][j_pal0].pieza ==3){
                            paint_game.setColor(app.linea_verde_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1), (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1), (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }
                        if (app.mapa[i_pal0][j_pal0].pieza ==5){
                            paint_game.setColor(app.linea_naranja_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x3, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x3, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x4, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x4, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }
                    }


                    if (app.mapa[i_pal0][j_pal0].escudo) {
                        pieza = app.escudo.GetFrame(0, orientacion);
                        // x_escudo and y_escudo are indexed by piece code minus one, which is safe
                        // because this runs only for pieza > 0.
                        canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion] + app.x_escudo[app.mapa[i_pal0][j_pal0].pieza - 1],
                                app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_escudo[app.mapa[i_pal0][j_pal0].pieza - 1], paint_game);
                    }
                }

            }
        }
        // The arrows are drawn after the loop so they sit above every piece. app.i_pal0 must be in
        // 0..5 and app.j_pal0 in 0..11, even when that cell is empty.
        i_pal0 = app.i_pal0;
        j_pal0 = app.j_pal0;
        paint_game.setAlpha(190);
        canvas.save();
        // Pulses down to 0.88 at state_anim 1, around a pivot half a row gap above the arrows'
        // bottom centre.
        float escala_x=1.0f-0.12f * state_anim;
        float escala_y=1.0f-0.12f * state_anim;
        canvas.scale(escala_x, escala_y, app.mapa[i_pal0][j_pal0].x_act[orientacion]+flechas.getWidth()/2.0f, app.mapa[i_pal0][j_pal0].y_act[orientacion] + (float) flechas.getHeight() - app.hsep[orientacion]/2.0f);
        canvas.drawBitmap(flechas, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
        paint_game.setAlpha(255);
        canvas.restore();

    }

}
