package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{	
	    //************************Imagenes
		private Bitmap disco;				 
		private Bitmap disco_girando;				 		
		//************************Gestion transformaciones y rectangulos
		private RectF rectdst_radial;
		private Paint paint_game;
		private int orientacion;
		private Paint paint_radial;
		private LinearGradient shader_radial;
		private float state_radial;
		private float sc_x,sc_y;						
		private int x1, x2, x3, x4;
		private MyApplication app;
		
	 		
		
	//------------------------------------------------------------------------------------- Pintado	 
	 
	 
	
	 
	  
	 		//----------------------------------------------------Mapa Radial
			private void PintaMapaRadial(Canvas c){
			  // state_radial drives the disc: 0 to 1 turns it 1080 degrees (three full turns)
			  // while the fade band slides up; at 1 and above it keeps turning with no offset;
			  // below 0 it runs back. For example, 0.5 gives 540 degrees and an offset of a
			  // quarter of the disc height.
			  float angulo;		  	 
			  int offset;
			  if (state_radial>=0){
				  if (state_radial < 1){
					  angulo = 1080.0f*state_radial;
					  offset = (int)((1.0f-state_radial)*(disco.getHeight()>>1));
				  }
					else {
						angulo = (state_radial - 1.0f)*1080.0f;
					  offset = 0;
					}
				}
				else {
					angulo = -1080.0f*state_radial;
				  offset = (int)(-state_radial*(disco.getHeight()>>1));
				}
				//..........Imagen disco girando
				Canvas auxcanvas = new Canvas(disco_girando); 
				// disco_girando is reused every frame, so it must be cleared first or the previous
				// rotation would show through.
				auxcanvas.drawColor(0x00000000,PorterDuff.Mode.CLEAR);
				auxcanvas.save(); 
				auxcanvas.rotate(-angulo,disco_girando.getWidth()>>1,disco_girando.getHeight()>>1);
				auxcanvas.drawBitmap(disco,0,0,paint_radial);
				auxcanvas.restore(); 
				//..........Transicion transparente 
				paint_radial.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				paint_radial.setShader(shader_radial);
				auxcanvas.save(); 
				auxcanvas.translate(0,offset);  			  
				auxcanvas.drawRect(0, disco_girando.getHeight()>>1, 
									disco_girando.getWidth(),
									(disco_girando.getHeight()>>1)+(disco.getHeight()>>3),
									paint_radial);
				auxcanvas.restore(); 
				// paint_radial also draws the disc on the next frame, so the shader and the
				// erasing mode must be removed here or that draw would erase instead of paint.
				paint_radial.setShader(null);		  					
				paint_radial.setXfermode(null);	
				//..........Dibujar mapa
				for (int j=0;j<12;j++){	
				 // The disc is drawn at the start of row fila_radial, so pieces of earlier rows
				 // lie under it and pieces from that row on lie over it. Its source is the lower
				 // half of disco_girando, shifted by offset.
				 if(j==MyApplication.fila_radial){
				  c.drawBitmap(disco_girando,
						  		new Rect(0,(disco_girando.getHeight()>>1)+offset,
						  				 disco_girando.getWidth(),disco_girando.getHeight()+offset),						  			
						  		rectdst_radial,
						  		paint_game);
				 } 
				// The map has 6 columns (i) by 12 rows (j), drawn row by row.
				for (int i=0;i<6;i++){		 
					if (MyApplication.mapa[i][j].pieza>0){
						int pieza;
						int frame;
						 // Values above 10 hold a frame in the tens digit and a piece in the units
						 // digit. For example, 23 gives piece index 2 and frame 4. Values 1 to 10
						 // give index pieza-1 and frame 0.
						 if (MyApplication.mapa[i][j].pieza>10){ 
							 pieza=MyApplication.mapa[i][j].pieza-((MyApplication.mapa[i][j].pieza/10)*10+1);
							 frame=2*(int)(MyApplication.mapa[i][j].pieza/10);
						 }	 
						 else
						 {pieza=MyApplication.mapa[i][j].pieza-1;frame=0;}
						c.drawBitmap(app.pieza_g[pieza].GetFrame(frame,orientacion),
												MyApplication.mapa[i][j].x_act[orientacion],
												MyApplication.mapa[i][j].y_act[orientacion],
												paint_game);
						 
						if (MyApplication.mapa[i][j].booster!=0){
							c.save();
							  // The scale is centred on the booster image, so it grows and shrinks
							  // in place. save/restore keeps the scale off later draws.
							  c.scale(sc_x, 
									  sc_y,
									  MyApplication.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),
									  MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)); 
						paint_game.setAlpha(170);	
						// Positive boosters pick frame booster-1 of boosterfig. Negative ones pick
						// frame -(booster+1) of especialfig, so -1 gives frame 0.
						if (MyApplication.mapa[i][j].booster>0) 
						    c.drawBitmap(app.boosterfig.GetFrame(MyApplication.mapa[i][j].booster-1,orientacion), 
									 MyApplication.mapa[i][j].x_act[orientacion],
									 MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion],
									 paint_game);
						else 
							c.drawBitmap(app.especialfig.GetFrame(-(MyApplication.mapa[i][j].booster+1),orientacion),
										MyApplication.mapa[i][j].x_act[orientacion],
										MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion],
										paint_game);
						    // The alpha is put back so later bitmaps draw opaque.
						    paint_game.setAlpha(255);
						   c.restore();							
						// These marker lines are drawn only for cells with a nonzero booster. They
						// span the bottom hsep pixels of the piece height.
						if (MyApplication.mapa[i][j].pieza==1){
							 paint_game.setColor(MyApplication.linea_azul_color);	 
							 c.drawLine(MyApplication.mapa[i][j].x_act[orientacion]+x1,
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion],
									    MyApplication.mapa[i][j].x_act[orientacion]+x1,
										MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
										paint_game);	
							c.drawLine(MyApplication.mapa[i][j].x_act[orientacion]+x2,
								   	   MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion],
								       MyApplication.mapa[i][j].x_act[orientacion]+x2,
									   MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
									   paint_game);
						}
						if (MyApplication.mapa[i][j].pieza==3){
							 paint_game.setColor(MyApplication.linea_verde_color);			 
							 c.drawLine(MyApplication.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion],
									    MyApplication.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
										paint_game);	 
						}
						if (MyApplication.mapa[i][j].pieza==5){
							 paint_game.setColor(MyApplication.linea_naranja_color);			 
							 c.drawLine(MyApplication.mapa[i][j].x_act[orientacion]+x3,
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion],
									    MyApplication.mapa[i][j].x_act[orientacion]+x3,
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
										paint_game);	
							 c.drawLine(MyApplication.mapa[i][j].x_act[orientacion]+x4,
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion],
									    MyApplication.mapa[i][j].x_act[orientacion]+x4,
									    MyApplication.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
										paint_game);
						}
						}				
						if (MyApplication.mapa[i][j].escudo)
							c.drawBitmap(app.escudo.GetFrame(0, orientacion),
											MyApplication.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[MyApplication.mapa[i][j].pieza-1],
											MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[MyApplication.mapa[i][j].pieza-1],
											paint_game);	
					}	 
				  }
				}	  
			}
		
	 
		//--------------------------------------------------Gestion tactil
		
		  public boolean onDown(MotionEvent e) { 
		 return false;
		 }
		  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		 float velocityY) {
		 	return false;
		 	}
		  public void onLongPress(MotionEvent e) {
		 	}
		  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		 float distanceY) {
		 		return false;
		 	}
		  public void onShowPress(MotionEvent e) {
		 	}
		  public boolean onSingleTapUp(MotionEvent e) {
		return false;
		 		}				
		  
		  /**
		   * Returning false leaves touches to the view's own handling.
		   */
		  public boolean onTouch(View v, MotionEvent event) { 
			  return false;
			  }
	
		  
		  
	  //************************************************************************* THREAD
		  
		  private class GameLoop extends Thread { 				 
			/**
			 * Fields are volatile because they are read and written across threads.
			 */
			private volatile boolean running = true;
			private volatile boolean playing = true;
			private volatile boolean suena_rotura = false;
			private volatile int prev_x;
			private volatile int sepb;
			private volatile float x_moving, y_moving, tiempot;
			private volatile long millis;
			private volatile float ft, delta_t;
			private volatile float palo_t;
			private volatile float time_anim=0;			
			private volatile float sign_anim = 1;
			private volatile float time_flip=0;
			private volatile float sign_flip = 1;
			private volatile float time_asc;
			private volatile float time_comb;
			private volatile float time_explosion;
			private volatile float time_help;
			private volatile float time_laser;
			private volatile float time_mana;
			private volatile float time_moto;
			private volatile float time_noen;
			private volatile float time_palanca;
			private volatile float time_radial;
			private volatile float time_stars;
			private volatile float time_taladro;
			private volatile float time_vent;
			
	
			} 
 
		  
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					 int height) {
			}
	
}
