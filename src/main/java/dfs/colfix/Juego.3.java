package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.Random;

public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {

    //---- Variables ------------------------------
    private Random RandGame;
    private MyApplication app;
    private int[] barra_ene_rect;
    private Bitmap bateria;
    private volatile int booster_but_push;
    private String chapter_letter;
    private float dx;
    private float dy;
    private Efecto efecto_flis;
    private float factor_x;
    private float factor_y;
    private Bitmap fondo;
    private GestureDetector gDetector;
    private GameLoop gameLoop;
    private int h_win_pause;
    private SurfaceHolder holder;
    private J_ini j_ini;
    private String nivel_letter;
    private int orientacion;
    private RectF pantalla;
    private boolean puede_mover;
    private Rect rect_barra_ascensor;
    private Rect rect_barra_lluvia;
    private Resources res;
    private float scrh;
    private float scrw;
    private float sep_objetivos;
    private SurfaceView surface;
    private float txsz;
    private float txt_score;
    private int vely_window;
    private int w_win_pause;
    private float x_ascensor;
    private float x_clock;
    private float x_lluvia;
    private float x_objetivos;
    private float x_score;
    private int x_window;
    private float y_ascensor;
    private int y_audio;
    private int y_boton_si;
    private int y_botonx;
    private float y_clock;
    private float y_lluvia;
    private int y_music;
    private float y_objetivos;
    private float y_score;
    private int y_texto;
    private int y_window;
    private float scrolling = 0.0F;
    private float v_scroll = 0.0F;

    @Override
    protected void onPause(){
        super.onPause();

        // When changing_activity is set, this pause skips stopping the loop, pausing music and
        // saving, and clears the flag so that the next pause does all three.
        if(!MyApplication.changing_activity) {
            // Clearing acabo makes onKeyDown and onScroll ignore input until it is set again.
            j_ini.acabo = false;
            if (gameLoop != null) gameLoop.safeStop();

            if (MyApplication.GameMusic != null) {
                MyApplication.GameMusic.pause();
            }
            app.saveJ();
        }
        else MyApplication.changing_activity = false;

        // The surface is hidden here and made visible again in onResume.
        if(surface != null) surface.setVisibility(View.GONE);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onResume(){
        super.onResume();

        LinearLayout layout;
        ViewGroup.LayoutParams layoutParams;

        app = MyApplication.getInstance();

        if (MyApplication.GEngine == null) MyApplication.GEngine = new Graficos(app);
        
        MyApplication.GEngine.Calculate();
        scrw = MyApplication.GEngine.scrw;
        scrh = MyApplication.GEngine.scrh;
        factor_x = MyApplication.GEngine.scaleWidth;
        factor_y = MyApplication.GEngine.scaleHeight;
        // Offsets that center the scaled game area on the screen; a 1080 wide screen with w_actual
        // 960 gives dx = 60.
        dx=(MyApplication.GEngine.getScreenWidth()-MyApplication.GEngine.w_actual)/2.0F;
        dy=(MyApplication.GEngine.getScreenHeight()-MyApplication.GEngine.h_actual)/2.0F;

        // orientacion indexes every per-orientation array (wsep, min_ac_vs, x_pantalla...): 0 when
        // taller than wide, 1 otherwise, so a square screen counts as 1.
        if (scrh > scrw) orientacion = 0; else orientacion = 1;

        if (res == null) { res = getResources(); }

        layout = (LinearLayout) findViewById(R.id.layout_fondo);
        layoutParams =layout.getLayoutParams();
        layoutParams.height =(int)(MyApplication.GEngine.h_actual);
        layoutParams.width =(int)(MyApplication.GEngine.w_actual);
        layout.setLayoutParams(layoutParams);
        RandGame=new Random(System.currentTimeMillis());

        if(app.GooglePlayGame == null){
            app.GooglePlayGame = new GGame(app);
        }
        app.GooglePlayGame.setActivity(Juego.this);


        if(app.GooglePlayGame.mGoogleApiClient == null){
            app.GooglePlayGame.CrearAPI(layout);
        }
        //si vuelves a estar conectado
        if(app.GooglePlayGame.mGoogleApiClient.isConnected()){
            app.GooglePlayGame.setView(layout);
            GGame.CurrentQuest.jugando = false;
            // Chapter and nivel are 1-based. The PonEn flag is consumed once: it is cleared and
            // saved, so the quest is marked as playing only on the first resume after it was set.
            if(GGame.CurrentQuest.PonEn[MyApplication.Chapter-1][MyApplication.nivel-1])
            {
                GGame.CurrentQuest.jugando = true;
                GGame.CurrentQuest.PonEn[MyApplication.Chapter-1][MyApplication.nivel-1]=false;
                app.GooglePlayGame.grabaEstadoQuest();
            }
        }

        surface=(SurfaceView)findViewById(R.id.juego_surface);
        surface.setVisibility(View.VISIBLE);
        // Drawing on top with a transparent format lets the layout background painted by
        // OscureceFondo and RestaurarFondo show through the unpainted pixels.
        surface.setZOrderOnTop(true);
        surface.setOnTouchListener(this);

        holder=surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        gDetector = new GestureDetector(this,this);        
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new J_ini is started each time the surface is created.
        j_ini = new J_ini();
        j_ini.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            if(gameLoop != null) gameLoop.safeStop();
        }
        finally {
            if(gameLoop != null) {
                // espera a que el bucle termine de pintar
                int c=0;
                // Spins until the loop finishes its current frame so the surface is not released
                // mid-draw. The counter wraps at 10000 and never overflows.
                while(gameLoop.pintando) {
                    if (++c > 10000) {
                        c = 0;
                    }
                }
            }
            gameLoop = null;
        }

    }
    


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys are ignored until j_ini.acabo is set. Back is handled here and never reaches
        // super.onKeyDown.
        if (!j_ini.acabo) return false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //botón atrás
                if (!MyApplication.jugando2 || MyApplication.pausando != 0) return false;
                // During screen selection, back cancels it, but only when no drill, paint, palette
                // or radial action is running. It restores the background and lets the piece fall
                // again.
                if (MyApplication.seleccionando_pantalla != 0) {
                    if (MyApplication.taladro_on || MyApplication.pintando || MyApplication.pal_moviendo || MyApplication.radial_on)
                        return false;
                    RestaurarFondo();

                    MyApplication.sp.play(MyApplication.sp_cancela_pantalla, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1);
                    MyApplication.pieza_actual.cayendo = true;
                    gameLoop.jugar();
                    MyApplication.color_copiado = 0;
                    MyApplication.pal_elegido = false;
                    MyApplication.seleccionando_pantalla=0;
                    return false;
                }
                // The exit window is scaled by the screen factors. It starts at y = scrh, just
                // below the screen, and Efecto slides it to the vertical center: scrh 1920 and
                // height 600 give 660.
                w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                x_window = ((int) scrw - w_win_pause) / 2;
                y_window = (int) scrh;
                y_boton_si = y_window;
                y_botonx = y_window;
                y_texto = y_window;
                y_audio = y_window;
                y_music = y_window;
                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh,
                        0, 0, 0, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100);
                MyApplication.msg_wind = res.getString(R.string.salir_title);
                // A nonzero pausando blocks further back presses and scrolling.
                MyApplication.pausando = 1;
                gameLoop.pause();
                return false;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int fila;
        if (!j_ini.acabo) return false;
        // Horizontal moves are accepted only while playing, unpaused, not selecting, the piece is
        // falling and booster_but_push holds -100.
        if (!MyApplication.jugando2 || MyApplication.pausando != 0 || MyApplication.seleccionando_pantalla != 0||!MyApplication.pieza_actual.cayendo || booster_but_push != -100) return false;

        // v_scroll only accumulates vertical distances below the min_ac_vs threshold.
        if (distanceY < MyApplication.min_ac_vs[orientacion]) { v_scroll += distanceY; }
        // distanceX is the previous position minus the current one, so dragging right makes
        // scrolling negative.
        scrolling += distanceX;


        // While paso_ay is positive and puede_mover is false, horizontal drag is discarded.
        if(MyApplication.paso_ay>0) {
            if(!puede_mover){
                scrolling = 0;
            }
        }

        // Each full column width of drag moves one column, and the accumulator resets even when
        // the move is blocked. Columns run 0..5.
        if(scrolling <= -MyApplication.wsep[orientacion]) {
            scrolling = 0;
            if (MyApplication.col_actual < 5) {
                // The row is clamped to 1..11 so fila - 1 stays within 0..10.
                fila= MapaY(MyApplication.pieza_actual.y_act[orientacion],orientacion);
                if(fila > 11) fila=11;
                if (fila < 1) fila = 1;
                if (MyApplication.mapa[MyApplication.col_actual + 1][fila - 1].pieza == 0 &&
                        MyApplication.mapa[MyApplication.col_actual][fila - 1].pieza == 0) {
                    MyApplication.col_move = MyApplication.col_actual + 1;
                }
                // Returns true even when an occupied cell blocked the move.
                return true;
            }
        }
        if(scrolling >= MyApplication.wsep[orientacion]) {
            scrolling = 0;
            if (MyApplication.col_actual > 0) {
                fila= MapaY(MyApplication.pieza_actual.y_act[orientacion],orientacion);
                if(fila > 11) fila=11;
                if (fila < 1) fila = 1;
                if (MyApplication.mapa[MyApplication.col_actual - 1][fila - 1].pieza == 0 &&
                        MyApplication.mapa[MyApplication.col_actual][fila - 1].pieza == 0) {
                    MyApplication.col_move = MyApplication.col_actual - 1;
                }
                return true;
            }
        }

        return false;
    }

    private void pintaObjetivos(Canvas canvas, Paint paint){
        //coloca los objetivos

        if(canvas.getWidth() != scrw)  canvas.scale(canvas.getWidth() / scrw, canvas.getHeight() / scrh);
        for (int c = 0; c < MyApplication.objetivo_num.length; c++) {
            // Codes below 8 draw their own figure. 8 and 9 draw nothing. 40 and 50 use figures 10
            // and 11; other codes above 39 draw nothing.
            if (MyApplication.objetivo_item[c] < 8) {
                canvas.drawBitmap(MyApplication.obj_fig.get(MyApplication.objetivo_item[c]), x_objetivos + c * sep_objetivos, y_objetivos, paint);
            } else if (MyApplication.objetivo_item[c] < 40) {         //de 10 a 39 se pinta con la figura 9 encima, salvo el 14
                if (MyApplication.objetivo_item[c] > 9 && MyApplication.objetivo_item[c] != 14) {
                    // Item 35 draws figure 3 with figure 9 on top.
                    canvas.drawBitmap(MyApplication.obj_fig.get(MyApplication.objetivo_item[c] - 32), x_objetivos + c * sep_objetivos, y_objetivos, paint);
                    canvas.drawBitmap(MyApplication.obj_fig.get(9), x_objetivos + c * sep_objetivos, y_objetivos, paint);
                } else if (MyApplication.objetivo_item[c] == 14) canvas.drawBitmap(MyApplication.obj_fig.get(MyApplication.objetivo_item[c]), x_objetivos + c * sep_objetivos, y_objetivos, paint);

            } else if (MyApplication.objetivo_item[c] > 39) {
                switch (MyApplication.objetivo_item[c]) {

                    case 40:
                        canvas.drawBitmap(MyApplication.obj_fig.get(10), x_objetivos + c * sep_objetivos, y_objetivos, paint);
                        break;

                    case 50:
                        canvas.drawBitmap(MyApplication.obj_fig.get(11), x_objetivos + c * sep_objetivos, y_objetivos, paint);
                        break;
                }

            }
        }
        if (MyApplication.cuenta_atras) {
            canvas.drawBitmap(MyApplication.obj_fig.get(8), x_clock - MyApplication.obj_fig.get(8).getWidth() * 3 / 2, y_clock - MyApplication.obj_fig.get(8).getHeight(), paint);
        }


        if(MyApplication.lluvia){
            canvas.drawBitmap(MyApplication.obj_fig.get(12),rect_barra_lluvia.left-MyApplication.obj_fig.get(12).getWidth()/4,rect_barra_lluvia.top-MyApplication.obj_fig.get(12).getHeight()*6/5,paint);
            // The rain and elevator icon positions are only recorded as a side effect of painting.
            x_lluvia=rect_barra_lluvia.left;
            y_lluvia=rect_barra_lluvia.top-3*MyApplication.obj_fig.get(12).getHeight()/4;
        }

        if(MyApplication.ascensor){
            canvas.drawBitmap(MyApplication.obj_fig.get(13),rect_barra_ascensor.left-MyApplication.obj_fig.get(13).getWidth()/4,rect_barra_ascensor.top-MyApplication.obj_fig.get(13).getHeight()*6/5,paint);
            x_ascensor=rect_barra_ascensor.left+MyApplication.obj_fig.get(13).getHeight()/6;
            y_ascensor=rect_barra_ascensor.top-4*MyApplication.obj_fig.get(13).getHeight()/6;
        }

        paint.setTextSize((int)(txt_score*.65) );
        paint.setColor(MyApplication.txt_color);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        // Chapter 3, level 7 gives chapter_letter + "03" + nivel_letter + "07".
        String txt_caps= chapter_letter+
                String.format("%02d",
                MyApplication.Chapter)+
                nivel_letter+
                String.format("%02d",MyApplication.nivel);

        canvas.drawText(txt_caps,x_score+txsz,y_score-(int)(txsz*1.3),paint);

        // The same text is drawn again as a 1 px black stroke to outline the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(1);
        canvas.drawText( txt_caps,x_score+txsz,y_score-(int)(txsz*1.3),paint);
    }
    
    private void OscureceFondo(){
        LinearLayout layout;
        BitmapDrawable drawable;
        Canvas canvas;
        Paint pinta;
        float cx,cy;

        canvas = new Canvas(fondo);
        pinta = new Paint();

        if(canvas.getWidth() != scrw)  canvas.scale(canvas.getWidth() / scrw, canvas.getHeight() / scrh);
        // Excluding pantalla keeps the play area at full brightness while everything around it
        // darkens.
        canvas.clipRect(pantalla,Region.Op.DIFFERENCE);

        cx=MyApplication.x_pantalla[orientacion]+MyApplication.w_pantalla[orientacion]/2.0F;
        cy=MyApplication.y_pantalla[orientacion]+MyApplication.h_pantalla[orientacion]/2.0F;
        // The gradient is centered on the play area with a radius of 3/4 of the canvas height. It
        // runs from a faint dark tint to black and mirrors beyond that radius.
        pinta.setShader(new RadialGradient(cx,cy,3*canvas.getHeight()/4,
                Color.argb(36,30,30,60),Color.BLACK, Shader.TileMode.MIRROR));

        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pinta);

        layout = (LinearLayout) findViewById(R.id.layout_fondo);
        drawable=new BitmapDrawable(res, fondo);
        // setBackground exists only from API 16; older versions need the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            layout.setBackground(drawable);
        } else
        {
            //noinspection deprecation
            layout.setBackgroundDrawable(drawable);
        }
        // Objects are drawn at alpha 100 while the background is darkened; RestaurarFondo sets
        // this back to 255.
        MyApplication.transparencia_objetos = 100;
    }
    
    private void FondoNormal(){
        LinearLayout layout;
        BitmapDrawable drawable;

        layout = (LinearLayout) findViewById(R.id.layout_fondo);
        drawable=new BitmapDrawable(res, fondo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            layout.setBackground(drawable);
        } else
        {
            //noinspection deprecation
            layout.setBackgroundDrawable(drawable);
        }
    }
    
    //restaura el fondo del chapter
    private void RestaurarFondo(){

        Canvas canvas;
        Paint pinta;
        BitmapDrawable drawable;
        LinearLayout layout;
        String fondo_nombre;
        int id_fondo;
        
        fondo_nombre = res.getString(R.string.juego_fondo_basename);
        fondo_nombre += String.valueOf(MyApplication.Chapter);
        // The background is looked up by name in mipmap: chapter 2 uses the base name followed by
        // "2".
        id_fondo = res.getIdentifier(fondo_nombre, "mipmap", getPackageName());

        // Reloading gives a fresh bitmap in place of the darkened one, so objectives, base and
        // battery must be painted onto it again.
        fondo= MyApplication.GEngine.CargaBitmap(id_fondo);
        canvas = new Canvas(fondo);
        pinta=new Paint();

        pintaObjetivos(canvas, pinta);

        if (!MyApplication.ascensor){
        for (int w=0;w<6;w++) {
            // base[w] is 1-based. Tiles are placed side by side using the width of base figure 0.
            canvas.drawBitmap(MyApplication.base_fig.get(MyApplication.base[w]-1),MyApplication.x_pantalla[orientacion]+w*MyApplication.base_fig.get(0).getWidth(), MyApplication.p_b[orientacion], pinta);
            }
        }

        // The battery sits just left of the energy bar, vertically centered on it: battery height
        // 60 and bar height 40 put it 10 above the bar top.
        canvas.drawBitmap(bateria,barra_ene_rect[0]-bateria.getWidth(),barra_ene_rect[1]-(bateria.getHeight()-barra_ene_rect[3])/2,pinta);
        
        layout=(LinearLayout) findViewById(R.id.layout_fondo);
        drawable=new BitmapDrawable(res, fondo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            layout.setBackground(drawable);
        } else
        {
            //noinspection deprecation
            layout.setBackgroundDrawable(drawable);
        }
        MyApplication.transparencia_objetos = 255;
        
    }
}
