package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.Random;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	// Usado para referenciar la resolución del dispositivo
	private float scrw;
	private float scrh;
	private int orientacion;
	private float factor_x;
	private float factor_y;
	
	private float txt_objetivos;
	private float txsz;
	
	private Resources res;

	private MyApplication app;


	private Paint paint_game;
	
	private Bitmap cuerpo_mascota;

	private Animacion ojos_mascota;
		
	private Random RandGame;


	//Variables para tutoriales
	private Bitmap[] objetos_ayuda;
	private String texto_ayuda[];
	
	private int[] x_objeto_ayuda; 
	private int[] y_objeto_ayuda;
	private int[] ind_objeto_ayuda;
	
	private int x_texto_ayuda;
	private int y_texto_ayuda;
	private int w_texto_ayuda;
	private int h_texto_ayuda;
	
	private int x_mascota;
	private int y_mascota;
	
	private int cont_fr; 
	private int f_ojos = 0; // fotograma de los ojos
	      // 0: frente 1: abajo 2: arriba 3: izquierda 4: derecha 5: parpadeo
	      		
	private int x_panel;
	private int y_panel;
	private int h_panel;
	
	private boolean puede_mover;

	/**
	 * Draws tutorial step ayuda over the canvas and advances the eye animation once per call.
	 * Steps 8, 13, 16, 19, 23 and 27 only reset MyApplication.paso_ay to 0. Any ayuda above 0
	 * still draws the box, so texto_ayuda must already be non-null. Values of 0 or below draw
	 * nothing.
	 */
	private void pintaAyudaenJuego(int ayuda,Canvas scr) {

		if (f_ojos!=5) {
			// nextInt(1000) returns 0..999, so only 996..999 pass. That is a 4 in 1000 chance of
			// starting a blink on each call.
			if (RandGame.nextInt(1000)>995) { // Parpadeo ojos
				f_ojos=5;
			}
		} else { 
			// A blink lasts three calls. cont_fr reaches 3, then the eyes return to the front
			// frame.
			cont_fr=cont_fr+1;
			if (cont_fr==3) {
				f_ojos=0;
				cont_fr=0;
			}
		}
		
		// Steps that set no position reuse the mascot and box coordinates left by an earlier step.
		switch (ayuda) { // Pasos de las ayudas
			case 1:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_1);
				// The f_ojos!=5 check in each step keeps a blink in progress from being
				// overwritten by the step's gaze direction.
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				
				break;			
			case 2:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;				
			case 3:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_3);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 4:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_4);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 5:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_5);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 6:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_6);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 7:
				// Steps 7, 11, 12, 18, 22 and 26 set puede_mover; nothing here clears it.
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;
			case 8:
				MyApplication.paso_ay=0;
				break;
	
			case 9:
				// A single blank line keeps the box and mascot on screen with no visible text.
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
			break;	
				
			case 10:
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_0);
				x_mascota=(int) (2*scrw/3);
				// For example, scrh=800, y_panel=600 and h_panel=150 give 800-750/2.5 = 500.
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);


				break;
			case 11:
				puede_mover=true;
				if (f_ojos!=5) {
					f_ojos=0;
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_1);
				// Appends the booster energy to the last line. An empty string array would give
				// index -1 here and throw.
				texto_ayuda[texto_ayuda.length-1]=texto_ayuda[texto_ayuda.length-1]+String.valueOf(MyApplication.energia_booster[0]);
				x_texto_ayuda=x_panel;
				y_texto_ayuda=y_panel;
				// Half the standard box height, placed at the panel's corner.
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y)/2;
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);
				break;
			case 12:
				puede_mover=true;
				if (f_ojos!=5) {
					f_ojos=1;
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_2);
				break;
			case 13:
				MyApplication.paso_ay=0;
				break;
			case 14:
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
				break;		
			case 15:
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay3_0);
				texto_ayuda[texto_ayuda.length-1]=texto_ayuda[texto_ayuda.length-1]+String.valueOf(MyApplication.energia_booster[2]);
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 16:
				MyApplication.paso_ay=0;
				break;

			case 17:
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
				break;
			case 18:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay12_1);
				break;
			case 19:
				MyApplication.paso_ay=0;
				break;

			case 20:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay14_1);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 21:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay14_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);
				break;
			case 22:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;
			case 23:
				MyApplication.paso_ay=0;
				break;

			case 24:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay15_1);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 25:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay15_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);
				break;
			case 26:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;							
			case 27:
				MyApplication.paso_ay=0;
				break;

		}

		if (ayuda>0) {
			// Fondo de ayuda
			paint_game.setColor(Color.WHITE);
			// setColor also resets alpha, so alpha is set after it. 180 of 255 leaves the box
			// translucent. Alpha goes back to 255 because paint_game is shared with later draws.
			paint_game.setAlpha(180);
			scr.drawRect(x_texto_ayuda, y_texto_ayuda, x_texto_ayuda+w_texto_ayuda, y_texto_ayuda+h_texto_ayuda, paint_game);
			paint_game.setAlpha(255);

			// Marco de ayuda
			paint_game.setColor(Color.BLACK);
			// Stroke style and width are restored afterwards so later fills on the shared paint
			// are unaffected.
			paint_game.setStyle(Style.STROKE);
			paint_game.setStrokeWidth(4);
			scr.drawRect(x_texto_ayuda, y_texto_ayuda, x_texto_ayuda+w_texto_ayuda, y_texto_ayuda+h_texto_ayuda, paint_game);
			paint_game.setStrokeWidth(1);
			paint_game.setStyle(Style.FILL);

			// Eye offsets are fractions of the body bitmap. With a 200 px wide body this eye sits
			// 6.8 px right, and the other sits 41*200/100 = 82 px right. This eye is drawn before
			// the body, so the body covers it.
			scr.drawBitmap(ojos_mascota.GetFrame(f_ojos, orientacion),(float) (x_mascota+3.4*cuerpo_mascota.getWidth()/100), (float) (y_mascota-2.34*cuerpo_mascota.getHeight()/100), paint_game);
			scr.drawBitmap(cuerpo_mascota,x_mascota,y_mascota, paint_game);
			scr.drawBitmap(ojos_mascota.GetFrame(f_ojos, orientacion),x_mascota+41*cuerpo_mascota.getWidth()/100,(float) (y_mascota+2.34*cuerpo_mascota.getHeight()/100), paint_game);


			// Escritura del texto dentro de la ayuda.
			paint_game.setTextSize(txt_objetivos);
			paint_game.setFakeBoldText(true);
			for (int i=0;i<this.texto_ayuda.length;i++) {
				// Baselines start one txsz below the box top and step by txsz. With txsz=20 they
				// fall at +20, +40 and so on. The indent is 1/30 of the box width.
				scr.drawText(this.texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30,(y_texto_ayuda+txsz*(i+1)), paint_game);
			}	
			paint_game.setFakeBoldText(false);
		}
	}
}
