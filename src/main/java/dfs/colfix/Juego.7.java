package dfs.colfix;

import android.app.Activity;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.List;
import java.util.Random;

public class Juego extends Activity implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener {
	
	private int orientacion;
	private float scrw;

	private float txt_score;

	private MyApplication app;
	private RectF[] booster_Rect;
	private Random RandGame;
	
	private List<Integer> i_exp;
	private List<Integer> j_exp;
	
	private int explotando;

	/**
	 * Checks for runs of three or more starting at cell (i,j): first down the column (rows i+1 to
	 * 5), then left along the row (columns j-1 to 0). Piece 8 acts as a wildcard, and rt counts
	 * the wildcards in the run.
	 */
	private void Combinations(int i,int j) {

		int p=app.mapa[i][j].pieza;
		int rt = 0; //numero de comodines
		if(p == 8) rt = 1;

// Comprobación de las filas siguientes (misma columna j)
		if(i<5) {

			int a = i + 1; // fila que se chequea

// búsqueda de la siguiente pieza; si no hay ninguna definida se toma el comodín
			while (a < 6) { 
				// While p is still the wildcard, the run takes the piece of the next cell, so a
				// run that opens with wildcards is matched by the first real piece after them.
				if(p==8)p=app.mapa[a][j].pieza;
				if(p<7 && app.mapa[a][j].frame_pieza==0) {
					if(p==0) p=8;
					break;
				}
				if((p!=7 || p==8) && app.mapa[a][j].frame_pieza<=0) {
					a = a + 1;
					continue;
				}
				p=8;
				break;
			}

			int r=1;  //Esto es, al menos, una pieza

// recorrido de las piezas buscando coincidencia
			for (a = i + 1; a < 6; a++ ){
				if((app.mapa[a][j].pieza == p || app.mapa[a][j].pieza == 8) && app.mapa[a][j].frame_pieza==0) {
					r = r + 1;
					if(app.mapa[a][j].pieza==8) rt = rt +1;
				}else {
					// Setting a to 6 ends the loop, so only an unbroken run of adjacent cells is
					// counted.
					a = 6;
				}
			}

			// r includes the starting cell, so this needs at least two matching neighbours, for
			// three in a line.
			if(r > 2) {  // si r > 2: tendremos hasta donde llega la secuencia
				// La posición en X, es la misma de la marca de la pieza superior
				int px = app.mapa[i][j].x_act[orientacion];
				// La posición en Y, es la misma de la marca de la pieza superior
				int py = app.mapa[i][j].y_act[orientacion];

				boolean parece = false;
				boolean hay_faro = false;
				
				// se guardan las posiciones de las piezas en cada combinación, y sus valores ( filas columnas)
				for (int c = i; c < i + r; c++) {

					// se comprueba si ya está en la lista la pieza
					if (contiene(c, j) == false) {

						// comb_i, comb_j, comb_b, comb_x, comb_y and comb_ef are parallel lists
						// with one entry per cell. Every branch below adds exactly one comb_ef
						// entry (null if there is no booster), so the indexes stay aligned.
						app.comb_i.add(c); //Fila

						app.comb_j.add(j); //Columna

						app.comb_b.add(app.mapa[c][j].booster); //El Booster
						app.comb_x.add(app.mapa[c][j].x_act[orientacion]); //La posición X
						app.comb_y.add(app.mapa[c][j].y_act[orientacion]+(int)app.y_booster[orientacion]); //La posición Y

						if(app.mapa[c][j].booster!=0){ //Si en las combinaciones hay un Booster
						
							Efecto.TipoEfecto tipo = Efecto.TipoEfecto.MOVER;
						
							float dstx=0;
							float dsty=0;
							float dw=0;
							float dh=0;
							float vel=0;
						
							if(app.mapa[c][j].booster>0){  //Booster positivo: va a su botón
							
								tipo = Efecto.TipoEfecto.MOVER;
							
								if(app.donde_booster[app.mapa[c][j].booster-1]>-1){ //Si el Botón está presente
								
									// A positive booster indexes donde_booster at booster-1. A
									// value of -1 there means no button, handled in the else
									// branch.
									dstx = app.booster_Rect[ app.donde_booster[ app.mapa[c][j].booster-1] ][orientacion].left  
											+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
								
									dsty = app.booster_Rect[ app.donde_booster[ app.mapa[c][j].booster-1] ][orientacion].top 
											+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								
								}else{ //No hay botón, se coje uno libre o el último
								
									// With fewer than 8 buttons, the next free slot is at index
									// size(), so booster_Rect needs at least 8 rows.
									if(app.botones_booster.size()<8){
								
										dstx = app.booster_Rect[ app.botones_booster.size() ][orientacion].left  
												+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
								
										dsty = app.booster_Rect[ app.botones_booster.size() ][orientacion].top
												+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								
									}else{
										// With no free slot, the booster rises from its own cell
										// by three booster heights. The last comb_x/comb_y entries
										// are the ones just added for this cell.
										dstx = app.comb_x.get(app.comb_x.size()-1);
										dsty = app.comb_y.get(app.comb_y.size()-1) - app.boosterfig.getHeight(orientacion)*3;
									}
								}
							
							}else{
							
								if(app.mapa[c][j].booster==-2){
									tipo = Efecto.TipoEfecto.SPIRAL;
									dw=(float) scrw/20;
									addTodoGrises();
									// 6.283184 is about 2π, one full turn.
									dh=6.283184F;
								
								}else{

									if(app.mapa[c][j].booster==-5){ //espera a que acaben las demás
										tipo = Efecto.TipoEfecto.ESPERAR;
										// Set to the comb list size after this cell was added,
										// that is, the cell's index plus one.
										explotando=app.comb_x.size();
										i_exp.add(c);
										j_exp.add(j);
										vel=200;
									
									}else{								
								
										tipo = Efecto.TipoEfecto.MOVER;
									
										// Negative boosters map to especial_Rect index
										// -(booster+1), for example -1 to 0 and -3 to 2. The
										// target centres the booster in that rect.
										dstx = (app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].left 
											+ app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].right - app.w_boost[orientacion])/2;
										dsty = (app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].top + app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].bottom- app.h_boost[orientacion])/2;
									}
								}

							}

							// The Efecto receives its start point, the distance to travel (target
							// minus start) and the target itself.
							app.comb_ef.add(new Efecto(tipo, app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1),dw,dh, dstx - app.comb_x.get(app.comb_x.size()-1) , dsty - app.comb_y.get(app.comb_y.size()-1), (int) dstx, (int) dsty , vel));
							
						}else{
							
							app.comb_ef.add(null);
							
						}

						parece = true;

					} else {

						// At least one cell of this run was already recorded by an earlier
						// combination.
						hay_faro=true;

					}

				}

				if (parece) { //Envía un parametro a lista_comb para que seleccione la imagen

					// The sixth argument is 0 for a column run here and 1 for a row run below.
					app.lista_comb.add(new Info_Comb(r, p, hay_faro, px - (int) (txt_score / 2), py, 0, rt));

				}

			}
		}

// Comprobación de las columnas anteriores (misma fila i)
		p=app.mapa[i][j].pieza;
		rt = 0;
		if(p == 8) rt = 1;

		if(j>0) {

			int b = j - 1; // La columna que se chequea

// búsqueda de la siguiente pieza; si no hay ninguna definida se toma el comodín
			while (b >= 0) {
				if(p==8)p=app.mapa[i][b].pieza;
				if(p<7 && app.mapa[i][b].frame_pieza==0) {
					if(p==0) p=8;
					break;
				}
				if((p<=6 || p==8) && app.mapa[i][b].frame_pieza<=0) {
					b = b - 1;
					continue;
				}
				p=8;
				break;
			}

			int r=1;  //Esto es, al menos, una pieza

// recorrido de las columnas buscando coincidencia
			for (b = j - 1; b >= 0; b--) {
				if((app.mapa[i][b].pieza == p || app.mapa[i][b].pieza == 8) && app.mapa[i][b].frame_pieza==0) {
					r = r + 1;
					if(app.mapa[i][b].pieza==8) rt = rt +1;
				}else {
					// Setting b to -1 ends the loop at the first cell that breaks the run.
					b = -1;
				}
			}

			if(r > 2) {  // si r > 2: tendremos hasta donde llega la secuencia

				// La posición en X, es la misma de la marca de la pieza superior
				int px = app.mapa[i][j].x_act[orientacion];
			
				// La posición en Y, es la misma de la marca de la pieza superior
				int py = app.mapa[i][j].y_act[orientacion];

				boolean parece = false;
				boolean hay_faro = false;
			
				// se guardan las posiciones de las piezas en cada combinación, y sus valores ( filas columnas)
				for (int c = j; c > j - r; c--) {

					// se comprueba si ya está en la lista la pieza
					if (contiene(i, c) == false) {
					
						app.comb_i.add(i); //Fila
	
						app.comb_j.add(c); //Columna
	
						app.comb_b.add(app.mapa[i][c].booster); //El Booster
						app.comb_x.add(app.mapa[i][c].x_act[orientacion]); //La posición X
						app.comb_y.add(app.mapa[i][c].y_act[orientacion]+(int)app.y_booster[orientacion]); //La posición Y

						if(app.mapa[i][c].booster!=0){ //Si en las combinaciones hay un Booster
						
							Efecto.TipoEfecto tipo = Efecto.TipoEfecto.MOVER;
							float dstx = 0;
							float dsty = 0;
							float dw = 0;
							float dh = 0;
							float vel = 0;
							
							if(app.mapa[i][c].booster>0){  //Booster positivo: va a su botón
								
								tipo = Efecto.TipoEfecto.MOVER;
								
								if(app.donde_booster[app.mapa[i][c].booster-1]>-1){ //Si el Botón está presente
									
									dstx = app.booster_Rect[ app.donde_booster[app.mapa[i][c].booster-1] ][orientacion].left  
											+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									
									dsty = app.booster_Rect[ app.donde_booster[app.mapa[i][c].booster-1] ][orientacion].top 
											+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									
								}else{ //No hay botón, se coje uno libre o el último

									if(app.botones_booster.size()<8){

										dstx = app.booster_Rect[ app.botones_booster.size() ][orientacion].left  
												+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									
										dsty = app.booster_Rect[ app.botones_booster.size() ][orientacion].top
												+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									
									}else{
										dstx = app.comb_x.get(app.comb_x.size()-1);
										dsty = app.comb_y.get(app.comb_y.size()-1) - app.boosterfig.getHeight(orientacion)*3;
									}
								}
								
							}else{
								
								if(app.mapa[i][c].booster==-2){
									tipo = Efecto.TipoEfecto.SPIRAL;
									dw=(float) scrw/20;
									addTodoGrises();
									dh=6.283184F;

								}else{

									if(app.mapa[i][c].booster==-5){ //espera a que acaben las demás
										tipo = Efecto.TipoEfecto.ESPERAR;
										explotando=app.comb_x.size();
										i_exp.add(i);
										j_exp.add(c);
										vel=200;

									}else{

										tipo = Efecto.TipoEfecto.MOVER;

										dstx = (app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].left 
											+ app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].right - app.w_boost[orientacion])/2;
										dsty = (app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].top + app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].bottom- app.h_boost[orientacion])/2;
									}
								}

							}

							app.comb_ef.add(new Efecto(tipo, app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1),dw,dh, dstx - app.comb_x.get(app.comb_x.size()-1) , dsty - app.comb_y.get(app.comb_y.size()-1), (int) dstx, (int) dsty , vel));

						}else{

							app.comb_ef.add(null);

						}

						parece = true;

					} else {
					
						hay_faro=true;

					}

				}

				if (parece ) { //Envía un parametro a lista_comb para que seleccione la imagen
				
					app.lista_comb.add(new Info_Comb(r,p,hay_faro,px-(int)(txt_score/3),py,1,rt));

				}
			
			}
		}
		
	}
	/**
	 * Draws a piece from a 1000-entry table, so each value's chance is proportional to how often
	 * it appears there. dist_pieza must hold at least 1000 entries.
	 */
	private int Aleatorio_pieza(){
		int aleat;
    	aleat = RandGame.nextInt(1000);
    	return app.dist_pieza[aleat];
    	
    }
    /**
     * Same table lookup as Aleatorio_pieza, using dist_palo, which also needs 1000 entries.
     */
    private int Aleatorio_palo(){
    	int aleat;
    	aleat = RandGame.nextInt(1000);
    	return app.dist_palo[aleat];
    	
    }

}
