package dfs.colfix;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Activity that paints the board kept in MyApplication's static fields (mapa, i_pnt, j_pnt,
 * ox_level, color_copiado); this class only reads that state while drawing.
 */
public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	private MyApplication app;
	/**
	 * Index into every per-orientation array used below (x_act, y_act, y_booster, hsep), also
	 * passed to GetFrame to pick the matching frame set.
	 */
	private int orientacion;
	private Paint paint_game;
	/**
	 * Scale applied to booster icons around each icon's own centre; 1 leaves them at natural size.
	 */
	private float sc_x;
	private float sc_y;
	/**
	 * Horizontal offsets inside a cell for the marker lines: x1 and x2 for pieza 1, x3 and x4 for
	 * pieza 5.
	 */
	private int x1;
	private int x2;
	private int x3;
	private int x4;

	/**
	 * Draws the 6 x 12 grid, i outer and j inner, so a later cell overdraws an earlier one where
	 * they overlap. Per cell the order is piece, booster, marker lines, shield. Cells with pieza 0
	 * draw nothing.
	 */
	private void PintaMapaPintando(Canvas canvas)
	{
		// PRIMERO PIEZAS
		for (int i=0 ;i<6; i++)
			for (int j=0 ;j<12; j++)
			{
				int piece = MyApplication.mapa[i][j].pieza;

				// Single-digit codes always use frame 0.
				int frame = 0;

				// Piezas > 10 codifican el frame en las decenas
				if (piece > 10)
				{
					// Worked example: pieza 34 gives tens 3, frame 6, and piece (34 - 30) - 1 = 3.
					piece = piece/10;
					frame = piece*2;
					piece = (MyApplication.mapa[i][j].pieza - piece*10) -1;
				}
				else
				{ 
					// Turns the 1-based code into an index into pieza_g. Pieza 0 yields -1 here,
					// but the check below skips empty cells, so it is never used.
					piece--;
				}

				if (MyApplication.mapa[i][j].pieza > 0) // Si existe la pieza
				{
					// First half of the colour change: the copied colour fills the left half from
					// the top, reaching height*ox_level*2. With height 40 and ox_level 0.25 the
					// top 20 px are copied. At 0.5 the whole left half is copied. Every rectangle
					// is sized from the copied colour's frame 0, so it must match the piece
					// frame's size.
					if (i == MyApplication.i_pnt && j == MyApplication.j_pnt && MyApplication.ox_level <= 0.5)
					{
						// Mitad izquierda inferior de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
								new Rect(0, 
								         (int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2), 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion] +(int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2), 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ), paint_game);

						// Mitad izquierda superior con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion),
								new Rect(0, 0, 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1,
										 (int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2)
								        ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2)
                                ),
                                paint_game);

						// Mitad derecha de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
								new Rect(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1,
								         0, 
										  app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(), 
										  app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										  ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);
					}
					else if(i == MyApplication.i_pnt && j == MyApplication.j_pnt)
					{
						// Mitad izquierda con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion), 
								new Rect(0, 0, app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);

						// Mitad derecha inferior con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion), 
								new Rect(	app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 
								            (int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()),
										 	 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(), 
										     app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										),
                                new RectF(
                                MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
    						    MyApplication.mapa[i][j].y_act[orientacion] +(int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()), 
    							MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
    							MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);

						// Mitad derecha superior de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion), 
								new Rect(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 0, 
									     app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(),
									     (int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
									     ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
								MyApplication.mapa[i][j].y_act[orientacion] +(int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);
					}
					else
					{
						// Cells that are not being painted are drawn whole at their grid position.
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
                                MyApplication.mapa[i][j].x_act[orientacion],
                                MyApplication.mapa[i][j].y_act[orientacion],
                                paint_game);
					}

					//Proceso de los boosters
					if(MyApplication.mapa[i][j].booster != 0)
					{
						// The scale only applies until the restore below, so the shield and later
						// cells are drawn unscaled.
						canvas.save();
						canvas.scale(sc_x, sc_y,
								MyApplication.mapa[i][j].x_act[orientacion] 	+ (app.boosterfig.getWidth(orientacion) >> 1),
								MyApplication.mapa[i][j].y_act[orientacion] 	+ MyApplication.y_booster[orientacion] + 
								(app.boosterfig.getHeight(orientacion)>> 1));

						// Paint is shared by every draw, so the alpha must go back to 255
						// afterwards or all later bitmaps turn translucent.
						paint_game.setAlpha(170);
						// Positive codes select boosterfig frame booster-1. Negative ones select
						// especialfig frame -(booster+1), so -1 maps to 0 and -2 maps to 1.
						if(MyApplication.mapa[i][j].booster >0) 
							canvas.drawBitmap(app.boosterfig.GetFrame(MyApplication.mapa[i][j].booster-1, orientacion),
									MyApplication.mapa[i][j].x_act[orientacion], 
									MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_booster[orientacion],
									paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(MyApplication.mapa[i][j].booster+1), orientacion),
									MyApplication.mapa[i][j].x_act[orientacion], 
									MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_booster[orientacion],
									paint_game);
						paint_game.setAlpha(255);
						canvas.restore();


						// Marker lines are drawn under every booster cell except the one being
						// painted.
						if(i == MyApplication.i_pnt && j == MyApplication.j_pnt) ;
						else
						{

							// Compares the raw pieza, so encoded values above 10 never get marker
							// lines. The lines run from hsep above the cell bottom down to the
							// bottom, using pieza_g[0]'s height.
							if(MyApplication.mapa[i][j].pieza==1)//BOOSTER BORRADO azul
							{
								paint_game.setColor(MyApplication.linea_azul_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x1, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x1, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);

								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x2, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x2,
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);
							}

							// Single line centred on the cell width.
							if(MyApplication.mapa[i][j].pieza==3)// BOOSTER BORRADO LINEA VERDE
							{
								paint_game.setColor(MyApplication.linea_verde_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1), 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1), 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion), 
										paint_game);
							}

							if(MyApplication.mapa[i][j].pieza==5)//BOOSTER BORRADO NARANJA 
							{
								paint_game.setColor(MyApplication.linea_naranja_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x3, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x3, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);

								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x4, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x4 , 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);
							}
						}
					}

					// Escudo, ultimo el escudo
					if(MyApplication.mapa[i][j].escudo == true) 
					{
						// Offsets are indexed by the raw pieza minus one, not the decoded piece,
						// so x_escudo and y_escudo need an entry for every pieza value that can
						// carry a shield.
						canvas.drawBitmap(
								app.escudo.GetFrame(0, orientacion),
								MyApplication.mapa[i][j].x_act[orientacion] + MyApplication.x_escudo[MyApplication.mapa[i][j].pieza-1],
								MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_escudo[MyApplication.mapa[i][j].pieza-1], paint_game);
					}
				}
			}
	}

}
