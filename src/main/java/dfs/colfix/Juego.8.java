package dfs.colfix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import dfs.colfix.Efecto.TipoEfecto;

import java.util.LinkedList;
import java.util.Random;

public class Juego extends Activity implements
		SurfaceHolder.Callback,
		View.OnTouchListener,
		GestureDetector.OnGestureListener {
	
	private Random RandGame;

    private MyApplication app;

	private Rect rect_barra_subiendo;
	private Rect rect_barra_lluvia;
	private Rect rect_barra_lloviendo;
	private Rect rect_barra_ascensor;

	private int i_brillo;
	private int j_brillo;
	private int prob_puntos;

	/* funciones privadas */
		
	private int Aleatorio_boost() {
		// dist_boost needs at least 1000 entries; how often a value repeats sets its chance.
		return app.dist_boost[RandGame.nextInt(1000)];
	}
	
	private boolean Aleatorio_escudo() {
		// prob_escudo is a percentage: 0 never, 100 or more always.
		return (RandGame.nextInt(100)<app.prob_escudo);
	}
	
	private void Aleatorio_brillo() {
		i_brillo = RandGame.nextInt(6);
		j_brillo = RandGame.nextInt(10);
	}
	
    private int Aleatorio_puntos() {
        // prob_puntos is out of 10: the chance of -6 instead of -7.
        if (RandGame.nextInt(10)<prob_puntos) {
        	return -6;
        } else {
        	return -7;
        }
	}
	
	// función para mapear el movimiento en un número de columna
	
	private int MapaX(int X, int p) {
		float posi_act = (float)(X-app.x_pantalla[p])/app.wsep[p];
		// Scaling by 1.1 before truncation biases toward the next cell: 2.8 becomes 3.08, giving
		// 3.
		return (int)(float)(posi_act+0.1*posi_act);
	}
	
	private int MapaY(int Y, int p) {
		float posi_act = ((float)app.y_pantalla[p]+app.h_pantalla[p]-app.pieza_g[0].getHeight(p)-Y)/app.hsep[p];
		return (int)(float)(posi_act+0.1*posi_act);
	}

	// función para chequear donde hay que poner las piezas del mapa una vez colocada una nueva
	
	private void CheckMap() {
		for (int p=0;p<6;p++) {
			app.pos_bases[p][0] = app.p_b[0]-(app.pieza_g[0].getHeight(0)+4*app.palo[0].getHeight(0)/5);
			app.pos_bases[p][1] = app.p_b[1]-(app.pieza_g[0].getHeight(1)+4*app.palo[0].getHeight(1)/5);
			int min = -1;
			for (int i=0;i<11;i++) {
				if (app.mapa[p][i].pieza>0) {
					app.pos_bases[p][0] = app.pos_bases[p][0]-app.hsep[0];
					app.pos_bases[p][1] = app.pos_bases[p][1]-app.hsep[1];
				} else if (min==-1) {
					// Index of the cell just below the first gap, -1 when row 0 is empty. A column
					// full in rows 0..10 leaves ind_bases as it was.
					app.ind_bases[p] = i-1;
					min=i;
				}
			}	
		}
	}
	
	// índice de la pieza más alta de cada columna (-1 si está vacía)
	
	private void CheckLaser() {
		for (int p=0;p<6;p++) {
			app.ind_bases[p] = -1;
			for (int i=10;i>=0;i--) {
				if (app.mapa[p][i].pieza>0) {
					app.ind_bases[p] = i;
					break;
				}
			}
		}
	}

	// función para comprobar si hay que realizar caídas del mapa y a donde deberían dirigirse las piezas
	
	private boolean CheckGraves() {
		app.piezas_graves = new LinkedList<Coordenada>();
		
		for (int p=0;p<6;p++) {
			app.pos_bases[p][0] = app.y_pantalla[0]+app.h_pantalla[0]-app.pieza_g[0].getHeight(0);
			app.pos_bases[p][1] = app.y_pantalla[1]+app.h_pantalla[1]-app.pieza_g[0].getHeight(1);
			int num_huecos = 0;
			for (int i=0;i<12;i++) {
				if (app.mapa[p][i].pieza>0) {
					if (num_huecos>0) {
						// pos_bases has only risen past filled cells, so here it is the landing
						// height of this piece.
						app.mapa[p][i].efecto[0] = new Efecto(TipoEfecto.GRAVEDAD,
								app.mapa[p][i].x_act[0],app.mapa[p][i].y_act[0],
								0,app.gravedad[0],0,0,1920,(int)app.pos_bases[p][0]+1,0);
						app.mapa[p][i].efecto[1] = new Efecto(TipoEfecto.GRAVEDAD,
								app.mapa[p][i].x_act[1],app.mapa[p][i].y_act[1],
								0,app.gravedad[1],0,0,1920,(int)app.pos_bases[p][1]+1,0);
						// next_j is the number of gaps below, i.e. how many rows the piece drops.
						app.mapa[p][i].next_j = num_huecos;
						app.piezas_graves.add(app.mapa[p][i]);
						app.piezas_graves.get(app.piezas_graves.size()-1).cayendo = true;
					}
					app.pos_bases[p][0] = app.pos_bases[p][0]-app.hsep[0];
					app.pos_bases[p][1] = app.pos_bases[p][1]-app.hsep[1];
				} else {
					num_huecos = num_huecos+1;
				}
			}
		}
		return (!app.piezas_graves.isEmpty());
	}
	
	// función para cargar las piezas de los ascensores
	
	private void GeneraAscensor() {
		int anterior = 0;
		int anterior2 = 0;
		for (int i=0;i<6;i++) {
			if (app.donde_ascensor[i]>0) {
				switch (app.donde_ascensor[i]) {
					case 1:
						int piezap = 0;
						int desp_piezap = 0;
						// nextInt(10)+1 is 1..10, so a cero_ascensor of 1 or less always yields a
						// piece and above 10 never does.
						if (RandGame.nextInt(10)+1>=app.cero_ascensor) {
							// With gris_ascensor 1 no grey piece (7) comes out; with 11 every
							// piece is grey.
							if (RandGame.nextInt(10)+1<app.gris_ascensor) {
								piezap = 7;
							} else if (app.normal_ascensor) {
								piezap = Aleatorio_pieza();
								for (int j=0;j<100;j++) {
									// Redraw while the piece matches the one already waiting in
									// slot 1 of this lift, or would be the third equal piece in a
									// row across columns. After 100 tries the last draw is kept.
									if (piezap==app.p_ascensor[i][2-1].pieza || ((piezap==anterior) && (piezap==anterior2))) {
										piezap = Aleatorio_pieza();
									} else {
										break;
									}
								}
								if (piezap<7) {
									// Twice a rounded value in [min, max], so the delay is always
									// even; min 1, max 3 gives 2, 4 or 6.
									desp_piezap = 2*Math.round(RandGame.nextFloat()*(app.max_ascensor-app.min_ascensor)+app.min_ascensor);
								}
								anterior2 = anterior;
								anterior = piezap;
							}
						}
						// Only coloured pieces with no delay may carry a shield.
						if (piezap<7 && piezap>0 && desp_piezap==0) {
							app.p_ascensor[i][0].escudo = Aleatorio_escudo();
						} else {
							app.p_ascensor[i][0].escudo = false;
						}
						app.p_ascensor[i][0].pieza = piezap;
						app.p_ascensor[i][0].frame_pieza = desp_piezap;
						break;
					case 2:
						// Type 2 lifts feed a grey piece only while the top row of the column is
						// free.
						if (app.mapa[i][11].pieza>0) {
							app.p_ascensor[i][0].pieza = 0;
						} else {
							app.p_ascensor[i][0].pieza = 7;
						}
						app.p_ascensor[i][0].frame_pieza = 0;
						app.p_ascensor[i][0].escudo = false;
						break;
				}
			} else {
				app.p_ascensor[i][0].pieza = 0;
				app.p_ascensor[i][0].frame_pieza = 0;
				app.p_ascensor[i][0].escudo = false;
			}
		}
	}
	
	// función para comprobar si hay que realizar ascensores
	
	private boolean CheckAscensor() {
		boolean ascender = app.piezas_ascensor>=app.periodo_ascensor;
		rect_barra_subiendo = new Rect(
				rect_barra_ascensor.left,
				(int)(rect_barra_ascensor.top+(rect_barra_ascensor.bottom-rect_barra_ascensor.top)*(1.0F-(float)app.piezas_ascensor/app.periodo_ascensor)),
				rect_barra_ascensor.right,
				rect_barra_ascensor.bottom);
		if (ascender) {
			int num_desliz = 0;
			for (int i=0;i<11;i++) {
				for (int p=0;p<6;p++) {
					if (app.mapa[p][i].pieza>0 && app.p_ascensor[p][0].pieza>0) {
						app.mapa[p][i].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.mapa[p][i].x_act[0],app.mapa[p][i].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.mapa[p][i+1].y_act[0],0);
						app.mapa[p][i].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.mapa[p][i].x_act[1],app.mapa[p][i].y_act[1],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.mapa[p][i+1].y_act[1],0);		
					}
					// Per column with a lift piece, slot 0 moves to slot 1 and slot 1 moves into
					// row 0.
					if (i==0 && app.p_ascensor[p][0].pieza>0) {
						app.p_ascensor[p][0].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][0].x_act[0],app.p_ascensor[p][0].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.p_ascensor[p][1].y_act[0],0);
						app.p_ascensor[p][0].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][0].x_act[1],app.p_ascensor[p][0].y_act[1],0,
								app.gravedad[1]/10.0F,0,-app.vel_lat[1]/15,
								19200,app.p_ascensor[p][1].y_act[1],0);
						app.p_ascensor[p][1].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][1].x_act[0],app.p_ascensor[p][1].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.mapa[p][i].y_act[0],0);
						app.p_ascensor[p][1].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][1].x_act[1],app.p_ascensor[p][1].y_act[1],0,
								app.gravedad[1]/10.0F,0,-app.vel_lat[1]/15,
								19200,app.mapa[p][i].y_act[1],0);
						num_desliz = num_desliz+1;
					}
				}
			}
			// No column had a lift piece: reset the count and refill the lifts without animating.
			if (num_desliz==0) {
				app.piezas_ascensor = 0;
				GeneraAscensor();
				ascender = false;
			}
		}
		return ascender;
	}
	
	// función para comprobar si hay que realizar lluvia
	
	private void CheckLluvia() {
		
		rect_barra_lloviendo = new Rect(
				rect_barra_lluvia.left,
				(int)(rect_barra_lluvia.top+(rect_barra_lluvia.bottom-rect_barra_lluvia.top)*(1.0F-(float)app.piezas_lluvia/app.periodo_lluvia)),
				rect_barra_lluvia.right,
				rect_barra_lluvia.bottom);
		
		if (app.piezas_lluvia>=app.periodo_lluvia)	{
			// An active helmet absorbs one rain; sound and counter reset still happen.
			if (!app.casco_on) {
				for (int i=0;i<6;i++) {
					if (app.donde_lluvia[i]>0) {
						int piezap = 0;
						int desp_piezap = 0;
						if (RandGame.nextInt(10)+1>=app.cero_lluvia) {
							if (RandGame.nextInt(10)+1<app.gris_lluvia) {
								piezap = 7;
							} else if (app.normal_lluvia) {
								piezap = Aleatorio_pieza();
								if (piezap<7) {
									desp_piezap = 2*Math.round(RandGame.nextFloat()*(app.max_lluvia-app.min_lluvia)+app.min_lluvia);
								}
							}
						}
						if (piezap<7 && piezap>0 && desp_piezap==0) {
							app.mapa[i][11].escudo = Aleatorio_escudo();
						} else {
							app.mapa[i][11].escudo = false;
						}
						app.mapa[i][11].pieza = piezap;
						app.mapa[i][11].frame_pieza = desp_piezap;
					}
				}
			} else {
				app.casco_on = false;
				app.boosters_gastados[7] = 0;
			}
			app.sp.play(app.sp_lluvia,app.vol_audio*2,app.vol_audio*2,0,0,1);
			app.piezas_lluvia = 0;
		}
	}
}
