package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{
	//declare one main object from MyApplication
	private MyApplication app;
	private int orientacion;
	private int x1;
	private int x2;
	private int x3;
	private int x4;
	private  Bitmap spot_laser;
	private List<Magnet> imanes = new LinkedList<Magnet>();
	private Paint paint_game;
	private Paint paint_laser;
	private float sc_x;
	private float sc_y;
	
	
	private void PintaMapaMagnetizando(Canvas g){

		int idx;
		
		// Columns 0 to 11. Pieces teleported by magnets into the column are drawn first, so the
		// six map cells of that column paint over them.
		for (int j = 0; j < 12; j++) {
			idx = -1;
			for (int i = 0; i < imanes.size(); i++) {
				if (imanes.get(i).destino == j) {
					int im = imanes.get(i).teleportada.pieza;
					int i2 = 0;
					// Codes above 10 carry a frame group in the tens digit. For example, 23 gives
					// frame 4 (2 shifted left once) and image index 23 - 21 = 2. Codes 1 to 10 map
					// to index code - 1, and codes of 0 or below are not drawn.
					if (im > 10) {
						im /= 10;
						i2 = im << 1;
						im = imanes.get(i).teleportada.pieza - (10 * im + 1);
					} else {
						im--;
					}
					if (imanes.get(i).teleportada.pieza > 0) {
						g.drawBitmap(app.pieza_g[im].GetFrame(i2, orientacion), 
								imanes.get(i).teleportada.x_act[orientacion],
								imanes.get(i).teleportada.y_act[orientacion], 
								paint_game);
						if (imanes.get(i).teleportada.booster != 0) {
							// Only the booster figure is scaled, around its own centre, and
							// restore undoes it before the next bitmap.
							g.save();
							g.scale(sc_x, sc_y, imanes.get(i).teleportada.x_act[orientacion]+ (app.boosterfig.getWidth(orientacion) >> 1), 
									imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion]+ (app.boosterfig.getHeight(orientacion) >> 1));
							paint_game.setAlpha(170);
							if (imanes.get(i).teleportada.booster > 0) {
								g.drawBitmap(app.boosterfig.GetFrame(imanes.get(i).teleportada.booster-1, orientacion),
										imanes.get(i).teleportada.x_act[orientacion],
										imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion],
										paint_game);
							} else {
								// Negative booster values pick special figures: -1 gives frame 0
								// and -3 gives frame 2.
								g.drawBitmap(app.especialfig.GetFrame(-(imanes.get(i).teleportada.booster + 1), orientacion),
										imanes.get(i).teleportada.x_act[orientacion],
										imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion],
										paint_game);
							}
							// paint_game is shared, so alpha goes back to opaque before the guide
							// lines and later pieces use it.
							paint_game.setAlpha(255);
							g.restore();
							// Guide lines for pieces 1, 3 and 5 appear only when a booster is
							// present. Each line is hsep tall and ends at the bottom edge of the
							// piece.
							if (imanes.get(i).teleportada.pieza == 1) {
								paint_game.setColor(MyApplication.linea_azul_color);
								int ayer=imanes.get(i).teleportada.x_act[orientacion] + x1;
								int anter=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
										paint_game);
								ayer=imanes.get(i).teleportada.x_act[orientacion] + x2;
								g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
										paint_game);
							}
							if (imanes.get(i).teleportada.pieza == 3) {
								paint_game.setColor(MyApplication.linea_verde_color);
								int ayer=imanes.get(i).teleportada.x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1);
								int anter=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
										paint_game);
							}
							if (imanes.get(i).teleportada.pieza == 5) {
								paint_game.setColor(MyApplication.linea_naranja_color);
								int ayer=imanes.get(i).teleportada.x_act[orientacion] + x3;
								int anter=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
										paint_game);
								ayer=imanes.get(i).teleportada.x_act[orientacion] + x4;
								g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
										paint_game);
							}						
						}
						if (imanes.get(i).teleportada.escudo == true) {
							// Shield offsets are indexed by the raw piece code minus one.
							g.drawBitmap(app.escudo.GetFrame(0, orientacion),
									imanes.get(i).teleportada.x_act[orientacion]+ MyApplication.x_escudo[imanes.get(i).teleportada.pieza-1],
									imanes.get(i).teleportada.y_act[orientacion]+ MyApplication.y_escudo[imanes.get(i).teleportada.pieza-1],
									paint_game);
						}					}
					// The last magnet whose destino is this column is kept, and its veli positions
					// the field drawn below.
					idx = i;
				}
			}
			for (int i = 0; i < 6; i++) {
				int im = MyApplication.mapa[i][j].pieza;
				int i2 = 0;
				if (im > 10) {
					im /= 10;
					i2 = im << 1;
					im = MyApplication.mapa[i][j].pieza - (10 * im + 1);
				} else {
					im--;
				}
				if (MyApplication.mapa[i][j].pieza > 0) {
					g.drawBitmap(app.pieza_g[im].GetFrame(i2, orientacion), MyApplication.mapa[i][j].x_act[orientacion], MyApplication.mapa[i][j].y_act[orientacion], 
							paint_game);
					if (MyApplication.mapa[i][j].booster != 0) {
						g.save();
						g.scale(sc_x, sc_y, MyApplication.mapa[i][j].x_act[orientacion]
								+ (app.boosterfig.getWidth(orientacion) >> 1), MyApplication.mapa[i][j].y_act[orientacion]
										+ MyApplication.y_booster[orientacion]
												+ (app.boosterfig.getHeight(orientacion) >> 1));
						paint_game.setAlpha(170);
						if (MyApplication.mapa[i][j].booster > 0) {
							g.drawBitmap(app.boosterfig.GetFrame(MyApplication.mapa[i][j].booster-1, orientacion),
									MyApplication.mapa[i][j].x_act[orientacion],
									MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						} else {
							g.drawBitmap(app.especialfig.GetFrame(-(MyApplication.mapa[i][j].booster + 1), orientacion),
									MyApplication.mapa[i][j].x_act[orientacion],
									MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);						}
						
						paint_game.setAlpha(255);
						g.restore();
						if (MyApplication.mapa[i][j].pieza == 1) {
							paint_game.setColor(MyApplication.linea_azul_color);
							int ayer=MyApplication.mapa[i][j].x_act[orientacion] + x1;
							int anter=MyApplication.mapa[i][j].y_act[orientacion]  + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
									paint_game);
							ayer=MyApplication.mapa[i][j].x_act[orientacion] + x2;
							g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
									paint_game);
						}
						if (MyApplication.mapa[i][j].pieza == 3) {
							paint_game.setColor(MyApplication.linea_verde_color);
							int ayer=MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1);
							int anter=MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
									paint_game);
						}
						if (MyApplication.mapa[i][j].pieza == 5) {
							paint_game.setColor(MyApplication.linea_naranja_color);
							int ayer=MyApplication.mapa[i][j].x_act[orientacion] + x3;
							int anter=MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
									paint_game);
							ayer=MyApplication.mapa[i][j].x_act[orientacion] + x4;
							g.drawLine(ayer, anter -MyApplication.hsep[orientacion], ayer, anter ,
									paint_game);
						}						
					}
					if (MyApplication.mapa[i][j].escudo == true) {
						g.drawBitmap(app.escudo.GetFrame(0, orientacion), MyApplication.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[MyApplication.mapa[i][j].pieza-1],
								MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[MyApplication.mapa[i][j].pieza-1], paint_game);
					}
					if (MyApplication.laser_on == true) {
						for (int k=0;k<imanes.size();k++) {
							// A spot is drawn for every magnet whose origen equals the base index
							// or the base index plus one, so several matching magnets redraw the
							// same spot.
							if ((MyApplication.ind_bases[i] == imanes.get(k).origen-1) || (MyApplication.ind_bases[i] == imanes.get(k).origen))
							{
								if (MyApplication.ind_bases[i] >= 0) {
									g.drawBitmap(spot_laser,
											MyApplication.mapa[i][MyApplication.ind_bases[i]].x_act[orientacion],
											MyApplication.mapa[i][MyApplication.ind_bases[i]].y_act[orientacion],
											paint_laser);
								} else {
									// A negative base index has no map cell. The spot goes on the
									// elevator when ascensor is on, otherwise above the base
									// position derived from the screen origin and column width.
									if (MyApplication.ascensor == true) {
										g.drawBitmap(spot_laser,
												MyApplication.p_ascensor[i][1].x_act[orientacion],
												MyApplication.p_ascensor[i][1].y_act[orientacion],
												paint_laser);
									} else {
										g.drawBitmap(spot_laser,
												MyApplication.x_pantalla[orientacion] + i * MyApplication.base_fig.get(0).getWidth(),
												MyApplication.p_b[orientacion] - (app.pieza_g[0].getHeight(orientacion) + (4 * app.palo[0].getHeight(orientacion) / 5)),
												paint_laser);
									}
								}
							}
						}
					}

				}
			}
			// magnet field drawn over the row of the last magnet aimed at this column
			if (idx > -1) {
				// The column's offset from the screen origin is scaled by veli, and the field
				// starts two piece widths to the left of that.
				float left = imanes.get(idx).veli * (MyApplication.mapa[0][j].x_act[orientacion] - MyApplication.x_pantalla[orientacion]) - (app.pieza_g[0].getWidth(orientacion) << 1);
				float top = MyApplication.mapa[0][j].y_act[orientacion];
				g.save();
				g.translate(left, top);
				paint_game.setStyle(Paint.Style.STROKE);
				// Ten copies of the path are drawn, each shifted one piece width right: a thick
				// faint magenta stroke with a thin white one over it.
				for (int k = 0; k < 10; k++) {
					paint_game.setStrokeWidth(4f);
					// setColor also sets alpha from the colour, so setAlpha has to follow it on
					// every pass.
					paint_game.setColor(0xFFFF00FF);
					paint_game.setAlpha(68);
					g.drawPath(MyApplication.path_magnet, paint_game);
					paint_game.setStrokeWidth(2f);
					paint_game.setColor(0xFFFFFFFF);
					paint_game.setAlpha(78);
					g.drawPath(MyApplication.path_magnet, paint_game);
					g.translate(app.pieza_g[0].getWidth(orientacion), 0);
				}
				// The shared paint returns to fill and opaque so later drawing is unaffected.
				paint_game.setAlpha(255);
				paint_game.setStyle(Paint.Style.FILL);
				g.restore();
			}
		}

	}



}
