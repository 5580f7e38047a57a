package dfs.colfix;

import android.app.Activity;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{

	
	private int orientacion;
    private float scrw;
    private RectF [] booster_Rect; 
	
	private int explotando = 0;
	
	private MyApplication app;
    private GestureDetector gDetector;

    private List<Integer> i_exp;
    private List<Integer> j_exp;
	private Animacion Explosion;
    private List<Integer> botones_booster; 
    
    // Otros
    private int [] donde_booster;

    @Override
    public boolean onTouchEvent(MotionEvent me) {
    	
    	// The gesture detector sees every event before default handling.
    	gDetector.onTouchEvent(me);
    	return super.onTouchEvent(me);
    	
    }
    
    // Funcion de Limpia combinations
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
    // Guarda el booster de la casilla, su posicion y el efecto que le corresponde
    
    private void gettingBooster(int i, int j) {
		
    	app.comb_b.add(app.mapa[i][j].booster);
 	    app.comb_x.add(app.mapa[i][j].x_act[orientacion]);
 	    app.comb_y.add(app.mapa[i][j].y_act[orientacion] + (int) app.y_booster[orientacion]);

 	    if (app.mapa[i][j].booster != 0) {
 	    	
 	    	Efecto.TipoEfecto mover = dfs.colfix.Efecto.TipoEfecto.MOVER;
 	    	
 	        float to_x, to_y, rad1 = 0, rad2=0, time=0;
 	        
 	        if (app.mapa[i][j].booster > 0) {
 	        	mover = dfs.colfix.Efecto.TipoEfecto.MOVER;
 	        	
 	            // A negative slot means this booster type has no button yet, so it flies to the
 	            // next free button slot, or, once all 8 are taken, three booster heights above its
 	            // own cell.
 	            if (donde_booster[app.mapa[i][j].booster-1] <= -1) {
 	                if (botones_booster.size() < 8) {
 	                    // Centres the booster in its button: with w_bot 100 and w_boost 60 the
 	                    // target is left + 20.
 	                    to_x = app.booster_Rect[botones_booster.size()][orientacion].left + (app.w_bot[orientacion] - app.w_boost[orientacion])/2;
 	                    to_y = app.booster_Rect[botones_booster.size()][orientacion].top + (app.h_bot[orientacion] - app.h_boost[orientacion])/2;
 	                } else {
 	                    to_x = app.comb_x.get(app.comb_x.size()-1);
 	                    to_y = app.comb_y.get(app.comb_y.size()-1) - (app.boosterfig.getHeight(orientacion)*3);
 	                }
 	            }
 	            else {
 	                to_x = app.booster_Rect[donde_booster[app.mapa[i][j].booster-1]][orientacion].left + (app.w_bot[orientacion] - app.w_boost[orientacion])/2;
 	                to_y = app.booster_Rect[donde_booster[app.mapa[i][j].booster-1]][orientacion].top + (app.h_bot[orientacion] - app.h_boost[orientacion])/2;
 	            }
 	        }
 	        else {
 	            if (app.mapa[i][j].booster == -2) {
 	            	mover = dfs.colfix.Efecto.TipoEfecto.SPIRAL;
 	                to_x = to_y = 0;
 	                rad1 = scrw/20;
 	                addTodoGrises();
 	                // rad2 is about 2π, one full spiral turn.
 	                rad2 = 6.283184F;
 	            }
 	            else {
						if (app.mapa[i][j].booster == -5) {
								
						    	mover = dfs.colfix.Efecto.TipoEfecto.ESPERAR;
						    	// Storing the size, which is this entry's index plus one, makes
						    	// explotando positive whenever an explosion is pending.
						    	explotando = app.comb_x.size();
				                i_exp.add(i);
				                j_exp.add(j);
 	                time = (float) 200;
 	                to_y = to_x = 0;
 	            }
 	                else {
 	                    // Maps booster -1 to especial_Rect index 0, -3 to 2 and -4 to 3, then
 	                    // centres the booster in that rectangle.
 	                    to_x = (app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].left + app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].right-app.w_boost[orientacion])/2;
 	                    to_y = (app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].top + app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].bottom-app.h_boost[orientacion])/2;
 	                }
 	            }
 	        }
 	       // The motion starts at the position just appended above and stores the offset to the
 	       // target, so comb_ef stays index-aligned with comb_x and comb_y.
 	       app.comb_ef.add(new Efecto(mover,app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1), rad1, rad2, to_x-app.comb_x.get(app.comb_x.size()-1), to_y-app.comb_y.get(app.comb_y.size()-1),(int)to_x,(int)to_y,time));
 	    }
 	    else app.comb_ef.add(null);
		
	}
    
    /**
     * comb_i and comb_j are read as pairs at the same index.
     */
    private boolean contiene(int i, int j) {
        
        if (!app.comb_i.isEmpty()) {
            for (int k = 0; k < app.comb_i.size(); k++) {
                if (app.comb_i.get(k) == i && app.comb_j.get(k) == j) {
                    return true;
                }
            }
            return false;
        }
        else return false;
    }

    private boolean contieneGrises (int i, int j) {
        
        if (!app.qox_i.isEmpty()) {
            for (int k = 0; k < app.qox_i.size(); k++) {
                if (app.qox_i.get(k) == i && app.qox_j.get(k) == j) {
                    return true;
                }
            }
            return false;
        }
        else return false;
    }

    /**
     * Queues every cell on the board with pieza above 10, skipping cells already queued.
     */
    private void addTodoGrises() {
        for (int Y=0; Y<11; Y++) {
            for (int x=0; x<6; x++) {
                if (app.mapa[x][Y].pieza > 10) {
                    if (!contieneGrises(x,Y)) {
                    	app.qox_i.add(x);
                    	app.qox_j.add(Y);
                    }
                }
            }
        }
    }
    /**
     * Queues orthogonal neighbours with pieza above 10 that are not already in qox_i/qox_j.
     */
    private void CheckQuitaGrises(int i, int j) {

        if (i > 0) {
            if (app.mapa[i-1][j].pieza > 10) {
                if (!contieneGrises(i-1,j)) {
                	app.qox_i.add(i-1);
                	app.qox_j.add(j);
                }
            }
        }
        if (i < 5) {
            if (app.mapa[i+1][j].pieza > 10) {
                if (!contieneGrises(i+1,j)) {
                	app.qox_i.add(i+1);
                	app.qox_j.add(j);
                }
            }
        }
        if (j > 0) {
            if (app.mapa[i][j-1].pieza > 10) {
                if (!contieneGrises(i,j-1)) {
                	app.qox_i.add(i);
                	app.qox_j.add(j-1);
                }
            }
        }
        if (j < 8) {
            if (app.mapa[i][j+1].pieza > 10) {
                if (!contieneGrises(i,j+1)){
                	app.qox_i.add(i);
                	app.qox_j.add(j+1);
                }
            }
        }
    }
	 private boolean CheckCombinations() {
		 
		 app.comb_i = new LinkedList<Integer>();
		 app.comb_j = new LinkedList<Integer>();
		 app.comb_b = new LinkedList<Integer>();
		 app.comb_x = new LinkedList<Integer>();
		 app.comb_y = new LinkedList<Integer>();
		 app.comb_ef = new LinkedList<Efecto>();
		 app.qox_i = new LinkedList<Integer>();
		 app.qox_j = new LinkedList<Integer>();
		
		 i_exp = new LinkedList<Integer>();
		 j_exp = new LinkedList<Integer>();
		 
		 app.lista_comb =new LinkedList<>();
		 
		 // Scans from the bottom row up, columns 0 to 5; only pieces 1 to 6 and 8 can start a
		 // combination.
		 for (int j = 10; j >= 0; j--) {
		        for (int i = 0; i < 6; i++) {
		            if ((!((app.mapa[i][j].pieza > 0) && (app.mapa[i][j].pieza < 7))) && app.mapa[i][j].pieza != 8) continue;
		            Combinations(i,j);
		        }
		    }
		 
		 // Neighbours are queued only when at least one combination was found.
		 if (!app.lista_comb.isEmpty()) {
		        for (int k = 0; k < app.comb_i.size(); k++) {
		            CheckQuitaGrises(app.comb_i.get(k),app.comb_j.get(k));
		        }
		    }
		 
		    // The explosion animation is built once and then reused.
		    if (explotando > 0 && Explosion== null)
		    	Explosion = new Animacion (app, "explosion",64F);
		    

		    return !app.lista_comb.isEmpty();
}
	
	
	
}
