package dfs.colfix;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private MyApplication app;
	private float sc_x, sc_y;

	private float dt_draw;

	private int orientacion;

    private Paint paint_game;

	// Horizontal offsets of the blue (x1, x2) and orange (x3, x4) marker lines
	private int x1, x2;
	private int x3, x4;

	/**
	 * Draws the 6x12 board; empty cells (pieza <= 0) draw nothing. Within a cell the piece goes
	 * down first, then the booster, its marker lines, and the shield on top.
	 */
	private void PintaMapaPintando(Canvas canvas) {
	int i, j;
	
	for(i = 0; i < 6; i++)
		 for(j = 0; j < 12; j++) {
			 	int frame_pieza = app.mapa[i][j].frame_pieza;
				// frame_color and frame_eraser both hold the piece number, and they index pieza_g
				// as number - 1, so only cells with pieza > 0 may reach them.
				int frame_color = app.mapa[i][j].pieza;
				int frame_eraser = app.mapa[i][j].pieza;
				if (app.mapa[i][j].pieza > 0)
				{
					// Painted cell, first half of the animation: the left half of the cell fills
					// with the copied color from the top down. With ox_level 0.25 and a height of
					// 80, modx is 40 rows.
					if ((i == app.i_pnt) && (j == app.j_pnt) && (app.ox_level <= 0.5))
					{
						int modx = (int)(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight() * app.ox_level * 2.0f);
						int modx2 = (app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth() >> 1);
						Rect src0 = new Rect(0,0,modx2,modx);
						RectF dst0 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion],
												app.mapa[i][j].x_act[orientacion] + modx2,
												app.mapa[i][j].y_act[orientacion] + modx);
						Rect src1 = new Rect(0,modx,modx2,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst1 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + modx,
												app.mapa[i][j].x_act[orientacion] + modx2,
												app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						// The old piece goes first so the copied color overlays it; the right half
						// keeps the old piece.
						canvas.drawBitmap(app.pieza_g[frame_color-1].GetFrame(frame_pieza, orientacion), src1, dst1, paint_game);
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src0, dst0, paint_game);
						
						Rect src2 = new Rect(modx2,0,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
												app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst2 = new RectF(app.mapa[i][j].x_act[orientacion] + modx2, app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						canvas.drawBitmap(app.pieza_g[frame_eraser - 1].GetFrame(frame_pieza, orientacion), src2, dst2, paint_game);

					}
					else
					if ((i == app.i_pnt) && (j == app.j_pnt)) {
						int modx = (app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth() >> 1);
						int modx2 = (int)(2.0f*(1.0f - app.ox_level) * (float)(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight()));
						Rect src0 = new Rect(0,0,modx,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());	
						
						RectF dst0 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src0, dst0, paint_game);
						
						Rect src1 = new Rect(modx,modx2,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst1 = new RectF(app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion] + modx2,
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						
						Rect src2 = new Rect(modx,0,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),modx2);
						RectF dst2 = new RectF(app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0, orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + modx2);
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src1, dst1, paint_game);

						canvas.drawBitmap(app.pieza_g[frame_eraser - 1].GetFrame(frame_pieza, orientacion), src2, dst2, paint_game);
					}
					else canvas.drawBitmap(app.pieza_g[frame_color-1].GetFrame(frame_pieza, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

					
					if(app.mapa[i][j].booster != 0) 
					{
						// Squash and stretch around the booster center: a state of 1 gives scale
						// 0.86 across and 1.14 down.
						float delta_scale = 0.14f * app.mapa[i][j].GetBState(dt_draw);
						sc_x = 1.0f - delta_scale;
						sc_y = 1.0f + delta_scale;
						// save/restore keeps the scale on the booster only.
						canvas.save();
						canvas.scale(sc_x, sc_y,
							((float)(app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1))),
							((float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1)));
						// paint_game is shared, so alpha must go back to 255 after the booster.
						paint_game.setAlpha(170);
						if(app.mapa[i][j].booster > 0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster - 1, orientacion), 
										(float)app.mapa[i][j].x_act[orientacion], (float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						else {
							// Negative boosters map to especialfig frames: -1 gives frame 0 and -2
							// gives frame 1.
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), 
									(float)app.mapa[i][j].x_act[orientacion], (float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						}
						paint_game.setAlpha(255);
						canvas.restore();

						// Marker lines are drawn only on boosted cells and never on the painted
						// cell. Each is a vertical line hsep tall that ends at the piece's bottom
						// edge.
						if((i != app.i_pnt) || (j != app.j_pnt)) {
							if(app.mapa[i][j].pieza == 1) {
								paint_game.setColor(app.linea_azul_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion]
										+ x1);
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion]
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
								ax = (float)(app.mapa[i][j].x_act[orientacion]
										+ x2);
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						
							if(app.mapa[i][j].pieza == 3) {
								paint_game.setColor(app.linea_verde_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ (app.pieza_g[0].getWidth(orientacion) >> 1));
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion] 
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						
							if(app.mapa[i][j].pieza == 5) {
								paint_game.setColor(app.linea_naranja_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ x3);
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion] 
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
								ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ x4);
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						}

					}

					if(app.mapa[i][j].escudo) {
						
						// The shield offsets are per piece, indexed by pieza - 1.
						canvas.drawBitmap(app.escudo.GetFrame(0,orientacion),
								(float)(app.mapa[i][j].x_act[orientacion] + app.x_escudo[app.mapa[i][j].pieza - 1]),
								(float)(app.mapa[i][j].y_act[orientacion] + app.y_escudo[app.mapa[i][j].pieza - 1]),
								paint_game);
					}

				}
		 }
			
			
}
}
