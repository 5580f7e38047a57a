package dfs.colfix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import dfs.colfix.Efecto.TipoEfecto;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Juego_Help extends Activity implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener{

	private Random RandGame;
	private MyApplication app;
    private List<Integer> i_exp;
    private List<Integer> j_exp;
    private int orientacion;
    private Rect rect_barra_ascensor;
    private Rect rect_barra_lloviendo;
    private Rect rect_barra_lluvia;
    private Rect rect_barra_subiendo;
	
	private int MapaY(int y, int pantalla){//Convierte una coordenada y de pantalla en fila del mapa
		float alto = app.y_pantalla[pantalla] + app.h_pantalla[pantalla] - app.pieza_g[0].getHeight(pantalla) - y;
		double fila = alto / app.hsep[pantalla];
		// Adds ten percent of the row before truncating; e.g. alto 250, hsep 100 gives 2.5, then
		// 2.75, so row 2.
		return (int)(float)(fila + 0.1 * fila);
	}
	
	private void CheckMap(){//Comprueba estado del mapa y calcula bases
		for (int j=0; j<6; j++){
			int base = -1;
			app.pos_bases[j][0] = app.p_b[0] -	
														(app.pieza_g[0].getHeight(0) + 	
														 ((4 * app.palo[0].getHeight(0))/5));
			app.pos_bases[j][1] = app.p_b[1] -	
														(app.pieza_g[0].getHeight(1) + 		
														 ((4 * app.palo[0].getHeight(1))/5));			
			for (int i=0; i<11; i++){
				if (app.mapa[j][i].pieza > 0){
					app.pos_bases[j][0] -= app.hsep[0];
					app.pos_bases[j][1] -= app.hsep[1];
				}
				else if (base == -1){
					base = i;  
					// ind_bases is the last occupied row before the first gap, -1 when row 0 is
					// empty; a full column leaves it unchanged.
					app.ind_bases[j] = base - 1; 
				}
			}
		}
	}
	
	private void CheckLaser(){//Calcula para cada columna el indice de la pieza mas alta
		for (int j=0; j<6; j++){
			app.ind_bases[j] = -1;
			for (int i=11-1; i>=0; i--){
				if (app.mapa[j][i].pieza > 0){
					// Stays -1 for an empty column.
					app.ind_bases[j] = i;
					break;  
				}
			}
		}
	}
	
	private boolean CheckGraves(){//Comprueba si hay piezas en el aire y las anade a la lista piezas_graves
		app.piezas_graves = new LinkedList<Coordenada>();
		for (int j=0; j<6; j++){
			int aire = 0;
			app.pos_bases[j][0] =	app.y_pantalla[0] + app.h_pantalla[0] -	app.pieza_g[0].getHeight(0);
			app.pos_bases[j][1] =	app.y_pantalla[1] + app.h_pantalla[1] - app.pieza_g[0].getHeight(1);
			// Scans 12 rows, including row 11 where rain drops its pieces.
			for (int i=0; i<11+1;i++){
				if (app.mapa[j][i].pieza > 0){
					if (aire > 0){ 
						int fin_H = (int)app.pos_bases[j][0]+1;
						int fin_D = (int)app.pos_bases[j][1]+1;
						app.mapa[j][i].efecto[0] = new Efecto(TipoEfecto.GRAVEDAD,app.mapa[j][i].x_act[0],app.mapa[j][i].y_act[0],
																			0.0f,app.gravedad[0],0.0f,0.0f,1920,fin_H,0);
						app.mapa[j][i].efecto[1] = new Efecto(TipoEfecto.GRAVEDAD,app.mapa[j][i].x_act[1],app.mapa[j][i].y_act[1],
																			0.0f,app.gravedad[1],0.0f,0.0f,1920,fin_D,0);				
						// aire counts the empty cells below this piece, so next_j is how many rows
						// it falls; pos_bases only moves up for occupied cells, so fin_H and fin_D
						// are the landing heights.
						app.mapa[j][i].next_j = aire;  
						app.piezas_graves.add(app.mapa[j][i]);
						app.piezas_graves.get(app.piezas_graves.size() - 1).cayendo = true;
					}  
					app.pos_bases[j][0] -=  app.hsep[0];
					app.pos_bases[j][1] -=  app.hsep[1];
				}
				else aire++; 	
			}
		}
		if (app.piezas_graves.isEmpty()) return false;				
		return true; 
	}
	
	private void GeneraAscensor() {
		int pieza_=0;        
		int pieza1=0;
		int pieza2=0;
		for (int j=0; j<6; j++){
			if (app.donde_ascensor[j] > 0){
				if ((RandGame.nextInt(10)+1) >= app.cero_ascensor){
					if ((RandGame.nextInt(10)+1) < app.gris_ascensor) pieza_ = 7;
					else{
						if (app.normal_ascensor){
							pieza_ = Aleatorio_pieza();
							// Rerolls up to 100 times so the new piece differs from the one above
							// it in the elevator and does not make three equal pieces in a row
							// with the two previous columns.
							for (int i=0; i<100; i++){
								if (pieza_==app.p_ascensor[j][1].pieza || (pieza_==pieza1 && pieza_==pieza2)) pieza_ = Aleatorio_pieza();
								else break;
							}
							pieza2 = pieza1;
							pieza1 = pieza_;
							if (pieza_ < 7) pieza_ += 10 * Math.round(app.min_ascensor + RandGame.nextFloat()*(app.max_ascensor - app.min_ascensor));
						} 
						else pieza_ = 0;
					}
				}
				else pieza_ = 0;
				// A shield is drawn only when the code stays between 1 and 6, that is when no tens
				// were added.
				if (pieza_ < 7 && pieza_ > 0) app.p_ascensor[j][0].escudo = Aleatorio_escudo();
				else app.p_ascensor[j][0].escudo = false;
				app.p_ascensor[j][0].pieza = pieza_;
			}
			else{
				app.p_ascensor[j][0].pieza = 0;
				app.p_ascensor[j][0].escudo = false;
			}
		}
	}
	
	private boolean CheckAscensor(){
		boolean subiendo = app.piezas_ascensor >= app.periodo_ascensor;
		final int left = rect_barra_ascensor.left;
		// Bar fill; e.g. top 100, bottom 300, 3 of 4 pieces gives top 150.
		final int top = (int)(rect_barra_ascensor.top + (rect_barra_ascensor.bottom - rect_barra_ascensor.top)*(1-app.piezas_ascensor/(float)app.periodo_ascensor));
		final int right = rect_barra_ascensor.right;
		final int bottom = rect_barra_ascensor.bottom;
		rect_barra_subiendo = new Rect(left,top,right,bottom);
		if (subiendo){
			// i stops at 10, so i+1 never leaves the 12-row map; each occupied cell in a column
			// with an incoming piece moves to the height of the cell above.
			for (int i=0; i<11; i++)
				for (int j=0; j<6; j++){
					if (app.mapa[j][i].pieza > 0 && app.p_ascensor[j][0].pieza > 0){
						app.mapa[j][i].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.mapa[j][i].x_act[0],app.mapa[j][i].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.mapa[j][i+1].y_act[0],0);
						app.mapa[j][i].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.mapa[j][i].x_act[1],app.mapa[j][i].y_act[1],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,								
												19200,app.mapa[j][i+1].y_act[1],0);
					}
					// Done once per column: the waiting piece moves to slot 1 and slot 1 moves
					// into row 0.
					if (i==0 && app.p_ascensor[j][0].pieza > 0){
						app.p_ascensor[j][0].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][0].x_act[0],app.p_ascensor[j][0].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.p_ascensor[j][1].y_act[0],0);
						app.p_ascensor[j][0].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][0].x_act[1],app.p_ascensor[j][0].y_act[1],
												0.0f,app.gravedad[1]/10.0f,0.0f,-app.vel_lat[1]/15,	
												19200,app.p_ascensor[j][1].y_act[1],0);
						app.p_ascensor[j][1].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][1].x_act[0],app.p_ascensor[j][1].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.mapa[j][i].y_act[0],0);
						app.p_ascensor[j][1].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][1].x_act[1],app.p_ascensor[j][1].y_act[1],
												0.0f,app.gravedad[1]/10.0f,0.0f,-app.vel_lat[1]/15,	
												19200,app.mapa[j][i].y_act[1],0);				
					}
				}	
		}
		return subiendo;	
	}
	
	private void CheckLluvia() {
		final int left = rect_barra_lluvia.left;
		final int top = (int) (rect_barra_lluvia.top + (rect_barra_lluvia.bottom - rect_barra_lluvia.top)* (1 - app.piezas_lluvia / (float) app.periodo_lluvia));
		final int right = rect_barra_lluvia.right;
		final int bottom = rect_barra_lluvia.bottom;
		rect_barra_lloviendo = new Rect(left, top, right, bottom);
		if (app.piezas_lluvia >= app.periodo_lluvia) {
			// An active helmet absorbs one rain and is used up; the sound still plays and the
			// counter still resets.
			if (!app.casco_on) {
				int pieza_=0;
				for (int j = 0; j < 6; j++) {
					if (app.donde_lluvia[j] > 0) {
						if ((RandGame.nextInt(10) + 1) >= app.cero_lluvia) {							
							if ((RandGame.nextInt(10) + 1) < app.gris_lluvia)
								pieza_ = 7;
							else {
								if (app.normal_lluvia) {
									pieza_ = Aleatorio_pieza();
									if (pieza_ < 7) pieza_ += 10 * Math.round(app.min_lluvia + RandGame.nextFloat() * (app.max_lluvia - app.min_lluvia));
								} 
								else pieza_ = 0;
							}
						} 
						else pieza_ = 0;
						app.mapa[j][11].pieza = pieza_;
					}
				}	
			} else {
				app.casco_on = false;
				app.boosters_gastados[7] = 0;
			}
			app.sp.play(app.sp_lluvia, app.vol_audio*2, app.vol_audio*2, 0, 0, 1f);
			app.piezas_lluvia = 0;
		}
	}
	
	private void MetePiezasRotasExplosion(){
		for (int l=0; l<i_exp.size(); l++){
			for (int j=-1; j<=1; j++){
				for (int k=-1; k<=1; k++){
					int i = i_exp.get(l)+k;
					int jj = j_exp.get(l)+j;
					// i_exp holds columns (bounded by 6) and j_exp rows (bounded by 12, the rain
					// row included); each blast clears its 3x3 neighbourhood, skipping cells for
					// which contiene is true.
					if (i>-1 && jj>-1 && i<6 && jj<12 && app.mapa[i][jj].pieza > 0 && !contiene(i,jj)){
						int cod = app.mapa[i][jj].pieza;
						int escudo = 0;
						int pieza = 0;
						app.mapa[i][jj].escudo = false;
						app.mapa[i][jj].pieza = 0;
						if (cod > 10){
							// A code above 10 holds the shield level in its tens; e.g. 23 gives
							// escudo 4 (twice the tens, as GetFrame expects) and pieza 3.
							escudo = 2*(cod/10);
							pieza = cod - escudo/2*10;
						}
						else{
							escudo = 0;
							pieza = cod;
						}				
						app.listaPiezasRotas.add(new PiezaRota(app.mapa[i][jj].x_act[orientacion], app.mapa[i][jj].y_act[orientacion],
															   app.pieza_g[pieza-1].GetFrame(escudo,orientacion),
															   cod));
						app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0,(float)(0.9 + RandGame.nextFloat()*0.2));
					}
				}
			}
		}	
	}
	
}
