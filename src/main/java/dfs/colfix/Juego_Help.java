package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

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
}
