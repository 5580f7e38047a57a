package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Actividad para el juego, figuras que descienden y controles
 */
public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{
	private MyApplication app; // Clase de la aplicación
	
	private Bitmap pal_select;
	
	private Paint paint_game;
	
	private float sc_x, sc_y;
	
	// Desplazamientos horizontales de las lineas dibujadas sobre las piezas
	private int x1, x2, x3, x4;

	private Bitmap flechas;
    private int orientacion;

	private volatile float state_anim;
	
	/**
	 * Pinta el mapa con el punto de mira sobre la celda elegida
	 */
	private void PintaMapaPalElegido(Canvas canvas){
		int i, j;
		int fig_t, offset_t;
    	float sx, sy;
		
		for(i=0; i<6; i++)
			for(j=0; j<12; j++){
				fig_t = app.mapa[i][j].pieza; // Id de figura
				offset_t = 0;
				// Ids above 10 pack a variant in the tens digit and the figure in the units. For
				// example, 23 gives offset (2)<<1 = 4 and base figure 23-20-1 = 2.
				if( fig_t > 10 ){
					offset_t = (fig_t/10)<<1;
					fig_t = fig_t-((fig_t/10)*10)-1; // Figura base
				}
				else
					fig_t--;
				
				// Id 0 is an empty cell and is skipped. Its fig_t of -1 would be an invalid index.
				if( app.mapa[i][j].pieza>0 ){
					// Panel selector
					if( i==app.i_pal0 && j==app.j_pal0 ){
						canvas.drawBitmap(pal_select, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
					}
					// Panel de alrededor
					else{
						// Panel a la izquierda del selector
						if( (i==app.i_pal0-1 && j==app.j_pal0)
						 || (i==app.i_pal0+1 && j==app.j_pal0)
						 || (i==app.i_pal0   && j==app.j_pal0-1)	// Panel encima del selector
						 || (i==app.i_pal0   && j==app.j_pal0+1) ){	// Panel debajo del selector
							// The four neighbours of the selector pulse. For example, state_anim 0
							// gives alpha 180 and 1 gives 130.
							paint_game.setAlpha((int)(180f-50f*state_anim));
						}

						canvas.drawBitmap(app.pieza_g[fig_t].GetFrame(offset_t, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
						// paint_game is shared by every draw, so alpha must go back to opaque.
						paint_game.setAlpha(255);
					}

					// Xapa de las piezas
						if( app.mapa[i][j].booster != 0 ){
							// save/restore keeps the booster scale from affecting later draws.
							canvas.save();
							canvas.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion)>>1),
									 app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion)>>1));
							paint_game.setAlpha(170);
							// Positive booster picks boosterfig frame booster-1. Negative picks
							// especialfig frame -(booster+1), so -1 gives 0 and -3 gives 2.
							if( app.mapa[i][j].booster>0 ){
								canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
							}
							else{
								canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
							}
							paint_game.setAlpha(255);
							canvas.restore();
							
        					// These lines are drawn only for cells with a non-zero booster. Each
        					// spans hsep up from the piece's bottom edge.
        					if( app.mapa[i][j].pieza==1 ){
        						paint_game.setColor(app.linea_azul_color);
        						int x1 = app.mapa[i][j].x_act[orientacion]+this.x1;
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x1, y0-app.hsep[orientacion], x1, y0, paint_game);
        						int x2 = app.mapa[i][j].x_act[orientacion]+this.x2;
        						canvas.drawLine(x2, y0-app.hsep[orientacion], x2, y0, paint_game);
        					}
        					if( app.mapa[i][j].pieza==3 ){
        						paint_game.setColor(app.linea_verde_color);
        						int x = app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1);
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x, y0-app.hsep[orientacion], x, y0, paint_game);
        					}
        					if( app.mapa[i][j].pieza==5 ){
        						paint_game.setColor(app.linea_naranja_color);
        						int x1 = app.mapa[i][j].x_act[orientacion]+this.x3;
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x1, y0-app.hsep[orientacion], x1, y0, paint_game);
        						int x2 = app.mapa[i][j].x_act[orientacion]+this.x4;
        						canvas.drawLine(x2, y0-app.hsep[orientacion], x2, y0, paint_game);
        					}
						}
    					if( app.mapa[i][j].escudo )
    						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion), (float)app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], (float)app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
				}
			}
		
		// The selector is drawn after the loop so it sits on top of every piece.
		i=app.i_pal0;
		j=app.j_pal0;
		
		// Dibuja el selector de celda del mapa izq
		paint_game.setAlpha(190);
		canvas.save();
		// For example, state_anim 1 shrinks the arrows to 0.88 around the pivot set below.
		sx = 1f-state_anim*0.12f;
		sy = 1f-state_anim*0.12f;
		canvas.scale(sx, sy, app.mapa[i][j].x_act[orientacion]+flechas.getWidth()/2f, app.mapa[i][j].y_act[orientacion]+flechas.getHeight()-app.hsep[orientacion]/2f);
		canvas.drawBitmap(flechas, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
		paint_game.setAlpha(255);
		canvas.restore();
	}
};
