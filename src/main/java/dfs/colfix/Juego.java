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
import java.util.List;
import java.util.Random;

/**
 * The activity itself is the surface callback, the touch listener and the gesture listener, so all
 * those events arrive on this instance.
 */
public class Juego extends Activity  implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{

	// Application
	private MyApplication		app;
	
	// Fondo (Background)
	private Bitmap				fondo;
	
	// Borde tubo
	private RectF				pantalla;

	// Capacidad panel
	private int					x1;
	private int					x2;
	private int					x3;
	private int					x4;
	private Bitmap				repair_mini;
	/**
	 * Volatile, so a write from one thread is seen by reads on another without locking.
	 * Read-modify-write steps such as increments are still not atomic.
	 */
	private volatile int		booster_but_push;
	private int[]				barra_ene_rect;
	private Bitmap				bateria;
	private RectF[]				booster_Rect;
	private Paint				boosters_paint;
	private float				anchura_consumo;
	private float				anchura_energia;
	private boolean				no_energia;
	private int					x_boost_ene, y_boost_ene;
	private int					x_label_ene, y_label_ene;
	private float				t_mana;
	
	// Reparador	
	private float				off_x_asc;
	private float				off_y_asc;
	private int					centrado_reparador_x;
	private int					centrado_reparador_y;
	private float				x_ascensor, y_ascensor;
	private float				state_asc;
		
	// Objetos Juego (Game Objects)
	private Bitmap				star_big;
	/**
	 * Same volatile rule as booster_but_push: changes are visible across threads, but compound
	 * updates are not atomic.
	 */
	private volatile float 		state_anim;
	private float				state_flip;
	private volatile float		state_stars;
	private volatile float		state_noen;
	private float				state_radial;
	private float				state_taladro;
	private float				state_vent;

	// Objetos usados en el juego (Game Objects)
	private Bitmap				pal_select, ventilador_rotando;
	private Bitmap				flechas;
	private Bitmap				spot_laser;
	private Bitmap				cuerpo_mascota;
	private Bitmap[]			objetos_ayuda;

	// otros
	private Resources			res;
	private Random				RandGame;
	
	/**
	 * Entries start as null and must each be filled before use.
	 */
	private Bitmap[]			ventilador = new Bitmap[3];
	/**
	 * These four arrays share length 6, so one index in 0..5 is valid for all of them.
	 */
	private RectF[]				dest_ventilador = new RectF[6];
	private float[]				x_centro_vent = new float[6];
	private float[]				y_centro_vent = new float[6];		
	private Efecto[]			anim_ventilador = new Efecto[6];
	private float				x_cent_R_vent, y_cent_R_vent;
	private boolean				anim_vent;
	
	private float				calc_vent;

	/**
	 * Two entries here and two in anim_taladro. Elements stay null until assigned.
	 */
	private Bitmap[]			taladro = new Bitmap[2];
	private Efecto[]			anim_taladro = new Efecto[2];

	// Laser
	private boolean				anim_laser;
	/**
	 * Starts at -1, which is never a valid array index, so indexing with it before it is set
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int					laser_ind = -1;
	private int					niv_lum_laser;
	private float				y_laser_mag;
	private Paint				paint_laser;

	// Imanes
	private List<Magnet>		imanes;
	/**
	 * The lengths differ, 2 against 12, so an index valid for y_magnet can overflow x_magnet.
	 */
	private float[]				x_magnet = new float[2];
	private float[]				y_magnet = new float[12];

	// SurfaceHolder
	private SurfaceHolder		holder;
	
	// Efectos partículas
	private boolean				mejora;
	private Animacion			Explosion;
	private Efecto				anim_radial;
	private Efecto				efecto_flis;
	private Efecto				efecto_palo_fuera;
	private Efecto[]			ef_ayuda;
	private List<Integer>		i_exp;
	private List<Integer>		j_exp;
	private int					explotando;
	private boolean				radial_rompe_primera;
	private boolean				radial_rompe_segundas;
	private RectF				rectdst_radial;
	/**
	 * Both start at -1, which is not a valid index. Indexing with either one before assignment
	 * throws.
	 */
	private int					i_rompe = -1;
	private int					j_rompe = -1;
	
	// Temporal graficos Android
	private Paint				paint_vent;
	private Paint				paint_game;
	private Paint				paint_radial;
	private Paint				palo_paint;

	//////////////////////
	//JUEGO
	private GameLoop			gameLoop;
	private J_ini				j_ini;
	private SurfaceView			surface;
	private RectF	RectVentiladores;
	private GestureDetector		gDetector;
	/**
	 * Volatile also makes each read and write of this long a single atomic step, so another thread
	 * never sees half of an update.
	 */
	private volatile long		lasttime = 0L;
	private float				dt_draw;
	private float				fps;
	private int					cont_fr;
	private boolean				flipflop;
	private boolean				acido;
	private boolean				escudo_puntos;
	private boolean				puede_mover;
	/**
	 * Starts false. Volatile, so a change made on one thread is seen by the others.
	 */
	private volatile boolean	fall = false;
	private int					orientacion;
	private float				dx, dy;
	private float				croped;
	private float				r_circle;
	private float				scrolling = 0.0F;
	private float				v_scroll = 0.0F;
	
	private Path			Pth_vent, Pth_motosierra, Pth_laser;
	private float 			choca_bases;
	
	// Dimensiones pantalla máximas
	private float			scrw, scrh;
	
	// Escalado para llevar las medidas a pantallas cualquier tamaño
	private float			sc_x, sc_y;
	private float			factor_x, factor_y;
	private float			txsz;

	// barra acción y puntos partida
	private Rect			rect_barra_ascensor, rect_barra_subiendo, rect_barra_lloviendo;
	private Rect			rect_barra_lluvia;
	private Rect			rect_barra_mini;
	private float			x_lluvia, y_lluvia;

	// brillo barra
	private int				i_brillo, j_brillo;
	
	// pieza que posiciona punto barra
	private int				pieza_puntos;
	private int				prob_puntos;
	private String			puntos_title;
	private String			str_score;
	private float			x_score, y_score;
	private float			txt_score;
	private int				x_score_win, y_score_win;
	
	private LinearGradient	shader_ascensor, shader_lluvia, shader_ene, shader_radial;

	// Palo
	private float			add_x_palo, add_y_palo;
	private int				palo_pasado;
	private int				x_palo_pasado, y_palo_pasado;
	private int				x_palo_ff, y_palo_ff;
	private float			x_palo_next, y_palo_next;
	private float			x_next, y_next;

	// Estrellas
	private int				estrellas;
	private boolean			poniendo_estrellas;
	private int				sep_stars;
	private int				x_stars, y_stars;
	private int				x_barra_star, y_barra_star;
	private int				w_barra_star, h_barra_star;
	/**
	 * Same length as stars_mini, so one index in 0..2 covers both arrays.
	 */
	private int[]			x_mini_star = new int[3];
	private int				y_mini_star;
	private boolean[]		stars_mini = new boolean[3];

	// Mascota
	private Animacion		ojos_mascota;
	private int				f_ojos = 0;
	private int				x_mascota, y_mascota;

	// Ayuda
	private String[]		texto_ayuda;
	private int[]			ind_objeto_ayuda;
	private int[]			x_objeto_ayuda;
	private int[]			y_objeto_ayuda;
	private int				x_texto_ayuda, y_texto_ayuda;
	private int				w_texto_ayuda, h_texto_ayuda;
	private int				frame_ay;
	private float			time_ay;
	private boolean			pinta_ya_ay;
	private boolean			cerrando_ay;

	// Ventanas y panel
	private boolean			cerrando_w;
	private int				vely_window;
	private int				x_window, y_window;
	private int				x_panel, y_panel;
	private int				w_panel, h_panel;
	private int				w_win_obj, h_win_obj;
	private int				w_win_pause, h_win_pause;
	private int				x_texto, y_texto;
	private int				x_boton_si, y_boton_si;
	private int				x_botonx, y_botonx;
	private int				loc_seleccionando_pantalla;

	// Objetivos y reloj
	private float			sep_objetivos;
	private float			sep_txt_obj;
	private float			txt_objetivos;
	private float			x_objetivos, y_objetivos;
	private float			txt_clock;
	private float			x_clock, y_clock;

	// Audio
	private boolean			switch_audio;
	private boolean			switch_music;
	private int				x_audio, y_audio;
	private int				x_music, y_music;

	// varias
	private Rect 			Rect_ventilador_rotando; 
	private Bitmap			disco, disco_girando;
	private boolean			saliendo, sonido_final;
	private String			nivel_letter;
	
	// Punto a añadir de cambio de letra
	private String			chapter_letter;

	// Rectángulos cronómetro
	private RectF[]			rect_cron	= new RectF[4];
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires this superclass call; an activity that skips it fails when it is
		// created.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juego);

		// OR-ing adds full screen while keeping every flag already set on the window attributes.
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
}
