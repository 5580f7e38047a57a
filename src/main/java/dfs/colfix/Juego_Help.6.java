package dfs.colfix;

import android.app.Activity;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;
import java.util.Random;

public class Juego_Help extends Activity implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener {
	private MyApplication app;
	private Random RandGame;
	private int orientacion;
	//Tamaño de los xpx de la pantalla
	private float scrw;
	
	private	int i_brillo,j_brillo;  //Brillo
	private int prob_puntos;  	   //Probabilidad para la siguietne celda puntos
	
	private int[] donde_booster;
	private RectF[] booster_Rect;

	//Estados Explotando
	private int explotando;                 //0 Para no explotar, 1  a X
	private List<Integer> i_exp,j_exp; //Coordenadas explot
	
	//Puntuacion aplicada
	private float txt_score;

	private List<Integer> botones_booster;	
	/**
	 * Looks for a run of three or more starting at (i,j), first toward higher i and then toward
	 * lower j, where 8 acts as a wildcard. New cells go into the app.comb_* lists and each run
	 * into app.lista_comb.
	 */
	private void Combinations (int i, int j) {
		int color;
		int wds;
		int comodines;   //Piezas comodin (8) dentro de la combinacion
		
		boolean superpose;
		boolean repetida;   //Alguna celda ya estaba en otra combinacion
		// ---XXX--- //
		// Combinations Horizotal
		color = app.mapa[i][j].pieza;
		// A wildcard at the origin counts toward comodines just like wildcards further along.
		comodines = color == 8 ? 1 : 0;
		if (i < 5 ) {
			//Comprobacion si existe o no mas piezas del mismo color
			int i_tmp = i+1;
			// This loop only does anything when the origin is 8. It takes the first non-wildcard
			// colour; a 0 or any value above 6 leaves color at 8, so then only wildcards match.
			for (int ii = i_tmp; ii < 6; ii++ ) {
				if (color == 8) color = app.mapa[ii][j].pieza;
				if (color<7){
					if (color==0)color=8;
					ii=6;
				}else if(color>6&&color!=8){
					ii=6;
					color=8;
				}
				
			}
			wds = 1;
			// Counts the origin plus the following cells matching color or 8, and stops at the
			// first mismatch.
			for (int ii = i_tmp; ii < 6; ii++ ) {
				if (app.mapa[ii][j].pieza == color||app.mapa[ii][j].pieza == 8 ) {
					wds++;
					if(app.mapa[ii][j].pieza == 8) comodines++ ;
				}else{   //si cambia el color entonces salimos
					ii = 6;
				}
			}
			// Only runs of three or more count.
			if (wds > 2) {
				superpose=false;
				repetida=false;
				//Combinaciones
				//Posicion Inicio del marcador
				int xmin = app.mapa[i][j].x_act[orientacion];
				int ymin = app.mapa[i][j].y_act[orientacion];
				//Añadir a combination estructura
				for (int ii=i;ii<(wds+i);ii++) {
					// Cells already taken by another run are skipped and only set repetida, so
					// each cell appears once in the comb lists.
					if(!contiene(ii,j)){
						app.comb_i.add(ii);
						app.comb_j.add(j);

						app.comb_b.add(app.mapa[ii][j].booster);
						app.comb_x.add(app.mapa[ii][j].x_act[orientacion]);
						app.comb_y.add(app.mapa[ii][j].y_act[orientacion]+(int)app.y_booster[orientacion]);
						float x_fin=0,y_fin=0;
						float radi_fin=0,ang_fin=0;
						float espera=0;
						Efecto.TipoEfecto tf;
						if(app.mapa[ii][j].booster!=0){
							if (app.mapa[ii][j].booster > 0){
								tf = Efecto.TipoEfecto.MOVER;
								// A booster already on a button flies to that button; the offset
								// centres it, e.g. w_bot 80 and w_boost 40 give left+20.
								if (donde_booster[app.mapa[ii][j].booster-1] > -1) {
									x_fin = app.booster_Rect[donde_booster[app.mapa[ii][j].booster-1]][orientacion].left+
											(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									y_fin = app.booster_Rect[donde_booster[app.mapa[ii][j].booster-1]][orientacion].top+
											(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								} else {
									// There are at most 8 booster buttons; the next free one is at
									// index size().
									if (botones_booster.size()<8) {
										x_fin = app.booster_Rect[botones_booster.size()][orientacion].left+
												(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
										y_fin=app.booster_Rect[botones_booster.size()][orientacion].top+
										(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									} else {
										//No hay espacio, lo quemamos
										x_fin = app.comb_x.get(app.comb_x.size()-1);
										y_fin = app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
									}
								}
							}else if (app.mapa[ii][j].booster == -2){
								tf = Efecto.TipoEfecto.SPIRAL;	
								radi_fin = scrw/20f;
								addTodoGrises();
								// 6.283184 is about 2π, one full turn.
								ang_fin = 6.283184f;
							}else if (app.mapa[ii][j].booster == -5){
								tf = Efecto.TipoEfecto.ESPERAR;	
								espera = 200f;
								// The count after the add is the one-based position of this cell
								// in the combination.
								explotando = app.comb_x.size();
								i_exp.add(ii); j_exp.add(j);
							}else {
								tf = Efecto.TipoEfecto.MOVER;
								// Booster -3 uses especial_Rect[2]; left 100, right 200, w_boost
								// 40 give x 130, the sprite centred in the rect.
								x_fin = (app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].left + 
										app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].right -
										app.w_boost[orientacion])/2; 
								y_fin = (app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].top +
										app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].bottom -
										app.h_boost[orientacion])/2;
							}
							
							float difx = x_fin - app.comb_x.get(app.comb_x.size()-1);
							float dify = y_fin - app.comb_y.get(app.comb_y.size()-1);
							app.comb_ef.add( new Efecto(tf, app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1), radi_fin, ang_fin, difx, dify, 
										(int)x_fin,(int)y_fin, espera));
						}else{
							// The null keeps comb_ef index-aligned with the other comb lists.
							app.comb_ef.add(null);
						}
						superpose = true;
					} else {
						repetida = true;
					}
				}
				if (superpose) {
					// The label is shifted left by half the score width; the 0 marks a horizontal
					// run.
					app.lista_comb.add(new Info_Comb(wds, color, repetida, xmin - (int)(txt_score/2),ymin,0, comodines));
				}
				
			}
		}
				
		// |  //
		// |  //
		// |  //
		// Combinations Vertical
		color = app.mapa[i][j].pieza;
		comodines = color == 8 ? 1 : 0;
		// The vertical run goes toward row 0, so a cell in row 0 cannot start one.
		if (j > 0 ) {
			//Comprobacion si existe o no mas piezas del mismo color
			int j_tmp = j-1;
			for (int dd = j_tmp; dd > -1; dd-- ) {
				if (color == 8) color = app.mapa[i][dd].pieza;
					if (color<7){
						if (color==0)color=8;
						dd = -1;
					}else if(color>6&&color!=8){
						dd=-1;
						color=8;
					}
			}
			
			wds = 1;
			for (int dd = j_tmp; dd > -1; dd-- ) {
				if (app.mapa[i][dd].pieza == color||app.mapa[i][dd].pieza == 8) {
					wds++;
					if(app.mapa[i][dd].pieza == 8) comodines++;
				}else{   //si cambia el color entonces salimos
					dd = -1;
				}
			}
			if (wds > 2) {
				
				superpose=false;
				repetida=false;
				//Posicion Inicio del marcador
				int xmin = app.mapa[i][j].x_act[orientacion];
				int ymin = app.mapa[i][j].y_act[orientacion];
				//Añadir a combination estructura
				for (int dd=j;dd>(j-wds);dd--) {
					//Seguridad
					if(!contiene(i,dd)){
						app.comb_i.add(i);
						app.comb_j.add(dd);
						
						app.comb_b.add(app.mapa[i][dd].booster);
						app.comb_x.add(app.mapa[i][dd].x_act[orientacion]);
						app.comb_y.add(app.mapa[i][dd].y_act[orientacion]+(int)app.y_booster[orientacion]);
						float x_fin=0,y_fin=0;
						float radi_fin=0,ang_fin=0;
						Efecto.TipoEfecto tf;
						float espera=0;
						if(app.mapa[i][dd].booster!=0){
							if (app.mapa[i][dd].booster > 0){
								tf = Efecto.TipoEfecto.MOVER;
								if (donde_booster[app.mapa[i][dd].booster-1]>-1) {
									x_fin = app.booster_Rect[donde_booster[app.mapa[i][dd].booster-1]][orientacion].left
											+(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									y_fin = app.booster_Rect[donde_booster[app.mapa[i][dd].booster-1]][orientacion].top+
											(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								} else {
									if (botones_booster.size()<8) {
										//Salvo lo enviamos
										x_fin = app.booster_Rect[botones_booster.size()][orientacion].left+
												(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
										y_fin = app.booster_Rect[botones_booster.size()][orientacion].top+
												(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									} else {
										//No hay espacio, lo quemamos
										x_fin = app.comb_x.get(app.comb_x.size()-1);
										y_fin = app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
									}
								}
									
							}else if (app.mapa[i][dd].booster  == -2){
								tf = Efecto.TipoEfecto.SPIRAL;
								radi_fin = scrw/20f;
								addTodoGrises();
								ang_fin = 6.283184f;
							}else if (app.mapa[i][dd].booster == -5){
								tf = Efecto.TipoEfecto.ESPERAR;	
								explotando = app.comb_x.size();
								espera = 200f;
								i_exp.add(i); j_exp.add(dd);
							}else{
								tf = Efecto.TipoEfecto.MOVER;
								x_fin = (app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].left + 
										app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].right -
										app.w_boost[orientacion])/2; 
								y_fin = (app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].top +
										app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].bottom -
										app.h_boost[orientacion])/2;
							}
							float difx = x_fin - app.comb_x.get(app.comb_x.size()-1);
							float dify = y_fin - app.comb_y.get(app.comb_y.size()-1);
							app.comb_ef.add( new Efecto(tf, app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1), radi_fin, ang_fin, difx, dify, 
									(int)x_fin,(int)y_fin,espera));
						}else{ 
							app.comb_ef.add(null);
						}
						superpose = true;
					} else {
						repetida = true;
					}
				}
				if (superpose) {
					// Vertical runs shift the label by a third of the score width and are marked
					// 1.
					app.lista_comb.add(new Info_Comb(wds, color, repetida, xmin - (int)(txt_score/3),ymin, 1, comodines));
				}
		
			}
		}
	}
	private int Aleatorio_pieza () {
		int res;
		// The distribution tables are indexed 0..999 and need at least 1000 entries.
		final int prob=RandGame.nextInt(1000);
		res = app.dist_pieza[prob];
		return res;
	}
	private int Aleatorio_palo () {
		int res;
		final int prob=RandGame.nextInt(1000);
		res = app.dist_palo[prob];
		return res;
	}
	private int Aleatorio_boost () {
		int res;
		final int prob=RandGame.nextInt(1000);
		res = app.dist_boost[prob];
		return res;
	}
	private boolean Aleatorio_escudo () {
		boolean res=false;
		final int prob=RandGame.nextInt(100);
		// prob_escudo is a percentage, so 30 gives a shield 30% of the time.
		if (prob<app.prob_escudo) res=true;
		return res;
	}
	private void Aleatorio_brillo () {
		// i falls in 0..5 and j in 0..9, matching the board bounds used in Combinations.
		i_brillo=RandGame.nextInt(6);
		j_brillo=RandGame.nextInt(10);
	}
	//Genera -6 o -7 aleatoriamente
	private int Aleatorio_puntos() {
		int res = RandGame.nextInt(10);
		// prob_puntos is out of 10, so 3 gives -6 three times in ten.
		if (res<prob_puntos) res = -6;
		else res = -7;
		return res;
	}
	
	//Pasa de coordenada de pantalla a coordenada matriz
	private int MapaX (int b, int or) {
		float dist = b-app.x_pantalla[or];
		double res = dist/app.wsep[or];
		// The quotient is scaled by 1.1 before truncating; dist 250 and wsep 100 give 2.75, so 2.
		// Truncation is toward zero, so small negative distances also give 0.
		return (int) (float)(res + 0.1 * res);
	} 
}
