package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dfs.colfix.Efecto.TipoEfecto;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Activity that shows the juego layout full screen and takes surface, touch and gesture callbacks.
 */
public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	private int x1,x2,x3,x4;
	private int orientacion;
	private Efecto help_anim;
	private Paint boosters_paint;

	private Animacion Explosion,ojos_mascota;
	private List<Integer> i_exp;
	private List<Integer> j_exp;

	private HelpStep [] help;

	private float t_mana;
	private float anchura_energia,anchura_consumo;
	private float calc_vent,sep_txt_obj;
	private int x_window,y_window;
	private float croped;
	private int w_texto_ayuda, h_texto_ayuda;
	
	private String str_score;
	/**
	 * volatile makes each write visible to other threads, but read-modify-write steps such as an
	 * increment are still not atomic.
	 */
	private volatile int booster_but_push;
	private Random RandGame;
	private int barra_ene_rect[],mana_inicial;
	private Paint paint_game;
	private Paint palo_paint,paint_laser,paint_vent,paint_radial;

	private SurfaceView surface;
	private SurfaceHolder holder;
	private GameLoop gameLoop;
	private J_ini j_ini;
	private Resources res;
	private MyApplication app; 

	private int x_audio,y_audio,x_boost_ene,y_boost_ene,x_mascota, y_mascota, mana_partida, h_win_pause,w_win_pause,w_win_obj,h_win_obj;
	private int pieza_puntos,prob_puntos,palo_pasado,x_palo_pasado,y_palo_pasado;
	private boolean escudo_puntos;
	private float x_mano,y_mano;
	private float r_circle,sep_objetivos,txt_objetivos;
	private float x_objetivos,y_objetivos;
	private boolean acido,no_energia,pinta_ya_ay,pon_mano;
	private volatile boolean fall = false;
	private float factor_x,factor_y;
	private Rect rect_barra_lluvia,rect_barra_ascensor,rect_barra_subiendo,rect_barra_lloviendo;
	private RectF pantalla;
	private boolean switch_audio,switch_music;
	private boolean puede_mover;
	private float x_score,y_score,txt_score,txt_clock,sc_x,sc_y;
	private float fps;
	private float txsz;
	private int vely_window,loc_seleccionando_pantalla;
	private boolean flipflop;
	private float off_x_asc, off_y_asc;
	private float state_radial,state_flip,state_asc,state_taladro,state_vent;
	private volatile float state_anim;
	private volatile float state_noen;
	private float choca_bases;
	private int explotando;
	private float time_ay;
	private boolean radial_rompe_primera,radial_rompe_segundas;
	private float x_clock,y_clock,x_next,y_next;
	private float x_lluvia,y_lluvia;
	private Bitmap mano,flechas,cuerpo_mascota, disco,disco_girando, bateria,spot_laser, repair_mini, pal_select, fondo, ventilador_rotando;
	private Bitmap[] ventilador = new Bitmap[3];
	private Bitmap objetos_ayuda[];
	private float x_ascensor,y_ascensor,x_cent_R_vent,y_cent_R_vent;
	private int h_panel,w_panel, x_panel,y_panel,y_music,x_music;
	private int centrado_reparador_x,centrado_reparador_y;
	private int x_label_ene,y_label_ene,y_mini_star,x_texto,y_texto;
	private int x_palo_ff,y_palo_ff;
	private float x_palo_next,y_palo_next;
	private float add_x_palo,add_y_palo;
	private RectF RectVentiladores;
	private RectF rectdst_radial;
	private int niv_lum_laser;
	private float y_laser_mag;
	private LinearGradient shader_ascensor,shader_ene,shader_lluvia,shader_radial;
	private Efecto anim_radial;
	
	private Rect Rect_ventilador_rotando;
	private int j_brillo,i_brillo;
	private int x_botonx,y_botonx,x_boton_si,y_boton_si;
	
	private Path Pth_vent,Pth_motosierra,Pth_laser;
    private int frame_ay,cont_fr;
    /**
     * Starts at -1, which is not a valid array index.
     */
    private int laser_ind = -1;
    private boolean cerrando_ay,cerrando_w,saliendo,sonido_final,anim_vent,anim_laser;
    private Efecto efecto_flis,efecto_palo_fuera;
    
	/**
	 * Six entries, the same length as x_centro_vent, y_centro_vent and anim_ventilador.
	 */
	private RectF[] dest_ventilador = new RectF[6];
	private RectF[] booster_Rect;
	private float[] x_centro_vent = new float[6];
	private float[] y_centro_vent = new float[6];
	/**
	 * x_magnet has 2 entries but y_magnet has 12, so only indices 0 and 1 are valid in both.
	 */
	private float[] x_magnet = new float[2];
	private float[] y_magnet = new float[12];
	private List<Magnet> imanes = new LinkedList<>();
	private Efecto[] anim_ventilador = new Efecto[6];
	/**
	 * Two entries, the same length as taladro.
	 */
	private Efecto[] anim_taladro = new Efecto[2];
	private Efecto[] ef_ayuda;

	private Bitmap[] taladro = new Bitmap[2];
    private int[] donde_booster,booster;
    private List<Integer> botones_booster;
    private String puntos_title; 
    private String[] texto_ayuda;
    private int x_texto_ayuda,y_texto_ayuda;
    private int f_ojos = 0;
    /**
     * A volatile long is also read and written as a single 64-bit step, so another thread never
     * sees half of an update.
     */
    private volatile long lasttime = 0L;
	private int[] ind_objeto_ayuda,x_objeto_ayuda,y_objeto_ayuda;
	private int  paso_help, elimina_booster;
	private GestureDetector gDetector; 
	/**
	 * Four slots, each null until it is assigned.
	 */
	private RectF[] rect_cron = new RectF[4];
	private float dx, dy, scrolling=0.0f, v_scroll=0.0f;
	private float scrh, scrw;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.juego);
		// The fullscreen bit is ORed in, so flags already set in the window attributes are kept.
		getWindow().getAttributes().flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

    /************************************************************************************************************/


    /************************************* CARGA DE PANTALLAS ***************************************************/

    /**
     * Carga cada una de las pantallas según se define en los recursos del programa.
     */
    private void carga_pantalla(){

        // Fresh lists drop any combinations left from the previous level.
        MyApplication.comb_i = new LinkedList<>();
        MyApplication.comb_j = new LinkedList<>();
        MyApplication.comb_b = new LinkedList<>();
        MyApplication.comb_x = new LinkedList<>();
        MyApplication.comb_y = new LinkedList<>();
        MyApplication.comb_ef = new LinkedList<>();
        MyApplication.lista_comb = new LinkedList<>();
        MyApplication.qox_i = new LinkedList<>();
        MyApplication.qox_j = new LinkedList<>();

        // Seeded with the clock, so each load resolves the random codes differently.
        long semillatiempo= System.currentTimeMillis();
        Random random = new Random(semillatiempo);

        // Calculamos el texto de cada pantalla con la semilla aleatoria obtenida.
        //----------
        String cap = String.valueOf(MyApplication.Chapter);
        String texto;

        // BASE

        texto=res.getString(R.string.basespant_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        // The resource is looked up by name. getIdentifier returns 0 when the name is absent, and
        // getString then throws Resources.NotFoundException.
        String texto_=res.getString(res.getIdentifier(texto,"string",getPackageName()));
        // Characters must be ASCII so that each yields exactly one byte.
        byte[]base_b=texto_.getBytes();
        for(int i=0;i<base_b.length;i++){
            MyApplication.base[i]=(int)base_b[i]-0x30;
            // Codes up to 16 after the offset pick a random value from 1 to that code, so '3'
            // gives 1..3. Higher codes are fixed, so 'A' gives 1 and 'C' gives 3. A '0' would make
            // nextInt throw.
            if(MyApplication.base[i]<16+1){MyApplication.base[i]=random.nextInt(MyApplication.base[i])+1;}
            else{MyApplication.base[i]=MyApplication.base[i]-16;}
        }
        // PANTALLA

        // Inicializamos mapa
        for(int i=0;i<12;i++)
            for(int j=0;j<6;j++) {
                // mapa is indexed [column][row]: 6 columns by 12 rows.
                MyApplication.mapa[j][i].pieza=0;
                MyApplication.mapa[j][i].booster=0;
                MyApplication.mapa[j][i].SetOrigin();
                MyApplication.mapa[j][i].cayendo=false;
                MyApplication.mapa[j][i].next_j=0;
                MyApplication.mapa[j][i].efecto=new Efecto[2];
                MyApplication.mapa[j][i].escudo=false;
            }

        texto=res.getString(R.string.pantala_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        String []pantalla=res.getStringArray(res.getIdentifier(texto,"array",getPackageName()));
        byte piezas[];
        int k=0,j=0,t=0,b=0;
        for(int i=0;i<pantalla.length;i++) {
            piezas=app.GetByteArrayASCII(pantalla[i]);
            for(j=0;j<piezas.length;j++){
                k=piezas[j];
               if(k<0) k=256+k;   // Convierte en unsigned integer.
                k=k-0x30;
                if(k>0){
                    if(k>62){
                        // Codes above 'n' carry piece and booster together. b is the tens of the
                        // raw byte and t the negated units, so 'o' (111) gives piece 1 with
                        // booster -1. A units digit of zero becomes booster 3 on the previous ten,
                        // so 'x' (120) gives piece 1 with booster 3.
                        k=k+0x30; b=k/10; t=b*10-k;
                        if(t==0){b--; t=3; }
                        k=b-10;}
                    else {if (k<16+1) k = random.nextInt(k) + 1;else k = k - 16; t=0;}
                }
                else{if(k<0){k=k+7;
                    MyApplication.mapa[j][i].escudo=true;}
                else k=0;
                t=0;}
                MyApplication.mapa[j][i].pieza = k;
                MyApplication.mapa[j][i].booster = t;
            }
        }

        // Posicion Y de las bases:
        for(int i=0;i<6;i++){
            for(int m=0;m<2;m++) {
                // For each orientation m the base starts above p_b by the piece height plus 4/5 of
                // a palo, then rises one hsep for every filled cell. Only rows 0..9 are counted.
                MyApplication.pos_bases[i][m] = MyApplication.p_b[m] - (app.pieza_g[0].getHeight(m) + app.palo[0].getHeight(m) * 4 / 5);
                for (j = 0; j < 10; j++) {
                    if (MyApplication.mapa[i][j].pieza > 0) {
                        MyApplication.pos_bases[i][m] = MyApplication.pos_bases[i][m] - MyApplication.hsep[m];
                    }
                }
            }
        }

        // SECUENCIA DE PIEZAS y PALOS
        texto=res.getString(R.string.secuencia_pieza_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        String texto_pieza=res.getString(res.getIdentifier(texto,"string",getPackageName()));
        byte []pieza_b=texto_pieza.getBytes();
        MyApplication.secuencia_pieza=new int[pieza_b.length];
        for(int i=0;i<pieza_b.length;i++){
            MyApplication.secuencia_pieza[i]=pieza_b[i]-0x30;
            // '/' gives -1, which is kept as a marker and replaced further down with
            // Aleatorio_pieza().
            if(MyApplication.secuencia_pieza[i]>-1) {
                if (MyApplication.secuencia_pieza[i] < 16 + 1) MyApplication.secuencia_pieza[i] = random.nextInt(MyApplication.secuencia_pieza[i]) + 1;
                else MyApplication.secuencia_pieza[i] = MyApplication.secuencia_pieza[i] - 16;
            }
        }
        texto=res.getString(R.string.secuencia_palo_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        String texto_palo=res.getString(res.getIdentifier(texto,"string",getPackageName()));
        byte []palo_b=texto_palo.getBytes();
        MyApplication.secuencia_palo=new int[palo_b.length];
        for(int i=0;i<palo_b.length;i++){
            MyApplication.secuencia_palo[i]=palo_b[i]-0x30;
            // 0 and -1 pass through unchanged; -1 is resolved later with Aleatorio_palo(), but
            // only for pieces below 7.
            if(MyApplication.secuencia_palo[i]>0) {
                if (MyApplication.secuencia_palo[i] < 16 + 1) MyApplication.secuencia_palo[i] = random.nextInt(MyApplication.secuencia_palo[i]) + 1;
                else MyApplication.secuencia_palo[i] = MyApplication.secuencia_palo[i] - 16;
            }
        }
        // SECUENCIA DE BOOSTER:
        texto=res.getString(R.string.secuencia_booster_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        String texto_booster=res.getString(res.getIdentifier(texto,"string",getPackageName()));
        byte []booster_b=texto_booster.getBytes();
        MyApplication.secuencia_boost=new int[booster_b.length];
        MyApplication.boost_escudo=new boolean[MyApplication.boosters];
        MyApplication.esp_escudo=new boolean[MyApplication.especiales];
        for(int i=0;i<booster_b.length;i++){
            MyApplication.secuencia_boost[i]=booster_b[i]-0x30;
        }

        // DINÁMICA y DISTRIBUCIONES: En orden: Velocidad de caida, piezas fijas, piezas variables, vacio, fantasma
        texto=res.getString(R.string.dinamica_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        int []dinamica=res.getIntArray(res.getIdentifier(texto,"array",getPackageName()));

        int []cien_pieza= new int[7];
        int []cien_palo = new int[7];
        // Fall speed is scaled separately for each orientation.
        MyApplication.velocidad_caida[0]=dinamica[0]*MyApplication.factorY[0];
        MyApplication.velocidad_caida[1]=dinamica[0]*MyApplication.factorY[1];
        int tt=0;
        // PIEZAS:
        for(int i=1;i<cien_pieza.length+1;i++){
            if(dinamica[i]<100){
                if(i<7)cien_pieza[i-1]=dinamica[i];
                else cien_pieza[i-1]=0;
            }else{
                // Entries of 100 or more pack two weights: the hundreds go to the pieces and the
                // last two digits to the palos, so 1520 means piece weight 15 and palo weight 20.
                // Smaller entries serve both tables, except that the seventh piece weight is then
                // forced to 0.
                cien_pieza[i-1]=dinamica[i]/100;
            }
            tt=tt+cien_pieza[i-1];
        }
        t=0;
        for(int i=0;i<cien_pieza.length;i++){
            // Each weight gets a truncated share of a 1000-slot table. Weights {1,1,1,0,0,0,0}
            // give 333 slots each, and the one leftover slot falls to piece 1. The weights must
            // not all be zero or the division throws.
            b=cien_pieza[i]*1000/tt;
            if(b>0){
                for(j=t;j<b+t;j++){
                    // Weights 0..5 map to pieces 1..6 and the seventh to 8, the empty piece.
                    if(i<6)MyApplication.dist_pieza[j]=i+1;
                    else MyApplication.dist_pieza[j]=8;  // VACIO
                }
            }
            t=t+b;
        }
        if(t<1000)for(j=t;j<1000;j++) MyApplication.dist_pieza[j]=1;

        // PALOS:
        tt=0;
        for(int i=1;i<cien_palo.length+1;i++){
            if(dinamica[i]<100){
                cien_palo[i-1]=dinamica[i];
            }else{
                k=(int)(dinamica[i]/100.0f);
                cien_palo[i-1]=dinamica[i]-k*100;
            }
            tt=tt+cien_palo[i-1];
        }
        t=0;
        for(int i=0;i<cien_palo.length;i++){
            b=cien_palo[i]*1000/tt;
            if(b>0){
                for(j=t;j<b+t;j++){
                    // The last palo weight maps to 0, the others to 1..6.
                    if(i==cien_palo.length-1) MyApplication.dist_palo[j]=0;
                    else MyApplication.dist_palo[j]=i+1;
                }
            }
            t=t+b;
        }
        if(t<1000)for(j=t;j<1000;j++) MyApplication.dist_palo[j]=1;

        // BOOSTER: pares de tipo de booster y peso en la distribución.
        // Las especiales aparecen con número negativo
        int boost[] = new int[(dinamica.length-8)/2];
        int cien_boost[] = new int[(dinamica.length-8)/2];
        tt=0;
        for(int i=8;i<dinamica.length;i+=2) {
            k=(i-8)/2;
            boost[k]=dinamica[i];                   // Tipo de booster
            cien_boost[k]=dinamica[i+1];            // Peso en la distribución
            // A negative weight marks that booster type with escudo. Positive types index
            // boost_escudo by type-1, and negative (special) ones index esp_escudo by -type-1.
            if(cien_boost[k]<0){                // Si es negativo, es escudo, cambialo a positivo:
                cien_boost[k]=-cien_boost[k];
                if(boost[k]>0) MyApplication.boost_escudo[boost[k]-1]=true;
                else MyApplication.esp_escudo[-boost[k]-1]=true;
            }
            if(boost[k]<=0) cien_boost[k]=cien_boost[k]*1;
            tt=tt+cien_boost[k];
        }
        t=0;
        for(int i=0;i<cien_boost.length;i++){
            b=cien_boost[i]*1000/tt;
            if(b>0){
                for(j=t;j<b+t;j++){
                    MyApplication.dist_boost[j]=boost[i];
                }
            }
            t=t+b;
        }
        // Slots left over by truncation carry 0, no booster.
        if(t<1000)for(j=t;j<1000;j++) MyApplication.dist_boost[j]=0;

        for(int i=0;i<MyApplication.secuencia_pieza.length;i++){
            // Pieza aleatoria:
            if(MyApplication.secuencia_pieza[i]==-1){
                MyApplication.secuencia_pieza[i]=Aleatorio_pieza();
            }
            // Palo aleatorio:
            if(MyApplication.secuencia_pieza[i]<7) { if (MyApplication.secuencia_palo[i] == -1) MyApplication.secuencia_palo[i] = Aleatorio_palo(); }
            else MyApplication.secuencia_palo[i]=0;                            // En cualquier caso, nada hasta otras opciones.

        }

        MyApplication.col_actual=2;
        MyApplication.col_move=2;

        // This runs before the objectives, so boosters written by a ':' objective get no escudo
        // from these tables.
        for(int i=0;i<12;i++)
            for(int m=0;m<6;m++) {
                if(MyApplication.mapa[m][i].booster!=0){
                    if(MyApplication.mapa[m][i].booster<0) {
                        MyApplication.mapa[m][i].escudo = MyApplication.esp_escudo[-MyApplication.mapa[m][i].booster - 1];
                    }else MyApplication.mapa[m][i].escudo = MyApplication.boost_escudo[MyApplication.mapa[m][i].booster - 1];
                }
            }


        // OBJETIVOS
        texto=res.getString(R.string.ojetivos_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        String str_objetivos[]=res.getStringArray(res.getIdentifier(texto,"array",getPackageName()));
        MyApplication.objetivo_item=new int[str_objetivos.length];
        MyApplication.objetivo_num=new int[str_objetivos.length];
        MyApplication.cumplido_num=new int[str_objetivos.length];
        MyApplication.color_num=new int[str_objetivos.length];
        MyApplication.cuenta_atras=false;
        MyApplication.lluvia=false;

        MyApplication.periodo_lluvia=1;     // Siempre comienza con una caída
        MyApplication.prob_escudo=0;

        MyApplication.ascensor = false;
        MyApplication.subiendo = false;
        MyApplication.magnetizando = false;
        MyApplication.laser_on = false;
        MyApplication.motosierra_on = false;
        MyApplication.radial_on = false;

        MyApplication.reparados =new int[MyApplication.piezas];

        int tipo,valor;
        byte []dato;
        for(int i=0;i<str_objetivos.length;i++) {
            MyApplication.color_num[i]=MyApplication.txt_color;
            dato=str_objetivos[i].getBytes();
            // convertimos los 3  bytes a un entero.
            k=((int)dato[1]-0x30)*100+((int)dato[2]-0x30)*10+((int)dato[3]-0x30);

            MyApplication.cumplido_num[i]=0;
            MyApplication.objetivo_num[i]=k;
            switch(dato[0]){
                case 0x34:          // Carácter '4'
                    MyApplication.objetivo_item[i]=40;
                    break;
                case 0x35:          // Carácter '5'
                    MyApplication.objetivo_item[i]=50;
                    break;
                case 0x4c:          // LETRA L: Es un nivel libre:       (no hay variables que coger)
                    MyApplication.objetivo_item[i]=0;
                    break;
                case 0x54:          // LETRA T: Eliminar tornillos ajenos a las sueltas.
                    MyApplication.objetivo_item[i]=7;
                    break;
                case 0x50:          // LETRA P: Eliminar puntuación.
                    MyApplication.objetivo_item[i]=14;  // Item de puntuacion
                    // The target is stored ten times larger, so 012 gives 120.
                    MyApplication.objetivo_num[i]=MyApplication.objetivo_num[i]*10;
                    break;
                case 0x3A:          // Carácter ':': potenciador sobre un tipo de pieza
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.cumplido_num[i]=k;
                    // The same bytes are reread here. Byte 1 minus 0x40 is the piece type ('A' is
                    // 1), byte 2 is the booster value, and byte 3 is the number of rows from row 0
                    // that receive it.
                    tipo=(int)dato[1]-0x40;   // Tipo de pieza a la que afecta.
                    valor=(int)dato[2]-0x30;
                    for(int m=0;m<6;m++){
                        for(int l=0;l<(int)dato[3]-0x30;l++) {
                            if (MyApplication.mapa[m][l].pieza == tipo) {
                                MyApplication.mapa[m][l].booster=valor;
                            }
                        }
                    }
                    break;
                case 0x4B:          // LETRA K: Cuenta atrás
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.cuenta_atras=true;
                    MyApplication.cronometro=k;
                    MyApplication.contador_cronometro=10;
                    float tamano=(scrw<scrh)?scrw:scrh;
                    // cuarto is a sixteenth of the shorter screen side, e.g. 45 on a 720 side.
                    // scrw and scrh must be set before loading.
                    int cuarto=(int)tamano>>4;
                    rect_cron[0]=new RectF(0,0,cuarto,scrh);
                    rect_cron[1]=new RectF(cuarto,0,scrw,cuarto);
                    rect_cron[2]=new RectF(scrw,cuarto,scrw-cuarto,scrh);
                    rect_cron[3]=new RectF(cuarto,scrh,scrw-cuarto,scrh-cuarto);

                    break;
                case 0x53:          // LETRA S: Elimina potenciales escudantes.
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.cumplido_num[i]=k;
                    MyApplication.prob_escudo=k;
                    break;
                case 0x47:          // LETRA G:  Pieza lluvia
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.lluvia=true;
                    // Byte 1 is the minimum, 2 the maximum, 3 the period, 4 and 5 the cero and
                    // gris values, 6 the piece count, and 7..12 one value per column, so the
                    // string needs 13 bytes.
                    MyApplication.periodo_lluvia=(int)dato[3]-0x30;
                    MyApplication.min_lluvia=(int)dato[1]-0x30;
                    MyApplication.max_lluvia=(int)dato[2]-0x30;
                    MyApplication.piezas_lluvia=(int)dato[6]-0x30;
                    MyApplication.cumplido_num[i]=k;
                    if(MyApplication.min_lluvia==5) MyApplication.normal_lluvia=false; else MyApplication.normal_lluvia=true;
                    MyApplication.cero_lluvia=(int)dato[4]-0x30;
                    MyApplication.gris_lluvia=(int)dato[5]-0x30;
                    for(j=0;j<6;j++) MyApplication.donde_lluvia[j]=(int)dato[j+7]-0x30;

                    break;

                case 0x48:          // LETRA H: Inserción de ascensor:
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.ascensor = true;
                    MyApplication.periodo_ascensor=(int)dato[3]-0x30;
                    MyApplication.piezas_ascensor=(int)dato[6]-0x30;
                    MyApplication.min_ascensor=(int)dato[1]-0x30;
                    MyApplication.max_ascensor=(int)dato[2]-0x30;
                    MyApplication.piezas_ascensor=0;
                    MyApplication.cumplido_num[i]=k;
                    if(MyApplication.min_ascensor==5) MyApplication.normal_ascensor=false; else MyApplication.normal_ascensor=true;
                    MyApplication.cero_ascensor=(int)dato[4]-0x30;
                    MyApplication.gris_ascensor=(int)dato[5]-0x30;
                    // Each lift column starts with that column's base piece, so base must be
                    // filled before the objectives and before GeneraAscensor().
                    for(j=0;j<6;j++) {MyApplication.donde_ascensor[j]=(int)dato[j+7]-0x30; MyApplication.p_ascensor[j][1].pieza=MyApplication.base[j]; MyApplication.p_ascensor[j][1].SetOrigin();}
                    GeneraAscensor();
                    break;

                case 0x49:   // LETRA I:  MAGNETOS
                    MyApplication.objetivo_item[i]=8;
                    // Magnet takes six digits from bytes 1..6, so the string needs seven bytes.
                    imanes.add(new Magnet(((int) dato[1] - 0x30), ((int) dato[2] - 0x30), ((int) dato[3] - 0x30), ((int) dato[4] - 0x30), ((int) dato[5] - 0x30), ((int) dato[6] - 0x30)));
                    MyApplication.cumplido_num[i]=k;
                    break;
                case 0x70:          // LETRA p: Puntos sobre un tipo de pieza
                    MyApplication.objetivo_item[i]=8;
                    MyApplication.cumplido_num[i]=k;
                    pieza_puntos=(int)dato[1]-0x40;
                    prob_puntos=(int)dato[2]-0x30;
                    if(dato[3]==1){
                        escudo_puntos=true;
                        break;
                    }
                    escudo_puntos=false;
                    break;
                default:            // Por defecto: Eliminar piezas
                    // Any other leading letter is a piece type to remove, with 'A' as 1.
                    MyApplication.objetivo_item[i]=dato[0]-0x40;
                    break;
            }
        }

        // This runs after random pieces are resolved, so those count too. secuencia_boost must be
        // at least as long as secuencia_pieza.
        if(pieza_puntos>0) {
            for (int n = 0; n < MyApplication.secuencia_pieza.length; n++) {
                if (MyApplication.secuencia_pieza[n] == pieza_puntos){
                    MyApplication.secuencia_boost[n] =Aleatorio_puntos();
                }
            }
        }




        // MANA INICIAL
        // Factor de maná gastado:  0=Batería
        texto=res.getString(R.string.factor_mana_basename)+cap+"_"+String.valueOf(MyApplication.nivel);
        k=res.getInteger(res.getIdentifier(texto,"integer",getPackageName()));
        // A negative factor selects the leaking battery with t_mana at ten times its magnitude,
        // e.g. -3 gives 30.0. Zero selects the normal battery, and a positive value changes
        // neither.
        if(k!=0){
            if(k<0){
                t_mana=(-k)*10.0f;
                bateria=MyApplication.GEngine.CargaBitmap(R.mipmap.bateria_leak);
            }
        }else{
            bateria=MyApplication.GEngine.CargaBitmap(R.mipmap.bateria);
        }

        texto="mana_inicial_"+cap+"_"+String.valueOf(MyApplication.nivel);
        mana_inicial=res.getInteger(res.getIdentifier(texto,"integer",getPackageName()));
        mana_partida=mana_inicial;

        // BOOSTER DISPONIBLES
        texto="booster_"+cap+"_"+String.valueOf(MyApplication.nivel);
        int []boosters=res.getIntArray(res.getIdentifier(texto,"array",getPackageName()));
        botones_booster=new LinkedList<>();
        booster=new int[MyApplication.boosters];
        donde_booster=new int[MyApplication.boosters];
        // The resource array must not be longer than MyApplication.boosters.
        for(int i=0;i<boosters.length;i++){
            booster[i]=boosters[i];
            if(booster[i]>0) botones_booster.add(i);
        }
        for(int i=0;i<MyApplication.boosters;i++){donde_booster[i]=-1;}
        elimina_booster=-100;
        //----- Recoloca los punteros hacia la derecha:
        if(!botones_booster.isEmpty()) for(int i=0;i<botones_booster.size();i++) donde_booster[botones_booster.get(i)]=i;

        // help
        paso_help=0;
        texto="t_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        // Spaces are stripped so the help strings may be spaced out; each remaining byte is one
        // help step.
        String cadena_help=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_h=cadena_help.getBytes();
        texto="a_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        cadena_help=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_a=cadena_help.getBytes();

        texto="x_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        cadena_help=res.getString(res.getIdentifier(texto,"string", getPackageName())).replaceAll(" ","");
        byte[] dst_x=cadena_help.getBytes();

        texto="y_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        cadena_help=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_y=cadena_help.getBytes();
        // The t string sets the step count, so a, x and y must have at least as many characters.
        help=new HelpStep[dst_h.length];
        for(int i=0;i<help.length;i++){
            help[i]=new HelpStep();
            // One digit per step in hundreds, so '5' gives 500.
            help[i].time=((int)dst_h[i]-0x30)*100;
            help[i].action=(int)dst_a[i]-0x30;
            // Letras: valores negativos; cifras: valores positivos.
           if(dst_x[i]>64){
                // Letters give negative values ('A' is -1, 'C' is -3) and digits give 0..9.
                help[i].x = 64-(int)dst_x[i];
            }
            else{
                help[i].x=((int)dst_x[i])-0x30;
            }
            if(dst_y[i]>64){
                help[i].y = 64-(int)dst_y[i];
            }
            else{
                help[i].y=((int)dst_y[i])-0x30;
            }

        }

        MyApplication.ind_pieza=1;
        MyApplication.score=0;
        MyApplication.segundos=0;
        MyApplication.tiempo=0;

        MyApplication.boosters_gastados = new int[MyApplication.boosters];

        // Index 7 requires MyApplication.boosters to be at least 8.
        if(!MyApplication.lluvia)MyApplication.boosters_gastados[7]=1;    // El primero de caidas nunca se quita

        MyApplication.casco_on=false;
        MyApplication.ver_next=false;
        MyApplication.chk_cumplido=false;
        MyApplication.multiplica_puntos=1;
        Info_Comb.multiplica_puntos=MyApplication.multiplica_puntos;

        MyApplication.pausando=0;

        MyApplication.desv_level=0;

        MyApplication.combinando=false;
        MyApplication.oxidando=false;
        MyApplication.ventilador_on=false;
        MyApplication.taladro_on=false;

        MyApplication.vueltas_ventilador=0;
        MyApplication.oxidos=0;
        MyApplication.ox_level=0;
        MyApplication.graves_stop=0;

        // Reading index 1 requires every sequence to hold at least two entries.
        MyApplication.palo_actual=MyApplication.secuencia_palo[0];
        MyApplication.pieza_next=MyApplication.secuencia_pieza[1];
        MyApplication.palo_next=MyApplication.secuencia_palo[1];
        MyApplication.booster_next=MyApplication.secuencia_boost[1];

        MyApplication.piezas_graves=new LinkedList<>();

        MyApplication.jugando2=true;
        MyApplication.seleccionando_pantalla=0;

        MyApplication.transparencia_objetos=255;

        // The map is checked only when no graves are pending.
        if(!MyApplication.jugando){
            MyApplication.graveando=CheckGraves();
            if(!MyApplication.graveando) CheckMap();
        }
        MyApplication.pieza_actual.SetOrigin();
        MyApplication.pieza_actual.pieza=MyApplication.secuencia_pieza[0];
        MyApplication.pieza_actual.booster=MyApplication.secuencia_boost[0];
        // The fall target is the column's base position plus this distance plus one, per
        // orientation.
        choca_bases = (MyApplication.base_fig.get(0).getHeight())+(4*app.palo[0].getHeight(orientacion)/5);

        // Inicia efecto de la pieza en movimiento:
        // Establece lo recorrido por la pieza para cada eje en cada instante.
        MyApplication.pieza_actual.efecto[0]=new Efecto(Efecto.TipoEfecto.MOVER,
                                                        MyApplication.pieza_actual.x_act[0],MyApplication.pieza_actual.y_act[0],0,0,0,MyApplication.velocidad_caida[0],0,
                                                        (int)(MyApplication.pos_bases[MyApplication.col_actual][0]+choca_bases+1),0);
        MyApplication.pieza_actual.efecto[1]=new Efecto(Efecto.TipoEfecto.MOVER,
                                                        MyApplication.pieza_actual.x_act[1],MyApplication.pieza_actual.y_act[1],0,0,0,MyApplication.velocidad_caida[1],0,
                                                        (int)(MyApplication.pos_bases[MyApplication.col_actual][1]+choca_bases+1),0);
        // The piece starts falling only when no graves are pending.
        MyApplication.pieza_actual.cayendo=!MyApplication.graveando;
        MyApplication.jugando=true;
    }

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

        LinearLayout lay=findViewById(R.id.layout_fondo); //Ajustarlo a pantalla
        ViewGroup.LayoutParams params = lay.getLayoutParams();
        params.height = (int) app.GEngine.h_actual;  //internal height (in pixels)
        params.width = (int) app.GEngine.w_actual; //internal width
        lay.setLayoutParams(params);


        //Random
        RandGame=new Random(System.currentTimeMillis());

        surface = findViewById(R.id.juego_surface);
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
        synchronized (this) {
            if (j_ini != null) j_ini.cancelado = true;
        }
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
        LinearLayout lay=findViewById(R.id.layout_fondo);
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
        LinearLayout lay=findViewById(R.id.layout_fondo);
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

        LinearLayout lay = findViewById(R.id.layout_fondo);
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

    /**
     * Handles one touch event in layout coordinates. Press events arm boosters, laser targets and
     * menu buttons. Release events apply or cancel what was armed. Selection-mode boosters act on
     * press.
     */
    public void onPulsa(int action, float x, float y) {

        int ind_col, ind_fila, pieza, pieza_frame;

        // Touch coordinates are divided by real_scale to match the unscaled layout used by the
        // rects and grid positions.
        x = x / app.GEngine.real_scale;
        y = y / app.GEngine.real_scale;

        if (action == MotionEvent.ACTION_UP) {
            if (cerrando_w) {
                cerrando_w = false;
                app.boton_cancelar.setFrame(0);
                app.boton_si.setFrame(0);
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                // The help step does not advance when the closed window was the pause menu
                // (pausando 1).
                if (app.paso_ay > 0 && app.pausando != 1) {
                    app.paso_ay++;
                }
                // Closing the window resumes the loop and clears any pause state.
                gameLoop.jugar();

                app.jugando2 = true;
                app.pausando = 0;

            }

            // A 1 here means the option was 0 before the press, so this release mutes. Any other
            // value (3 after a press from 2) turns sound back on. The release sound plays only on
            // the way on, since the volume is already 0 otherwise.
            if (switch_audio) {
                if (app.audio_opt == 1) {
                    app.audio_opt = 2;

                    app.vol_audio = 0;

                } else {
                    app.audio_opt = 0;
                    app.vol_audio = 1;

                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                }
                switch_audio = false;
            }

            // Mirrors the audio toggle, but the confirmation sound always plays at the effects
            // volume, whichever way the music switched.
            if (switch_music) {
                if (app.music_opt == 1) {
                    app.music_opt = 2;

                    app.vol_music = 0;

                } else {
                    app.music_opt = 0;
                    app.vol_music = 1;
                }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                switch_music = false;
            }

            // The exit button stops the loop before the activity finishes.
            if (saliendo) {
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);

                app.boton_si.setFrame(0);
                gameLoop.safeStop();
                finish();
            }

            if (booster_but_push == -100) {
                if (app.laser_on) {
                    // Column counts from the left edge and row counts up from the bottom edge.
                    // Example: x_pantalla 40, wsep 50, x 165 gives column 2. y_pantalla 100,
                    // h_pantalla 600, hsep 50, y 620 gives row (700-620)/50 = 1.
                    ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                    ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                            / app.hsep[orientacion]);

                    // Columns are kept in 0..5. Rows are only clamped at 0; the int cast truncates
                    // toward zero, so a touch just outside the left or bottom edge also lands on
                    // 0.
                    ind_col = (ind_col < 6) ? ind_col : 5;
                    ind_col = (ind_col < 0) ? 0 : ind_col;

                    ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                    // The laser accepts only a touch on the row at the column's base height or one
                    // row above it.
                    if ((app.ind_bases[ind_col] == ind_fila) || (app.ind_bases[ind_col] == ind_fila - 1)) {
                        // The release must fall in the same column remembered on press, so
                        // dragging to another column cancels the move.
                        if (laser_ind == ind_col) {
                            if (app.col_actual != ind_col) {
                                if (mana_partida > 0) {
                                    mana_partida--;
                                    // The bar shrinks in proportion to the mana left. Example: bar
                                    // width 300 with 7 of 10 mana left gives 210.
                                    anchura_energia = barra_ene_rect[2] * ((float) mana_partida / mana_inicial);

                                    app.col_move = ind_col;

                                    app.col_actual = ind_col;

                                    // x positions are kept for both layouts (index 0 and 1), not
                                    // only the current orientation, so both are moved.
                                    app.pieza_actual.x_act[0] = (int) (app.x_pantalla[0] + app.col_move * app.wsep[0]);
                                    app.pieza_actual.x_act[1] = (int) (app.x_pantalla[1] + app.col_move * app.wsep[1]);

                                    // The falling piece is retargeted to the new column. It stops
                                    // one pixel below that column's base plus choca_bases.
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                            app.velocidad_caida[0], app.pieza_actual.x_act[0],
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                            0);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                            app.velocidad_caida[1], app.pieza_actual.x_act[1],
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                            0);

                                } else {
                                    app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    no_energia = true;
                                }
                            }
                        }
                    }
                }

                // v_scroll is compared before it is cleared. Reversing these lines would make fall
                // depend on zero instead of the gesture's speed.
                scrolling = 0f;

                // A release whose scroll speed stays below min_fall for this orientation sets
                // fall.
                if (v_scroll < app.min_fall[orientacion]) {
                    fall = true;
                }

                v_scroll = 0f;

            } else if (booster_but_push >= 0) {
                // Boosters apply only while the piece is still falling and has not landed.
                // Otherwise the press is dropped.
                if (app.pieza_actual.cayendo && !app.cayo) {
                    // The release must land inside the rect of the slot that was pressed, so
                    // sliding off the button cancels it.
                    if (app.booster_Rect[booster_but_push][orientacion].contains(x, y)) {
                        // Slots and booster ids are different numbers. botones_booster maps a slot
                        // to a booster id, and donde_booster maps an id back to its slot.
                        // booster_Rect is indexed by slot, while energia_booster and sp_booster
                        // are indexed by id.
                        int booster_consegu = botones_booster.get(booster_but_push);
                        // The booster is refused when its cost exceeds the remaining mana; equal
                        // mana is enough.
                        if (mana_partida >= app.energia_booster[booster_consegu]) {

                            switch (booster_consegu) {
                                case 5:
                                    // Target-picking boosters do not spend themselves here. They
                                    // set seleccionando_pantalla to their id, pause the loop and
                                    // darken the background. The booster is spent in the matching
                                    // case of the press handler once a valid target is tapped.
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 0:
                                    app.ver_next = true;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    // Four glittering fragments around the next-piece preview
                                    Bitmap Glow = Bitmap.createBitmap(app.pieza_desv[0].getWidth(0) / 2,
                                            app.pieza_desv[0].getHeight(0) / 2, Bitmap.Config.ARGB_8888);
                                    Canvas paintc = new Canvas(Glow);
                                    Random rand = new Random();
                                    Paint brillo = new Paint();
                                    brillo.setColor(Color.YELLOW);
                                    // 100 yellow dots of radius 1.2 at random positions inside the
                                    // glow bitmap.
                                    for (int i = 0; i < 100; i++) {
                                        paintc.drawCircle(rand.nextInt(Glow.getWidth()), rand.nextInt(Glow.getHeight()),
                                                1.2f, brillo);
                                    }

                                    app.listaPiezasRotas.add(new PiezaRota(x_next, y_next, Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next + Glow.getWidth(), y_next, Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next + Glow.getWidth(), y_next + Glow.getHeight(), Glow, 20));
                                    app.listaPiezasRotas.add(new PiezaRota(x_next, y_next + Glow.getHeight(), Glow, 20));

                                    QuitaBooster(booster_consegu);
                                    break;
                                case 15:
                                    app.pieza_actual.cayendo = false;

                                    addTodoGrises();

                                    app.desv_level = 0.1f;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                            1);

                                    QuitaBooster(booster_consegu);

                                    app.combinando = true;
                                    break;
                                case 2:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 1:

                                    // With no stick present this booster plays the release sound
                                    // and is not spent.
                                    if ((app.palo_actual > 0)) {
                                        // The stick is centred on the piece horizontally, and its
                                        // top sits one fifth of the stick's height above the
                                        // piece's bottom edge.
                                        float x_palo = app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) - app.palo[0]
                                                .getWidth(orientacion)) / 2;
                                        x_palo_pasado = (int) x_palo;
                                        y_palo_pasado = (int) (app.pieza_actual.y_act[orientacion]
                                                + app.pieza_g[0].getHeight(orientacion)
                                                - (app.palo[0].getHeight(orientacion) / 5));

                                        int[] efecto_lanzar = res.getIntArray(R.array.efecto_lanzar);

                                        // Compound assignment on an int array truncates the float
                                        // product back to int. For example, 5 with a factor of 1.5
                                        // gives 7, not 7.5.
                                        efecto_lanzar[0] *= factor_x;
                                        efecto_lanzar[1] *= factor_y;
                                        efecto_lanzar[2] *= factor_x;
                                        efecto_lanzar[3] *= factor_y;
                                        efecto_lanzar[4] *= factor_x;
                                        efecto_lanzar[5] *= factor_y;

                                        // On the left half of the screen the third launch value is
                                        // negated, mirroring the throw relative to a stick on the
                                        // right half.
                                        if (x_palo < scrw / 2) {
                                            efecto_lanzar[2] = -efecto_lanzar[2];
                                        }

                                        efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x_palo_pasado,
                                                y_palo_pasado, efecto_lanzar[0], efecto_lanzar[1], efecto_lanzar[2],
                                                efecto_lanzar[3], efecto_lanzar[4], efecto_lanzar[5], 0);
                                        // The old stick is kept in palo_pasado for the flying
                                        // animation before palo_actual is cleared.
                                        palo_pasado = app.palo_actual;
                                        app.palo_actual = 0;

                                        app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                                1);

                                        QuitaBooster(booster_consegu);
                                    } else {
                                        app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    }
                                    break;
                                case 7:

                                    app.casco_on = true;

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    QuitaBooster(booster_consegu);

                                    break;
                                case 12: // Chainsaw
                                    app.mana_motosierra = 0.0f;
                                    app.vueltas_motosierra = 0;
                                    Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5f);

                                    app.motosierra_on = true;

                                    // Unlike the stick booster, the chainsaw is spent and sounds
                                    // even when there is no stick to throw off.
                                    if ((app.palo_actual > 0)) {
                                        float x_palo = app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) - app.palo[0]
                                                .getWidth(orientacion)) / 2;
                                        x_palo_pasado = (int) x_palo;
                                        y_palo_pasado = (int) (app.pieza_actual.y_act[orientacion]
                                                + app.pieza_g[0].getHeight(orientacion)
                                                - (app.palo[0].getHeight(orientacion) / 5));

                                        int[] efecto_lanzar = res.getIntArray(R.array.efecto_lanzar);

                                        efecto_lanzar[0] *= factor_x;
                                        efecto_lanzar[1] *= factor_y;
                                        efecto_lanzar[2] *= factor_x;
                                        efecto_lanzar[3] *= factor_y;
                                        efecto_lanzar[4] *= factor_x;
                                        efecto_lanzar[5] *= factor_y;

                                        if (x_palo < scrw / 2) {
                                            efecto_lanzar[2] = -efecto_lanzar[2];
                                        }

                                        efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x_palo_pasado,
                                                y_palo_pasado, efecto_lanzar[0], efecto_lanzar[1], efecto_lanzar[2],
                                                efecto_lanzar[3], efecto_lanzar[4], efecto_lanzar[5], 0);
                                        palo_pasado = app.palo_actual;
                                        app.palo_actual = 0;
                                    }

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    QuitaBooster(booster_consegu);

                                    break;
                                case 3: // Ventilator
                                    ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                                    ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                                    ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);

                                    // One fan per column, six in total. Each is spaced wsep apart
                                    // and widened by an eighth of the fan's height.
                                    for (int m = 0; m < 6; m++) {
                                        dest_ventilador[m] = new RectF(app.x_pantalla[orientacion] + app.wsep[orientacion] * m,
                                                (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]),
                                                app.x_pantalla[orientacion] + ventilador[0].getWidth()
                                                        + app.wsep[orientacion] * m + (ventilador[0].getHeight() / 8),
                                                (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                        + ventilador[0].getHeight()));

                                        // Each fan rises 0.7 of h_vent_rect from below the grid.
                                        // The last argument grows by 100 per column.
                                        anim_ventilador[m] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                (int) dest_ventilador[m].left,
                                                (int) (dest_ventilador[m].top + app.h_vent_rect), 0, 0, 0,
                                                -app.h_vent_rect * 0.7f, 0, (int) dest_ventilador[m].top, m * 100);

                                        // Order matters here. The rising effect above was built
                                        // with the unshifted top as its target, and only
                                        // afterwards is the rect moved down by h_vent_rect to its
                                        // starting position. Swapping these lines would make the
                                        // fan rise to the wrong height.
                                        dest_ventilador[m].top += app.h_vent_rect;

                                        // Integer halving centres the smaller fan image inside the
                                        // larger one, raised by a third of its height. Example:
                                        // heights 101 and 40 give (61/2) - 13 = 30 - 13 = 17.
                                        x_centro_vent[m] = dest_ventilador[m].left
                                                + (ventilador[0].getWidth() - ventilador[2].getWidth()) / 2;
                                        y_centro_vent[m] = dest_ventilador[m].top
                                                + (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2
                                                - (ventilador[2].getHeight() / 3);

                                    }

                                    RectVentiladores = new RectF(app.x_pantalla[orientacion],
                                            (app.y_pantalla[orientacion] + app.h_pantalla[orientacion]),
                                            (app.x_pantalla[orientacion] + app.w_pantalla[orientacion]),
                                            (app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + app.h_vent_rect));

                                    // The bitmap is square (width by width) so the rotating fan
                                    // fits in any orientation.
                                    ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(),
                                            ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
                                    x_cent_R_vent = (ventilador_rotando.getWidth() - ventilador[1].getWidth())
                                            / 2;
                                    y_cent_R_vent = (ventilador_rotando.getHeight() - ventilador[1].getHeight())
                                            / 2;
                                    Rect_ventilador_rotando = new Rect(0, 0, ventilador_rotando.getWidth(),
                                            ventilador_rotando.getHeight());

                                    paint_vent = new Paint();

                                    app.vueltas_ventilador = 0;
                                    Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18f);

                                    // Same vertical offset as y_centro_vent, without the rect's
                                    // top.
                                    calc_vent = ((ventilador[0].getHeight() - ventilador[2].getHeight()) / 2)
                                            - (ventilador[2].getHeight() / 3);

                                    anim_vent = true;

                                    // The fans slow the falling piece down to half speed
                                    app.velocidad_caida[0] = app.velocidad_caida[0] / 2f;
                                    app.velocidad_caida[1] = app.velocidad_caida[1] / 2f;

                                    // The running effects took the old speed as a plain float
                                    // argument, so they are rebuilt with the halved speed. Each
                                    // further use halves it again: 8 becomes 4, then 2.
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                            app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                            0);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                            app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                            0);

                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(booster_consegu);

                                    break;
                                case 4: // Flip Flop
                                    // Flip Flop needs a stick that differs from the current piece.
                                    // Otherwise it plays the release sound and is not spent.
                                    if ((app.palo_actual > 0) && (app.palo_actual != app.pieza_actual.pieza)) {

                                        gameLoop.pause();

                                        // Pivot point: the piece's horizontal centre, and halfway
                                        // down the piece plus four fifths of the stick's height.
                                        x_palo_ff = (int) (app.pieza_actual.x_act[orientacion]
                                                + (app.pieza_g[0].getWidth(orientacion) / 2));
                                        y_palo_ff = (int) (app.pieza_actual.y_act[orientacion]
                                                + (app.pieza_g[0].getHeight(orientacion)
                                                + app.palo[0].getHeight(orientacion) * 4 / 5) / 2);

                                        flipflop = true;

                                        app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0,
                                                1);

                                        QuitaBooster(booster_consegu);
                                    } else {
                                        app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                    break;
                                case 10:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 6:

                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 9:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 13:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 14:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });

                                    break;
                                case 8:
                                    app.seleccionando_pantalla = booster_consegu;
                                    app.big_booster = donde_booster[booster_consegu];

                                    app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    gameLoop.pause();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OscureceFondo();
                                        }
                                    });
                                    break;
                                case 11: // Laser

                                    spot_laser = app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);

                                    paint_laser = new Paint();

                                    app.vueltas_laser = 0;
                                    app.mana_laser = 0;
                                    niv_lum_laser = 255;
                                    Pth_laser = haz_path(11, app.vueltas_laser, 1.5f);

                                    anim_laser = false;

                                    // CheckLaser runs before laser_on is set. The aim and glow
                                    // state are reset above so each use starts fresh.
                                    CheckLaser();

                                    app.laser_on = true;
                                    app.sp.play(app.sp_booster[booster_consegu], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(booster_consegu);

                                    break;
                                default:
                                    break;

                            }
                            // The button is released and the help step advanced on every path
                            // through the switch. This includes paths that kept the booster, such
                            // as the stick booster with no stick.
                            booster_but_push = -100;

                            if (app.paso_ay > 0) {
                                app.paso_ay++;
                            }

                        } else {
                            float x_xto = (app.booster_Rect[booster_but_push][orientacion].right
                                    + app.booster_Rect[booster_but_push][orientacion].left) / 2;
                            // The energy figure is centred horizontally on the button and
                            // vertically on its middle, offset by half the text size.
                            float x_xito = x_xto - (paint_game.measureText(String.valueOf(app.energia_booster[booster_but_push])) / 2);

                            x_boost_ene = (int) x_xito;
                            y_boost_ene = (int) ((app.booster_Rect[booster_but_push][orientacion].bottom
                                    + app.booster_Rect[booster_but_push][orientacion].top) / 2 + txsz / 2);

                            app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);

                            // Encode the rejected slot as a negative number other than -100: slot
                            // 0 gives -1, slot 4 gives -5. A tap made while this is set falls
                            // through to the pause switch with pausando 0 and does nothing, and
                            // its release restores -100.
                            booster_but_push = -(booster_but_push + 1);

                            no_energia = true;
                        }

                    } else {
                        booster_but_push = -100;
                    }

                } else {
                    booster_but_push = -100;
                }

            } else {
                booster_but_push = -100;
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            if (app.jugando2) {
                // Only a press with no pause and no booster held starts gameplay input. Otherwise
                // the pause switch below handles it.
                if ((app.pausando == 0) && (booster_but_push == -100)) {
                    if ((app.seleccionando_pantalla == 0) && app.pieza_actual.cayendo && !app.cayo) {

                        if (botones_booster.size() > 0) {
                            // There is no break here, so if booster rects overlap, the last
                            // matching slot wins.
                            for (int i = 0; i < botones_booster.size(); i++) {
                                if (app.booster_Rect[i][orientacion].contains(x, y)) {
                                    // A booster can be pressed only while its use count is below
                                    // its allowed count.
                                    if (app.boosters_gastados[botones_booster.get(i)] < app.veces_booster[botones_booster
                                            .get(i)]) {
                                        int ene = mana_partida - app.energia_booster[botones_booster.get(i)];

                                        // Width the bar would have after paying for this booster.
                                        // Example: mana 7, cost 3, initial 10, width 300 gives
                                        // 120. ene is negative when the cost exceeds the mana
                                        // left; the release then refuses the booster.
                                        anchura_consumo = barra_ene_rect[2] * ((float) ene / mana_inicial);

                                        booster_but_push = i;
                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);

                                    }

                                }
                            }
                        }

                        // The laser target is taken only when this press did not land on a booster
                        // button.
                        if (app.laser_on && (booster_but_push == -100) && pantalla.contains(x, y)) {

                            // Remember the column touched; the move happens on release
                            ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                            ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                    / app.hsep[orientacion]);

                            ind_col = (ind_col < 6) ? ind_col : 5;
                            ind_col = (ind_col < 0) ? 0 : ind_col;

                            ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                            if ((app.ind_bases[ind_col] == ind_fila)
                                    || (app.ind_bases[ind_col] == ind_fila - 1)) {
                                laser_ind = ind_col;
                            }

                        }
                        // While a piece is falling and no selection is pending, a press never
                        // reaches the selection handlers or the pause menu below.
                        return;
                    }

                    switch (app.seleccionando_pantalla) {
                        case 2:
                            // Breaking a piece needs a tap on a cell holding a piece. An empty
                            // cell leaves selection mode open.
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion]
                                        + app.h_pantalla[orientacion]) - y) / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // A shielded cell is forced to type 7 so the branch below refuses
                                // to break it. i_brillo and j_brillo record which cell it was.
                                if (app.mapa[ind_col][ind_fila].escudo) {
                                    i_brillo = ind_col;
                                    j_brillo = ind_fila;
                                    pieza = 7;
                                }

                                if (pieza > 0) {
                                    int tipo;
                                    // Values above 10 pack two digits. The tens digit selects the
                                    // frame (doubled), and the units digit is the piece type.
                                    // Example: 23 gives decenas 2, frame 4, tipo 3.
                                    if (pieza > 10) {
                                        int decenas = pieza / 10;
                                        pieza_frame = decenas << 1;
                                        tipo = pieza - decenas * 10;
                                    } else {
                                        tipo = pieza;
                                        pieza_frame = 0;
                                    }

                                    if (tipo != 7) {
                                        app.listaPiezasRotas.add(new PiezaRota(app.mapa[ind_col][ind_fila].x_act[orientacion],
                                                app.mapa[ind_col][ind_fila].y_act[orientacion],
                                                app.pieza_g[tipo - 1].GetFrame(pieza_frame, orientacion),
                                                pieza));

                                        app.mapa[ind_col][ind_fila].pieza = 0;
                                        // Break sound is picked from two variants, with a random
                                        // rate between 0.9 and 1.1.
                                        app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio,
                                                app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));

                                        // A cell holding a booster stops the falling piece and
                                        // starts a combination pass. Otherwise gravity is checked,
                                        // and the piece keeps falling only when no gravity pass
                                        // started.
                                        if (app.mapa[ind_col][ind_fila].booster != 0) {
                                            app.pieza_actual.cayendo = false;

                                            gettingBooster(ind_col, ind_fila);

                                            if (explotando > 0 && Explosion == null) {
                                                Explosion = new Animacion(app, "explosion", 64f);
                                            }

                                            app.desv_level = 0.1f;
                                            app.combinando = true;
                                        } else {
                                            app.graveando = CheckGraves();
                                            if (!app.graveando) {

                                                CheckMap();

                                                app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                                        app.velocidad_caida[0], 0,
                                                        (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                                        0);
                                                app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                                        app.velocidad_caida[1], 0,
                                                        (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                                        0);
                                            }
                                            // The piece falls again only when CheckGraves started
                                            // nothing. Its effects were rebuilt above so it
                                            // retargets the current base height.
                                            app.pieza_actual.cayendo = !app.graveando;
                                        }

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                        // The booster is spent only after a piece was actually
                                        // broken.
                                        QuitaBooster(2);
                                    } else {
                                        app.sp.play(app.sp_no_rompe[RandGame.nextInt(2)], app.vol_audio,
                                                app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                                        // Refused target (type 7): play resumes and selection mode
                                        // ends without calling QuitaBooster, so the booster is not
                                        // spent.
                                        app.pieza_actual.cayendo = true;

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });

                                }
                            }
                            break;
                        case 5: // Drill
                            // The drill uses only the column; the row of the tap is ignored.
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                app.col_taladro = ind_col;

                                taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                                taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);

                                // The drill starts at row 10's height in the chosen column and
                                // travels to one row above row 0, then comes back.
                                app.x_taladro[0] = app.mapa[ind_col][0].x_act[0];
                                app.x_taladro[1] = app.mapa[ind_col][0].x_act[1];
                                app.y_taladro[0] = app.mapa[ind_col][10].y_act[0];
                                app.y_taladro[1] = app.mapa[ind_col][10].y_act[1];

                                anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0],
                                        app.y_taladro[0], 0, 500, 0, app.vel_taladro[0], 0,
                                        app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0);
                                anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1],
                                        app.y_taladro[1], 0, 500, 0, app.vel_taladro[1], 0,
                                        app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0);

                                state_taladro = 0;

                                app.pos_taladro = 0;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RestaurarFondo();
                                    }
                                });

                                app.taladro_on = true;

                                // The drill, disc and glue-like picks play at priority 100, with
                                // no loop and normal rate.
                                app.sp.play(app.sp_booster[5], app.vol_audio, app.vol_audio, 100, 0, 1);

                                QuitaBooster(5);
                            }
                            break;
                        case 6:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                // Only values above 10 (those with a tens digit) are accepted.
                                // Other taps keep selection mode open.
                                if (app.mapa[ind_col][ind_fila].pieza > 10) {

                                    // The cell is queued only when contieneGrises rejects it, but
                                    // the booster is spent either way.
                                    if (!contieneGrises(ind_col, ind_fila)) {
                                        app.qox_i.add(ind_col);
                                        app.qox_j.add(ind_fila);
                                    }

                                    app.pieza_actual.cayendo = false;
                                    app.sp.play(app.sp_booster[6], app.vol_audio, app.vol_audio, 100, 0, 1);

                                    app.desv_level = 0.02f;
                                    app.combinando = true;

                                    app.transparencia_objetos = 0xFF;
                                    gameLoop.jugar();

                                    app.seleccionando_pantalla = 0;

                                    QuitaBooster(6);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });

                                }

                            }
                            break;
                        case 8: // Copy a colour and paint it
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // Two-step use. The first tap on a colour 1..6 copies it, and a
                                // later tap on a different colour 1..6 paints it. Packed values
                                // above 10 and type 7 are ignored in both steps.
                                if (app.color_copiado > 0) {
                                    if (pieza > 0) {
                                        if (pieza != app.color_copiado && pieza < 7) {
                                            app.i_pnt = ind_col;
                                            app.j_pnt = ind_fila;

                                            app.transparencia_objetos = 0xFF;

                                            app.seleccionando_pantalla = 0;

                                            app.pintando = true;

                                            QuitaBooster(8);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RestaurarFondo();
                                                }
                                            });
                                        }
                                    }
                                } else if (pieza < 7) {
                                    if (pieza > 0) {
                                        app.color_copiado = pieza;
                                        app.sp.play(app.sp_coge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                }
                            } else if (app.booster_Rect[donde_booster[8]][orientacion].contains(x, y)) {
                                if (app.color_copiado > 0) {
                                    app.sp.play(app.sp_recoge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.color_copiado = 0;
                                }
                            }
                            break;
                        case 9:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // Only plain pieces 1..6 can be picked; values of 7 and above are
                                // ignored.
                                if (pieza < 7) {
                                    if (pieza > 0) {
                                        app.pieza_actual.cayendo = false;
                                        app.comb_i.add(ind_col);
                                        app.comb_j.add(ind_fila);
                                        app.comb_x.add(app.mapa[ind_col][ind_fila].x_act[orientacion]);
                                        // The combination entry is shifted down by y_booster for
                                        // the current orientation.
                                        app.comb_y.add(app.mapa[ind_col][ind_fila].y_act[orientacion]
                                                + (int) app.y_booster[orientacion]);

                                        // Each objective whose item matches the picked piece gets
                                        // one more completed count.
                                        for (int i = 0; i < app.objetivo_num.length; i++) {
                                            if (pieza == app.objetivo_item[i]) {
                                                app.cumplido_num[i]++;
                                            }
                                        }

                                        gettingBooster(ind_col, ind_fila);

                                        if (explotando > 0 && Explosion == null) {
                                            Explosion = new Animacion(app, "explosion", 64f);
                                        }

                                        app.desv_level = 0f;

                                        app.combinando = true;

                                        app.transparencia_objetos = 0xFF;
                                        gameLoop.jugar();

                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(9);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RestaurarFondo();
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        case 10: // Swap two neighbouring pieces

                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;

                                // First tap picks a piece. The second must be its left, right,
                                // lower or upper neighbour and hold a piece. Any other second tap
                                // is ignored.
                                if (app.pal_elegido) {
                                    if (((ind_col == app.i_pal0 - 1) && (ind_fila == app.j_pal0))
                                            || ((ind_col == app.i_pal0 + 1) && (ind_fila == app.j_pal0))
                                            || ((ind_col == app.i_pal0) && (ind_fila == app.j_pal0 - 1))
                                            || ((ind_col == app.i_pal0) && (ind_fila == app.j_pal0 + 1))) {
                                        if (app.mapa[ind_col][ind_fila].pieza > 0) {

                                            app.i_pal1 = ind_col;
                                            app.j_pal1 = ind_fila;
                                            app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                            app.pal_elegido = false;

                                            // Move speed is the distance divided by 0.67. Example:
                                            // wsep 60 gives 89.55 per column.
                                            float[] desplaz = {
                                                    ((ind_col - app.i_pal0) * app.wsep[0]) / 0.67f,
                                                    ((ind_col - app.i_pal0) * app.wsep[1]) / 0.67f};
                                            // Rows count upward but screen y grows downward, hence
                                            // j_pal0 - ind_fila. Swapping with the cell one row
                                            // above gives -hsep/0.67, an upward move.
                                            float[] despl_y = {
                                                    ((app.j_pal0 - ind_fila) * app.hsep[0]) / 0.67f,
                                                    ((app.j_pal0 - ind_fila) * app.hsep[1]) / 0.67f};

                                            // Each piece moves toward the other's position in both
                                            // layouts, at opposite velocities.
                                            app.mapa[app.i_pal0][app.j_pal0].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[0],
                                                    0, 0, desplaz[0], despl_y[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[0], 0);

                                            app.mapa[app.i_pal0][app.j_pal0].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[1],
                                                    0, 0, desplaz[1], despl_y[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[1], 0);

                                            app.mapa[app.i_pal1][app.j_pal1].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[0],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[0],
                                                    0, 0, -desplaz[0], -despl_y[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[0],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[0], 0);

                                            app.mapa[app.i_pal1][app.j_pal1].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                    app.mapa[app.i_pal1][app.j_pal1].x_act[1],
                                                    app.mapa[app.i_pal1][app.j_pal1].y_act[1],
                                                    0, 0, -desplaz[1], -despl_y[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].x_act[1],
                                                    app.mapa[app.i_pal0][app.j_pal0].y_act[1], 0);

                                            app.pal_moviendo = true;

                                            app.transparencia_objetos = 0xFF;

                                            app.seleccionando_pantalla = 0;

                                            QuitaBooster(10);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RestaurarFondo();
                                                }
                                            });

                                        }
                                    }
                                } else {
                                    if (pieza > 0) {

                                        app.i_pal0 = ind_col;
                                        app.j_pal0 = ind_fila;

                                        pieza = app.mapa[ind_col][ind_fila].pieza;

                                        // Converts the stored value to a zero-based index into
                                        // pieza_g. Example: 23 gives num_punto 2, frame 4, index
                                        // 23 - 21 = 2. A plain 3 gives index 2 with frame 0.
                                        if (pieza > 10) {
                                            int num_punto = pieza / 10;

                                            pieza_frame = num_punto << 1;
                                            pieza = pieza - (num_punto * 10 + 1);
                                        } else {
                                            pieza_frame = 0;
                                            pieza = pieza - 1;
                                        }

                                        // Faded copy of the picked piece. Arrows are drawn only
                                        // toward neighbours that hold a piece.
                                        pal_select = app.GEngine.Desvanece(app.pieza_g[pieza].GetFrame(pieza_frame, orientacion), 0.3f);

                                        flechas = Bitmap.createBitmap(pal_select.getWidth(),
                                                pal_select.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(flechas);
                                        Paint paint = new Paint();

                                        Bitmap flecha_roja = app.GEngine.CargaBitmap(R.mipmap.flecha_roja);

                                        if (((ind_col > 0) && (app.mapa[ind_col - 1][ind_fila].pieza > 0))) {
                                            // Left
                                            canvas.drawBitmap(flecha_roja, 0, pal_select.getHeight()
                                                    - (flecha_roja.getHeight() + app.hsep[orientacion]) / 2f, paint);
                                        }

                                        if (((ind_col < 5) && (app.mapa[ind_col + 1][ind_fila].pieza > 0))) {
                                            // Right
                                            canvas.save();

                                            canvas.rotate(-180, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja, 0,
                                                    (app.hsep[orientacion] - flecha_roja.getHeight()) / 2f,
                                                    paint);

                                            canvas.restore();
                                        }

                                        // Row ind_fila - 1 is the cell below, since rows count up
                                        // from the bottom.
                                        if (((ind_fila > 0) && (app.mapa[ind_col][ind_fila - 1].pieza > 0))) {
                                            canvas.save();

                                            canvas.rotate(-90, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja,
                                                    (pal_select.getWidth() - pal_select.getHeight()) / 2f,
                                                    (pal_select.getHeight() - flecha_roja.getHeight()) / 2f, paint);

                                            canvas.restore();
                                        }
                                        if (((ind_fila < 11) && (app.mapa[ind_col][ind_fila + 1].pieza > 0))) {
                                            canvas.save();

                                            canvas.rotate(90, pal_select.getWidth() / 2f, pal_select.getHeight() / 2f);
                                            canvas.drawBitmap(flecha_roja, ((pal_select.getWidth() + pal_select
                                                            .getHeight()) / 2f) - app.hsep[orientacion],
                                                    ((pal_select.getHeight() - flecha_roja.getHeight()) / 2f) - 1,
                                                    paint);

                                            canvas.restore();
                                        }

                                        app.pal_elegido = true;

                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }

                                }
                            } else if (app.booster_Rect[donde_booster[10]][orientacion].contains(x, y)) {

                                if (app.pal_elegido) {
                                    app.sp.play(app.sp_cancela_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.pal_elegido = false;
                                }

                            }
                            break;
                        case 13:

                            if (pantalla.contains(x, y)) { // Radial disc
                                ind_fila = (int) (((app.y_pantalla[orientacion]
                                        + app.h_pantalla[orientacion]) - y) / app.hsep[orientacion]);

                                // The radial disc uses only the row, clamped at 0.
                                app.fila_radial = (ind_fila < 0) ? 0 : ind_fila;

                                disco = app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);

                                disco_girando = Bitmap.createBitmap(disco.getWidth(), disco.getHeight(),
                                        Bitmap.Config.ARGB_8888);

                                // The disc rect is right-aligned to the grid, with its top at the
                                // chosen row's upper edge and a height of a quarter of the disc.
                                // Example: disc height 128 gives a 32-pixel strip.
                                rectdst_radial = new RectF(
                                        pantalla.right - disco.getWidth(),
                                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                - app.hsep[orientacion] * (app.fila_radial + 1),
                                        pantalla.right,
                                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                                - app.hsep[orientacion] * (app.fila_radial + 1) + (disco.getHeight() >> 2));

                                // The gradient fades from opaque white to transparent over an
                                // eighth of the disc height (16 for 128), mirrored beyond that.
                                int y_degrade = disco.getHeight() >> 3;
                                shader_radial = new LinearGradient(0, 0, 0, y_degrade,
                                        Color.argb(0xFF, 0xFF, 0xFF, 0xFF), Color.argb(0x00, 0x00, 0x00, 0x00),
                                        Shader.TileMode.MIRROR);

                                // The disc moves left at the drill speed toward the grid's left
                                // edge.
                                anim_radial = new Efecto(Efecto.TipoEfecto.MOVER, (int) rectdst_radial.left,
                                        (int) rectdst_radial.top, 0f, 0f, -app.vel_taladro[0], 0f,
                                        (int) app.x_pantalla[orientacion], (int) scrh, 1000);

                                paint_radial = new Paint();
                                state_radial = 0;

                                // Both break flags start false so each use begins fresh.
                                radial_rompe_primera = false;
                                radial_rompe_segundas = false;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RestaurarFondo();
                                    }
                                });

                                app.radial_on = true;

                                app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1);

                                QuitaBooster(13);
                            }
                            break;
                        case 14:
                            if (pantalla.contains(x, y)) {
                                ind_col = (int) ((x - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                ind_fila = (int) (((app.y_pantalla[orientacion] + app.h_pantalla[orientacion]) - y)
                                        / app.hsep[orientacion]);

                                ind_col = (ind_col < 5) ? ind_col : 5;
                                ind_col = (ind_col < 0) ? 0 : ind_col;

                                ind_fila = (ind_fila < 0) ? 0 : ind_fila;

                                pieza = app.mapa[ind_col][ind_fila].pieza;
                                pieza_frame = app.mapa[ind_col][ind_fila].frame_pieza;

                                // Only type 7 cells are removed; any other tap keeps selection
                                // mode open.
                                if ((pieza > 0) && (pieza == 7)) {

                                    // The broken-piece code is negative here. Example: frame 2 and
                                    // type 7 give -(10 + 7) = -17.
                                    app.listaPiezasRotas.add(new PiezaRota(app.mapa[ind_col][ind_fila].x_act[orientacion],
                                            app.mapa[ind_col][ind_fila].y_act[orientacion],
                                            app.pieza_g[pieza - 1].GetFrame(pieza_frame, orientacion),
                                            -(pieza_frame * 5 + pieza)));

                                    app.mapa[ind_col][ind_fila].pieza = 0;
                                    app.mapa[ind_col][ind_fila].frame_pieza = 0;

                                    app.sp.play(app.sp_booster[14], app.vol_audio, app.vol_audio, 0, 0, 1);

                                    app.graveando = CheckGraves();
                                    if (!app.graveando) {

                                        CheckMap();

                                        app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                app.pieza_actual.x_act[0], app.pieza_actual.y_act[0], 0, 0, 0,
                                                app.velocidad_caida[0], 0,
                                                (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1),
                                                0);
                                        app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                                app.pieza_actual.x_act[1], app.pieza_actual.y_act[1], 0, 0, 0,
                                                app.velocidad_caida[1], 0,
                                                (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1),
                                                0);

                                    }
                                    app.pieza_actual.cayendo = !app.graveando;

                                    app.transparencia_objetos = 0xFF;
                                    gameLoop.jugar();

                                    app.seleccionando_pantalla = 0;
                                    QuitaBooster(14);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RestaurarFondo();
                                        }
                                    });
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (app.pausando) {
                        case 1: // Menu
                            // Hit tests use strict bounds, so a touch exactly on a button edge
                            // misses.
                            if (x > x_botonx && x < x_botonx + app.boton_cancelar.getWidth(orientacion) && y > y_botonx
                                    && y < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                                app.boton_cancelar.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                cerrando_w = true;
                            }
                            // Sets up the exit; the activity finishes on release when saliendo is
                            // set.
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_si.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }

                            if (x > x_audio && x < x_audio + app.boton_audio.get(0).getWidth() && y > y_audio
                                    && y < y_audio + app.boton_audio.get(0).getHeight()) {
                                // audio_opt is bumped on press and settled on release. A stored 0
                                // becomes 1 here and 2 (muted) on release; a stored 2 becomes 3
                                // and then 0 (on). Outside a press the value therefore alternates
                                // between 0 and 2.
                                app.audio_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_audio = true;
                            }

                            if (x > x_music && x < x_music + app.boton_music.get(0).getWidth() && y > y_music
                                    && y < y_music + app.boton_music.get(0).getHeight()) {
                                // Same press-then-release cycle as audio_opt: the stored value
                                // alternates between 0 and 2.
                                app.music_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_music = true;
                            }

                            break;
                        // In pause states 2 and 3 only the exit button responds.
                        case 2:
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }
                            break;
                        case 3:
                            if (x > x_boton_si && x < x_boton_si + app.boton_jugarm.getWidth(orientacion) && y > y_boton_si
                                    && y < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo = true;
                            }
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // Outside play, the cancel button works only when no pause state is set.
                if (app.pausando == 0 && x > x_botonx && x < x_botonx + app.boton_cancelar.getWidth(orientacion)
                        && y > y_botonx && y < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                    app.boton_cancelar.setFrame(1);
                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                    cerrando_w = true;
                }

                if (app.pausando == 4) {
                    if (x > x_boton_si && x < x_boton_si + app.boton_vv.getWidth(orientacion) && y > y_boton_si
                            && y < y_boton_si + app.boton_vv.getHeight(orientacion)) {
                        app.boton_vv.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_ay = true;
                    }

                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
    	
    	// The gesture detector sees every event before default handling.
    	gDetector.onTouchEvent(me);
    	return super.onTouchEvent(me);
    	
    }
    
    // Funcion de Limpia combinations
    private void limpiaCombinations() {
    	
    	app.comb_i.clear();
    	app.comb_j.clear();
    	app.comb_b.clear();
    	app.comb_x.clear();
    	app.comb_y.clear();
    	app.comb_ef.clear();
    	app.lista_comb.clear();
    	app.qox_i.clear();
    	app.qox_j.clear();
		
	}
    // Guarda el booster de la casilla, su posicion y el efecto que le corresponde
    
    private void gettingBooster(int i, int j) {
		
    	app.comb_b.add(app.mapa[i][j].booster);
 	    app.comb_x.add(app.mapa[i][j].x_act[orientacion]);
 	    app.comb_y.add(app.mapa[i][j].y_act[orientacion] + (int) app.y_booster[orientacion]);

 	    if (app.mapa[i][j].booster != 0) {
 	    	
 	    	Efecto.TipoEfecto mover = dfs.colfix.Efecto.TipoEfecto.MOVER;
 	    	
 	        float to_x, to_y, rad1 = 0, rad2=0, time=0;
 	        
 	        if (app.mapa[i][j].booster > 0) {
 	        	mover = dfs.colfix.Efecto.TipoEfecto.MOVER;
 	        	
 	            // A negative slot means this booster type has no button yet, so it flies to the
 	            // next free button slot, or, once all 8 are taken, three booster heights above its
 	            // own cell.
 	            if (donde_booster[app.mapa[i][j].booster-1] <= -1) {
 	                if (botones_booster.size() < app.max_botones) {
 	                    // Centres the booster in its button: with w_bot 100 and w_boost 60 the
 	                    // target is left + 20.
 	                    to_x = app.booster_Rect[botones_booster.size()][orientacion].left + (app.w_bot[orientacion] - app.w_boost[orientacion])/2;
 	                    to_y = app.booster_Rect[botones_booster.size()][orientacion].top + (app.h_bot[orientacion] - app.h_boost[orientacion])/2;
 	                } else {
 	                    to_x = app.comb_x.get(app.comb_x.size()-1);
 	                    to_y = app.comb_y.get(app.comb_y.size()-1) - (app.boosterfig.getHeight(orientacion)*3);
 	                }
 	            }
 	            else {
 	                to_x = app.booster_Rect[donde_booster[app.mapa[i][j].booster-1]][orientacion].left + (app.w_bot[orientacion] - app.w_boost[orientacion])/2;
 	                to_y = app.booster_Rect[donde_booster[app.mapa[i][j].booster-1]][orientacion].top + (app.h_bot[orientacion] - app.h_boost[orientacion])/2;
 	            }
 	        }
 	        else {
 	            if (app.mapa[i][j].booster == -2) {
 	            	mover = dfs.colfix.Efecto.TipoEfecto.SPIRAL;
 	                to_x = to_y = 0;
 	                rad1 = scrw/20;
 	                addTodoGrises();
 	                // rad2 is about 2π, one full spiral turn.
 	                rad2 = 6.283184F;
 	            }
 	            else {
						if (app.mapa[i][j].booster == -5) {
								
						    	mover = dfs.colfix.Efecto.TipoEfecto.ESPERAR;
						    	// Storing the size, which is this entry's index plus one, makes
						    	// explotando positive whenever an explosion is pending.
						    	explotando = app.comb_x.size();
				                i_exp.add(i);
				                j_exp.add(j);
 	                time = 200f;
 	                to_y = to_x = 0;
 	            }
 	                else {
 	                    // Maps booster -1 to especial_Rect index 0, -3 to 2 and -4 to 3, then
 	                    // centres the booster in that rectangle.
 	                    to_x = (app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].left + app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].right-app.w_boost[orientacion])/2;
 	                    to_y = (app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].top + app.especial_Rect[-(1+app.mapa[i][j].booster)][orientacion].bottom-app.h_boost[orientacion])/2;
 	                }
 	            }
 	        }
 	       // The motion starts at the position just appended above and stores the offset to the
 	       // target, so comb_ef stays index-aligned with comb_x and comb_y.
 	       app.comb_ef.add(new Efecto(mover,app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1), rad1, rad2, to_x-app.comb_x.get(app.comb_x.size()-1), to_y-app.comb_y.get(app.comb_y.size()-1),(int)to_x,(int)to_y,time));
 	    }
 	    else app.comb_ef.add(null);
		
	}
    
    /**
     * comb_i and comb_j are read as pairs at the same index.
     */
    private boolean contiene(int i, int j) {
        
        if (!app.comb_i.isEmpty()) {
            for (int k = 0; k < app.comb_i.size(); k++) {
                if (app.comb_i.get(k) == i && app.comb_j.get(k) == j) {
                    return true;
                }
            }
            return false;
        }
        else return false;
    }

    private boolean contieneGrises (int i, int j) {
        
        if (!app.qox_i.isEmpty()) {
            for (int k = 0; k < app.qox_i.size(); k++) {
                if (app.qox_i.get(k) == i && app.qox_j.get(k) == j) {
                    return true;
                }
            }
            return false;
        }
        else return false;
    }

    /**
     * Queues every cell on the board with pieza above 10, skipping cells already queued.
     */
    private void addTodoGrises() {
        for (int Y=0; Y<11; Y++) {
            for (int x=0; x<6; x++) {
                if (app.mapa[x][Y].pieza > 10) {
                    if (!contieneGrises(x,Y)) {
                    	app.qox_i.add(x);
                    	app.qox_j.add(Y);
                    }
                }
            }
        }
    }
    /**
     * Queues orthogonal neighbours with pieza above 10 that are not already in qox_i/qox_j.
     */
    private void CheckQuitaGrises(int i, int j) {

        if (i > 0) {
            if (app.mapa[i-1][j].pieza > 10) {
                if (!contieneGrises(i-1,j)) {
                	app.qox_i.add(i-1);
                	app.qox_j.add(j);
                }
            }
        }
        if (i < 5) {
            if (app.mapa[i+1][j].pieza > 10) {
                if (!contieneGrises(i+1,j)) {
                	app.qox_i.add(i+1);
                	app.qox_j.add(j);
                }
            }
        }
        if (j > 0) {
            if (app.mapa[i][j-1].pieza > 10) {
                if (!contieneGrises(i,j-1)) {
                	app.qox_i.add(i);
                	app.qox_j.add(j-1);
                }
            }
        }
        if (j < 8) {
            if (app.mapa[i][j+1].pieza > 10) {
                if (!contieneGrises(i,j+1)){
                	app.qox_i.add(i);
                	app.qox_j.add(j+1);
                }
            }
        }
    }
	 private boolean CheckCombinations() {
		 
		 app.comb_i = new LinkedList<Integer>();
		 app.comb_j = new LinkedList<Integer>();
		 app.comb_b = new LinkedList<Integer>();
		 app.comb_x = new LinkedList<Integer>();
		 app.comb_y = new LinkedList<Integer>();
		 app.comb_ef = new LinkedList<Efecto>();
		 app.qox_i = new LinkedList<Integer>();
		 app.qox_j = new LinkedList<Integer>();
		
		 i_exp = new LinkedList<Integer>();
		 j_exp = new LinkedList<Integer>();
		 
		 app.lista_comb =new LinkedList<>();
		 
		 // Scans from the bottom row up, columns 0 to 5; only pieces 1 to 6 and 8 can start a
		 // combination.
		 for (int j = 10; j >= 0; j--) {
		        for (int i = 0; i < 6; i++) {
		            if ((!((app.mapa[i][j].pieza > 0) && (app.mapa[i][j].pieza < 7))) && app.mapa[i][j].pieza != 8) continue;
		            Combinations(i,j);
		        }
		    }
		 
		 // Neighbours are queued only when at least one combination was found.
		 if (!app.lista_comb.isEmpty()) {
		        for (int k = 0; k < app.comb_i.size(); k++) {
		            CheckQuitaGrises(app.comb_i.get(k),app.comb_j.get(k));
		        }
		    }
		 
		    // The explosion animation is built once and then reused.
		    if (explotando > 0 && Explosion== null)
		    	Explosion = new Animacion (app, "explosion",64F);
		    

		    return !app.lista_comb.isEmpty();
}

	/**
	 * Looks for a run of three or more starting at (i,j), first toward higher i and then toward
	 * lower j, where 8 acts as a wildcard. New cells go into the app.comb_* lists and each run
	 * into app.lista_comb.
	 */
	private void Combinations (int i, int j) {
		int color;
		int wds;
		int comodines;   //Piezas comodin (8) dentro de la combinacion
		
		boolean superpose;
		boolean repetida;   //Alguna celda ya estaba en otra combinacion
		// ---XXX--- //
		// Combinations Horizotal
		color = app.mapa[i][j].pieza;
		// A wildcard at the origin counts toward comodines just like wildcards further along.
		comodines = color == 8 ? 1 : 0;
		if (i < 5 ) {
			//Comprobacion si existe o no mas piezas del mismo color
			int i_tmp = i+1;
			// This loop only does anything when the origin is 8. It takes the first non-wildcard
			// colour; a 0 or any value above 6 leaves color at 8, so then only wildcards match.
			for (int ii = i_tmp; ii < 6; ii++ ) {
				if (color == 8) color = app.mapa[ii][j].pieza;
				if (color<7){
					if (color==0)color=8;
					ii=6;
				}else if(color>6&&color!=8){
					ii=6;
					color=8;
				}
				
			}
			wds = 1;
			// Counts the origin plus the following cells matching color or 8, and stops at the
			// first mismatch.
			for (int ii = i_tmp; ii < 6; ii++ ) {
				if (app.mapa[ii][j].pieza == color||app.mapa[ii][j].pieza == 8 ) {
					wds++;
					if(app.mapa[ii][j].pieza == 8) comodines++ ;
				}else{   //si cambia el color entonces salimos
					ii = 6;
				}
			}
			// Only runs of three or more count.
			if (wds > 2) {
				superpose=false;
				repetida=false;
				//Combinaciones
				//Posicion Inicio del marcador
				int xmin = app.mapa[i][j].x_act[orientacion];
				int ymin = app.mapa[i][j].y_act[orientacion];
				//Añadir a combination estructura
				for (int ii=i;ii<(wds+i);ii++) {
					// Cells already taken by another run are skipped and only set repetida, so
					// each cell appears once in the comb lists.
					if(!contiene(ii,j)){
						app.comb_i.add(ii);
						app.comb_j.add(j);

						app.comb_b.add(app.mapa[ii][j].booster);
						app.comb_x.add(app.mapa[ii][j].x_act[orientacion]);
						app.comb_y.add(app.mapa[ii][j].y_act[orientacion]+(int)app.y_booster[orientacion]);
						float x_fin=0,y_fin=0;
						float radi_fin=0,ang_fin=0;
						float espera=0;
						Efecto.TipoEfecto tf;
						if(app.mapa[ii][j].booster!=0){
							if (app.mapa[ii][j].booster > 0){
								tf = Efecto.TipoEfecto.MOVER;
								// A booster already on a button flies to that button; the offset
								// centres it, e.g. w_bot 80 and w_boost 40 give left+20.
								if (donde_booster[app.mapa[ii][j].booster-1] > -1) {
									x_fin = app.booster_Rect[donde_booster[app.mapa[ii][j].booster-1]][orientacion].left+
											(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									y_fin = app.booster_Rect[donde_booster[app.mapa[ii][j].booster-1]][orientacion].top+
											(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								} else {
									// There are at most 8 booster buttons; the next free one is at
									// index size().
									if (botones_booster.size()<app.max_botones) {
										x_fin = app.booster_Rect[botones_booster.size()][orientacion].left+
												(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
										y_fin=app.booster_Rect[botones_booster.size()][orientacion].top+
										(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									} else {
										//No hay espacio, lo quemamos
										x_fin = app.comb_x.get(app.comb_x.size()-1);
										y_fin = app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
									}
								}
							}else if (app.mapa[ii][j].booster == -2){
								tf = Efecto.TipoEfecto.SPIRAL;	
								radi_fin = scrw/20f;
								addTodoGrises();
								// 6.283184 is about 2π, one full turn.
								ang_fin = 6.283184f;
							}else if (app.mapa[ii][j].booster == -5){
								tf = Efecto.TipoEfecto.ESPERAR;	
								espera = 200f;
								// The count after the add is the one-based position of this cell
								// in the combination.
								explotando = app.comb_x.size();
								i_exp.add(ii); j_exp.add(j);
							}else {
								tf = Efecto.TipoEfecto.MOVER;
								// Booster -3 uses especial_Rect[2]; left 100, right 200, w_boost
								// 40 give x 130, the sprite centred in the rect.
								x_fin = (app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].left + 
										app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].right -
										app.w_boost[orientacion])/2; 
								y_fin = (app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].top +
										app.especial_Rect[-(app.mapa[ii][j].booster+1)][orientacion].bottom -
										app.h_boost[orientacion])/2;
							}
							
							float difx = x_fin - app.comb_x.get(app.comb_x.size()-1);
							float dify = y_fin - app.comb_y.get(app.comb_y.size()-1);
							app.comb_ef.add( new Efecto(tf, app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1), radi_fin, ang_fin, difx, dify, 
										(int)x_fin,(int)y_fin, espera));
						}else{
							// The null keeps comb_ef index-aligned with the other comb lists.
							app.comb_ef.add(null);
						}
						superpose = true;
					} else {
						repetida = true;
					}
				}
				if (superpose) {
					// The label is shifted left by half the score width; the 0 marks a horizontal
					// run.
					app.lista_comb.add(new Info_Comb(wds, color, repetida, xmin - (int)(txt_score/2),ymin,0, comodines));
				}
				
			}
		}
				
		// |  //
		// |  //
		// |  //
		// Combinations Vertical
		color = app.mapa[i][j].pieza;
		comodines = color == 8 ? 1 : 0;
		// The vertical run goes toward row 0, so a cell in row 0 cannot start one.
		if (j > 0 ) {
			//Comprobacion si existe o no mas piezas del mismo color
			int j_tmp = j-1;
			for (int dd = j_tmp; dd > -1; dd-- ) {
				if (color == 8) color = app.mapa[i][dd].pieza;
					if (color<7){
						if (color==0)color=8;
						dd = -1;
					}else if(color>6&&color!=8){
						dd=-1;
						color=8;
					}
			}
			
			wds = 1;
			for (int dd = j_tmp; dd > -1; dd-- ) {
				if (app.mapa[i][dd].pieza == color||app.mapa[i][dd].pieza == 8) {
					wds++;
					if(app.mapa[i][dd].pieza == 8) comodines++;
				}else{   //si cambia el color entonces salimos
					dd = -1;
				}
			}
			if (wds > 2) {
				
				superpose=false;
				repetida=false;
				//Posicion Inicio del marcador
				int xmin = app.mapa[i][j].x_act[orientacion];
				int ymin = app.mapa[i][j].y_act[orientacion];
				//Añadir a combination estructura
				for (int dd=j;dd>(j-wds);dd--) {
					//Seguridad
					if(!contiene(i,dd)){
						app.comb_i.add(i);
						app.comb_j.add(dd);
						
						app.comb_b.add(app.mapa[i][dd].booster);
						app.comb_x.add(app.mapa[i][dd].x_act[orientacion]);
						app.comb_y.add(app.mapa[i][dd].y_act[orientacion]+(int)app.y_booster[orientacion]);
						float x_fin=0,y_fin=0;
						float radi_fin=0,ang_fin=0;
						Efecto.TipoEfecto tf;
						float espera=0;
						if(app.mapa[i][dd].booster!=0){
							if (app.mapa[i][dd].booster > 0){
								tf = Efecto.TipoEfecto.MOVER;
								if (donde_booster[app.mapa[i][dd].booster-1]>-1) {
									x_fin = app.booster_Rect[donde_booster[app.mapa[i][dd].booster-1]][orientacion].left
											+(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									y_fin = app.booster_Rect[donde_booster[app.mapa[i][dd].booster-1]][orientacion].top+
											(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								} else {
									if (botones_booster.size()<app.max_botones) {
										//Salvo lo enviamos
										x_fin = app.booster_Rect[botones_booster.size()][orientacion].left+
												(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
										y_fin = app.booster_Rect[botones_booster.size()][orientacion].top+
												(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									} else {
										//No hay espacio, lo quemamos
										x_fin = app.comb_x.get(app.comb_x.size()-1);
										y_fin = app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
									}
								}
									
							}else if (app.mapa[i][dd].booster  == -2){
								tf = Efecto.TipoEfecto.SPIRAL;
								radi_fin = scrw/20f;
								addTodoGrises();
								ang_fin = 6.283184f;
							}else if (app.mapa[i][dd].booster == -5){
								tf = Efecto.TipoEfecto.ESPERAR;	
								explotando = app.comb_x.size();
								espera = 200f;
								i_exp.add(i); j_exp.add(dd);
							}else{
								tf = Efecto.TipoEfecto.MOVER;
								x_fin = (app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].left + 
										app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].right -
										app.w_boost[orientacion])/2; 
								y_fin = (app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].top +
										app.especial_Rect[-(app.mapa[i][dd].booster+1)][orientacion].bottom -
										app.h_boost[orientacion])/2;
							}
							float difx = x_fin - app.comb_x.get(app.comb_x.size()-1);
							float dify = y_fin - app.comb_y.get(app.comb_y.size()-1);
							app.comb_ef.add( new Efecto(tf, app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1), radi_fin, ang_fin, difx, dify, 
									(int)x_fin,(int)y_fin,espera));
						}else{ 
							app.comb_ef.add(null);
						}
						superpose = true;
					} else {
						repetida = true;
					}
				}
				if (superpose) {
					// Vertical runs shift the label by a third of the score width and are marked
					// 1.
					app.lista_comb.add(new Info_Comb(wds, color, repetida, xmin - (int)(txt_score/3),ymin, 1, comodines));
				}
		
			}
		}
	}
	private int Aleatorio_pieza () {
		// The distribution tables are indexed 0..999 and need at least 1000 entries.
		return app.dist_pieza[RandGame.nextInt(1000)];
	}
	private int Aleatorio_palo () {
		return app.dist_palo[RandGame.nextInt(1000)];
	}
	private int Aleatorio_boost () {
		return app.dist_boost[RandGame.nextInt(1000)];
	}
	private boolean Aleatorio_escudo () {
		boolean res=false;
		final int prob=RandGame.nextInt(100);
		// prob_escudo is a percentage, so 30 gives a shield 30% of the time.
		if (prob<app.prob_escudo) res=true;
		return res;
	}
	private void Aleatorio_brillo () {
		// i falls in 0..5 and j in 0..9, matching the board bounds used in Combinations.
		i_brillo=RandGame.nextInt(6);
		j_brillo=RandGame.nextInt(10);
	}
	//Genera -6 o -7 aleatoriamente
	private int Aleatorio_puntos() {
		int res = RandGame.nextInt(10);
		// prob_puntos is out of 10, so 3 gives -6 three times in ten.
		if (res<prob_puntos) res = -6;
		else res = -7;
		return res;
	}
	
	//Pasa de coordenada de pantalla a coordenada matriz
	private int MapaX (int b, int or) {
		float dist = b-app.x_pantalla[or];
		double columna = dist/app.wsep[or];
		// The quotient is scaled by 1.1 before truncating; dist 250 and wsep 100 give 2.75, so 2.
		// Truncation is toward zero, so small negative distances also give 0.
		return (int) (float)(columna + 0.1 * columna);
	} 

	private int MapaY(int y, int pantalla){//Convierte una coordenada y de pantalla en fila del mapa
		float alto = app.y_pantalla[pantalla] + app.h_pantalla[pantalla] - app.pieza_g[0].getHeight(pantalla) - y;
		double fila = alto / app.hsep[pantalla];
		// Adds ten percent of the row before truncating; e.g. alto 250, hsep 100 gives 2.5, then
		// 2.75, so row 2.
		return (int)(float)(fila + 0.1 * fila);
	}
	
	private void CheckMap(){//Comprueba estado del mapa y calcula bases
		for (int j=0; j<6; j++){
			int base = -1;
			app.pos_bases[j][0] = app.p_b[0] -	
														(app.pieza_g[0].getHeight(0) + 	
														 ((4 * app.palo[0].getHeight(0))/5));
			app.pos_bases[j][1] = app.p_b[1] -	
														(app.pieza_g[0].getHeight(1) + 		
														 ((4 * app.palo[0].getHeight(1))/5));			
			for (int i=0; i<11; i++){
				if (app.mapa[j][i].pieza > 0){
					app.pos_bases[j][0] -= app.hsep[0];
					app.pos_bases[j][1] -= app.hsep[1];
				}
				else if (base == -1){
					base = i;  
					// ind_bases is the last occupied row before the first gap, -1 when row 0 is
					// empty; a full column leaves it unchanged.
					app.ind_bases[j] = base - 1; 
				}
			}
		}
	}
	
	private void CheckLaser(){//Calcula para cada columna el indice de la pieza mas alta
		for (int j=0; j<6; j++){
			app.ind_bases[j] = -1;
			for (int i=11-1; i>=0; i--){
				if (app.mapa[j][i].pieza > 0){
					// Stays -1 for an empty column.
					app.ind_bases[j] = i;
					break;  
				}
			}
		}
	}
	
	private boolean CheckGraves(){//Comprueba si hay piezas en el aire y las anade a la lista piezas_graves
		app.piezas_graves = new LinkedList<Coordenada>();
		for (int j=0; j<6; j++){
			int aire = 0;
			app.pos_bases[j][0] =	app.y_pantalla[0] + app.h_pantalla[0] -	app.pieza_g[0].getHeight(0);
			app.pos_bases[j][1] =	app.y_pantalla[1] + app.h_pantalla[1] - app.pieza_g[0].getHeight(1);
			// Scans 12 rows, including row 11 where rain drops its pieces.
			for (int i=0; i<11+1;i++){
				if (app.mapa[j][i].pieza > 0){
					if (aire > 0){ 
						int fin_H = (int)app.pos_bases[j][0]+1;
						int fin_D = (int)app.pos_bases[j][1]+1;
						app.mapa[j][i].efecto[0] = new Efecto(TipoEfecto.GRAVEDAD,app.mapa[j][i].x_act[0],app.mapa[j][i].y_act[0],
																			0.0f,app.gravedad[0],0.0f,0.0f,1920,fin_H,0);
						app.mapa[j][i].efecto[1] = new Efecto(TipoEfecto.GRAVEDAD,app.mapa[j][i].x_act[1],app.mapa[j][i].y_act[1],
																			0.0f,app.gravedad[1],0.0f,0.0f,1920,fin_D,0);				
						// aire counts the empty cells below this piece, so next_j is how many rows
						// it falls; pos_bases only moves up for occupied cells, so fin_H and fin_D
						// are the landing heights.
						app.mapa[j][i].next_j = aire;  
						app.piezas_graves.add(app.mapa[j][i]);
						app.piezas_graves.get(app.piezas_graves.size() - 1).cayendo = true;
					}  
					app.pos_bases[j][0] -=  app.hsep[0];
					app.pos_bases[j][1] -=  app.hsep[1];
				}
				else aire++; 	
			}
		}
		if (app.piezas_graves.isEmpty()) return false;				
		return true; 
	}
	
	private void GeneraAscensor() {
		int pieza_=0;        
		int pieza1=0;
		int pieza2=0;
		for (int j=0; j<6; j++){
			if (app.donde_ascensor[j] > 0){
				if ((RandGame.nextInt(10)+1) >= app.cero_ascensor){
					if ((RandGame.nextInt(10)+1) < app.gris_ascensor) pieza_ = 7;
					else{
						if (app.normal_ascensor){
							pieza_ = Aleatorio_pieza();
							// Rerolls up to 100 times so the new piece differs from the one above
							// it in the elevator and does not make three equal pieces in a row
							// with the two previous columns.
							for (int i=0; i<100; i++){
								if (pieza_==app.p_ascensor[j][1].pieza || (pieza_==pieza1 && pieza_==pieza2)) pieza_ = Aleatorio_pieza();
								else break;
							}
							pieza2 = pieza1;
							pieza1 = pieza_;
							if (pieza_ < 7) pieza_ += 10 * Math.round(app.min_ascensor + RandGame.nextFloat()*(app.max_ascensor - app.min_ascensor));
						} 
						else pieza_ = 0;
					}
				}
				else pieza_ = 0;
				// A shield is drawn only when the code stays between 1 and 6, that is when no tens
				// were added.
				if (pieza_ < 7 && pieza_ > 0) app.p_ascensor[j][0].escudo = Aleatorio_escudo();
				else app.p_ascensor[j][0].escudo = false;
				app.p_ascensor[j][0].pieza = pieza_;
			}
			else{
				app.p_ascensor[j][0].pieza = 0;
				app.p_ascensor[j][0].escudo = false;
			}
		}
	}
	
	private boolean CheckAscensor(){
		boolean subiendo = app.piezas_ascensor >= app.periodo_ascensor;
		final int left = rect_barra_ascensor.left;
		// Bar fill; e.g. top 100, bottom 300, 3 of 4 pieces gives top 150.
		final int top = (int)(rect_barra_ascensor.top + (rect_barra_ascensor.bottom - rect_barra_ascensor.top)*(1-app.piezas_ascensor/(float)app.periodo_ascensor));
		final int right = rect_barra_ascensor.right;
		final int bottom = rect_barra_ascensor.bottom;
		rect_barra_subiendo = new Rect(left,top,right,bottom);
		if (subiendo){
			// i stops at 10, so i+1 never leaves the 12-row map; each occupied cell in a column
			// with an incoming piece moves to the height of the cell above.
			for (int i=0; i<11; i++)
				for (int j=0; j<6; j++){
					if (app.mapa[j][i].pieza > 0 && app.p_ascensor[j][0].pieza > 0){
						app.mapa[j][i].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.mapa[j][i].x_act[0],app.mapa[j][i].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.mapa[j][i+1].y_act[0],0);
						app.mapa[j][i].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.mapa[j][i].x_act[1],app.mapa[j][i].y_act[1],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,								
												19200,app.mapa[j][i+1].y_act[1],0);
					}
					// Done once per column: the waiting piece moves to slot 1 and slot 1 moves
					// into row 0.
					if (i==0 && app.p_ascensor[j][0].pieza > 0){
						app.p_ascensor[j][0].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][0].x_act[0],app.p_ascensor[j][0].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.p_ascensor[j][1].y_act[0],0);
						app.p_ascensor[j][0].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][0].x_act[1],app.p_ascensor[j][0].y_act[1],
												0.0f,app.gravedad[1]/10.0f,0.0f,-app.vel_lat[1]/15,	
												19200,app.p_ascensor[j][1].y_act[1],0);
						app.p_ascensor[j][1].efecto[0] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][1].x_act[0],app.p_ascensor[j][1].y_act[0],
												0.0f,app.gravedad[0]/10.0f,0.0f,-app.vel_lat[0]/15,
												19200,app.mapa[j][i].y_act[0],0);
						app.p_ascensor[j][1].efecto[1] = new Efecto(TipoEfecto.MOVER,
												app.p_ascensor[j][1].x_act[1],app.p_ascensor[j][1].y_act[1],
												0.0f,app.gravedad[1]/10.0f,0.0f,-app.vel_lat[1]/15,	
												19200,app.mapa[j][i].y_act[1],0);				
					}
				}	
		}
		return subiendo;	
	}
	
	private void CheckLluvia() {
		final int left = rect_barra_lluvia.left;
		final int top = (int) (rect_barra_lluvia.top + (rect_barra_lluvia.bottom - rect_barra_lluvia.top)* (1 - app.piezas_lluvia / (float) app.periodo_lluvia));
		final int right = rect_barra_lluvia.right;
		final int bottom = rect_barra_lluvia.bottom;
		rect_barra_lloviendo = new Rect(left, top, right, bottom);
		if (app.piezas_lluvia >= app.periodo_lluvia) {
			// An active helmet absorbs one rain and is used up; the sound still plays and the
			// counter still resets.
			if (!app.casco_on) {
				int pieza_=0;
				for (int j = 0; j < 6; j++) {
					if (app.donde_lluvia[j] > 0) {
						if ((RandGame.nextInt(10) + 1) >= app.cero_lluvia) {							
							if ((RandGame.nextInt(10) + 1) < app.gris_lluvia)
								pieza_ = 7;
							else {
								if (app.normal_lluvia) {
									pieza_ = Aleatorio_pieza();
									if (pieza_ < 7) pieza_ += 10 * Math.round(app.min_lluvia + RandGame.nextFloat() * (app.max_lluvia - app.min_lluvia));
								} 
								else pieza_ = 0;
							}
						} 
						else pieza_ = 0;
						app.mapa[j][11].pieza = pieza_;
					}
				}	
			} else {
				app.casco_on = false;
				app.boosters_gastados[7] = 0;
			}
			app.sp.play(app.sp_lluvia, app.vol_audio*2, app.vol_audio*2, 0, 0, 1f);
			app.piezas_lluvia = 0;
		}
	}
	
	private void MetePiezasRotasExplosion(){
		for (int l=0; l<i_exp.size(); l++){
			for (int j=-1; j<=1; j++){
				for (int k=-1; k<=1; k++){
					int i = i_exp.get(l)+k;
					int jj = j_exp.get(l)+j;
					// i_exp holds columns (bounded by 6) and j_exp rows (bounded by 12, the rain
					// row included); each blast clears its 3x3 neighbourhood, skipping cells for
					// which contiene is true.
					if (i>-1 && jj>-1 && i<6 && jj<12 && app.mapa[i][jj].pieza > 0 && !contiene(i,jj)){
						int cod = app.mapa[i][jj].pieza;
						int escudo = 0;
						int pieza = 0;
						app.mapa[i][jj].escudo = false;
						app.mapa[i][jj].pieza = 0;
						if (cod > 10){
							// A code above 10 holds the shield level in its tens; e.g. 23 gives
							// escudo 4 (twice the tens, as GetFrame expects) and pieza 3.
							escudo = 2*(cod/10);
							pieza = cod - escudo/2*10;
						}
						else{
							escudo = 0;
							pieza = cod;
						}				
						app.listaPiezasRotas.add(new PiezaRota(app.mapa[i][jj].x_act[orientacion], app.mapa[i][jj].y_act[orientacion],
															   app.pieza_g[pieza-1].GetFrame(escudo,orientacion),
															   cod));
						app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0,(float)(0.9 + RandGame.nextFloat()*0.2));
					}
				}
			}
		}	
	}

	/**
	 * For each magnet, queues a one-step slide of all six cells of the origin column and builds
	 * the copy carried to the destination column. Only animations and the copy are set up here;
	 * mapa contents are not moved.
	 */
	private void ActivaMagnets() {
		for(int i=0; i<imanes.size(); i++){
			int orig = imanes.get(i).origen, dest = imanes.get(i).destino;
			int i_orig=0, i_dst=0;
			
			// Desplaza la columna de origen en sentido positivo; sale la pieza de la fila 5
			if ( imanes.get(i).sentido == 0 ) {
				// Row 5 is the cell pushed out when sliding toward +x; the inverse direction
				// pushes out row 0.
				i_orig = 5;
				// Both coordinate sets [0] and [1] get the same move, each with its own wsep and
				// vel_lat.
				for(int j=0; j<6; j++) {
					app.mapa[j][orig].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[0], app.mapa[j][orig].y_act[0],
							0, 0, app.vel_lat[0]/10, 0,
							(int)(app.mapa[j][orig].x_act[0] + app.wsep[0]),
							0, 0);
					app.mapa[j][orig].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[1], app.mapa[j][orig].y_act[1],
							0, 0, app.vel_lat[1]/10, 0,
							(int)(app.mapa[j][orig].x_act[1] + app.wsep[1]),
							0, 0);
				}
			}
			// Sentido inverso
			else {
				i_orig = 0;
				for(int j=0; j<6; j++) {
					app.mapa[j][orig].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[0], app.mapa[j][orig].y_act[0],
							0, 0, -app.vel_lat[0]/10, 0,
							(int)(app.mapa[j][orig].x_act[0] - app.wsep[0]),
							0, 0);
					app.mapa[j][orig].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
							app.mapa[j][orig].x_act[1], app.mapa[j][orig].y_act[1],
							0, 0, -app.vel_lat[1]/10, 0,
							(int)(app.mapa[j][orig].x_act[1] - app.wsep[1]),
							0, 0);
				}
			}
			
			// La pieza teleportada entra por la fila 0 de la columna de destino, en sentido positivo
			if ( imanes.get(i).sent_dst == 0 ) {
				i_dst = 0;
				// The copy starts one wsep before destination row 0, so its move ends on that
				// cell: x_act 100 and wsep 40 give start 60 and target 100.
				imanes.get(i).teleportada = new Coordenada(app.mapa[i_orig][orig].pieza,
						app.mapa[i_orig][orig].booster,
						(int)(app.mapa[i_dst][dest].x_act[0] - app.wsep[0]),
						app.mapa[i_dst][dest].y_act[0],
						(int)(app.mapa[i_dst][dest].x_act[1] - app.wsep[1]),
						app.mapa[i_dst][dest].y_act[1]);
				// The shield is not a constructor argument, so it is copied separately.
				imanes.get(i).teleportada.escudo = app.mapa[i_orig][orig].escudo;
				
				
				imanes.get(i).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[0], imanes.get(i).teleportada.y_act[0],
						0, 0, app.vel_lat[0]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[0] + app.wsep[0]),
						0, 0);
				imanes.get(i).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[1], imanes.get(i).teleportada.y_act[1],
						0, 0, app.vel_lat[1]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[1] + app.wsep[1]),
						0, 0);
			}
			// Sentido inverso
			else {
				i_dst = 5;
				// Mirrored case: the copy starts one wsep past destination row 5 and slides back
				// onto it.
				imanes.get(i).teleportada = new Coordenada(app.mapa[i_orig][orig].pieza,
						app.mapa[i_orig][orig].booster,
						(int)(app.mapa[i_dst][dest].x_act[0] + app.wsep[0]),
						app.mapa[i_dst][dest].y_act[0],
						(int)(app.mapa[i_dst][dest].x_act[1] + app.wsep[1]),
						app.mapa[i_dst][dest].y_act[1]);
				imanes.get(i).teleportada.escudo = app.mapa[i_orig][orig].escudo;
				
				imanes.get(i).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[0], imanes.get(i).teleportada.y_act[0],
						0, 0, -app.vel_lat[0]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[0] - app.wsep[0]),
						0, 0);
				imanes.get(i).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
						imanes.get(i).teleportada.x_act[1], imanes.get(i).teleportada.y_act[1],
						0, 0, -app.vel_lat[1]/10.0F, 0,
						(int)(imanes.get(i).teleportada.x_act[1] - app.wsep[1]),
						0, 0);
			}
		}
	}

    // --------------------------------------------------------------
    // INICIO REDIBUJO
    // --------------------------------------------------------------

    // Dibuja el canvas
    private void draw() {

        // Drawing is skipped entirely until the surface exists. lockCanvas can still return null,
        // so that case is checked as well.
        if (holder.getSurface().isValid()) {
            Canvas canvas = holder.lockCanvas();

            if (canvas != null) {
                // The frame is built while holding the holder's monitor, so code that synchronizes
                // on the same holder cannot run in the middle of a frame. Posting happens after
                // the block.
                synchronized (holder) {
                    //factor de escala para que las piezas se vean mas grandes un instante
                    sc_x = 1 - 0.14f * state_anim;
                    sc_y = 1 + 0.14f * state_anim;

                    // Applied before save(), so the restore() after the board keeps this scale for
                    // the HUD too.
                    if (app.GEngine.real_scale > 1) {
                        canvas.scale(app.GEngine.real_scale, app.GEngine.real_scale);
                    }

                    // The surface keeps old pixels, so it is cleared to full transparency before
                    // drawing.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.save();

                    // Board content is confined to pantalla until the restore() that closes this
                    // save().
                    canvas.clipRect(pantalla);

                    // ---------------- Elevador (abajo y detras de la matriz) -------------
                    if (app.ascensor) {
                        // Row 0 of the elevator is drawn only while it is rising. Otherwise only
                        // row 1 is drawn.
                        for (int k = (app.subiendo ? 0 : 1); k < 2; k++) {
                            for (int i = 0; i < 6; i++) {
                                if (app.p_ascensor[i][k].pieza > 0) {
                                    int frame = 0;
                                    //recojer el frame de las bicoloras
                                    int cual_t = app.p_ascensor[i][k].pieza;
                                    // Two-colour codes above 10 hold the colour group in the tens
                                    // digit. Example: 23 gives group 2, frame 4 and image index 23
                                    // - 21 = 2. Codes 1..10 use index code-1 and frame 0.
                                    if (cual_t > 10) {
                                        cual_t = app.p_ascensor[i][k].pieza / 10;
                                        frame = 2 * cual_t;
                                        cual_t = app.p_ascensor[i][k].pieza - (10 * cual_t + 1);
                                    } else {
                                        cual_t = cual_t - 1;
                                    }

                                    Bitmap imagen_act = app.pieza_g[cual_t].GetFrame(frame, orientacion);
                                    canvas.drawBitmap(imagen_act, app.p_ascensor[i][k].x_act[orientacion], app.p_ascensor[i][k].y_act[orientacion], paint_game);

                                    //Si tiene escudo se lo ponemos
                                    if (app.p_ascensor[i][k].escudo) {
                                        Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                                        // Shield offsets are looked up by the decoded image index,
                                        // not by the raw code.
                                        canvas.drawBitmap(imagen, app.p_ascensor[i][k].x_act[orientacion] + app.x_escudo[cual_t], app.p_ascensor[i][k].y_act[orientacion] + app.y_escudo[cual_t], paint_game);
                                    }
                                }//FIN if(pieza>0)
                            }
                        }
                    }

                    //------------------ Mapa (segun el estado en que se encuentre) -------
                    if (app.combinando) {
                        PintaMapaCombinando(canvas);
                    } else if (app.oxidando) {
                        PintaMapaOxidando(canvas);
                    } else if (app.pintando) {
                        PintaMapaPintando(canvas);
                    } else if (app.magnetizando) {
                        PintaMapaMagnetizando(canvas);
                    } else if (app.pal_elegido) {
                        PintaMapaPalElegido(canvas);
                    } else if (app.pal_moviendo) {
                        PintaMapaPalMoviendo(canvas);
                    } else if (app.radial_on) {
                        PintaMapaRadial(canvas);
                    } else {

                        //		Normal				-------------------------------
                        for (int i = 0; i < 6; i++) {
                            for (int j = 0; j < 12; j++) {
                                // The code is decoded before the pieza > 0 check. For an empty
                                // cell the result is -1, but it is never used.
                                int cual_t = app.mapa[i][j].pieza;
                                int frame = 0;
                                if (cual_t > 10) {
                                    cual_t = app.mapa[i][j].pieza / 10;
                                    frame = 2 * cual_t;
                                    cual_t = app.mapa[i][j].pieza - (10 * cual_t + 1);
                                } else {
                                    cual_t = cual_t - 1;
                                }
                                if (app.mapa[i][j].pieza > 0) {
                                    Bitmap imagen_act = app.pieza_g[cual_t].GetFrame(frame, orientacion);
                                    canvas.drawBitmap(imagen_act, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                                    // Booster overlay and colour lines are drawn only for cells
                                    // that carry a booster or modifier.
                                    if (app.mapa[i][j].booster != 0) {

                                        canvas.save();
                                        // The booster is squashed about its own centre, which is
                                        // the piece's x plus half the booster width and the
                                        // booster's y offset plus half its height.
                                        canvas.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                                        // The overlay is drawn at 170 of 255 and the paint returns
                                        // to opaque right after.
                                        paint_game.setAlpha(170);
                                        if (app.mapa[i][j].booster > 0) {
                                            Bitmap localbooster = app.boosterfig.GetFrame((app.mapa[i][j].booster - 1), orientacion);
                                            canvas.drawBitmap(localbooster, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                                        } else {
                                            // Negative values select special figures: -1 uses
                                            // frame 0, -3 uses frame 2.
                                            Bitmap localbooster = app.especialfig.GetFrame(-(app.mapa[i][j].booster + 1), orientacion);
                                            canvas.drawBitmap(localbooster, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                                        }
                                        paint_game.setAlpha(255);
                                        canvas.restore();
                                        // Piece types 1, 3 and 5 add vertical lines of height hsep
                                        // ending at the piece's bottom edge. The local x1 is
                                        // separate from the field this.x1.
                                        if (app.mapa[i][j].pieza == 1) {
                                            paint_game.setColor(app.linea_azul_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + this.x1;
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                            x1 = app.mapa[i][j].x_act[orientacion] + this.x2;
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                        if (app.mapa[i][j].pieza == 3) {
                                            paint_game.setColor(app.linea_verde_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1);
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                        if (app.mapa[i][j].pieza == 5) {
                                            paint_game.setColor(app.linea_naranja_color);
                                            int x1 = app.mapa[i][j].x_act[orientacion] + this.x3;
                                            int y1 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                            x1 = app.mapa[i][j].x_act[orientacion] + this.x4;
                                            canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                        }
                                    }
                                    //Si tiene escudo se lo ponemos
                                    if (app.mapa[i][j].escudo) {
                                        Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                                        canvas.drawBitmap(imagen, app.mapa[i][j].x_act[orientacion] + app.x_escudo[app.mapa[i][j].pieza - 1], app.mapa[i][j].y_act[orientacion] + app.y_escudo[app.mapa[i][j].pieza - 1], paint_game);
                                    }
                                }//FIN if(pieza>0)
                            }
                        }//FIN Recorrer la matriz
                    }

                    // ---------------- Lineas de laser a las piezas -------------

                    if (app.laser_on) {
                        if (app.combinando) {
                            // Laser brightness follows map darkening and is capped at
                            // niv_lum_laser. Example: 200 with desv_level 0.6 gives 120.
                            int nivel_laser = (int) (niv_lum_laser * app.desv_level);    //El nivel de luz depende del grado de oscurecimiento del mapa
                            if (nivel_laser > niv_lum_laser) {
                                nivel_laser = niv_lum_laser;
                            }
                            //Para cada columna miramos si contiene valor sino tiramos un laser a 0
                            int j_a;
                            for (int i = 0; i < 6; i++) {
                                j_a = app.ind_bases[i];
                                // The dimmed alpha is used only when the column's base cell is
                                // occupied. Otherwise the reset below leaves full brightness.
                                if (contiene(i, j_a)) {
                                    paint_laser.setAlpha(nivel_laser);
                                }
                                // Walks down past occupied cells, so the spot lands on the first
                                // free cell. j_a below 0 means none was found.
                                while (contiene(i, j_a)) {
                                    j_a--;
                                }
                                // With no free cell, the spot goes to the elevator's row 1 if
                                // present, otherwise to the column's floor position x_pantalla + i
                                // * base width, p_b.
                                if (j_a >= 0) {
                                    canvas.drawBitmap(spot_laser, app.mapa[i][j_a].x_act[orientacion], app.mapa[i][j_a].y_act[orientacion], paint_laser);
                                } else {    //A fondo
                                    if (app.ascensor) {
                                        canvas.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
                                    } else {
                                        canvas.drawBitmap(spot_laser, app.x_pantalla[orientacion] + i * app.base_fig.get(0).getWidth(), app.p_b[orientacion], paint_laser);
                                    }
                                }
                                // Reset after every column so the next column starts at full
                                // brightness.
                                paint_laser.setAlpha(niv_lum_laser);
                            }
                        } else {
                            boolean dibuja;
                            for (int i = 0; i < 6; i++) {
                                dibuja = true;
                                // A moving stick occupying the column's base cell covers the beam,
                                // so that column gets no spot.
                                if (app.pal_moviendo) {        //El palo que se mueve oculta parcialmente el laser
                                    if (app.i_pal0 == i && app.j_pal0 == app.ind_bases[i]) {
                                        dibuja = false;
                                    } else if (app.i_pal1 == i && app.j_pal1 == app.ind_bases[i]) {
                                        dibuja = false;
                                    }
                                }
                                if (app.magnetizando) {    //El iman tambien oculta el rayo
                                    for (int k = 0; k < imanes.size(); k++) {
                                        // A magnet whose origen is the base row, or the row above
                                        // it, also hides that column's spot.
                                        if (app.ind_bases[i] == (imanes.get(k).origen - 1) || app.ind_bases[i] == imanes.get(k).origen) {
                                            dibuja = false;
                                        }
                                    }
                                }
                                if (dibuja) {    //Dibujamos
                                    if (app.ind_bases[i] >= 0) {
                                        canvas.drawBitmap(spot_laser, app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion], paint_laser);
                                    } else {
                                        if (app.ascensor) {
                                            canvas.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
                                        } else {
                                            canvas.drawBitmap(spot_laser, app.x_pantalla[orientacion] + i * app.base_fig.get(0).getWidth(), app.p_b[orientacion], paint_laser);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Records whether the flip transform was pushed, so exactly one restore() is
                    // issued after the stick group.
                    boolean flipflop2;

                    if (flipflop) {
                        // Giro del palo pasado por angulos
                        float speed_flip = state_flip;
                        // state_flip -1 gives 0 degrees and 0 gives 360, so one full turn. The
                        // scale is |state_flip|, so at 0 the stick shrinks to nothing. Example:
                        // -0.5 gives 180 degrees at half size.
                        float angulo = 360f * (speed_flip + 1);
                        speed_flip = state_flip;        //escala se usa tambien para "encoger" el palo pasado
                        speed_flip = Math.abs(speed_flip);

                        canvas.save();
                        // Rotation and scale pivot on x_palo_ff and y_palo_ff. They cover the
                        // stick, the current piece, its booster and its shield, but not the drill
                        // or explosions, which come after the restore.
                        canvas.rotate(angulo, x_palo_ff, y_palo_ff);
                        canvas.scale(speed_flip, speed_flip, x_palo_ff, y_palo_ff);
                        flipflop2 = true;
                    } else {
                        flipflop2 = false;
                    }

                    {
                        paint_game.setAlpha(255);    // Valor de transparencia bruto

                        // ------------- palo -------------------------------------------------

                        if (app.palo_actual > 0) {
                            float pos_x = app.pieza_actual.x_act[orientacion] + add_x_palo;
                            float pos_y = app.pieza_actual.y_act[orientacion] + add_y_palo;
                            // When croped > 0, crop_fig is stamped over the bottom croped pixels
                            // of the stick. delta_x equals -add_x_palo, which aligns the stamp
                            // with the piece and not with the stick.
                            if (croped > 0) {
                                // Canvas(Bitmap) needs a mutable bitmap, so a mutable ARGB_8888
                                // copy is drawn on and the stored frame stays unchanged. A new
                                // copy is made every frame this branch runs.
                                Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                imagen.setHasAlpha(true);
                                Canvas lay = new Canvas(imagen);
                                Bitmap parte = app.crop_fig;
                                float delta_x = (app.pieza_actual.x_act[orientacion] - pos_x);
                                lay.drawBitmap(parte, delta_x, imagen.getHeight() - croped, palo_paint);

                                if (app.seleccionando_pantalla > 0)    //Si hay que seleccionar palo, se marca con color gris
                                {
                                    paint_game.setColor(Color.GRAY);
                                    // MULTIPLY with gray darkens the image. The result alpha is
                                    // the product of both alphas, so transparent pixels stay
                                    // transparent and only the shape is tinted.
                                    paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                    lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                                    // The xfermode must be cleared, or every later draw with
                                    // paint_game would multiply.
                                    paint_game.setXfermode(null);
                                    paint_game.setAlpha(255);
                                }

                                canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                            } else {    //Si no esta cortado y hay que seleccionar palo, se hace lo mismo
                                if (app.seleccionando_pantalla > 0) {
                                    Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                    imagen.setHasAlpha(true);
                                    Canvas lay = new Canvas(imagen);

                                    paint_game.setColor(Color.GRAY);
                                    paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                    lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                                    paint_game.setXfermode(null);
                                    paint_game.setAlpha(255);
                                    canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                                } else {
                                    Bitmap imagen = app.palo[app.palo_actual - 1].GetBitmap(orientacion);
                                    canvas.drawBitmap(imagen, pos_x, pos_y, paint_game);
                                }
                            }
                        }

                        // ----------- pieza actual ---------
                        if (app.seleccionando_pantalla == 0) {
                            // Indexed with pieza - 1 directly, without the two-colour decoding
                            // used for map cells.
                            Bitmap imagen = app.pieza_g[app.pieza_actual.pieza - 1].GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                        } else {
                            Bitmap imagen = app.pieza_g[app.pieza_actual.pieza - 1].GetFrame(0, orientacion);
                            imagen = imagen.copy(Bitmap.Config.ARGB_8888, true);    //Hay que hacerlo como mutable para trabajar encima
                            imagen.setHasAlpha(true);
                            Canvas lay = new Canvas(imagen);

                            paint_game.setColor(Color.GRAY);
                            paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            lay.drawRect(0, 0, imagen.getWidth(), imagen.getHeight(), paint_game);
                            paint_game.setXfermode(null);
                            paint_game.setAlpha(255);

                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                        }

                        // Everything from here on uses the global object transparency instead of
                        // full opacity.
                        paint_game.setAlpha(app.transparencia_objetos);

                        //---------- pieza actual booster ----------
                        if (app.pieza_actual.booster != 0) {

                            canvas.save();
                            canvas.scale(sc_x, sc_y, app.pieza_actual.x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                            // The booster is drawn at two thirds of the object alpha. 255 gives
                            // 170, the same as on the map.
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (app.pieza_actual.booster > 0) {
                                Bitmap localbooster = app.boosterfig.GetFrame((app.pieza_actual.booster - 1), orientacion);
                                canvas.drawBitmap(localbooster, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion], paint_game);
                            } else {
                                Bitmap localbooster = app.especialfig.GetFrame(-(app.pieza_actual.booster + 1), orientacion);
                                canvas.drawBitmap(localbooster, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion] + app.y_booster[orientacion], paint_game);
                            }
                            paint_game.setAlpha(app.transparencia_objetos);
                            canvas.restore();

                            if (app.pieza_actual.pieza == 1)    //Azul
                            {
                                paint_game.setColor(app.linea_azul_color);
                                int x1 = app.pieza_actual.x_act[orientacion] + this.x1;
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                x1 = app.pieza_actual.x_act[orientacion] + this.x2;
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                            if (app.pieza_actual.pieza == 3)    //Verde
                            {
                                paint_game.setColor(app.linea_verde_color);
                                // setColor also replaces the alpha, so the object transparency is
                                // set again before drawing.
                                paint_game.setAlpha(app.transparencia_objetos);
                                int x1 = app.pieza_actual.x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1);
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                            if (app.pieza_actual.pieza == 5)    //Naranja
                            {
                                paint_game.setColor(app.linea_naranja_color);
                                paint_game.setAlpha(app.transparencia_objetos);
                                int x1 = app.pieza_actual.x_act[orientacion] + this.x3;
                                int y1 = app.pieza_actual.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                                x1 = app.pieza_actual.x_act[orientacion] + this.x4;
                                canvas.drawLine(x1, y1 - app.hsep[orientacion], x1, y1, paint_game);
                            }
                        }

                        //Escudo			instantaneo
                        if (app.pieza_actual.escudo) {
                            Bitmap imagen = app.escudo.GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, app.pieza_actual.x_act[orientacion] + app.x_escudo[app.pieza_actual.pieza - 1], app.pieza_actual.y_act[orientacion] + app.y_escudo[app.pieza_actual.pieza - 1], paint_game);
                        }


                        // Pops the flip transform only when it was pushed above. This keeps save()
                        // and restore() calls paired.
                        if (flipflop2)    //Si flipflop2 restauramos el giro y escalado del palo
                        {
                            canvas.restore();
                        }

                        // -------------- Taladro -------------------
                        if (app.taladro_on) {

                            paint_game.setAlpha(255);
                            // 0 at state_taladro 0.5 and 0.5 at 0 or 1. The lower bitmap's width
                            // shrinks by that fraction. Example: width 100 with state 0 is drawn
                            // from x+25 to x+75.
                            float sc_taladro = Math.abs(state_taladro - 0.5f);
                            Rect rect_1 = new Rect(0, 0, taladro[1].getWidth(), taladro[1].getHeight());
                            Rect rect_2 = new Rect(app.x_taladro[orientacion] + (int) (taladro[1].getWidth() * 0.5 * sc_taladro), app.y_taladro[orientacion], app.x_taladro[orientacion] + (int) (taladro[1].getWidth() * (1 - 0.5 * sc_taladro)), app.y_taladro[orientacion] + taladro[1].getHeight());
                            canvas.drawBitmap(taladro[1], rect_1, rect_2, paint_game);

                            // The upper drill texture scrolls by splitting the source at (1 -
                            // state_taladro) of its height and swapping the pieces. Example:
                            // height 80 with state 0.25 puts rows 0..60 at y-60..y and rows 60..80
                            // at y-80..y-60.
                            rect_1 = new Rect(0, 0, taladro[0].getWidth(), (int) ((1 - state_taladro) * taladro[0].getHeight()));
                            rect_2 = new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion] - rect_1.height(), app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion]);
                            Rect rect_3 = new Rect(0, (int) ((1 - state_taladro) * taladro[0].getHeight()), taladro[0].getWidth(), taladro[0].getHeight());
                            Rect rect_4 = new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion] - taladro[0].getHeight(), app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion] - rect_1.height());


                            // The same two strips repeat one texture height higher, making the
                            // column two tiles tall.
                            Rect rect_5 = new Rect(rect_2.left, rect_2.top - taladro[0].getHeight(), rect_2.right, rect_2.bottom - taladro[0].getHeight());
                            Rect rect_6 = new Rect(rect_4.left, rect_4.top - taladro[0].getHeight(), rect_4.right, rect_4.bottom - taladro[0].getHeight());

                            canvas.drawBitmap(taladro[0], rect_1, rect_2, paint_game);
                            canvas.drawBitmap(taladro[0], rect_3, rect_4, paint_game);

                            canvas.drawBitmap(taladro[0], rect_1, rect_5, paint_game);
                            canvas.drawBitmap(taladro[0], rect_3, rect_6, paint_game);

                        }

                        // ------------- Explosion de la llamada al booster ------------
                        if (explotando == -1) {
                            Bitmap imagen;
                            float pos_x, pos_y;
                            for (int i_anim = 0; i_anim < i_exp.size(); i_anim++) {
                                pos_x = app.mapa[i_exp.get(i_anim)][j_exp.get(i_anim)].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1);
                                pos_y = app.mapa[i_exp.get(i_anim)][j_exp.get(i_anim)].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1);

                                canvas.save();
                                // The explosion is enlarged 7 times in width and 9 in height about
                                // the booster's centre.
                                canvas.scale(7, 9, pos_x, pos_y);
                                imagen = Explosion.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, pos_x - (Explosion.getWidth(orientacion) / 2), pos_y - (Explosion.getHeight(orientacion) / 2), paint_game);
                                canvas.restore();
                            }
                        }
                    }    // Fin rotar

                    // Matches the save() after the clear. It removes the pantalla clip; the
                    // real_scale scale remains.
                    canvas.restore();

                    // ------------- imanes -------------
                    if (!imanes.isEmpty()) {    //Se hacen 2 bucles asi para asegurar que va por orden
                        for (int j = 0; j < 12; j++) {
                            for (int i = 0; i < imanes.size(); i++) {
                                if (imanes.get(i).origen == j) {
                                    // The origin image uses side 1 - sentido and the destination
                                    // image uses sent_dst, so the two ends face each other.
                                    canvas.drawBitmap(app.mag_mov[imanes.get(i).sentido].GetFrame(imanes.get(i).Getframe(), orientacion), x_magnet[1 - imanes.get(i).sentido], y_magnet[imanes.get(i).origen], paint_game);
                                }

                                if ((imanes.get(i).destino) == j) {
                                    canvas.drawBitmap(app.mag_mov[imanes.get(i).sent_dst].GetFrame(imanes.get(i).Getframe(), orientacion), x_magnet[imanes.get(i).sent_dst], y_magnet[imanes.get(i).destino], paint_game);
                                }
                            }
                        }
                    }
                    //--------------- Mientras cae la pieza, brillo girando sobre la pieza con escudo
                    if (app.pieza_actual.cayendo && app.mapa[i_brillo][j_brillo].escudo && app.mapa[i_brillo][j_brillo].pieza > 0)    //Solo si con escudo
                    {
                        canvas.save();
                        // The glow frame ends up centred on the shield's top-right corner (shield
                        // x + width, shield y), and both scale and rotation pivot on that centre.
                        float x_act = app.mapa[i_brillo][j_brillo].x_act[orientacion] + app.x_escudo[app.mapa[i_brillo][j_brillo].pieza - 1] + (app.escudo.getWidth(orientacion) >> 1);
                        float y_act = app.mapa[i_brillo][j_brillo].y_act[orientacion] + app.y_escudo[app.mapa[i_brillo][j_brillo].pieza - 1] - (app.escudo.getHeight(orientacion) >> 1);
                        float speed_a = state_anim;
                        // Scale is 1 - |state_anim|: 1 at 0 and 0 at -1 and 1. Example: state_anim
                        // 0.5 gives scale 0.5 and rotation 270 degrees.
                        speed_a = -(Math.abs(speed_a) - 1);    //Con esto hacemos que juegue 2 veces con 0
                        float speed_b = 180f * (state_anim + 1);
                        canvas.scale(speed_a, speed_a, x_act + (app.escudo.getWidth(orientacion) >> 1), y_act + (app.escudo.getHeight(orientacion) >> 1));
                        canvas.rotate(speed_b, x_act + (app.escudo.getWidth(orientacion) >> 1), y_act + (app.escudo.getHeight(orientacion) >> 1));
                        Bitmap imagen = app.escudo.GetFrame(1, orientacion);
                        canvas.drawBitmap(imagen, x_act, y_act, paint_game);
                        canvas.restore();
                    }

                    //Ponemos la siguiente pieza

                    paint_game.setAlpha(app.transparencia_objetos);// Valor de transparencia bruto si se desea
                    if (app.ver_next)    //Si se quiere mostrar, se muestra la correcta (sea palo, imagen o booster)
                    {
                        int palo_mano, pieza_mano, booster_mano;
                        // After the piece has landed, the next slot shows the current piece's
                        // values instead of the queued next ones.
                        if (app.cayo) {    //next pieza
                            palo_mano = app.palo_actual;
                            pieza_mano = app.pieza_actual.pieza;
                            booster_mano = app.pieza_actual.booster;
                        } else {
                            palo_mano = app.palo_next;
                            pieza_mano = app.pieza_next;
                            booster_mano = app.booster_next;
                        }
                        // ------------ palo next -----------------
                        if (palo_mano > 0) {
                            Bitmap imagen = app.palo[palo_mano - 1].GetFrame(0, orientacion);
                            canvas.drawBitmap(imagen, x_palo_next, y_palo_next, paint_game);
                        }

                        // -------------------- pieza next -----------
                        Bitmap imagen = app.pieza_g[pieza_mano - 1].GetFrame(0, orientacion);

                        canvas.drawBitmap(imagen, x_next, y_next, paint_game);

                        //Y si tiene booster o modificador se pinta encima
                        if (booster_mano != 0) {
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (booster_mano > 0) {
                                Bitmap localbooster = app.boosterfig.GetFrame((booster_mano - 1), orientacion);
                                canvas.drawBitmap(localbooster, x_next, y_next + app.y_booster[orientacion], paint_game);
                            } else {
                                Bitmap localbooster = app.especialfig.GetFrame(-(booster_mano + 1), orientacion);
                                canvas.drawBitmap(localbooster, x_next, y_next + app.y_booster[orientacion], paint_game);
                            }
                            paint_game.setAlpha(app.transparencia_objetos);

                            if (pieza_mano == 1)    //Pieza Next tipo 1, lineas azules
                            {
                                paint_game.setColor(app.linea_azul_color);
                                float x_aux = x_next + (x1);
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                                x_aux = x_next + (x2);
                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }

                            if (pieza_mano == 3)    //Pieza tipo 3. Linea vertical verde.
                            {
                                paint_game.setColor(app.linea_verde_color);
                                float x_aux = x_next + app.pieza_g[0].getWidth(orientacion) / 2;
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }

                            if (pieza_mano == 5)    //Pieza tipo 5, lineas naranjas.
                            {
                                paint_game.setColor(app.linea_naranja_color);
                                float y_aux = y_next + app.pieza_g[0].getHeight(orientacion);
                                float x_aux = x_next + (x3);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                                x_aux = x_next + (x4);

                                canvas.drawLine(x_aux, y_aux - app.hsep[orientacion], x_aux, y_aux, paint_game);
                            }
                        }
                    }


                    //---------------- Para dibujar lo roto ---------------------


                    if (!app.listaPiezasRotas.isEmpty()) {
                        for (int piez = 0; piez < app.listaPiezasRotas.size(); piez++) {
                            paint_game.setAlpha(app.listaPiezasRotas.get(piez).transparencia);

                            // Every broken piece has exactly 6 fragments, each rotated about its
                            // own centre, with the piece's own alpha.
                            for (int part = 0; part < 6; part++) {
                                canvas.save();
                                canvas.rotate(app.listaPiezasRotas.get(piez).angulo[part], app.listaPiezasRotas.get(piez).xc[part], app.listaPiezasRotas.get(piez).yc[part]);
                                canvas.drawBitmap(app.listaPiezasRotas.get(piez).GetBM(part), app.listaPiezasRotas.get(piez).x[part], app.listaPiezasRotas.get(piez).y[part], paint_game);
                                canvas.restore();
                            }
                        }
                    }
                    // -------------------- Tiempo ---------------------------------

                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setTextSize(txt_clock);

                    //Numeros en rojo y parpadeando cuando quedan menos de 10 seg
                    if (app.cuenta_atras)
                    {
                        boolean parpadea = true;
                        // Under 10 remaining, the clock turns red and blinks. Otherwise parpadea
                        // stays true and the text is always drawn.
                        if (app.contador_cronometro < 10) {
                            paint_game.setColor(Color.RED);
                            // Fractional part of cronometro. Above 0.8 the clock and its boxes are
                            // hidden. Otherwise the box alpha is 250 * |frac - 0.4|: 100 at 0, 0
                            // at 0.4 and 100 again at 0.8.
                            float sc_cron = app.cronometro - (int) (app.cronometro);//Solo decimales
                            if (sc_cron > 0.8) {
                                parpadea = false;
                            } else {
                                parpadea = true;
                            }
                            if (parpadea) {
                                paint_game.setAlpha((int) (250 * Math.abs(sc_cron - 0.4)));
                                for (int i = 0; i < rect_cron.length; i++) {
                                    canvas.drawRect(rect_cron[i], paint_game);
                                }
                            }
                        } else {
                            paint_game.setColor(app.txt_color);
                        }

                        // Resets the alpha changed by the blink, because setColor(RED) and the
                        // blink leave it altered.
                        paint_game.setAlpha(app.transparencia_objetos);
                        // The first field is the value divided by 60 and truncated, and the second
                        // is the remainder. Example: 125.7 prints "02:05".
                        int minutos = (int) (app.cronometro / 60);
                        int segundos = (int) (app.cronometro - minutos * 60);
                        String cad = String.format("%02d:%02d", minutos, segundos);
                        if (parpadea)                                canvas.drawText(cad, x_clock, y_clock, paint_game);
                    }
                     else
                    {
                        paint_game.setColor(app.txt_color);
                        paint_game.setAlpha(app.transparencia_objetos);
                        int minutos = (int) (app.segundos / 60);
                        int segundos = (int) (app.segundos - minutos * 60);
                        String cad = String.format("%02d:%02d", minutos, segundos);
                        canvas.drawText(cad, x_clock, y_clock, paint_game);
                    }


                    // Score
                    paint_game.setTextSize(txt_score);
                    paint_game.setColor(app.txt_color);
                    paint_game.setAlpha(app.transparencia_objetos);
                    canvas.drawText(puntos_title + " " + String.valueOf(app.score), x_score, y_score, paint_game);

                    // ---------------- Objetivos ------------------
                    {
                        paint_game.setTextSize(txt_objetivos);
                        // Texto de objetivos a cumplir
                        for (int i = 0; i < app.objetivo_num.length; i++) {
                            // Objective item 8 has no counter text.
                            if (app.objetivo_item[i] != 8)
                            {
                                paint_game.setColor(app.color_num[i]);
                                paint_game.setAlpha(app.transparencia_objetos);
                                float pos_x = (x_objetivos + (float) i * sep_objetivos);
                                float pos_y = y_objetivos + txsz;
                                canvas.drawText(String.valueOf(app.cumplido_num[i]) + "/" + String.valueOf(app.objetivo_num[i]), pos_x + sep_txt_obj, pos_y, paint_game);
                            }
                        }
                    }
                    //---------------------------- Fin Objetivos ---------------------

                    // Ponemos la barra de energia
                    int color_txt = Color.WHITE;
                    // The volatile value is read once, so the red segment and the cost readout in
                    // this frame agree.
                    int boton_pulsado = booster_but_push;
                    {
                        if (no_energia)
                        {
                            // Fades from white to red as state_noen goes from 0 to 1. At 1 the
                            // colour is (255, 0, 0).
                            color_txt = Color.argb(255, 255, (int) (255 * (1 - state_noen)), (int) (255 * (1 - state_noen)));

                        }
                        paint_game.setShader(shader_ene);
                        paint_game.setAlpha(app.transparencia_objetos);
                        // barra_ene_rect holds x, y, width and height. The fill covers only
                        // anchura_energia; the outline covers the full width.
                        canvas.drawRect(barra_ene_rect[0], barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        paint_game.setShader(null);

                        // Pinta en rojo la parte a consumir
                        paint_game.setAlpha(app.transparencia_objetos);
                        if (boton_pulsado > -1 && boton_pulsado < botones_booster.size()) {
                            int ind_booster = botones_booster.get(boton_pulsado);
                            // The part that would be spent, from anchura_consumo to
                            // anchura_energia, turns red only when the booster is affordable.
                            if (mana_partida >= app.energia_booster[ind_booster]) {
                                paint_game.setColor(Color.RED);
                                canvas.drawRect(barra_ene_rect[0] + anchura_consumo, barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                            }
                        }

                        // Contorno
                        paint_game.setColor(color_txt);
                        paint_game.setAlpha(app.transparencia_objetos);
                        paint_game.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(barra_ene_rect[0], barra_ene_rect[1], barra_ene_rect[0] + barra_ene_rect[2], barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        // Restores FILL so later rectangles and text are filled.
                        paint_game.setStyle(Paint.Style.FILL);
                        canvas.drawText(String.valueOf(mana_partida), x_label_ene, y_label_ene, paint_game);

                    }

//---------------------------------------- Lluvia arriba izquierda ------------------------
                    if (app.lluvia) {
                        paint_game.setShader(shader_lluvia);
                        canvas.drawRect(rect_barra_lloviendo, paint_game);
                        paint_game.setShader(null);

                        boosters_paint.setStyle(Paint.Style.FILL);
                        boosters_paint.setColor(Color.argb(255, 0, 0, 0));

                        // Pieces left before rain. At 1 or fewer, the cloud fades with state_anim:
                        // alpha 160 at 0 and 0 at -1 or 1.
                        int cuantas = app.periodo_lluvia - app.piezas_lluvia;
                        canvas.drawText(String.valueOf(cuantas), x_lluvia, y_lluvia, boosters_paint);
                        if (cuantas <= 1)    //Si vamos a llover
                        {
                            int mod_delta = 160;
                            float sc_nube = state_anim;
                            paint_game.setAlpha(mod_delta - (int) (Math.abs(sc_nube) * mod_delta));
                            canvas.drawBitmap(app.obj_fig.get(12), null, new RectF(pantalla.left, y_mini_star, pantalla.right, pantalla.top), paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);    //Valor transparencia global para todo
                        }

                        if (app.casco_on) {
                            // Frame 7 of the booster figures marks the helmet on the rain bar.
                            canvas.drawBitmap(app.boosterfig.GetFrame(7, orientacion), x_lluvia - app.boosterfig.getWidth(orientacion) / 2, rect_barra_lluvia.top, paint_game);
                        }
                    }

                    // ---------- Elevador (arriba izquierda) ------------------------------
                    if (app.ascensor) {
                        paint_game.setShader(shader_ascensor);
                        canvas.drawRect(rect_barra_subiendo, paint_game);
                        paint_game.setShader(null);

                        int cuantas = app.periodo_ascensor - app.piezas_ascensor;

                        // The count appears only under 6. It alternates red and black with the
                        // sign of state_anim.
                        if (cuantas < 6)    //Solo se muestra la cuenta si quedan menos de 6
                        {
                            boosters_paint.setStyle(Paint.Style.FILL);
                            if (state_anim < 0) {
                                boosters_paint.setColor(Color.RED);
                            } else {
                                boosters_paint.setColor(Color.BLACK);
                            }
                            canvas.drawText(String.valueOf(cuantas), x_ascensor, y_ascensor, boosters_paint);
                            if (cuantas <= 1)    //Si vamos a subir
                            {
                                canvas.save();
                                canvas.clipRect(RectVentiladores);
                                // The row rises from the bottom of RectVentiladores by state_asc *
                                // off_y_asc. The clip hides it below that area.
                                float cabeza = RectVentiladores.bottom - state_asc * off_y_asc;
                                for (int a = 0; a < 6; a++) {
                                    Bitmap imagen = app.obj_fig.get(13);
                                    // One image per column, spaced by wsep.
                                    canvas.drawBitmap(imagen, a * app.wsep[orientacion] + off_x_asc, cabeza, paint_game);
                                }
                                canvas.restore();
                            }
                        }

                    }

                    // ---------------- Para dibujar la barra de los boosters
                    // Redimensionamos las coordenadas de los rect para ajustar la animacion de los botones
                    if (elimina_booster < 0) {
                        //Hacemos el rectangulo en este momento
                        for (int i = 0; i < botones_booster.size(); i++) {
                            booster_Rect[i] = app.booster_Rect[i][orientacion];
                        }
                    } else {
                        for (int i = 0; i < botones_booster.size(); i++) {
                            booster_Rect[i] = new RectF(app.mov_boton[i].x, app.mov_boton[i].y, app.mov_boton[i].x + app.booster_Rect[i][orientacion].right - app.booster_Rect[i][orientacion].left, app.mov_boton[i].y + app.booster_Rect[i][orientacion].bottom - app.booster_Rect[i][orientacion].top);
                        }
                    }

                    for (int i = 0; i < botones_booster.size(); i++) {
                        int cual = botones_booster.get(i);

                        // A button shows only while its count is above 0. It is drawn in colour
                        // while uses remain and in gray at two thirds alpha once used up.
                        if (booster[cual] > 0) {
                            if (app.boosters_gastados[cual] < app.veces_booster[cual]) {
                                Bitmap imagen = app.boosterbut.get(cual);
                                canvas.drawBitmap(imagen, booster_Rect[i].left, booster_Rect[i].top, paint_game);
                                //Si ha sido presionado se pone encima un color para cambiar la imagen
                                if (booster_but_push == i) {
                                    boosters_paint.setColor(ContextCompat.getColor(this, R.color.colorNivelSeleccionando));
                                    boosters_paint.setStyle(Paint.Style.FILL);
                                    canvas.drawRect(booster_Rect[i], boosters_paint);
                                }

                            } else {
                                paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                                Bitmap imagen2 = app.GEngine.toGrayscale(app.boosterbut.get(cual));
                                canvas.drawBitmap(imagen2, booster_Rect[i].left, booster_Rect[i].top, paint_game);
                                paint_game.setAlpha(app.transparencia_objetos);
                            }

                            //Numero de boosters disponibles (si es mas de 1)
                            if(booster[cual]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[i].right , booster_Rect[i].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[cual]), booster_Rect[i].right - r_circle/3, booster_Rect[i].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[i].right , booster_Rect[i].bottom , r_circle,boosters_paint);
                            }
                        }
                    }

                    // --------------- Pintamos los ventiladores y el boton del ventilador -------------------
                    if (app.ventilador_on) {
                        // One full turn per unit of state_vent.
                        float scalerotar = 360 * state_vent;

                        // Pintamos sobre un bitmap el ventilador y rotamos la imagen segun indique scalerotar
                        Canvas lay = new Canvas(ventilador_rotando);
                        lay.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        lay.rotate(scalerotar, ventilador_rotando.getWidth() >> 1, ventilador_rotando.getHeight() >> 1);

                        lay.drawBitmap(ventilador[1], x_cent_R_vent, y_cent_R_vent, paint_vent);

                        //***** DIBUJAMOS EN EL CANVAS SOBRE LOS CORRESPONDIENTES CENTROS
                        if (anim_vent)    //Si se esta arrancando la animacion
                        {
                            canvas.save();
                            canvas.clipRect(RectVentiladores);
                        }
                        for (int i = 0; i < 6; i++)    //Dibujamos ventiladores fijos en el suelo y encima los rotantes
                        {
                            canvas.drawBitmap(ventilador[0], dest_ventilador[i].left, dest_ventilador[i].top, paint_game);
                            // The shared rotated bitmap is stretched from Rect_ventilador_rotando
                            // into each column's fan rect, between the fixed base and the centre
                            // cap.
                            canvas.drawBitmap(ventilador_rotando, Rect_ventilador_rotando, dest_ventilador[i], paint_game);
                            canvas.drawBitmap(ventilador[2], x_centro_vent[i], y_centro_vent[i], paint_game);
                        }
                        if (anim_vent) {
                            canvas.restore();
                        }

                        int hay = donde_booster[3];
                        if (hay > -1) //Si hay que pintar el booster
                        {
                            canvas.save();
                            Path topusher = new Path();
                            // The shape path is moved to the button's centre into a new Path, so
                            // Pth_vent itself is not moved. The button image is clipped to that
                            // shape.
                            Pth_vent.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(3), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[3]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[3]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }
                    }

                    // --------------- Pintamos el boton de la motosierra -------------------
                    if (app.motosierra_on) {
                        // Same shaped drawing as the fan button, for booster 12.
                        int hay = donde_booster[12];
                        if (hay > -1) //Si hay que pintar el booster
                        {

                            canvas.save();
                            Path topusher = new Path();
                            Pth_motosierra.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(12), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[12]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[12]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }

                    }


                    // --------------- Pintamos el boton del laser -------------------
                    if (app.laser_on) {
                        // Same shaped drawing as the fan button, for booster 11.
                        int hay = donde_booster[11];
                        if (hay > -1) //Si hay que pintar el booster
                        {
                            canvas.save();
                            Path topusher = new Path();
                            Pth_laser.offset(booster_Rect[hay].centerX(), booster_Rect[hay].centerY(), topusher);
                            canvas.clipPath(topusher);
                            canvas.drawBitmap(app.boosterbut.get(11), booster_Rect[hay].left, booster_Rect[hay].top, paint_game);
                            canvas.restore();

                            if(booster[11]>1){
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                                boosters_paint.setColor(Color.BLACK);
                                canvas.drawText(String.valueOf(booster[11]), booster_Rect[hay].right - r_circle/3, booster_Rect[hay].bottom +r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE);
                                canvas.drawCircle(booster_Rect[hay].right , booster_Rect[hay].bottom , r_circle,boosters_paint);
                            }
                        }

                    }
                    // -------------- Booster ampliado y girando mientras se selecciona en pantalla
                    if (loc_seleccionando_pantalla > 0) {
                        paint_game.setAlpha(255);
                        canvas.save();
                        // Doubled and tilted about the selected button's centre. Example:
                        // state_anim 0.5 gives 50 degrees.
                        canvas.scale(2, 2, booster_Rect[app.big_booster].centerX(), booster_Rect[app.big_booster].centerY());
                        float angulo = 45 + (state_anim * 10);
                        canvas.rotate(angulo, booster_Rect[app.big_booster].centerX(), booster_Rect[app.big_booster].centerY());
                        float tx = booster_Rect[app.big_booster].centerX() - app.boosterfig.getWidth(orientacion) / 2;
                        float ty = booster_Rect[app.big_booster].centerY() - app.boosterfig.getHeight(orientacion) / 2;
                        // After the translate, (0, 0) is the corner that centres the booster
                        // figure on the button.
                        canvas.translate(tx, ty);
                        canvas.drawBitmap(app.boosterfig.GetFrame(loc_seleccionando_pantalla, orientacion), 0, 0, paint_game);

                        // Color copiado para pintar
                        if (app.color_copiado > 0) {
                            paint_game.setColor(Info_Comb.color_puntos[app.color_copiado - 1]);
                            paint_game.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint_game.setStrokeWidth(2);
                            paint_game.setAlpha(128);

                            canvas.drawPath(app.path_pintura, paint_game);
                            if (factor_x <= 0.8) {
                                paint_game.setStrokeWidth(1);
                            }
                            paint_game.setStyle(Paint.Style.FILL);
                        }
                        canvas.restore();
                    }


                    // ---------------- Coste de los boosters -----------
                    // Muestra el coste de lo pulsado
                    if (no_energia && boton_pulsado < 0 && boton_pulsado > -100) {
                        paint_game.setColor(color_txt);
                        canvas.drawText(String.valueOf(app.energia_booster[botones_booster.get(-(boton_pulsado + 1))]), x_boost_ene, y_boost_ene, paint_game);
                    }

                    // ----------- Combinando. Piezas que se iran juntando --------------
                    if (app.combinando) {
                        paint_game.setAlpha(app.transparencia_objetos);// Valor de transparencia bruto si se desea

                        for (int i = 0; i < app.comb_b.size(); i++) {
                            if (app.comb_b.get(i) > 0) {
                                // A combining booster with no bar button, while the bar holds 8
                                // buttons, fades as the map darkens. Example: desv_level 0.3 gives
                                // alpha 127; 0.8 or more gives 0.
                                if (donde_booster[app.comb_b.get(i) - 1] == -1 && botones_booster.size() == app.max_botones) {    //Sin boton en la barra se atenua segun el oscurecimiento del mapa
                                    int tr = (int) (255 * (0.8f - app.desv_level));
                                    if (tr < 0) tr = 0;
                                    paint_game.setAlpha(tr);
                                    Bitmap localbooster = app.boosterfig.GetFrame((app.comb_b.get(i) - 1), orientacion);
                                    // comb_b, comb_x and comb_y are parallel lists.
                                    canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                                    paint_game.setAlpha(app.transparencia_objetos);
                                } else {
                                    Bitmap localbooster = app.boosterfig.GetFrame((app.comb_b.get(i) - 1), orientacion);
                                    canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                                }
                            } else if (app.comb_b.get(i) < 0) {
                                Bitmap localbooster = app.especialfig.GetFrame(-(app.comb_b.get(i) + 1), orientacion);
                                canvas.drawBitmap(localbooster, app.comb_x.get(i), app.comb_y.get(i), paint_game);
                            }
                        }
                    }

                    // A negative palo_pasado marks a stick held in reserve. -2 draws palo[1].
                    if (palo_pasado < 0)    //Dibujamos palo si lo hay
                    {
                        paint_game.setAlpha(app.transparencia_objetos);
                        canvas.drawBitmap(app.palo[-palo_pasado - 1].GetBitmap(orientacion), x_palo_pasado, y_palo_pasado, paint_game);
                    }

                    // ----------- Pintamos la mano si se pulso un boton ---------------
                    paint_game.setAlpha(255);

                    if (pon_mano) {
                        canvas.drawBitmap(mano, x_mano, y_mano, paint_game);
                    }


                    // ------------------- Si ha acabado (ventana de objetivos) -----------------------
                    if (!app.jugando2 && app.pausando < 4 && !flipflop)    //Ya no juego
                    {
                        canvas.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                        app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_obj, y_window + h_win_obj), paint_game);
                        canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                        paint_game.setTextSize(txt_objetivos);
                        for (int i = 0; i < app.objetivo_num.length; i++) {
                            float x = 0;
                            int cual = 0;
                            // Below 8 an item draws its own icon. 14 also draws its own. Other
                            // items from 10 to 39 draw obj_fig[item - 32] with icon 9 over it; 35
                            // uses icon 3. 40 maps to icon 10 and 50 to icon 11.
                            if (app.objetivo_item[i] < 8) {
                                // w_win_obj / 9 is integer division.
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x, y + txsz, paint_game);
                            } else if ((app.objetivo_item[i] < 40 && app.objetivo_item[i] > 9) ) {
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                if(app.objetivo_item[i] == 14){
                                    canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), x, y + txsz, paint_game);
                                }
                                else {
                                    cual = 9;
                                    canvas.drawBitmap(app.obj_fig.get(app.objetivo_item[i] - 32), x, y + txsz, paint_game);
                                    canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                }
                            } else if (app.objetivo_item[i] > 39) {
                                x = (x_texto - w_win_obj / 9 + (float) i * sep_objetivos);
                                float y = y_texto;
                                switch (app.objetivo_item[i]) {
                                    case 40:
                                        cual = 10;
                                        canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                        break;
                                    case 50:
                                        cual = 11;
                                        canvas.drawBitmap(app.obj_fig.get(cual), x, y + txsz, paint_game);
                                        break;
                                }
                            }
                            //cumplido/necesita
                            if (app.objetivo_item[i] != 8) {
                                canvas.drawText(String.valueOf(app.cumplido_num[i]) + "/" + String.valueOf(app.objetivo_num[i]), x + sep_txt_obj, y_texto + txsz * 2, paint_game);
                            }

                            // The pulsing icon sits at a fixed spot, 2.3 objective spacings in. It
                            // is scaled 0.8 + (state_anim + 1) / 4, from 0.8 at -1 to 1.3 at 1,
                            // about its centre.
                            if (app.cuenta_atras) {
                                int sep_rej = (int) (x_texto - w_win_obj / 9 + 2.3 * sep_objetivos);
                                canvas.save();
                                float escala_reloj_x = (float) (0.8 + (state_anim + 1) / 4);
                                float escala_reloj_y = (float) (0.8 + (state_anim + 1) / 4);
                                canvas.scale(escala_reloj_x, escala_reloj_y, sep_rej + app.obj_fig.get(8).getWidth() / 2, (y_texto - txsz + app.obj_fig.get(8).getHeight() / 2));
                                canvas.drawBitmap(app.obj_fig.get(8), sep_rej, y_texto - txsz, paint_game);
                                canvas.restore();
                            }
                        }

                        // Boton cancelar
                        Bitmap imagen = app.boton_cancelar.GetBitmap(orientacion);
                        canvas.drawBitmap(imagen, x_botonx, y_botonx, paint_game);
                    }
                    // ------------------- Fin Si ha acabado -----------------------

                    // ------------------- Pausa (dialogo pausa) -----------------------
                    if (app.pausando > 0 && app.pausando < 4)    // Dialog
                    {
                        canvas.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);

                        Bitmap imagen;
                        switch (app.pausando) {
                            case 1:
                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);
                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                                //Dibujamos el SI/No
                                imagen = app.boton_si.GetBitmap(orientacion);

                                canvas.drawBitmap(imagen, x_boton_si, y_boton_si, paint_game);

                                // Confirmar (cancela en este caso)
                                imagen = app.boton_cancelar.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, x_botonx, y_botonx, paint_game);

                                Bitmap imagenaudio = app.boton_audio.get(app.audio_opt);
                                canvas.drawBitmap(imagenaudio, x_audio, y_audio, paint_game);

                                Bitmap imagenmusic = app.boton_music.get(app.music_opt);
                                canvas.drawBitmap(imagenmusic, x_music, y_music, paint_game);
                                break;
                            case 2:

                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);

                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);

                                //Dibujamos el boton vv
                                imagen = app.boton_vv.GetBitmap(orientacion);
                                canvas.drawBitmap(imagen, x_boton_si, y_boton_si, paint_game);

                                break;
                            case 3:
                                app.ajugar9.draw(canvas, new Rect(x_window, y_window, x_window + w_win_pause, y_window + h_win_pause), paint_game);
                                canvas.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                                break;
                        }
                    }
                }

                // at the end, we unlock the canvas and we paint on the phone the canvas
                // upon which we have painted with canvas.drawXXXX()
                try {
                    // Any exception thrown while posting is caught and ignored, so draw() returns
                    // normally.
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
        }
    }

	private void PintaMapaCombinando(Canvas canvas){
		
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
						canvas.drawBitmap(app.pieza_desv[pieza_frame- 1].GetFrame(factor_desv, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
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
								canvas.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa+frame_inicio-2, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
								// At frame_inicio 2 only the base frame j_mapa is drawn; otherwise
								// the next frame is cross-faded over it.
								if(frame_inicio<2){
									paint_game.setAlpha(alpha_actual3);
									canvas.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa+frame_inicio-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
								}
								paint_game.setAlpha(255);
							}else{
								canvas.drawBitmap(app.pieza_g[pieza_frame-frame_final].GetFrame(j_mapa, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
							}
						}else{
							canvas.drawBitmap(app.pieza_g[pieza_frame-1].GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
						}
						id_booster=app.mapa[i][j].booster;
						if(id_booster!=0){
							// The scale about the booster centre must be undone before the lines
							// and shield, which are drawn unscaled.
							canvas.save();//guarda el sistema de coordenadas
							canvas.scale(sc_x,sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));//escala el sistema de coordenadas
							paint_game.setAlpha(170);
							// Positive booster n takes boosterfig frame n-1; negative -n takes
							// especialfig frame n-1, e.g. -2 gives frame 1.
							if(app.mapa[i][j].booster>0){
								canvas.drawBitmap(app.boosterfig.GetFrame(--id_booster, orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
							}else{
								canvas.drawBitmap(app.especialfig.GetFrame(-(++id_booster), orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
							}
							paint_game.setAlpha(255);
							canvas.restore();//restablece el sistema de coordenadas original
							if(app.mapa[i][j].pieza==1){
								paint_game.setColor(app.linea_azul_color);
								canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
								canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
							if(app.mapa[i][j].pieza==3){
								paint_game.setColor(app.linea_verde_color);
								canvas.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
							if(app.mapa[i][j].pieza==5){
								paint_game.setColor(app.linea_naranja_color);
								canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
								canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);//pinta las rayas verticales
							}
						}
						if(app.mapa[i][j].escudo==true){
							// Shield offsets are indexed by the full code minus 1, so the tables
							// must cover combined codes above 10.
							canvas.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[pieza_frame-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[pieza_frame-1], paint_game); //Pinta el escudo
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
				canvas.drawBitmap(repair_mini, app.mapa[i_mapa][j_mapa].x_act[orientacion]+centrado_reparador_x, app.mapa[i_mapa][j_mapa].y_act[orientacion]+y1, paint_game); //Pinta el reparador	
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
			canvas.drawText(app.lista_comb.get(i).puntos, app.lista_comb.get(i).X, app.lista_comb.get(i).Y+y1, paint_game);
			//stroke
			paint_game.setStyle(Paint.Style.STROKE);
			paint_game.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]|Info_Comb.color_puntos[6]);
			// setColor also sets alpha, so the fade is reapplied after it.
			paint_game.setAlpha(alpha_actual5);
			canvas.drawText(app.lista_comb.get(i).puntos, app.lista_comb.get(i).X, app.lista_comb.get(i).Y+y1, paint_game);
		}		
		// Above 0.8 the stroke width stays 2 on the shared paint after return.
		if(factor_x<=0.8){
			paint_game.setStrokeWidth(1f);
		}
		paint_game.setStyle(Paint.Style.FILL);
		
		// Later drawing with paint_game expects full opacity.
		paint_game.setAlpha(255);
	}

	/**
	 * Draws the 6x12 board, cross-fading the cell at i_ox/j_ox through its oxidation frames.
	 */
	private void PintaMapaOxidando(Canvas canvas) {
        // Oxidation progress: the integer part of fase picks the frame and the fraction becomes
        // the overlay alpha. With 8 frames and ox_level 0.4, fase is 3.2, so n=3 and alfa=51.
        float fase= app.pieza_g[0].length()*MyApplication.ox_level;
        int n=(int)fase;
        int alfa=(int)(255.0F*(fase-n));
        // Clamps n once ox_level exceeds 1, so the check below suppresses the next-frame overlay.
        if (n>app.pieza_g[0].length())
            n=app.pieza_g[0].length();
		for(int i=0;i<6;i++) {
			for(int j=0;j<12;j++) {
				if (app.mapa[i][j].pieza > 0) {
                    if (i==MyApplication.i_ox && j==MyApplication.j_ox){
                        canvas.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(n, orientacion),
                                     app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

                        // Cross-fades into the next frame only while one remains.
                        if (n< app.pieza_g[0].length() ){
                            paint_game.setAlpha(alfa);
                            canvas.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(n+1, orientacion),
                                    app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                        }
                        // paint_game is shared by every draw, so alpha must go back to opaque.
                        paint_game.setAlpha(255);
                        // La pieza que se oxida no lleva booster ni escudo
                        continue;
                    }
                    else {
                        // Calculo el frame
                        int frame = 0;
                        int p = app.mapa[i][j].pieza;
                        // Values above 10 pack a frame step into the tens digit. For 23, frame=2,
                        // p=23-21=2 (graphic index) and the frame is doubled to 4.
                        if (p > 10) {
                            frame = app.mapa[i][j].pieza / 10;
                            p -= frame * 10 + 1;
                            frame <<= 1;
                        } else
                            p--;
                        canvas.drawBitmap(app.pieza_g[p].GetFrame(frame, orientacion),
                                app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
                    }
					// Dibuja Booster
					if(app.mapa[i][j].booster != 0){
						// The save/restore pair keeps the scale confined to the booster image.
						canvas.save();
						canvas.scale(sc_x,sc_y,app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+ app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
						paint_game.setAlpha(170);
						// Positive booster values select boosterfig frame booster-1. Negative
						// values select especialfig, so -1 gives frame 0 and -3 gives frame 2.
						if(app.mapa[i][j].booster>0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion],app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						paint_game.setAlpha(0xff);
						canvas.restore();

						//Pinto lineas para marcar el punto.
						if(app.mapa[i][j].pieza==1){
							paint_game.setColor(MyApplication.linea_azul_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							
						}
						if(app.mapa[i][j].pieza==3){
							paint_game.setColor(MyApplication.linea_verde_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if(app.mapa[i][j].pieza==5){
							paint_game.setColor(MyApplication.linea_naranja_color);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}
					if(app.mapa[i][j].escudo)
						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion),app.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[app.mapa[i][j].pieza-1],app.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[app.mapa[i][j].pieza-1], paint_game);
					
				}
			}
		}
	}

	/**
	 * Draws the 6 x 12 grid, i outer and j inner, so a later cell overdraws an earlier one where
	 * they overlap. Per cell the order is piece, booster, marker lines, shield. Cells with pieza 0
	 * draw nothing.
	 */
	private void PintaMapaPintando(Canvas canvas)
	{
		// PRIMERO PIEZAS
		for (int i=0 ;i<6; i++)
			for (int j=0 ;j<12; j++)
			{
				int piece = MyApplication.mapa[i][j].pieza;

				// Single-digit codes always use frame 0.
				int frame = 0;

				// Piezas > 10 codifican el frame en las decenas
				if (piece > 10)
				{
					// Worked example: pieza 34 gives tens 3, frame 6, and piece (34 - 30) - 1 = 3.
					piece = piece/10;
					frame = piece*2;
					piece = (MyApplication.mapa[i][j].pieza - piece*10) -1;
				}
				else
				{ 
					// Turns the 1-based code into an index into pieza_g. Pieza 0 yields -1 here,
					// but the check below skips empty cells, so it is never used.
					piece--;
				}

				if (MyApplication.mapa[i][j].pieza > 0) // Si existe la pieza
				{
					// First half of the colour change: the copied colour fills the left half from
					// the top, reaching height*ox_level*2. With height 40 and ox_level 0.25 the
					// top 20 px are copied. At 0.5 the whole left half is copied. Every rectangle
					// is sized from the copied colour's frame 0, so it must match the piece
					// frame's size.
					if (i == MyApplication.i_pnt && j == MyApplication.j_pnt && MyApplication.ox_level <= 0.5)
					{
						// Mitad izquierda inferior de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
								new Rect(0, 
								         (int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2), 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion] +(int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2), 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ), paint_game);

						// Mitad izquierda superior con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion),
								new Rect(0, 0, 
										 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1,
										 (int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2)
								        ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(int) (app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()*MyApplication.ox_level*2)
                                ),
                                paint_game);

						// Mitad derecha de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
								new Rect(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1,
								         0, 
										  app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(), 
										  app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										  ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);
					}
					else if(i == MyApplication.i_pnt && j == MyApplication.j_pnt)
					{
						// Mitad izquierda con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion), 
								new Rect(0, 0, app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion], 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1),
								MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);

						// Mitad derecha inferior con el color copiado
						canvas.drawBitmap(
								app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion), 
								new Rect(	app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 
								            (int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()),
										 	 app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(), 
										     app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()
										),
                                new RectF(
                                MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
    						    MyApplication.mapa[i][j].y_act[orientacion] +(int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight()), 
    							MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
    							MyApplication.mapa[i][j].y_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);

						// Mitad derecha superior de la pieza
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion), 
								new Rect(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1, 0, 
									     app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth(),
									     (int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
									     ),
                                new RectF  (
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()>>1), 
							    MyApplication.mapa[i][j].y_act[orientacion], 
								MyApplication.mapa[i][j].x_act[orientacion] +(app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getWidth()),
								MyApplication.mapa[i][j].y_act[orientacion] +(int) (2.0F*(1.0F-MyApplication.ox_level)*app.pieza_g[MyApplication.color_copiado-1].GetFrame(0, orientacion).getHeight())
                                ),
                                paint_game);
					}
					else
					{
						// Cells that are not being painted are drawn whole at their grid position.
						canvas.drawBitmap(
								app.pieza_g[piece].GetFrame(frame, orientacion),
                                MyApplication.mapa[i][j].x_act[orientacion],
                                MyApplication.mapa[i][j].y_act[orientacion],
                                paint_game);
					}

					//Proceso de los boosters
					if(MyApplication.mapa[i][j].booster != 0)
					{
						// The scale only applies until the restore below, so the shield and later
						// cells are drawn unscaled.
						canvas.save();
						canvas.scale(sc_x, sc_y,
								MyApplication.mapa[i][j].x_act[orientacion] 	+ (app.boosterfig.getWidth(orientacion) >> 1),
								MyApplication.mapa[i][j].y_act[orientacion] 	+ MyApplication.y_booster[orientacion] + 
								(app.boosterfig.getHeight(orientacion)>> 1));

						// Paint is shared by every draw, so the alpha must go back to 255
						// afterwards or all later bitmaps turn translucent.
						paint_game.setAlpha(170);
						// Positive codes select boosterfig frame booster-1. Negative ones select
						// especialfig frame -(booster+1), so -1 maps to 0 and -2 maps to 1.
						if(MyApplication.mapa[i][j].booster >0) 
							canvas.drawBitmap(app.boosterfig.GetFrame(MyApplication.mapa[i][j].booster-1, orientacion),
									MyApplication.mapa[i][j].x_act[orientacion], 
									MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_booster[orientacion],
									paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(MyApplication.mapa[i][j].booster+1), orientacion),
									MyApplication.mapa[i][j].x_act[orientacion], 
									MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_booster[orientacion],
									paint_game);
						paint_game.setAlpha(255);
						canvas.restore();


						// Marker lines are drawn under every booster cell except the one being
						// painted.
						if(i == MyApplication.i_pnt && j == MyApplication.j_pnt) ;
						else
						{

							// Compares the raw pieza, so encoded values above 10 never get marker
							// lines. The lines run from hsep above the cell bottom down to the
							// bottom, using pieza_g[0]'s height.
							if(MyApplication.mapa[i][j].pieza==1)//BOOSTER BORRADO azul
							{
								paint_game.setColor(MyApplication.linea_azul_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x1, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x1, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);

								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x2, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x2,
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);
							}

							// Single line centred on the cell width.
							if(MyApplication.mapa[i][j].pieza==3)// BOOSTER BORRADO LINEA VERDE
							{
								paint_game.setColor(MyApplication.linea_verde_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1), 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1), 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion), 
										paint_game);
							}

							if(MyApplication.mapa[i][j].pieza==5)//BOOSTER BORRADO NARANJA 
							{
								paint_game.setColor(MyApplication.linea_naranja_color); // Color Escogido
								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x3, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x3, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);

								canvas.drawLine(
										MyApplication.mapa[i][j].x_act[orientacion] + x4, 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion) - MyApplication.hsep[orientacion], 
										MyApplication.mapa[i][j].x_act[orientacion] + x4 , 
										MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion),
										paint_game);
							}
						}
					}

					// Escudo, ultimo el escudo
					if(MyApplication.mapa[i][j].escudo == true) 
					{
						// Offsets are indexed by the raw pieza minus one, not the decoded piece,
						// so x_escudo and y_escudo need an entry for every pieza value that can
						// carry a shield.
						canvas.drawBitmap(
								app.escudo.GetFrame(0, orientacion),
								MyApplication.mapa[i][j].x_act[orientacion] + MyApplication.x_escudo[MyApplication.mapa[i][j].pieza-1],
								MyApplication.mapa[i][j].y_act[orientacion] + MyApplication.y_escudo[MyApplication.mapa[i][j].pieza-1], paint_game);
					}
				}
			}
	}

	private void PintaMapaMagnetizando(Canvas g){

		int idx;
		
		// Columns 0 to 11. Pieces teleported by magnets into the column are drawn first, so the
		// six map cells of that column paint over them.
		for (int j = 0; j < 12; j++) {
			idx = -1;
			for (int i = 0; i < imanes.size(); i++) {
				if (imanes.get(i).destino == j) {
					int im = imanes.get(i).teleportada.pieza;
					int i2 = 0;
					// Codes above 10 carry a frame group in the tens digit. For example, 23 gives
					// frame 4 (2 shifted left once) and image index 23 - 21 = 2. Codes 1 to 10 map
					// to index code - 1, and codes of 0 or below are not drawn.
					if (im > 10) {
						im /= 10;
						i2 = im << 1;
						im = imanes.get(i).teleportada.pieza - (10 * im + 1);
					} else {
						im--;
					}
					if (imanes.get(i).teleportada.pieza > 0) {
						g.drawBitmap(app.pieza_g[im].GetFrame(i2, orientacion), 
								imanes.get(i).teleportada.x_act[orientacion],
								imanes.get(i).teleportada.y_act[orientacion], 
								paint_game);
						if (imanes.get(i).teleportada.booster != 0) {
							// Only the booster figure is scaled, around its own centre, and
							// restore undoes it before the next bitmap.
							g.save();
							g.scale(sc_x, sc_y, imanes.get(i).teleportada.x_act[orientacion]+ (app.boosterfig.getWidth(orientacion) >> 1), 
									imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion]+ (app.boosterfig.getHeight(orientacion) >> 1));
							paint_game.setAlpha(170);
							if (imanes.get(i).teleportada.booster > 0) {
								g.drawBitmap(app.boosterfig.GetFrame(imanes.get(i).teleportada.booster-1, orientacion),
										imanes.get(i).teleportada.x_act[orientacion],
										imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion],
										paint_game);
							} else {
								// Negative booster values pick special figures: -1 gives frame 0
								// and -3 gives frame 2.
								g.drawBitmap(app.especialfig.GetFrame(-(imanes.get(i).teleportada.booster + 1), orientacion),
										imanes.get(i).teleportada.x_act[orientacion],
										imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion],
										paint_game);
							}
							// paint_game is shared, so alpha goes back to opaque before the guide
							// lines and later pieces use it.
							paint_game.setAlpha(255);
							g.restore();
							// Guide lines for pieces 1, 3 and 5 appear only when a booster is
							// present. Each line is hsep tall and ends at the bottom edge of the
							// piece.
							if (imanes.get(i).teleportada.pieza == 1) {
								paint_game.setColor(MyApplication.linea_azul_color);
								int x_linea=imanes.get(i).teleportada.x_act[orientacion] + x1;
								int y_linea=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
										paint_game);
								x_linea=imanes.get(i).teleportada.x_act[orientacion] + x2;
								g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
										paint_game);
							}
							if (imanes.get(i).teleportada.pieza == 3) {
								paint_game.setColor(MyApplication.linea_verde_color);
								int x_linea=imanes.get(i).teleportada.x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1);
								int y_linea=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
										paint_game);
							}
							if (imanes.get(i).teleportada.pieza == 5) {
								paint_game.setColor(MyApplication.linea_naranja_color);
								int x_linea=imanes.get(i).teleportada.x_act[orientacion] + x3;
								int y_linea=imanes.get(i).teleportada.y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
								g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
										paint_game);
								x_linea=imanes.get(i).teleportada.x_act[orientacion] + x4;
								g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
										paint_game);
							}						
						}
						if (imanes.get(i).teleportada.escudo == true) {
							// Shield offsets are indexed by the raw piece code minus one.
							g.drawBitmap(app.escudo.GetFrame(0, orientacion),
									imanes.get(i).teleportada.x_act[orientacion]+ MyApplication.x_escudo[imanes.get(i).teleportada.pieza-1],
									imanes.get(i).teleportada.y_act[orientacion]+ MyApplication.y_escudo[imanes.get(i).teleportada.pieza-1],
									paint_game);
						}					}
					// The last magnet whose destino is this column is kept, and its veli positions
					// the field drawn below.
					idx = i;
				}
			}
			for (int i = 0; i < 6; i++) {
				int im = MyApplication.mapa[i][j].pieza;
				int i2 = 0;
				if (im > 10) {
					im /= 10;
					i2 = im << 1;
					im = MyApplication.mapa[i][j].pieza - (10 * im + 1);
				} else {
					im--;
				}
				if (MyApplication.mapa[i][j].pieza > 0) {
					g.drawBitmap(app.pieza_g[im].GetFrame(i2, orientacion), MyApplication.mapa[i][j].x_act[orientacion], MyApplication.mapa[i][j].y_act[orientacion], 
							paint_game);
					if (MyApplication.mapa[i][j].booster != 0) {
						g.save();
						g.scale(sc_x, sc_y, MyApplication.mapa[i][j].x_act[orientacion]
								+ (app.boosterfig.getWidth(orientacion) >> 1), MyApplication.mapa[i][j].y_act[orientacion]
										+ MyApplication.y_booster[orientacion]
												+ (app.boosterfig.getHeight(orientacion) >> 1));
						paint_game.setAlpha(170);
						if (MyApplication.mapa[i][j].booster > 0) {
							g.drawBitmap(app.boosterfig.GetFrame(MyApplication.mapa[i][j].booster-1, orientacion),
									MyApplication.mapa[i][j].x_act[orientacion],
									MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						} else {
							g.drawBitmap(app.especialfig.GetFrame(-(MyApplication.mapa[i][j].booster + 1), orientacion),
									MyApplication.mapa[i][j].x_act[orientacion],
									MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);						}
						
						paint_game.setAlpha(255);
						g.restore();
						if (MyApplication.mapa[i][j].pieza == 1) {
							paint_game.setColor(MyApplication.linea_azul_color);
							int x_linea=MyApplication.mapa[i][j].x_act[orientacion] + x1;
							int y_linea=MyApplication.mapa[i][j].y_act[orientacion]  + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
									paint_game);
							x_linea=MyApplication.mapa[i][j].x_act[orientacion] + x2;
							g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
									paint_game);
						}
						if (MyApplication.mapa[i][j].pieza == 3) {
							paint_game.setColor(MyApplication.linea_verde_color);
							int x_linea=MyApplication.mapa[i][j].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion)>>1);
							int y_linea=MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
									paint_game);
						}
						if (MyApplication.mapa[i][j].pieza == 5) {
							paint_game.setColor(MyApplication.linea_naranja_color);
							int x_linea=MyApplication.mapa[i][j].x_act[orientacion] + x3;
							int y_linea=MyApplication.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
							g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
									paint_game);
							x_linea=MyApplication.mapa[i][j].x_act[orientacion] + x4;
							g.drawLine(x_linea, y_linea -MyApplication.hsep[orientacion], x_linea, y_linea ,
									paint_game);
						}						
					}
					if (MyApplication.mapa[i][j].escudo == true) {
						g.drawBitmap(app.escudo.GetFrame(0, orientacion), MyApplication.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[MyApplication.mapa[i][j].pieza-1],
								MyApplication.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[MyApplication.mapa[i][j].pieza-1], paint_game);
					}
					if (MyApplication.laser_on == true) {
						for (int k=0;k<imanes.size();k++) {
							// A spot is drawn for every magnet whose origen equals the base index
							// or the base index plus one, so several matching magnets redraw the
							// same spot.
							if ((MyApplication.ind_bases[i] == imanes.get(k).origen-1) || (MyApplication.ind_bases[i] == imanes.get(k).origen))
							{
								if (MyApplication.ind_bases[i] >= 0) {
									g.drawBitmap(spot_laser,
											MyApplication.mapa[i][MyApplication.ind_bases[i]].x_act[orientacion],
											MyApplication.mapa[i][MyApplication.ind_bases[i]].y_act[orientacion],
											paint_laser);
								} else {
									// A negative base index has no map cell. The spot goes on the
									// elevator when ascensor is on, otherwise above the base
									// position derived from the screen origin and column width.
									if (MyApplication.ascensor == true) {
										g.drawBitmap(spot_laser,
												MyApplication.p_ascensor[i][1].x_act[orientacion],
												MyApplication.p_ascensor[i][1].y_act[orientacion],
												paint_laser);
									} else {
										g.drawBitmap(spot_laser,
												MyApplication.x_pantalla[orientacion] + i * MyApplication.base_fig.get(0).getWidth(),
												MyApplication.p_b[orientacion] - (app.pieza_g[0].getHeight(orientacion) + (4 * app.palo[0].getHeight(orientacion) / 5)),
												paint_laser);
									}
								}
							}
						}
					}

				}
			}
			// magnet field drawn over the row of the last magnet aimed at this column
			if (idx > -1) {
				// The column's offset from the screen origin is scaled by veli, and the field
				// starts two piece widths to the left of that.
				float left = imanes.get(idx).veli * (MyApplication.mapa[0][j].x_act[orientacion] - MyApplication.x_pantalla[orientacion]) - (app.pieza_g[0].getWidth(orientacion) << 1);
				float top = MyApplication.mapa[0][j].y_act[orientacion];
				g.save();
				g.translate(left, top);
				paint_game.setStyle(Paint.Style.STROKE);
				// Ten copies of the path are drawn, each shifted one piece width right: a thick
				// faint magenta stroke with a thin white one over it.
				for (int k = 0; k < 10; k++) {
					paint_game.setStrokeWidth(4f);
					// setColor also sets alpha from the colour, so setAlpha has to follow it on
					// every pass.
					paint_game.setColor(0xFFFF00FF);
					paint_game.setAlpha(68);
					g.drawPath(MyApplication.path_magnet, paint_game);
					paint_game.setStrokeWidth(2f);
					paint_game.setColor(0xFFFFFFFF);
					paint_game.setAlpha(78);
					g.drawPath(MyApplication.path_magnet, paint_game);
					g.translate(app.pieza_g[0].getWidth(orientacion), 0);
				}
				// The shared paint returns to fill and opaque so later drawing is unaffected.
				paint_game.setAlpha(255);
				paint_game.setStyle(Paint.Style.FILL);
				g.restore();
			}
		}

	}

	/**
	 * Pinta el mapa con el punto de mira sobre la celda elegida
	 */
	private void PintaMapaPalElegido(Canvas canvas){
		int i, j;
		int fig_t, offset_t;
    	float sx, sy;
		
		for(i=0; i<6; i++)
			for(j=0; j<12; j++){
				fig_t = app.mapa[i][j].pieza; // Id de figura
				offset_t = 0;
				// Ids above 10 pack a variant in the tens digit and the figure in the units. For
				// example, 23 gives offset (2)<<1 = 4 and base figure 23-20-1 = 2.
				if( fig_t > 10 ){
					offset_t = (fig_t/10)<<1;
					fig_t = fig_t-((fig_t/10)*10)-1; // Figura base
				}
				else
					fig_t--;
				
				// Id 0 is an empty cell and is skipped. Its fig_t of -1 would be an invalid index.
				if( app.mapa[i][j].pieza>0 ){
					// Panel selector
					if( i==app.i_pal0 && j==app.j_pal0 ){
						canvas.drawBitmap(pal_select, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
					}
					// Panel de alrededor
					else{
						// Panel a la izquierda del selector
						if( (i==app.i_pal0-1 && j==app.j_pal0)
						 || (i==app.i_pal0+1 && j==app.j_pal0)
						 || (i==app.i_pal0   && j==app.j_pal0-1)	// Panel encima del selector
						 || (i==app.i_pal0   && j==app.j_pal0+1) ){	// Panel debajo del selector
							// The four neighbours of the selector pulse. For example, state_anim 0
							// gives alpha 180 and 1 gives 130.
							paint_game.setAlpha((int)(180f-50f*state_anim));
						}

						canvas.drawBitmap(app.pieza_g[fig_t].GetFrame(offset_t, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
						// paint_game is shared by every draw, so alpha must go back to opaque.
						paint_game.setAlpha(255);
					}

					// Xapa de las piezas
						if( app.mapa[i][j].booster != 0 ){
							// save/restore keeps the booster scale from affecting later draws.
							canvas.save();
							canvas.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion)>>1),
									 app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion)>>1));
							paint_game.setAlpha(170);
							// Positive booster picks boosterfig frame booster-1. Negative picks
							// especialfig frame -(booster+1), so -1 gives 0 and -3 gives 2.
							if( app.mapa[i][j].booster>0 ){
								canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
							}
							else{
								canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
							}
							paint_game.setAlpha(255);
							canvas.restore();
							
        					// These lines are drawn only for cells with a non-zero booster. Each
        					// spans hsep up from the piece's bottom edge.
        					if( app.mapa[i][j].pieza==1 ){
        						paint_game.setColor(app.linea_azul_color);
        						int x1 = app.mapa[i][j].x_act[orientacion]+this.x1;
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x1, y0-app.hsep[orientacion], x1, y0, paint_game);
        						int x2 = app.mapa[i][j].x_act[orientacion]+this.x2;
        						canvas.drawLine(x2, y0-app.hsep[orientacion], x2, y0, paint_game);
        					}
        					if( app.mapa[i][j].pieza==3 ){
        						paint_game.setColor(app.linea_verde_color);
        						int x = app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1);
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x, y0-app.hsep[orientacion], x, y0, paint_game);
        					}
        					if( app.mapa[i][j].pieza==5 ){
        						paint_game.setColor(app.linea_naranja_color);
        						int x1 = app.mapa[i][j].x_act[orientacion]+this.x3;
        						int y0 = app.mapa[i][j].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion);
        						canvas.drawLine(x1, y0-app.hsep[orientacion], x1, y0, paint_game);
        						int x2 = app.mapa[i][j].x_act[orientacion]+this.x4;
        						canvas.drawLine(x2, y0-app.hsep[orientacion], x2, y0, paint_game);
        					}
						}
    					if( app.mapa[i][j].escudo )
    						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion), (float)app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], (float)app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
				}
			}
		
		// The selector is drawn after the loop so it sits on top of every piece.
		i=app.i_pal0;
		j=app.j_pal0;
		
		// Dibuja el selector de celda del mapa izq
		paint_game.setAlpha(190);
		canvas.save();
		// For example, state_anim 1 shrinks the arrows to 0.88 around the pivot set below.
		sx = 1f-state_anim*0.12f;
		sy = 1f-state_anim*0.12f;
		canvas.scale(sx, sy, app.mapa[i][j].x_act[orientacion]+flechas.getWidth()/2f, app.mapa[i][j].y_act[orientacion]+flechas.getHeight()-app.hsep[orientacion]/2f);
		canvas.drawBitmap(flechas, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
		paint_game.setAlpha(255);
		canvas.restore();
	}

	/**
	 * Draws the 6x12 board (i over 6 rows, j over 12 columns) while the piece at (i_pal0, j_pal0)
	 * moves and swaps with (i_pal1, j_pal1). ox_level sets the phase: under 0.33 the piece grows,
	 * from 0.33 to 0.66 it stays enlarged on top of everything, above 0.66 it shrinks back, and
	 * above 0.99 it is drawn at normal size.
	 */
	private void PintaMapaPalMoviendo(Canvas canvas)
	{
		int i,j;
		int patron;
		int j_drawbac=-1;
		// Scale of the moving piece. It stays 1 when ox_level is above 0.99.
		float factor=1;
		
		//Columna tras la que se dibuja la pieza que se mueve, y su escala
		if (app.ox_level<0.33f){
			j_drawbac=app.j_pal0;
			factor=1+app.ox_level ;
		}
		else{
			if (app.ox_level>0.99f){
				j_drawbac=app.j_pal1;
			}
			else factor=1.33f;
			if (app.ox_level > 0.66f && app.ox_level <= 0.99f) {
				// Shrinks linearly from 1.33 at 0.66 to about 1.0 at 0.99, so the size matches the
				// later phase without a jump.
				factor=1.33f-(app.ox_level-0.66f);
				j_drawbac=app.j_pal1;
			}

		}

		
		
		// Columns are the outer loop, so later columns paint over earlier ones. Drawing the moving
		// piece right after column j_drawbac sets how much of the board covers it.
		for (j=0; j<12; j++)
		{
			for (i=0; i<6; i++)
			{
				patron = app.mapa[i][j].pieza;
				
				// The origin cell draws nothing here while ox_level is 0.66 or less. Its piece is
				// drawn scaled after column j_drawbac or after the loop.
				if (i==app.i_pal0 && j==app.j_pal0) 
						{
							if (app.ox_level> 0.66f)
							{

							// Past 0.66 the destination piece is drawn during the origin cell's
							// turn, at the destination's x_act/y_act. The destination cell skips
							// itself below, so the piece is not drawn twice.
							patron = app.mapa[app.i_pal1][app.j_pal1].pieza;
							int real_patron,n_frame=0; 
							
							//Piezas >10: las decenas dan el frame y las unidades la figura
							if (patron>10) {
								n_frame=patron/10;
								real_patron=patron-(n_frame*10+1);
							}
							else real_patron=patron-1;
							
							// Zero means an empty cell. The real_patron of -1 is never used
							// because of this check.
							if (patron>0) 
							{
								//Dibujamos la pieza
								canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion], paint_game);
								
								
								if (app.mapa[app.i_pal1][app.j_pal1].booster != 0)
								{
									canvas.save();
									// Scales the booster by sc_x/sc_y around its own centre. The
									// save/restore pair keeps that scale off the piece and the
									// lines.
									canvas.scale(sc_x,sc_y, app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
									//Dibujamos el booster
									paint_game.setAlpha(170);
									// A positive booster selects boosterfig frame booster-1. A
									// negative one selects especialfig frame -(booster+1), so -1
									// gives frame 0 and -3 gives frame 2.
									if (app.mapa[app.i_pal1][app.j_pal1].booster > 0)
									{
										canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal1][app.j_pal1].booster-1,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion], paint_game);
									}
									else
									{
										canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal1][app.j_pal1].booster+1),orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_booster[orientacion], paint_game);
									}
									// paint_game is shared by every draw, so alpha must go back to
									// 255 or later pieces would be translucent.
									paint_game.setAlpha(255);
									canvas.restore();

									// The lines are drawn after restore, so sc_x/sc_y do not scale
									// them. They compare the raw pieza, not real_patron, so an
									// encoded value such as 21 gets no lines. Each line is
									// vertical and spans the bottom hsep pixels of the cell.
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==1)
									{
										paint_game.setColor(app.linea_azul_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x1, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x1, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x2, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x2, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==3)
									{
										paint_game.setColor(app.linea_verde_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
									if (app.mapa[app.i_pal1][app.j_pal1].pieza==5)
									{
										paint_game.setColor(app.linea_naranja_color);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x3, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x3, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
										canvas.drawLine(app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x4, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+x4, app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									}
								}

								
								if (app.mapa[app.i_pal1][app.j_pal1].escudo)
								{
									// x_escudo and y_escudo are indexed by raw pieza-1, so they
									// must have an entry for every pieza value that can carry a
									// shield.
									canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal1][app.j_pal1].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal1][app.j_pal1].pieza-1], app.mapa[app.i_pal1][app.j_pal1].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal1][app.j_pal1].pieza-1], paint_game);
								}
							}
							}

						}
				else
				{
					
					int real_patron,n_frame=0; 
					
					//Piezas >10: las decenas dan el frame y las unidades la figura
					if (patron>10) {
						n_frame=patron/10;
						real_patron=patron-(n_frame*10+1);
					}
					else real_patron=patron-1;
				 
					
					// Past 0.66 this cell was already drawn during the origin cell's turn.
					if (i==app.i_pal1 && j==app.j_pal1 && (app.ox_level> 0.66f))
					{
						//La pieza de destino se dibuja en la posicion de origen
					}
					else
					{
						if (patron>0)
						{
							//Dibujamos la pieza
							canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
							
							// Same booster, line and shield drawing as for the moving piece, here
							// at the cell's own position.
							if (app.mapa[i][j].booster != 0)
							{
								canvas.save();
								canvas.scale(sc_x,sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
								//Dibujamos el booster
								paint_game.setAlpha(170);
								// Dibuja el booster, si es positivo, es un booster, si no, es un especial 
								if (app.mapa[i][j].booster > 0)
								{
									canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
								}
								else
								{
									canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
								}
								paint_game.setAlpha(255);
								canvas.restore();

								if (app.mapa[i][j].pieza==1)
								{
									paint_game.setColor(app.linea_azul_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);

								}
								if (app.mapa[i][j].pieza==3)
								{
									paint_game.setColor(app.linea_verde_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								}
								if (app.mapa[i][j].pieza==5)
								{
									paint_game.setColor(app.linea_naranja_color);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
									canvas.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								}
							}
						
							if (app.mapa[i][j].escudo)
							{
								canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
							}
						}
					}
				}
			}
			// The origin piece is drawn here, after all rows of column j_drawbac, so it sits above
			// this column and the earlier ones and below the later ones.
			if (j==j_drawbac)
			{
				patron = app.mapa[app.i_pal0][app.j_pal0].pieza;

				
				int real_patron,n_frame=0; 
				
				//Piezas >10: las decenas dan el frame y las unidades la figura
				if (patron>10) {
					n_frame=patron/10;
					real_patron=patron-(n_frame*10+1);
				}
				else real_patron=patron-1;
			 
		
				
				if (patron>0)
				{
					canvas.save();
					// Scales around a point half a wsep to the right and 1.5 hsep above the cell's
					// top-left corner, so the piece grows up and out from there rather than from
					// its corner.
					canvas.scale(factor, factor, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.wsep[orientacion]/2.0f, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]-(app.hsep[orientacion]*1.5f));
					//Dibujamos la pieza
					canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion], paint_game);


					// This save nests inside the factor scale, so the booster gets both scales.
					// Its lines and the shield are drawn after the inner restore and scale only by
					// factor, growing with the piece.
					if (app.mapa[app.i_pal0][app.j_pal0].booster != 0)
					{
						canvas.save();
						canvas.scale(sc_x,sc_y, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
						//Dibujamos el booster
						paint_game.setAlpha(170);
						if (app.mapa[app.i_pal0][app.j_pal0].booster > 0)
						{
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal0][app.j_pal0].booster-1,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
						}
						else
						{
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal0][app.j_pal0].booster+1),orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
						}
						paint_game.setAlpha(255);
						canvas.restore();

						if (app.mapa[app.i_pal0][app.j_pal0].pieza==1)
						{
							paint_game.setColor(app.linea_azul_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if (app.mapa[app.i_pal0][app.j_pal0].pieza==3)
						{
							paint_game.setColor(app.linea_verde_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
						if (app.mapa[app.i_pal0][app.j_pal0].pieza==5)
						{
							paint_game.setColor(app.linea_naranja_color);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}

					if (app.mapa[app.i_pal0][app.j_pal0].escudo)
					{
						canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], paint_game);
					}
				}

				
				canvas.restore();
				
			}
				
		}
		
		// Only the middle phase (ox_level from 0.33 to 0.66) reaches here, and the piece is drawn
		// over the entire board.
		if (j_drawbac==-1)
		{

			patron = app.mapa[app.i_pal0][app.j_pal0].pieza;

			int real_patron,n_frame=0; 
			
			//Piezas >10: las decenas dan el frame y las unidades la figura
			if (patron>10) {
				n_frame=patron/10;
				real_patron=patron-(n_frame*10+1);
			}
			else real_patron=patron-1;


			
			if (patron>0)
			{
				canvas.save();
				// Same pivot as the in-loop drawing, so the piece does not shift when it moves
				// between the two drawing paths.
				canvas.scale(factor, factor, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.wsep[orientacion]/2.0f, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]-(app.hsep[orientacion]*1.5f));
				//Dibujamos la pieza
				canvas.drawBitmap(app.pieza_g[real_patron].GetFrame(n_frame*2, orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion], paint_game);


				if (app.mapa[app.i_pal0][app.j_pal0].booster != 0)
				{
					canvas.save();
					canvas.scale(sc_x,sc_y, app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1)  );
					//Dibujamos el booster
					paint_game.setAlpha(170);
					if (app.mapa[app.i_pal0][app.j_pal0].booster > 0)
					{
						canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[app.i_pal0][app.j_pal0].booster-1,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
					}
					else
					{
						canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[app.i_pal0][app.j_pal0].booster+1),orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_booster[orientacion], paint_game);
					}
					paint_game.setAlpha(255);
					canvas.restore();

					if (app.mapa[app.i_pal0][app.j_pal0].pieza==1)
					{
						paint_game.setColor(app.linea_azul_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x1, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x2, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
					if (app.mapa[app.i_pal0][app.j_pal0].pieza==3)
					{
						paint_game.setColor(app.linea_verde_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
					if (app.mapa[app.i_pal0][app.j_pal0].pieza==5)
					{
						paint_game.setColor(app.linea_naranja_color);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x3, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						canvas.drawLine(app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion], app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+x4, app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
					}
				}

				if (app.mapa[app.i_pal0][app.j_pal0].escudo)
				{
					canvas.drawBitmap(app.escudo.GetFrame(0,orientacion), app.mapa[app.i_pal0][app.j_pal0].x_act[orientacion]+app.x_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], app.mapa[app.i_pal0][app.j_pal0].y_act[orientacion]+app.y_escudo[app.mapa[app.i_pal0][app.j_pal0].pieza-1], paint_game);
				}
			}
			
	canvas.restore();

		}

			}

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
							 frame=2*(MyApplication.mapa[i][j].pieza/10);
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
		  
    /**
     * --------------------------------------------------------------------------------------
     * CLASE A SECAS (PARA JUGAR)
     * ---------------------------------------------------------------------------------------
     */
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

        // Bucle principal: avanza animaciones y logica del juego y dibuja un fotograma por vuelta
        @Override
        public void run() {
            while (running) {
                millis = System.currentTimeMillis();
                RandGame = new Random(millis);
                delta_t = millis - lasttime;
                lasttime = millis;

                // A frame longer than ms_freeze, such as after a stall or the first frame when
                // lasttime is still 0, advances no timers. The pause-window handling below and
                // draw() still run.
                if (delta_t < app.ms_freeze) {
                    // time_anim bounces between -500 and 500 by reflecting the overshoot. For
                    // example, 480 + 40 = 520 becomes 1000 - 520 = 480 and the sign turns
                    // negative. state_anim therefore stays within -1..1 and reverses every 1000
                    // ms.
                    time_anim += sign_anim * delta_t;
                    if (time_anim >= 500.0F) {
                        time_anim = 1000.0F - time_anim;
                        sign_anim = -1.0F;
                        if (app.Chapter > 3) {
                            Aleatorio_brillo();
                        }
                    }
                    if (time_anim <= -500.0F) {
                        time_anim = -1000.0F - time_anim;
                        sign_anim = 1.0F;
                        if (app.Chapter > 3) {
                            Aleatorio_brillo();
                        }
                    }
                    state_anim = time_anim / 500.0F;

                    if (app.ascensor) {
                        // The lift animation runs only when at most one piece remains before the
                        // lift period ends. It loops every 600 ms.
                        if (app.periodo_ascensor - app.piezas_ascensor <= 1) {
                            time_asc += delta_t;
                            if (time_asc >= 600.0F) {
                                time_asc -= 600.0F;
                            }
                            state_asc = time_asc / 600.0F;
                        }
                    }

                    if (!imanes.isEmpty()) {
                        for (int i = 0; i < imanes.size(); i++) {
                            imanes.get(i).Setframe(delta_t);
                        }
                    }

                    if (no_energia) {
                        time_noen += delta_t;
                        // The no-energy flash lasts 800 ms: it ramps up over 0–200 ms, holds at 1
                        // until 600 ms, then ramps down. At 100 ms fase is 0.125 and state_noen is
                        // 0.5; at 700 ms fase is 0.875 and state_noen is again 0.5.
                        float fase = time_noen / 800.0F;
                        if (fase < 0.25) {
                            state_noen = (float) (fase / 0.25);
                        }
                        if (fase >= 0.25 && fase < 0.75) {
                            state_noen = 1.0F;
                        }
                        if (fase > 0.75) {
                            state_noen = (float) ((1.0F - fase) / 0.25);
                        }
                        // Once the flash has run its 800 ms, every field is reset so the next
                        // no-energy event starts from zero.
                        if (fase >= 1.0F) {
                            no_energia = false;
                            state_noen = 0.0F;
                            time_noen = 0.0F;
                            booster_but_push = -100;
                        }
                    }

                    if (!app.listaPiezasRotas.isEmpty()) {
                        // Finished pieces are removed in place. i-- keeps the element that shifts
                        // into slot i from being skipped.
                        for (int i = 0; i < app.listaPiezasRotas.size(); i++) {
                            if (!app.listaPiezasRotas.get(i).finalizado) {
                                app.listaPiezasRotas.get(i).Aplica(delta_t);
                            } else {
                                app.listaPiezasRotas.remove(i);
                                i--;
                            }
                        }
                    }

                    if (anim_vent) {
                        // With zero turns, the end of this animation switches the fan on. A run
                        // that ends with 50 or more turns instead switches it off below.
                        if (app.vueltas_ventilador == 0) {
                            app.ventilador_on = true;
                        }
                        int finalizados = 0;
                        for (int k = 0; k < 6; k++) {
                            finalizados += anim_ventilador[k].Aplica(delta_t);
                            dest_ventilador[k].top = anim_ventilador[k].y;
                            // Bottom is taken from the bitmap height so the rect keeps its size
                            // while sliding.
                            dest_ventilador[k].bottom = dest_ventilador[k].top + ventilador[0].getHeight();
                            y_centro_vent[k] = dest_ventilador[k].top + calc_vent;
                        }
                        // Aplica returns -1 for a finished effect, so -6 means all six fan pieces
                        // reported done in the same frame.
                        if (finalizados == -6) {
                            anim_vent = false;
                            if (app.vueltas_ventilador >= 50) {
                                app.ventilador_on = false;
                                app.boosters_gastados[3]--;
                                // Doubling both orientations' fall speeds and rebuilding the
                                // effects applies the new speed to the piece already falling.
                                app.velocidad_caida[0] *= 2.0F;
                                app.velocidad_caida[1] *= 2.0F;
                                app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                        (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                        (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                // These bitmaps are recycled here and must not be drawn again
                                // until they are reloaded.
                                ventilador_rotando.recycle();
                                for (int k = 0; k < 3; k++) {
                                    ventilador[0].recycle();
                                    ventilador[1].recycle();
                                    ventilador[2].recycle();
                                }
                            }
                        }
                    }

                    if (app.ventilador_on) {
                        time_vent += delta_t;
                        if (time_vent >= 600.0F) {
                            time_vent -= 600.0F;
                            // Turns and mana only count while no selection screen is open and the
                            // game is not paused. The rotation timer itself keeps running.
                            if (app.seleccionando_pantalla == 0 && app.pausando == 0) {
                                app.vueltas_ventilador++;
                                // Each 600 ms turn costs half a mana unit. The second 0.5 makes
                                // exactly 1.0 in float, so the equality test holds and one
                                // mana_partida unit is spent every two turns.
                                app.mana_ventilador = (float) (app.mana_ventilador + 0.5);
                                if (app.mana_ventilador == 1.0F) {
                                    app.mana_ventilador = 0.0F;
                                    // When the last unit is spent, mana is set to 0 and the turn
                                    // count is forced to 50, which starts the fan's exit. With 3
                                    // units, turns 2, 4 and 6 leave 2, 1 and 0.
                                    if (mana_partida <= 1) {
                                        mana_partida = 0;
                                        app.vueltas_ventilador = 50;
                                        // Energy bar width is proportional to the remaining mana:
                                        // a 300 px bar with 4 of 10 units gives 120 px.
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) mana_partida / mana_inicial);
                                    } else {
                                        mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) mana_partida / mana_inicial);
                                    }
                                }
                                // The path is rebuilt on every counted turn to show progress.
                                Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18F);
                            }
                        }
                        state_vent = time_vent / 600.0F;
                        // anim_vent guards this so the exit animation is started once. It also
                        // waits until the game is unpaused.
                        if (app.vueltas_ventilador == 50 && !anim_vent && app.pausando == 0) {
                            app.sp.play(app.sp_fin_ventilador, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                            for (int k = 0; k < 6; k++) {
                                anim_ventilador[k] = new Efecto(Efecto.TipoEfecto.MOVER, (int) dest_ventilador[k].left,
                                        (int) dest_ventilador[k].top, 0.0F, 0.0F, 0.0F, app.h_vent_rect * 0.7F, 0,
                                        (int) (dest_ventilador[k].top + app.h_vent_rect), k * 100);
                            }
                            anim_vent = true;
                        }
                    }

                    if (app.laser_on) {
                        time_laser += delta_t;
                        // Laser turns last 500 ms. The fade starts at turn 230 and the laser ends
                        // at turn 240, so it lasts 120 s with a 5 s fade. Unlike the fan and saw,
                        // the laser uses no mana.
                        if (time_laser >= 500.0F) {
                            time_laser -= 500.0F;
                            if (app.seleccionando_pantalla == 0 && app.pausando == 0) {
                                app.vueltas_laser++;
                                if (app.vueltas_laser == 230) {
                                    anim_laser = true;
                                }
                                Pth_laser = haz_path(11, app.vueltas_laser, 1.5F);
                            }
                        }
                        if (anim_laser) {
                            // fase runs from -1 to 1 over each 500 ms turn, so alpha is 255 at
                            // turn edges and 0 mid-turn. At time_laser 125, fase is -0.5 and alpha
                            // is 63.
                            float fase = time_laser / 250.0F - 1.0F;
                            niv_lum_laser = (int) (255.0F * (fase * fase));
                            paint_laser.setAlpha(niv_lum_laser);
                        }
                        if (app.vueltas_laser >= 240) {
                            time_laser = 0.0F;
                            app.boosters_gastados[11]--;
                            spot_laser.recycle();
                            app.laser_on = false;
                        }
                    }

                    if (app.motosierra_on) {
                        // La motosierra corta el palo de la pieza que cae y lo lanza fuera
                        if (app.palo_actual > 0) {
                            // The stick is centred horizontally on the piece. Its top sits at the
                            // piece's bottom edge, raised by a fifth of the stick's height.
                            float x_palo = app.pieza_actual.x_act[orientacion]
                                    + (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
                            float y_palo = app.pieza_actual.y_act[orientacion]
                                    + app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
                            int x = (int) x_palo;
                            x_palo_pasado = x;
                            int y = (int) y_palo;
                            y_palo_pasado = y;
                            int[] lanzar = res.getIntArray(R.array.efecto_lanzar);
                            // Even entries of efecto_lanzar are x values and odd entries are y
                            // values. Each is scaled by the screen factor for its axis.
                            lanzar[0] = (int) (lanzar[0] * factor_x);
                            lanzar[1] = (int) (lanzar[1] * factor_y);
                            lanzar[2] = (int) (lanzar[2] * factor_x);
                            lanzar[3] = (int) (lanzar[3] * factor_y);
                            lanzar[4] = (int) (lanzar[4] * factor_x);
                            lanzar[5] = (int) (lanzar[5] * factor_y);
                            // The horizontal launch component is mirrored for sticks on the left
                            // half of the screen.
                            if (x_palo < scrw / 2.0F) {
                                lanzar[2] = -lanzar[2];
                            }
                            efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x, y, lanzar[0], lanzar[1],
                                    lanzar[2], lanzar[3], lanzar[4], lanzar[5], 0.0F);
                            // palo_pasado keeps the cut stick's type so it can still be drawn
                            // flying. Zeroing palo_actual makes each stick get cut only once.
                            palo_pasado = app.palo_actual;
                            app.palo_actual = 0;
                        }
                        time_moto += delta_t;
                        // Saw turns last 250 ms and half a mana unit is charged per turn, so one
                        // unit is spent every 500 ms. Turn 240 (60 s) ends the saw, as does
                        // running out of mana.
                        if (time_moto >= 250.0F) {
                            time_moto -= 250.0F;
                            if (app.seleccionando_pantalla == 0 && app.pausando == 0) {
                                app.vueltas_motosierra++;
                                app.mana_motosierra += 0.5F;
                                if (app.mana_motosierra == 1.0F) {
                                    app.mana_motosierra = 0.0F;
                                    if (mana_partida <= 1) {
                                        mana_partida = 0;
                                        app.vueltas_motosierra = 240;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) mana_partida / mana_inicial);
                                    } else {
                                        mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) mana_partida / mana_inicial);
                                    }
                                }
                                Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5F);
                            }
                        }
                        if (app.vueltas_motosierra >= 240) {
                            time_moto = 0.0F;
                            app.boosters_gastados[12]--;
                            app.motosierra_on = false;
                        }
                    }

                    if (flipflop) {
                        time_flip += delta_t;
                        // sign_flip makes the piece/stick swap happen only once, at the 700 ms
                        // midpoint. state_flip runs from -1 at the start, through 0 at the swap,
                        // to 1 at 1400 ms.
                        if (time_flip >= 700.0F && sign_flip == 1.0F) {
                            int palo_actual = app.palo_actual;
                            app.palo_actual = app.pieza_actual.pieza;
                            app.pieza_actual.pieza = palo_actual;
                            sign_flip = -1.0F;
                        }
                        if (time_flip >= 1400.0F) {
                            time_flip = 0.0F;
                            flipflop = false;
                            sign_flip = 1.0F;
                            jugar();
                        }
                        state_flip = (time_flip - 700.0F) / 700.0F;
                    }

                    if (app.radial_on) {
                        // time_radial moves away from zero in either direction: it rises while
                        // positive and falls while negative. Past 1333 ms it wraps back by 333, so
                        // state_radial cycles between 1.0 and 1.333 until the disc finishes.
                        time_radial = time_radial >= 0.0F ? time_radial + delta_t : time_radial - delta_t;
                        if (time_radial > 1333.0F) {
                            time_radial -= 333.0F;
                        }
                        state_radial = time_radial / 1000.0F;

                        // Fixed breaks happen once per run: column 4 at state 0.45, then columns 5
                        // and 3 at 0.75. Pieces broken by the disc lose their booster and shield
                        // without triggering gettingBooster.
                        if (state_radial >= 0.45F && !radial_rompe_primera) {
                            radial_rompe_primera = true;
                            Coordenada celda = app.mapa[4][app.fila_radial];
                            if (celda.pieza != 0) {
                                rompe(celda);
                            }
                        }

                        if (state_radial >= 0.75F && !radial_rompe_segundas) {
                            radial_rompe_segundas = true;
                            Coordenada celda = app.mapa[5][app.fila_radial];
                            if (celda.pieza != 0) {
                                rompe(celda);
                            }
                            Coordenada celda3 = app.mapa[3][app.fila_radial];
                            if (celda3.pieza != 0) {
                                rompe(celda3);
                            }
                        }

                        // The negative count reaches state -1 about 1000 ms after the sweep ends.
                        // The disc bitmaps are released there and play resumes.
                        if (state_radial < 0.0F && state_radial <= -1.0F) {
                            app.radial_on = false;
                            disco.recycle();
                            disco_girando.recycle();
                            time_radial = 0.0F;
                            jugar();
                            app.seleccionando_pantalla = 0;
                            app.graveando = CheckGraves();
                            app.pieza_actual.cayendo = !app.graveando;
                            if (app.pieza_actual.cayendo) {
                                CheckMap();
                                app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                        (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                        (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            }
                        }

                        // Sweep phase: while the disc moves it breaks whatever lies in fila_radial
                        // under x * 1.05. When its effect finishes, time_radial becomes -0.5 and
                        // counts down.
                        if (app.seleccionando_pantalla == 13 && app.pausando == 0 && state_radial >= 0.0F) {
                            int fin = anim_radial.Aplica(delta_t);
                            rectdst_radial.set(anim_radial.x, rectdst_radial.top,
                                    anim_radial.x + rectdst_radial.width(), rectdst_radial.bottom);
                            if (fin == -1) {
                                time_radial = -0.5F;
                            }
                            if (state_radial > 1.0F) {
                                int col = MapaX((int) (anim_radial.x * 1.05F), orientacion);
                                Coordenada celda = app.mapa[col][app.fila_radial];
                                if (celda.pieza != 0) {
                                    rompe(celda);
                                }
                            }
                        }
                    }

                    if (app.taladro_on) {
                        time_taladro += delta_t;
                        // 300 ms drill spin cycle; state_taladro runs from 0 to 1.
                        if (time_taladro > 300.0F) {
                            time_taladro -= 300.0F;
                        }
                        state_taladro = time_taladro / 300.0F;
                        if (app.seleccionando_pantalla == 5 && app.pausando == 0) {
                            int fin = anim_taladro[0].Aplica(delta_t);
                            anim_taladro[1].Aplica(delta_t);
                            app.y_taladro[0] = anim_taladro[0].y;
                            app.y_taladro[1] = anim_taladro[1].y;
                            // Each finished descent lowers pos_taladro. At -2 or below the drill
                            // ends and the piece resumes falling.
                            if (fin == -1) {
                                app.pos_taladro--;
                                if (app.pos_taladro <= -2) {
                                    app.taladro_on = false;
                                    CheckMap();
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    app.pieza_actual.cayendo = true;
                                    jugar();
                                    app.seleccionando_pantalla = 0;
                                } else {
                                    // With the laser on, the drilled column's ind_bases is reset
                                    // to -1 after each descent.
                                    if (app.laser_on) {
                                        app.ind_bases[app.col_taladro] = -1;
                                    }
                                }
                            }
                            // The drill breaks the cell one row past MapaY of its tip. The row is
                            // clamped to 11, the top of the 12 rows.
                            int fila = MapaY(app.y_taladro[0], orientacion) + 1;
                            if (fila > 11) {
                                fila = 11;
                            }
                            Coordenada celda = app.mapa[app.col_taladro][fila];
                            if (celda.pieza != 0) {
                                rompe(celda);
                            }
                        }
                    }

                    if (app.pintando) {
                        // ox_level is exactly 0 only on the first frame of the effect, so the
                        // sound plays once.
                        if (app.ox_level == 0.0F) {
                            app.sp.play(app.sp_pinta, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        // Painting takes 1100 ms (ox_level > 1.1). time_comb and ox_level are
                        // shared with the rust, lever, combination and explosion steps, which
                        // assumes these never run in the same frame.
                        app.ox_level = time_comb / 1000.0F;
                        if (app.ox_level > 1.1) {
                            app.mapa[app.i_pnt][app.j_pnt].pieza = app.color_copiado;
                            time_comb = 0.0F;
                            app.ox_level = 0.0F;
                            app.color_copiado = 0;
                            app.pintando = false;
                            app.seleccionando_pantalla = 0;
                            app.combinando = CheckCombinations();
                            app.pieza_actual.cayendo = !app.combinando;
                            jugar();
                        }
                    }

                    // Palanca: intercambia dos piezas del mapa
                    if (app.pal_moviendo) {
                        if (app.ox_level == 0.0F) {
                            app.sp.play(app.sp_palanca0, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                        }
                        time_palanca += delta_t;
                        // Lever timing on a 2000 ms scale: nothing moves for the first third, the
                        // cells slide between 0.33 and 0.66, the closing sound plays once past
                        // 0.7, and the data swap happens at 1.0.
                        app.ox_level = time_palanca / 2000.0F;
                        if (app.ox_level > 0.33F) {
                            Coordenada pal0 = app.mapa[app.i_pal0][app.j_pal0];
                            Coordenada pal1 = app.mapa[app.i_pal1][app.j_pal1];
                            if (app.ox_level < 0.66F) {
                                pal0.efecto[0].Aplica(delta_t);
                                pal0.efecto[1].Aplica(delta_t);
                                pal1.efecto[0].Aplica(delta_t);
                                pal1.efecto[1].Aplica(delta_t);
                                pal0.x_act[0] = pal0.efecto[0].x;
                                pal0.y_act[0] = pal0.efecto[0].y;
                                pal0.x_act[1] = pal0.efecto[1].x;
                                pal0.y_act[1] = pal0.efecto[1].y;
                                pal1.x_act[0] = pal1.efecto[0].x;
                                pal1.y_act[0] = pal1.efecto[0].y;
                                pal1.x_act[1] = pal1.efecto[1].x;
                                pal1.y_act[1] = pal1.efecto[1].y;
                            }
                            if (app.ox_level > 0.7F && !sonido_final) {
                                app.sp.play(app.sp_palanca1, app.vol_audio,
                                        app.vol_audio, 0, 0, 1.0F);
                                sonido_final = true;
                            }
                            if (app.ox_level >= 1.0F) {
                                // Every piece field is swapped, not just pieza. SetOrigin then
                                // snaps both cells back to their grid positions after the slide.
                                int pieza = pal0.pieza;
                                int booster = pal0.booster;
                                float fase_booster = pal0.fase_booster;
                                int sign_booster = pal0.sign_booster;
                                boolean escudo = pal0.escudo;
                                pal0.pieza = pal1.pieza;
                                pal0.booster = pal1.booster;
                                pal0.escudo = pal1.escudo;
                                pal0.fase_booster = pal1.fase_booster;
                                pal0.sign_booster = pal1.sign_booster;
                                pal1.pieza = pieza;
                                pal1.booster = booster;
                                pal1.escudo = escudo;
                                pal1.fase_booster = fase_booster;
                                pal1.sign_booster = sign_booster;
                                pal0.SetOrigin();
                                pal1.SetOrigin();
                                app.ox_level = 0.0F;
                                time_palanca = 0.0F;
                                app.pal_moviendo = false;
                                sonido_final = false;
                                app.seleccionando_pantalla = 0;
                                // The lever overlay bitmaps are released once the swap completes.
                                if (pal_select != null) {
                                    pal_select.recycle();
                                }
                                if (flechas != null) {
                                    flechas.recycle();
                                }
                                app.combinando = CheckCombinations();
                                app.pieza_actual.cayendo = !app.combinando;
                                jugar();
                            }
                        }
                    }
                }

                // Pausing cancels any open selection screen. loc_seleccionando_pantalla holds this
                // frame's value for the rest of the activity.
                if (app.pausando > 0 && app.seleccionando_pantalla > 0) {
                    app.seleccionando_pantalla = 0;
                }
                loc_seleccionando_pantalla = app.seleccionando_pantalla;

                // Ventanas emergentes (pausa, objetivos, fin de nivel)
                if (!playing) {
                    if (delta_t < app.ms_freeze && app.seleccionando_pantalla == 0 && !flipflop
                            && !app.pintando && !app.pal_moviendo) {
                        if (app.pausando < 4) {
                            // The window slides in through efecto_flis for pausando 0–3. A result
                            // of 1 plays the whoosh sound.
                            int estado = efecto_flis.Aplica(delta_t);
                            if (estado == 1) {
                                app.sp.play(app.sp_fiu, app.vol_audio,
                                        app.vol_audio, 0, 0, 1.0F);
                                if (app.pausando == 1) {
                                    // sepb is the scaled gap between the music and audio buttons.
                                    // The audio button is placed that far left of the music
                                    // button.
                                    sepb = (int) ((res.getDimension(R.dimen.x_musicb) - res.getDimension(R.dimen.x_audiob))
                                            * factor_x);
                                }
                            }
                            x_window = efecto_flis.x;
                            y_window = efecto_flis.y;
                        }
                        switch (app.pausando) {
                            case 0:
                                // Layouts per window: 0 objectives, 1 pause with audio and music
                                // buttons, 2 message, 3 result.
                                x_botonx = x_window + 13 * w_win_obj / 14 - app.boton_cancelar.getWidth(orientacion);
                                y_botonx = y_window + h_win_obj / 14;
                                x_texto = x_window + w_win_obj / 11 + w_win_obj / 9;
                                y_texto = y_window + (int) (txsz / 2.0F) + h_win_obj / 3;
                                break;
                            case 1:
                                x_botonx = x_window + 13 * w_win_pause / 14 - app.boton_cancelar.getWidth(orientacion);
                                y_botonx = y_window + h_win_pause / 14;
                                x_texto = x_window + w_win_pause / 10;
                                y_texto = y_window + (int) txsz + h_win_pause / 3;
                                // The OK and music buttons sit h_win_pause / 4 either side of the
                                // window centre; height is used as a horizontal offset. With w
                                // 600, button 100 and h 400, OK is at x 350 and music at x 150.
                                x_boton_si = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        + h_win_pause / 4;
                                y_boton_si = y_window + 9 * h_win_pause / 10 - app.boton_si.getHeight(orientacion);
                                x_audio = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        - h_win_pause / 4 - sepb;
                                y_audio = y_boton_si
                                        + (app.boton_si.getHeight(orientacion) - app.boton_audio.get(0).getHeight()) / 2;
                                x_music = x_window + (w_win_pause - app.boton_si.getWidth(orientacion)) / 2
                                        - h_win_pause / 4;
                                y_music = y_audio;
                                break;
                            // Layout for pausando 2, the value set by both lost-level paths below.
                            case 2:
                                x_texto = x_window + w_win_pause / 10;
                                y_texto = y_window + (int) txsz + h_win_pause / 3;
                                x_boton_si = x_window + (w_win_pause - app.boton_vv.getWidth(orientacion)) / 2;
                                y_boton_si = y_window + 9 * h_win_pause / 10 - app.boton_vv.getHeight(orientacion);
                                break;
                            case 3:
                                x_texto = x_window + w_win_pause / 7;
                                y_texto = y_window + (int) txsz + h_win_pause / 6;
                                x_boton_si = x_window + (w_win_pause - app.boton_vv.getWidth(orientacion)) / 2;
                                y_boton_si = y_window + 16 * h_win_pause / 17 - app.boton_vv.getHeight(orientacion);
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (playing) {
                    if (delta_t < app.ms_freeze) {
                        // Mana drains one unit every t_mana ms. A t_mana of 0 disables the drain.
                        // Subtracting t_mana instead of zeroing keeps the leftover time.
                        if (t_mana > 0.0F && mana_partida > 0) {
                            time_mana += delta_t;
                            if (time_mana >= t_mana) {
                                mana_partida--;
                                anchura_energia = barra_ene_rect[2]
                                        * ((float) mana_partida / mana_inicial);
                                time_mana -= t_mana;
                            }
                        }
                        float segundos = delta_t / 1000.0F;
                        app.segundos += segundos;
                        if (app.cuenta_atras) {
                            app.cronometro -= segundos;
                            // A beep plays each time the clock drops below contador_cronometro,
                            // which then steps down by one. From 10, the beeps come at 9.99, 8.99
                            // and so on. A time bonus resets it to 10.
                            if (app.cronometro < app.contador_cronometro) {
                                app.contador_cronometro -= 1.0F;
                                app.sp.play(app.sp_tiempo, app.vol_audio,
                                        app.vol_audio, 0, 0, 1.0F);
                            }
                            if (app.cronometro < 0.0F) {
                                // Timeout is only acted on while a piece is falling. Until then
                                // the clock is clamped to 0 and re-checked every frame.
                                if (app.pieza_actual.cayendo) {
                                    app.pieza_actual.cayendo = false;
                                    app.seleccionando_pantalla = 0;
                                    app.chk_cumplido = true;
                                    for (int o = 0; o < app.objetivo_num.length; o++) {
                                        // Objectives with item 8 are ignored in this win check.
                                        if (app.objetivo_item[o] != 8
                                                && app.cumplido_num[o] < app.objetivo_num[o]) {
                                            app.chk_cumplido = false;
                                        }
                                    }
                                    if (app.chk_cumplido) {
                                        ventana_ganar();
                                    } else {
                                        // Tiempo agotado: nivel perdido
                                        app.sp.play(app.sp_fin_tiempo, app.vol_audio,
                                                app.vol_audio, 0, 0, 1.0F);
                                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                                        // The window starts just below the screen (y = scrh) and
                                        // slides to the vertical centre, (scrh - h) / 2. The text
                                        // and button y values are moved off screen so the old ones
                                        // are not drawn for a frame.
                                        x_window = ((int) scrw - w_win_pause) / 2;
                                        y_window = (int) scrh;
                                        y_boton_si = y_window;
                                        y_botonx = y_window;
                                        y_texto = y_window;
                                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F,
                                                0.0F, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                                        app.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        app.sp.play(app.sp_perder, app.vol_audio,
                                                app.vol_audio, 0, 0, 1.0F);
                                        app.pausando = 2;
                                        pause();
                                    }
                                }
                            }
                            if (app.cronometro < 0.0F) {
                                app.cronometro = 0.0F;
                            }
                        }
                    }

                    // elimina_booster -100 means nothing to remove. A value of 0 or more removes
                    // that button after a 750 ms animation. Any other negative value v removes
                    // index -(v + 1) at once: -3 removes index 2.
                    if (elimina_booster > -100 && delta_t < app.ms_freeze) {
                        if (elimina_booster >= 0) {
                            for (int b = 0; b < botones_booster.size(); b++) {
                                app.mov_boton[b].Aplica(delta_t);
                            }
                            app.elboost_lev += delta_t;
                            if (app.elboost_lev >= 750.0F) {
                                botones_booster.remove(elimina_booster);
                                elimina_booster = -100;
                                app.elboost_lev = 0.0F;
                            }
                        } else {
                            elimina_booster++;
                            elimina_booster = -elimina_booster;
                            botones_booster.remove(elimina_booster);
                            elimina_booster = -100;
                        }
                    }

                    if (palo_pasado != 0 && delta_t < app.ms_freeze) {
                        // Aplica returns -1 when finished, 0 while moving, and 1, on which the
                        // sign of palo_pasado flips. A negative palo_pasado is still nonzero, so
                        // the effect keeps running.
                        switch (efecto_palo_fuera.Aplica(delta_t)) {
                            case -1:
                                palo_pasado = 0;
                                break;
                            case 0:
                                x_palo_pasado = efecto_palo_fuera.x;
                                y_palo_pasado = efecto_palo_fuera.y;
                                break;
                            case 1:
                                palo_pasado = -palo_pasado;
                                break;
                            default:
                                break;
                        }
                    }

                    if (app.combinando) {
                        if (app.desv_level == 0.0F) {
                            app.sp.play(app.sp_hace3, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                            // suena_rotura arms the repair sound only if this combination repairs
                            // something. It plays once desv_level reaches 0.3 (420 ms).
                            suena_rotura = !app.qox_i.isEmpty();
                        }
                        if (app.desv_level >= 0.3 && suena_rotura) {
                            suena_rotura = false;
                            app.sp.play(app.sp_arregla[RandGame.nextInt(2)], app.vol_audio,
                                    app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                        }
                        time_comb += delta_t;
                        // The combination lasts 1680 ms (1400 ms scale, ended above 1.2).
                        app.desv_level = time_comb / 1400.0F;
                        for (int c = 0; c < app.comb_b.size(); c++) {
                            if (app.comb_b.get(c) != 0) {
                                int fin = app.comb_ef.get(c).Aplica(delta_t);
                                app.comb_x.set(c, app.comb_ef.get(c).x);
                                app.comb_y.set(c, app.comb_ef.get(c).y);
                                // explotando holds the index of the exploding combination effect
                                // plus 1, so 0 means none. When that effect ends, it becomes -1,
                                // which starts the explosion step.
                                if (explotando == c + 1 && fin == -1) {
                                    MetePiezasRotasExplosion();
                                    explotando = -1;
                                }
                            }
                        }

                        if (app.desv_level > 1.2) {
                            time_comb = 0.0F;
                            app.desv_level = 0.0F;
                            app.combinando = false;
                            if (app.laser_on) {
                                // With the laser on, each column's ind_bases is lowered past cells
                                // that contiene reports.
                                for (int col = 0; col < 6; col++) {
                                    while (contiene(col, app.ind_bases[col])) {
                                        app.ind_bases[col]--;
                                    }
                                }
                            }

                            // Puntos y objetivos de cada combinacion
                            for (int k = 0; k < app.lista_comb.size(); k++) {
                                // Only pieces below 7 score or count toward objectives.
                                if (app.lista_comb.get(k).pieza < 7) {
                                    // extra is N - 3. Up to 2 it indexes puntos_combinacion
                                    // directly. Above that, entry 2 plus entry 4 per piece past
                                    // five: N 7 gives [2] + 2 * [4]. Everything is multiplied by
                                    // the chain multiplier.
                                    int extra = app.lista_comb.get(k).N - 3;
                                    if (extra > 2) {
                                        app.score = app.score + (app.puntos_combinacion[2]
                                                + app.puntos_combinacion[4] * (extra - 2)) * app.multiplica_puntos;
                                    } else {
                                        app.score = app.score
                                                + app.puntos_combinacion[extra] * app.multiplica_puntos;
                                    }
                                    if (app.lista_comb.get(k).cruzada) {
                                        app.score = app.score
                                                + app.puntos_combinacion[3] * app.multiplica_puntos;
                                    }
                                    for (int o = 0; o < app.objetivo_num.length; o++) {
                                        if (app.objetivo_item[o] != 8) {
                                            // Piece-type objectives count only non-white pieces (N
                                            // - blancas). Item 0 counts every combination, 7 cross
                                            // combinations, 40 combinations of 4 or more, and 50
                                            // combinations of 5 or more.
                                            if (app.lista_comb.get(k).pieza == app.objetivo_item[o]) {
                                                app.cumplido_num[o] = app.cumplido_num[o]
                                                        + (app.lista_comb.get(k).N - app.lista_comb.get(k).blancas);
                                            }
                                            if (app.objetivo_item[o] == 0) {
                                                app.cumplido_num[o]++;
                                            }
                                            if (app.objetivo_item[o] == 7 && app.lista_comb.get(k).cruzada) {
                                                app.cumplido_num[o]++;
                                            }
                                            if (app.objetivo_item[o] == 40 && app.lista_comb.get(k).N > 3) {
                                                app.cumplido_num[o]++;
                                            }
                                            if (app.objetivo_item[o] == 50 && app.lista_comb.get(k).N > 4) {
                                                app.cumplido_num[o]++;
                                            }
                                        }
                                    }
                                }
                            }

                            // Boosters y especiales conseguidos en la combinacion
                            for (int c = 0; c < app.comb_b.size(); c++) {
                                int valor = app.comb_b.get(c);
                                if (valor > 0) {
                                    // A booster that already has a button gets its count raised,
                                    // capped at 9. A new booster gets a button only while fewer
                                    // than 8 exist; otherwise it is not added.
                                    if (donde_booster[valor - 1] > -1) {
                                        booster[valor - 1]++;
                                        if (booster[valor - 1] > 9) {
                                            booster[valor - 1] = 9;
                                        }
                                        app.sp.play(app.sp_add_booster, app.vol_audio,
                                                app.vol_audio, 0, 0, 1.0F);
                                    } else {
                                        if (botones_booster.size() < app.max_botones) {
                                            booster[valor - 1]++;
                                            botones_booster.add(valor - 1);
                                            donde_booster[valor - 1] = botones_booster.size() - 1;
                                            app.sp.play(app.sp_add_booster, app.vol_audio,
                                                    app.vol_audio, 0, 0, 1.0F);
                                        }
                                    }
                                } else {
                                    switch (valor) {
                                        // Specials: -7 and -6 add flat points without the
                                        // multiplier, -4 and -3 add 30 and 15 seconds, and -1
                                        // refills mana.
                                        case -7:
                                            app.score += 50;
                                            break;
                                        case -6:
                                            app.score += 25;
                                            break;
                                        case -4:
                                            app.cronometro += 30.0F;
                                            app.contador_cronometro = 10.0F;
                                            app.sp.play(app.sp_especial[2], app.vol_audio,
                                                    app.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -3:
                                            app.cronometro += 15.0F;
                                            app.contador_cronometro = 10.0F;
                                            app.sp.play(app.sp_especial[2], app.vol_audio,
                                                    app.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -1:
                                            mana_partida = mana_inicial;
                                            anchura_energia = barra_ene_rect[2]
                                                    * ((float) mana_partida / mana_inicial);
                                            app.sp.play(app.sp_especial[0], app.vol_audio,
                                                    app.vol_audio, 0, 0, 1.0F);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // Combined cells are emptied only after scoring, objectives and
                            // boosters have read the combination lists.
                            for (int c = 0; c < app.comb_i.size(); c++) {
                                Coordenada celda = app.mapa[app.comb_i.get(c)][app.comb_j.get(c)];
                                celda.pieza = 0;
                                celda.booster = 0;
                                celda.escudo = false;
                            }

                            // Piezas reparadas por la combinacion
                            if (!app.qox_i.isEmpty()) {
                                for (int q = 0; q < app.qox_i.size(); q++) {
                                    Coordenada celda = app.mapa[app.qox_i.get(q)][app.qox_j.get(q)];
                                    // Each listing in qox lowers the rust level in the tens
                                    // by one. A piece rusted to 41 needs four such listings to
                                    // reach 1 and count as repaired.
                                    if (celda.pieza > 10) {
                                        celda.pieza -= 10;
                                        if (celda.pieza < 10) {
                                            app.reparados[celda.pieza]++;
                                        }
                                    }
                                }
                                for (int o = 0; o < app.objetivo_num.length; o++) {
                                    if (app.objetivo_item[o] > 32 && app.objetivo_item[o] < 40) {
                                        // Items 33–39 track repairs by piece type: item 33 reads
                                        // reparados[1].
                                        app.cumplido_num[o] = app.reparados[app.objetivo_item[o] - 32];
                                    }
                                }
                            }

                            // Countdown levels never win here; they are decided by the timeout
                            // check.
                            app.chk_cumplido = !app.cuenta_atras;
                            for (int o = 0; o < app.objetivo_num.length; o++) {
                                if (app.objetivo_item[o] == 14) {
                                    app.cumplido_num[o] = app.score;
                                }
                                if (app.cumplido_num[o] < app.objetivo_num[o]) {
                                    app.color_num[o] = app.txt_color;
                                    app.chk_cumplido = false;
                                } else {
                                    app.color_num[o] = app.cumplido_color;
                                }
                            }

                            // The multiplier grows with each chained combination and returns to 1
                            // only once the piece can fall again.
                            app.multiplica_puntos++;
                            Info_Comb.multiplica_puntos = app.multiplica_puntos;

                            app.graveando = CheckGraves();
                            if (!app.graveando) {
                                CheckMap();
                                // Repairs can complete new groups, so combinations are re-checked
                                // only when something was repaired. Otherwise the chain continues
                                // through the gravity step.
                                if (!app.qox_i.isEmpty()) {
                                    limpiaCombinations();
                                    app.combinando = CheckCombinations();
                                    app.pieza_actual.cayendo = !app.combinando;
                                } else {
                                    limpiaCombinations();
                                }
                                if (!app.combinando) {
                                    if (app.chk_cumplido) {
                                        ventana_ganar();
                                        app.pieza_actual.cayendo = false;
                                    } else {
                                        if (app.lluvia) {
                                            CheckLluvia();
                                            app.graveando = CheckGraves();
                                            if (!app.graveando) {
                                                CheckMap();
                                            }
                                        }
                                        app.pieza_actual.cayendo = !app.graveando;
                                    }
                                }
                                if (app.pieza_actual.cayendo) {
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    app.multiplica_puntos = 1;
                                    Info_Comb.multiplica_puntos = app.multiplica_puntos;
                                }
                            }
                        }
                    }

                    // Piezas cayendo por gravedad tras vaciarse huecos
                    if (delta_t < app.ms_freeze && app.graveando) {
                        // graves_stop is recounted from zero on every pass: each piece that has
                        // stopped adds one. Once it equals the list size, the else branch commits
                        // all moves at once. An empty piezas_graves list gives 0 < 0, so the
                        // commit runs at once.
                        if (app.graves_stop < app.piezas_graves.size()) {
                            app.graves_stop = 0;
                            for (int g = 0; g < app.piezas_graves.size(); g++) {
                                if (app.piezas_graves.get(g).cayendo) {
                                    int fin = app.piezas_graves.get(g).efecto[0].Aplica(delta_t);
                                    app.piezas_graves.get(g).efecto[1].Aplica(delta_t);
                                    app.piezas_graves.get(g).y_act[0] = app.piezas_graves.get(g).efecto[0].y;
                                    app.piezas_graves.get(g).y_act[1] = app.piezas_graves.get(g).efecto[1].y;
                                    if (fin == -1) {
                                        app.graves_stop++;
                                        app.piezas_graves.get(g).cayendo = false;
                                        app.sp.play(app.sp_posa[RandGame.nextInt(2)], app.vol_audio,
                                                app.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                    }
                                } else {
                                    app.graves_stop++;
                                }
                            }
                        } else {
                            // Commits the fall. Rows are scanned bottom-up, so a cell that itself
                            // moves down has already been emptied by the time a higher cell copies
                            // into it. With next_j 2, the cell at row 7 lands in row 5.
                            for (int col = 0; col < 6; col++) {
                                for (int fila = 0; fila < 12; fila++) {
                                    Coordenada celda = app.mapa[col][fila];
                                    // next_j is how many rows the cell falls; SetOrigin on every
                                    // cell resets all drawing positions after the move.
                                    if (celda.next_j > 0) {
                                        Coordenada destino = app.mapa[col][fila - celda.next_j];
                                        destino.pieza = celda.pieza;
                                        destino.booster = celda.booster;
                                        destino.fase_booster = celda.fase_booster;
                                        destino.sign_booster = celda.sign_booster;
                                        destino.escudo = celda.escudo;
                                        celda.pieza = 0;
                                        celda.booster = 0;
                                        celda.next_j = 0;
                                        celda.escudo = false;
                                    }
                                    celda.SetOrigin();
                                }
                            }
                            app.graveando = false;
                            app.graves_stop = 0;
                            app.piezas_graves.clear();
                            if (app.lluvia) {
                                CheckLluvia();
                            }
                            CheckMap();
                            app.combinando = CheckCombinations();
                            app.pieza_actual.cayendo = !app.combinando;
                            // The win window opens only when no new combination follows the fall.
                            if (app.chk_cumplido && !app.combinando) {
                                ventana_ganar();
                            }
                            app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                    (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                    (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            // The chain multiplier resets only when the piece can fall again.
                            if (app.pieza_actual.cayendo) {
                                app.multiplica_puntos = 1;
                            }
                            Info_Comb.multiplica_puntos = app.multiplica_puntos;
                        }
                    }

                    if (app.oxidando) {
                        if (app.ox_level == 0.0F) {
                            app.sp.play(app.sp_marron, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        app.ox_level = time_comb / 1000.0F;
                        // Rusting takes 1100 ms. The landed piece then takes rust level 4 in its
                        // tens (frame 8) and loses its booster and shield.
                        if (app.ox_level > 1.1) {
                            app.mapa[app.i_ox][app.j_ox].pieza += 40;
                            app.mapa[app.i_ox][app.j_ox].booster = 0;
                            app.mapa[app.i_ox][app.j_ox].escudo = false;
                            time_comb = 0.0F;
                            app.ox_level = 0.0F;
                            app.oxidando = false;
                            app.oxidos++;
                            CheckMap();
                            if (app.lluvia) {
                                CheckLluvia();
                                app.graveando = CheckGraves();
                                if (!app.graveando) {
                                    CheckMap();
                                }
                            }
                            app.pieza_actual.cayendo = !app.graveando;
                        }
                    }

                    // Ascensor: sube todas las columnas una fila
                    if (delta_t < app.ms_freeze && app.subiendo) {
                        int estado = 0;
                        // Only columns whose lower lift slot holds a piece move. estado comes from
                        // the last such column, which assumes all lift effects finish together.
                        for (int fila = 0; fila < 11; fila++) {
                            for (int col = 0; col < 6; col++) {
                                if (app.mapa[col][fila].pieza > 0 && app.p_ascensor[col][0].pieza > 0) {
                                    app.mapa[col][fila].efecto[0].Aplica(delta_t);
                                    app.mapa[col][fila].efecto[1].Aplica(delta_t);
                                    app.mapa[col][fila].y_act[0] = app.mapa[col][fila].efecto[0].y;
                                    app.mapa[col][fila].y_act[1] = app.mapa[col][fila].efecto[1].y;
                                }
                                if (fila == 0 && app.p_ascensor[col][0].pieza > 0) {
                                    app.p_ascensor[col][0].efecto[0].Aplica(delta_t);
                                    app.p_ascensor[col][0].efecto[1].Aplica(delta_t);
                                    app.p_ascensor[col][0].y_act[0] = app.p_ascensor[col][0].efecto[0].y;
                                    app.p_ascensor[col][0].y_act[1] = app.p_ascensor[col][0].efecto[1].y;
                                    app.p_ascensor[col][1].efecto[0].Aplica(delta_t);
                                    estado = app.p_ascensor[col][1].efecto[1].Aplica(delta_t);
                                    app.p_ascensor[col][1].y_act[0] = app.p_ascensor[col][1].efecto[0].y;
                                    app.p_ascensor[col][1].y_act[1] = app.p_ascensor[col][1].efecto[1].y;
                                }
                            }
                        }
                        if (estado == 1) {
                            app.sp.play(app.sp_ascensor, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1) {
                            app.subiendo = false;
                            // Rows are copied top-down, from 11 to 1, so each row reads the row
                            // below it before that row is overwritten. Whatever was in row 11 is
                            // replaced by row 10 and does not survive the lift.
                            for (int fila = 11; fila > 0; fila--) {
                                for (int col = 0; col < 6; col++) {
                                    if (app.p_ascensor[col][0].pieza > 0) {
                                        Coordenada celda = app.mapa[col][fila];
                                        Coordenada debajo = app.mapa[col][fila - 1];
                                        celda.pieza = debajo.pieza;
                                        celda.booster = debajo.booster;
                                        celda.fase_booster = debajo.fase_booster;
                                        celda.sign_booster = debajo.sign_booster;
                                        celda.escudo = debajo.escudo;
                                        celda.SetOrigin();
                                    }
                                }
                            }
                            for (int col = 0; col < 6; col++) {
                                if (app.p_ascensor[col][0].pieza > 0) {
                                    Coordenada celda = app.mapa[col][0];
                                    Coordenada asc0 = app.p_ascensor[col][0];
                                    Coordenada asc1 = app.p_ascensor[col][1];
                                    celda.pieza = asc1.pieza;
                                    celda.booster = asc1.booster;
                                    celda.fase_booster = asc1.fase_booster;
                                    celda.sign_booster = asc1.sign_booster;
                                    celda.escudo = asc1.escudo;
                                    celda.SetOrigin();
                                    asc1.pieza = asc0.pieza;
                                    asc1.booster = asc0.booster;
                                    asc1.fase_booster = asc0.fase_booster;
                                    asc1.sign_booster = asc0.sign_booster;
                                    asc1.escudo = asc0.escudo;
                                    asc1.SetOrigin();
                                    // base takes the piece code as it is, rust level in the tens.
                                    app.base[col] = asc1.pieza;
                                }
                            }
                            app.piezas_ascensor = 0;
                            GeneraAscensor();
                            CheckMap();
                            app.combinando = CheckCombinations();
                            app.pieza_actual.cayendo = !app.combinando;
                        }
                    }

                    // Imanes: desplazan filas y teletransportan la pieza del extremo
                    if (delta_t < app.ms_freeze && app.magnetizando) {
                        int estado = 0;
                        for (int m = 0; m < imanes.size(); m++) {
                            Magnet iman = imanes.get(m);
                            // estado is taken from the last magnet only, which assumes all magnet
                            // effects finish in the same frame.
                            estado = iman.teleportada.efecto[0].Aplica(delta_t);
                            iman.teleportada.efecto[1].Aplica(delta_t);
                            iman.teleportada.x_act[0] = iman.teleportada.efecto[0].x;
                            iman.teleportada.x_act[1] = iman.teleportada.efecto[1].x;
                            int origen = iman.origen;
                            for (int col = 0; col < 6; col++) {
                                app.mapa[col][origen].efecto[0].Aplica(delta_t);
                                app.mapa[col][origen].efecto[1].Aplica(delta_t);
                                app.mapa[col][origen].x_act[0] = app.mapa[col][origen].efecto[0].x;
                                app.mapa[col][origen].x_act[1] = app.mapa[col][origen].efecto[1].x;
                            }
                        }
                        if (estado == 1) {
                            app.sp.play(app.sp_mag_mov, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1) {
                            app.magnetizando = false;
                            for (int m = 0; m < imanes.size(); m++) {
                                int origen = imanes.get(m).origen;
                                if (imanes.get(m).sentido == 0) {
                                    // For sentido 0 the row shifts right. Scanning from column 5
                                    // down to 1 means each cell copies its left neighbour before
                                    // that neighbour is overwritten. Column 0 keeps its old
                                    // contents until the teleported piece is placed below.
                                    for (int col = 5; col > 0; col--) {
                                        Coordenada celda = app.mapa[col][origen];
                                        Coordenada vecina = app.mapa[col - 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.booster = vecina.booster;
                                        celda.fase_booster = vecina.fase_booster;
                                        celda.sign_booster = vecina.sign_booster;
                                        celda.escudo = vecina.escudo;
                                        celda.SetOrigin();
                                    }
                                } else {
                                    for (int col = 0; col < 5; col++) {
                                        Coordenada celda = app.mapa[col][origen];
                                        Coordenada vecina = app.mapa[col + 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.booster = vecina.booster;
                                        celda.fase_booster = vecina.fase_booster;
                                        celda.sign_booster = vecina.sign_booster;
                                        celda.escudo = vecina.escudo;
                                        celda.SetOrigin();
                                    }
                                }
                            }
                            // Teleported pieces are placed only after every row shift has
                            // finished, so a later shift cannot overwrite them. sent_dst 0 puts
                            // the piece in column 0 and any other value in column 5.
                            for (int m = 0; m < imanes.size(); m++) {
                                Magnet iman = imanes.get(m);
                                int destino = iman.destino;
                                Coordenada celda;
                                if (iman.sent_dst == 0) {
                                    celda = app.mapa[0][destino];
                                } else {
                                    celda = app.mapa[5][destino];
                                }
                                celda.pieza = iman.teleportada.pieza;
                                celda.booster = iman.teleportada.booster;
                                celda.fase_booster = iman.teleportada.fase_booster;
                                celda.sign_booster = iman.teleportada.sign_booster;
                                celda.escudo = iman.teleportada.escudo;
                                celda.SetOrigin();
                            }
                            app.graveando = CheckGraves();
                            if (!app.graveando) {
                                CheckMap();
                                app.combinando = CheckCombinations();
                                app.pieza_actual.cayendo = !app.combinando;
                                if (!app.combinando) {
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                }
                            } else {
                                // If gravity is needed first, the piece stays halted, and the
                                // laser is re-checked after the magnet shift.
                                app.pieza_actual.cayendo = false;
                                if (app.laser_on) {
                                    CheckLaser();
                                }
                            }
                        }
                    }

                    // Both checks run once per landed piece, because landing sets these flags. The
                    // lift is checked before the magnets.
                    if (app.pieza_actual.cayendo && app.checkea_ascensor) {
                        app.checkea_ascensor = false;
                        app.subiendo = CheckAscensor();
                        app.pieza_actual.cayendo = !app.subiendo;
                    }

                    if (app.pieza_actual.cayendo && app.checkea_magnet) {
                        app.pieza_actual.cayendo = false;
                        ActivaMagnets();
                        app.checkea_magnet = false;
                        app.magnetizando = true;
                    }

                    if (delta_t < app.ms_freeze && explotando == -1) {
                        if (app.ox_level == 0.0F) {
                            app.sp.play(app.sp_especial[4], app.vol_audio,
                                    app.vol_audio, 100, 0, 1.0F);
                            time_explosion = 0.0F;
                            // 0.1 marks the explosion as started while (int) still gives frame 0.
                            // After that, each frame lasts 50 ms; frame 16 (800 ms) ends it.
                            app.ox_level = 0.1F;
                        } else {
                            time_explosion += delta_t;
                            app.ox_level = time_explosion / 50.0F;
                        }
                        if ((int) app.ox_level > 15) {
                            time_explosion = 0.0F;
                            app.ox_level = 0.0F;
                            explotando = 0;
                        } else {
                            Explosion.setFrame((int) app.ox_level);
                        }
                    }

                    // Caida de la pieza actual
                    if (delta_t < app.ms_freeze && app.pieza_actual.cayendo) {
                        app.cayo = false;
                        if (app.palo_actual > 0) {
                            palo_t += delta_t;
                            // Stick animation advances one frame every 80 ms while the piece
                            // falls.
                            if (palo_t > 80.0F) {
                                palo_t -= 80.0F;
                                app.palo[app.palo_actual - 1].incFrame();
                            }
                        }

                        if (app.col_move != app.col_actual) {
                            // direccion can be several columns. The lateral speed scales with it,
                            // so the piece crosses any distance in about the same time.
                            float direccion = app.col_move - app.col_actual;
                            float x_destino0 = app.x_pantalla[0] + (float) app.col_move * app.wsep[0];
                            float x_destino1 = app.x_pantalla[1] + (float) app.col_move * app.wsep[1];
                            app.col_actual = app.col_move;
                            app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                    0.0F, 0.0F, direccion * app.vel_lat[0], app.velocidad_caida[0],
                                    (int) x_destino0,
                                    (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                    0.0F, 0.0F, direccion * app.vel_lat[1], app.velocidad_caida[1],
                                    (int) x_destino1,
                                    (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        // A fast drop only starts once the piece has stopped moving sideways; any
                        // x change since last frame cancels the request.
                        if (app.pieza_actual.x_act[orientacion] != prev_x) {
                            fall = false;
                        }
                        if (fall) {
                            app.sp.play(app.sp_fall, app.vol_audio,
                                    app.vol_audio, 0, 0, 1.0F);
                            app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, app.velocidad_fall[0], 0,
                                    (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, app.velocidad_fall[1], 0,
                                    (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        app.pieza_actual.efecto[0].Aplica(delta_t);
                        app.pieza_actual.efecto[1].Aplica(delta_t);
                        prev_x = app.pieza_actual.x_act[orientacion];
                        app.pieza_actual.x_act[0] = app.pieza_actual.efecto[0].x;
                        app.pieza_actual.y_act[0] = app.pieza_actual.efecto[0].y;
                        app.pieza_actual.x_act[1] = app.pieza_actual.efecto[1].x;
                        app.pieza_actual.y_act[1] = app.pieza_actual.efecto[1].y;

                        if (app.pieza_actual.y_act[orientacion] >= app.pos_bases[app.col_actual][orientacion]) {
                            croped = app.pieza_actual.y_act[orientacion]
                                    - app.pos_bases[app.col_actual][orientacion];
                            // The piece lands once it has passed its column base by choca_bases.
                            // Until then it keeps falling.
                            if (croped >= choca_bases) {
                                // La pieza se posa
                                app.pieza_actual.cayendo = false;
                                app.cayo = true;
                                app.seleccionando_pantalla = 0;
                                croped = 0.0F;
                                app.sp.play(app.sp_posa[RandGame.nextInt(2)], app.vol_audio,
                                        app.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                int col = app.col_actual;
                                int fila_mapa = MapaY(app.pieza_actual.y_act[orientacion], orientacion);
                                // A landing row of 12 or more means the column is full. The level
                                // is lost, unless all counted objectives are already met.
                                if (fila_mapa >= 12) {
                                    app.pieza_actual.cayendo = false;
                                    app.seleccionando_pantalla = 0;
                                    app.chk_cumplido = true;
                                    for (int o = 0; o < app.objetivo_num.length; o++) {
                                        if (app.objetivo_item[o] != 8
                                                && app.cumplido_num[o] < app.objetivo_num[o]) {
                                            app.chk_cumplido = false;
                                        }
                                    }
                                    if (app.chk_cumplido) {
                                        ventana_ganar();
                                    } else {
                                        // Columna llena: nivel perdido
                                        app.palo_actual = 0;
                                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                                        x_window = ((int) scrw - w_win_pause) / 2;
                                        y_window = (int) scrh;
                                        y_boton_si = y_window;
                                        y_botonx = y_window;
                                        y_texto = y_window;
                                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F,
                                                0.0F, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                                        app.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        app.sp.play(app.sp_perder, app.vol_audio,
                                                app.vol_audio, 0, 0, 1.0F);
                                        app.pausando = 2;
                                        pause();
                                    }
                                } else {
                                    // The landing row is capped at 10.
                                    int fila = 10;
                                    if (fila_mapa <= 10) {
                                        fila = fila_mapa;
                                    }
                                    // Un palo de otro color sobre la pieza de debajo la oxida
                                    boolean oxida;
                                    if (app.palo_actual > 0) {
                                        // On row 0 the piece below is the column base. Rust
                                        // applies when the base or the piece below is an unrusted
                                        // colour (below 7) that differs from the stick.
                                        if (fila == 0) {
                                            oxida = app.base[app.col_actual] < 7
                                                    && app.base[app.col_actual] != app.palo_actual;
                                        } else {
                                            oxida = app.mapa[col][fila - 1].pieza < 7
                                                    && app.palo_actual != app.mapa[col][fila - 1].pieza;
                                        }
                                    } else {
                                        oxida = false;
                                    }
                                    if (oxida) {
                                        // A rusting piece is placed without booster. The rust
                                        // step adds its rust level and clears the shield when its
                                        // 1100 ms end.
                                        app.oxidando = true;
                                        app.mapa[col][fila].pieza = app.pieza_actual.pieza;
                                        app.mapa[col][fila].booster = 0;
                                        app.i_ox = col;
                                        app.j_ox = fila;
                                        if (app.laser_on) {
                                            // With the laser on, that column's ind_bases is raised
                                            // for the rusting cell.
                                            app.ind_bases[app.i_ox]++;
                                        }
                                    } else {
                                        app.mapa[col][fila].pieza = app.pieza_actual.pieza;
                                        app.mapa[col][fila].booster = app.pieza_actual.booster;
                                        app.mapa[col][fila].fase_booster = app.pieza_actual.fase_booster;
                                        app.mapa[col][fila].sign_booster = app.pieza_actual.sign_booster;
                                        app.mapa[col][fila].escudo = app.pieza_actual.escudo;
                                    }

                                    if (app.paso_ay > 0) {
                                        app.paso_ay++;
                                    }
                                    // Each new piece starts in column 2.
                                    app.col_actual = 2;
                                    app.col_move = 2;
                                    app.pieza_actual.SetPieza(app.pieza_next, app.booster_next);
                                    // Shield rules: the points piece always gets one when
                                    // escudo_puntos is set. Boosters and specials follow
                                    // boost_escudo and esp_escudo, indexed -booster - 1. Piece 7
                                    // never gets one, and other plain pieces get a random one.
                                    if (app.pieza_actual.pieza == pieza_puntos && escudo_puntos) {
                                        app.pieza_actual.escudo = true;
                                    } else {
                                        if (app.booster_next > 0) {
                                            if (app.boost_escudo[app.booster_next - 1]) {
                                                app.pieza_actual.escudo = true;
                                            } else {
                                                app.pieza_actual.escudo = Aleatorio_escudo();
                                            }
                                        } else {
                                            if (app.booster_next < 0) {
                                                if (app.esp_escudo[-app.booster_next - 1]) {
                                                    app.pieza_actual.escudo = true;
                                                } else {
                                                    app.pieza_actual.escudo = Aleatorio_escudo();
                                                }
                                            } else {
                                                if (app.pieza_actual.pieza != 7) {
                                                    app.pieza_actual.escudo = Aleatorio_escudo();
                                                } else {
                                                    app.pieza_actual.escudo = false;
                                                }
                                            }
                                        }
                                    }
                                    app.palo_actual = app.palo_next;

                                    // Siguiente pieza: secuencia fija del nivel o aleatoria
                                    if (app.ind_pieza < app.secuencia_pieza.length - 1) {
                                        app.ind_pieza++;
                                        app.pieza_next = app.secuencia_pieza[app.ind_pieza];
                                        app.booster_next = app.secuencia_boost[app.ind_pieza];
                                        app.palo_next = app.secuencia_palo[app.ind_pieza];
                                    } else {
                                        app.pieza_next = Aleatorio_pieza();
                                        if (app.pieza_next == 8) {
                                            app.palo_next = 0;
                                        } else {
                                            app.palo_next = Aleatorio_palo();
                                        }
                                        app.booster_next = Aleatorio_boost();
                                        if (app.pieza_next == pieza_puntos && app.booster_next == 0) {
                                            app.booster_next = Aleatorio_puntos();
                                        }
                                    }
                                    app.pieza_actual.SetOrigin();
                                    app.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[0], app.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[0], 0,
                                            (int) (app.pos_bases[app.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    app.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            app.pieza_actual.x_act[1], app.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, app.velocidad_caida[1], 0,
                                            (int) (app.pos_bases[app.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    if (app.ascensor) {
                                        app.piezas_ascensor++;
                                        app.checkea_ascensor = true;
                                    }
                                    if (!imanes.isEmpty()) {
                                        app.checkea_magnet = true;
                                    }
                                    if (app.lluvia) {
                                        app.piezas_lluvia++;
                                        // While rusting, map checks are left to the rust step,
                                        // which runs them when it ends.
                                        if (!app.oxidando) {
                                            CheckMap();
                                            app.combinando = CheckCombinations();
                                            if (!app.combinando) {
                                                CheckLluvia();
                                                app.graveando = CheckGraves();
                                                if (!app.graveando) {
                                                    CheckMap();
                                                }
                                                app.pieza_actual.cayendo = !app.graveando;
                                            }
                                        }
                                    } else {
                                        if (!app.oxidando) {
                                            CheckMap();
                                            app.combinando = CheckCombinations();
                                            app.pieza_actual.cayendo = !app.combinando;
                                        }
                                    }
                                }
                            } else {
                                app.pieza_actual.cayendo = true;
                            }
                        } else {
                            croped = 0.0F;
                            app.pieza_actual.cayendo = true;
                        }
                    }
                }
                // Help script: each step plays at its time through the game's own input (onPulsa,
                // Scroll) while the hand moves to where it touches. It also runs while the loop is
                // paused, as selection screens need their taps.
                if (delta_t < app.ms_freeze && running) {
                    if (paso_help < help.length) {
                        HelpStep paso = help[paso_help];
                        // A negative x points at booster button -x-1; otherwise (x, y) is the
                        // centre of that cell, rows counted up from the bottom as in onPulsa.
                        float x_dest, y_dest;
                        if (paso.x < 0) {
                            x_dest = app.booster_Rect[-paso.x - 1][orientacion].centerX();
                            y_dest = app.booster_Rect[-paso.x - 1][orientacion].centerY();
                        } else {
                            x_dest = app.x_pantalla[orientacion] + (paso.x + 0.5F) * app.wsep[orientacion];
                            y_dest = app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                    - (paso.y + 0.5F) * app.hsep[orientacion];
                        }
                        // The hand sets off from where the last step left it and arrives when
                        // the step plays; ft is the part of the step's time gone by.
                        if (time_help == 0.0F) {
                            x_moving = x_mano;
                            y_moving = y_mano;
                            pon_mano = true;
                        }
                        time_help += delta_t;
                        ft = (paso.time > 0.0F) ? Math.min(1.0F, time_help / paso.time) : 1.0F;
                        float x_antes = x_mano;
                        float y_antes = y_mano;
                        x_mano = x_moving + (x_dest - x_moving) * ft;
                        y_mano = y_moving + (y_dest - y_moving) * ft;
                        // A move (ACTION_MOVE) drags the piece all along the way, as onScroll
                        // would: distances are the old position minus the new one.
                        if (paso.action == MotionEvent.ACTION_MOVE) {
                            Scroll(x_antes - x_mano, y_antes - y_mano);
                        }
                        if (ft >= 1.0F) {
                            if (paso.action != MotionEvent.ACTION_MOVE) {
                                onPulsa(paso.action, x_mano * app.GEngine.real_scale, y_mano * app.GEngine.real_scale);
                            }
                            paso_help++;
                            time_help = 0.0F;
                        }
                    } else {
                        // Script over: the demo closes as a won level does.
                        ventana_ganar();
                    }
                }

                // Drawing happens on every pass, including frozen frames.
                draw();
            }
            // Reached only after running is cleared.
            interrupt();
        }

        // Breaks the piece in celda, which loses its booster and shield. As in
        // MetePiezasRotasExplosion, a code above 10 holds the rust level in its tens.
        private void rompe(Coordenada celda) {
            int cod = celda.pieza;
            int frame = 0;
            int pieza = cod;
            if (cod > 10) {
                frame = 2 * (cod / 10);
                pieza = cod - cod / 10 * 10;
            }
            celda.pieza = 0;
            celda.escudo = false;
            celda.booster = 0;
            app.listaPiezasRotas.add(new PiezaRota(celda.x_act[orientacion], celda.y_act[orientacion],
                    app.pieza_g[pieza - 1].GetFrame(frame, orientacion), cod));
            app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio,
                    app.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
        }


        //Función para parar el hilo de forma "segura" habiendo salido del juego
        public void safeStop() {
            running = false;
            interrupt(); //han de invocarse la interrupción para saltarse cualquier bloqueo
        }

        //Detiene la caída de la pieza, marca la salida, pulsa la opción 1 y pausa el bucle
        private void ventana_ganar() {
            app.pieza_actual.cayendo = false;
            saliendo = true;
            onPulsa(1, 0, 0);
            pause();
        }


        //Pone playing a false para detener el proceso
        public void pause() {
            playing = false;
        }

        //Pone playing a true para reanudar el proceso
        public void jugar() {
            playing = true;
        }
			
	
			} 
 
		  
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					 int height) {
			}

    /**
     * --------------------------------------------------------------------------------------
     * CLASE A SECAS PARA DIBUJAR EL ANIMADO
     * ---------------------------------------------------------------------------------------
     */
    private class J_paint extends Thread {
        private volatile boolean running = true;
        private volatile long millis = System.currentTimeMillis();
        private volatile float delta_t;

        private float angle = 0;

        //--------------------------------------------
        //--------------------------------------------
        //RUN
        //--------------------------------------------
        //--------------------------------------------

        public void run() {
            float w, h, radio;
            double d_ini, d_fin;
            int color_externo, color1, color3, construcc;
            float var1 = 0.75f;


            while (running) {
                // The first gap counts from when the thread was built, so a late start gives a gap
                // that is skipped.
                delta_t = System.currentTimeMillis() - millis;
                millis = System.currentTimeMillis();

                // Frame gaps of 100 ms or more are skipped so the ball does not jump after a
                // stall. At 5 ms per degree, a 16 ms frame adds 3.2 degrees, about 200 degrees per
                // second.
                if (delta_t < 100) {//Evito de modo solvente cuando el sistema queda colgado
                    angle = angle + delta_t / 5;
                }


                Canvas canvas = null;
                try {
                    canvas = surface.getHolder().lockCanvas();
                    if (canvas != null) {

                        w = app.GEngine.w_actual;
                        h = app.GEngine.h_actual;


                        // Portrait (orientacion 0) sizes from width; any other value sizes from
                        // height.
                        radio = w / 3;
                        if (orientacion != 0) radio = h / 3;


                        Paint paint = new Paint();
                        canvas.drawColor(Color.BLACK);


                        // Shrinks x to 75% around the centre, so every circle becomes an ellipse
                        // and the ball's orbit is elliptical.
                        canvas.scale(var1, 1, w / 2, h / 2);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        d_ini = 0.98;
                        d_fin = 0.98;


                        color_externo = 0xFFC1272D;
                        color1 = 0x70000000;
                        color3 = 0xFF000000;

                        construcc = 0x80C1272D;

                        paint.setColor(construcc);
                        canvas.drawCircle(w / 2, h / 2, radio, paint);
                        paint.setColor(color_externo);
                        // Drawing at 98% leaves a 2% rim of the translucent colour showing.
                        canvas.drawCircle(w / 2, h / 2, (float) (radio * d_fin), paint);
                        paint.setColor(color1);
                        canvas.drawCircle(w / 2, h / 2, radio / 2, paint);
                        paint.setColor(color3);
                        canvas.drawCircle(w / 2, h / 2, (float) (radio / 2 * d_ini), paint);

                        // Rotating after the rings only moves the ball. The rings are centred on
                        // the pivot, so they would look the same anyway.
                        canvas.rotate(angle, w / 2, h / 2);
                        //CONSTRUYO EL GRADIENTE PARA LA PELOTITA***********
                        //1-XY del centro del gradiente
                        //2-RAD bola
                        //3-COLOR IN/OUT
                        //4-OPCION MODO DEGRADACION
                        paint.setShader(new RadialGradient(w / 2,
                                h / 2 - 3 * radio / 4,
                                radio / 8,
                                0xC0FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR));

                        // The ball sits 3/4 radio above centre, between the inner disc (radio/2)
                        // and the outer edge (0.98 radio), so it orbits inside the red band.
                        canvas.drawCircle(w / 2, h / 2 - 3 * radio / 4, radio / 8, paint);

                        paint.setShader(null);


                        paint.setColor(0xC0FFFFFF);
                        //blanco translúcido
                        canvas.drawCircle(w / 2, h / 2 - 3 * radio / 4, (float) (radio / 8 * 0.65), paint);


                    }
                } finally {
                    // Posts only a canvas that was actually locked, even if drawing throws.
                    if (canvas != null) {
                        surface.getHolder().unlockCanvasAndPost(canvas);
                    }
                }

            }


        }

        public void safeStop() {
            running = false;
            interrupt();
        }
    }

    /**
     * --------------------------------------------------------------------------------------
     * CLASE A SECAS PARA EL INICIO
     * ---------------------------------------------------------------------------------------
     */
    // Prepara todo lo necesario para pintar la partida y arranca el GameLoop
    private class J_ini extends Thread {
        /**
         * Set true only after every field used by the game loop has been prepared.
         */
        boolean acabo = false, cancelado = false;

        @Override
        public void run() {
            J_paint j_paint = new J_paint();
            carga_pantalla();
            // These are fractions of the piece width. Example: 100 wide gives x1..x4 = 17, 84, 32,
            // 67.
            x1 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.17F);
            x2 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.841F);
            x3 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.325F);
            x4 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.678F);
            // This centres the stick in the piece. Example: piece 100 wide and stick 20 give 40.
            add_x_palo = (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
            // Only a fifth of the stick height is subtracted, not a fifth of the difference.
            // Example: piece height 80 and stick 50 give 70.
            add_y_palo = app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
            repair_mini = app.GEngine.CargaBitmap(R.mipmap.repair_mini);
            paint_game = new Paint();
            txt_score = res.getDimension(R.dimen.size_texto_niveles) * factor_x;
            txt_objetivos = res.getDimension(R.dimen.size_texto_objetivos) * factor_x;
            paint_game.setTextSize(txt_objetivos);
            paint_game.setColor(app.txt_color);
            // A 2-pixel stroke is used only for scales above 0.8.
            if (factor_x > 0.8) {
                paint_game.setStrokeWidth(2.0F);
            }
            txsz = paint_game.getTextSize();
            boosters_paint = new Paint();
            boosters_paint.setTextSize(res.getDimension(R.dimen.tx_booster_num) * factor_x);
            boosters_paint.setFakeBoldText(true);
            r_circle = res.getDimension(R.dimen.r_booster_num) * factor_x;
            booster_Rect = new RectF[app.max_botones];
            palo_paint = new Paint();
            palo_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            x_next = res.getDimension(R.dimen.x0_next) * factor_x;
            y_next = res.getDimension(R.dimen.y0_next) * factor_y;
            puntos_title = res.getString(R.string.puntos_title);
            float doble_texto = paint_game.getTextSize() * 2.0F;
            x_score = res.getDimension(R.dimen.x0_score) * factor_x;
            y_score = res.getDimension(R.dimen.y0_score) * factor_y + doble_texto;
            // Info_Comb.sep is static and is replaced on every run.
            Info_Comb.sep = new float[2];
            Info_Comb.sep[0] = app.wsep[orientacion];
            Info_Comb.sep[1] = app.hsep[orientacion];
            // This centres the star on a bar of height altura_barra_estrellas, lined up one text
            // height below y_score's reference. Example: star 40, bar 20 lifts it by 10.
            y_mini_star = (int) (y_score + doble_texto / 2.0F)
                    - (app.star.getHeight() - (int) (res.getDimension(R.dimen.altura_barra_estrellas) * factor_y)) / 2;
            x_objetivos = res.getDimension(R.dimen.x0_objetivos) * factor_x;
            y_objetivos = res.getDimension(R.dimen.y0_objetivos) * factor_y;
            sep_objetivos = res.getDimension(R.dimen.sep_objetivos) * factor_x;
            sep_txt_obj = 1.1F * app.obj_fig.get(0).getWidth();
            x_palo_next = x_next + (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
            // This uses the same offsets as add_x_palo/add_y_palo, relative to the NEXT position.
            y_palo_next = y_next + app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
            x_clock = res.getDimension(R.dimen.x0_clock) * factor_x;
            y_clock = res.getDimension(R.dimen.y0_clock) * factor_y;
            txt_clock = res.getDimension(R.dimen.size_texto_clock) * factor_x;
            // This is computed only once and kept while vely_window stays non-zero.
            if (vely_window == 0) {
                vely_window = (int) (res.getInteger(R.integer.velocidad_window) * factor_y);
            }
            int ancho_base = app.base_fig.get(0).getWidth();
            int alto_base = app.base_fig.get(0).getHeight();
            // The collision height is the base height plus four fifths of the stick height.
            choca_bases = alto_base + app.palo[0].getHeight(orientacion) * 4 / 5;
            booster_but_push = -100;
            pantalla = new RectF(app.x_pantalla[orientacion], app.y_pantalla[orientacion],
                    app.r_pantalla[orientacion], app.b_pantalla[orientacion]);

            // barra de lluvia
            int[] lluvia = res.getIntArray(R.array.rect_barra_lluvia);
            rect_barra_lluvia = new Rect((int) (lluvia[0] * factor_x), (int) (lluvia[1] * factor_y),
                    (int) (lluvia[2] * factor_x), (int) (lluvia[3] * factor_y));
            float[] posiciones = {0.0F, 0.5F, 1.0F};
            shader_lluvia = new LinearGradient(rect_barra_lluvia.left, rect_barra_lluvia.bottom,
                    rect_barra_lluvia.right, rect_barra_lluvia.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);
            // The fill grows up from the bottom by piezas_lluvia/periodo_lluvia. Example: top 100,
            // bottom 300, 3 of 4 gives top 150. This expects periodo_lluvia > 0.
            rect_barra_lloviendo = new Rect(rect_barra_lluvia.left,
                    (int) (rect_barra_lluvia.top + (rect_barra_lluvia.bottom - rect_barra_lluvia.top)
                            * (1.0F - (float) app.piezas_lluvia / app.periodo_lluvia)),
                    rect_barra_lluvia.right, rect_barra_lluvia.bottom);

            // barra del ascensor
            int[] ascensor = res.getIntArray(R.array.rect_barra_ascensor);
            rect_barra_ascensor = new Rect((int) (ascensor[0] * factor_x), (int) (ascensor[1] * factor_y),
                    (int) (ascensor[2] * factor_x), (int) (ascensor[3] * factor_y));
            shader_ascensor = new LinearGradient(rect_barra_ascensor.left, rect_barra_ascensor.bottom,
                    rect_barra_ascensor.right, rect_barra_ascensor.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);
            // The same fill rule as the rain bar, using piezas_ascensor/periodo_ascensor.
            rect_barra_subiendo = new Rect(rect_barra_ascensor.left,
                    (int) (rect_barra_ascensor.top + (rect_barra_ascensor.bottom - rect_barra_ascensor.top)
                            * (1.0F - (float) app.piezas_ascensor / app.periodo_ascensor)),
                    rect_barra_ascensor.right, rect_barra_ascensor.bottom);
            if (app.subiendo) {
                CheckAscensor();
            }
            if (app.magnetizando) {
                ActivaMagnets();
            }

            // barra de energía: rectángulo y radios escalados
            if (orientacion == 0) {
                barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_port);
            } else {
                barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_land);
            }
            // The entries are x, y, width, height, then two radii. Even indices scale by factor_x
            // and odd ones by factor_y.
            barra_ene_rect[0] = (int) (barra_ene_rect[0] * factor_x);
            barra_ene_rect[1] = (int) (barra_ene_rect[1] * factor_y);
            barra_ene_rect[2] = (int) (barra_ene_rect[2] * factor_x);
            barra_ene_rect[3] = (int) (barra_ene_rect[3] * factor_y);
            barra_ene_rect[4] = (int) (barra_ene_rect[4] * factor_x);
            barra_ene_rect[5] = (int) (barra_ene_rect[5] * factor_y);

            // y_magnet and x_magnet are filled only when imanes already holds magnets.
            if (!imanes.isEmpty()) {
                for (int i = 0; i < 12; i++) {
                    float y_iman;
                    if (orientacion == 0) {
                        // Row i sits i row heights above the lowest piece position on screen.
                        y_iman = app.y_pantalla[0] + app.h_pantalla[0] - app.pieza_g[0].getHeight(0)
                                - i * app.hsep[0];
                    } else {
                        y_iman = app.y_pantalla[1] + app.h_pantalla[1] - app.pieza_g[0].getHeight(1)
                                - i * app.hsep[1];
                    }
                    // The top row (index 11) is lifted one extra hsep above the regular spacing.
                    if (i == 11) {
                        y_iman -= app.hsep[orientacion];
                    }
                    y_magnet[i] = y_iman;
                }
                // The left magnet sits just outside the left edge of the screen. The right one
                // sits six columns in, matching the six-column loops used for the bases and fans.
                x_magnet[0] = app.x_pantalla[orientacion] - app.mag_mov[0].getWidth(orientacion);
                x_magnet[1] = app.x_pantalla[orientacion] + 6.0F * app.wsep[orientacion];
            }

            // fondo con objetivos, bases y batería ya pintados
            if (fondo == null) {
                // The resource name is built from Chapter and nivel. If no such integer exists,
                // getIdentifier returns 0 and getInteger throws Resources.NotFoundException.
                int num_fondo = res.getInteger(res.getIdentifier("fondo_num_" + String.valueOf(app.Chapter) + "_"
                        + String.valueOf(app.nivel), "integer", getPackageName()));
                int id_fondo = res.getIdentifier(res.getString(R.string.juego_fondo_basename)
                        + String.valueOf(num_fondo), "mipmap", getPackageName());
                fondo = app.GEngine.CargaBitmap(id_fondo);
                Paint paint_fondo = new Paint();
                Canvas canvas = new Canvas(fondo);
                pintaObjetivos(canvas, paint_fondo);
                // With ascensor on, the bases are not painted into fondo. base[i] is 1-based,
                // hence the -1.
                if (!app.ascensor) {
                    for (int i = 0; i < 6; i++) {
                        canvas.drawBitmap(app.base_fig.get(app.base[i] - 1),
                                app.x_pantalla[orientacion] + i * ancho_base, app.p_b[orientacion], paint_fondo);
                    }
                }
                // This centres the battery vertically on the bar: bar top minus half the extra
                // height. Example: top 100, bar height 20, battery 40 gives y 90. bateria must
                // already be loaded here.
                int y_bateria = barra_ene_rect[1] - (bateria.getHeight() - barra_ene_rect[3]) / 2;
                canvas.drawBitmap(bateria, barra_ene_rect[0], y_bateria, paint_fondo);
            }
            // The dimming choice runs on the UI thread because this run executes on a separate
            // thread. The screen is darkened only while selecting a screen with taladro off.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (app.seleccionando_pantalla > 0) {
                        if (!app.taladro_on) {
                            OscureceFondo();
                            return;
                        }
                    }
                    FondoNormal();
                }
            });

            // This must stay after the fondo block, which draws the battery at the unshifted x.
            // barra_ene_rect[2] is a width, so moving the left edge right by the battery width and
            // shrinking the width by the same amount keeps the right edge fixed. The shift happens
            // even when fondo already existed.
            barra_ene_rect[0] += bateria.getWidth();
            barra_ene_rect[2] -= bateria.getWidth();
            // This centres the label in the shrunk bar. It is measured with mana_inicial, so its
            // position does not follow later mana values.
            x_label_ene = barra_ene_rect[0] + (int) (barra_ene_rect[2] / 2
                    - paint_game.measureText(String.valueOf(mana_inicial)) / 2.0F);
            y_label_ene = barra_ene_rect[1] + (int) txsz;
            shader_ene = new LinearGradient(0.0F, 0.0F, barra_ene_rect[2], barra_ene_rect[3],
                    app.color_energia1, app.color_energia2, Shader.TileMode.MIRROR);
            // This guard avoids dividing by zero. When mana_inicial is 0, anchura_energia keeps
            // its previous value, which is 0 on first use.
            if (mana_inicial > 0) {
                anchura_energia = barra_ene_rect[2] * ((float) mana_partida / mana_inicial);
            }
            // This centres repair_mini horizontally in the piece and places it against the piece's
            // lower edge using half of hsep.
            centrado_reparador_x = (app.pieza_g[0].getWidth(orientacion) - repair_mini.getWidth()) / 2;
            centrado_reparador_y = app.pieza_g[0].getHeight(orientacion)
                    - ((int) app.hsep[orientacion] + repair_mini.getHeight()) / 2;
            RectVentiladores = new RectF(app.x_pantalla[orientacion],
                    app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
                    app.x_pantalla[orientacion] + app.w_pantalla[orientacion],
                    app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + app.h_vent_rect);
            // This centres obj_fig 13 over the width of a displaced piece. The list must hold at
            // least 14 entries.
            off_x_asc = app.x_pantalla[orientacion]
                    + (app.pieza_desv[0].getWidth(orientacion) - app.obj_fig.get(13).getWidth()) / 2;
            off_y_asc = RectVentiladores.height() + app.obj_fig.get(13).getHeight();

            if (app.taladro_on) {
                taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);
                // pos_taladro 0 starts both drills moving with positive speed. Any other value
                // starts them with negative speed toward row 10.
                if (app.pos_taladro == 0) {
                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0],
                            0.0F, 500.0F, 0.0F, app.vel_taladro[0], 0,
                            app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0.0F);
                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1],
                            0.0F, 500.0F, 0.0F, app.vel_taladro[1], 0,
                            app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0.0F);
                } else {
                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0],
                            0.0F, 0.0F, 0.0F, -app.vel_taladro[0], 0, app.mapa[0][10].y_act[0], 0.0F);
                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1],
                            0.0F, 0.0F, 0.0F, -app.vel_taladro[1], 0, app.mapa[0][10].y_act[1], 0.0F);
                }
            }

            if (app.radial_on) {
                disco = app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);
                disco_girando = Bitmap.createBitmap(disco.getWidth(), disco.getHeight(), Bitmap.Config.ARGB_8888);
                // The disc is right-aligned with the screen, with its top fila_radial+1 rows above
                // the bottom. Its height is a quarter of the disc bitmap (>>2). Example: 400-pixel
                // disc gives 100.
                rectdst_radial = new RectF(pantalla.right - disco.getWidth(),
                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                - app.hsep[orientacion] * (app.fila_radial + 1),
                        pantalla.right,
                        app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
                                - app.hsep[orientacion] * (app.fila_radial + 1) + (disco.getHeight() >> 2));
                // This fades from opaque white to transparent over an eighth of the disc height,
                // mirrored.
                shader_radial = new LinearGradient(0.0F, 0.0F, 0.0F, disco.getHeight() >> 3,
                        Color.argb(255, 255, 255, 255), Color.argb(0, 0, 0, 0), Shader.TileMode.MIRROR);
                // The disc moves left at the speed of the first drill, toward x_pantalla.
                anim_radial = new Efecto(Efecto.TipoEfecto.MOVER, (int) rectdst_radial.left, (int) rectdst_radial.top,
                        0.0F, 0.0F, -app.vel_taladro[0], 0.0F, (int) app.x_pantalla[orientacion], (int) scrh, 1000.0F);
                paint_radial = new Paint();
                state_radial = 0.0F;
                radial_rompe_primera = false;
                radial_rompe_segundas = false;
                // SoundPool.play uses equal left/right volume, loop 0 (play once) and normal rate.
                app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1.0F);
            }

            if (app.ventilador_on) {
                ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
                for (int i = 0; i < 6; i++) {
                    // There is one fan per column. Each box is widened by an eighth of the fan
                    // height.
                    dest_ventilador[i] = new RectF(app.x_pantalla[orientacion] + app.wsep[orientacion] * i,
                            app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
                            app.x_pantalla[orientacion] + ventilador[0].getWidth() + app.wsep[orientacion] * i
                                    + ventilador[0].getHeight() / 8,
                            app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + ventilador[0].getHeight());
                    x_centro_vent[i] = dest_ventilador[i].left
                            + (ventilador[0].getWidth() - ventilador[2].getWidth()) / 2;
                    y_centro_vent[i] = dest_ventilador[i].top
                            + (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2
                            - ventilador[2].getHeight() / 3;
                }
                // The buffer is square, with the fan width used for both sides.
                ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(), ventilador[0].getWidth(),
                        Bitmap.Config.ARGB_8888);
                x_cent_R_vent = (ventilador_rotando.getWidth() - ventilador[1].getWidth()) / 2;
                y_cent_R_vent = (ventilador_rotando.getHeight() - ventilador[1].getHeight()) / 2;
                Rect_ventilador_rotando = new Rect(0, 0, ventilador_rotando.getWidth(), ventilador_rotando.getHeight());
                paint_vent = new Paint();
                Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18F);
            }

            if (app.laser_on) {
                spot_laser = app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);
                paint_laser = new Paint();
                CheckLaser();
                Pth_laser = haz_path(11, app.vueltas_laser, 1.5F);
            }

            if (app.motosierra_on) {
                Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5F);
            }

            // j_paint is stopped before the game loop is created and started at the end of run.
            j_paint.safeStop();
            acabo = true;
            gameLoop = new GameLoop();
            // The loop is paused before start() when selecting a screen or when jugando2 is false.
            if (app.seleccionando_pantalla > 0) {
                gameLoop.pause();
            }
            if (!app.jugando2) {
                gameLoop.pause();
            }
            if (!app.jugando2) {
                if (app.pausando == 0) {
                    w_win_obj = (int) (res.getDimension(R.dimen.w_wind_objetivos) * factor_x);
                    h_win_obj = (int) (res.getDimension(R.dimen.h_wind_objetivos) * factor_y);
                    x_window = ((int) scrw - w_win_obj) / 2;
                    y_window = ((int) scrh - h_win_obj) / 2;
                    // The objectives window starts at scrh and moves toward the centred y_window.
                    // y_window is then reset to scrh so drawing starts below the screen.
                    efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                            vely_window, (int) scrw, y_window, 100.0F);
                    app.msg_wind = res.getString(R.string.objetivos_title);
                    y_window = (int) scrh;
                }
            }

            // ventana emergente según el motivo de la pausa
            if (app.pausando > 0) {
                gameLoop.pause();
                switch (app.pausando) {
                    case 1:
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = (int) scrh;
                        y_boton_si = y_window;
                        y_botonx = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                        break;
                    case 2:
                        // Only case 2 also stops the current piece from falling.
                        app.pieza_actual.cayendo = false;
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = (int) scrh;
                        y_boton_si = y_window;
                        y_botonx = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                        break;
                    case 3:
                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_ganar) * factor_x);
                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_ganar) * factor_y);
                        x_window = ((int) scrw - w_win_pause) / 2;
                        y_window = -h_win_pause;
                        y_boton_si = y_window;
                        y_texto = y_window;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, y_window, 0.0F, 0.0F, 0.0F,
                                -vely_window, (int) scrw, (int) ((scrh - h_win_pause) / 2.0F), 100.0F);
                        break;
                    case 4:
                        w_win_obj = (int) (res.getDimension(R.dimen.w_wind_objetivos) * factor_x);
                        h_win_obj = (int) (res.getDimension(R.dimen.h_wind_objetivos) * factor_y);
                        x_window = ((int) scrw - w_win_obj) / 2;
                        y_window = ((int) scrh - h_win_obj) / 2;
                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F, 0.0F,
                                vely_window, (int) scrw, y_window, 100.0F);
                        app.msg_wind = res.getString(R.string.objetivos_title);
                        y_window = (int) scrh;
                        break;
                    default:
                        break;
                }
            }
            // The hand starts hidden at the origin before the loop begins.
            pon_mano = false;
            mano = app.GEngine.CargaBitmap(R.mipmap.mano);
            x_mano = 0.0F;
            y_mano = 0.0F;
            // A load whose surface was destroyed meanwhile starts no loop; the next surfaceCreated
            // loads again.
            synchronized (Juego_Help.this) {
                if (!cancelado) gameLoop.start();
            }
            // This only sets this thread's interrupt flag as run ends.
            interrupt();
        }
    }
}
