package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener { 

	private int orientacion;	
	private MyApplication app;
	
	private Paint paint_game;
	private Paint paint_radial;
	private float state_radial;

	private float sc_x;
	private float sc_y;
		
	private LinearGradient shader_radial;
	private Bitmap disco, disco_girando;

	private float dt_draw;

	private RectF rectdst_radial;

	private int x1;
	private int x2;
	private int x3;
	private int x4;
	
	// Draws the board with the spinning disc over the radial column
	private void PintaMapaRadial(Canvas canvas) {
		
		float angulo;
		int offy;
	
		if (state_radial>=0){
			if (state_radial<1){
				// 1080 degrees is three full turns as state_radial runs from 0 to 1, while offy
				// slides the disc from half its height down to 0. With state 0.5 and a 200 px
				// disc, the angle is 540 and offy is 50.
				angulo=1080*state_radial;
				offy=(int) ((1-state_radial)*(disco.getHeight()>>1));
			}
			else{
				angulo=1080*(state_radial-1);
				offy=0;
			}
		}
		else{
			// A negative state turns the disc the other way and raises the offset as the value
			// grows more negative.
			angulo=-1080f*state_radial;
			offy=(int) (-state_radial*(disco.getHeight()>>1));
		}
		
		Canvas temp = new Canvas(disco_girando);
		// disco_girando is reused every frame, so it is cleared first or the previous rotation
		// would show through.
		temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);	
		// save and restore keep the rotation from also tilting the band erased below.
		temp.save();
		temp.rotate(-angulo,disco_girando.getWidth()>>1,disco_girando.getHeight()>>1);
		temp.drawBitmap(disco, 0,0, paint_radial);
		temp.restore();
		// DST_OUT with the gradient shader fades the disc out along a band an eighth of its
		// height, starting at the centre line and moved by offy.
		paint_radial.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint_radial.setShader(shader_radial);
		temp.save();
		temp.translate(0,offy);
		temp.drawRect(0, disco_girando.getHeight()>>1, disco_girando.getWidth(), (disco_girando.getHeight()>>1)+(disco.getHeight()>>3) , paint_radial);
		temp.restore();
		// paint_radial draws the disc on the next frame, so the shader and erase mode must be
		// cleared here.
		paint_radial.setShader(null);
		paint_radial.setXfermode(null);
		
		for (int col=0;col<12;col++){
			// The disc is drawn before this column's pieces so they sit on top. Only the lower
			// half, shifted by offy, is copied.
			if (col==app.fila_radial) canvas.drawBitmap(disco_girando, new Rect(0,(disco_girando.getHeight()>>1)+offy,disco_girando.getWidth(),disco_girando.getHeight()+offy) , rectdst_radial,paint_game);
			for (int row=0;row<6;row++){
				if ( app.mapa[row][ col].pieza>0){
					
					int frame_pieza = app.mapa[row][col].frame_pieza;
					canvas.drawBitmap(app.pieza_g[app.mapa[row][col].pieza-1].GetFrame(frame_pieza, orientacion), app.mapa[row][col].x_act[orientacion] ,app.mapa[row][col].y_act[orientacion] ,paint_game);
							
					//PINTA BOOSTERS
					if (app.mapa[row][ col].booster!=0 ){
					
						// The sprite narrows by the same amount it grows taller, about its centre.
						// A state of 1 gives 0.86 by 1.14.
						float sc=app.mapa[row][ col].GetBState(dt_draw)*0.14f;
						sc_x=1.0f-sc;
						sc_y=1.0f+sc;
						
						canvas.save();
						canvas.scale(sc_x,sc_y,app.mapa[row][ col].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.mapa[row][ col].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
						
						// paint_game is shared, so its alpha is restored to 255 after the draw.
						paint_game.setAlpha(170);
					
						if (app.mapa[row][ col].booster>0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[row][ col].booster-1, orientacion), app.mapa[row][ col].x_act[orientacion] ,app.mapa[row][ col].y_act[orientacion]+app.y_booster[orientacion] ,paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[row][ col].booster+1), orientacion), app.mapa[row][ col].x_act[orientacion] ,app.mapa[row][ col].y_act[orientacion]+app.y_booster[orientacion] ,paint_game);
						paint_game.setAlpha(255);
						canvas.restore();
					
						if (app.mapa[row][ col].pieza==1){
					
							paint_game.setColor(MyApplication.linea_azul_color);
							int x0=app.mapa[row][ col].x_act[orientacion]+x1;
							int y0=app.mapa[row][ col].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
							x0=app.mapa[row][ col].x_act[orientacion]+x2;
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}
					
						if (app.mapa[row][ col].pieza==3){
						
							paint_game.setColor(MyApplication.linea_verde_color);
							int x0=app.mapa[row][ col].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1);
							int y0=app.mapa[row][ col].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}

						if (app.mapa[row][ col].pieza==5){
						
							paint_game.setColor(MyApplication.linea_naranja_color);	
							int x0=app.mapa[row][ col].x_act[orientacion]+x3;
							int y0=app.mapa[row][ col].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
							x0=app.mapa[row][ col].x_act[orientacion]+x4;
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}
			
					}

					if (app.mapa[row][ col].escudo)
						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[row][ col].x_act[orientacion]+app.x_escudo[app.mapa[row][ col].pieza-1] ,app.mapa[row][ col].y_act[orientacion]+app.y_escudo[app.mapa[row][ col].pieza-1] ,paint_game);
				}
			}
		}
}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returning false leaves the event unconsumed.
	 */
	public boolean onTouch(View arg0, MotionEvent event) {
		return false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	private class GameLoop extends Thread {

		private volatile boolean running = true;
	
		private volatile long millis;
		private volatile float x_moving;
		private volatile float y_moving;
		private volatile int prev_x;
		private volatile float tiempot;
		private volatile float palo_t;

		private volatile float ft;
		
		private volatile float time_anim, time_radial,time_mana,time_asc,time_flip,time_stars;
		private volatile int sepb;
		private volatile boolean suena_rotura = false;
		private volatile float delta_t;
		
		private volatile float time_laser;
		private volatile float time_noen;
		private volatile float time_vent;

		private volatile float time_palanca;

		private volatile float time_moto;

		private volatile float time_taladro;

		private volatile float time_explosion;

		private volatile float sign_anim=1;
		private volatile float sign_flip=1;
		private volatile boolean playing=true;
		private volatile boolean pintando=false;
		private volatile float time_comb;
	}
}
