package dfs.colfix;

import android.app.Activity;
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

// Armario de boosters. Admite orientación vertical y horizontal
public class Armario extends Activity implements SurfaceHolder.Callback, View.OnTouchListener {

    private int orientacion;                                    // 0=vertical, 1=horizontal
    private MyApplication app;

    private float factor_x;                                     // factor de escala
    private float factor_y;

    // gráficos de fondo e iconos:       ///////////////////////////////////////////////////////////
    private Bitmap fondo, clavo;
    private Paint backgroundPaint;
    private float scrw, scrh;                                   // ancho y alto de pantalla
    private float txsz;                                         // tamaño texto de botones
    private Resources res;

    // animación de las figuras en el surface
    private SurfaceView surface;
    private SurfaceHolder holder;
    private Animacion no_rescaled_boosterfig;                   // evitamos usar la Animación que viene en App si se va a re-escalar (menos calidad)

    // todos los booster comparten coords:
    private int [] x_c, y_c, x_cuadro, y_cuadro;                // coordenadas centro de rotación, y del cuadrado que marca el nº de boosters disponibles
    private float [] scale;                                     // escala
    private int w_cuadro, h_cuadro, x_ene, y_ene, x_bot, y_bot; // ancho y alto del cuadro; x,y del cuadro de Energía inicial; x,y del primer botón de selección de booster en la zona baja de la caja
    private int[] ang;                                          // angulo en grados

    // radio del círculo con el número de boosters de cada botón:
    private float r_circle;

    // clavos de barrena:              ////////////////////////////////////////////////////////////
    private List<Integer> [] x_clavo, y_clavo;                  // coordenadas de los clavos de cada booster


    // imágenes de iconos en la caja:  ///////////////////////////////////////////////////////////
    // x e y de los botones a dibujar:
    private int x_bot_i,y_bot_i,x_bot_d,y_bot_d,x_bot_mas,y_bot_mas,x_bot_menos,y_bot_menos;

    // a pulsado alguno de estos?
    private boolean pulsa_i, pulsa_d, pulsa_mas, pulsa_menos;

    // podemos pulsar los rect de btos de booster con efecto:
    private Rect [] rect_bot_bust;

    // almacenan las imágenes que irán en los botones:
    private List<Bitmap> bot_i_d;                               // botones de desplazar el booster seleccionado a la izda o dcha
    private List<Bitmap> bot_mas_menos;                         // botones de añadir items al bolso o quitarlos

    // código para programar todos los botones juntos:
    private int pulsa_bot;                                      // indica el último botón de booster pulsado y despulsa los demás; 0 si ninguno pulsado

    // damos a los botones rect para clicks:
    private Rect [] rect_click;

    private int pulsa_tool;                                     // booster seleccionado actualmente [0 ninguno pulsado]
    private Paint boosters_paint;

    // game and painting (del bucle)
    private  GameLoop gameLoop;                                 // el bucle de juego
    /**
     * Kept on the activity, so it survives from one GameLoop to the next.
     */
    private  volatile long lasttime = 0;                        // comienzo de cada loop

    // rutinas principales

    // cuando comienza la app
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.armario);

        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

    }

    // cuando nos vamos
    @Override
    protected void onPause(){
        super.onPause();

        // changing_activity is set by Back; it is consumed here and reset to false so the next
        // pause saves normally.
        if(!MyApplication.changing_activity) {
            // Keys stay ignored until the next AR_ini run finishes loading.
            ar_ini.acabo = false;

            if (MyApplication.Musica!=null) MyApplication.Musica.pause();
            app.saveLS();
        }else{
            MyApplication.changing_activity=false;
        }

        if(surface!=null)   surface.setVisibility(View.GONE);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    // cuando volvemos
    @Override
    protected void onResume(){
        super.onResume();

        app=MyApplication.getInstance();

        if (MyApplication.GEngine==null)    MyApplication.GEngine=new Graficos(app);     // instancia de la clase que gestiona los gráficos

        //tamaño de la pantalla y resoluciones
        MyApplication.GEngine.Calculate();
        scrw=MyApplication.GEngine.scrw;
        scrh=MyApplication.GEngine.scrh;
        factor_x=MyApplication.GEngine.scaleWidth;
        factor_y=MyApplication.GEngine.scaleHeight;

        // A square screen counts as horizontal (1).
        if (scrh > scrw) {
            orientacion=0;                                      // posición de las figuras en portrait: 0=vertical, 1=horizontal
        }else{
            orientacion=1;
        }

        res=getResources();

        //inicializa Paint listo para egr texto
        backgroundPaint =new Paint();

        // imagen de fondo  ///////////////////////////////////
        res=getResources();
        fondo= MyApplication.GEngine.CargaBitmap(R.mipmap.fondot);
        final LinearLayout layout = findViewById(R.id.layout_fondo);

        // fuerza el tamaño del layout que va tras el surface
        ViewGroup.LayoutParams Params = layout.getLayoutParams();
        // Sized to GEngine's actual drawing area so the background lines up with the surface
        // coordinates.
        Params.height = (int) MyApplication.GEngine. h_actual;
        Params.width = (int) MyApplication.GEngine. w_actual;
        layout.setLayoutParams(Params);

        //pone el fondo
        Drawable drawable = new BitmapDrawable(res, fondo);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)      layout.setBackground(drawable);
        else{  layout.setBackgroundDrawable(drawable); }




        //texto en la misma escala que la pantalla:
        txsz=res.getDimension(R.dimen.size_texto_objetivos)*factor_x;

        backgroundPaint.setTextSize(txsz);
        backgroundPaint.setFakeBoldText(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setTextAlign(Paint.Align.CENTER);

        // prepara texto info de boosters:
        boosters_paint =new Paint();
        boosters_paint.setTextSize(res.getDimension(R.dimen.tx_booster_num)*factor_x);
        boosters_paint.setFakeBoldText(true);
        boosters_paint.setAntiAlias(true);

        // configuración del surface y el holder para dibujar
        surface=findViewById(R.id.armario_surface);
        surface.setVisibility(View.VISIBLE);
        // Together with the TRANSLUCENT format below, the surface draws over the layout and shows
        // its background where it is transparent.
        surface.setZOrderOnTop(true);
        surface.setOnTouchListener(this);

        holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }

    // Implementación de la interface SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {        // no se usa; la carga se lanza en surfaceCreated

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Each new surface starts a fresh loader thread, which rebuilds the layout data and then
        // starts the GameLoop.
        ar_ini=new AR_ini();
        ar_ini.start();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        synchronized (this) {
            if (ar_ini!=null) ar_ini.cancelado=true;
        }
        try{
            if(gameLoop!= null)    gameLoop.safeStop();

        }finally{
            if(gameLoop!= null){
                // espera a que el bucle termine de pintar
                int cuenta_in = 0;
                // Spins until the loop's current draw() has posted its frame, so the surface is
                // not locked after this callback returns. The counter wraps to 0 so it never
                // overflows; there is no timeout.
                while(gameLoop.pintando) {
                    cuenta_in++;
                    if (cuenta_in>10000){
                        cuenta_in = 0;
                    }
                }
            }
            // Cleared so a later surfaceDestroyed skips the wait; the next surfaceCreated builds a
            // new loop through AR_ini.
            gameLoop = null;
        }
    }


    // paint del lienzo y objetos
    private void draw() {
        Canvas CV=null;

        // lockCanvas can fail or return null; the frame is then skipped.
        if (holder.getSurface().isValid()) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    CV= holder.lockCanvas();
                }else{
                    CV = holder.lockCanvas();
                }
            }catch(Exception e){}

            if(CV!=null){
                float real_scale=MyApplication.GEngine.real_scale;
                // Everything below is in layout coordinates; this scale maps them to the real
                // surface, and onTouch divides by the same value.
                if (real_scale > 1) CV.scale(real_scale, real_scale);

                // The holder is translucent and the surface sits on top, so the frame is cleared
                // to transparent to let the layout background show through.
                CV.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // borra el lienzo!

                // primero hay que pintar todas las figuras para luego pintar cuadrados

                for(int i=0; i< MyApplication.boosters; i++){

                    // Three states per booster: some in the cupboard shows it at full opacity with
                    // its count; none left but some in the bag shows it greyed at alpha 120;
                    // neither draws nothing.
                    if(MyApplication.armario[i]>0) {

                        backgroundPaint.setAlpha(255);                          // si tiene alguno en el armario ponemos a tope la opacidad

                        CV.save();                                              // guardamos y rotamos el boooster (figura)

                        CV.scale(scale[i], scale[i], x_c[i], y_c[i]);           // la escala primero para usar coordenadas del centro de rotación intactas y no se mueva al escalar
                        CV.rotate(ang[i], x_c[i], y_c[i]);                      // coord x e y del centro de rotación en la imagen sobe la orientación 0

                        // pulsa_tool is booster index + 1, so 0 means none selected. The frame is
                        // offset by half its size so its centre sits on (x_c, y_c).
                        if ((pulsa_tool) == (i + 1))
                            CV.drawBitmap(MyApplication.GEngine.Desvanece(no_rescaled_boosterfig.GetFrame(i, orientacion), 0.3f), x_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getWidth()/2, y_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getHeight()/2, backgroundPaint);   // si está seleccionado se dibuja desvanecido
                        else CV.drawBitmap(no_rescaled_boosterfig.GetFrame(i, orientacion), x_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getWidth()/2, y_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getHeight()/2, backgroundPaint);

                        CV.restore();

                        // clavos que llevan algunos boosters    ///////////////////////////////////////
                        for(int i1=0; i1< x_clavo[i].size(); i1++){

                            // Drawn after restore, so nail positions are plain layout coordinates,
                            // already scaled in AR_ini and not rotated.
                            CV.drawBitmap(clavo, x_clavo[i].get(i1), y_clavo[i].get(i1), backgroundPaint);

                        }

                        // Num de booster disponibles                /////////////////////////////////////
                        backgroundPaint.setColor(Color.WHITE);
                        backgroundPaint.setAlpha(128);
                        backgroundPaint.setStyle(Paint.Style.FILL);

                        CV.drawRect(x_cuadro[i], y_cuadro[i], x_cuadro[i]+w_cuadro, y_cuadro[i]+h_cuadro , backgroundPaint);

                        // borde del cuadrado de número de booster:
                        backgroundPaint.setColor(Color.BLACK);
                        backgroundPaint.setAlpha(255);
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        CV.drawRect(x_cuadro[i], y_cuadro[i], x_cuadro[i]+w_cuadro, y_cuadro[i]+h_cuadro , backgroundPaint);

                        // texto con num de boosters:
                        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        // The 0.38*txsz offset lowers the baseline to centre the text in the box.
                        // Example: txsz 40 puts the baseline 15.2 px below the box centre.
                        CV.drawText(String.valueOf(MyApplication.armario[i]), x_cuadro[i]+w_cuadro/2, y_cuadro[i]+txsz*0.38f+h_cuadro / 2, backgroundPaint);
                    }
                    else{

                        // si está ya en la zona de botones inferiores lo atenuamos:
                        if(MyApplication.booster[i]>0){

                            backgroundPaint.setAlpha(120);                          // opacidad reducida

                            CV.save();                                              // guardamos y rotamos el boooster (figura)

                            CV.scale(scale[i], scale[i], x_c[i], y_c[i]);           // la escala primero para usar coordenadas del centro de rotación intactas y no se mueva al escalar
                            CV.rotate(ang[i], x_c[i], y_c[i]);                      // coord x e y del centro de rotación en la imagen sobe la orientación 0

                            CV.drawBitmap(MyApplication.GEngine.toGrayscale(no_rescaled_boosterfig.GetFrame(i, orientacion)), x_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getWidth()/2, y_c[i]-no_rescaled_boosterfig.GetFrame(i, orientacion).getHeight()/2, backgroundPaint);   // se dibuja en escala de grises

                            CV.restore();
                        }

                    }

                }

                // Resets the alpha a greyed booster may have left at 120, before the bar bitmaps
                // use the same paint.
                backgroundPaint.setAlpha(255);

                // pasos de dibujo con botones:           ///////////////////////////////////////////////////

                // imágenes de los botones bajo el area de la galerpia:
                synchronized (MyApplication.botones_booster) {
                if(MyApplication.botones_booster.size()>0){

                    // figuras en botones boosters  y cuadros
                    for (int i1 = 0; i1 < MyApplication.botones_booster.size(); i1++) {

                        // botones_booster holds booster indices in bar order; slot i1 uses
                        // rect_bot_bust[i1] and the button bitmap for that booster.
                        CV.drawBitmap(MyApplication.boosterbut.get(MyApplication.botones_booster.get(i1)), rect_bot_bust[i1].left, y_bot, backgroundPaint);

                        // efecto de pulsado sobre el rectangulo correspondiente:
                        if(pulsa_bot==(i1+1)) {

                            backgroundPaint.setColor(ContextCompat.getColor(this, R.color.colorNivelSeleccionando));

                            backgroundPaint.setStyle(Paint.Style.FILL);
                            backgroundPaint.setAlpha(100);
                            CV.drawRect(rect_bot_bust[i1], backgroundPaint);
                            backgroundPaint.setAlpha(255);

                        }

                    }

                    // los contadores se imprimen al final para que no tapen a los cuadrados de los rectangulos, etc ..
                    for (int i1 = 0; i1 < MyApplication.botones_booster.size(); i1++) {

                        // The count badge appears only for 2 or more; a single booster shows just
                        // its button.
                        if (MyApplication.booster[MyApplication.botones_booster.get(i1)] > 1) { // solo se imprime la cantidad si hay más de uno

                            boosters_paint.setStyle(Paint.Style.FILL);
                            boosters_paint.setColor(Color.WHITE);
                            // The badge is centred on the button's bottom-right corner.
                            CV.drawCircle(rect_bot_bust[i1].right, rect_bot_bust[i1].bottom, r_circle, boosters_paint);
                            boosters_paint.setColor(Color.BLACK);
                            // boosters_paint keeps left alignment, so the text starts r_circle/3
                            // left of the corner.
                            CV.drawText(String.valueOf(MyApplication.booster[MyApplication.botones_booster.get(i1)]), rect_bot_bust[i1].right- r_circle/3, rect_bot_bust[i1].bottom+ r_circle/3, boosters_paint);
                            boosters_paint.setStyle(Paint.Style.STROKE);
                            CV.drawCircle(rect_bot_bust[i1].right, rect_bot_bust[i1].bottom, r_circle, boosters_paint);
                        }

                    }
                }
                }

                // botones de desplazar a izq y dcha, y de añadir y quitar:  ///////////////////////////////////
                if(pulsa_d)    CV.drawBitmap(bot_i_d.get(3), x_bot_d, y_bot_d, backgroundPaint);
                else           CV.drawBitmap(bot_i_d.get(2), x_bot_d, y_bot_d, backgroundPaint);

                // bot_i_d holds left, left pressed, right, right pressed at 0 to 3; bot_mas_menos
                // holds plus, plus pressed, minus, minus pressed.
                if(pulsa_i)    CV.drawBitmap(bot_i_d.get(1), x_bot_i, y_bot_i, backgroundPaint);
                else           CV.drawBitmap(bot_i_d.get(0), x_bot_i, y_bot_i, backgroundPaint);

                if(pulsa_mas)      CV.drawBitmap(bot_mas_menos.get(1), x_bot_mas, y_bot_mas, backgroundPaint);
                else               CV.drawBitmap(bot_mas_menos.get(0), x_bot_mas, y_bot_mas, backgroundPaint);

                if(pulsa_menos)    CV.drawBitmap(bot_mas_menos.get(3), x_bot_menos, y_bot_menos, backgroundPaint);
                else               CV.drawBitmap(bot_mas_menos.get(2), x_bot_menos, y_bot_menos, backgroundPaint);

                // bajo los botones, el texto con contador de Energia inicial          ///////////////////////////////////
                backgroundPaint.setColor(Color.WHITE);
                backgroundPaint.setAlpha(128);
                backgroundPaint.setStyle(Paint.Style.FILL);
                CV.drawRect(x_ene, y_ene, x_ene+w_cuadro, y_ene+h_cuadro , backgroundPaint);

                // borde del cuadrado de Energía inicial:
                backgroundPaint.setColor(Color.BLACK);
                backgroundPaint.setAlpha(255);
                backgroundPaint.setStyle(Paint.Style.STROKE);
                CV.drawRect(x_ene, y_ene, x_ene+w_cuadro, y_ene+h_cuadro , backgroundPaint);

                // texto con cantidad de mana inicial:
                backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                CV.drawText(String.valueOf(MyApplication.mana_inicial), x_ene+w_cuadro/2, y_ene+h_cuadro / 2 + txsz * 0.38f, backgroundPaint);


                // Pinta fotograma
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        holder.unlockCanvasAndPost(CV);
                    }else{
                        holder.unlockCanvasAndPost(CV);
                    }
                }catch(Exception e){}
            }

        }
    }

    // al pulsar la tecla Back marca el cambio de activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Until AR_ini has loaded the layout, keys are not passed to super, so Back does nothing
        // during loading.
        if(!ar_ini.acabo)   return false;                                       // se ignoran las teclas hasta terminar la carga

        if (keyCode == KeyEvent.KEYCODE_BACK) {                                 // boton BACK pulsado
            // Back marks an activity change so onPause skips pausing music and saving, and the
            // GameLoop exits.
            MyApplication.changing_activity=true;
        }

        return super.onKeyDown(keyCode, event);

    }    // keyCode

    // touch ///////////////////////////////////////////////
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // dos posibles modos de uso: pulsando el booster que hay en la pantalla superior o en uno de los botones pulsados

        float cursorx_rescaled,cursory_rescaled;
        int pulsado_but_tool;

        // Only ACTION_DOWN selects or edits; hit tests run in a fixed order (bar buttons, upper
        // boosters, left, right, plus, minus), and the first match returns.
        if(event.getAction()== MotionEvent.ACTION_DOWN) {                                                                   // pulsado el boton

            // Divided by real_scale because draw() scales the canvas by it. Example: real_scale
            // 1.5 and a touch at x=300 gives 200 in layout coordinates, matching every rect below.
            cursorx_rescaled=event.getX()/MyApplication.GEngine.real_scale;    // x e y ajustados por la escala
            cursory_rescaled=event.getY()/MyApplication.GEngine.real_scale;

            // el first click en varios botones
            for(int iu=0; iu< MyApplication.max_botones; iu++){
                // Loops to max_botones but only slots below botones_booster.size() are live, so
                // empty slots never react.
                if((iu<MyApplication.botones_booster.size()) && rect_bot_bust[iu].contains((int) cursorx_rescaled, (int) cursory_rescaled)){
                    pulsa_bot=iu+1;
                    MyApplication.sp.play(MyApplication.sp_push, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);

                    // se ha cogido alguno antes?
                    if (MyApplication.armario[MyApplication.botones_booster.get(iu)]>0){
                        // A bar slot selects its booster as tool only while the cupboard still
                        // holds some; otherwise only left, right and minus can act on it.
                        pulsa_tool=MyApplication.botones_booster.get(iu)+1;                                                                           // sumo 1 para reforzar el código (si pulsado una herramienta basta con seguir pulsando otros botones para cambiarla)
                    }else{
                        pulsa_tool=0;
                    }

                    return true;
                }
            }

            // first click en alguno de los boosters de la pantalla superior:
            for (int i = 0; i< MyApplication.boosters; i++){

                if(MyApplication.armario[i]>0 && rect_click[i].contains((int) cursorx_rescaled, (int) cursory_rescaled)){

                    pulsa_tool=i+1;                                                             // sumo 1 para reforzar el código (si pulsado una herramienta basta con seguir pulsando otros botones para cambiarla)
                    MyApplication.sp.play(MyApplication.sp_push, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);

                    // si ya está en el bolso nos vamos directamente al botón correspondiente:
                    if(MyApplication.booster[i]>0){

                        // Finds the bar slot holding booster i; if none matches, pulsado_but_tool
                        // stays -1 and pulsa_bot becomes 0.
                        pulsado_but_tool=-1;
                        for(int i1=0;i1<MyApplication.botones_booster.size();i1++ ){

                            if(MyApplication.botones_booster.get(i1)==i) pulsado_but_tool=i1;

                        }
                        pulsa_bot=pulsado_but_tool+1;                                           // simulación de first click en alguno de los botones
                    }else pulsa_bot=0;

                    return true;

                }

            }


            // por si ha pulsado en el botón de desplazar a izquierda (nos desplazamos booster si los hay a la izq) ...
            if(cursorx_rescaled>x_bot_i && cursorx_rescaled<x_bot_i+bot_i_d.get(0).getWidth() && cursory_rescaled>y_bot_i && cursory_rescaled<y_bot_i+bot_i_d.get(0).getHeight()){
                // pulsa_bot is the 1-based bar slot; slot 1 cannot move left, but the touch is
                // still consumed.
                if(pulsa_bot>0){                // solo desplazamos si estaba antes pulsado algún botón de booster

                    if(pulsa_bot>1) {     // si hay algún booster más a la izquierda lo intercambiamos con él
                        MyApplication.sp.play(MyApplication.sp_izq_dch, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
                        // Swaps with the left neighbour and the selection follows the moved
                        // booster. Example: pulsa_bot 3 on [a,b,c] gives [a,c,b] with pulsa_bot 2.
                        int aux0 = MyApplication.botones_booster.get(pulsa_bot - 1);
                        int aux1 = MyApplication.botones_booster.get(pulsa_bot - 2);
                        MyApplication.botones_booster.set((pulsa_bot - 1), aux1);
                        MyApplication.botones_booster.set((pulsa_bot - 2), aux0);
                        pulsa_bot--;
                        pulsa_i=true;
                    }
                    return true;
                }
            }

            // por si ha pulsado en el botón de desplazar a derecha (nos desplazamos booster si los hay a la dcha)
            if(cursorx_rescaled>x_bot_d && cursorx_rescaled<x_bot_d+bot_i_d.get(0).getWidth() && cursory_rescaled>y_bot_d && cursory_rescaled<y_bot_d+bot_i_d.get(0).getHeight() && pulsa_bot>0){
                // pulsa_bot equal to size() means the rightmost slot, so nothing moves but the
                // touch is consumed.
                if(pulsa_bot<MyApplication.botones_booster.size()){                // solo desplazamos si hay algún booster más a la derecha

                    MyApplication.sp.play(MyApplication.sp_izq_dch, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);

                    int aux0 = MyApplication.botones_booster.get(pulsa_bot - 1);
                    int aux1 = MyApplication.botones_booster.get(pulsa_bot);
                    MyApplication.botones_booster.set(pulsa_bot - 1, aux1);
                    MyApplication.botones_booster.set(pulsa_bot, aux0);
                    pulsa_bot++;
                    pulsa_d=true;
                }
                return true;
            }


            // por si ha pulsado en el botón de añadir
            if(cursorx_rescaled>x_bot_mas && cursorx_rescaled<x_bot_mas+bot_i_d.get(0).getWidth() && cursory_rescaled>y_bot_mas && cursory_rescaled<y_bot_mas+bot_i_d.get(0).getHeight()){
                if(pulsa_tool>0){                // solo añadimos si estaba antes seleccionado un booster

                    pulsa_mas=true;

                    // A booster can hold at most 9 in the bag. The add relies on pulsa_bot, when
                    // nonzero, being the bar slot of pulsa_tool.
                    if(MyApplication.booster[pulsa_tool-1]<9) {                                   // si el booster tiene un valor <9 podemos añadirle uno más
                        if(pulsa_bot==0) {                                              // no se ha pulsado ningún botón (no está ya en el bolso)

                            // A booster not yet in the bar is appended only while a free slot
                            // exists, and becomes the selected last slot.
                            if (MyApplication.botones_booster.size() < MyApplication.max_botones) {

                                MyApplication.botones_booster.add((pulsa_tool - 1));    // añadimos al final
                                pulsa_bot=MyApplication.botones_booster.size();
                                MyApplication.booster[pulsa_tool - 1]++;         // aumentamos su cantidad en el bolso
                                MyApplication.armario[pulsa_tool - 1]--;         // disminuimos el armario

                                MyApplication.sp.play(MyApplication.sp_mas_menos, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
                            }else{
                                pulsa_mas=false;
                                MyApplication.sp.play(MyApplication.sp_nomas, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
                            }
                        }else{                                                          // ya ésta en el bolso, así que aumentamos el contador y nos vamos
                            MyApplication.booster[pulsa_tool - 1]++;         // aumentamos su cantidad en el bolso
                            MyApplication.armario[pulsa_tool - 1]--;         // disminuimos el armario
                            MyApplication.sp.play(MyApplication.sp_mas_menos, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
                        }
                    }else{
                        MyApplication.sp.play(MyApplication.sp_nomas, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
                        pulsa_mas=false;
                    }

                    // Once the cupboard runs out of the selected booster its figure is no longer
                    // selectable, so the tool is cleared; pulsa_bot stays on its bar slot.
                    if(MyApplication.armario[pulsa_tool-1]==0)  pulsa_tool=0;

                    return true;
                }
            }

            // por si ha pulsado en el botón de quitar
            if(cursorx_rescaled>x_bot_menos && cursorx_rescaled<x_bot_menos+bot_i_d.get(0).getWidth() && cursory_rescaled>y_bot_menos && cursory_rescaled<y_bot_menos+bot_i_d.get(0).getHeight()){
                if(pulsa_bot>0){                // solo quitamos si estaba antes pulsado algún botón de booster

                    // The cupboard holds at most 99 of each booster.
                    if(MyApplication.armario[MyApplication.botones_booster.get(pulsa_bot-1)]<99) {  // si el armario tiene menos de 99 podemos devolverle uno
                        pulsa_menos=true;

                        // Read before the increment below: a booster that was at 0 becomes visible
                        // in the cupboard again, so it is reselected.
                        if (MyApplication.armario[MyApplication.botones_booster.get(pulsa_bot - 1)] == 0) pulsa_tool = MyApplication.botones_booster.get(pulsa_bot - 1) + 1;  // si estaba en 0 lo dejamos seleccionado automáticamente
                        MyApplication.sp.play(MyApplication.sp_mas_menos, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);

                        MyApplication.booster[MyApplication.botones_booster.get(pulsa_bot - 1)]--;         // disminuimos su cantidad en el bolso
                        MyApplication.armario[MyApplication.botones_booster.get(pulsa_bot - 1)]++;         // aumentamos el armario

                        // When the bag count reaches 0 the slot is removed, later slots shift
                        // left, and the bar selection is cleared.
                        if (MyApplication.booster[MyApplication.botones_booster.get(pulsa_bot - 1)] == 0) {   // si se queda sin estos boosters los sacamos de la lista de botones en la barra inferior

                            synchronized (MyApplication.botones_booster) {
                                MyApplication.botones_booster.remove((pulsa_bot - 1));
                            }
                            pulsa_bot = 0;

                        }

                        return true;
                    }
                }
            }

            // A touch on nothing clears both selections, and the cancel sound plays only if
            // something was selected.
            if(pulsa_bot>0 || pulsa_tool>0){      // ninguno de los botones coincide con el punto de pulsado, pero si está pulsado uno, se lo quitamos
                pulsa_bot=0;
                pulsa_tool=0;
                MyApplication.sp.play(MyApplication.sp_cancela_pantalla, MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1f);
            }

        }else if(event.getAction() == MotionEvent.ACTION_UP){

            // On release each pressed button returns to its normal image and app.saveScore(0)
            // runs, only after a press that moved, added or removed.
            if(pulsa_d) {
                pulsa_d = false;

                app.saveScore(0);
            }

            if(pulsa_i) {
                pulsa_i = false;
                app.saveScore(0);
            }

            if(pulsa_mas) {
                pulsa_mas = false;
                app.saveScore(0);
            }

            if(pulsa_menos) {
                pulsa_menos = false;
                app.saveScore(0);
            }

            return true;

        }

        // Other actions, such as moves, are not consumed.
        return false;
    }    // onTouch


    // ///////////////////////////////////////////////////////////////////////////////////////

    // animación de espera mientras se carga el armario
    private class AR_paint extends Thread {

        private volatile boolean running = true;                                        // indican si el bucle de logica y paint del juego escuchan ...
        private volatile boolean pintando = false;
        private float angle=0;
        private volatile long millis=System.currentTimeMillis();                        // tomamos el tiempo actual en milisegundos
        private volatile float delta_t;

        public void safeStop() {
            running = false;
        }

        @Override
        public void run() {

            pintando=true;

            while (running) {

                delta_t=System.currentTimeMillis()-millis;                          // incremental
                millis=System.currentTimeMillis();
                // Gaps of 100 ms or more are skipped so a stall does not jump the spinner;
                // otherwise 5 ms per degree, one turn every 1.8 s.
                if(delta_t<100.f) angle+=delta_t/5.f;

                Canvas CV = null;
                try {
                    CV=holder.lockCanvas();
                    if (CV != null) {

                        float w=MyApplication.GEngine.w_actual;
                        float h=MyApplication.GEngine.h_actual;

                        Paint paint=new Paint();
                        CV.drawColor(Color.BLACK);


                        float radio=w/3;
                        float x_center=w/2;
                        float y_center=h/2;
                        float x_reflejo, y_reflejo, r_reflejo;
                        // Squeezes x by 3/4 around the centre, turning the circles into ellipses.
                        CV.scale(3/4f,1f,x_center,y_center);

                        paint.setStyle(Paint.Style.FILL_AND_STROKE);

                        // The radius follows the shorter side: w/3 in portrait, h/3 in landscape.
                        // Example: w 1080 gives 360.
                        if(orientacion==0){
                            radio=w/3;
                            y_center=h/2;
                        }else{
                            radio=h/3;
                        }


                        paint.setColor(0x80c1272d);                 // exterior rojizo translúcido
                        CV.drawCircle(x_center,y_center,radio,paint);

                        paint.setColor(0xffc1272d);                  // borde rojizo
                        CV.drawCircle(x_center,y_center,(float)(radio*0.98),paint);

                        paint.setColor(0x70000000);                 // interior oscuro translúcido
                        CV.drawCircle(x_center,y_center,radio/2,paint);

                        paint.setColor(Color.BLACK);                 // centro negro
                        CV.drawCircle(x_center,y_center,(float)(radio/2*0.98),paint);


                        // Only the highlight drawn after this rotates, circling the centre at 3/4
                        // of the radius.
                        CV.rotate(angle, x_center, y_center);


                        x_reflejo=x_center;
                        y_reflejo=y_center-3*radio/4;
                        r_reflejo=radio/8;// ojo a los decimales para tipo de datos

                        // The end colour 0xffffff has alpha 0, so the highlight fades to
                        // transparent at its edge.
                        paint.setShader(new RadialGradient(x_reflejo, y_reflejo, r_reflejo, 0xc0ffffff, 0xffffff, Shader.TileMode.MIRROR));


                        CV.drawCircle(x_reflejo,y_reflejo, r_reflejo,paint);



                        paint.setShader(null);
                        paint.setColor(0xc0ffffff);
                        CV.drawCircle(x_reflejo, y_reflejo, (float)(r_reflejo*0.65), paint);

                    }
                }
                finally{
                    try{
                        if(CV != null)  surface.getHolder().unlockCanvasAndPost(CV);
                    }catch(Exception e){}
                }


            }
            // pintando is cleared only after the last unlockCanvasAndPost, so when AR_ini sees it
            // false the GameLoop can lock the canvas without overlapping this thread.
            pintando = false;
            this.interrupt();
        }  // run


    }

    // bucle principal del juego ///////////////////////////////////////////////////////////////////////

    private class GameLoop extends Thread {
        private volatile boolean running = true;
        private volatile boolean pintando = false;

        private volatile long millis;                           // tomamos el milisegundo actual
        private volatile float tiempot;                         // contabiliza el tiempo total
        private volatile float delta_t;                         // tiempo efectivo entre dos pulsos

        public void safeStop() {
            running = false;
        }

        @Override
        public void run() {

            pintando=true;

            // Also ends as soon as Back marks an activity change.
            while (running && !MyApplication.changing_activity) {
                millis=System.currentTimeMillis();             // en milisegundos

                // lasttime starts at 0, so the first pass measures from 0; tiempot and delta_t are
                // not read by draw().
                delta_t = millis - lasttime;                //tiempo desde "now" hasta el último loop

                tiempot += delta_t;

                lasttime = millis;

                draw();

            }

            pintando=false;
            this.interrupt();
        }
    }  // private class GameLoop extends Thread


    ////////////////////////////////////////////////////////////////////////////////////////////////

    // inicializa cosas que no dependan del surface
    private AR_ini ar_ini;                                  // hilo que se lanza al crearse el surface (la inicialización previa a la creación del GameLoop se hace en este hilo)
    private class AR_ini extends Thread{
        boolean acabo, cancelado;

        public AR_ini(){
            acabo=false;
        }

        @Override
        public void run() {

            AR_paint AR_P;

            AR_P=new AR_paint();
            // The spinner runs only if checkLS() returns true.
            if(app.checkLS()) AR_P.start();


            //rellena la lista de botones de las piezas  /////////////////////////////////////////////////

            app.CargaSiNecesario(0);

            // si la escala es menor que 1 cargamos las figuras sin reescalar
            float factor=1;
            // Below scale 1 the figures are loaded at full size and shrunk at draw time through
            // scale[i]; otherwise the shared, already scaled animation is used with factor 1.
            if(factor_x<1){
                no_rescaled_boosterfig=new Animacion(app, res.getString(R.string.booster_basename), res.getDimension(R.dimen.w_booster), true);
                factor=factor_x;
            }
            else no_rescaled_boosterfig=app.boosterfig;

            x_c =res.getIntArray(R.array.xc_tools);                     // las x  del centro de rotación de cada uno de los boosters
            y_c =res.getIntArray(R.array.yc_tools);                     // las y
            ang=res.getIntArray(R.array.angle_tools);                   // el ángulo
            int [] scale_a=res.getIntArray(R.array.scale_tools);        // las escalas

            x_cuadro=res.getIntArray(R.array.x_cuadro);                 // x e y de los cuadrados de los boosters que si tenemos
            y_cuadro=res.getIntArray(R.array.y_cuadro);

            // nclavos[i] nails per booster; x_clavos and y_clavos are flat lists read in order
            // through k1, so they need at least the sum of nclavos entries.
            int [] nclavos=res.getIntArray(R.array.nclavos_tools);                  // numero de clavos
            int [] x_clavo_a= res.getIntArray(R.array.x_clavos);                    // la x de los clavos
            int [] y_clavo_a= res.getIntArray(R.array.y_clavos);                    // la y de los clavos

            // cargamos los rects de cada booster de la pantalla superior
            int[] a_rect=res.getIntArray(R.array.rect_tools);

            x_clavo=(List<Integer> []) new List[MyApplication.boosters];            // almacena las coordenadas finales reescaladas de cada clavo
            y_clavo=(List<Integer> []) new List[MyApplication.boosters];

            rect_click=new Rect[MyApplication.boosters];
            scale=new float[MyApplication.boosters];

            int k=0;
            int k1=0;
            for(int i=0;i< MyApplication.boosters;i++){

                x_clavo[i] = new LinkedList<Integer>();
                y_clavo[i] = new LinkedList<Integer>();

                for(int i1=0;i1<nclavos[i];i1++){
                    x_clavo[i].add((int) (x_clavo_a[k1] *factor_x));                        // las coordenadas absolutas re-localizadas
                    y_clavo[i].add((int) (y_clavo_a[k1] *factor_y));
                    k1++;
                }

                // Scaled in place from base layout coordinates to screen coordinates.
                x_c[i]=(int) (x_c[i] *factor_x);
                y_c[i]=(int) (y_c[i] *factor_y);

                x_cuadro[i]=(int) (x_cuadro[i] *factor_x);
                y_cuadro[i]=(int) (y_cuadro[i] *factor_y);
                // scale_tools is a percentage. Example: 80 with factor_x 0.75 gives 0.6.
                scale[i]=scale_a[i] *factor/100f;

                // prepara el rect de cada booster en pantalla superior:
                int x1=(int) (a_rect[k] *factor_x);
                int y1=(int) (a_rect[k+1] *factor_y);
                int x2=(int) (a_rect[k+2] *factor_x)+x1;
                int y2=(int) (a_rect[k+3] *factor_y)+y1;

                rect_click[i]=new Rect(x1,y1,x2,y2);
                k+=4;
            }

            w_cuadro=(int) (res.getInteger(R.integer.w_cuadro) *factor_x);                      // cargamos ancho y alto del cuadro blanco que marca la cantidad de boosters disponibles de cada tipo
            h_cuadro=(int) (res.getInteger(R.integer.h_cuadro) *factor_y);
            x_bot=(int) (res.getInteger(R.integer.x_bot_boost) *factor_x);                      // cargamos también coord x e y del primer botón de booster
            y_bot=(int) (res.getInteger(R.integer.y_bot_boost) *factor_y);

            x_bot_i=(int) (res.getInteger(R.integer.x_boton_i) *factor_x);
            y_bot_i=(int) (res.getInteger(R.integer.y_boton_i) *factor_y);

            x_bot_d=(int) (res.getInteger(R.integer.x_boton_d) *factor_x);
            y_bot_d=(int) (res.getInteger(R.integer.y_boton_d) *factor_y);

            x_bot_mas=(int) (res.getInteger(R.integer.x_boton_mas) *factor_x);
            y_bot_mas=(int) (res.getInteger(R.integer.y_boton_mas) *factor_y);

            x_bot_menos=(int) (res.getInteger(R.integer.x_boton_menos) *factor_x);
            y_bot_menos=(int) (res.getInteger(R.integer.y_boton_menos) *factor_y);

            x_ene=(int) (res.getInteger(R.integer.x_cuadro_energia) *factor_x);
            y_ene=(int) (res.getInteger(R.integer.y_cuadro_energia) *factor_y);

            r_circle=res.getDimension(R.dimen.r_booster_num) *factor_x;                         // cargamos también el radio del círculo que contiene el número


            // rects de los botones de booster de la barra inferior
            rect_bot_bust=new Rect[MyApplication.max_botones];

            for(int i=0;i< MyApplication.max_botones;i++) {

                // Slot i starts at x_bot + i*1.15*width, a 15% gap, using the first button's size
                // for all. Example: width 100 and x_bot 20 put slot 2 at 250 to 350.
                rect_bot_bust[i]=new Rect((int) (x_bot+ MyApplication.boosterbut.get(0).getWidth()*i*1.15f),y_bot,(int) (x_bot+ MyApplication.boosterbut.get(0).getWidth()*i*1.15f+ MyApplication.boosterbut.get(0).getWidth()), y_bot+ MyApplication.boosterbut.get(0).getHeight());

            }

            //prepara imagenes de botones desplazar a izq, dcha y mas(+)/menos(-)   ///////////////////////////////////////////////////////////

            clavo =MyApplication.GEngine.CargaBitmap(R.mipmap.clavo);

            float ancho_boton=res.getDimension(R.dimen.w_audiob);
            bot_i_d = MyApplication.GEngine.CargaListaBmp(R.mipmap.boton_izq_dcha, ancho_boton);
            bot_mas_menos = MyApplication.GEngine.CargaListaBmp(R.mipmap.boton_mas_menos, ancho_boton);

            // Order matters: stop the spinner, set acabo so keys are accepted, wait until the
            // spinner has posted its last frame, and only then start GameLoop on the same holder.
            AR_P.safeStop();
            acabo=true;

            // espera a que la animación de carga termine de pintar
            int cuenta_in = 0;
            // If checkLS() was false the spinner never started, pintando stays false and this wait
            // ends at once. The counter wraps to 0 so it never overflows; the wait has no time
            // limit.
            while (AR_P.pintando) {
                cuenta_in++;
                if (cuenta_in > 10000) {
                    cuenta_in = 0;
                }
            }


            // A load whose surface was destroyed meanwhile starts no loop; the next surfaceCreated
            // loads again.
            synchronized (Armario.this) {
                if (!cancelado) {
                    gameLoop=new GameLoop();
                    gameLoop.start();
                }
            }

            this.interrupt();
        }

    }

}
