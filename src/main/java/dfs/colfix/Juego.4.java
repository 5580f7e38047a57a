package dfs.colfix;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Activity de juego principal.
 */
public class Juego extends Activity implements SurfaceHolder.Callback,
View.OnTouchListener, GestureDetector.OnGestureListener {

	private MyApplication app;
	
	//posicion y tamaños relacionados con la interfaz (dependen en parte de la orientacion)
	private int barra_ene_rect[];
	
	private int orientacion;
	
	//rectangulos para los boosters
	private RectF booster_Rect[];
   	private float anchura_energia;

	//construye el sector circular que indica la carga del booster
	private Path haz_path(int booster, int total, float fraccion) {
		// A value of -1 means this booster has no button, and an empty path is returned.
		int donde = MyApplication.donde_booster[booster];
		Path path = new Path();
		if (donde > -1) {
			// The path starts at the centre, rises to the top edge, follows the arc and returns to
			// the centre to close the sector.
			path.lineTo(0.0F, -MyApplication.booster_Rect[donde][orientacion].height());
			int grados = (int) (fraccion * total);
			// x_arc and y_arc are indexed by whole degree, so the index stays within one turn.
			if (grados > 359) {
				grados = 359;
			}
			//como mucho unos 25 puntos sobre el arco
			int paso = grados < 25 ? 1 : grados / 25;
			for (int k = 0; k < grados; k += paso) {
				path.lineTo(MyApplication.x_arc[k], MyApplication.y_arc[k]);
			}
			path.lineTo(0.0F, 0.0F);
			path.setFillType(Path.FillType.WINDING);
		}
		return path;
	}

	//gasta un booster: descuenta su energia y, si se agota, retira su boton
	private void QuitaBooster(int booster) {
		MyApplication.mana_partida = MyApplication.mana_partida - MyApplication.energia_booster[booster];
		// For example, a 300-wide bar with 50 of 200 mana left is 75 wide.
		anchura_energia = barra_ene_rect[2] * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
		MyApplication.booster[booster]--;
		MyApplication.boosters_gastados[booster]++;
		if (MyApplication.booster[booster] == 0) {
			if (MyApplication.botones_booster.size() > 1
					&& MyApplication.donde_booster[booster] < MyApplication.botones_booster.size() - 1) {
				//los botones posteriores se desplazan una posicion hacia atras
				for (int j = 0; j < MyApplication.botones_booster.size(); j++) {
					if (j > MyApplication.donde_booster[booster]) {
						RectF destino = MyApplication.booster_Rect[j - 1][orientacion];
						RectF origen = MyApplication.booster_Rect[j][orientacion];
						// Dividing the distance by 0.75 makes each button reach the previous slot
						// in 0.75 time units.
						float vel_x = (destino.left - origen.left) / 0.75F;
						float vel_y = (destino.top - origen.top) / 0.75F;
						MyApplication.mov_boton[j] = new Efecto(Efecto.TipoEfecto.MOVER,
								(int) origen.left, (int) origen.top, 0.0F, 0.0F, vel_x, vel_y,
								(int) destino.left, (int) destino.top, 0.0F);
					} else {
						// Earlier buttons get a still effect, so every slot gets a new effect.
						RectF origen = MyApplication.booster_Rect[j][orientacion];
						MyApplication.mov_boton[j] = new Efecto(Efecto.TipoEfecto.MOVER,
								(int) origen.left, (int) origen.top, 0.0F, 0.0F, 0.0F, 0.0F,
								(int) origen.left, (int) origen.top, 0.0F);
					}
				}
				int eliminado = MyApplication.donde_booster[booster];
				for (int k = 0; k < MyApplication.boosters; k++) {
					if (MyApplication.donde_booster[k] > eliminado && MyApplication.donde_booster[k] > -1) {
						MyApplication.donde_booster[k]--;
					}
				}
				MyApplication.elimina_booster = eliminado;
				MyApplication.donde_booster[booster] = -1;
				app.saveScore(0);
				return;
			}
			// A negative code marks a removal with no sliding. Slot 2 becomes -3 and slot 0
			// becomes -1, so it never matches a real slot index.
			MyApplication.elimina_booster = -MyApplication.donde_booster[booster] - 1;
			MyApplication.donde_booster[booster] = -1;
		}
		app.saveScore(0);
	}
   
}
