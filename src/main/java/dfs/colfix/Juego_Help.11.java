package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego_Help extends Activity implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener { 
	
	private MyApplication app;
	private int orientacion;

    // Paint para pintar
    private Paint paint_game;
    // Factores monitor
    private float sc_x,sc_y;
    // Offset linea pieza
    private int x1,x2,x3,x4;

	/**
	 * Draws the 6x12 board, cross-fading the cell at i_ox/j_ox through its oxidation frames.
	 */
	private void PintaMapaOxidando(Canvas canvas) {
        // Oxidation progress: the integer part of fase picks the frame and the fraction becomes
        // the overlay alpha. With 8 frames and ox_level 0.4, fase is 3.2, so n=3 and alfa=51.
        float fase= app.pieza_g[0].length()*MyApplication.ox_level;
        int n=(int)fase;
        int alfa=(int)(255.0F*(fase-n));
        // Clamps n once ox_level exceeds 1, so the check below suppresses the next-frame overlay.
        if (n>app.pieza_g[0].length())
            n=app.pieza_g[0].length();
		for(int i=0;i<6;i++) {
			for(int j=0;j<12;j++) {
				if (app.mapa[i][j].pieza > 0) {
                    if (i==MyApplication.i_ox && j==MyApplication.j_ox){
                        canvas.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(n, orientacion),
                                     app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

                        // Cross-fades into the next frame only while one remains.
                        if (n< app.pieza_g[0].length() ){
                            paint_game.setAlpha(alfa);
                            canvas.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(n+1, orientacion),
                                    app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                        }
                        // paint_game is shared by every draw, so alpha must go back to opaque.
                        paint_game.setAlpha(255);
                        // La pieza que se oxida no lleva booster ni escudo
                        continue;
                    }
                    else {
                        // Calculo el frame
                        int frame = 0;
                        int p = app.mapa[i][j].pieza;
                        // Values above 10 pack a frame step into the tens digit. For 23, frame=2,
                        // p=23-21=2 (graphic index) and the frame is doubled to 4.
                        if (p > 10) {
                            frame = app.mapa[i][j].pieza / 10;
                            p -= frame * 10 + 1;
                            frame <<= 1;
                        } else
                            p--;
                        canvas.drawBitmap(app.pieza_g[p].GetFrame(frame, orientacion),
                                app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                    }
					// Dibuja Booster
					if(app.mapa[i][j].booster != 0){
						// The save/restore pair keeps the scale confined to the booster image.
						canvas.save();
						canvas.scale(sc_x,sc_y,app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+ app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
						paint_game.setAlpha(170);
						// Positive booster values select boosterfig frame booster-1. Negative
						// values select especialfig, so -1 gives frame 0 and -3 gives frame 2.
						if(app.mapa[i][j].booster>0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						paint_game.setAlpha(0xff);
						canvas.restore();

						//Pinto lineas para marcar el punto.
						if(app.mapa[i][j].pieza==1){
							paint_game.setColor(MyApplication.linea_azul_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							
						}
						if(app.mapa[i][j].pieza==3){
							paint_game.setColor(MyApplication.linea_verde_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if(app.mapa[i][j].pieza==5){
							paint_game.setColor(MyApplication.linea_naranja_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}
					if(app.mapa[i][j].escudo)
						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion),app.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[app.mapa[i][j].pieza-1],app.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[app.mapa[i][j].pieza-1], paint_game);
					
				}
			}
		}
	}

}
