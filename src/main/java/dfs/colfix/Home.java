/*
 * Runs the game's home screen: a fullscreen activity whose translucent SurfaceView is painted by
 * background threads instead of normal view drawing. onResume builds the graphics engine, computes
 * button positions and attaches the surface; surfaceCreated then starts H_ini, which loads assets
 * behind a spinner drawn by K_paint, attaches the touch listener, prepares any popup and finally
 * starts GameLoop. GameLoop advances timers and the popup slide, and redraws through draw and
 * doDraw at most every 30 ms. Touch handling is split in two: ACTION_DOWN only records which
 * button went down in volatile flags, and ACTION_UP acts on them. The integer hay_not selects the
 * popup that both drawing and touch handling branch on: 0 none, 1 notification with a link, 2
 * rating request, 3 quest details.
 */
package dfs.colfix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

public class Home extends Activity implements SurfaceHolder.Callback, View.OnTouchListener{
	//flags para window Preferences
	private int hay_not;
	private float scrw,scrh;//medida pantalla
	/**
	 * Popup geometry: GameLoop recomputes these every pass from the Efecto position, and each
	 * popup set-up starts the y values at the screen bottom so the window enters from below.
	 */
	private int y_boton_si;
	private int y_botonx;
	private int x_boton_si;
	private int x_botonx;
	private int y_texto;
	private int x_texto;
	private int vely_window;
	private int x_window,y_window;
	private int w_win_pause,h_win_pause;
	/**
	 * Copy of hay_not taken when a popup's confirm button goes down; ACTION_UP reads it, acts on
	 * that popup type and resets it to 0, which means nothing is pending.
	 */
	private int pulsa_not;
	/**
	 * Slide animation of the current popup; its x and y are read each GameLoop pass as the
	 * window's top-left corner.
	 */
	private Efecto efecto_flis;
	//para medir tiempo en ms
	private volatile long lasttime=0,lasttime2=0;
	
	private Resources res;
	/**
	 * Quest window strings, filled when the quest window is opened on ACTION_UP and drawn only
	 * while hay_not is 3.
	 */
	private String aceptas;
	private String recompensa;
	private String update;
	private String quest_queda;
	//surfaceview
	private SurfaceView surface;
	private SurfaceHolder holder;
	//paint para fondo,letras
	private Paint backgroundPaint;
	/**
	 * Separate paint for the reward count badges, because its style is switched between FILL and
	 * STROKE for every badge.
	 */
	private Paint boosters_paint;
	private Paint ayuditaPaint;
	private float scaleWidth,scaleHeight;
	//booleanos pulsado
	private volatile boolean pulsa;
	/**
	 * Set when the popup's close X goes down; ACTION_UP closes the popup and clears it.
	 */
	private volatile boolean cerrando_w;
	private volatile boolean pulsa_audio;
	private volatile boolean pulsa_music;
	private volatile boolean pulsa_conect;
	private volatile boolean pulsa_achieve;
	private volatile boolean pulsa_quest;
	private volatile boolean pulsa_ayuda;
	/**
	 * 0 when the screen is taller than wide, 1 otherwise; selects bitmap variants and which side
	 * the quest panel slides on.
	 */
	private int orientacion;
	/**
	 * Set by GameLoop once the client is connected and reports a quest; onResume resets it so the
	 * panel animates in again.
	 */
	private boolean show_quest;
	//coordenadas botones
	private float x_boton,y_boton;//boton jugar
	private float x_update,y_update;//texto update
	private float x_audio,y_audio,x_music,y_music;//boton musica,volumen
	/**
	 * x_bquest is only known after assets load, so H_ini sets it from the quest button's width.
	 */
	private float x_quest,y_quest,x_bquest,r_circle;//boton quest y circulo boosters
	private float y_conect;
	private float x_conect;
	private float y_achieve;
	private float x_achieve;
	private float txtsz;
	private float y_ayuda;
	private float x_ayuda;
	private Bitmap fondo;
	private MyApplication app;
	//contador ,conectandose
	private int fr_conecting=0;//frame de conectandose
	private String[]ayudita_conecta;
	/**
	 * Seconds the current tip box has been visible; shared by the connect tip and the quest tip,
	 * and driving their 4 s fade cycle.
	 */
	private float ayudita_tt;  //cuanto tiempo he mostrado el mensaje
	
	/**
	 * Created by H_ini only if the surface has not been destroyed meanwhile, and set to null by
	 * surfaceDestroyed after it has stopped drawing.
	 */
	private GameLoop gameLoop;
	private H_ini h_ini;
	/**
	 * Progress of the quest panel slide, from 0 hidden to 1 fully shown, reaching 1 after one
	 * second of loop time.
	 */
	private float lvl_questing=0;
   @Override
   protected void onCreate(Bundle savedInstanceState){       
        // Only the layout and the application singleton are set up here; everything depending on
        // screen size waits for onResume.
        super.onCreate(savedInstanceState);
 
        //cargar layout
        setContentView(R.layout.home);
        // ocultar notificaciones
    	getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //coge instancia al application
        app = MyApplication.getInstance();
	}
   /**
    * Builds paints and turns dimension resources into screen positions, x values scaled by
    * scaleWidth and y values by scaleHeight. It needs app.GEngine created and Calculate() already
    * run, which onResume does just before calling it.
    */
   private void objetos(){
		    backgroundPaint = new Paint();
		    boosters_paint = new Paint();
		    res = this.getResources();
		    // set background
		    fondo = app.GEngine.CargaBitmap(R.mipmap.home);
		    // The background layout is forced to the engine's current size so the bitmap and the
		    // computed coordinates share one frame of reference.
		    RelativeLayout layout = findViewById(R.id.layout_fondo);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			params.height = (int)this.app.GEngine.h_actual;
			params.width = (int)this.app.GEngine.w_actual;
			layout.setLayoutParams(params);
		    BitmapDrawable background = new BitmapDrawable(res,fondo);
	        // setBackground exists from API 16; older devices get the deprecated
	        // setBackgroundDrawable with the same drawable.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	        	layout.setBackground(background);
	        } else {
	        	layout.setBackgroundDrawable(background);
	        }
			scrw = app.GEngine.w_actual;
			scrh = app.GEngine.h_actual;
			scaleWidth = app.GEngine.scaleWidth;
			scaleHeight = app.GEngine.scaleHeight;
		    // txtsz is also the line height for every multi-line text block drawn later.
		    txtsz = res.getDimension(R.dimen.size_texto_objetivos)*scaleWidth;
		    backgroundPaint.setTextSize(txtsz);
		    backgroundPaint.setFakeBoldText(true);
		    boosters_paint.setTextSize(res.getDimension(R.dimen.tx_booster_num)*scaleWidth);
		    boosters_paint.setFakeBoldText(true);
		    //coords de botones
		    if(vely_window==0)vely_window=((int) (res.getInteger(R.integer.velocidad_window)*scaleHeight));
		    if(scrh>scrw){ orientacion=0;/*vertical*/}else{ orientacion=1;/*horizontal*/}
		    x_boton = res.getDimension(R.dimen.x_j_boton)*scaleWidth;//x
		    y_boton = res.getDimension(R.dimen.y_j_boton)*scaleHeight;//y
		    x_audio = res.getDimension(R.dimen.x_audiob)*scaleWidth;//x
		    y_audio = res.getDimension(R.dimen.y_audiob)*scaleHeight;//y
		    x_music = res.getDimension(R.dimen.x_musicb)*scaleWidth;//x
		    y_music = res.getDimension(R.dimen.y_musicb)*scaleHeight;//y
		    x_ayuda = res.getDimension(R.dimen.x_ayuda)*scaleWidth;//x
		    y_ayuda = res.getDimension(R.dimen.y_ayuda)*scaleHeight;//y
		    x_conect = res.getDimension(R.dimen.x_conectb)*scaleWidth;//x
		    y_conect = res.getDimension(R.dimen.y_conectb)*scaleHeight;//y
		    x_achieve = res.getDimension(R.dimen.x_achievb)*scaleWidth;//x
		    y_achieve = res.getDimension(R.dimen.y_achievb)*scaleHeight;//y
		    x_quest = res.getDimension(R.dimen.x_quest)*scaleWidth;//x
		    y_quest = res.getDimension(R.dimen.y_quest)*scaleHeight;//y
		    // Count badges use a radius 1.2 times the booster number dimension so the digits fit
		    // inside.
		    r_circle = res.getDimension(R.dimen.r_booster_num)*scaleWidth*1.2f;
		    
		    update=res.getString(R.string.update_text);
		    ayuditaPaint = new Paint();
		    ayuditaPaint.setTextSize(backgroundPaint.getTextSize());
		    ayuditaPaint.setFakeBoldText(true);
		    // Default tip lines ask the user to connect; onResume and GameLoop swap them for the
		    // quest tip lines once connected.
		    ayudita_conecta=res.getStringArray(R.array.ayudita_conecta);
			
   }
	@Override
	protected void onPause() {
	    // changing_activity separates moving to another screen of the game (music keeps playing
	    // and the flag is consumed) from a real pause, which pauses music and saves state.
	    super.onPause();
        //si vengo de un changing_activity vengo de una accion
        //por substitucion asi que no para la musica
        if(!app.changing_activity){
			// Clearing acabo makes onTouch and onKeyDown ignore input until the next load thread
			// finishes.
			h_ini.acabo=false;
        	//no esta eligiendo,para
        	if (app.Musica!= null) app.Musica.pause();
        	//grabo ficheros y variables
        	app.saveH();
        }else{
        	app.changing_activity=false;
        }
		// Hiding the SurfaceView lets its surface be destroyed, so surfaceDestroyed stops GameLoop
		// before the activity goes away.
		if(surface!=null) surface.setVisibility(SurfaceView.GONE);
	    RelativeLayout mGameScreen = findViewById(R.id.layout_fondo);
		// Dropping the background drawable releases the bitmap; objetos sets a fresh one on the
		// next resume.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) mGameScreen.setBackground(null); else mGameScreen.setBackgroundDrawable(null);
	}	
	@Override
	protected void onStart() {
	    super.onStart();
	}	
	@Override
	protected void onStop() {
	    super.onStop();
	}	
	@Override
	protected void onResume(){
	    // Order matters: the games client is prepared first, then the engine and Calculate, then
	    // objetos which reads engine sizes, and only then the surface whose creation starts the
	    // loading thread.
	    super.onResume();
	    if(app==null)app=MyApplication.getInstance();
	    // The games client lives on the application object, so it is created only once and just
	    // re-bound to this activity on later resumes.
	    if(app.GooglePlayGame==null){
	    	app.GooglePlayGame = new GGame(app);
	    }
	    app.GooglePlayGame.setActivity(this);
	    if(app.GooglePlayGame.mGoogleApiClient==null){
		    RelativeLayout mGameScreen = findViewById(R.id.layout_fondo);
		    app.GooglePlayGame.CrearAPI(mGameScreen);//crear API google
	    }
	    // An automatic sign-in hides the connect tip, since the user needs no prompt to connect.
	    if(app.GooglePlayGame.mAutoStartSignIn){
	    	app.ayuda_conecta=false;
	    	app.GooglePlayGame.Connect();
	    }
		//carga de recursos
	    if(app.GEngine==null) app.GEngine=new Graficos(app);//crear motor graficos
	    app.GEngine.Calculate();
	    app.gana=0;
	    objetos();
		//cargar surface
		surface = this.findViewById(R.id.home_surface);
	    surface.setVisibility(SurfaceView.VISIBLE);
	    // On top and translucent, so transparent pixels show the layout's background bitmap
	    // underneath.
	    surface.setZOrderOnTop(true);//true ponlo en el top
        holder = surface.getHolder();//cargo holder
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);//y en esta activity
        show_quest=false;
		// When already connected the tip switches to the quest text and quests are fetched again,
		// as the active quest may have changed while away.
		if(app.GooglePlayGame.mGoogleApiClient.isConnected()){
		    RelativeLayout mGameScreen = findViewById(R.id.layout_fondo);
		    app.GooglePlayGame.setView(mGameScreen);
		    //coger quest activa
		    ayudita_conecta=res.getStringArray(R.array.ayudita_quest);
		    app.GooglePlayGame.VerQuests();//puede haber cambiado
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  // Only the sign-in result is handled: success retries Connect, anything else shows the error
	  // and clears Gconnecting so the buttons leave their grey connecting state.
	  if (requestCode == GGame.RC_SIGN_IN) {
	    app.GooglePlayGame.mResolvingConnectionFailure = false;
	    if (resultCode == RESULT_OK) {
	      app.GooglePlayGame.Connect();
	    } else {
	      app.GooglePlayGame.showResultError(requestCode,resultCode,R.string.sign_in_failed);
	      app.GooglePlayGame.Gconnecting=false;
	    }
	  }
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
		
	}
	// Implement SurfaceHolder.Callback
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		//hilo de inicio
		h_ini=new H_ini();
		h_ini.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		// cancelado is set under the same lock H_ini holds when deciding to start GameLoop, so
		// either the loop already exists and is stopped below, or it is never started.
		synchronized(this){
			if(h_ini!=null) h_ini.cancelado=true;
		}
    // tell the thread to shut down and wait for it to complete cleanly
        try{
        	// After safeStop the spin waits for pintando to drop, so no frame is drawn on a
        	// surface that is going away.
        	if(gameLoop!=null) gameLoop.safeStop();
        }
        finally {
        	if(gameLoop!=null){
       		 while(gameLoop.pintando){
    			  //espera a que termine de pintar
    			};
        	}
       		gameLoop = null;
        }
	}
	//loop principal
	private class GameLoop extends Thread{
	    /**
	     * Cleared by safeStop; run exits after finishing its current pass.
	     */
	    private volatile boolean running = true;
	    /**
	     * True from the start of run until its loop ends; surfaceDestroyed waits on it.
	     */
	    private volatile boolean pintando = false;
	    private volatile float delta_t;
	    private volatile long millis;
	    private volatile int c_cont;
	    /**
	     * Milliseconds accumulated towards the quest panel slide-in.
	     */
	    private volatile float time_quest;
	    public void safeStop() {
	  		running = false;
	  	}
		@Override
		public void run() {
			// loop principal del juego
			pintando=true;
			//espera antes de empezar a pintar
			try {
				// API 18 devices wait an extra 475 ms before the first frame; every other level
				// waits only 4 ms.
				if (android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
					TimeUnit.MILLISECONDS.sleep(475);
				}
				TimeUnit.MILLISECONDS.sleep(4);
			} catch (InterruptedException e) {}
			while(running){
		    	//cuanto ha pasado?
		    	millis=System.currentTimeMillis();
			    // lasttime2 is an activity field, so the first pass after start can see a very
			    // large delta; the ms_freeze check below discards such gaps.
			    delta_t = millis-lasttime2;
			    lasttime2 = millis;
				//si no hubo error de tiempo API
				if(delta_t<app.ms_freeze){
					if(hay_not>0){
						//window
						if(efecto_flis.Aplica(delta_t)==1){
							app.sp.play(app.sp_fiu, app.vol_audio, app.vol_audio, 0, 0, 1f);
						}
						x_window = efecto_flis.x;
						y_window = efecto_flis.y;
						// Close X sits at 13/14 of the window width minus its own width and 1/14
						// down; with a 700-wide window it ends 50 px before the right edge.
						x_botonx = x_window+13*w_win_pause/14-app.boton_cancelar.getWidth(orientacion);
						y_botonx = y_window+h_win_pause/14;
						x_texto = x_window+w_win_pause/10;
						//en quests hay mucho texto y no cabe
						if(hay_not<3) y_texto = y_window+(int)txtsz+(h_win_pause/3);
						else y_texto = y_window+(int)txtsz+(h_win_pause/5);
						// The confirm button is centred and then moved right by a quarter of the
						// window height; a 700x280 window with a 100-wide button puts it at
						// 300+70=370.
						x_boton_si = x_window+(w_win_pause-app.boton_si.getWidth(orientacion))/2+h_win_pause/4-0;
						//en 9/10 hay boton si/ok
						if(hay_not<3) y_boton_si = y_window+(int)(9f*(h_win_pause+((app.msg_not.length-1)*txtsz)))/10-app.boton_si.getHeight(orientacion);
						else y_boton_si = y_window+(int)(h_win_pause+((app.msg_not.length-1)*txtsz))-(int)(app.boton_si.getHeight(orientacion)*1.25f);
					}
				    if(show_quest){
					    // lvl_questing follows time_quest/1000, so the panel completes its slide
					    // after 1000 ms of accumulated time and is capped at 1.
					    if(lvl_questing<1){
					    	time_quest+=delta_t;
					    	lvl_questing=time_quest/1000f;
					    	if (lvl_questing>1) lvl_questing=1;
					    }
					    // The quest tip is switched off once it has shown for 4 seconds.
					    if(app.ayuda_quest){
							ayudita_tt+=delta_t/1000f;
							if(ayudita_tt>=4) app.ayuda_quest=false;
						}
				    }else{
						// Showing the panel for the first time restarts its slide and tip timer
						// and swaps the tip text to the quest lines.
						if(app.GooglePlayGame.mGoogleApiClient.isConnected()){
							if(app.GooglePlayGame.hay_quest){
								lvl_questing=0;
								ayudita_tt=0;
								ayudita_conecta=res.getStringArray(R.array.ayudita_quest);
								show_quest=true;
							}else{
								show_quest=false;//no hay nada que hacer
							}
						}else if(app.ayuda_conecta){
							ayudita_tt+=delta_t/1000f;
							if(ayudita_tt>=4) app.ayuda_conecta=false;
						}
				    }
				}
				//solo repinto cada 30 ms
				if(millis-lasttime>=30){
					lasttime = millis;
					//conectando
					if(app.GooglePlayGame.Gconnecting){
						// c_cont counts redraws while connecting: counts 1-11 show frame 0 and
						// 12-24 show frame 1, then it wraps, giving roughly 360 ms per frame at 30
						// ms per draw.
						c_cont++;
						if(c_cont>=12){
							fr_conecting=1;
							if(c_cont>=24) c_cont=0;
						}else{
							fr_conecting=0;
						}
					}
					draw();
				}
			}
			// Lowering pintando releases the wait in surfaceDestroyed.
			pintando=false;
			this.interrupt();
		}
	};

	/**
	 * Draws one frame only when the surface is valid and a canvas can be locked; a failed lock
	 * just skips the frame.
	 */
	private void draw(){
		Canvas canvas = null;
		if (holder.getSurface().isValid()) {
			try{
	        	if(holder !=null){
	        		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
	        			canvas = holder.lockCanvas();
	        		} else{
	        			canvas = holder.lockCanvas();
	        		}
	        	}
	    	}catch(Exception e){
	    		//si no se puede bloquear no se pinta
	    	}
			if(canvas!=null){
				// Coordinates are computed in unscaled units and the canvas is enlarged when
				// real_scale exceeds 1; onTouch divides by the same factor so hit tests match.
				if(app.GEngine.real_scale>1.0f)canvas.scale(app.GEngine.real_scale,app.GEngine.real_scale);
	            doDraw(canvas);
	            try{
		          //liberar canvas
		            if (canvas != null) {
		                if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
		                	surface.getHolder().unlockCanvasAndPost(canvas);
		                } else{
		                	surface.getHolder().unlockCanvasAndPost(canvas);
		                }
		            }
	            }catch(Exception e){
	            	
	            }

			}

		}	
	}

	/**
	 * Paints every layer in order: main buttons, sound buttons, update text, quest panel and tip,
	 * then the popup on top.
	 */
	private void doDraw(Canvas canvas){
   		//si no esta cargado...no pintar
		if(app.boton_jugar==null) return;
    	// The surface sits over the background layout, so each frame first clears to fully
    	// transparent.
    	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // While connecting, every main button is drawn greyed and the connect button alternates
        // frames 0 and 1.
        if(app.GooglePlayGame.Gconnecting){
	   		canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_jugar.GetFrame(0,orientacion)), x_boton, y_boton,backgroundPaint);
    		//conectando, todo en gris
	   		canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_conectar.get(fr_conecting)), x_conect, y_conect,backgroundPaint);
	   		canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_games.get(0)), x_achieve, y_achieve,backgroundPaint);
	   		canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_ayuda.get(0)), x_ayuda, y_ayuda,backgroundPaint);
        }else{
	        canvas.drawBitmap(app.boton_jugar.GetBitmap(orientacion), x_boton, y_boton,backgroundPaint);
	        // The help button appears only from chapter 1 level 5 onward (UserLevel above 4) or
	        // any later chapter, the same rule onTouch uses.
	        if(app.UserChapter>1 || (app.UserChapter==1 && app.UserLevel>4)){
	        	if(pulsa_ayuda){
			        canvas.drawBitmap(app.boton_ayuda.get(1), x_ayuda, y_ayuda,backgroundPaint);
	        	}else{
			        canvas.drawBitmap(app.boton_ayuda.get(0), x_ayuda, y_ayuda,backgroundPaint);
	        	}
	        }
	   		// The connect button list holds four frames: 2 and 3 when connected, 0 and 1 when not,
	   		// the odd one being the pressed look.
	   		if(app.GooglePlayGame.mGoogleApiClient.isConnected()){
			        if(pulsa_conect) canvas.drawBitmap(app.boton_conectar.get(3), x_conect, y_conect,backgroundPaint);
			        else canvas.drawBitmap(app.boton_conectar.get(2), x_conect, y_conect,backgroundPaint);
			        if(pulsa_achieve) canvas.drawBitmap(app.boton_games.get(1), x_achieve, y_achieve,backgroundPaint);
			        else canvas.drawBitmap(app.boton_games.get(0), x_achieve, y_achieve,backgroundPaint);
	   		}else{
			        if(pulsa_conect) canvas.drawBitmap(app.boton_conectar.get(1), x_conect, y_conect,backgroundPaint);
			        else canvas.drawBitmap(app.boton_conectar.get(0), x_conect, y_conect,backgroundPaint);
	        	//gris locked
		   		canvas.drawBitmap(app.GEngine.toGrayscale(app.boton_games.get(0)), x_achieve, y_achieve,backgroundPaint);
		   		//cartel de ayuda
	   			if(app.ayuda_conecta){
		   			// The tip box sits left of the connect button. The path is a triangle from the
		   			// box's right edge to a point 0.75 box widths further right at mid height,
		   			// pointing at the button.
		   			float x_caja = x_conect-app.boton_caja.get(0).getWidth()*0.75f;
				    android.graphics.Path p = new android.graphics.Path();
				    p.rLineTo(app.boton_caja.get(0).getWidth()*0.75f, app.boton_caja.get(0).getHeight()/2);
				    p.rLineTo(-app.boton_caja.get(0).getWidth()*0.75f, app.boton_caja.get(0).getHeight()/2);
				    p.rLineTo(0, -app.boton_caja.get(0).getHeight());
				    p.offset(x_caja, y_conect);
				    p.setFillType(android.graphics.Path.FillType.WINDING);
				    
				    //aparece en 0.5 s, se mantiene y desaparece en 0.5 s
				    int tt=0;
				    // Alpha ramps from 0 to 255 over the first 0.5 s, holds until 3.5 s and falls
				    // back to 0 at 4 s; at 3.75 s it is (0.25*255)/0.5=127.
				    if (ayudita_tt<0.5f)tt=(int)((ayudita_tt*255f)/0.5f);
				    else if (ayudita_tt<3.5f)tt=255;
				    else tt=(int)((4f-ayudita_tt)*255f/0.5f);
				    
				    ayuditaPaint.setColor(Color.WHITE);
				    // The white box uses three quarters of the text alpha so it stays a little
				    // see-through.
				    ayuditaPaint.setAlpha((int)(tt*0.75f));
		   			canvas.drawRect(x_caja-app.boton_caja.get(0).getWidth()*2.7f, y_conect, x_caja,y_conect+app.boton_caja.get(0).getHeight() , ayuditaPaint);
				    canvas.drawPath(p, ayuditaPaint);
		   			ayuditaPaint.setColor(Color.BLACK);
		   			ayuditaPaint.setAlpha(tt);
				    for(int i=0;i<ayudita_conecta.length;i++){
				    	// Each line sits txtsz lower than the previous, the first 1.2 lines below
				    	// the box top.
				    	canvas.drawText(ayudita_conecta[i], x_caja-app.boton_caja.get(0).getWidth()*2.7f, y_conect+txtsz*(i+1.2f), ayuditaPaint);
				    }
	   			}
		        
	   		}
        }
   		//audio y musica en cualquier caso
        canvas.drawBitmap(app.boton_audio.get(app.audio_opt), x_audio, y_audio,backgroundPaint);
        canvas.drawBitmap(app.boton_music.get(app.music_opt), x_music, y_music,backgroundPaint);
        // The update text is drawn twice, first filled and then as a 1-px outline in a darker
        // colour.
        if(app.hay_update){
        	backgroundPaint.setStyle(Paint.Style.FILL);
        	backgroundPaint.setColor(0xffe0eeff);
        	canvas.drawText(update, x_update, y_update, backgroundPaint);
        	backgroundPaint.setColor(0xff808eff);
        	backgroundPaint.setStyle(Paint.Style.STROKE);
        	backgroundPaint.setStrokeWidth(1.0f);
        	backgroundPaint.setAntiAlias(true);
        	canvas.drawText(update, x_update, y_update, backgroundPaint);
        }
	    //quest
   		if(show_quest){
	    	// Portrait panel: the clip spans from just above the connect row down to y_quest, and
	    	// the panel is drawn h*(1-lvl_questing) lower, so at 0.5 half of it is still hidden
	    	// below the clip.
	    	if(orientacion==0){
		    	canvas.save();//salvar
		        float x_spor=x_quest-app.boton_quest.get(0).getWidth()*1.3f;
		        float y_spor=y_conect-app.boton_quest.get(0).getHeight()*0.12f;
		        float h=y_quest-(y_conect-app.boton_quest.get(0).getHeight()*0.1f);
		        float mty=y_quest+h*(1.0f-lvl_questing);//incremento y,empiezo por el final
		        float my=y_conect+h*(1.0f-lvl_questing);
				// The clip hides whatever part of the sliding panel is still below y_quest.
				canvas.clipRect(x_spor, y_spor, x_quest, y_quest);//todo pos abs
		    	backgroundPaint.setStyle(Paint.Style.FILL);
		    	backgroundPaint.setColor(0xbfc5b097);//beige semitransparente
		        canvas.drawRect(x_quest-app.boton_quest.get(0).getWidth()*1.3f, mty-h, x_quest, mty, backgroundPaint);
	        	backgroundPaint.setStyle(Paint.Style.STROKE);
	        	backgroundPaint.setStrokeWidth(8.0f);
	        	backgroundPaint.setColor(Color.BLACK);//color negro
		        canvas.drawRect(x_quest-app.boton_quest.get(0).getWidth()*1.3f, mty-h, x_quest, mty, backgroundPaint);
		        if(pulsa_quest) canvas.drawBitmap(app.boton_quest.get(1), x_conect-app.boton_quest.get(0).getWidth()*1.3f, my, backgroundPaint);
		        else canvas.drawBitmap(app.boton_quest.get(0), x_conect-app.boton_quest.get(0).getWidth()*1.3f, my, backgroundPaint);
		    	//deshacer y restaurar
	        	backgroundPaint.setStrokeWidth(1.0f);
		    	// restore removes the clip so later drawing is not cut off.
		    	canvas.restore();
	    	}else{
	    		//horizontal
		    	canvas.save();//salvar
		        // Landscape panel starts at x_quest and is 1.4 quest button widths wide, with the
		        // button drawn 0.2 widths in from its left edge.
		        float x_spor=x_quest;
		        float y_spor=y_conect-app.boton_quest.get(0).getHeight()*0.12f;
		        float h=y_quest-(y_conect-app.boton_quest.get(0).getHeight()*0.1f);
		        float mty=y_quest+h*(1.0f-lvl_questing);//incremento y,empiezo por el final
		        float my=y_conect+h*(1.0f-lvl_questing);
				canvas.clipRect(x_spor, y_spor, x_spor+app.boton_quest.get(0).getWidth()*1.4f, y_quest);
		    	backgroundPaint.setStyle(Paint.Style.FILL);
		    	backgroundPaint.setColor(0xbfc5b097);//beige semitransparente
		        canvas.drawRect(x_spor, mty-h, x_spor+app.boton_quest.get(0).getWidth()*1.4f, mty, backgroundPaint);
	        	backgroundPaint.setStyle(Paint.Style.STROKE);
	        	backgroundPaint.setStrokeWidth(8.0f);
	        	backgroundPaint.setColor(Color.BLACK);//color negro
		        canvas.drawRect(x_spor, mty-h, x_spor+app.boton_quest.get(0).getWidth()*1.4f, mty, backgroundPaint);
		        if(pulsa_quest) canvas.drawBitmap(app.boton_quest.get(1), x_spor+app.boton_quest.get(0).getWidth()*0.2f, my, backgroundPaint);
		        else canvas.drawBitmap(app.boton_quest.get(0), x_spor+app.boton_quest.get(0).getWidth()*0.2f, my, backgroundPaint);
		    	//deshacer y restaurar
	        	backgroundPaint.setStrokeWidth(1.0f);
		    	canvas.restore();
	    	}
	        if(app.ayuda_quest){
		    	android.graphics.Path p = new android.graphics.Path();
		    	float x_caja;
		    	// The quest tip box sits further left in portrait, where the panel is left of the
		    	// connect button.
		    	if(orientacion==0){
		    		x_caja = x_quest-app.boton_caja.get(0).getWidth()*1.5f;
		    	}else{
		    		x_caja = x_quest-app.boton_caja.get(0).getWidth()*0.5f;
		    	}
			    p.rLineTo(app.boton_caja.get(0).getWidth()*0.75f, app.boton_caja.get(0).getHeight()/2);
			    p.rLineTo(-app.boton_caja.get(0).getWidth()*0.75f, app.boton_caja.get(0).getHeight()/2);
			    p.rLineTo(0, -app.boton_caja.get(0).getHeight());
			    p.offset(x_caja, y_conect);
			    p.setFillType(android.graphics.Path.FillType.WINDING);
			    
			    //aparece en 0.5 s, se mantiene y desaparece en 0.5 s
			    int tt=0;
			    if (ayudita_tt<0.5f)tt=(int)((ayudita_tt*255f)/0.5f);
			    else if (ayudita_tt<3.5f)tt=255;
			    else tt=(int)((4f-ayudita_tt)*255f/0.5f);
			    
			    ayuditaPaint.setColor(Color.WHITE);
			    ayuditaPaint.setAlpha((int)(tt*0.75f));
	   			canvas.drawRect(x_caja-app.boton_caja.get(0).getWidth()*2.6f, y_conect, x_caja,y_conect+app.boton_caja.get(0).getHeight() , ayuditaPaint);
			    canvas.drawPath(p, ayuditaPaint);
	   			ayuditaPaint.setColor(Color.BLACK);
	   			ayuditaPaint.setAlpha(tt);
			    for(int i=0;i<ayudita_conecta.length;i++){
			    	canvas.drawText(ayudita_conecta[i], x_caja-app.boton_caja.get(0).getWidth()*2.6f, y_conect+txtsz*(i+1.2f), ayuditaPaint);
			    }
	        }
   		}
        // The popup darkens the whole screen, then stretches the nine-patch frame downward by
        // txtsz for each text line after the first.
        if(hay_not>0){
        	//fondo semi-transparente
	        canvas.drawColor(app.oscuro_color);
	        backgroundPaint.setColor(app.txt_color);//color de letras
	        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        app.ajugar9.draw(canvas, new Rect(x_window,y_window,x_window+w_win_pause,(int)(y_window+h_win_pause+((app.msg_not.length-1)*txtsz))), backgroundPaint);
    		for(int i=0;i<app.msg_not.length;i++){
		        canvas.drawText(app.msg_not[i],x_texto,y_texto+i*txtsz,backgroundPaint);
    		}
        	//boton si/ok
        	switch(hay_not){
        	case 1:
        		canvas.drawBitmap(app.boton_vv.GetBitmap(orientacion), x_boton_si, y_boton_si,backgroundPaint);
        		break;
        	case 2:
        		canvas.drawBitmap(app.boton_si.GetBitmap(orientacion), x_boton_si, y_boton_si,backgroundPaint);
        		break;
        	case 3:
        		//objetivo
	        	if(!app.GooglePlayGame.CurrentQuest.aceptada)canvas.drawText(aceptas, x_texto, y_texto+(txtsz*(app.msg_not.length+0.7f)), backgroundPaint);
	        	//lo que haya que hacer
	        	if(app.GooglePlayGame.CurrentQuest.que_hacer>0){
	        		if(app.GooglePlayGame.CurrentQuest.que_hacer<7){
		    	    	canvas.save();//salvar
			            // Scaling around the draw point shrinks the piece in place instead of
			            // moving it toward the origin.
			            canvas.scale(0.5f, 0.5f,x_texto,y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f);
			        	canvas.drawBitmap(app.pieza_g[app.GooglePlayGame.CurrentQuest.que_hacer-1].GetBitmap(0), x_texto, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f, backgroundPaint);
		    	    	canvas.restore();//deshacer
	        		}
	        		if(app.GooglePlayGame.CurrentQuest.que_hacer>6 && app.GooglePlayGame.CurrentQuest.que_hacer<11){
		        		int maparray[]={0,10,11,7};
	    	    		canvas.drawBitmap(app.obj_fig.get(maparray[app.GooglePlayGame.CurrentQuest.que_hacer-7]), x_texto, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f, backgroundPaint);
	        		}
	        		if(app.GooglePlayGame.CurrentQuest.que_hacer>10){
		    	    	canvas.save();//salvar
			            canvas.scale(0.5f, 0.5f,x_texto,y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f);
			        	canvas.drawBitmap(app.pieza_g[app.GooglePlayGame.CurrentQuest.que_hacer-11].GetBitmap(0), x_texto, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f, backgroundPaint);
	    	    		canvas.drawBitmap(app.especialfig.GetFrame(1,0), x_texto, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2f, backgroundPaint);
		    	    	canvas.restore();//deshacer
		        	}
	        	}
	    	    //progreso y dias horas
	    		canvas.drawText(String.valueOf(app.GooglePlayGame.CurrentQuest.current) + "/" +String.valueOf(app.GooglePlayGame.CurrentQuest.target), x_texto+app.pieza_g[0].GetBitmap(0).getWidth()*0.8f, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f+txtsz, backgroundPaint);
	    		canvas.drawText(quest_queda, x_texto+app.pieza_g[0].GetBitmap(0).getWidth()*2.3f, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*2.5f+txtsz, backgroundPaint);
	    		//recompensa booster
	    		canvas.drawText(recompensa, x_texto, y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*1.85f+txtsz, backgroundPaint);
	    		float y_circ=y_boton_si-app.boton_si.GetBitmap(orientacion).getHeight()*1.85f+txtsz*1.5f;
	        	// Booster icons are spaced 1.3 icon widths apart; tipo_premio values are 1-based
	        	// indexes into boosterbut.
	        	for(int i=0;i<app.GooglePlayGame.CurrentQuest.tipo_premio.length;i++){
		    		float x_circ = x_texto+app.boosterbut.get(0).getWidth()*(i+1.1f)*1.3f;
		    		canvas.drawBitmap(app.boosterbut.get(app.GooglePlayGame.CurrentQuest.tipo_premio[i]-1), x_circ, y_circ, boosters_paint);
		    		//num circle
		    		if(app.GooglePlayGame.CurrentQuest.q_premio[i]>1){
					    boosters_paint.setStyle(Paint.Style.FILL);
					    boosters_paint.setColor(Color.WHITE);
					    canvas.drawCircle(x_circ+app.boosterbut.get(0).getWidth(), y_circ+app.boosterbut.get(0).getHeight(), r_circle, boosters_paint);//circulo tapa letra
					    boosters_paint.setColor(Color.BLACK);
					    String numstr = String.valueOf(app.GooglePlayGame.CurrentQuest.q_premio[i]);
					    canvas.drawText(numstr,x_circ+app.boosterbut.get(0).getWidth()-(numstr.length()*r_circle/3f),y_circ+app.boosterbut.get(0).getHeight()+r_circle/3f,boosters_paint);
					    boosters_paint.setStyle(Paint.Style.STROKE);
					    canvas.drawCircle(x_circ+app.boosterbut.get(0).getWidth(), y_circ+app.boosterbut.get(0).getHeight(), r_circle, boosters_paint);//borde del circulo
		    		}
	        	}
        		
	        	// The yes button is drawn only for an unaccepted quest, matching onTouch, which
	        	// refuses a second acceptance.
	        	if(!app.GooglePlayGame.CurrentQuest.aceptada) canvas.drawBitmap(app.boton_si.GetBitmap(orientacion), x_boton_si, y_boton_si,backgroundPaint);
        		break;
        		default:
        	}
    	    //x - cancelar
    	    canvas.drawBitmap(app.boton_cancelar.GetBitmap(orientacion), x_botonx, y_botonx,backgroundPaint);
        }
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Input is ignored until the loading thread has finished and after onPause has cleared
		// acabo.
		if(!h_ini.acabo){
	    	return false;
	    }
		if (event.getAction() == MotionEvent.ACTION_DOWN){
	    	// Touch coordinates are divided by real_scale to match the scaled canvas in draw.
	    	float real_x = event.getX()/app.GEngine.real_scale;
	    	float real_y = event.getY()/app.GEngine.real_scale;
	    	//touch
	    	if(hay_not>0){
	    		// The confirm hit area always uses boton_vv's size, for every popup type.
	    		if((real_x>x_boton_si && real_x<x_boton_si+app.boton_vv.getWidth(orientacion)) && (real_y>y_boton_si && real_y<y_boton_si+app.boton_vv.getHeight(orientacion))){
	        	    pulsa_not=hay_not;
	        		//señalar que pulsar
	        		switch(hay_not){
	        		case 1:
	        		  	app.boton_vv.setFrame(1);break;
	        		case 2: case 3:
	        			// An already accepted quest consumes no press, so it cannot be accepted
	        			// twice.
	        			if(hay_not==3 && app.GooglePlayGame.CurrentQuest.aceptada) {
	        				pulsa_not=0;//no aceptar 2 veces
	        				return false;
	        			}
	        			app.boton_si.setFrame(1);break;
	        		}
	    		    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    		  }
	        	if((real_x>x_botonx && real_x<x_botonx+app.boton_cancelar.getWidth(orientacion)) && (real_y>y_botonx && real_y<y_botonx+app.boton_cancelar.getHeight(orientacion))){
	        		//señalar que pulsar
	        	  	app.boton_cancelar.setFrame(1);
        		    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
	        		cerrando_w=true;
	        	}//window 
	    	}else{
		    	// Play is ignored while connecting; otherwise its animation stops and frame 5
		    	// shows the pressed look.
		    	if((real_x>x_boton && real_x<x_boton+app.boton_jugar.getWidth(orientacion)) && (real_y>y_boton && real_y<y_boton+app.boton_jugar.getHeight(orientacion))){
		    		if(!app.GooglePlayGame.Gconnecting){
						//señalar que pulsar
						app.boton_jugar.Stop();
						app.boton_jugar.setFrame(5);
			    		pulsa=true;
			    		app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
		    		}
		    	}
	    		//opcion audio
		    	if((real_x>x_audio && real_x<x_audio+app.boton_audio.get(0).getWidth()) && (real_y>y_audio && real_y<y_audio+app.boton_audio.get(0).getHeight())){
	    			//cambia sig
	    			app.audio_opt++;
	    			pulsa_audio=true;
		    		app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    		}
		    	if((real_x>x_music && real_x<x_music+app.boton_music.get(0).getWidth()) && (real_y>y_music && real_y<y_music+app.boton_music.get(0).getHeight())){
	    			//cambia sig
	    			app.music_opt++;
	    			pulsa_music=true;
		    		app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    		}
		    	//boton conectar...si estoy conectando ignoro
		    	if((real_x>x_conect && real_x<x_conect+app.boton_conectar.get(0).getWidth()) && (real_y>y_conect && real_y<y_conect+app.boton_conectar.get(0).getHeight())){
		    		if(!app.GooglePlayGame.Gconnecting){
		    			pulsa_conect=true;
		    			//señalar que pulsar
		    			app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
		    		}
	    		}
		    	if((real_x>x_achieve && real_x<x_achieve+app.boton_games.get(0).getWidth()) && (real_y>y_achieve && real_y<y_achieve+app.boton_games.get(0).getHeight())){
		    		if(!app.GooglePlayGame.Gconnecting && app.GooglePlayGame.mGoogleApiClient.isConnected()){
		    			pulsa_achieve=true;
		    			//señalar que pulsar
		    			app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
		    		}
	    		}
		    	// The quest button's hit area uses x_bquest set by H_ini and the connect button's
		    	// height, since both sit on the same row.
		    	if(show_quest && (real_x>x_bquest && real_x<x_bquest+app.boton_quest.get(0).getWidth()) && (real_y>y_conect && real_y<y_conect+app.boton_conectar.get(0).getHeight())){
	    			pulsa_quest=true;
		    		//señalar que pulsar
		    		app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    		}
		    	if((real_x>x_ayuda && real_x<x_ayuda+app.boton_ayuda.get(0).getWidth()) && (real_y>y_ayuda && real_y<y_ayuda+app.boton_ayuda.get(0).getHeight())){
		    		// Help presses below chapter 1 level 5 are consumed without effect, mirroring
		    		// the rule in doDraw.
		    		if(!app.GooglePlayGame.Gconnecting){
		    			//ayuda solo desde el capitulo 1 nivel 5
		    			if(app.UserChapter>1){
		    			}else if(app.UserChapter==1){
		    				if(app.UserLevel>4){
		    				}else{
		    					return true;
		    				}
		    			}else{
		    				return true;	
		    			}
		    			pulsa_ayuda=true;
		    			//señalar que pulsar
		    			app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1f);
		    		}
	    		}
	    	}
		    return true;
	    }
	    if (event.getAction() == MotionEvent.ACTION_UP){
	        int tenido;
	    	//jugar
	        if(pulsa){
				app.boton_jugar.setFrame(0);
	        	pulsa=false;
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
    		    //ir a LevelSelector
				app.Chapter=app.UserChapter;
				app.newLevel=app.UserLevel;
				app.changing_activity=true;
				gameLoop.safeStop();
				startActivity(new Intent(this, LevelSelector.class));
			}
	    	if(pulsa_audio){
		    	// Release finishes the audio toggle; the release sound plays only when audio is
		    	// being turned on, since at volume 0 it would be silent.
		    	if(app.audio_opt==1){
		    		app.audio_opt=2;//apagado
		    		app.vol_audio=0;
		    	}else{
		    		app.audio_opt=0;//on (full audio)
		    		app.vol_audio=1;
    		    	app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
		    	}
	    		//save
	    		pulsa_audio=false;
	    		app.savePreferences();
	    	}
	    	if(pulsa_music){
		    	// Music follows the same 1-to-2 and other-to-0 rule, applying the new volume to
		    	// the player straight away.
		    	if(app.music_opt==1){
		    		app.music_opt=2;//apagado
		    		app.vol_music=0;
		    		app.Musica.setVolume(app.vol_music,app.vol_music);
		    	}else{
		    		app.music_opt=0;//on (full audio)
		    		app.vol_music=1;
		    		app.Musica.setVolume(app.vol_music,app.vol_music);
		    	}
		    	app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    		pulsa_music=false;
	    		app.savePreferences();
	    	}
	    	// The connect button toggles: signs out when connected, otherwise starts connecting;
	    	// either way the connect tip is dismissed.
	    	if(pulsa_conect){
	    		if(app.GooglePlayGame.mGoogleApiClient.isConnected()){
	    			//desconectar
	    			app.GooglePlayGame.SignOut();
	    		}else{
	    			//conectar
	    			app.GooglePlayGame.Connect();
	    		}
	    		app.ayuda_conecta=false;
	    		pulsa_conect=false;
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    	}
	    	if(pulsa_achieve){
		        pulsa_achieve=false;
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
				//adios
				app.changing_activity=true;
				app.GooglePlayGame.MuestraLogros();
	    	}
	    	if(pulsa_quest){
	    		// The quest window is twice the normal height and slides from the bottom edge to
	    		// the vertical centre.
	    		w_win_pause=(int)(res.getDimension(R.dimen.w_wind_salir)*scaleWidth);
	    		h_win_pause=((int) (res.getDimension(R.dimen.h_wind_salir)*scaleHeight))*2;
	    		//creo la ventana de la quest
	    		x_window =((int) scrw-w_win_pause)/2;
	    		y_window = (int) scrh;
	    		y_boton_si = y_window;
	    		y_botonx = y_window;
	    		y_texto = y_window;
	    		efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0, 0, 0, vely_window, (int) scrw,(((int) scrh)-h_win_pause)/2,100);
	    		// The description is split on "/" into lines after a title line, so "a/b" gives
	    		// three lines in msg_not.
	    		String[]mensaje=app.GooglePlayGame.CurrentQuest.descript.split("/");
		        app.msg_not= new String[mensaje.length+1];
		        app.msg_not[0]=res.getString(R.string.mision)+" "+app.GooglePlayGame.CurrentQuest.name;
		        for(int j=1;j<app.msg_not.length;j++)app.msg_not[j]=mensaje[j-1];
		        quest_queda = String.valueOf(app.GooglePlayGame.CurrentQuest.dias)+" "+res.getString(R.string.dias)+", "+String.valueOf(app.GooglePlayGame.CurrentQuest.horas)+" "+ res.getString(R.string.horas);
		        aceptas = res.getString(R.string.aceptas);
		        recompensa = res.getString(R.string.recompensa);
	    		pulsa_quest=false;
	    		app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);  
	    		// Opening the quest window dismisses the quest tip for good, so preferences are
	    		// saved.
	    		app.ayuda_quest=false;
	    		app.savePreferences();
		        hay_not = 3;
	    	}
	    	if(pulsa_ayuda){
	    		pulsa_ayuda=false;
				//ir a helpselector
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
				//adios
				app.changing_activity=true;
				gameLoop.safeStop();
				startActivity(new Intent(this, HelpSelector.class));
	    	}
	    	//x
	    	if(cerrando_w){
	    		cerrando_w=false;//al principio
		    	//boton cancelar recuperado
	        	app.boton_cancelar.setFrame(0);
	            // Closing the rating popup counts as declining, so the request is not shown again.
	            if(hay_not==2){
	            	//sin rate
	            	app.ask_rate=false;
	            	app.savePreferences();
	            }
	    		hay_not = 0;
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
	    	}
	    	//durante yes no
	    	if(pulsa_not>0){
	        	// The popup type is copied before pulsa_not and hay_not are reset, so the popup
	        	// closes before its action runs.
	        	tenido=pulsa_not;
	    		pulsa_not=0;
	    		hay_not = 0;
    		    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
    		    // Type 3 accepts the quest; types 1 and 2 open app.link_not in a viewer, and type
    		    // 2 also stops asking for a rating.
    		    if(tenido==3){
        		    //aceptar la quest
    		    	app.boton_si.setFrame(0);
    		    	app.GooglePlayGame.aceptaQuest();
    		    }
    		    else if(tenido==1){
	        		  app.boton_vv.setFrame(0);
	    		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link_not)));
    		    }
    		    else if(tenido==2){
    		    	//puntuar
    		    	app.ask_rate=false;
    		    	app.savePreferences();
    		    	app.boton_si.setFrame(0);
    		    	//ir a tienda
	    		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link_not)));
    		    }
	    	}
		    return true;
	    }
		return false;
	}
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Back first closes any popup, then cancels a connection in progress, and only otherwise
		// leaves the screen.
		if(!h_ini.acabo){
			return false;
		}
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			//cierra cualquier ventanilla
			if(hay_not>0){
	        	if(hay_not==2){
	            	//sin rate
	            	app.ask_rate=false;
	            	app.savePreferences();
	            }
				hay_not=0;
				// Returning false without calling super keeps the activity open after closing the
				// popup.
				return false;
			}else{
				if(app.GooglePlayGame!=null && app.GooglePlayGame.Gconnecting){
					//salir conectando
					app.GooglePlayGame.userexit();
					return false;
				}else{
					// Leaving detaches touch and stops the loop first so nothing reacts or draws
					// while saving.
					app.changing_activity=true;
					surface.setOnTouchListener(null);
					gameLoop.safeStop();
					// When connected, the activity waits for saving and disconnects before
					// finishing; when not connected it falls through to the default back handling.
					if(app.GooglePlayGame!=null && app.GooglePlayGame.mGoogleApiClient.isConnected()){
						//en un hilo muestro mensaje si tardo
						K_paint espera = new K_paint();
						
						//miro si voy a necesitar o no el mensaje
						if(app.GooglePlayGame.isSaving())espera.start();
					    // Busy-waits for up to 5000 ms while the client reports saving, with the
					    // spinner drawn only if saving was in progress when checked.
					    long start = System.currentTimeMillis();
				        long end = start;
				        //espera hasta 5 s a que termine de guardar
				        while (app.GooglePlayGame.isSaving() && end-start< 5000) {
				            end = System.currentTimeMillis();
				        }
						espera.safeStop();
						//desconecto al salir del juego
						app.GooglePlayGame.disConnect();
						this.finish();


					}


				}
				
			}
        }
        return super.onKeyDown(keyCode, event);
    }
	//hilo que pinta la animacion de espera
	private class K_paint extends Thread {
		private volatile long millis=System.currentTimeMillis();
		private volatile float delta_t;
	    private float angle=0;
	    private volatile boolean running = true;
	    private volatile boolean pintando = false;
		public void run() {
			try{
				pintando=true;
			    while(running){
				    delta_t = System.currentTimeMillis()-millis;
			    	millis = System.currentTimeMillis();
			    	// y aumento el angulo en proporcion al tiempo
					if(delta_t<100) angle+=delta_t/5;
					Canvas canvas = null;
					try{
						canvas = holder.lockCanvas();
				        if (canvas != null) { 
					        float w_actual=app.GEngine.w_actual;
					        float h_actual=app.GEngine.h_actual;
				    		Paint paint = new Paint();
					        canvas.drawColor(Color.BLACK);
					        //casco
						    canvas.scale(0.75f, 1f,w_actual/2f,h_actual/2f);	
					        paint.setStyle(Paint.Style.FILL_AND_STROKE);
					        // Ring radius is a third of the height, or a third of the width in
					        // portrait, so it fits the shorter side.
					        float rr_casco=h_actual/3f;
					        if(orientacion==0)rr_casco=w_actual/3f;
					        paint.setColor(0x80c1272d);//rojo transparente
					        canvas.drawCircle(w_actual/2, h_actual/2,rr_casco,paint);
					        paint.setColor(0xffc1272d);//rojo
					        canvas.drawCircle(w_actual/2, h_actual/2,(float)(rr_casco*0.98),paint);
					        paint.setColor(0x70000000);//negro transparente
					        canvas.drawCircle(w_actual/2, h_actual/2,rr_casco/2,paint);
					        paint.setColor(Color.BLACK);//color negro
					        canvas.drawCircle(w_actual/2, h_actual/2,(float)((rr_casco/2)*0.98),paint);

					        //punto que gira
					        canvas.rotate(angle,w_actual/2, h_actual/2);//rotar canvas,punto giro
					        // The dot sits three quarters of the radius above the centre and turns
					        // with the rotated canvas.
					        paint.setShader(new RadialGradient(w_actual/2,h_actual/2-3*rr_casco/4,rr_casco/8,0xc0ffffff,0xffffff,Shader.TileMode.MIRROR));
					        canvas.drawCircle(w_actual/2,h_actual/2-3*rr_casco/4,rr_casco/8,paint);
					        paint.setShader(null);
					        paint.setColor(0xc0ffffff);//color
					        canvas.drawCircle(w_actual/2,h_actual/2-3*rr_casco/4,(float)((rr_casco/8)*0.65),paint);
				        }
					}catch(Throwable ti){
					    if (canvas != null) {
			                	surface.getHolder().unlockCanvasAndPost(canvas);
					    }
						throw ti;
					}
				    if (canvas != null) {
			        	surface.getHolder().unlockCanvasAndPost(canvas);
				    }
			    }
				// Lowering pintando lets H_ini continue past its wait loop.
				pintando=false;
				this.interrupt();
			}catch(Throwable t){
				throw t;
			}
		}
		  public void safeStop() {
		  		running = false;
		  }
	}
	//hilo de carga inicial
	private class H_ini extends Thread {
		boolean acabo=false;
		volatile boolean cancelado=false;
	    public  void run() {
			//muestra la animacion de espera mientras carga
			K_paint espera = new K_paint();

			// The spinner runs only when app.checkH() returns true.
			if(app.checkH())espera.start();
			// Assets load first because everything below reads button bitmap sizes.
			app.CargaSiNecesario(0);
			app.boton_jugar.Start(1,-1,false,100,50);
			//calculo posicion del texto update
			Rect bounds = new Rect(0,0,0,0);
			backgroundPaint.getTextBounds(update, 0, update.length(), bounds);
		    x_update =  x_boton-(bounds.width()-app.boton_jugar.getWidth(orientacion))/2;
		    y_update =  (y_boton)+app.boton_jugar.getHeight(orientacion)+backgroundPaint.getTextSize();
		    //posicion boton quest
		    if(orientacion==0){
		    	x_bquest=x_conect-app.boton_quest.get(0).getWidth()*1.3f;
		    }else{
		    	x_bquest=x_quest+app.boton_quest.get(0).getWidth()*0.2f;
		    }
		    espera.safeStop();
			// Touches are attached only now, since hit tests need the loaded bitmaps.
			surface.setOnTouchListener(Home.this);
			acabo=true;
			//si hay notificacion tiene prioridad
			if(app.hay_notificacion()){
				w_win_pause=(int)(res.getDimension(R.dimen.w_wind_salir)*scaleWidth);
				h_win_pause=(int)(res.getDimension(R.dimen.h_wind_salir)*scaleHeight);
				x_window =((int) scrw-w_win_pause)/2;
				y_window = (int) scrh;
				y_boton_si = y_window;
				y_botonx = y_window;
				y_texto = y_window;
				efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0, 0, 0, vely_window, (int) scrw,(((int) scrh)-h_win_pause)/2,100);
				hay_not=1;
			}else{
				// The rating request needs ask_rate, a chapter above 2 and this being the first
				// home visit of the session.
				if(app.ask_rate && app.UserChapter>2 && app.first_home){
					//creo el msg pedir puntuar
			    	w_win_pause=(int)(res.getDimension(R.dimen.w_wind_salir)*scaleWidth);
			    	h_win_pause=(int)(res.getDimension(R.dimen.h_wind_salir)*scaleHeight);
					x_window =((int) scrw-w_win_pause)/2;
					y_window = (int) scrh;
					y_boton_si = y_window;
					y_botonx = y_window;
					y_texto = y_window;
					efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0, 0, 0, vely_window, (int) scrw,(((int) scrh)-h_win_pause)/2,100);
			        app.msg_not= new String[1];
			        app.msg_not[0]=res.getString(R.string.puntuar);
			        app.link_not="https://play.google.com/store/apps/details?id=dfs.colfix";
					hay_not=2;
				}
				// first_home is cleared whenever no notification is shown, so the rating request
				// gets one chance per session.
				app.first_home=false;//usado una vez
			}
			//espera a que termine la animacion
	    	while(espera.pintando){
	    	};
			// Same lock as surfaceDestroyed: GameLoop starts only if the surface was not destroyed
			// during loading.
			synchronized(Home.this){
				if(!cancelado){
					gameLoop = new GameLoop();
					gameLoop.start();
				}
			}
			this.interrupt();
	    }
	}
}
