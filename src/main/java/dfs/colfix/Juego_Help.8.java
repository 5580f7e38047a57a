package dfs.colfix;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

	private MyApplication app;

	private List<Magnet> imanes = new LinkedList<Magnet>();
	private int[] booster;


	/**
	 * For each magnet, queues a one-step slide of all six cells of the origin column and builds
	 * the copy carried to the destination column. Only animations and the copy are set up here;
	 * mapa contents are not moved.
	 */
	private void ActivaMagnets() {
		for(int i=0; i<imanes.size(); i++){
			int orig = imanes.get(i).origen, dest = imanes.get(i).destino;
			int i_orig=0, i_dst=0;
			
			// Desplaza la columna de origen en sentido positivo; sale la pieza de la fila 5
			if ( imanes.get(i).sentido == 0 ) {
				// Row 5 is the cell pushed out when sliding toward +x; the inverse direction
				// pushes out row 0.
				i_orig = 5;
				// Both coordinate sets [0] and [1] get the same move, each with its own wsep and
				// vel_lat.
				for(int j=0; j<6; j++) {
					app.mapa[j][orig].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[0], app.mapa[j][orig].y_act[0],
							0, 0, app.vel_lat[0]/10, 0,
							(int)(app.mapa[j][orig].x_act[0] + app.wsep[0]),
							0, 0);
					app.mapa[j][orig].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[1], app.mapa[j][orig].y_act[1],
							0, 0, app.vel_lat[1]/10, 0,
							(int)(app.mapa[j][orig].x_act[1] + app.wsep[1]),
							0, 0);
				}
			}
			// Sentido inverso
			else {
				i_orig = 0;
				for(int j=0; j<6; j++) {
					app.mapa[j][orig].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[0], app.mapa[j][orig].y_act[0],
							0, 0, -app.vel_lat[0]/10, 0,
							(int)(app.mapa[j][orig].x_act[0] - app.wsep[0]),
							0, 0);
					app.mapa[j][orig].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[1], app.mapa[j][orig].y_act[1],
							0, 0, -app.vel_lat[1]/10, 0,
							(int)(app.mapa[j][orig].x_act[1] - app.wsep[1]),
							0, 0);
				}
			}
			
			// La pieza teleportada entra por la fila 0 de la columna de destino, en sentido positivo
			if ( imanes.get(i).sent_dst == 0 ) {
				i_dst = 0;
				// The copy starts one wsep before destination row 0, so its move ends on that
				// cell: x_act 100 and wsep 40 give start 60 and target 100.
				imanes.get(i).teleportada = new Coordenada(app.mapa[i_orig][orig].pieza,
						app.mapa[i_orig][orig].booster,
						(int)(app.mapa[i_dst][dest].x_act[0] - app.wsep[0]),
						app.mapa[i_dst][dest].y_act[0],
						(int)(app.mapa[i_dst][dest].x_act[1] - app.wsep[1]),
						app.mapa[i_dst][dest].y_act[1]);
				// The shield is not a constructor argument, so it is copied separately.
				imanes.get(i).teleportada.escudo = app.mapa[i_orig][orig].escudo;
				
				
				imanes.get(i).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[0], imanes.get(i).teleportada.y_act[0],
						0, 0, app.vel_lat[0]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[0] + app.wsep[0]),
						0, 0);
				imanes.get(i).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[1], imanes.get(i).teleportada.y_act[1],
						0, 0, app.vel_lat[1]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[1] + app.wsep[1]),
						0, 0);
			}
			// Sentido inverso
			else {
				i_dst = 5;
				// Mirrored case: the copy starts one wsep past destination row 5 and slides back
				// onto it.
				imanes.get(i).teleportada = new Coordenada(app.mapa[i_orig][orig].pieza,
						app.mapa[i_orig][orig].booster,
						(int)(app.mapa[i_dst][dest].x_act[0] + app.wsep[0]),
						app.mapa[i_dst][dest].y_act[0],
						(int)(app.mapa[i_dst][dest].x_act[1] + app.wsep[1]),
						app.mapa[i_dst][dest].y_act[1]);
				imanes.get(i).teleportada.escudo = app.mapa[i_orig][orig].escudo;
				
				imanes.get(i).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[0], imanes.get(i).teleportada.y_act[0],
						0, 0, -app.vel_lat[0]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[0] - app.wsep[0]),
						0, 0);
				imanes.get(i).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[1], imanes.get(i).teleportada.y_act[1],
						0, 0, -app.vel_lat[1]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[1] - app.wsep[1]),
						0, 0);
			}
		}
	}

}
