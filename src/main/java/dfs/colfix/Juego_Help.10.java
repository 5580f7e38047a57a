package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private int [] booster;

	private Paint paint_game;
		
	//bitmap
	private Bitmap repair_mini;

	//escalado
	private float sc_x, sc_y;
	
	private MyApplication app;	
	private int orientacion;
	
	private float factor_x, txt_score;

	//centrado de las marcas de reparador
	private int centrado_reparador_x, centrado_reparador_y;

	//posiciones x de las rayas de las piezas azul y naranja
	private int x1, x2, x3, x4;

	private void PintaMapaCombinando(Canvas package_modelo){
		
		int factor_desv = 0;
		int alpha_actual2 = 0;
		int alpha_actual3 = 0;
		int alpha_actual5 = 0;
		int pieza_frame = 0;
		int color = 0;
		int j_mapa = 0;
		int i_mapa = 0;
		int id_booster = 0;
		
		// Example: with 10 frames and desv_level 0.5 this is 7; from about 0.67 upward it is held
		// at the last index 10.
		factor_desv = (int)((app.pieza_desv[0].length()*app.desv_level*1.5f));
		if(factor_desv> app.pieza_desv[0].length()){
			factor_desv = app.pieza_desv[0].length();
		}
		
		alpha_actual2 = (int)((1-app.desv_level)*255);
		if(alpha_actual2<0){
			alpha_actual2=0;
		}
		
		final double porcentaje_frecuencia = 0.2;
		
		int frame_inicio = 0;
		int frame_final = 0;
		float var_alpha = 0;
		float frec_var_alpha = 0;
		
		// Equals 2*(1.2 - desv_level). Example: desv_level 0.5 gives 1.4, so frame_inicio 1 and
		// alpha_actual3 = 255*0.4 = 102.
		frec_var_alpha = (float) (2.0*(1.0-(app.desv_level-porcentaje_frecuencia)));
		frame_inicio = (int)frec_var_alpha; //son 3 frames para dibujar lineas
		if(frame_inicio<0){
			frame_inicio=0;
		}
		if(frame_inicio>2){
			frame_inicio=2;
		}
		// Uses the clamped frame, so outside the 0..2 range the fraction over- or undershoots and
		// is clamped to 255 or 0 below.
		var_alpha = 255*(frec_var_alpha - frame_inicio);
		alpha_actual3 = (int) (var_alpha);

		if(alpha_actual3<0){
			alpha_actual3=0;
		}
		if(alpha_actual3>255){
			alpha_actual3=255;
		}
		
		//calcula el alpha del texto
		alpha_actual5=(int) (225*(1-(app.desv_level/1.2)));
		if(alpha_actual5<0){
			alpha_actual5=0;
		}
		
		//desplazamiento vertical de las marcas de reparador
		float y1 = centrado_reparador_y-app.hsep[orientacion]*app.desv_level;
		
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 12; j++) {
				pieza_frame=app.mapa[i][j].pieza;
				if (pieza_frame>0) {
					if (contiene(i, j)){//Pinta la pieza transparente
						paint_game.setAlpha(alpha_actual2);
						package_modelo.drawBitmap(app.pieza_desv[pieza_frame- 1].GetFrame(factor_desv, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
						paint_game.setAlpha(255);
					} else { //Caso de bloques normales
						// Codes above 10 pack a colour in the tens digit and a piece in the units,
						// so index = units - 1. Example: 23 gives color 2, j_mapa 4, frame_final
						// 21, pieza_g[2].
						if(pieza_frame>10){
							color=pieza_frame/10;
							j_mapa=color<<1;
							frame_final=(10*color)+1;
							if (contieneGrises(i, j)){
								package_modelo.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa+frame_inicio-2, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
								// At frame_inicio 2 only the base frame j_mapa is drawn; otherwise
								// the next frame is cross-faded over it.
								if(frame_inicio<2){
									paint_game.setAlpha(alpha_actual3);
									package_modelo.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa+frame_inicio-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
								}
								paint_game.setAlpha(255);
							}else{
								package_modelo.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
							}
						}else{
							package_modelo.drawBitmap(app.pieza_g[pieza_frame-1].GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
						}
						id_booster=app.mapa[i][j].booster;
						if(id_booster!=0){
							// The scale about the booster centre must be undone before the lines
							// and shield, which are drawn unscaled.
							package_modelo.save();//guarda el sistema de coordenadas
							package_modelo.scale(sc_x,sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));//escala el sistema de coordenadas
							paint_game.setAlpha(170);
							// Positive booster n takes boosterfig frame n-1; negative -n takes
							// especialfig frame n-1, e.g. -2 gives frame 1.
							if(app.mapa[i][j].booster>0){
								package_modelo.drawBitmap(app.boosterfig.GetFrame(--id_booster, orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
							}else{
								package_modelo.drawBitmap(app.especialfig.GetFrame(-(++id_booster), orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
							}
							paint_game.setAlpha(255);
							package_modelo.restore();//restablece el sistema de coordenadas original
							if(app.mapa[i][j].pieza==1){
								paint_game.setColor(app.linea_azul_color);
								package_modelo.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
								package_modelo.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
							if(app.mapa[i][j].pieza==3){
								paint_game.setColor(app.linea_verde_color);
								package_modelo.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
							if(app.mapa[i][j].pieza==5){
								paint_game.setColor(app.linea_naranja_color);
								package_modelo.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
								package_modelo.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
						}
						if(app.mapa[i][j].escudo==true){
							// Shield offsets are indexed by the full code minus 1, so the tables
							// must cover combined codes above 10.
							package_modelo.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[pieza_frame-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[pieza_frame-1], paint_game); //Pinta el escudo
						}
					}
				}
			}
		}
		
		
		//Pinta las marcas de reparador en el mapa
		paint_game.setAlpha(alpha_actual5);
		if(!app.qox_i.isEmpty()){
			// qox_i and qox_j are read as parallel lists and must have the same length.
			for (int i = 0; i < app.qox_i.size(); i++) {//Mientras que la lista de marcas tenga datos
				i_mapa=app.qox_i.get(i);
				j_mapa=app.qox_j.get(i);
				package_modelo.drawBitmap(repair_mini, app.mapa[i_mapa][j_mapa].x_act[orientacion]+centrado_reparador_x, app.mapa[i_mapa][j_mapa].y_act[orientacion]+y1, paint_game); //Pinta el reparador	
			}	
		}	

		// The score text rises twice as fast as the repair marks.
		y1 = y1*2;
		paint_game.setStrokeWidth(2f);

		paint_game.setTextSize(txt_score);
		for (int i = 0; i < app.lista_comb.size(); i++) {//Mientras que la lista de combinaciones tenga datos
			//fill
			paint_game.setStyle(Paint.Style.FILL);
			paint_game.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]);
			paint_game.setAlpha(alpha_actual5);
			package_modelo.drawText(app.lista_comb.get(i).puntos, app.lista_comb.get(i).X, app.lista_comb.get(i).Y+y1, paint_game);
			//stroke
			paint_game.setStyle(Paint.Style.STROKE);
			paint_game.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]|Info_Comb.color_puntos[6]);
			// setColor also sets alpha, so the fade is reapplied after it.
			paint_game.setAlpha(alpha_actual5);
			package_modelo.drawText(app.lista_comb.get(i).puntos, app.lista_comb.get(i).X, app.lista_comb.get(i).Y+y1, paint_game);
		}		
		// Above 0.8 the stroke width stays 2 on the shared paint after return.
		if(factor_x<=0.8){
			paint_game.setStrokeWidth(1f);
		}
		paint_game.setStyle(Paint.Style.FILL);
		
		// Later drawing with paint_game expects full opacity.
		paint_game.setAlpha(255);
	}
}
