package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;

public class Juego 
	extends 
		Activity
	implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	// paint_game: la paintbrush usada para todos los dibujos excepto los spots laser;
	// paint_laser: la paintbrush usada para los spots laser (para tener distintos colores)
	private Paint paint_game, paint_laser;
	private Bitmap spot_laser;
	
	// Application Data (contains references to application objects & views)
	private MyApplication app;
	private float dt_draw;
	
	// teleportadas y lanzadas
	private List<Magnet> imanes;
	private float y_laser_mag;
	
	// renderizado de los graficos
	private float sc_x, sc_y;
	private int orientacion;
	
	// dibujado de las líneas azul y especiales
	private int x1, x2, x3, x4;

	/**
	 * Draws the board one row j at a time, from 0 to 11. Later draws cover earlier ones, so each
	 * row overlaps the row before it. Within a row, pieces being teleported into it are drawn
	 * first, then the 6 map cells, then the magnet trail, so the cells cover teleported pieces.
	 */
	private void PintaMapaMagnetizando(Canvas c){
		// Bounds are fixed, so app.mapa must be at least [6][12] and destino only matters from 0
		// to 11.
		for (int j=0; j<12; j++){
			int k=-1;
			for (int i=0; i<imanes.size(); i++){
				if (imanes.get(i).destino==j){
					int fr=imanes.get(i).teleportada.frame_pieza;
					int tp=imanes.get(i).teleportada.pieza;
					// Zero or less means no piece; tp-1 indexes pieza_g, so pieza 1 uses
					// pieza_g[0].
					if (imanes.get(i).teleportada.pieza>0){
						c.drawBitmap(app.pieza_g[(tp-1)].GetFrame(fr, orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion], paint_game);
						
						// repinta el booster
						if (imanes.get(i).teleportada.booster!=0){
							// escala el booster según su estado
							float factor=0.14f*imanes.get(i).teleportada.GetBState(dt_draw);
							// Squash and stretch by the same factor. A state of 0.5 gives factor
							// 0.07, sc_x 0.93 and sc_y 1.07.
							sc_x=1f-factor;
							sc_y=1f+factor;
							// The scale pivots on the booster's centre, and restore() undoes it
							// before the lines, so the lines are never scaled.
							c.save();
							c.scale(sc_x, sc_y, imanes.get(i).teleportada.x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
				
							// paint_game is shared by every draw, so the alpha must go back to 255
							// before anything else uses it.
							paint_game.setAlpha(170);
							// A positive booster picks boosterfig frame booster-1; a negative one
							// picks especialfig frame -(booster+1), so -1 gives frame 0 and -3
							// gives frame 2.
							if (imanes.get(i).teleportada.booster>0)
								c.drawBitmap(app.boosterfig.GetFrame(imanes.get(i).teleportada.booster-1, orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
							else
								c.drawBitmap(app.especialfig.GetFrame(-(imanes.get(i).teleportada.booster+1), orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
							paint_game.setAlpha(255);
							c.restore();

							// pieza azul: repinta las lineas que delimitan el tamaño de su área de influencia
							if (imanes.get(i).teleportada.pieza==1){
								paint_game.setColor(MyApplication.linea_azul_color);
								// Vertical lines hsep tall, ending at the bottom edge of the
								// piece. Every piece type uses pieza_g[0]'s height.
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x1, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x1, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x2, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x2, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
							// repinta la línea de la pieza verde
							if (imanes.get(i).teleportada.pieza==3){
								paint_game.setColor(MyApplication.linea_verde_color);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
							// repinta las lineas de la pieza especial (naranja)
							if (imanes.get(i).teleportada.pieza==5){
								paint_game.setColor(MyApplication.linea_naranja_color);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x3, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x3, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x4, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x4, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
						}
	
						// repintamos las bases protegidas por el escudo
						if (imanes.get(i).teleportada.escudo)
							c.drawBitmap(app.escudo.GetFrame(0, orientacion), imanes.get(i).teleportada.x_act[orientacion]+MyApplication.x_escudo[imanes.get(i).teleportada.pieza-1], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_escudo[imanes.get(i).teleportada.pieza-1], paint_game);
					}
					// k keeps the last magnet in the list whose destino is this row; only its veli
					// sets the trail offset.
					k=i;
				}
			}
			// dibuja las piezas y el resto 
			for (int i=0; i<6; i++){
				int fr=app.mapa[i][j].frame_pieza;
				int tp=app.mapa[i][j].pieza;
				if (app.mapa[i][j].pieza>0){
					
					// repinta las piezas
					c.drawBitmap(app.pieza_g[(tp-1)].GetFrame(fr, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
		
					// repinta el booster
					if (app.mapa[i][j].booster!=0){
						// escala el booster según su estado
						float factor=0.14f*app.mapa[i][j].GetBState(dt_draw);
						sc_x=1f-factor;
						sc_y=1f+factor;
						c.save();
						c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
				
						// Same alpha rule as the teleported pieces: reset to 255 right after the
						// booster.
						paint_game.setAlpha(170);
						if (app.mapa[i][j].booster>0)
							c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						else
							c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						paint_game.setAlpha(255);
						c.restore();
						
						// pieza azul: repinta las lineas que delimitan el tamaño de su área de influencia
						if (app.mapa[i][j].pieza==1){
							paint_game.setColor(MyApplication.linea_azul_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
	
						// repinta la línea de la pieza verde
						if (app.mapa[i][j].pieza==3){
							paint_game.setColor(MyApplication.linea_verde_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
	
						// repinta las lineas de la pieza especial (naranja)
						if (app.mapa[i][j].pieza==5){
							paint_game.setColor(MyApplication.linea_naranja_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}
	
					// repintamos las bases protegidas por el escudo
					if (app.mapa[i][j].escudo)
						c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[app.mapa[i][j].pieza-1], paint_game);
							
					// repinta los spot laser
					if (app.laser_on){
						for (int n=0; n<imanes.size(); n++){
							// pinta los spot laser de las columnas del iman (origen y la anterior)
							if (app.ind_bases[i]==(imanes.get(n).origen-1) || app.ind_bases[i]==imanes.get(n).origen){
								// A negative base index has no map cell. The spot then goes on row
								// 1 of the ascensor, or at the screen origin shifted i base widths
								// at y_laser_mag.
								if (app.ind_bases[i]>=0)
									c.drawBitmap(spot_laser, app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion], paint_laser);
								else{
									if (app.ascensor)
										c.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
									else
										c.drawBitmap(spot_laser, app.x_pantalla[orientacion]+(app.base_fig.get(0).getWidth()*i), y_laser_mag,	paint_laser);
								}
							}
						}
					}
				}
	
			}
	
			// repinta el path de los imanes modo tracer
			if (k>-1){						
				// The translations pile up inside the loop; restore() drops them so later rows
				// draw at their own positions.
				c.save();

				float veli=imanes.get(k).veli;
				// With veli 0.5, a row offset of 100 and a piece width of 40, x_trail is 50-80 =
				// -30. The trail starts two piece widths before the scaled offset.
				float x_trail=veli*(app.mapa[0][j].x_act[orientacion]-app.x_pantalla[orientacion])-(app.pieza_g[0].getWidth(orientacion)<<1);
				c.translate(x_trail, app.mapa[0][j].y_act[orientacion]);
				paint_game.setStyle(Paint.Style.STROKE);
				// Ten copies, each shifted one piece width, span more than the 6 columns.
				for (int i=0; i<10; i++){
					// A wide, faint magenta pass under a narrow white one.
					paint_game.setStrokeWidth(4.0f);
					paint_game.setColor(Color.MAGENTA);
					paint_game.setAlpha(68);
					c.drawPath(app.path_magnet, paint_game);
					paint_game.setStrokeWidth(2.0f);
					paint_game.setColor(Color.WHITE);
					paint_game.setAlpha(78);
					c.drawPath(app.path_magnet, paint_game);
					c.translate(app.pieza_g[0].getWidth(orientacion), 0);
				}
				// Put back full alpha and FILL style, which the piece and booster bitmaps that
				// follow expect.
				paint_game.setAlpha(255);
				paint_game.setStyle(Paint.Style.FILL);
				c.restore();

			}
			
		}

	}

}
