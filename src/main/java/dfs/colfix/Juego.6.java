package dfs.colfix;

import android.app.Activity;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,GestureDetector.OnGestureListener {
	
	private MyApplication app;
	private float scrw;   // Screen width
	private int orientacion;

	private RectF[] booster_Rect;
	private int explotando=0;
	private Animacion Explosion;
	private List<Integer> i_exp;
	private List<Integer> j_exp;

	private void limpiaCombinations() {
		app.comb_i.clear();
		app.comb_j.clear();
		app.comb_b.clear();
		app.comb_x.clear();
		app.comb_y.clear();
		app.comb_ef.clear();
		app.lista_comb.clear();
		app.qox_i.clear();
		app.qox_j.clear();
	}

	private void gettingBooster(int i, int j) {
		app.comb_b.add(app.mapa[i][j].booster);
		app.comb_x.add(app.mapa[i][j].x_act[orientacion]);
		app.comb_y.add(app.mapa[i][j].y_act[orientacion]+(int)app.y_booster[orientacion]);
		
		Efecto.TipoEfecto tix = null;
		float xg;
		float yg;
		float inig = 0;
		float finalg = 0;
		float timemaxg = 0;
		
		
		if (app.mapa[i][j].booster!=0) {
			if (app.mapa[i][j].booster>0){
				tix=Efecto.TipoEfecto.MOVER;
				// A donde_booster entry of -1 or less means this booster has no button yet, so it
				// flies to the next free button slot, or three booster heights above the piece
				// once 8 buttons exist.
				if (app.donde_booster[app.mapa[i][j].booster-1]<=-1) {
					
					if (app.botones_booster.size()<8){
					xg=app.booster_Rect[app.botones_booster.size()][orientacion].left+(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
					yg=app.booster_Rect[app.botones_booster.size()][orientacion].top+(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
					}
					else
					{
						xg=app.comb_x.get(app.comb_x.size()-1);
						yg=app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
					}
				}
				else
				{
					xg=app.booster_Rect[app.donde_booster[app.mapa[i][j].booster-1]][orientacion].left+((app.w_bot[orientacion]-app.w_boost[orientacion])/2);
					yg=app.booster_Rect[app.donde_booster[app.mapa[i][j].booster-1]][orientacion].top+((app.h_bot[orientacion]-app.h_boost[orientacion])/2);
				}
				
			}
			else
				if (app.mapa[i][j].booster==-2){
					tix=Efecto.TipoEfecto.SPIRAL;
					// About 2π, one full turn.
					finalg = 6.283184F;
					inig = scrw/20;
					timemaxg = 0;
					xg=0;
					yg=0;
					addTodoGrises();
				}
				else 
					if (app.mapa[i][j].booster==-5){
						tix=Efecto.TipoEfecto.ESPERAR;
						timemaxg = 200;
						xg=0;
						yg=0;
						// This holds at least 1, since comb_x was just appended, and triggers
						// loading the explosion animation at the end of CheckCombinations.
						explotando=app.comb_x.size();
						i_exp.add(i);
						j_exp.add(j);
						
					}
					else
				
					{
						tix=Efecto.TipoEfecto.MOVER;
						// Other negative codes select especial_Rect index -(booster+1), so -3
						// gives 2. The halving below centres the booster, e.g. left 100, right
						// 200, w_boost 40 gives (300-40)/2 = 130.
						xg=app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].left+
								(app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].right);
						xg=((xg-app.w_boost[orientacion])/2);
						yg=app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].top+
								(app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].bottom);
						yg=(yg-app.h_boost[orientacion])/2;
						
					}
			
			
			// Every call adds exactly one comb_ef entry, null when there is no booster, so comb_ef
			// stays index-aligned with comb_b, comb_x and comb_y.
			app.comb_ef.add(new Efecto(
					tix,
					app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1),
					inig,
					finalg,
					xg-app.comb_x.get(app.comb_x.size()-1), yg-app.comb_y.get(app.comb_y.size()-1),
					(int)xg,(int)yg,
					timemaxg));
		}
		else
			app.comb_ef.add(null);
	}

	/**
	 * comb_i and comb_j are parallel lists, and setting k to the size stops at the first match.
	 */
	private boolean contiene(int i, int j){
		boolean ok=false;
		if(!app.comb_i.isEmpty())
		for (int k=0;k<app.comb_i.size();k++){
			if ((app.comb_i.get(k)==i)&&(app.comb_j.get(k)==j)) {ok=true; k=app.comb_i.size();}
		}
		return ok;
	}
	
	private boolean contieneGrises(int i, int j){
		boolean ok=false;
		if(!app.qox_i.isEmpty())
		for (int k=0;k<app.qox_i.size();k++){
			if ((app.qox_i.get(k)==i)&&(app.qox_j.get(k)==j)) {ok=true; k=app.qox_i.size();}
		}
		return ok;
	}
	
	/**
	 * This covers all 6x11 cells, and contieneGrises keeps the queued pairs free of duplicates.
	 */
	private void addTodoGrises() {
		for (int j = 0; j < 11; j++)
		for (int i = 0; i < 6; i++) {
			if ((app.mapa[i][j].frame_pieza>0)&&(!contieneGrises(i,j))) {
					app.qox_i.add(i);
					app.qox_j.add(j);
			}
			
		
		}	
	}

	private void CheckQuitaGrises(int i, int j) {
		if (i>0) //izquierda
			if ((app.mapa[i-1][j].frame_pieza>0)&&(!contieneGrises(i-1,j))) {
					app.qox_i.add(i-1);
					app.qox_j.add(j);
			}
		if (i<5) //derecha
			if ((app.mapa[i+1][j].frame_pieza>0)&&(!contieneGrises(i+1,j))) {
					app.qox_i.add(i+1);
					app.qox_j.add(j);
			}
		if (j>0) //arriba
			if ((app.mapa[i][j-1].frame_pieza>0)&&(!contieneGrises(i,j-1))) {
					app.qox_i.add(i);
					app.qox_j.add(j-1);
			}
		if (j<8) //Abajo
			if ((app.mapa[i][j+1].frame_pieza>0)&&(!contieneGrises(i,j+1))) {
					app.qox_i.add(i);
					app.qox_j.add(j+1);
			}
		
	}
	
	
	
	
	private boolean CheckCombinations(){
		// The lists are replaced on every call, not cleared.
		app.comb_i = new LinkedList<Integer>();
		app.comb_j = new LinkedList<Integer>();
		app.comb_b = new LinkedList<Integer>();
		app.comb_x = new LinkedList<Integer>();
		app.comb_y = new LinkedList<Integer>();
		app.comb_ef = new LinkedList<Efecto>();// create a new linked list
		app.qox_i = new LinkedList<Integer>();
		app.qox_j = new LinkedList<Integer>();
		i_exp = new  LinkedList<Integer>();
		j_exp = new  LinkedList<Integer>();
		app.lista_comb = new LinkedList<>();

		// Rows are scanned from the bottom row upward, each left to right.
		for (int j=10;j >=0;j--)
		 for (int i=0;i<6;i++)
		  {
			 // Regular pieces (1-6) at rest, or piece 8
			 if (((app.mapa[i][j].pieza>0)&&
			     (app.mapa[i][j].pieza<7)&&
			     (app.mapa[i][j].frame_pieza==0))
			    ||(app.mapa[i][j].pieza==8))
				 Combinations(i,j);
		  }
		
			// Neighbouring cells are queued only when some combination was found.
			if (!app.lista_comb.isEmpty())  
				for (int a=0;a<app.comb_i.size();a++)
					 CheckQuitaGrises(app.comb_i.get(a),app.comb_j.get(a));
			
			
		if ((explotando>0)&&(Explosion==null)) Explosion = new Animacion(app, "explosion",64);
		return (!app.lista_comb.isEmpty());
	}

}
