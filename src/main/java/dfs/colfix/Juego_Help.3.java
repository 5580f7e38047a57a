package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.List;
import java.util.Random;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

    private MyApplication app;
    private Resources res;
    //Thread
    private GameLoop gameLoop;
    private J_ini j_ini;
    //Dimensiones pantalla y unidades
    private float scrw, scrh,factor_x,factor_y,dx,dy;
    private int orientacion;

    private Bitmap bateria,fondo;
    private int barra_ene_rect[];
    private int booster[];
    private int mana_partida,mana_inicial;
    private int donde_booster[]; //Evita gaps
    private List<Integer> botones_booster;
    private int elimina_booster;
    private float anchura_energia;
    //Pantalla
    private RectF pantalla;
    //Objetivos
    private float txt_score;
    private float x_objetivos,y_objetivos,sep_objetivos;
    private float x_lluvia,x_ascensor,y_lluvia,y_ascensor,x_clock,y_clock;
    private boolean puede_mover;
    private volatile int booster_but_push;

    private SurfaceView surface;
    private SurfaceHolder holder;
    private Random RandGame;
    private GestureDetector gDetector; //Para scroll
    private float scrolling=0,v_scroll=0;
    private RectF booster_Rect[];


    private Rect rect_barra_ascensor,rect_barra_lluvia;

    @Override
    protected void onPause() {
        super.onPause();

        // When switching activity on purpose, the loop keeps running and only the flag is
        // consumed. Otherwise the loop stops and keys are blocked until J_ini finishes again.
        if (!app.changing_activity) {
            j_ini.acabo=false;
            if (gameLoop != null) {
                gameLoop.safeStop();
            }
        }else{
            app.changing_activity=false;
        }
        // Hiding the surface destroys it. VISIBLE in onResume recreates it and surfaceCreated
        // restarts J_ini.
        if (surface != null) {
            surface.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        app=MyApplication.getInstance();
        // ¡¡¡Comprobar si se recupera de forma adecuada el estado de la aplicación!!!
        if (app.GEngine==null){
            app.GEngine=new Graficos(app);
        }
        app.GEngine.Calculate();

        //Graficos

        scrw=app.GEngine.scrw;
        scrh=app.GEngine.scrh;

        factor_x=app.GEngine.scaleWidth;
        factor_y=app.GEngine.scaleHeight;
        // Letterbox offsets. Example: screen 1080, internal 960 gives dx=60.
        dx=(app.GEngine.getScreenWidth()-app.GEngine.w_actual)/2;
        dy=(app.GEngine.getScreenHeight()-app.GEngine.h_actual)/2;

        //Orientación
        if (scrh>scrw){
            orientacion=0;
        }else{
            orientacion=1;
        }
        //Recursos
        if (res==null) {
            res = getResources();
        }

        LinearLayout lay=(LinearLayout) findViewById(R.id.layout_fondo); //Ajustarlo a pantalla
        ViewGroup.LayoutParams params = lay.getLayoutParams();
        params.height = (int) app.GEngine.h_actual;  //internal height (in pixels)
        params.width = (int) app.GEngine.w_actual; //internal width
        lay.setLayoutParams(params);


        //Random
        RandGame=new Random(System.currentTimeMillis());

        surface = (SurfaceView) findViewById(R.id.juego_surface);
        surface.setVisibility(View.VISIBLE);
        // On top and translucent, so the layout_fondo background shows through untouched surface
        // pixels.
        surface.setZOrderOnTop(true);
        surface.setOnTouchListener(this);
        holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);

        gDetector = new GestureDetector(this, this); //Scrolling

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        j_ini=new J_ini();
        j_ini.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            if (gameLoop != null) {
                gameLoop.safeStop();
            }
        } finally { //Asegura que se pasa por aquí
            // Cleared even if safeStop throws, so later pauses see no loop.
            gameLoop = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unhandled while initialising.
        if (!j_ini.acabo){
            return false;
        }// Keys falsos durante la inicialización del thread

        if(keyCode==KeyEvent.KEYCODE_BACK){
            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1f);
        }

        return super.onKeyDown(keyCode,event);
    }


    public void Scroll(float distanceX, float distanceY) {
        if (MyApplication.jugando2 && MyApplication.pausando==0 && MyApplication.seleccionando_pantalla==0) {
            if (app.pieza_actual.cayendo) { //Si no, no está listo

                // -100 means no booster button is held; scrolling is ignored while one is.
                if (booster_but_push==-100){
                    if (distanceY < app.min_ac_vs[orientacion]) { //Velocidad absoluta
                        v_scroll += distanceY;
                    }
                    // distanceX is old minus new position, so a finger moving right drives this
                    // negative.
                    scrolling = scrolling + distanceX;
                    // While the piece is held, accumulated sideways drag is thrown away.
                    if (app.paso_ay > 0 && !puede_mover) {
                        scrolling = 0;
                    } //Release cuando es oportuno

                    // One full column width of drag moves one column. The reset means a long drag
                    // moves again only after another wsep.
                    if (scrolling <= -app.wsep[orientacion]) {
                        scrolling = 0;
                        // Columns run 0..5.
                        if (app.col_actual < 5) {
                            int fila_c = MapaY(app.pieza_actual.y_act[orientacion],orientacion);
                            // Clamp so fila_c-1 stays in 0..10.
                            if (fila_c > 11) {
                                fila_c = 11;
                            }
                            if (fila_c < 1) {
                                fila_c = 1;
                            }
                            // Moves only if both the target and current cells in that row are
                            // empty.
                            if (app.mapa[app.col_actual + 1][fila_c - 1].pieza == 0 && app.mapa[app.col_actual][fila_c - 1].pieza == 0) {
                                app.col_move = app.col_actual + 1;
                            }
                        }
                    }
                    if (scrolling >= app.wsep[orientacion]) {
                        scrolling = 0;
                        if (app.col_actual > 0) {
                            int fila_c = MapaY(app.pieza_actual.y_act[orientacion],orientacion);
                            if (fila_c > 11) {
                                fila_c = 11;
                            }
                            if (fila_c < 1) {
                                fila_c = 1;
                            }
                            if (app.mapa[app.col_actual - 1][fila_c - 1].pieza == 0 && app.mapa[app.col_actual][fila_c - 1].pieza == 0) {
                                app.col_move = app.col_actual - 1;
                            }
                        }
                    }
                }
            }
        }
    }

    private void pintaObjetivos(Canvas c,Paint p){
        //Composición objetivos
        //Si el canvas tiene aplicada escala, ajustar todo al original
        if (c.getWidth() != scrw) {
            c.scale(c.getWidth() / scrw, c.getHeight() / scrh);
        }

        for (int i=0;i<app.objetivo_num.length ;i++ ) {
            // Codes below 8 index the figure directly. 10..39 draw figure code-32 plus overlay 9,
            // except 14. Only 40 and 50 are drawn above 39.
            if (app.objetivo_item[i]<8 ) {
                c.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x_objetivos + i * sep_objetivos, y_objetivos, p);
            }else if (app.objetivo_item[i]<40 && app.objetivo_item[i]>9) {
                if (app.objetivo_item[i]==14){ //Solo dinomino
                    c.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x_objetivos + i * sep_objetivos, y_objetivos, p);
                }else{
                    //Dinos
                    c.drawBitmap(app.obj_fig.get(app.objetivo_item[i] - 32), x_objetivos + i * sep_objetivos, y_objetivos, p);
                    c.drawBitmap(app.obj_fig.get(9), x_objetivos + i * sep_objetivos, y_objetivos, p);
                }
            }else if (app.objetivo_item[i]>39 ) {
                switch(app.objetivo_item[i]) {
                    case 40 :
                        c.drawBitmap(app.obj_fig.get(10), x_objetivos + i * sep_objetivos, y_objetivos, p);
                        break;
                    case 50 :
                        c.drawBitmap(app.obj_fig.get(11), x_objetivos + i * sep_objetivos, y_objetivos, p);
                        break;
                }
            }
        }

        //Reloj
        if (app.cuenta_atras){
            c.drawBitmap(app.obj_fig.get(8), x_clock-(app.obj_fig.get(8).getWidth()*3/2), y_clock-app.obj_fig.get(8).getHeight(), p);
        }
        if (app.lluvia){
            c.drawBitmap(app.obj_fig.get(12), rect_barra_lluvia.left-(app.obj_fig.get(12).getWidth()/4),rect_barra_lluvia.top-(6*app.obj_fig.get(12).getHeight()/5), p);
            // Also records where the rain and lift indicators go.
            x_lluvia=rect_barra_lluvia.left;
            y_lluvia=rect_barra_lluvia.top-(3*app.obj_fig.get(12).getHeight()/4);
        }
        if (app.ascensor){
            c.drawBitmap(app.obj_fig.get(13), rect_barra_ascensor.left-(app.obj_fig.get(13).getWidth()/4),rect_barra_ascensor.top-(6*app.obj_fig.get(13).getHeight()/5), p);
            x_ascensor=rect_barra_ascensor.left+(app.obj_fig.get(13).getHeight()/6);
            y_ascensor=rect_barra_ascensor.top-(4*app.obj_fig.get(13).getHeight()/6);
        }
        // Leaves the paint set up for score text.
        p.setTextSize((int) (txt_score * 0.65));
        p.setColor(app.txt_color);
        p.setFakeBoldText(true);
        p.setStyle(Paint.Style.FILL);
    }


    private void OscureceFondo(){

        // Draws into fondo itself, so the darkening lasts until RestaurarFondo reloads it.
        Canvas c=new Canvas(fondo);
        Paint p=new Paint();
        //Si el canvas tiene aplicada escala, ajustar todo al original
        if (c.getWidth() != scrw) {
            c.scale(c.getWidth() / scrw, c.getHeight() / scrh);
        }
        // Everything except the play area is darkened.
        c.clipRect(pantalla, Region.Op.DIFFERENCE);

        // Centered on the play area with radius 3/4 of the canvas height, fading from a faint tint
        // to black.
        p.setShader(new RadialGradient(app.x_pantalla[orientacion] + app.w_pantalla[orientacion] / 2.0f, app.y_pantalla[orientacion] + app.h_pantalla[orientacion] / 2.0f, 3 * c.getHeight() / 4, Color.argb(36, 30, 30, 60), Color.BLACK, Shader.TileMode.MIRROR));
        c.drawRect(0, 0, c.getWidth(), c.getHeight(), p);

        // Hasta que no se reinicie el fondo, será el que manda
        LinearLayout lay=(LinearLayout) findViewById(R.id.layout_fondo);
        BitmapDrawable bitmapDrawable=new BitmapDrawable(res,fondo);

        // setBackground exists only from Jelly Bean.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            lay.setBackground(bitmapDrawable);
        } else{
            lay.setBackgroundDrawable(bitmapDrawable);
        }

        app.transparencia_objetos=100;

    }

    private void FondoNormal(){
        LinearLayout lay=(LinearLayout) findViewById(R.id.layout_fondo);
        BitmapDrawable bitmapDrawable=new BitmapDrawable(res,fondo);

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            lay.setBackground(bitmapDrawable);
        } else{
            lay.setBackgroundDrawable(bitmapDrawable);
        }

    }

    private void RestaurarFondo() {

        // Background number per chapter and level, e.g. "fondo_num_2_5", then the mipmap basename
        // plus that number.
        int var_app_fondo = res.getInteger(res.getIdentifier("fondo_num_" + String.valueOf(app.Chapter) + "_" + String.valueOf(app.nivel), "integer", getPackageName()));
        int id = res.getIdentifier(res.getString(R.string.juego_fondo_basename) + String.valueOf(var_app_fondo), "mipmap", getPackageName());
        fondo = app.GEngine.CargaBitmap(id);
        Canvas c = new Canvas(fondo);
        Paint p = new Paint();

        //Objetivos
        pintaObjetivos(c, p);

        // Six base tiles; base values are 1-based.
        if (!app.ascensor) {
            for (int i = 0; i < 6; i++) {    //Base
                c.drawBitmap(app.base_fig.get(app.base[i] - 1), app.x_pantalla[orientacion] + i * app.base_fig.get(0).getWidth(), app.p_b[orientacion], p);
            }
        }
        //Bateria
        int barra_baseh;
        // Centers the battery on the bar, left of it. Example: top 100, battery 60 high, bar 40
        // high gives 90.
        barra_baseh = barra_ene_rect[1] - ((bateria.getHeight() - barra_ene_rect[3]) / 2);
        c.drawBitmap(bateria, barra_ene_rect[0] - bateria.getWidth(), barra_baseh, p);

        LinearLayout lay = (LinearLayout) findViewById(R.id.layout_fondo);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, fondo);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            lay.setBackground(bitmapDrawable);
        } else {
            lay.setBackgroundDrawable(bitmapDrawable);
        }

        // 255 fully opaque objects, against 100 while darkened.
        app.transparencia_objetos = 255;
    }

    private Path haz_path(int num_boton,int steps,float small_r){
        //Laser decreciente
        int pos=donde_booster[num_boton],r;
        int partes=0,i;
        Path laser=new Path();

        // A removed button (slot -1) gets an empty path.
        if (pos>-1) {
            // The path starts at the origin, rises the button's height, follows the arc and closes
            // back at the origin.
            laser.lineTo(0, -app.booster_Rect[pos][orientacion].height());
            r = (int) (steps * small_r);
            // Cap at 359 so the arc index i stays at or below 358.
            if (r > 359) {
                r = 359; //El rectángulo puede ser mayor q360
            }
            // Sample about 25 points whatever the sweep. r=359 gives a step of 14, i.e. 26 points.
            // Small r still steps by 1.
            partes = r/25;
            if (partes<1) //No necesario más de 26 cálculos
                partes=1;
            //Dibujado con puntos alrededor
            for(i=0;i<r;i+=partes){
                laser.lineTo(app.x_arc[i],app.y_arc[i]);
            }
            laser.lineTo(0,0);//Terminar el path en el origen

            laser.setFillType(Path.FillType.WINDING);
        }
        return laser;
    }


    private void QuitaBooster(int num_boton){
        int j;

        // Hacerlo efectivo
        mana_partida-=app.energia_booster[num_boton];
        // Float division, so the bar shrinks smoothly. Example: width 200, mana 30 of 60 gives
        // 100.
        anchura_energia=barra_ene_rect[2]*((float) mana_partida/mana_inicial);

        booster[num_boton]--;
        app.boosters_gastados[num_boton]++;

        // Only when the last charge of this booster is spent does its button leave the bar.
        if (booster[num_boton]==0){ //Reorganizar botones
            if (botones_booster.size()<=1 || donde_booster[num_boton]>=botones_booster.size()-1){
                // Last or only button: nothing shifts, so the slot is stored as -(pos+1). Slot 0
                // becomes -1, which keeps it apart from a non-negative slot that does need
                // shifting.
                elimina_booster=-donde_booster[num_boton]-1;
                donde_booster[num_boton]=-1;
            }else{
                // Buttons after the removed one slide into the previous slot. Their speed is the
                // distance divided by 3/4, i.e. 4/3 of it per step. Buttons before it get a
                // zero-speed effect at their current spot. j > pos >= 0 keeps j-1 in range.
                for(j=0;j<botones_booster.size();j++){
                    if (j>donde_booster[num_boton]){ //Desplazar botones a partir de éste
                        app.mov_boton[j]=new Efecto(Efecto.TipoEfecto.MOVER, (int) app.booster_Rect[j][orientacion].left, (int) app.booster_Rect[j][orientacion].top, 0, 0, (app.booster_Rect[j - 1][orientacion].left - app.booster_Rect[j][orientacion].left)/(3.0f/4f),
                                (app.booster_Rect[j - 1][orientacion].top - app.booster_Rect[j][orientacion].top)/(3.0f/4f),(int) app.booster_Rect[j-1][orientacion].left,(int) app.booster_Rect[j-1][orientacion].top,0);
                    }else{
                        app.mov_boton[j]=new Efecto(Efecto.TipoEfecto.MOVER, (int) app.booster_Rect[j][orientacion].left, (int) app.booster_Rect[j][orientacion].top,0,0,0,0,(int) app.booster_Rect[j][orientacion].left,(int) app.booster_Rect[j][orientacion].top,0);
                    }
                }
                int aux=donde_booster[num_boton];
                //Recolocar la donde_booster
                for (j=0;j<app.boosters;j++){
                    if (donde_booster[j]>aux && donde_booster[j]>-1){
                        donde_booster[j]--;
                    }
                }
                elimina_booster=aux;
                donde_booster[num_boton]=-1;
            }
        }
    }

}
