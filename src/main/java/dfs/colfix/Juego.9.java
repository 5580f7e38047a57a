package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;
import java.util.Random;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	
	private List<Integer> i_exp;
	private List<Integer> j_exp;
	
	private List<Magnet> imanes;
	
	private Random RandGame;
	private MyApplication app;
	
	private int orientacion;
	

  	/**
  	 * Breaks every piece in the 3x3 block around each explosion centre, clipped to the 6x12 board.
  	 * Overlapping blocks don't break a cell twice, because a broken cell's pieza becomes 0 and
  	 * fails the pieza > 0 test.
  	 */
  	private void MetePiezasRotasExplosion() {
  		
		int pieza, frame_pieza;

		// Si hay piezas para romper lo hacemos
		// Pongo cada pieza a cero y meto los datos en una estructura piezaRota
		for (int a = 0; a < i_exp.size(); a++) {

			// Barrido de las casillas vecinas de cada explosion
			for (int sep_j = -1; sep_j <= 1; sep_j++) {
				for (int sep_i = -1; sep_i <= 1; sep_i++) {
					// i_exp and j_exp are parallel lists: entry a of each gives one explosion
					// centre, so they must stay the same length.
					int anchura = i_exp.get(a) + sep_i; // Separacion eje X
					int profundidad = j_exp.get(a) + sep_j;// Separacion eje Y
					// Si la pieza es positiva y no esta reservada, meto la pieza
					if (anchura > -1 && profundidad > -1 && anchura < 6 && profundidad < 12
							&& app.mapa[anchura][profundidad].pieza > 0 && !contiene(anchura, profundidad)) { // Si tiene
																										// pieza
						pieza = app.mapa[anchura][profundidad].pieza; // Guardo la variable pieza
						// Pieza and frame must be read before the cell is zeroed. The broken
						// piece's id packs both as pieza + 5 * frame_pieza, e.g. pieza 3, frame 2
						// gives 13.
						frame_pieza = app.mapa[anchura][profundidad].frame_pieza; // Frame de la pieza

						app.mapa[anchura][profundidad].escudo = false;
						app.mapa[anchura][profundidad].pieza = 0; // Pongo la pieza rota a cero
						app.mapa[anchura][profundidad].frame_pieza = 0; // Pongo el frame de la pieza rota a cero
						app.listaPiezasRotas.add(new PiezaRota(app.mapa[anchura][profundidad].x_act[orientacion],
								app.mapa[anchura][profundidad].y_act[orientacion],
								app.pieza_g[pieza - 1].GetFrame(frame_pieza,orientacion), (pieza + 5 * frame_pieza))); // Metemos
																								// los
																								// datos
																								// en
																								// la
																								// lista
																								// de
																								// piezasRotas
						
						// Sumo uno al numero de piezas rotas
						app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
						app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
						app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
						
						// Plays one of the first two break sounds at a random rate between 0.9 and
						// 1.1.
						app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0, (float)(0.9+RandGame.nextFloat()*0.2));
					}
				}
			}
		}
  	}
 
  	/**
  	 * For each magnet, slides row origen one cell (wsep) sideways in both orientations, and builds
  	 * a copy of the piece pushed off the edge.
  	 */
  	private void ActivaMagnets () {
  		for (int k = 0; k < imanes.size(); k++) {
  			int ii, jj;
  			int origen = imanes.get(k).origen;
  			int destino = imanes.get(k).destino;
  			
  			// Tenemos que guardar los datos de las piezas que se teletransportan
  			
  			// Desplazamiento de las piezas
 			float signo;
 			
 			
 			if (imanes.get(k).sentido == 0) {
 				// Moving right pushes column 5 off the row; moving left pushes column 0.
 				jj = 5;
 				for (ii = 0; ii < 6; ii++) {
 					app.mapa[ii][origen].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[0], app.mapa[ii][origen].y_act[0], 0, 0, app.vel_lat[0] / 10, 0, (int) (app.mapa[ii][origen].x_act[0] + app.wsep[0]), 0, 0);
 					app.mapa[ii][origen].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[1], app.mapa[ii][origen].y_act[1], 0, 0, app.vel_lat[1] / 10, 0, (int) (app.mapa[ii][origen].x_act[1] + app.wsep[1]), 0, 0);
 					
 				}
 			} else {
 				jj = 0;
 				for (ii = 0; ii < 6; ii++) {
 					app.mapa[ii][origen].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[0], app.mapa[ii][origen].y_act[0], 0, 0, -app.vel_lat[0] / 10, 0, (int) (app.mapa[ii][origen].x_act[0] - app.wsep[0]), 0, 0);
 					app.mapa[ii][origen].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[1], app.mapa[ii][origen].y_act[1], 0, 0, -app.vel_lat[1] / 10, 0, (int) (app.mapa[ii][origen].x_act[1] - app.wsep[1]), 0, 0);
 				}
 				
 			}
 			
 			// Para la teletransportacion
 			if (imanes.get(k).sent_dst == 0) {
 				ii = 0;
 				// The copy starts one cell outside the destination row's edge column and slides
 				// one cell inward.
 				signo = 1;
 			} else {
 				ii = 5;
 				signo = -1;
 			}
 			// Me creo la pieza destino
 			imanes.get(k).teleportada = new Coordenada(app.mapa[jj][origen].pieza + 5 * app.mapa[jj][origen].frame_pieza, app.mapa[jj][origen].booster, (int) (app.mapa[ii][destino].x_act[0] - signo * app.wsep[0]), app.mapa[ii][destino].y_act[0], (int) (app.mapa[ii][destino].x_act[1] - signo * app.wsep[1]), app.mapa[ii][destino].y_act[1]);
			
			// Escudo isn't passed to the Coordenada constructor, so it is copied here.
			imanes.get(k).teleportada.escudo = app.mapa[jj][origen].escudo;
			// En principio las copias saldran con lo parametros angulo, dangulo a cero
			imanes.get(k).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, imanes.get(k).teleportada.x_act[0], imanes.get(k).teleportada.y_act[0], 0, 0, signo * app.vel_lat[0] / 10, 0, (int) (imanes.get(k).teleportada.x_act[0] + signo * app.wsep[0]), 0, 0);
			imanes.get(k).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, imanes.get(k).teleportada.x_act[1], imanes.get(k).teleportada.y_act[1], 0, 0, signo * app.vel_lat[1] / 10, 0, (int) (imanes.get(k).teleportada.x_act[1] + signo * app.wsep[1]), 0, 0);
 		}
 	}
}
