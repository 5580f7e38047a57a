package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import java.util.Random;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	
	private Bitmap[] objetos_ayuda;
	private Efecto[] ef_ayuda;
	private Efecto efecto_flis;
	
	private int orientacion;
	
	private int x_texto_ayuda;
	private int[] x_objeto_ayuda;
	private int[] y_objeto_ayuda;
	private int x_boton_si;
	private int y_mascota;
	
	private float time_ay;
	private int frame_ay;
	private boolean pinta_ya_ay;
	
	private int h_panel,w_texto_ayuda,y_panel;
	
	private int cont_fr;
	private Random RandGame;
	
	private int f_ojos = 0;
	
	private MyApplication app;
	
	private float scrh;
	
	/***********************************************************************
	 * EL AYUDANTE 
	 * 
	 * Actualiza el parpadeo de los ojos y las animaciones del panel
	 * de ayuda segun el tipo de ayuda.
	 * 
	 */  
	
	private void Efectos_Ayudante(int tipo_ayuda,float deltaTime)
	{		
		// While f_ojos is not 5 (mid-blink), nextInt(1000) > 995 only hits 996..999, so about 4
		// calls in 1000 start a blink.
		if (f_ojos!=5)
		{
			if (RandGame.nextInt(1000)>995) f_ojos = 5;
		}
		else
		{
			// A blink holds frame 5 for the call that starts it plus two more; the third increment
			// puts cont_fr back to 0 and ends the blink.
			cont_fr++;
			if (cont_fr==3) {cont_fr = 0;f_ojos=0;}
		}
		
		// This runs after the blink update, so each case's "f_ojos != 5" test sees the current
		// state. A blink that just ended (0) is replaced by the type's open-eye frame in the same
		// call.
		switch (tipo_ayuda) {
		case 0:
			if (f_ojos!=5) f_ojos = 1;
			
			// The panel effect runs first and its result gates the rest. A result of 1 sets
			// pinta_ya_ay, which is never cleared here; -1 lets the object animations below run.
			int e = efecto_flis.Aplica(deltaTime);
			ef_ayuda[3].Aplica(deltaTime);
			if (e==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			y_objeto_ayuda[0] = y_panel+h_panel/16;
			y_objeto_ayuda[1] = y_panel+h_panel/2;
			
			// Rows 2..8 derive from rows 0 and 1, so those must be set first. This case needs at
			// least 9 rows and 5 effects.
			y_objeto_ayuda[2] = y_objeto_ayuda[0]+objetos_ayuda[1].getHeight();
			y_objeto_ayuda[3] = y_objeto_ayuda[1]+objetos_ayuda[2].getHeight()/6;
			
			y_objeto_ayuda[4] = y_objeto_ayuda[0];
			y_objeto_ayuda[5] = (int) (y_objeto_ayuda[1]-MyApplication.hsep[orientacion]);
			y_objeto_ayuda[6] = (int) (y_objeto_ayuda[1]+4*MyApplication.hsep[orientacion]);
			y_objeto_ayuda[7] = y_objeto_ayuda[6];
			y_objeto_ayuda[8] = y_objeto_ayuda[5];
			
			// For example, scrh 800, y_panel 100 and h_panel 400 give 800 - 500/2.5 = 600; the
			// cast truncates.
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			// The text follows ef_ayuda[3] here, ef_ayuda[1] in case 2 and ef_ayuda[0] in every
			// other case.
			x_texto_ayuda = ef_ayuda[3].x;
			// Puts the button's right edge at 19/20 of the text width. Multiplying before dividing
			// keeps more of the integer result; x 40, width 400 and button 60 give 40 + 380 - 60 =
			// 360.
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			if (e==-1)
			{
				ef_ayuda[0].Aplica(deltaTime);
				int e2 = ef_ayuda[1].Aplica(deltaTime);
				ef_ayuda[2].Aplica(deltaTime);
				int e5 = ef_ayuda[4].Aplica(deltaTime);
				// These overwrite the static positions computed above within the same call.
				x_objeto_ayuda[2] = ef_ayuda[0].x;
				y_objeto_ayuda[3] = ef_ayuda[1].y;
				x_objeto_ayuda[4] = ef_ayuda[2].x;
				y_objeto_ayuda[5] = ef_ayuda[4].y;
				// Row 8 mirrors row 5, so it is copied again after row 5 moves. Without this it
				// keeps the static value from above.
				y_objeto_ayuda[8] = y_objeto_ayuda[5];
				
				// Restarting on -1 makes this animation loop.
				if (e2 == -1) ef_ayuda[1].reset();
				
				// When effect 4 ends, frame 8 is held until time_ay reaches 1200 in deltaTime
				// units; then the effect restarts at frame 0. Any overshoot past 1200 is dropped.
				if (e5 == -1)
				{
					time_ay = time_ay + deltaTime;
					frame_ay = 8;
					if (time_ay>=1200) 
					{
						ef_ayuda[4].reset();
						time_ay = 0;
						frame_ay = 0;
					}
				}
				
			}
			break;
			
		case 2:
			
			if (f_ojos!=5) f_ojos = 1;
			
			int e2 = efecto_flis.Aplica(deltaTime);
			ef_ayuda[1].Aplica(deltaTime);
			if (e2==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			
			y_objeto_ayuda[0] = (int) (y_panel+h_panel/2-MyApplication.hsep[orientacion]);
			y_objeto_ayuda[1] = (int) (y_objeto_ayuda[0]+app.pieza_g[0].getHeight(orientacion)-(app.palo[0].getHeight(orientacion)/5));
			y_objeto_ayuda[2] = (int) (y_objeto_ayuda[0]+4*MyApplication.hsep[orientacion]);
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[1].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			// The object's position follows ef_ayuda[0] only after the panel effect returns -1,
			// and it loops the same way.
			if (e2 == -1)
			{
				int e1 = ef_ayuda[0].Aplica(deltaTime);
				x_objeto_ayuda[1] = ef_ayuda[0].x;
				y_objeto_ayuda[1] = ef_ayuda[0].y;
				if (e1==-1) ef_ayuda[0].reset();
			}
		
			break;
			
		case 4:
			if (f_ojos!=5) f_ojos = 1;
			
			int e4 = efecto_flis.Aplica(deltaTime);
			ef_ayuda[0].Aplica(deltaTime);
			if (e4==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[0].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			break;
			
		case 5:
			if (f_ojos!=5) f_ojos = 1;
			
			int e5 = efecto_flis.Aplica(deltaTime);
			ef_ayuda[0].Aplica(deltaTime);
			if (e5==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[0].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			y_objeto_ayuda[0] = y_panel+h_panel/2;
			
			break;
			
		case 6:
			if (f_ojos!=5) f_ojos = 1;
			
			int e5a = efecto_flis.Aplica(deltaTime);
			ef_ayuda[0].Aplica(deltaTime);
			if (e5a==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[0].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			y_objeto_ayuda[0] = y_panel+h_panel/2;
			
			break;
			
		case 7:
			// In case 7 the open-eye frame depends on orientation: 2 for orientation 0, otherwise
			// 0.
			if (f_ojos!=5) if (orientacion==0) f_ojos = 2;else f_ojos = 0;
			
			int e5b = efecto_flis.Aplica(deltaTime);
			ef_ayuda[0].Aplica(deltaTime);
			if (e5b==1) pinta_ya_ay = true;
			y_panel = (int) efecto_flis.y;
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[0].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			y_objeto_ayuda[0] = y_panel+h_panel/2;
			
			break;
			
			case 8:
				if (f_ojos!=5) f_ojos = 1;
			
				int e5c = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e5c==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				
				break;
				
			case 9:
				if (f_ojos!=5) f_ojos = 1;
			
				int e5d = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e5d==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				
				break;
				
			case 10:
				if (f_ojos!=5) f_ojos = 1;
			
				int e6z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e6z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;
			case 11:
				if (f_ojos!=5) f_ojos = 1;
			
				int e7z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e7z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;
				
			case 12:
				if (f_ojos!=5) f_ojos = 1;
			
				int e8z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e8z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;
				
			case 13:
				if (f_ojos!=5) f_ojos = 1;
			
				int e9z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e9z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;
				
			case 16:
				if (f_ojos!=5) f_ojos = 1;
			
				int e10z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e10z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;
				
			case 17:
				if (f_ojos!=5) f_ojos = 1;
			
				int e11z = efecto_flis.Aplica(deltaTime);
				ef_ayuda[0].Aplica(deltaTime);
				if (e11z==1) pinta_ya_ay = true;
				y_panel = (int) efecto_flis.y;
			
				y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
				x_texto_ayuda = ef_ayuda[0].x;
				x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
				
				y_objeto_ayuda[0] = y_panel+h_panel/2;
				break;

			// Any other type gets only the blink update; panel, text and button positions keep
			// their last values.
			default:
				break;
		}
	}
	
}
