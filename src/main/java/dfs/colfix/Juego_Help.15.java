package dfs.colfix;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{
    private MyApplication app;
	private int orientacion;
	
	private float sc_x, sc_y;

	//Paints
	private Paint paint_game;
	
	//Lineas animacion especiales
	private int x1;
	private int x2;
	private int x3;
	private int x4;
	

	/**
	 * Draws the 6x12 board (i over 6 rows, j over 12 columns) while the piece at (i_pal0, j_pal0)
	 * moves and swaps with (i_pal1, j_pal1). ox_level sets the phase: under 0.33 the piece grows,
	 * from 0.33 to 0.66 it stays enlarged on top of everything, above 0.66 it shrinks back, and
	 * above 0.99 it is drawn at normal size.
	 */
	private void PintaMapaPalMoviendo(Canvas canvas)
	{
		int i,j;
		int patron;
		int j_drawbac=-1;
		// Scale of the moving piece. It stays 1 when ox_level is above 0.99.
		float factor=1;
		
		//Columna tras la que se dibuja la pieza que se mueve, y su escala
		if (app.ox_level<0.33f){
			j_drawbac=app.j_pal0;
			factor=1+app.ox_level ;
		}
		else{
			if (app.ox_level>0.99f){
				j_drawbac=app.j_pal1;
			}
			else factor=1.33f;
			if (app.ox_level > 0.66f && app.ox_level <= 0.99f) {
				// Shrinks linearly from 1.33 at 0.66 to about 1.0 at 0.99, so the size matches the
				// later phase without a jump.
				factor=1.33f-(app.ox_level-0.66f);
				j_drawbac=app.j_pal1;
			}

		}

		
		
		// Columns are the outer loop, so later columns paint over earlier ones. Drawing the moving
		// piece right after column j_drawbac sets how much of the board covers it.
		for (j=0; j<12; j++)
		{
			for (i=0; i<6; i++)
			{
				patron = app.mapa[i][j].pieza;
				
				// The origin cell draws nothing here while ox_level is 0.66 or less. Its piece is
				// drawn scaled after column j_drawbac or after the loop.
				if (i==app.i_pal0 && j==app.j_pal0) 
						{
							if (app.ox_level> 0.66f)
							{

							// Past 0.66 the destination piece is drawn during the origin cell's
							// turn, at the destination's x_act/y_act. The destination cell skips
							// itself below, so the piece is not drawn twice.
							patron = app.mapa[app.i_pal1][app.j_pal1].pieza;
							int real_patron,n_frame=0; 
							
							//Piezas >10: las decenas dan el frame y las unidades la figura
							if (patron>10) {
								n_frame=patron/10;
								real_patron=patron-(n_frame*10+1);
							}
							else real_patron=patron-1;
							
							// Zero means an empty cell. The real_patron of -1 is never used
							// because of this check.
							if (patron>0) 
							{
								//Dibujamos la pieza
								canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion], paint_game);
								
								
								if (app.mapa[app.i_pal1][app.j_pal1].booster != 0)
								{
									canvas.save();
									// Scales the booster by sc_x/sc_y around its own centre. The
									// save/restore pair keeps that scale off the piece and the
									// lines.
									canvas.scale(sc_x,sc_y, app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
									//Dibujamos el booster
									paint_game.setAlpha(170);
									// A positive booster selects boosterfig frame booster-1. A
									// negative one selects especialfig frame -(booster+1), so -1
									// gives frame 0 and -3 gives frame 2.
									if (app.mapa[app.i_pal1][app.j_pal1].booster > 0)
									{
										canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal1][app.j_pal1].booster-1,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion], paint_game);
									}
									else
									{
										canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal1][app.j_pal1].booster+1),orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion], paint_game);
									}
									// paint_game is shared by every draw, so alpha must go back to
									// 255 or later pieces would be translucent.
									paint_game.setAlpha(255);
									canvas.restore();

									// The lines are drawn after restore, so sc_x/sc_y do not scale
									// them. They compare the raw pieza, not real_patron, so an
									// encoded value such as 21 gets no lines. Each line is
									// vertical and spans the bottom hsep pixels of the cell.
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==1)
									{
										paint_game.setColor(app.linea_azul_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x1, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x1, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x2, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x2, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==3)
									{
										paint_game.setColor(app.linea_verde_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==5)
									{
										paint_game.setColor(app.linea_naranja_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x3, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x3, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x4, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x4, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
								}

								
								if (app.mapa[app.i_pal1][app.j_pal1].escudo)
								{
									// x_escudo and y_escudo are indexed by raw pieza-1, so they
									// must have an entry for every pieza value that can carry a
									// shield.
									canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal1][app.j_pal1].pieza-1], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal1][app.j_pal1].pieza-1], paint_game);
								}
							}
							}

						}
				else
				{
					
					int real_patron,n_frame=0; 
					
					//Piezas >10: las decenas dan el frame y las unidades la figura
					if (patron>10) {
						n_frame=patron/10;
						real_patron=patron-(n_frame*10+1);
					}
					else real_patron=patron-1;
				 
					
					// Past 0.66 this cell was already drawn during the origin cell's turn.
					if (i==app.i_pal1 && j==app.j_pal1 && (app.ox_level> 0.66f))
					{
						//La pieza de destino se dibuja en la posicion de origen
					}
					else
					{
						if (patron>0)
						{
							//Dibujamos la pieza
							canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
							
							// Same booster, line and shield drawing as for the moving piece, here
							// at the cell's own position.
							if (app.mapa[i][j].booster != 0)
							{
								canvas.save();
								canvas.scale(sc_x,sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
								//Dibujamos el booster
								paint_game.setAlpha(170);
								// Dibuja el booster, si es positivo, es un booster, si no, es un especial 
								if (app.mapa[i][j].booster > 0)
								{
									canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
								}
								else
								{
									canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
								}
								paint_game.setAlpha(255);
								canvas.restore();

								if (app.mapa[i][j].pieza==1)
								{
									paint_game.setColor(app.linea_azul_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);

								}
								if (app.mapa[i][j].pieza==3)
								{
									paint_game.setColor(app.linea_verde_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								}
								if (app.mapa[i][j].pieza==5)
								{
									paint_game.setColor(app.linea_naranja_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								}
							}
						
							if (app.mapa[i][j].escudo)
							{
								canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
							}
						}
					}
				}
			}
			// The origin piece is drawn here, after all rows of column j_drawbac, so it sits above
			// this column and the earlier ones and below the later ones.
			if (j==j_drawbac)
			{
				patron = app.mapa[app.i_pal0][app.j_pal0].pieza;

				
				int real_patron,n_frame=0; 
				
				//Piezas >10: las decenas dan el frame y las unidades la figura
				if (patron>10) {
					n_frame=patron/10;
					real_patron=patron-(n_frame*10+1);
				}
				else real_patron=patron-1;
			 
		
				
				if (patron>0)
				{
					canvas.save();
					// Scales around a point half a wsep to the right and 1.5 hsep above the cell's
					// top-left corner, so the piece grows up and out from there rather than from
					// its corner.
					canvas.scale(factor, factor, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.wsep[orientacion]/2.0f, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]-(app.hsep[orientacion]*1.5f));
					//Dibujamos la pieza
					canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion], paint_game);


					// This save nests inside the factor scale, so the booster gets both scales.
					// Its lines and the shield are drawn after the inner restore and scale only by
					// factor, growing with the piece.
					if (app.mapa[app.i_pal0][app.j_pal0].booster != 0)
					{
						canvas.save();
						canvas.scale(sc_x,sc_y, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
						//Dibujamos el booster
						paint_game.setAlpha(170);
						if (app.mapa[app.i_pal0][app.j_pal0].booster > 0)
						{
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal0][app.j_pal0].booster-1,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
						}
						else
						{
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal0][app.j_pal0].booster+1),orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
						}
						paint_game.setAlpha(255);
						canvas.restore();

						if (app.mapa[app.i_pal0][app.j_pal0].pieza==1)
						{
							paint_game.setColor(app.linea_azul_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if (app.mapa[app.i_pal0][app.j_pal0].pieza==3)
						{
							paint_game.setColor(app.linea_verde_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if (app.mapa[app.i_pal0][app.j_pal0].pieza==5)
						{
							paint_game.setColor(app.linea_naranja_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}

					if (app.mapa[app.i_pal0][app.j_pal0].escudo)
					{
						canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], paint_game);
					}
				}

				
				canvas.restore();
				
			}
				
		}
		
		// Only the middle phase (ox_level from 0.33 to 0.66) reaches here, and the piece is drawn
		// over the entire board.
		if (j_drawbac==-1)
		{

			patron = app.mapa[app.i_pal0][app.j_pal0].pieza;

			int real_patron,n_frame=0; 
			
			//Piezas >10: las decenas dan el frame y las unidades la figura
			if (patron>10) {
				n_frame=patron/10;
				real_patron=patron-(n_frame*10+1);
			}
			else real_patron=patron-1;


			
			if (patron>0)
			{
				canvas.save();
				// Same pivot as the in-loop drawing, so the piece does not shift when it moves
				// between the two drawing paths.
				canvas.scale(factor, factor, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.wsep[orientacion]/2.0f, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]-(app.hsep[orientacion]*1.5f));
				//Dibujamos la pieza
				canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion], paint_game);


				if (app.mapa[app.i_pal0][app.j_pal0].booster != 0)
				{
					canvas.save();
					canvas.scale(sc_x,sc_y, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
					//Dibujamos el booster
					paint_game.setAlpha(170);
					if (app.mapa[app.i_pal0][app.j_pal0].booster > 0)
					{
						canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal0][app.j_pal0].booster-1,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
					}
					else
					{
						canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal0][app.j_pal0].booster+1),orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
					}
					paint_game.setAlpha(255);
					canvas.restore();

					if (app.mapa[app.i_pal0][app.j_pal0].pieza==1)
					{
						paint_game.setColor(app.linea_azul_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
					if (app.mapa[app.i_pal0][app.j_pal0].pieza==3)
					{
						paint_game.setColor(app.linea_verde_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
					if (app.mapa[app.i_pal0][app.j_pal0].pieza==5)
					{
						paint_game.setColor(app.linea_naranja_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
				}

				if (app.mapa[app.i_pal0][app.j_pal0].escudo)
				{
					canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], paint_game);
				}
			}
			
	canvas.restore();

		}

			}

}
