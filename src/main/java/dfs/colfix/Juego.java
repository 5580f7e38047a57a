package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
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

    /**
     * Resets all per-level state and builds chapter/level data from resources named by a base name
     * plus "Chapter_nivel".
     */
    private void carga_pantalla() {

        MyApplication.ya_saved = false;
        // Fresh lists, so combinations from a previous level do not carry over.
        MyApplication.comb_i = new LinkedList<>();
        MyApplication.comb_j = new LinkedList<>();
        MyApplication.comb_b = new LinkedList<>();
        MyApplication.comb_x = new LinkedList<>();
        MyApplication.comb_y = new LinkedList<>();
        MyApplication.comb_ef = new LinkedList<>();
        MyApplication.lista_comb = new LinkedList<>();
        MyApplication.qox_i = new LinkedList<>();
        MyApplication.qox_j = new LinkedList<>();

        // Seeded from the clock, so two loads in the same millisecond draw the same random pieces.
        Random random = new Random(System.currentTimeMillis());

        // weight multiplier for special items, depending on the stars already earned
        int factor_estrellas;
        // Reads the best score for this level. Reaching stars2 doubles the weight of special
        // boosters, reaching stars3 multiplies it by 100, and a level never scored keeps 1.
        if (MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] > 0) {
            factor_estrellas = MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] >= MyApplication.stars2 ? 2 : 1;
            if (MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] >= MyApplication.stars3) {
                factor_estrellas = 100;
            }
        } else {
            factor_estrellas = 1;
        }

        // bases: values below 17 mean a random piece up to that value
        byte[] bytes_base = res.getString(res.getIdentifier(res.getString(R.string.basespant_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "string", getPackageName())).getBytes();

        for (int k = 0; k < bytes_base.length; k++) {
            // Subtracts 48 to turn an ASCII digit character into its value. Values 1-16 pick a
            // random piece from 1 to that value, and 17 and up are fixed pieces offset by 16.
            // Example: '3' gives a random piece 1-3, and 'C' (19) gives piece 3. A value of 0 or
            // below would make nextInt throw.
            MyApplication.base[k] = bytes_base[k] - 48;
            if (MyApplication.base[k] < 17) {
                MyApplication.base[k] = random.nextInt(MyApplication.base[k]) + 1;
            } else {
                MyApplication.base[k] -= 16;
            }
        }

        // clear map
        for (int j = 0; j < 12; j++) {
            for (int i = 0; i < 6; i++) {
                MyApplication.mapa[i][j].pieza = 0;
                MyApplication.mapa[i][j].booster = 0;
                MyApplication.mapa[i][j].SetOrigin();
                MyApplication.mapa[i][j].cayendo = false;
                MyApplication.mapa[i][j].next_j = 0;
                // Two slots, one per orientation, matching efecto[0] and efecto[1] below.
                MyApplication.mapa[i][j].efecto = new Efecto[2];
                MyApplication.mapa[i][j].escudo = false;
            }
        }

        // initial screen
        String[] filas_pantalla = res.getStringArray(res.getIdentifier(res.getString(R.string.pantala_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "array", getPackageName()));

        for (int j = 0; j < filas_pantalla.length; j++) {
            byte[] bytes_fila = app.GetByteArrayASCII(filas_pantalla[j]);
            for (int i = 0; i < bytes_fila.length; i++) {
                // Java bytes are signed, so codes above 127 come back negative and are moved into
                // 0-255 here.
                int pieza = bytes_fila[i];
                if (pieza < 0) {
                    pieza += 256;
                }
                pieza -= 48;
                int booster;
                if (pieza > 0) {
                    // Codes above 62 (raw byte 111 and up) pack a piece and a booster. The raw
                    // value is restored, its tens minus 10 give the piece, and its last digit,
                    // negated, gives the booster. A multiple of ten means booster 3 on the piece
                    // one below. Example: 123 gives piece 2 with booster -3, and 120 gives piece 1
                    // with booster 3.
                    if (pieza > 62) {
                        // piece and booster coded in one value
                        pieza += 48;
                        int decena = pieza / 10;
                        booster = decena * 10 - pieza;
                        if (booster == 0) {
                            decena--;
                            booster = 3;
                        }
                        pieza = decena - 10;
                    } else {
                        if (pieza < 17) {
                            pieza = random.nextInt(pieza) + 1;
                        } else {
                            pieza -= 16;
                        }
                        booster = 0;
                    }
                } else {
                    // negative values are shielded pieces
                    if (pieza < 0) {
                        pieza += 7;
                        MyApplication.mapa[i][j].escudo = true;
                    }
                    booster = 0;
                }
                MyApplication.mapa[i][j].SetPieza(pieza, booster);
            }
        }

        // base positions for each orientation
        for (int i = 0; i < 6; i++) {
            for (int o = 0; o < 2; o++) {
                // Each column's base starts at the orientation's floor line and rises by one hsep
                // for every occupied cell in rows 0-9. Rows 10 and 11 do not count.
                MyApplication.pos_bases[i][o] = MyApplication.p_b[o]
                        - (app.pieza_g[0].getHeight(o) + app.palo[0].getHeight(o) * 4 / 5);
                for (int j = 0; j < 10; j++) {
                    if (MyApplication.mapa[i][j].pieza > 0) {
                        MyApplication.pos_bases[i][o] = MyApplication.pos_bases[i][o] - MyApplication.hsep[o];
                    }
                }
            }
        }

        // piece sequence
        byte[] bytes_pieza = res.getString(res.getIdentifier(res.getString(R.string.secuencia_pieza_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "string", getPackageName())).getBytes();

        MyApplication.secuencia_pieza = new int[bytes_pieza.length];
        for (int k = 0; k < bytes_pieza.length; k++) {
            MyApplication.secuencia_pieza[k] = bytes_pieza[k] - 48;
            // -1 (the character '/') is kept as a marker and filled from the weighted table
            // further down. A 0 here would make nextInt(0) throw.
            if (MyApplication.secuencia_pieza[k] > -1) {
                if (MyApplication.secuencia_pieza[k] < 17) {
                    MyApplication.secuencia_pieza[k] = random.nextInt(MyApplication.secuencia_pieza[k]) + 1;
                } else {
                    MyApplication.secuencia_pieza[k] -= 16;
                }
            }
        }

        // stick sequence
        byte[] bytes_palo = res.getString(res.getIdentifier(res.getString(R.string.secuencia_palo_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "string", getPackageName())).getBytes();

        MyApplication.secuencia_palo = new int[bytes_palo.length];
        for (int k = 0; k < bytes_palo.length; k++) {
            MyApplication.secuencia_palo[k] = bytes_palo[k] - 48;
            // Unlike the piece sequence, 0 is kept as a valid stick value, and -1 still marks a
            // random entry.
            if (MyApplication.secuencia_palo[k] > 0) {
                if (MyApplication.secuencia_palo[k] < 17) {
                    MyApplication.secuencia_palo[k] = random.nextInt(MyApplication.secuencia_palo[k]) + 1;
                } else {
                    MyApplication.secuencia_palo[k] -= 16;
                }
            }
        }

        // booster sequence
        byte[] bytes_boost = res.getString(res.getIdentifier(res.getString(R.string.secuencia_booster_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "string", getPackageName())).getBytes();

        MyApplication.secuencia_boost = new int[bytes_boost.length];
        MyApplication.boost_escudo = new boolean[MyApplication.boosters];
        MyApplication.esp_escudo = new boolean[MyApplication.especiales];
        for (int k = 0; k < bytes_boost.length; k++) {
            MyApplication.secuencia_boost[k] = bytes_boost[k] - 48;
        }

        // dynamics: fall speed, piece/stick weights and booster weights
        int[] dinamica = res.getIntArray(res.getIdentifier(res.getString(R.string.dinamica_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "array", getPackageName()));

        int[] prob_pieza = new int[7];
        int[] prob_palo = new int[7];

        MyApplication.velocidad_caida[0] = (float) dinamica[0] * MyApplication.factorY[0];
        MyApplication.velocidad_caida[1] = (float) dinamica[0] * MyApplication.factorY[1];

        int total_pieza = 0;
        // Each of dinamica[1..7] packs a piece weight in the hundreds and a stick weight in the
        // last two digits. A value under 100 serves as both weights, except that slot 7 then gives
        // the piece a weight of 0. Example: 305 gives piece weight 3 and stick weight 5.
        for (int k = 1; k < prob_pieza.length + 1; k++) {
            if (dinamica[k] < 100) {
                if (k < 7) {
                    prob_pieza[k - 1] = dinamica[k];
                } else {
                    prob_pieza[k - 1] = 0;
                }
            } else {
                prob_pieza[k - 1] = dinamica[k] / 100;
            }
            total_pieza += prob_pieza[k - 1];
        }

        int pos_pieza = 0;
        for (int k = 0; k < prob_pieza.length; k++) {
            // Builds a 1000-slot table where each kind gets floor(weight * 1000 / total) slots, so
            // picking a uniform slot follows the weights. A total of 0 would throw
            // ArithmeticException, so at least one weight must be positive.
            int cuantos = prob_pieza[k] * 1000 / total_pieza;
            if (cuantos > 0) {
                for (int n = pos_pieza; n < cuantos + pos_pieza; n++) {
                    if (k < 6) {
                        MyApplication.dist_pieza[n] = k + 1;
                    } else {
                        // The seventh weight maps to piece 8, not 7.
                        MyApplication.dist_pieza[n] = 8;
                    }
                }
            }
            pos_pieza += cuantos;
        }
        // Rounding down can leave slots unfilled; these go to piece 1. Example: weights 1, 1, 1
        // fill 333 slots each, and the last slot becomes 1.
        if (pos_pieza < 1000) {
            for (; pos_pieza < 1000; pos_pieza++) {
                MyApplication.dist_pieza[pos_pieza] = 1;
            }
        }

        int total_palo = 0;
        for (int k = 1; k < prob_palo.length + 1; k++) {
            if (dinamica[k] < 100) {
                prob_palo[k - 1] = dinamica[k];
            } else {
                // Strips the hundreds to keep the last two digits. Example: 305 gives 5.
                int centenas = (int) (dinamica[k] / 100.0F) * 100;
                prob_palo[k - 1] = dinamica[k] - centenas;
            }
            total_palo += prob_palo[k - 1];
        }

        int pos_palo = 0;
        for (int k = 0; k < prob_palo.length; k++) {
            int cuantos = prob_palo[k] * 1000 / total_palo;
            if (cuantos > 0) {
                for (int n = pos_palo; n < cuantos + pos_palo; n++) {
                    // The seventh stick weight maps to 0 rather than to stick 7.
                    if (k == prob_palo.length - 1) {
                        MyApplication.dist_palo[n] = 0;
                    } else {
                        MyApplication.dist_palo[n] = k + 1;
                    }
                }
            }
            pos_palo += cuantos;
        }
        if (pos_palo < 1000) {
            for (; pos_palo < 1000; pos_palo++) {
                MyApplication.dist_palo[pos_palo] = 1;
            }
        }

        // booster pairs (type, weight); a negative weight means shielded
        int[] tipo_boost = new int[(dinamica.length - 8) / 2];
        int[] peso_boost = new int[(dinamica.length - 8) / 2];
        int total_boost = 0;
        // Booster data starts at dinamica[8] as (type, weight) pairs. A negative weight marks that
        // type as shielded. Positive types index boost_escudo and negative types index esp_escudo.
        for (int k = 8; k < dinamica.length; k += 2) {
            int n = (k - 8) / 2;
            tipo_boost[n] = dinamica[k];
            peso_boost[n] = dinamica[k + 1];
            if (peso_boost[n] < 0) {
                peso_boost[n] = -peso_boost[n];
                if (tipo_boost[n] > 0) {
                    MyApplication.boost_escudo[tipo_boost[n] - 1] = true;
                } else {
                    MyApplication.esp_escudo[-tipo_boost[n] - 1] = true;
                }
            }
            // Types 0 and below are scaled by the star factor. Example: weight 5 becomes 500 once
            // the level has three stars.
            if (tipo_boost[n] <= 0) {
                peso_boost[n] *= factor_estrellas;
            }
            total_boost += peso_boost[n];
        }

        int pos_boost = 0;
        for (int k = 0; k < peso_boost.length; k++) {
            int cuantos = peso_boost[k] * 1000 / total_boost;
            if (cuantos > 0) {
                for (int n = pos_boost; n < cuantos + pos_boost; n++) {
                    MyApplication.dist_boost[n] = tipo_boost[k];
                }
            }
            pos_boost += cuantos;
        }
        if (pos_boost < 1000) {
            for (; pos_boost < 1000; pos_boost++) {
                MyApplication.dist_boost[pos_boost] = 0;
            }
        }

        // fill random entries of the sequences
        for (int k = 0; k < MyApplication.secuencia_pieza.length; k++) {
            if (MyApplication.secuencia_pieza[k] == -1) {
                MyApplication.secuencia_pieza[k] = Aleatorio_pieza();
            }
            if (MyApplication.secuencia_pieza[k] < 7) {
                if (MyApplication.secuencia_palo[k] == -1) {
                    MyApplication.secuencia_palo[k] = Aleatorio_palo();
                }
            } else {
                MyApplication.secuencia_palo[k] = 0;
            }
        }

        MyApplication.col_actual = 2;
        MyApplication.col_move = 2;

        // shields of the boosters already on the map
        for (int j = 0; j < 12; j++) {
            for (int i = 0; i < 6; i++) {
                if (MyApplication.mapa[i][j].booster != 0) {
                    if (MyApplication.mapa[i][j].booster < 0) {
                        MyApplication.mapa[i][j].escudo = MyApplication.esp_escudo[-MyApplication.mapa[i][j].booster - 1];
                    } else {
                        MyApplication.mapa[i][j].escudo = MyApplication.boost_escudo[MyApplication.mapa[i][j].booster - 1];
                    }
                }
            }
        }

        // objectives
        String[] objetivos = res.getStringArray(res.getIdentifier(res.getString(R.string.ojetivos_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "array", getPackageName()));

        MyApplication.objetivo_item = new int[objetivos.length];
        MyApplication.objetivo_num = new int[objetivos.length];
        MyApplication.cumplido_num = new int[objetivos.length];
        MyApplication.color_num = new int[objetivos.length];
        MyApplication.cuenta_atras = false;
        MyApplication.lluvia = false;
        MyApplication.periodo_lluvia = 1;
        MyApplication.prob_escudo = 0;
        MyApplication.ascensor = false;
        MyApplication.subiendo = false;
        MyApplication.magnetizando = false;
        MyApplication.laser_on = false;
        MyApplication.motosierra_on = false;
        MyApplication.taladro_on = false;
        MyApplication.radial_on = false;
        MyApplication.objetivo_random = 0;
        MyApplication.reparados = new int[MyApplication.piezas];
        imanes = new LinkedList<>();

        for (int k = 0; k < objetivos.length; k++) {
            MyApplication.color_num[k] = MyApplication.txt_color;
            byte[] bytes_obj = objetivos[k].getBytes();
            // Every objective string starts with a kind character followed by a three-digit
            // number. Example: "A012" gives the number 12 and, through the default case, item 1.
            int numero = (bytes_obj[1] - 48) * 100 + (bytes_obj[2] - 48) * 10 + (bytes_obj[3] - 48);
            MyApplication.cumplido_num[k] = 0;
            MyApplication.objetivo_num[k] = numero;

            switch (bytes_obj[0]) {
                case '4':
                    MyApplication.objetivo_item[k] = 40;
                    break;
                case '5':
                    MyApplication.objetivo_item[k] = 50;
                    break;
                // Chars 1-3 are reused here: a piece letter ('A' is 1), a booster digit and a row
                // count. Every matching piece in rows 0 to count-1 gets that booster.
                case ':': {
                    // boosters on the map pieces of one kind
                    MyApplication.objetivo_item[k] = 8;
                    // Setting entries that use item 8 complete from the start (cumplido equals
                    // objetivo).
                    MyApplication.cumplido_num[k] = numero;
                    int pieza = bytes_obj[1] - 64;
                    int booster = bytes_obj[2] - 48;
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < bytes_obj[3] - 48; j++) {
                            if (MyApplication.mapa[i][j].pieza == pieza) {
                                MyApplication.mapa[i][j].booster = booster;
                            }
                        }
                    }
                    break;
                }
                // Reads chars up to index 12, so a rain entry must be at least 13 characters long.
                case 'G':
                    // rain
                    MyApplication.objetivo_item[k] = 8;
                    MyApplication.lluvia = true;
                    MyApplication.periodo_lluvia = bytes_obj[3] - 48;
                    MyApplication.min_lluvia = bytes_obj[1] - 48;
                    MyApplication.max_lluvia = bytes_obj[2] - 48;
                    MyApplication.piezas_lluvia = bytes_obj[6] - 48;
                    MyApplication.cumplido_num[k] = numero;
                    if (MyApplication.min_lluvia == 5) {
                        MyApplication.normal_lluvia = false;
                    } else {
                        MyApplication.normal_lluvia = true;
                    }
                    MyApplication.cero_lluvia = bytes_obj[4] - 48;
                    MyApplication.gris_lluvia = bytes_obj[5] - 48;
                    for (int i = 0; i < 6; i++) {
                        MyApplication.donde_lluvia[i] = bytes_obj[i + 7] - 48;
                    }
                    break;
                case 'H':
                    // elevator
                    MyApplication.objetivo_item[k] = 8;
                    MyApplication.ascensor = true;
                    MyApplication.periodo_ascensor = bytes_obj[3] - 48;
                    MyApplication.piezas_ascensor = bytes_obj[6] - 48;
                    MyApplication.min_ascensor = bytes_obj[1] - 48;
                    MyApplication.max_ascensor = bytes_obj[2] - 48;
                    MyApplication.piezas_ascensor = 0;
                    MyApplication.cumplido_num[k] = numero;
                    if (MyApplication.min_ascensor == 5) {
                        MyApplication.normal_ascensor = false;
                    } else {
                        MyApplication.normal_ascensor = true;
                    }
                    MyApplication.cero_ascensor = bytes_obj[4] - 48;
                    MyApplication.gris_ascensor = bytes_obj[5] - 48;
                    for (int i = 0; i < 6; i++) {
                        MyApplication.donde_ascensor[i] = bytes_obj[i + 7] - 48;
                        // Elevator row 1 takes the decoded bases, so the base loop above must
                        // already have run before GeneraAscensor.
                        MyApplication.p_ascensor[i][1].SetPieza(MyApplication.base[i], 0);
                        MyApplication.p_ascensor[i][1].SetOrigin();
                    }
                    GeneraAscensor();
                    break;
                case 'I':
                    // magnet
                    MyApplication.objetivo_item[k] = 8;
                    imanes.add(new Magnet(bytes_obj[1] - 48, bytes_obj[2] - 48, bytes_obj[3] - 48,
                            bytes_obj[4] - 48, bytes_obj[5] - 48, bytes_obj[6] - 48));
                    MyApplication.cumplido_num[k] = numero;
                    break;
                case 'K': {
                    // countdown, with a frame around the screen
                    MyApplication.objetivo_item[k] = 8;
                    MyApplication.cuenta_atras = true;
                    MyApplication.cronometro = numero;
                    MyApplication.contador_cronometro = 10.0F;
                    // The frame thickness is a sixteenth of the shorter screen side. Example:
                    // 720x1280 gives 45. The four rectangles tile the border without overlap,
                    // which needs scrw and scrh set beforehand.
                    int lado = (int) (scrw < scrh ? scrw : scrh);
                    float grosor = lado >> 4;
                    rect_cron[0] = new RectF(0.0F, 0.0F, grosor, scrh);
                    rect_cron[1] = new RectF(grosor, 0.0F, scrw, grosor);
                    rect_cron[2] = new RectF(scrw - grosor, grosor, scrw, scrh);
                    rect_cron[3] = new RectF(grosor, scrh - grosor, scrw - grosor, scrh);
                    break;
                }
                case 'L':
                    MyApplication.objetivo_item[k] = 0;
                    break;
                case 'P':
                    MyApplication.objetivo_item[k] = 14;
                    // Stored ten times larger than the three digits allow.
                    MyApplication.objetivo_num[k] *= 10;
                    break;
                case 'S':
                    // shield probability
                    MyApplication.objetivo_item[k] = 8;
                    MyApplication.cumplido_num[k] = numero;
                    MyApplication.prob_escudo = numero;
                    break;
                case 'T':
                    MyApplication.objetivo_item[k] = 7;
                    break;
                case 'p':
                    // points on one kind of piece
                    MyApplication.objetivo_item[k] = 8;
                    MyApplication.cumplido_num[k] = numero;
                    pieza_puntos = bytes_obj[1] - 64;
                    prob_puntos = bytes_obj[2] - 48;
                    if (bytes_obj[3] - 48 == 1) {
                        escudo_puntos = true;
                        break;
                    }
                    escudo_puntos = false;
                    break;
                default:
                    MyApplication.objetivo_item[k] = bytes_obj[0] - 64;
                    break;
            }
        }

        // This runs after the random fill, so pieces drawn from the table also get point boosters.
        if (pieza_puntos > 0) {
            for (int k = 0; k < MyApplication.secuencia_pieza.length; k++) {
                if (MyApplication.secuencia_pieza[k] == pieza_puntos) {
                    MyApplication.secuencia_boost[k] = Aleatorio_puntos();
                }
            }
        }

        // mana factor: 0 normal battery, negative leaking battery
        int factor_mana = res.getInteger(res.getIdentifier(res.getString(R.string.factor_mana_basename)
                + String.valueOf(MyApplication.Chapter) + "_" + String.valueOf(MyApplication.nivel),
                "integer", getPackageName()));
        if (factor_mana != 0) {
            if (factor_mana < 0) {
                // A negative factor sets the leak time to ten times its magnitude. Example: -3
                // gives 30.
                t_mana = -factor_mana * 10.0F;
                bateria = MyApplication.GEngine.CargaBitmap(R.mipmap.bateria_leak);
            }
        } else {
            bateria = MyApplication.GEngine.CargaBitmap(R.mipmap.bateria);
        }

        MyApplication.mana_partida = MyApplication.mana_inicial;

        MyApplication.donde_booster = new int[MyApplication.boosters];
        // Maps each booster type to its button index, where -1 means the type has no button.
        for (int k = 0; k < MyApplication.boosters; k++) {
            MyApplication.donde_booster[k] = -1;
        }
        MyApplication.elimina_booster = -100;
        if (!MyApplication.botones_booster.isEmpty()) {
            for (int k = 0; k < MyApplication.botones_booster.size(); k++) {
                MyApplication.donde_booster[MyApplication.botones_booster.get(k).intValue()] = k;
            }
        }

        MyApplication.ind_pieza = 1;
        MyApplication.score = 0;
        MyApplication.segundos = 0.0F;
        MyApplication.tiempo = 0.0F;
        MyApplication.boosters_gastados = new int[MyApplication.boosters];
        if (!MyApplication.lluvia) {
            MyApplication.boosters_gastados[7] = 1;
        }
        MyApplication.casco_on = false;
        MyApplication.ver_next = false;
        MyApplication.chk_cumplido = false;
        MyApplication.multiplica_puntos = 1;
        Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;
        MyApplication.pausando = 0;
        MyApplication.desv_level = 0.0F;
        MyApplication.combinando = false;
        MyApplication.oxidando = false;
        MyApplication.ventilador_on = false;
        MyApplication.vueltas_ventilador = 0;
        MyApplication.oxidos = 0;
        MyApplication.ox_level = 0.0F;
        MyApplication.graves_stop = 0;
        // Index 0 is the current piece and index 1 the next, so every sequence needs at least two
        // entries.
        MyApplication.palo_actual = MyApplication.secuencia_palo[0];
        MyApplication.pieza_next = MyApplication.secuencia_pieza[1];
        MyApplication.palo_next = MyApplication.secuencia_palo[1];
        MyApplication.booster_next = MyApplication.secuencia_boost[1];
        MyApplication.piezas_graves = new LinkedList<>();

        // help screen for this level, if any
        int indice_nivel = (MyApplication.Chapter - 1) * 25 + (MyApplication.nivel - 1);
        MyApplication.es_aqui = -1;
        // A tutorial left unfinished on another level does not carry over.
        MyApplication.paso_ay = 0;
        for (int k = 0; k < MyApplication.donde_ay.length; k++) {
            if (MyApplication.donde_ay[k] == indice_nivel) {
                MyApplication.es_aqui = k;
            }
        }

        MyApplication.jugando2 = false;
        MyApplication.seleccionando_pantalla = 0;
        MyApplication.transparencia_objetos = 255;
        MyApplication.cuantos_antes_boost = 0;
        MyApplication.boost_que_da = 0;
        if (MyApplication.es_aqui >= 0) {
            // When the help entry is flagged, the level opens paused in state 4 and remembers the
            // first booster along with the count held before it. Otherwise a booster on the first
            // piece is dropped.
            if (MyApplication.ay[MyApplication.es_aqui]) {
                MyApplication.jugando2 = false;
                MyApplication.pausando = 4;
                MyApplication.boost_que_da = MyApplication.secuencia_boost[0];
                if (MyApplication.boost_que_da > 0) {
                    MyApplication.cuantos_antes_boost = MyApplication.booster[MyApplication.boost_que_da - 1];
                }
            } else {
                if (MyApplication.secuencia_boost[0] > 0) {
                    MyApplication.secuencia_boost[0] = 0;
                    MyApplication.boost_que_da = 0;
                }
            }
        }

        if (!MyApplication.jugando) {
            // The first piece falls only if no graves are pending (see cayendo below).
            MyApplication.graveando = CheckGraves();
            if (!MyApplication.graveando) {
                CheckMap();
            }
        }

        // first falling piece
        MyApplication.pieza_actual.SetOrigin();
        MyApplication.pieza_actual.pieza = MyApplication.secuencia_pieza[0];
        MyApplication.pieza_actual.booster = MyApplication.secuencia_boost[0];

        choca_bases = MyApplication.base_fig.get(0).getHeight() + 4 * app.palo[0].getHeight(orientacion) / 5;

        // One move effect per orientation. It falls at that orientation's speed down to just past
        // the base top of the start column.
        MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                MyApplication.pieza_actual.x_act[0],
                MyApplication.pieza_actual.y_act[0],
                0.0F, 0.0F, 0.0F,
                MyApplication.velocidad_caida[0],
                0,
                (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F),
                0.0F);
        MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                MyApplication.pieza_actual.x_act[1],
                MyApplication.pieza_actual.y_act[1],
                0.0F, 0.0F, 0.0F,
                MyApplication.velocidad_caida[1],
                0,
                (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F),
                0.0F);

        MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
        MyApplication.jugando = true;
    }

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

        layout = findViewById(R.id.layout_fondo);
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

        surface=findViewById(R.id.juego_surface);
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
        synchronized (this) {
            if (j_ini != null) j_ini.cancelado = true;
        }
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

        layout = findViewById(R.id.layout_fondo);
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

        layout = findViewById(R.id.layout_fondo);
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
        
        layout=findViewById(R.id.layout_fondo);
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

	//construye el sector circular que indica la carga del booster
	private Path haz_path(int booster, int total, float fraccion) {
		// A value of -1 means this booster has no button, and an empty path is returned.
		int donde = MyApplication.donde_booster[booster];
		Path path = new Path();
		if (donde > -1) {
			// The path starts at the centre, rises to the top edge, follows the arc and returns to
			// the centre to close the sector.
			path.lineTo(0.0F, -MyApplication.booster_Rect[donde][orientacion].height());
			int grados = (int) (fraccion * total);
			// x_arc and y_arc are indexed by whole degree, so the index stays within one turn.
			if (grados > 359) {
				grados = 359;
			}
			//como mucho unos 25 puntos sobre el arco
			int paso = grados < 25 ? 1 : grados / 25;
			for (int k = 0; k < grados; k += paso) {
				path.lineTo(MyApplication.x_arc[k], MyApplication.y_arc[k]);
			}
			path.lineTo(0.0F, 0.0F);
			path.setFillType(Path.FillType.WINDING);
		}
		return path;
	}

	//gasta un booster: descuenta su energia y, si se agota, retira su boton
	private void QuitaBooster(int booster) {
		MyApplication.mana_partida = MyApplication.mana_partida - MyApplication.energia_booster[booster];
		// For example, a 300-wide bar with 50 of 200 mana left is 75 wide.
		anchura_energia = barra_ene_rect[2] * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
		MyApplication.booster[booster]--;
		MyApplication.boosters_gastados[booster]++;
		if (MyApplication.booster[booster] == 0) {
			if (MyApplication.botones_booster.size() > 1
					&& MyApplication.donde_booster[booster] < MyApplication.botones_booster.size() - 1) {
				//los botones posteriores se desplazan una posicion hacia atras
				for (int j = 0; j < MyApplication.botones_booster.size(); j++) {
					if (j > MyApplication.donde_booster[booster]) {
						RectF destino = MyApplication.booster_Rect[j - 1][orientacion];
						RectF origen = MyApplication.booster_Rect[j][orientacion];
						// Dividing the distance by 0.75 makes each button reach the previous slot
						// in 0.75 time units.
						float vel_x = (destino.left - origen.left) / 0.75F;
						float vel_y = (destino.top - origen.top) / 0.75F;
						MyApplication.mov_boton[j] = new Efecto(Efecto.TipoEfecto.MOVER,
								(int) origen.left, (int) origen.top, 0.0F, 0.0F, vel_x, vel_y,
								(int) destino.left, (int) destino.top, 0.0F);
					} else {
						// Earlier buttons get a still effect, so every slot gets a new effect.
						RectF origen = MyApplication.booster_Rect[j][orientacion];
						MyApplication.mov_boton[j] = new Efecto(Efecto.TipoEfecto.MOVER,
								(int) origen.left, (int) origen.top, 0.0F, 0.0F, 0.0F, 0.0F,
								(int) origen.left, (int) origen.top, 0.0F);
					}
				}
				int eliminado = MyApplication.donde_booster[booster];
				for (int k = 0; k < MyApplication.boosters; k++) {
					if (MyApplication.donde_booster[k] > eliminado && MyApplication.donde_booster[k] > -1) {
						MyApplication.donde_booster[k]--;
					}
				}
				MyApplication.elimina_booster = eliminado;
				MyApplication.donde_booster[booster] = -1;
				app.saveScore(0);
				return;
			}
			// A negative code marks a removal with no sliding. Slot 2 becomes -3 and slot 0
			// becomes -1, so it never matches a real slot index.
			MyApplication.elimina_booster = -MyApplication.donde_booster[booster] - 1;
			MyApplication.donde_booster[booster] = -1;
		}
		app.saveScore(0);
	}

    /**
     * Routes every touch to one handler, chosen by state: pause menus, objective or close windows,
     * the booster buttons, or the board while a booster waits for a target. ACTION_DOWN only
     * records what was pressed and lights the button. The matching ACTION_UP carries out the
     * action, so moving a finger off a booster before lifting cancels it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Until j_ini.acabo is set, every touch is dropped. Returning false here also keeps the
        // gesture detector from seeing the event.
        if (!j_ini.acabo) return false;

        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_UP) {
            // Set on ACTION_DOWN over boboton_vv while pausando is 4. On release it sets the next
            // paso_ay from app.es_aqui and brings in the objectives window.
            if (cerrando_ay) {
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                cerrando_ay = false;
                switch (app.es_aqui) {
                    case 0:
                        app.paso_ay=1;
                        break;
                    case 2:
                        app.paso_ay=13;
                        break;
                    case 4:
                        app.ventilador_on = false;
                        app.paso_ay=0;
                        break;
                    case 12:
                        app.paso_ay=17;
                        break;
                }
                pinta_ya_ay =false;
                // The window is sized from dimension resources scaled per axis, then centred. For
                // example, scrw 1080 with a width of 800 gives x_window (1080-800)/2 = 140.
                w_win_obj =(int)(res.getDimension(R.dimen.w_wind_objetivos)*factor_x);
                h_win_obj =(int)(res.getDimension(R.dimen.h_wind_objetivos)*factor_y);
                x_window =((int)scrw-w_win_obj)/2;
                y_window =((int)scrh-h_win_obj)/2;
                // The window effect starts at the bottom edge (scrh) and moves to the centred
                // y_window. The effect keeps its own target, so y_window is set back to scrh right
                // after, as the current drawn position.
                efecto_flis=new Efecto(Efecto.TipoEfecto.MOVER,x_window,(int)scrh,0,0,0,vely_window,(int)scrw,y_window,100);
                app.msg_wind=res.getString(R.string.objetivos_title);
                y_window=(int)scrh;
                app.jugando2=false;
                gameLoop.pause();
                app.pausando=0;
            }
    		// Set on ACTION_DOWN over the cancel button. Releasing it resumes the loop. A running
    		// tutorial step only advances when this was not the pause menu (pausando 1).
    		if (cerrando_w) {
                cerrando_w = false;
                app.boton_cancelar.setFrame(0);
                app.boton_si.setFrame(0);
                app.boton_vv.setFrame(0);
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                if (app.paso_ay>0&&app.pausando!=1) app.paso_ay++;

                gameLoop.jugar();
                app.jugando2=true;
                app.pausando=0;
            }
            // audio_opt rests at 0 (sound on) or 2 (muted). ACTION_DOWN adds one, and this release
            // settles it. For example, 0 goes to 1 on press and 2 (muted) on release, and 2 goes
            // to 3 on press and back to 0 on release.
            if (switch_audio) {
                if (app.audio_opt==1) {
                    app.vol_audio=0;
                    app.audio_opt=2;
                } else {
                    app.audio_opt=0;
                    app.vol_audio=1;
                    // The release sound only plays when turning sound on, because while muted
                    // vol_audio is 0.
                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                }
                switch_audio=false;
                app.savePreferences();
            }
            // Same rest states as audio: music_opt is 0 or 2, and the pressed value 1 or 3 is
            // settled here. The player's volume is changed in place rather than pausing it.
            if (switch_music) {
                if (app.music_opt==1) {
                    app.music_opt=2;
                    app.vol_music =0;
                    app.GameMusic.setVolume(app.vol_music, app.vol_music);
                } else {
                    app.music_opt=0;
                    app.vol_music =1;
                    app.GameMusic.setVolume(app.vol_music, app.vol_music);
                }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                switch_music=false;
                app.savePreferences();
            }
            // Converts screen pixels into game units by removing the dx/dy offset and dividing by
            // real_scale. For example, x 540 with dx 60 and scale 1.5 gives 320.
            float xx=(event.getX() - dx)/app.GEngine.real_scale, yy=(event.getY() - dy)/app.GEngine.real_scale;
            // Set on ACTION_DOWN over the exit button in any pause menu. Leaving saves progress,
            // then tears down the music player and the loop before finishing the activity.
            if (saliendo) {
                if (app.boost_que_da>0&&app.booster[app.boost_que_da-1]>app.cuantos_antes_boost ) {
                    app.elboost_lev =800;
                    QuitaBooster(app.boost_que_da -1);
                    // short busy wait before saving the score
                    long t, t0=System.currentTimeMillis();
                    t = t0;
                    while (t<t0+50) t = System.currentTimeMillis();
                    app.saveScore(0);
                }
                if (!app.ya_saved) { app.GooglePlayGame.save(); }
                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                app.boton_si.setFrame(0);
                app.GameMusic.pause();
                app.GameMusic.stop();
                app.GameMusic.release();
                // A released MediaPlayer can't be used again, so the reference is cleared right
                // after release().
                app.GameMusic =null;
                gameLoop.safeStop();
                finish();
            }
            // No booster button is held. The only release action here is the laser's column move.
            if (booster_but_push==-100) {
                if (app.laser_on) {
                    // Board cell from touch point. The column counts from the board's left edge.
                    // The row counts upward from the board's bottom, because screen y grows
                    // downward. For example, with x_pantalla 100 and wsep 50, xx 230 gives
                    // (230-100)/50 = 2.6, which is column 2. The column is clamped to 0..5 and the
                    // row to 0 or more.
                    int x = (int) ((xx -  app.x_pantalla[orientacion]) /  app.wsep[orientacion]);
                    int y = (int) ((app.y_pantalla[orientacion]+ app.h_pantalla[orientacion] - yy) /  app.hsep[orientacion]);
                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                    // Only a touch on a column's base cell, or the cell just above it, counts as
                    // aiming the laser.
                    if (app.ind_bases[x]==y|| app.ind_bases[x]==y-1) {
                        // The release must land in the same column that ACTION_DOWN stored in
                        // laser_ind, and that column must differ from the one the piece is already
                        // in. Each move costs one unit of mana.
                        if (laser_ind==x && app.col_actual!=x) {
                            if (app.mana_partida>0) {
                                app.mana_partida--;
                                // The energy bar is scaled by the mana left. For example,
                                // barra_ene_rect[2] of 300 with 4 of 10 mana gives 120.
                                anchura_energia =barra_ene_rect[2] * ((float) app.mana_partida / (float) app.mana_inicial);
                                app.col_move=x; app.col_actual=x;
                                app.pieza_actual.x_act[0]=(int)( app.x_pantalla[0] +  app.col_move* app.wsep[0]);
                                app.pieza_actual.x_act[1]=(int)( app.x_pantalla[1] +  app.col_move* app.wsep[1]);
                                // Both orientations' fall effects are rebuilt so the piece falls
                                // in the new column down to its base position plus choca_bases.
                                app.pieza_actual.efecto[0]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[0],
                                        app.pieza_actual.y_act[0],0,0,0,app.velocidad_caida[0], app.pieza_actual.x_act[0],(int)(app.pos_bases[ app.col_actual][0]+choca_bases+1),0);
                                app.pieza_actual.efecto[1]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[1],
                                        app.pieza_actual.y_act[1],0,0,0,app.velocidad_caida[1], app.pieza_actual.x_act[1],(int)(app.pos_bases[ app.col_actual][1]+choca_bases+1),0);
                            } else {
                                app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                                no_energia =true;
                            }
                        }
                    }

                }
                scrolling=0;
                // v_scroll is the speed recorded during the drag. A release below min_fall for
                // this orientation sets fall. The early return keeps this ACTION_UP from the
                // gesture detector.
                if (v_scroll<app.min_fall[orientacion]) fall= true;
                v_scroll=0;
                return true;
            }
            if (booster_but_push>=0) {
                // The press is dropped if the piece has stopped falling or has landed, or if the
                // finger was lifted outside the button it went down on.
                if (!app.pieza_actual.cayendo|| app.cayo|| !app.booster_Rect[booster_but_push][orientacion].contains(xx, yy)) {
                    booster_but_push=-100; //cancelo el boost
                } else {
                    // The list index is mapped to a booster id. The cases below switch on the id,
                    // not on the button position.
                    int boost=app.botones_booster.get(booster_but_push);
                    // Nothing is spent unless mana covers the booster's cost. Otherwise the else
                    // branch marks the button as short of energy.
                    if ( app.mana_partida>=app.energia_booster[boost]) {
                        switch (boost) {
                            case 0:
                                //piezas rotas
                                app.ver_next=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                // The tile is half a piece in each dimension, sprinkled with 100
                                // random yellow dots. Four copies are placed as a 2x2 grid at
                                // x_next/y_next to cover a whole piece. For example, an 80x80
                                // piece gives 40x40 tiles at offsets (0,0), (40,0), (40,40) and
                                // (0,40).
                                Bitmap laser = Bitmap.createBitmap(app.pieza_desv[0].getWidth(0)/2, app.pieza_desv[0].getHeight(0)/2, Bitmap.Config.ARGB_8888);
                                Canvas lcanvas = new Canvas(laser);
                                Random rand = new Random();
                                Paint lpaint = new Paint();
                                lpaint.setColor(0xFFFFFF00);
                                for (int i = 0; i< 100; ++i)
                                    lcanvas.drawCircle(rand.nextInt(laser.getWidth()), rand.nextInt(laser.getHeight()), 1.2f, lpaint);
                                app.listaPiezasRotas.add(new PiezaRota(x_next, y_next, laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next+ laser.getWidth(), y_next, laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next+ laser.getWidth(), y_next+ laser.getHeight(), laser, 20));
                                app.listaPiezasRotas.add(new PiezaRota(x_next, y_next+ laser.getHeight(), laser, 20));
                                QuitaBooster(boost);
                                break;
                            case 1:
                                //sierra
                                if (app.palo_actual>0) {
                                    float x_palo= app.pieza_actual.x_act[orientacion]+ (app.pieza_g[0].getWidth(orientacion)- app.palo[0].getWidth(orientacion))/2;
                                    float y_palo= app.pieza_actual.y_act[orientacion]+ app.pieza_g[0].getHeight(orientacion)- app.palo[0].getHeight(orientacion)/5;
                                    x_palo_pasado=(int)x_palo; y_palo_pasado=(int)y_palo;
                                    int[] efecto_lanzar =res.getIntArray(R.array.efecto_lanzar);
                                    // The throw values are scaled per axis through int compound
                                    // assignment, so each result is truncated. For example, 30 *
                                    // 1.5 gives 45 and 25 * 1.5 gives 37.
                                    efecto_lanzar[0]*=factor_x; efecto_lanzar[1]*=factor_y; efecto_lanzar[2]*=factor_x; efecto_lanzar[3]*=factor_y;
                                    efecto_lanzar[4]*=factor_x; efecto_lanzar[5]*=factor_y;
                                    // The x-scaled component is negated when the stick is left of
                                    // screen centre, so the throw mirrors with the side it sits
                                    // on.
                                    if (x_palo<scrw/2) efecto_lanzar[2]=-efecto_lanzar[2];
                                    efecto_palo_fuera=new Efecto(Efecto.TipoEfecto.GRAVEDAD,(int)x_palo, (int)y_palo,efecto_lanzar[0],efecto_lanzar[1],efecto_lanzar[2],efecto_lanzar[3],efecto_lanzar[4],efecto_lanzar[5],0);
                                    // The old stick id is kept in palo_pasado so the flying stick
                                    // can still be drawn after palo_actual is cleared.
                                    palo_pasado= app.palo_actual; app.palo_actual=0;
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                                    app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    QuitaBooster(boost);
                                } else {
                                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                                break;
                            case 2:
                                // Boosters that need a board target don't take effect here. They
                                // pause the loop, darken the background and wait in
                                // seleccionando_pantalla. QuitaBooster runs only once a valid
                                // target is tapped in the ACTION_DOWN handling.
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 3:
                                //ventiladores
                                ventilador[0]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                                ventilador[1]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                                ventilador[2]= app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
                                // One fan per column k, offset by wsep*k. Each starts h_vent_rect
                                // below its final top, moves up at -0.7*h_vent_rect, and the last
                                // argument grows by 100 per column.
                                for (int k=0;k<6;k++) {
                                    dest_ventilador[k]=new RectF( app.x_pantalla[orientacion]+ app.wsep[orientacion]*k, app.y_pantalla[orientacion]+ app.h_pantalla[orientacion],
                                             app.x_pantalla[orientacion]+ventilador[0].getWidth()+ app.wsep[orientacion]*k+ventilador[0].getHeight()/8, app.y_pantalla[orientacion]+ app.h_pantalla[orientacion]+ventilador[0].getHeight());
                                    anim_ventilador[k]=new Efecto(Efecto.TipoEfecto.MOVER,(int)dest_ventilador[k].left,(int)(dest_ventilador[k].top+ app.h_vent_rect),0,0,0,-0.7f* app.h_vent_rect,0,(int)(dest_ventilador[k].top),k*100);
                                    dest_ventilador[k].top+= app.h_vent_rect;
                                    x_centro_vent[k]=dest_ventilador[k].left+(ventilador[0].getWidth()-ventilador[2].getWidth())/2;
                                    y_centro_vent[k]=dest_ventilador[k].top+(ventilador[0].getHeight()-ventilador[2].getHeight())/2-ventilador[2].getHeight()/3;
                                }
                                // The rotation bitmap is square, using the fan width for both
                                // sides.
                                ventilador_rotando= Bitmap.createBitmap(ventilador[0].getWidth(), ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
                                x_cent_R_vent =(ventilador_rotando.getWidth()-ventilador[1].getWidth())/2;
                                y_cent_R_vent =(ventilador_rotando.getHeight()-ventilador[1].getHeight())/2;
                                Rect_ventilador_rotando=new Rect(0,0, ventilador_rotando.getWidth(), ventilador_rotando.getHeight());
                                paint_vent=new Paint();
                                app.vueltas_ventilador=0;
                                Pth_vent=haz_path(3,app.vueltas_ventilador,7.18f);
                                calc_vent=(ventilador[0].getHeight()-ventilador[2].getHeight())/2-ventilador[2].getHeight()/3;
                                anim_vent=true;
                                // Fall speeds are halved in place, so repeated fans compound the
                                // slowdown, for example 8 to 4 to 2. The piece's fall effects are
                                // rebuilt so the slower speed takes effect now.
                                app.velocidad_caida[0]/=2;   app.velocidad_caida[1]/=2;
                                app.pieza_actual.efecto[0]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[0],
                                        app.pieza_actual.y_act[0],0,0,0,app.velocidad_caida[0], 0,(int)(app.pos_bases[ app.col_actual][0]+choca_bases+1),0);
                                app.pieza_actual.efecto[1]=new Efecto(Efecto.TipoEfecto.MOVER, app.pieza_actual.x_act[1],
                                        app.pieza_actual.y_act[1],0,0,0,app.velocidad_caida[1], 0,(int)(app.pos_bases[ app.col_actual][1]+choca_bases+1),0);
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_fan, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_skydiving_wind_tunnel, 1);
                                QuitaBooster(boost);
                                break;
                            case 4:
                                //rotar palito
                                if ( app.palo_actual>0 && app.palo_actual!= app.pieza_actual.pieza) {
                                    gameLoop.pause();
                                    float x_palo= app.pieza_actual.x_act[orientacion]+ app.pieza_g[0].getWidth(orientacion)/2;
                                    float y_palo= app.pieza_actual.y_act[orientacion]+(app.pieza_g[0].getHeight(orientacion)+app.palo[0].getHeight(orientacion)*4/5)/2;
                                    x_palo_ff=(int)x_palo; y_palo_ff=(int)y_palo;
                                    flipflop=true;
                                    app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_backflip, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_twister, 1);
                                    QuitaBooster(boost);
                                } else {
                                    app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                                break;
                            case 5:
                                //taladro
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 6:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 7:
                                //casco
                                app.casco_on=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_safety_helmet, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_umbrella, 1);
                                QuitaBooster(boost);
                                break;
                            case 8:
                                //pintar color
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 9:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 10:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 11:
                                //laser
                                spot_laser= app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);
                                paint_laser=new Paint();
                                app.vueltas_laser=0;
                                app.mana_laser=0.0f;
                                niv_lum_laser=255;
                                Pth_laser=haz_path(11,app.vueltas_laser,1.5f);
                                anim_laser=false;
                                CheckLaser();
                                app.laser_on=true;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_you_like_laser, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_disco, 1);
                                QuitaBooster(boost);
                                break;
                            case 12:
                                //motosierra
                                app.mana_motosierra=0;
                                app.vueltas_motosierra=0;
                                Pth_motosierra=haz_path(12,app.vueltas_motosierra,1.5f);
                                app.motosierra_on=true;
                                // Unlike the saw, the chainsaw is spent and switched on even
                                // without a stick. The stick is only thrown off when one is
                                // attached.
                                if (app.palo_actual>0) {
                                    float x_palo= app.pieza_actual.x_act[orientacion]+ (app.pieza_g[0].getWidth(orientacion)- app.palo[0].getWidth(orientacion))/2;
                                    float y_palo= app.pieza_actual.y_act[orientacion]+ app.pieza_g[0].getHeight(orientacion)- app.palo[0].getHeight(orientacion)/5;
                                    x_palo_pasado=(int)x_palo; y_palo_pasado=(int)y_palo;
                                    int[] efecto_lanzar =res.getIntArray(R.array.efecto_lanzar);
                                    efecto_lanzar[0]*=factor_x; efecto_lanzar[1]*=factor_y; efecto_lanzar[2]*=factor_x; efecto_lanzar[3]*=factor_y;
                                    efecto_lanzar[4]*=factor_x; efecto_lanzar[5]*=factor_y;
                                    if (x_palo<scrw/2) efecto_lanzar[2]=-efecto_lanzar[2];
                                    efecto_palo_fuera=new Efecto(Efecto.TipoEfecto.GRAVEDAD,(int)x_palo, (int)y_palo,efecto_lanzar[0],efecto_lanzar[1],efecto_lanzar[2],efecto_lanzar[3],efecto_lanzar[4],efecto_lanzar[5],0);
                                    palo_pasado= app.palo_actual; app.palo_actual=0;
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                                }
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                QuitaBooster(boost);
                                break;
                            case 13:
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 14:
                                //bomba quimica
                                app.seleccionando_pantalla=boost;
                                app.big_booster= app.donde_booster[boost];
                                app.sp.play(app.sp_entra_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                gameLoop.pause();
                                OscureceFondo();
                                break;
                            case 15:
                                // Stops the current piece before addTodoGrises so the combination
                                // pass runs with nothing falling.
                                app.pieza_actual.cayendo=false;
                                addTodoGrises();
                                app.desv_level=0.1f;
                                app.sp.play(app.sp_booster[boost], app.vol_audio, app.vol_audio, 0, 0, 1);
                                QuitaBooster(boost);
                                app.combinando=true;
                                break;
                        }
                        // This runs after any booster case, including the saw and flip when
                        // nothing was spent. A running tutorial also advances its step either way.
                        booster_but_push=-100;
                        if (app.paso_ay>0) app.paso_ay++;
                    } else {

                        // Centres the cost label in the pressed button. For example, a button
                        // spanning x 100..180 gives a centre of 140, and the text's half width is
                        // subtracted from that.
                        float xa= app.booster_Rect[booster_but_push][orientacion].right+ app.booster_Rect[booster_but_push][orientacion].left;
                        x_boost_ene =(int)(xa/2-paint_game.measureText(String.valueOf(app.energia_booster[boost]))/2);
                        y_boost_ene =(int)((app.booster_Rect[booster_but_push][orientacion].bottom+ app.booster_Rect[booster_but_push][orientacion].top)/2+txsz/2);
                        app.sp.play(app.sp_nomana, app.vol_audio, app.vol_audio, 0, 0, 1);
                        booster_but_push=-(booster_but_push+1);
                        no_energia =true;
                    }
                }
            } else {
                booster_but_push=-100;
            }
        }
    	if (action == MotionEvent.ACTION_DOWN) {
            float xx=(event.getX()-dx)/app.GEngine.real_scale, yy=(event.getY()-dy)/app.GEngine.real_scale;
            if (app.jugando2) {
                // A new booster or board touch is only taken while unpaused and while no earlier
                // press is pending.
                if (app.pausando ==0&&booster_but_push==-100) {
                    if ( app.seleccionando_pantalla ==0 && app.pieza_actual.cayendo&& !app.cayo) {
                        if (app.botones_booster.size()>0) {
                            // When rectangles overlap, the last matching button wins. A booster
                            // whose use count has reached veces_booster can't be pressed.
                            for (int i = 0; i< app.botones_booster.size(); i++) {
                                if (app.booster_Rect[i][orientacion].contains(xx, yy) && app.boosters_gastados[app.botones_booster.get(i)] <app.veces_booster[app.botones_booster.get(i)]) {
                                    // Preview of the energy bar width after paying this booster's
                                    // cost. The bar is drawn while the button is held.
                                    anchura_consumo = barra_ene_rect[2]* ((float) ( app.mana_partida -  app.energia_booster[app.botones_booster.get(i)])/ (float) app.mana_inicial);
                                    booster_but_push=i;
                                    app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                }
                            }
                        }
                        // The laser also accepts touches up to one row height below the board, so
                        // the bottom base row can be aimed.
                        if ( app.laser_on&&booster_but_push==-100&&xx> pantalla.left&&yy> pantalla.top&&xx< pantalla.right&&yy< pantalla.bottom+ app.hsep[orientacion]) {
                            int x = (int) ((xx -  app.x_pantalla[orientacion]) /  app.wsep[orientacion]);
                            int y = (int) ((app.y_pantalla[orientacion]+ app.h_pantalla[orientacion] - yy) /  app.hsep[orientacion]);
                            if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                            if ( app.ind_bases[x]==y|| app.ind_bases[x]==y-1) {
                                laser_ind=x;
                            }
                        }

                    } else {
                        switch ( app.seleccionando_pantalla) {
                            case 2: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    // A shielded cell is treated as value 7, which this booster
                                    // never breaks. Tapping an empty cell (0) does nothing and
                                    // keeps the selection open.
                                    int tpieza = app.mapa[x][y].pieza;
                                    // a shielded piece can't be broken
                                    if (app.mapa[x][y].escudo) {
                                        i_brillo=x; j_brillo=y;
                                        tpieza=7;
                                    }
                                    if (tpieza>0) {
                                        if (tpieza!=7) {
                                            i_rompe=x; j_rompe=y;
                                            app.transparencia_objetos = 255;
                                            gameLoop.jugar();
                                            app.seleccionando_pantalla = 0;
                                            QuitaBooster(2);
                                        } else {
                                            // Picks one of two no-break sounds with a playback
                                            // rate in [0.9, 1.1). The loop resumes without
                                            // spending the booster, and the piece falls again.
                                            app.sp.play(app.sp_no_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                                            app.pieza_actual.cayendo = true;
                                            app.transparencia_objetos = 255;
                                            gameLoop.jugar();
                                            app.seleccionando_pantalla = 0;
                                        }
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            // The drill only needs a column, so the row of the touch is ignored.
                            case 5: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0;
                                    app.col_taladro =x;
                                    taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
                                    taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);
                                    app.x_taladro[0] = app.mapa[x][0].x_act[0];
                                    app.x_taladro[1] = app.mapa[x][0].x_act[1];
                                    app.y_taladro[0] = app.mapa[x][10].y_act[0];
                                    app.y_taladro[1] = app.mapa[x][10].y_act[1];
                                    anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0], 0, 500, 0, app.vel_taladro[0], 0, app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0);
                                    anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1], 0, 500, 0, app.vel_taladro[1], 0, app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0);
                                    state_taladro =0;
                                    app.pos_taladro =0;
                                    RestaurarFondo();
                                    app.taladro_on =true;
                                    // In SoundPool.play the fourth argument is priority. 100 gives
                                    // this sound precedence over the others, which pass 0.
                                    app.sp.play(app.sp_booster[5], app.vol_audio, app.vol_audio, 100, 0, 1);
                                    QuitaBooster(5);
                                }
                                break;
                            }
                            case 6: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    // Only cells whose frame_pieza is above 0 are accepted. Cells
                                    // for which contieneGrises holds still spend the booster, but
                                    // nothing is queued in qox_i/qox_j.
                                    if (app.mapa[x][y].frame_pieza >0) {
                                        if (!contieneGrises(x, y)) {
                                            app.qox_i.add(x);
                                            app.qox_j.add(y);
                                        }
                                        app.pieza_actual.cayendo = false;
                                        app.sp.play(app.sp_booster[6], app.vol_audio, app.vol_audio, 100, 0, 1);
                                        app.desv_level=0.02f;
                                        app.combinando =true;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(6);
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            // Two taps. The first tap on a free plain piece (1..6, frame_pieza 0)
                            // copies its colour. A later tap on a free plain piece of another
                            // colour paints it and spends the booster. Tapping this booster's own
                            // button clears the copied colour.
                            case 8: {
                                //pintar color
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    int tcomb=app.mapa[x][y].pieza;
                                    int agarrada=app.mapa[x][y].frame_pieza;
                                    if (app.color_copiado>0) {
                                        if (tcomb>0&&tcomb!=app.color_copiado&&tcomb<7&&agarrada==0) {
                                            app.i_pnt=x; app.j_pnt=y;
                                            app.transparencia_objetos=255;
                                            app.pintando=true;
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_painter, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_copypaster, 1);
                                            QuitaBooster(8);
                                            RestaurarFondo();
                                        }
                                    } else if (tcomb < 7 && tcomb > 0 && agarrada == 0) {
                                        app.color_copiado = tcomb;
                                        app.sp.play(app.sp_coge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                    // The last unit spent leaves no button (-1) while the paint still runs.
                                } else if (app.donde_booster[8] > -1 && app.booster_Rect[app.donde_booster[8]][orientacion].contains(xx, yy)) {
                                    if (app.color_copiado>0) {
                                        app.sp.play(app.sp_recoge_color, app.vol_audio, app.vol_audio, 0, 0, 1);
                                        app.color_copiado = 0;
                                    }
                                }
                                break;
                            }
                            case 9: {
                                if (pantalla.contains(xx, yy)) {
                                    int x_c = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]), y_c = (int)
                                            ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x_c>5) x_c=5; if (x_c<0) x_c=0; if (y_c<0) y_c=0;
                                    int tcomb= app.mapa[x_c][y_c].pieza;
                                    int agarrada= app.mapa[x_c][y_c].frame_pieza;
                                    // Only a free plain piece (1..6 with frame_pieza 0) can be
                                    // removed. It counts toward every objective whose item matches
                                    // its type.
                                    if (tcomb<7&&tcomb>0&& agarrada ==0) {
                                        app.pieza_actual.cayendo=false;
                                        app.comb_i.add(x_c); app.comb_j.add(y_c);
                                        for (int i=0; i< app.objetivo_num.length; i++) {
                                            if (tcomb== app.objetivo_item[i]) app.cumplido_num[i]++;
                                        }
                                        app.GooglePlayGame.piezas(tcomb, 1, 0);
                                        gettingBooster(x_c, y_c);
                                        // The explosion animation is created on first need and
                                        // then reused.
                                        if (explotando > 0 && Explosion ==null) Explosion = new Animacion(app,"explosion",64);
                                        app.combinando=true;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(9);
                                        RestaurarFondo();

                                    }
                                }
                                break;
                            }
                            case 10: {
                                if (pantalla.contains(xx, yy)) {
                                    int x_c = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]), y_c = (int)
                                            ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x_c>5) x_c=5; if (x_c<0) x_c=0; if (y_c<0) y_c=0;
                                    int spw = app.mapa[x_c][y_c].pieza;
                                    // Swap in two taps. The first tap chooses a piece. The second
                                    // must be one of its four edge neighbours and hold a piece. A
                                    // tap anywhere else leaves the first choice in place.
                                    if (app.pal_elegido) {
                                        // the second piece must be next to the first one
                                        if ((x_c == app.i_pal0 - 1 && y_c == app.j_pal0) || (x_c == app.i_pal0 + 1 && y_c == app.j_pal0)
                                                || (x_c == app.i_pal0 && y_c == app.j_pal0 - 1) || (x_c == app.i_pal0 && y_c == app.j_pal0 + 1)) {
                                            if (app.mapa[x_c][y_c].pieza >0) {
                                                app.i_pal1 = x_c;
                                                app.j_pal1 = y_c;
                                                app.sp.play(app.sp_release, app.vol_audio, app.vol_audio, 0, 0, 1);
                                                app.pal_elegido=false;

                                                /*Construir animación...*/
                                                float deltax0 = ( x_c - app.i_pal0 ) *app.wsep[0]/0.67f, deltax1 =
                                                        ( x_c - app.i_pal0 ) * app.wsep[1]/0.67f;
                                                float deltay0 = ( app.j_pal0 - y_c) *app.hsep[0]/0.67f, deltay1 =
                                                        ( app.j_pal0 - y_c) *app.hsep[1]/0.67f;
                                                app.mapa[app.i_pal0][app.j_pal0].efecto[0] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal0][app.j_pal0].x_act[0], app.mapa[app.i_pal0][app.j_pal0].y_act[0],
                                                        0,0, deltax0,deltay0, app.mapa[app.i_pal1][app.j_pal1].x_act[0], app.mapa[app.i_pal1][app.j_pal1].y_act[0],0);
                                                app.mapa[app.i_pal0][app.j_pal0].efecto[1] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal0][app.j_pal0].x_act[1], app.mapa[app.i_pal0][app.j_pal0].y_act[1],
                                                        0,0,deltax1,deltay1, app.mapa[app.i_pal1][app.j_pal1].x_act[1], app.mapa[app.i_pal1][app.j_pal1].y_act[1],0);
                                                app.mapa[app.i_pal1][app.j_pal1].efecto[0] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal1][app.j_pal1].x_act[0], app.mapa[app.i_pal1][app.j_pal1].y_act[0],
                                                        0,0, -deltax0,-deltay0, app.mapa[app.i_pal0][app.j_pal0].x_act[0], app.mapa[app.i_pal0][app.j_pal0].y_act[0],0);
                                                app.mapa[app.i_pal1][app.j_pal1].efecto[1] =new Efecto(Efecto.TipoEfecto.MOVER,
                                                        app.mapa[app.i_pal1][app.j_pal1].x_act[1], app.mapa[app.i_pal1][app.j_pal1].y_act[1],
                                                        0,0,-deltax1,-deltay1, app.mapa[app.i_pal0][app.j_pal0].x_act[1], app.mapa[app.i_pal0][app.j_pal0].y_act[1],0);
                                                app.GooglePlayGame.incrementaLogro(R.string.achievement_move_piece, 1);
                                                app.GooglePlayGame.incrementaLogro(R.string.achievement_move_the_world, 1);

                                                app.pal_moviendo =true;
                                                app.transparencia_objetos = 255;
                                                QuitaBooster(10);
                                                RestaurarFondo();
                                            }
                                        }
                                    } else if (spw >0) {
                                        app.i_pal0 = x_c;
                                        app.j_pal0 = y_c;
                                        // The chosen piece is shown faded, with a red arrow drawn
                                        // toward each neighbour that holds a piece. The bounds
                                        // checks assume columns 0..5 and rows 0..11.
                                        int ts =app.mapa[x_c][y_c].frame_pieza;
                                        pal_select = app.GEngine.Desvanece(app.pieza_g[spw -1].GetFrame(ts, orientacion), 0.3f);
                                        flechas =Bitmap.createBitmap(pal_select.getWidth(), pal_select.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas fcanvas = new Canvas(flechas);
                                        Paint fpaint = new Paint();
                                        Bitmap carrow=app.GEngine.CargaBitmap(R.mipmap.flecha_roja);
                                        // one arrow for each neighbour that holds a piece
                                        if (x_c>0&& app.mapa[x_c-1][y_c].pieza >0) fcanvas.drawBitmap(carrow, 0,pal_select.getHeight()-(carrow.getHeight()+ app.hsep[orientacion])/2,fpaint);
                                        if (x_c<5&& app.mapa[x_c+1][y_c].pieza >0) {
                                            fcanvas.save();
                                            // Arrows are drawn by rotating the canvas about the
                                            // bitmap centre and then restoring it, so each
                                            // direction reuses the same arrow image.
                                            fcanvas.rotate(-180,(float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow, 0,( app.hsep[orientacion]-carrow.getHeight())/2,fpaint);
                                            fcanvas.restore();
                                        }
                                        if (y_c>0&& app.mapa[x_c][y_c-1].pieza >0) {
                                            fcanvas.save();
                                            fcanvas.rotate(-90, (float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow,(pal_select.getWidth()-pal_select.getHeight())/2f,(pal_select.getHeight()-carrow.getHeight())/2f,fpaint);
                                            fcanvas.restore();
                                        }
                                        if (y_c<11&& app.mapa[x_c][y_c+1].pieza >0) {
                                            fcanvas.save();
                                            fcanvas.rotate(90,(float)pal_select.getWidth()/2, (float)pal_select.getHeight()/2);
                                            fcanvas.drawBitmap(carrow, (pal_select.getWidth()+pal_select.getHeight())/2f-app.hsep[orientacion],(pal_select.getHeight()-carrow.getHeight())/2f-1,fpaint);
                                            fcanvas.restore();
                                        }
                                        app.pal_elegido =true;
                                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                    }
                                    // The last unit spent leaves no button (-1) while the swap still runs.
                                } else if (app.donde_booster[10] > -1 && app.booster_Rect[app.donde_booster[10]][orientacion].contains(xx, yy)) {
                                    if (app.pal_elegido) {
                                        app.sp.play(app.sp_cancela_pantalla, app.vol_audio, app.vol_audio, 0, 0, 1);
                                        app.pal_elegido = false;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                if (pantalla.contains(xx, yy)) {
                                    // The radial booster only needs a row, counted upward from the
                                    // board bottom, with negatives clamped to 0.
                                    int fila_radial = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy)/app.hsep[orientacion]);
                                    if (fila_radial < 0) fila_radial =0;
                                    app.fila_radial= fila_radial;
                                    disco= app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);
                                    disco_girando =Bitmap.createBitmap(disco.getWidth(), disco.getHeight(), Bitmap.Config.ARGB_8888);
                                    float y_top = app.y_pantalla[orientacion]+ app.h_pantalla[orientacion]-app.hsep[orientacion]*(app.fila_radial +1);
                                    // The disc starts at the board's right edge in that row and
                                    // moves left at the drill speed. >>2 and >>3 take a quarter
                                    // and an eighth of the disc height. For example, height 256
                                    // gives a 64 px strip and a 32 px gradient.
                                    rectdst_radial =new RectF(pantalla.right-disco.getWidth(),y_top,pantalla.right,y_top+(disco.getHeight()>>2));
                                    float tam_grad=(disco.getHeight() >>3);
                                    shader_radial= new LinearGradient(0, 0, 0, tam_grad, Color.argb(255,255,255,255), Color.argb(0,0,0,0), Shader.TileMode.MIRROR);
                                    anim_radial=new Efecto(Efecto.TipoEfecto.MOVER,(int)(rectdst_radial.left),(int)rectdst_radial.top,0,0,-app.vel_taladro[0],0,(int) app.x_pantalla[orientacion],(int)scrh,1000);
                                    paint_radial=new Paint();
                                    state_radial =0;
                                    radial_rompe_primera=false; radial_rompe_segundas=false;
                                    RestaurarFondo();
                                    app.radial_on =true;
                                    app.sp.play(app.sp_booster[13], app.vol_audio, app.vol_audio, 100, 0, 1);
                                    QuitaBooster(13);
                                }
                                break;
                            }
                            case 14: {
                                if (pantalla.contains(xx, yy)) {
                                    int x = (int) ((xx - app.x_pantalla[orientacion]) / app.wsep[orientacion]);
                                    int y = (int) ((app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - yy) / app.hsep[orientacion]);
                                    if (x>5) x=5; if (x<0) x=0; if (y<0) y=0;
                                    int num_pza= app.mapa[x][y].pieza;
                                    // Acid only acts on type 7, the same value the break booster
                                    // refuses to break.
                                    if (num_pza>0&&num_pza==7) {
                                        acido =true;
                                        i_rompe=x; j_rompe=y;
                                        app.transparencia_objetos = 255;
                                        gameLoop.jugar();
                                        app.seleccionando_pantalla = 0;
                                        QuitaBooster(14);
                                        RestaurarFondo();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } else {
                    // Pause menus: 1 has cancel, exit, audio and music buttons, while 2 and 3 only
                    // have exit. Hit tests use strict inequalities, so touches exactly on a
                    // button's edge miss.
                    switch (app.pausando) {
                        case 1:
                            if (xx > x_botonx && xx < x_botonx + app.boton_cancelar.getWidth(orientacion) && yy > y_botonx && yy < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                                app.boton_cancelar.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                cerrando_w = true;
                                return true;
                            } else if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_si.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            } else if (xx > x_audio && xx < x_audio + app.boton_audio.get(0).getWidth() && yy > y_audio && yy < y_audio + app.boton_audio.get(0).getHeight()) {
                                // audio_opt is bumped here and settled on ACTION_UP.
                                app.audio_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_audio =true;
                                return true;
                            } else if (xx > x_music && xx < x_music + app.boton_music.get(0).getWidth() && yy > y_music && yy < y_music + app.boton_music.get(0).getHeight()) {
                                app.music_opt++;
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                switch_music =true;
                                return true;
                            }
                            break;
                        case 2:
                            if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            }
                            break;
                        case 3:
                            if (xx > x_boton_si && xx < x_boton_si + app.boton_jugarm.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_jugarm.getHeight(orientacion)) {
                                app.boton_vv.setFrame(1);
                                app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                                app.changing_activity = true;
                                saliendo=true;
                                return true;
                            }
                            break;
                    }
                }
            } else {
                // While not playing, pausando 0 shows a closable window and pausando 4 the
                // tutorial window with its boton_vv.
                if (app.pausando ==0) {
                    if (xx > x_botonx && xx < x_botonx + app.boton_cancelar.getWidth(orientacion) && yy > y_botonx && yy < y_botonx + app.boton_cancelar.getHeight(orientacion)) {
                        app.boton_cancelar.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_w = true;
                        return true;
                    }
                }
                if (app.pausando ==4) {
                    if (xx > x_boton_si && xx < x_boton_si + app.boton_vv.getWidth(orientacion) && yy > y_boton_si && yy < y_boton_si + app.boton_vv.getHeight(orientacion)) {
                        app.boton_vv.setFrame(1);
                        app.sp.play(app.sp_push, app.vol_audio, app.vol_audio, 0, 0, 1);
                        cerrando_ay = true;
                        return true;
                    }
                }
            }
    	}

        // Touches not consumed above, and every ACTION_MOVE, also go to the gesture detector for
        // scrolling.
        this.gDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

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

	private void gettingBooster(int i, int j) {
		app.comb_b.add(app.mapa[i][j].booster);
		app.comb_x.add(app.mapa[i][j].x_act[orientacion]);
		app.comb_y.add(app.mapa[i][j].y_act[orientacion]+(int)app.y_booster[orientacion]);
		
		Efecto.TipoEfecto tix = null;
		float xg;
		float yg;
		float inig = 0;
		float finalg = 0;
		float timemaxg = 0;
		
		
		if (app.mapa[i][j].booster!=0) {
			if (app.mapa[i][j].booster>0){
				tix=Efecto.TipoEfecto.MOVER;
				// A donde_booster entry of -1 or less means this booster has no button yet, so it
				// flies to the next free button slot, or three booster heights above the piece
				// once 8 buttons exist.
				if (app.donde_booster[app.mapa[i][j].booster-1]<=-1) {
					
					if (app.botones_booster.size()<app.max_botones){
					xg=app.booster_Rect[app.botones_booster.size()][orientacion].left+(app.w_bot[orientacion]-app.w_boost[orientacion])/2;
					yg=app.booster_Rect[app.botones_booster.size()][orientacion].top+(app.h_bot[orientacion]-app.h_boost[orientacion])/2;
					}
					else
					{
						xg=app.comb_x.get(app.comb_x.size()-1);
						yg=app.comb_y.get(app.comb_y.size()-1)-app.boosterfig.getHeight(orientacion)*3;
					}
				}
				else
				{
					xg=app.booster_Rect[app.donde_booster[app.mapa[i][j].booster-1]][orientacion].left+((app.w_bot[orientacion]-app.w_boost[orientacion])/2);
					yg=app.booster_Rect[app.donde_booster[app.mapa[i][j].booster-1]][orientacion].top+((app.h_bot[orientacion]-app.h_boost[orientacion])/2);
				}
				
			}
			else
				if (app.mapa[i][j].booster==-2){
					tix=Efecto.TipoEfecto.SPIRAL;
					// About 2π, one full turn.
					finalg = 6.283184F;
					inig = scrw/20;
					timemaxg = 0;
					xg=0;
					yg=0;
					addTodoGrises();
				}
				else 
					if (app.mapa[i][j].booster==-5){
						tix=Efecto.TipoEfecto.ESPERAR;
						timemaxg = 200;
						xg=0;
						yg=0;
						// This holds at least 1, since comb_x was just appended, and triggers
						// loading the explosion animation at the end of CheckCombinations.
						explotando=app.comb_x.size();
						i_exp.add(i);
						j_exp.add(j);
						
					}
					else
				
					{
						tix=Efecto.TipoEfecto.MOVER;
						// Other negative codes select especial_Rect index -(booster+1), so -3
						// gives 2. The halving below centres the booster, e.g. left 100, right
						// 200, w_boost 40 gives (300-40)/2 = 130.
						xg=app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].left+
								(app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].right);
						xg=((xg-app.w_boost[orientacion])/2);
						yg=app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].top+
								(app.especial_Rect[-(app.mapa[i][j].booster+1)][orientacion].bottom);
						yg=(yg-app.h_boost[orientacion])/2;
						
					}
			
			
			// Every call adds exactly one comb_ef entry, null when there is no booster, so comb_ef
			// stays index-aligned with comb_b, comb_x and comb_y.
			app.comb_ef.add(new Efecto(
					tix,
					app.comb_x.get(app.comb_x.size()-1), app.comb_y.get(app.comb_y.size()-1),
					inig,
					finalg,
					xg-app.comb_x.get(app.comb_x.size()-1), yg-app.comb_y.get(app.comb_y.size()-1),
					(int)xg,(int)yg,
					timemaxg));
		}
		else
			app.comb_ef.add(null);
	}

	/**
	 * comb_i and comb_j are parallel lists, and setting k to the size stops at the first match.
	 */
	private boolean contiene(int i, int j){
		boolean ok=false;
		if(!app.comb_i.isEmpty())
		for (int k=0;k<app.comb_i.size();k++){
			if ((app.comb_i.get(k)==i)&&(app.comb_j.get(k)==j)) {ok=true; k=app.comb_i.size();}
		}
		return ok;
	}

	private boolean contieneGrises(int i, int j){
		boolean ok=false;
		if(!app.qox_i.isEmpty())
		for (int k=0;k<app.qox_i.size();k++){
			if ((app.qox_i.get(k)==i)&&(app.qox_j.get(k)==j)) {ok=true; k=app.qox_i.size();}
		}
		return ok;
	}

	/**
	 * This covers all 6x11 cells, and contieneGrises keeps the queued pairs free of duplicates.
	 */
	private void addTodoGrises() {
		for (int j = 0; j < 11; j++)
		for (int i = 0; i < 6; i++) {
			if ((app.mapa[i][j].frame_pieza>0)&&(!contieneGrises(i,j))) {
					app.qox_i.add(i);
					app.qox_j.add(j);
			}
			
		
		}	
	}

	private void CheckQuitaGrises(int i, int j) {
		if (i>0) //izquierda
			if ((app.mapa[i-1][j].frame_pieza>0)&&(!contieneGrises(i-1,j))) {
					app.qox_i.add(i-1);
					app.qox_j.add(j);
			}
		if (i<5) //derecha
			if ((app.mapa[i+1][j].frame_pieza>0)&&(!contieneGrises(i+1,j))) {
					app.qox_i.add(i+1);
					app.qox_j.add(j);
			}
		if (j>0) //arriba
			if ((app.mapa[i][j-1].frame_pieza>0)&&(!contieneGrises(i,j-1))) {
					app.qox_i.add(i);
					app.qox_j.add(j-1);
			}
		if (j<8) //Abajo
			if ((app.mapa[i][j+1].frame_pieza>0)&&(!contieneGrises(i,j+1))) {
					app.qox_i.add(i);
					app.qox_j.add(j+1);
			}
		
	}

	private boolean CheckCombinations(){
		// The lists are replaced on every call, not cleared.
		app.comb_i = new LinkedList<Integer>();
		app.comb_j = new LinkedList<Integer>();
		app.comb_b = new LinkedList<Integer>();
		app.comb_x = new LinkedList<Integer>();
		app.comb_y = new LinkedList<Integer>();
		app.comb_ef = new LinkedList<Efecto>();// create a new linked list
		app.qox_i = new LinkedList<Integer>();
		app.qox_j = new LinkedList<Integer>();
		i_exp = new  LinkedList<Integer>();
		j_exp = new  LinkedList<Integer>();
		app.lista_comb = new LinkedList<>();

		// Rows are scanned from the bottom row upward, each left to right.
		for (int j=10;j >=0;j--)
		 for (int i=0;i<6;i++)
		  {
			 // Regular pieces (1-6) at rest, or piece 8
			 if (((app.mapa[i][j].pieza>0)&&
			     (app.mapa[i][j].pieza<7)&&
			     (app.mapa[i][j].frame_pieza==0))
			    ||(app.mapa[i][j].pieza==8))
				 Combinations(i,j);
		  }
		
			// Neighbouring cells are queued only when some combination was found.
			if (!app.lista_comb.isEmpty())  
				for (int a=0;a<app.comb_i.size();a++)
					 CheckQuitaGrises(app.comb_i.get(a),app.comb_j.get(a));
			
			
		if ((explotando>0)&&(Explosion==null)) Explosion = new Animacion(app, "explosion",64);
		return (!app.lista_comb.isEmpty());
	}

	/**
	 * Checks for runs of three or more starting at cell (i,j): first down the column (rows i+1 to
	 * 5), then left along the row (columns j-1 to 0). Piece 8 acts as a wildcard, and rt counts
	 * the wildcards in the run.
	 */
	private void Combinations(int i,int j) {

		int p=app.mapa[i][j].pieza;
		int rt = 0; //numero de comodines
		if(p == 8) rt = 1;

// Comprobación de las filas siguientes (misma columna j)
		if(i<5) {

			int a = i + 1; // fila que se chequea

// búsqueda de la siguiente pieza; si no hay ninguna definida se toma el comodín
			while (a < 6) { 
				// While p is still the wildcard, the run takes the piece of the next cell, so a
				// run that opens with wildcards is matched by the first real piece after them.
				if(p==8)p=app.mapa[a][j].pieza;
				if(p<7 && app.mapa[a][j].frame_pieza==0) {
					if(p==0) p=8;
					break;
				}
				if((p!=7 || p==8) && app.mapa[a][j].frame_pieza<=0) {
					a = a + 1;
					continue;
				}
				p=8;
				break;
			}

			int r=1;  //Esto es, al menos, una pieza

// recorrido de las piezas buscando coincidencia
			for (a = i + 1; a < 6; a++ ){
				if((app.mapa[a][j].pieza == p || app.mapa[a][j].pieza == 8) && app.mapa[a][j].frame_pieza==0) {
					r = r + 1;
					if(app.mapa[a][j].pieza==8) rt = rt +1;
				}else {
					// Setting a to 6 ends the loop, so only an unbroken run of adjacent cells is
					// counted.
					a = 6;
				}
			}

			// r includes the starting cell, so this needs at least two matching neighbours, for
			// three in a line.
			if(r > 2) {  // si r > 2: tendremos hasta donde llega la secuencia
				// La posición en X, es la misma de la marca de la pieza superior
				int px = app.mapa[i][j].x_act[orientacion];
				// La posición en Y, es la misma de la marca de la pieza superior
				int py = app.mapa[i][j].y_act[orientacion];

				boolean hay_nuevas = false;
				boolean cruzada = false;
				
				// se guardan las posiciones de las piezas en cada combinación, y sus valores ( filas columnas)
				for (int c = i; c < i + r; c++) {

					// se comprueba si ya está en la lista la pieza
					if (contiene(c, j) == false) {

						// comb_i, comb_j, comb_b, comb_x, comb_y and comb_ef are parallel lists
						// with one entry per cell. Every branch below adds exactly one comb_ef
						// entry (null if there is no booster), so the indexes stay aligned.
						app.comb_i.add(c); //Fila

						app.comb_j.add(j); //Columna

						app.comb_b.add(app.mapa[c][j].booster); //El Booster
						app.comb_x.add(app.mapa[c][j].x_act[orientacion]); //La posición X
						app.comb_y.add(app.mapa[c][j].y_act[orientacion]+(int)app.y_booster[orientacion]); //La posición Y

						if(app.mapa[c][j].booster!=0){ //Si en las combinaciones hay un Booster
						
							Efecto.TipoEfecto tipo = Efecto.TipoEfecto.MOVER;
						
							float dstx=0;
							float dsty=0;
							float dw=0;
							float dh=0;
							float vel=0;
						
							if(app.mapa[c][j].booster>0){  //Booster positivo: va a su botón
							
								tipo = Efecto.TipoEfecto.MOVER;
							
								if(app.donde_booster[app.mapa[c][j].booster-1]>-1){ //Si el Botón está presente
								
									// A positive booster indexes donde_booster at booster-1. A
									// value of -1 there means no button, handled in the else
									// branch.
									dstx = app.booster_Rect[ app.donde_booster[ app.mapa[c][j].booster-1] ][orientacion].left  
											+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
								
									dsty = app.booster_Rect[ app.donde_booster[ app.mapa[c][j].booster-1] ][orientacion].top 
											+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								
								}else{ //No hay botón, se coje uno libre o el último
								
									// With fewer than 8 buttons, the next free slot is at index
									// size(), so booster_Rect needs at least 8 rows.
									if(app.botones_booster.size()<app.max_botones){
								
										dstx = app.booster_Rect[ app.botones_booster.size() ][orientacion].left  
												+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
								
										dsty = app.booster_Rect[ app.botones_booster.size() ][orientacion].top
												+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
								
									}else{
										// With no free slot, the booster rises from its own cell
										// by three booster heights. The last comb_x/comb_y entries
										// are the ones just added for this cell.
										dstx = app.comb_x.get(app.comb_x.size()-1);
										dsty = app.comb_y.get(app.comb_y.size()-1) - app.boosterfig.getHeight(orientacion)*3;
									}
								}
							
							}else{
							
								if(app.mapa[c][j].booster==-2){
									tipo = Efecto.TipoEfecto.SPIRAL;
									dw=scrw/20;
									addTodoGrises();
									// 6.283184 is about 2π, one full turn.
									dh=6.283184F;
								
								}else{

									if(app.mapa[c][j].booster==-5){ //espera a que acaben las demás
										tipo = Efecto.TipoEfecto.ESPERAR;
										// Set to the comb list size after this cell was added,
										// that is, the cell's index plus one.
										explotando=app.comb_x.size();
										i_exp.add(c);
										j_exp.add(j);
										vel=200;
									
									}else{								
								
										tipo = Efecto.TipoEfecto.MOVER;
									
										// Negative boosters map to especial_Rect index
										// -(booster+1), for example -1 to 0 and -3 to 2. The
										// target centres the booster in that rect.
										dstx = (app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].left 
											+ app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].right - app.w_boost[orientacion])/2;
										dsty = (app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].top + app.especial_Rect[-(app.mapa[c][j].booster+1)][orientacion].bottom- app.h_boost[orientacion])/2;
									}
								}

							}

							// The Efecto receives its start point, the distance to travel (target
							// minus start) and the target itself.
							app.comb_ef.add(new Efecto(tipo, app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1),dw,dh, dstx - app.comb_x.get(app.comb_x.size()-1) , dsty - app.comb_y.get(app.comb_y.size()-1), (int) dstx, (int) dsty , vel));
							
						}else{
							
							app.comb_ef.add(null);
							
						}

						hay_nuevas = true;

					} else {

						// At least one cell of this run was already recorded by an earlier
						// combination.
						cruzada=true;

					}

				}

				if (hay_nuevas) { //Envía un parametro a lista_comb para que seleccione la imagen

					// The sixth argument is 0 for a column run here and 1 for a row run below.
					app.lista_comb.add(new Info_Comb(r, p, cruzada, px - (int) (txt_score / 2), py, 0, rt));

				}

			}
		}

// Comprobación de las columnas anteriores (misma fila i)
		p=app.mapa[i][j].pieza;
		rt = 0;
		if(p == 8) rt = 1;

		if(j>0) {

			int b = j - 1; // La columna que se chequea

// búsqueda de la siguiente pieza; si no hay ninguna definida se toma el comodín
			while (b >= 0) {
				if(p==8)p=app.mapa[i][b].pieza;
				if(p<7 && app.mapa[i][b].frame_pieza==0) {
					if(p==0) p=8;
					break;
				}
				if((p<=6 || p==8) && app.mapa[i][b].frame_pieza<=0) {
					b = b - 1;
					continue;
				}
				p=8;
				break;
			}

			int r=1;  //Esto es, al menos, una pieza

// recorrido de las columnas buscando coincidencia
			for (b = j - 1; b >= 0; b--) {
				if((app.mapa[i][b].pieza == p || app.mapa[i][b].pieza == 8) && app.mapa[i][b].frame_pieza==0) {
					r = r + 1;
					if(app.mapa[i][b].pieza==8) rt = rt +1;
				}else {
					// Setting b to -1 ends the loop at the first cell that breaks the run.
					b = -1;
				}
			}

			if(r > 2) {  // si r > 2: tendremos hasta donde llega la secuencia

				// La posición en X, es la misma de la marca de la pieza superior
				int px = app.mapa[i][j].x_act[orientacion];
			
				// La posición en Y, es la misma de la marca de la pieza superior
				int py = app.mapa[i][j].y_act[orientacion];

				boolean hay_nuevas = false;
				boolean cruzada = false;
			
				// se guardan las posiciones de las piezas en cada combinación, y sus valores ( filas columnas)
				for (int c = j; c > j - r; c--) {

					// se comprueba si ya está en la lista la pieza
					if (contiene(i, c) == false) {
					
						app.comb_i.add(i); //Fila
	
						app.comb_j.add(c); //Columna
	
						app.comb_b.add(app.mapa[i][c].booster); //El Booster
						app.comb_x.add(app.mapa[i][c].x_act[orientacion]); //La posición X
						app.comb_y.add(app.mapa[i][c].y_act[orientacion]+(int)app.y_booster[orientacion]); //La posición Y

						if(app.mapa[i][c].booster!=0){ //Si en las combinaciones hay un Booster
						
							Efecto.TipoEfecto tipo = Efecto.TipoEfecto.MOVER;
							float dstx = 0;
							float dsty = 0;
							float dw = 0;
							float dh = 0;
							float vel = 0;
							
							if(app.mapa[i][c].booster>0){  //Booster positivo: va a su botón
								
								tipo = Efecto.TipoEfecto.MOVER;
								
								if(app.donde_booster[app.mapa[i][c].booster-1]>-1){ //Si el Botón está presente
									
									dstx = app.booster_Rect[ app.donde_booster[app.mapa[i][c].booster-1] ][orientacion].left  
											+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									
									dsty = app.booster_Rect[ app.donde_booster[app.mapa[i][c].booster-1] ][orientacion].top 
											+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									
								}else{ //No hay botón, se coje uno libre o el último

									if(app.botones_booster.size()<app.max_botones){

										dstx = app.booster_Rect[ app.botones_booster.size() ][orientacion].left  
												+ (app.w_bot[orientacion]-app.w_boost[orientacion])/2;
									
										dsty = app.booster_Rect[ app.botones_booster.size() ][orientacion].top
												+ (app.h_bot[orientacion]-app.h_boost[orientacion])/2;
									
									}else{
										dstx = app.comb_x.get(app.comb_x.size()-1);
										dsty = app.comb_y.get(app.comb_y.size()-1) - app.boosterfig.getHeight(orientacion)*3;
									}
								}
								
							}else{
								
								if(app.mapa[i][c].booster==-2){
									tipo = Efecto.TipoEfecto.SPIRAL;
									dw=scrw/20;
									addTodoGrises();
									dh=6.283184F;

								}else{

									if(app.mapa[i][c].booster==-5){ //espera a que acaben las demás
										tipo = Efecto.TipoEfecto.ESPERAR;
										explotando=app.comb_x.size();
										i_exp.add(i);
										j_exp.add(c);
										vel=200;

									}else{

										tipo = Efecto.TipoEfecto.MOVER;

										dstx = (app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].left 
											+ app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].right - app.w_boost[orientacion])/2;
										dsty = (app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].top + app.especial_Rect[-(app.mapa[i][c].booster+1)][orientacion].bottom- app.h_boost[orientacion])/2;
									}
								}

							}

							app.comb_ef.add(new Efecto(tipo, app.comb_x.get(app.comb_x.size()-1),app.comb_y.get(app.comb_y.size()-1),dw,dh, dstx - app.comb_x.get(app.comb_x.size()-1) , dsty - app.comb_y.get(app.comb_y.size()-1), (int) dstx, (int) dsty , vel));

						}else{

							app.comb_ef.add(null);

						}

						hay_nuevas = true;

					} else {
					
						cruzada=true;

					}

				}

				if (hay_nuevas ) { //Envía un parametro a lista_comb para que seleccione la imagen
				
					app.lista_comb.add(new Info_Comb(r,p,cruzada,px-(int)(txt_score/3),py,1,rt));

				}
			
			}
		}
		
	}

	/**
	 * Draws a piece from a 1000-entry table, so each value's chance is proportional to how often
	 * it appears there. dist_pieza must hold at least 1000 entries.
	 */
	private int Aleatorio_pieza(){
    	return app.dist_pieza[RandGame.nextInt(1000)];
    	
    }

    /**
     * Same table lookup as Aleatorio_pieza, using dist_palo, which also needs 1000 entries.
     */
    private int Aleatorio_palo(){
    	return app.dist_palo[RandGame.nextInt(1000)];
    	
    }

	/* funciones privadas */
		
	private int Aleatorio_boost() {
		// dist_boost needs at least 1000 entries; how often a value repeats sets its chance.
		return app.dist_boost[RandGame.nextInt(1000)];
	}

	private boolean Aleatorio_escudo() {
		// prob_escudo is a percentage: 0 never, 100 or more always.
		return (RandGame.nextInt(100)<app.prob_escudo);
	}

	private void Aleatorio_brillo() {
		i_brillo = RandGame.nextInt(6);
		j_brillo = RandGame.nextInt(10);
	}

    private int Aleatorio_puntos() {
        // prob_puntos is out of 10: the chance of -6 instead of -7.
        if (RandGame.nextInt(10)<prob_puntos) {
        	return -6;
        } else {
        	return -7;
        }
	}

	// función para mapear el movimiento en un número de columna
	
	private int MapaX(int X, int p) {
		float posi_act = (X-app.x_pantalla[p])/app.wsep[p];
		// Scaling by 1.1 before truncation biases toward the next cell: 2.8 becomes 3.08, giving
		// 3.
		return (int)(float)(posi_act+0.1*posi_act);
	}

	private int MapaY(int Y, int p) {
		float posi_act = (app.y_pantalla[p]+app.h_pantalla[p]-app.pieza_g[0].getHeight(p)-Y)/app.hsep[p];
		return (int)(float)(posi_act+0.1*posi_act);
	}

	// función para chequear donde hay que poner las piezas del mapa una vez colocada una nueva
	
	private void CheckMap() {
		for (int p=0;p<6;p++) {
			app.pos_bases[p][0] = app.p_b[0]-(app.pieza_g[0].getHeight(0)+4*app.palo[0].getHeight(0)/5);
			app.pos_bases[p][1] = app.p_b[1]-(app.pieza_g[0].getHeight(1)+4*app.palo[0].getHeight(1)/5);
			int min = -1;
			for (int i=0;i<11;i++) {
				if (app.mapa[p][i].pieza>0) {
					app.pos_bases[p][0] = app.pos_bases[p][0]-app.hsep[0];
					app.pos_bases[p][1] = app.pos_bases[p][1]-app.hsep[1];
				} else if (min==-1) {
					// Index of the cell just below the first gap, -1 when row 0 is empty. A column
					// full in rows 0..10 leaves ind_bases as it was.
					app.ind_bases[p] = i-1;
					min=i;
				}
			}	
		}
	}

	// índice de la pieza más alta de cada columna (-1 si está vacía)
	
	private void CheckLaser() {
		for (int p=0;p<6;p++) {
			app.ind_bases[p] = -1;
			for (int i=10;i>=0;i--) {
				if (app.mapa[p][i].pieza>0) {
					app.ind_bases[p] = i;
					break;
				}
			}
		}
	}

	// función para comprobar si hay que realizar caídas del mapa y a donde deberían dirigirse las piezas
	
	private boolean CheckGraves() {
		app.piezas_graves = new LinkedList<Coordenada>();
		
		for (int p=0;p<6;p++) {
			app.pos_bases[p][0] = app.y_pantalla[0]+app.h_pantalla[0]-app.pieza_g[0].getHeight(0);
			app.pos_bases[p][1] = app.y_pantalla[1]+app.h_pantalla[1]-app.pieza_g[0].getHeight(1);
			int num_huecos = 0;
			for (int i=0;i<12;i++) {
				if (app.mapa[p][i].pieza>0) {
					if (num_huecos>0) {
						// pos_bases has only risen past filled cells, so here it is the landing
						// height of this piece.
						app.mapa[p][i].efecto[0] = new Efecto(TipoEfecto.GRAVEDAD,
								app.mapa[p][i].x_act[0],app.mapa[p][i].y_act[0],
								0,app.gravedad[0],0,0,1920,(int)app.pos_bases[p][0]+1,0);
						app.mapa[p][i].efecto[1] = new Efecto(TipoEfecto.GRAVEDAD,
								app.mapa[p][i].x_act[1],app.mapa[p][i].y_act[1],
								0,app.gravedad[1],0,0,1920,(int)app.pos_bases[p][1]+1,0);
						// next_j is the number of gaps below, i.e. how many rows the piece drops.
						app.mapa[p][i].next_j = num_huecos;
						app.piezas_graves.add(app.mapa[p][i]);
						app.piezas_graves.get(app.piezas_graves.size()-1).cayendo = true;
					}
					app.pos_bases[p][0] = app.pos_bases[p][0]-app.hsep[0];
					app.pos_bases[p][1] = app.pos_bases[p][1]-app.hsep[1];
				} else {
					num_huecos = num_huecos+1;
				}
			}
		}
		return (!app.piezas_graves.isEmpty());
	}

	// función para cargar las piezas de los ascensores
	
	private void GeneraAscensor() {
		int anterior = 0;
		int anterior2 = 0;
		for (int i=0;i<6;i++) {
			if (app.donde_ascensor[i]>0) {
				switch (app.donde_ascensor[i]) {
					case 1:
						int piezap = 0;
						int desp_piezap = 0;
						// nextInt(10)+1 is 1..10, so a cero_ascensor of 1 or less always yields a
						// piece and above 10 never does.
						if (RandGame.nextInt(10)+1>=app.cero_ascensor) {
							// With gris_ascensor 1 no grey piece (7) comes out; with 11 every
							// piece is grey.
							if (RandGame.nextInt(10)+1<app.gris_ascensor) {
								piezap = 7;
							} else if (app.normal_ascensor) {
								piezap = Aleatorio_pieza();
								for (int j=0;j<100;j++) {
									// Redraw while the piece matches the one already waiting in
									// slot 1 of this lift, or would be the third equal piece in a
									// row across columns. After 100 tries the last draw is kept.
									if (piezap==app.p_ascensor[i][2-1].pieza || ((piezap==anterior) && (piezap==anterior2))) {
										piezap = Aleatorio_pieza();
									} else {
										break;
									}
								}
								if (piezap<7) {
									// Twice a rounded value in [min, max], so the delay is always
									// even; min 1, max 3 gives 2, 4 or 6.
									desp_piezap = 2*Math.round(RandGame.nextFloat()*(app.max_ascensor-app.min_ascensor)+app.min_ascensor);
								}
								anterior2 = anterior;
								anterior = piezap;
							}
						}
						// Only coloured pieces with no delay may carry a shield.
						if (piezap<7 && piezap>0 && desp_piezap==0) {
							app.p_ascensor[i][0].escudo = Aleatorio_escudo();
						} else {
							app.p_ascensor[i][0].escudo = false;
						}
						app.p_ascensor[i][0].pieza = piezap;
						app.p_ascensor[i][0].frame_pieza = desp_piezap;
						break;
					case 2:
						// Type 2 lifts feed a grey piece only while the top row of the column is
						// free.
						if (app.mapa[i][11].pieza>0) {
							app.p_ascensor[i][0].pieza = 0;
						} else {
							app.p_ascensor[i][0].pieza = 7;
						}
						app.p_ascensor[i][0].frame_pieza = 0;
						app.p_ascensor[i][0].escudo = false;
						break;
				}
			} else {
				app.p_ascensor[i][0].pieza = 0;
				app.p_ascensor[i][0].frame_pieza = 0;
				app.p_ascensor[i][0].escudo = false;
			}
		}
	}

	// función para comprobar si hay que realizar ascensores
	
	private boolean CheckAscensor() {
		boolean ascender = app.piezas_ascensor>=app.periodo_ascensor;
		rect_barra_subiendo = new Rect(
				rect_barra_ascensor.left,
				(int)(rect_barra_ascensor.top+(rect_barra_ascensor.bottom-rect_barra_ascensor.top)*(1.0F-(float)app.piezas_ascensor/app.periodo_ascensor)),
				rect_barra_ascensor.right,
				rect_barra_ascensor.bottom);
		if (ascender) {
			int num_desliz = 0;
			for (int i=0;i<11;i++) {
				for (int p=0;p<6;p++) {
					if (app.mapa[p][i].pieza>0 && app.p_ascensor[p][0].pieza>0) {
						app.mapa[p][i].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.mapa[p][i].x_act[0],app.mapa[p][i].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.mapa[p][i+1].y_act[0],0);
						app.mapa[p][i].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.mapa[p][i].x_act[1],app.mapa[p][i].y_act[1],0,
								app.gravedad[1]/10.0F,0,-app.vel_lat[1]/15,
								19200,app.mapa[p][i+1].y_act[1],0);		
					}
					// Per column with a lift piece, slot 0 moves to slot 1 and slot 1 moves into
					// row 0.
					if (i==0 && app.p_ascensor[p][0].pieza>0) {
						app.p_ascensor[p][0].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][0].x_act[0],app.p_ascensor[p][0].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.p_ascensor[p][1].y_act[0],0);
						app.p_ascensor[p][0].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][0].x_act[1],app.p_ascensor[p][0].y_act[1],0,
								app.gravedad[1]/10.0F,0,-app.vel_lat[1]/15,
								19200,app.p_ascensor[p][1].y_act[1],0);
						app.p_ascensor[p][1].efecto[0] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][1].x_act[0],app.p_ascensor[p][1].y_act[0],0,
								app.gravedad[0]/10.0F,0,-app.vel_lat[0]/15,
								19200,app.mapa[p][i].y_act[0],0);
						app.p_ascensor[p][1].efecto[1] = new Efecto(TipoEfecto.MOVER,
								app.p_ascensor[p][1].x_act[1],app.p_ascensor[p][1].y_act[1],0,
								app.gravedad[1]/10.0F,0,-app.vel_lat[1]/15,
								19200,app.mapa[p][i].y_act[1],0);
						num_desliz = num_desliz+1;
					}
				}
			}
			// No column had a lift piece: reset the count and refill the lifts without animating.
			if (num_desliz==0) {
				app.piezas_ascensor = 0;
				GeneraAscensor();
				ascender = false;
			}
		}
		return ascender;
	}

	// función para comprobar si hay que realizar lluvia
	
	private void CheckLluvia() {
		
		rect_barra_lloviendo = new Rect(
				rect_barra_lluvia.left,
				(int)(rect_barra_lluvia.top+(rect_barra_lluvia.bottom-rect_barra_lluvia.top)*(1.0F-(float)app.piezas_lluvia/app.periodo_lluvia)),
				rect_barra_lluvia.right,
				rect_barra_lluvia.bottom);
		
		if (app.piezas_lluvia>=app.periodo_lluvia)	{
			// An active helmet absorbs one rain; sound and counter reset still happen.
			if (!app.casco_on) {
				for (int i=0;i<6;i++) {
					if (app.donde_lluvia[i]>0) {
						int piezap = 0;
						int desp_piezap = 0;
						if (RandGame.nextInt(10)+1>=app.cero_lluvia) {
							if (RandGame.nextInt(10)+1<app.gris_lluvia) {
								piezap = 7;
							} else if (app.normal_lluvia) {
								piezap = Aleatorio_pieza();
								if (piezap<7) {
									desp_piezap = 2*Math.round(RandGame.nextFloat()*(app.max_lluvia-app.min_lluvia)+app.min_lluvia);
								}
							}
						}
						if (piezap<7 && piezap>0 && desp_piezap==0) {
							app.mapa[i][11].escudo = Aleatorio_escudo();
						} else {
							app.mapa[i][11].escudo = false;
						}
						app.mapa[i][11].pieza = piezap;
						app.mapa[i][11].frame_pieza = desp_piezap;
					}
				}
			} else {
				app.casco_on = false;
				app.boosters_gastados[7] = 0;
			}
			app.sp.play(app.sp_lluvia,app.vol_audio*2,app.vol_audio*2,0,0,1);
			app.piezas_lluvia = 0;
		}
	}

  	/**
  	 * Breaks every piece in the 3x3 block around each explosion centre, clipped to the 6x12 board.
  	 * Overlapping blocks don't break a cell twice, because a broken cell's pieza becomes 0 and
  	 * fails the pieza > 0 test.
  	 */
  	private void MetePiezasRotasExplosion() {
  		
		int pieza, frame_pieza;

		// Si hay piezas para romper lo hacemos
		// Pongo cada pieza a cero y meto los datos en una estructura piezaRota
		for (int a = 0; a < i_exp.size(); a++) {

			// Barrido de las casillas vecinas de cada explosion
			for (int sep_j = -1; sep_j <= 1; sep_j++) {
				for (int sep_i = -1; sep_i <= 1; sep_i++) {
					// i_exp and j_exp are parallel lists: entry a of each gives one explosion
					// centre, so they must stay the same length.
					int col = i_exp.get(a) + sep_i; // Separacion eje X
					int fila = j_exp.get(a) + sep_j;// Separacion eje Y
					// Si la pieza es positiva y no esta reservada, meto la pieza
					if (col > -1 && fila > -1 && col < 6 && fila < 12
							&& app.mapa[col][fila].pieza > 0 && !contiene(col, fila)) { // Si tiene
																										// pieza
						pieza = app.mapa[col][fila].pieza; // Guardo la variable pieza
						// Pieza and frame must be read before the cell is zeroed. The broken
						// piece's id packs both as pieza + 5 * frame_pieza, e.g. pieza 3, frame 2
						// gives 13.
						frame_pieza = app.mapa[col][fila].frame_pieza; // Frame de la pieza

						app.mapa[col][fila].escudo = false;
						app.mapa[col][fila].pieza = 0; // Pongo la pieza rota a cero
						app.mapa[col][fila].frame_pieza = 0; // Pongo el frame de la pieza rota a cero
						app.listaPiezasRotas.add(new PiezaRota(app.mapa[col][fila].x_act[orientacion],
								app.mapa[col][fila].y_act[orientacion],
								app.pieza_g[pieza - 1].GetFrame(frame_pieza,orientacion), (pieza + 5 * frame_pieza))); // Metemos
																								// los
																								// datos
																								// en
																								// la
																								// lista
																								// de
																								// piezasRotas
						
						// Sumo uno al numero de piezas rotas
						app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
						app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
						app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
						
						// Plays one of the first two break sounds at a random rate between 0.9 and
						// 1.1.
						app.sp.play(app.sp_rompe[RandGame.nextInt(2)], app.vol_audio, app.vol_audio, 0, 0, (float)(0.9+RandGame.nextFloat()*0.2));
					}
				}
			}
		}
  	}

  	/**
  	 * For each magnet, slides row origen one cell (wsep) sideways in both orientations, and builds
  	 * a copy of the piece pushed off the edge.
  	 */
  	private void ActivaMagnets () {
  		for (int k = 0; k < imanes.size(); k++) {
  			int ii, jj;
  			int origen = imanes.get(k).origen;
  			int destino = imanes.get(k).destino;
  			
  			// Tenemos que guardar los datos de las piezas que se teletransportan
  			
  			// Desplazamiento de las piezas
 			float signo;
 			
 			
 			if (imanes.get(k).sentido == 0) {
 				// Moving right pushes column 5 off the row; moving left pushes column 0.
 				jj = 5;
 				for (ii = 0; ii < 6; ii++) {
 					app.mapa[ii][origen].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[0], app.mapa[ii][origen].y_act[0], 0, 0, app.vel_lat[0] / 10, 0, (int) (app.mapa[ii][origen].x_act[0] + app.wsep[0]), 0, 0);
 					app.mapa[ii][origen].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[1], app.mapa[ii][origen].y_act[1], 0, 0, app.vel_lat[1] / 10, 0, (int) (app.mapa[ii][origen].x_act[1] + app.wsep[1]), 0, 0);
 					
 				}
 			} else {
 				jj = 0;
 				for (ii = 0; ii < 6; ii++) {
 					app.mapa[ii][origen].efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[0], app.mapa[ii][origen].y_act[0], 0, 0, -app.vel_lat[0] / 10, 0, (int) (app.mapa[ii][origen].x_act[0] - app.wsep[0]), 0, 0);
 					app.mapa[ii][origen].efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, app.mapa[ii][origen].x_act[1], app.mapa[ii][origen].y_act[1], 0, 0, -app.vel_lat[1] / 10, 0, (int) (app.mapa[ii][origen].x_act[1] - app.wsep[1]), 0, 0);
 				}
 				
 			}
 			
 			// Para la teletransportacion
 			if (imanes.get(k).sent_dst == 0) {
 				ii = 0;
 				// The copy starts one cell outside the destination row's edge column and slides
 				// one cell inward.
 				signo = 1;
 			} else {
 				ii = 5;
 				signo = -1;
 			}
 			// Me creo la pieza destino
 			imanes.get(k).teleportada = new Coordenada(app.mapa[jj][origen].pieza + 5 * app.mapa[jj][origen].frame_pieza, app.mapa[jj][origen].booster, (int) (app.mapa[ii][destino].x_act[0] - signo * app.wsep[0]), app.mapa[ii][destino].y_act[0], (int) (app.mapa[ii][destino].x_act[1] - signo * app.wsep[1]), app.mapa[ii][destino].y_act[1]);
			
			// Escudo isn't passed to the Coordenada constructor, so it is copied here.
			imanes.get(k).teleportada.escudo = app.mapa[jj][origen].escudo;
			// En principio las copias saldran con lo parametros angulo, dangulo a cero
			imanes.get(k).teleportada.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER, imanes.get(k).teleportada.x_act[0], imanes.get(k).teleportada.y_act[0], 0, 0, signo * app.vel_lat[0] / 10, 0, (int) (imanes.get(k).teleportada.x_act[0] + signo * app.wsep[0]), 0, 0);
			imanes.get(k).teleportada.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER, imanes.get(k).teleportada.x_act[1], imanes.get(k).teleportada.y_act[1], 0, 0, signo * app.vel_lat[1] / 10, 0, (int) (imanes.get(k).teleportada.x_act[1] + signo * app.wsep[1]), 0, 0);
 		}
 	}

    /**
     * Draws one full frame onto the surface. Layers go in order: board clipped to pantalla,
     * magnets and effects, HUD and buttons, then pause or objective windows last so they cover
     * everything.
     */
    private void draw()
    {

        if (holder.getSurface().isValid())
        {
            Canvas ctx = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ctx = holder.lockCanvas();
            else ctx = holder.lockCanvas();
            // lockCanvas can return null while the surface is not ready, and then this frame is
            // skipped.
            if (ctx != null)
            {
                // The whole frame is drawn while holding the holder's lock, so other code
                // synchronized on holder cannot interleave with these draw calls.
                synchronized(holder){

                    // After this scale, all coordinates are in unscaled layout units.
                    if (app.GEngine.real_scale>1) ctx.scale(app.GEngine.real_scale,app.GEngine.real_scale);

                    // Clears every pixel to transparent so nothing from the previous frame
                    // remains.
                    ctx.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    ctx.save();
                    // This clip is undone by the restore after the explosions. Everything between,
                    // from the elevator through the explosions, cannot spill outside the board
                    // rectangle. Any save or restore added inside must stay balanced or the clip
                    // will leak into the HUD.
                    ctx.clipRect(pantalla);

                    if (app.ascensor) {
                        // While subiendo, both elevator rows 0 and 1 are drawn. Otherwise only row
                        // 1 is.
                        for (int j = app.subiendo ? 0 : 1; j < 2; j++) {
                            for (int i = 0; i < 6; i++) {
                                int frame_pieza=app.p_ascensor[i][j].frame_pieza;
                                int pieza=app.p_ascensor[i][j].pieza;
                                // A pieza of 0 is an empty cell. Other values are 1-based indexes
                                // into pieza_g, and the same index minus 1 picks the shield
                                // offset.
                                if (pieza>0) {
                                    Bitmap bm_temp = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                    ctx.drawBitmap(bm_temp, app.p_ascensor[i][j].x_act[orientacion], app.p_ascensor[i][j].y_act[orientacion], paint_game);
                                    if (app.p_ascensor[i][j].escudo) {
                                        bm_temp = app.escudo.GetFrame(0, orientacion);
                                        ctx.drawBitmap(bm_temp, app.p_ascensor[i][j].x_act[orientacion] + app.x_escudo[pieza - 1], app.p_ascensor[i][j].y_act[orientacion] + app.y_escudo[pieza - 1], paint_game);
                                    }
                                }
                            }//for i
                        }// for j
                    }//if app.ascensor

                    // Only one board renderer runs per frame. The first set flag wins in this
                    // order, and the plain board loop below runs only when none is set.
                    if (app.combinando) PintaMapaCombinando(ctx);
                    else
                        if (app.oxidando)PintaMapaOxidando(ctx);
                    else if (app.pintando) PintaMapaPintando(ctx);
                    else if (app.magnetizando)PintaMapaMagnetizando(ctx);
                    else if (app.pal_elegido) PintaMapaPalElegido(ctx);
                    else if (app.pal_moviendo) PintaMapaPalMoviendo(ctx);
                    else if (app.radial_on) PintaMapaRadial(ctx);
                    else {

                        // The board is 6 columns (i) by 12 rows (j).
                        for (int i=0; i<6; ++i) {
                            for (int j = 0; j < 12; j++){
                                int frame_pieza = app.mapa[i][j].frame_pieza;
                                int pieza=app.mapa[i][j].pieza;
                                if (pieza > 0) {
                                    Bitmap bm_temp = app.pieza_g[pieza-  1].GetFrame(frame_pieza,orientacion);
                                    ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

                                    if (app.mapa[i][j].booster!=0) {
                                        ctx.save();

                                        // Squash and stretch about the booster centre. For
                                        // example, a GetBState of 0.5 gives es 0.07, so the
                                        // overlay is 0.93 wide and 1.07 tall.
                                        float es=0.14f*app.mapa[i][j].GetBState(dt_draw);
                                        sc_x=1.0f-es;
                                        sc_y=1.0f+es;

                                        ctx.scale(sc_x, sc_y,app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
                                        // The overlay is drawn at alpha 170 and reset to 255
                                        // before the restore, so the next cell starts opaque.
                                        paint_game.setAlpha(170);

                                        // A positive booster picks boosterfig frame booster-1. A
                                        // negative one picks especialfig frame -(booster+1), so -1
                                        // gives frame 0 and -2 gives frame 1.
                                        if (app.mapa[i][j].booster>0)
                                            bm_temp = app.boosterfig.GetFrame(app.mapa[i][j].booster -1, orientacion);
                                        else
                                            bm_temp = app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion);

                                        ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);

                                        paint_game.setAlpha(255);
                                        ctx.restore();

                                        // The colour marks are drawn after the restore, so they
                                        // are not squashed with the booster. They always span the
                                        // bottom hsep pixels of the piece height: blue gets two
                                        // lines at x1 and x2, green one centred line, and orange
                                        // two lines at x3 and x4.
                                        if (app.mapa[i][j].pieza==1) { // piezas azules
                                            paint_game.setColor(app.linea_azul_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x1,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x1,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x2,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x2,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                        if (app.mapa[i][j].pieza==3) { // piezas verdes
                                            paint_game.setColor(app.linea_verde_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                        if (app.mapa[i][j].pieza==5) { // piezas naranjas
                                            paint_game.setColor(app.linea_naranja_color);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x3,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x3,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                            ctx.drawLine(app.mapa[i][j].x_act[orientacion]+x4,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.mapa[i][j].x_act[orientacion]+x4,app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                                        }
                                    }
                                    // The shield goes last so it sits on top of the piece and the
                                    // booster. Its offset depends on the piece type through
                                    // x_escudo and y_escudo.
                                    if  (app.mapa[i][j].escudo){
                                        bm_temp=app.escudo.GetFrame(0,orientacion);
                                        ctx.drawBitmap(bm_temp, app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza-1], paint_game);
                                    }
                                }
                            }
                        }
                    }

                    if (app.laser_on){

                        if (app.combinando){
                            // The laser brightness follows desv_level but never exceeds
                            // niv_lum_laser. For example, with niv_lum_laser 200, a desv_level of
                            // 0.5 gives 100 and 1.5 gives 200.
                            int alfa_laser=(int) ((float)niv_lum_laser * app.desv_level);
                            if (alfa_laser>niv_lum_laser) alfa_laser=niv_lum_laser;
                            for (int i = 0; i < 6; i++) {
                                int jj=app.ind_bases[i];
                                // The dimmed alpha applies only when the column's base cell is
                                // part of the combination. The spot then moves to the first lower
                                // index that is not. If the whole column is covered, it falls back
                                // to elevator row 1 or to the bottom base.
                                if (contiene(i,jj)) paint_laser.setAlpha(alfa_laser);
                                while (contiene(i,jj)) jj--;
                                if (jj>=0) ctx.drawBitmap(spot_laser,app.mapa[i][jj].x_act[orientacion], app.mapa[i][jj].y_act[orientacion],paint_laser);
                                else
                                    if (app.ascensor) ctx.drawBitmap(spot_laser,app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion],paint_laser);
                                else
                                    ctx.drawBitmap(spot_laser,app.x_pantalla[orientacion]+i*app.base_fig.get(0).getWidth(),app.p_b[orientacion],paint_laser);
                                // Resets alpha for every column so a dimmed column does not leak
                                // into the next one.
                                paint_laser.setAlpha(niv_lum_laser);
                            }
                        }// if combinar
                        else
                            for (int i = 0; i < 6; i++) {
                                // A column loses its spot when its base cell is one of the two
                                // pieces being moved, or when the base index equals any magnet's
                                // origen or origen-1.
                                boolean ok=true;
                                if (app.pal_moviendo) if ((app.i_pal0==i&&app.j_pal0==app.ind_bases[i])||(app.i_pal1==i&&app.j_pal1==app.ind_bases[i])) ok = false;
                                if (app.magnetizando) for (int j = 0; j < imanes.size(); j++) if (app.ind_bases[i]==imanes.get(j).origen-1||app.ind_bases[i]==imanes.get(j).origen) ok=false;
                                if (ok) {
                                    // A negative ind_bases entry means the column has no pieces,
                                    // so the spot goes on elevator row 1 if present, otherwise at
                                    // the bottom base position.
                                    if (app.ind_bases[i]>=0) ctx.drawBitmap(spot_laser,app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion],paint_laser);
                                    else if (app.ascensor) ctx.drawBitmap(spot_laser,app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion],paint_laser);
                                    else ctx.drawBitmap(spot_laser,app.x_pantalla[orientacion]+i*app.base_fig.get(0).getWidth(),app.p_b[orientacion],paint_laser);
                                }
                            } // for i
                    } //if laser_on

                    // Giro de la pieza actual durante el flip-flop; se deshace tras pintar la pieza
                    boolean girando_flip=false;
                    if (flipflop){
                        // The angle is 360*(state_flip+1) and the scale is |state_flip|, both
                        // about the same pivot. At -1 the piece is unrotated at full size, at -0.5
                        // it is turned 180° at half size, and at 0 it has shrunk to nothing after
                        // a full turn.
                        float alfa_flip=(float)(360.0*(state_flip+1));
                        float delta_flip_x=Math.abs(state_flip);
                        float delta_flip_y=Math.abs(state_flip);
                        ctx.save();
                        ctx.rotate(alfa_flip, x_palo_ff, y_palo_ff);
                        ctx.scale(delta_flip_x, delta_flip_y, x_palo_ff, y_palo_ff);
                        // The local flag pairs the restore at the end of the current piece with
                        // this save, without reading flipflop a second time.
                        girando_flip=true;
                    }
                    paint_game.setAlpha(255);
                    if (app.palo_actual>0) {
                        float off_x_add_palo=app.pieza_actual.x_act[orientacion]+add_x_palo;
                        float off_y_add_palo=app.pieza_actual.y_act[orientacion]+add_y_palo;
                        // A fresh mutable ARGB_8888 copy is made so crop_fig can be drawn into its
                        // bottom croped rows without touching the shared palo bitmap.
                        if (croped>0) {
                            Bitmap palo_crop=app.palo[app.palo_actual-1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                            palo_crop.setHasAlpha(true);
                            Canvas canvas_palo = new Canvas(palo_crop);
                            canvas_palo.drawBitmap(app.crop_fig,app.pieza_actual.x_act[orientacion]-off_x_add_palo,palo_crop.getHeight()-croped,palo_paint);
                            if (app.seleccionando_pantalla>0){
                                paint_game.setColor(Color.GRAY);
                                // MULTIPLY with grey darkens the copy to show the piece is
                                // inactive while a screen target is being picked. The xfermode
                                // must be cleared right after, because paint_game is shared by
                                // every later draw.
                                paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                canvas_palo.drawRect(0,0,palo_crop.getWidth(),palo_crop.getHeight(),paint_game);
                                paint_game.setXfermode(null);
                                paint_game.setAlpha(255);
                            }
                            ctx.drawBitmap(palo_crop, off_x_add_palo , off_y_add_palo, paint_game);
                        }
                        else{
                            if (app.seleccionando_pantalla>0){
                                Bitmap palo_gris=app.palo[app.palo_actual-1].GetBitmap(orientacion).copy(Bitmap.Config.ARGB_8888, true);
                                palo_gris.setHasAlpha(true);
                                Canvas canvas_palo_gris = new Canvas(palo_gris);
                                paint_game.setColor(Color.GRAY);
                                paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                                canvas_palo_gris.drawRect(0,0,palo_gris.getWidth(),palo_gris.getHeight(),paint_game);
                                paint_game.setXfermode(null);
                                paint_game.setAlpha(255);
                                ctx.drawBitmap(palo_gris, off_x_add_palo, off_y_add_palo, paint_game);
                            }else ctx.drawBitmap(app.palo[app.palo_actual-1].GetBitmap(orientacion),off_x_add_palo , off_y_add_palo, paint_game);
                        }
                    }
                    // pieza_actual.pieza must be at least 1 here; unlike board cells, it is used
                    // as an index without a check.
                    if (app.seleccionando_pantalla==0)ctx.drawBitmap(app.pieza_g[app.pieza_actual.pieza-1].GetFrame(0,orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                    else {
                        Bitmap pieza_gris=app.pieza_g[app.pieza_actual.pieza-1].GetFrame(0,orientacion).copy(Bitmap.Config.ARGB_8888, true);
                        pieza_gris.setHasAlpha(true);
                        Canvas canvas_pieza_gris = new Canvas(pieza_gris);
                        paint_game.setColor(Color.GRAY);
                        paint_game.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                        canvas_pieza_gris.drawRect(0,0,pieza_gris.getWidth(),pieza_gris.getHeight(),paint_game);
                        paint_game.setXfermode(null);
                        paint_game.setAlpha(255);
                        ctx.drawBitmap(pieza_gris, app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion], paint_game);
                    }
                    paint_game.setAlpha(app.transparencia_objetos);

                    if (app.pieza_actual.booster!=0){

                        /*------Booster------*/
                        float es=0.14f*app.pieza_actual.GetBState(dt_draw);
                        sc_x=1.0f-es;sc_y=1.0f+es;
                        ctx.save();
                        ctx.scale(sc_x, sc_y,app.pieza_actual.x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
                        // The booster overlay uses two thirds of transparencia_objetos. For
                        // example, 255 gives 170, which matches the board overlays.
                        paint_game.setAlpha((int)(app.transparencia_objetos/1.5));
                        if (app.pieza_actual.booster>0)
                            ctx.drawBitmap(app.boosterfig.GetFrame(app.pieza_actual.booster-1,orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        else
                            ctx.drawBitmap(app.especialfig.GetFrame(-(app.pieza_actual.booster+1),orientacion), app.pieza_actual.x_act[orientacion], app.pieza_actual.y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        paint_game.setAlpha(app.transparencia_objetos);
                        ctx.restore();

                        if (app.pieza_actual.pieza==1) { // piezas azules
                            paint_game.setColor(app.linea_azul_color);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x1,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x1,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x2,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x2,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                        if (app.pieza_actual.pieza==3) { // piezas verdes
                            paint_game.setColor(app.linea_verde_color);
                            paint_game.setAlpha(app.transparencia_objetos);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                        if (app.pieza_actual.pieza==5) { // piezas naranjas
                            paint_game.setColor(app.linea_naranja_color);
                            paint_game.setAlpha(app.transparencia_objetos);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x3,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x3,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                            ctx.drawLine(app.pieza_actual.x_act[orientacion]+x4,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],app.pieza_actual.x_act[orientacion]+x4,app.pieza_actual.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),paint_game);
                        }
                    }
                    if  (app.pieza_actual.escudo){
                        Bitmap bm_temp=app.escudo.GetFrame(0,orientacion);
                        ctx.drawBitmap(bm_temp, app.pieza_actual.x_act[orientacion]+app.x_escudo[app.pieza_actual.pieza-1], app.pieza_actual.y_act[orientacion]+app.y_escudo[app.pieza_actual.pieza-1], paint_game);
                    }
                    if (girando_flip) ctx.restore();
                    //----------------------------
                    // Pintado de los taladros
                    if (app.taladro_on){
                        paint_game.setAlpha(255);
                        // plantilla runs from 0.5 down to 0 and back as state_taladro goes from 0
                        // through 0.5 to 1. Each side of the drill head shrinks by
                        // width*plantilla/2. For example, a width of 40 at state 0 gives left +10
                        // and right 30, which is half width; at 0.5 it is the full 40.
                        float plantilla=Math.abs(state_taladro-0.5f);

                        Rect RectOrigenTaladro= new Rect(0, 0, taladro[1].getWidth(), taladro[1].getHeight());
                        Rect RectDestinoTaladro= new Rect(app.x_taladro[orientacion]+(int)(taladro[1].getWidth()/2.0*plantilla), app.y_taladro[orientacion],
                                app.x_taladro[orientacion] +(int)(taladro[1].getWidth()*(1-plantilla*0.5)), app.y_taladro[orientacion]+taladro[1].getHeight());
                        ctx.drawBitmap(taladro[1], RectOrigenTaladro, RectDestinoTaladro, paint_game);

                        // The drill band image is split at row height*(1-state_taladro) and its
                        // two parts are swapped so the texture scrolls down and wraps. For
                        // example, with a height of 100 and a state of 0.3, source rows 0 to 70
                        // land in the 70 pixels just above y_taladro, and source rows 70 to 100
                        // fill the 30 pixels above those.
                        RectOrigenTaladro= new Rect(0, 0, taladro[0].getWidth(), (int)(taladro[0].getHeight()*(1.0f-state_taladro)));
                        RectDestinoTaladro= new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion]-RectOrigenTaladro.height(),
                                app.x_taladro[orientacion] + taladro[0].getWidth(), app.y_taladro[orientacion]);

                        Rect RectDestinoTaladro1= new Rect(0, (int)(taladro[0].getHeight()*(1.0f-state_taladro)), taladro[0].getWidth(), taladro[0].getHeight());
                        Rect RectDestinoTaladro3= new Rect(app.x_taladro[orientacion], app.y_taladro[orientacion]-taladro[0].getHeight(),
                                app.x_taladro[orientacion] +taladro[0].getWidth(), app.y_taladro[orientacion]- RectOrigenTaladro.height());

                        // Rectangles 2 and 4 repeat the same two strips exactly one image height
                        // higher, so two stacked copies scroll together with no gap.
                        Rect RectDestinoTaladro2=new Rect(RectDestinoTaladro.left,RectDestinoTaladro.top-taladro[0].getHeight(),RectDestinoTaladro.right,RectDestinoTaladro.bottom-taladro[0].getHeight());
                        Rect RectDestinoTaladro4=new Rect(RectDestinoTaladro3.left,RectDestinoTaladro3.top-taladro[0].getHeight(),RectDestinoTaladro3.right,RectDestinoTaladro3.bottom-taladro[0].getHeight());

                        ctx.drawBitmap(taladro[0], RectOrigenTaladro, RectDestinoTaladro, paint_game);
                        ctx.drawBitmap(taladro[0], RectDestinoTaladro1, RectDestinoTaladro3, paint_game);
                        ctx.drawBitmap(taladro[0], RectOrigenTaladro, RectDestinoTaladro2, paint_game);
                        ctx.drawBitmap(taladro[0], RectDestinoTaladro1, RectDestinoTaladro4, paint_game);
                    }

                    /***** PINTADO EXPLOSION *******/
                    if (explotando ==-1) {
                        // Each exploding cell is drawn centred on its booster point and scaled 7x
                        // wide and 9x tall about that point, so it grows in place. This happens
                        // only while explotando is -1.
                        for (int i = 0; i < i_exp.size(); i++) {
                            float centro_x_exp = app.mapa[i_exp.get(i)][j_exp.get(i)].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1);
                            float centro_y_exp = app.mapa[i_exp.get(i)][j_exp.get(i)].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1);
                            ctx.save();
                            ctx.scale(7, 9,centro_x_exp,centro_y_exp);
                            ctx.drawBitmap(Explosion.GetBitmap(orientacion), centro_x_exp-Explosion.getWidth(orientacion)/2, centro_y_exp-Explosion.getHeight(orientacion)/2,paint_game);
                            ctx.restore();
                        }
                    }

                    // Closes the board clip. Everything below may draw anywhere on the surface.
                    ctx.restore();

                    //Pintando los imanes
                    if (!imanes.isEmpty()){
                        // The outer loop walks rows 0 to 11 so magnets are drawn in row order. A
                        // magnet draws its origin image on its origen row and its destination
                        // image on its destino row. sentido and sent_dst must be 0 or 1 to index
                        // x_magnet, and origen and destino must be 0 to 11 for y_magnet.
                        for (int j=0;j<12;j++){
                            for (int i=0;i<imanes.size();i++){
                                if (imanes.get(i).origen==j) {
                                    ctx.drawBitmap(app.mag_mov[imanes.get(i).sentido].GetFrame(imanes.get(i).Getframe(),orientacion) , x_magnet[1-imanes.get(i).sentido],y_magnet[imanes.get(i).origen],paint_game);
                                }
                                if (imanes.get(i).destino==j) {
                                    ctx.drawBitmap(app.mag_mov[imanes.get(i).sent_dst].GetFrame(imanes.get(i).Getframe(),orientacion) , x_magnet[imanes.get(i).sent_dst],y_magnet[imanes.get(i).destino],paint_game);
                                }
                            }
                        }
                    }

                    if (app.pieza_actual.cayendo) {
                        if (app.mapa[i_brillo][j_brillo].escudo){
                            int pieza_b = app.mapa[i_brillo][j_brillo].pieza;
                            // The check for a piece is needed because pieza_b-1 indexes the shield
                            // offsets.
                            if (pieza_b > 0) {
                                ctx.save();
                                float x_n_shield =app.mapa[i_brillo][j_brillo].x_act[orientacion]+ app.x_escudo[pieza_b - 1] +(app.escudo.getWidth(orientacion)>>1);
                                float y_n_shield =app.mapa[i_brillo][j_brillo].y_act[orientacion]+app.y_escudo[pieza_b - 1]-(app.escudo.getHeight(orientacion)>>1);
                                // The shield under the falling piece pulses with scale
                                // 1-|state_anim| and angle 180*(state_anim+1). At 0 it is full
                                // size and turned 180°; at ±1 it has shrunk to nothing.
                                float factor_escala_n = -(Math.abs(state_anim) - 1);
                                float angulo_giro_n = 180.0f * (state_anim + 1.0f);
                                ctx.scale(factor_escala_n, factor_escala_n, x_n_shield + (app.escudo.getWidth(orientacion)>>1), y_n_shield + (app.escudo.getHeight(orientacion)>>1));
                                ctx.rotate(angulo_giro_n, x_n_shield + (app.escudo.getWidth(orientacion)>>1), y_n_shield + (app.escudo.getHeight(orientacion)>>1));
                                ctx.drawBitmap(app.escudo.GetFrame(1,orientacion),x_n_shield , y_n_shield,paint_game);
                                ctx.restore();
                            }
                        }
                    }


                    paint_game.setAlpha(app.transparencia_objetos);

                    if (app.ver_next){ // mostrando next piece
                        int nextPalo,nextPieza,nextBooster;
                        // While cayo is set, the preview shows the current piece's palo, piece and
                        // booster instead of the queued ones.
                        if (app.cayo){
                            nextPalo=app.palo_actual;
                            nextPieza=app.pieza_actual.pieza;
                            nextBooster=app.pieza_actual.booster;
                        } else {
                            nextPalo=app.palo_next;
                            nextPieza=app.pieza_next;
                            nextBooster=app.booster_next;
                        }

                        if (nextPalo>0){
                            Bitmap bm_temp = app.palo[nextPalo -1].GetFrame(0,orientacion);
                            ctx.drawBitmap(bm_temp, x_palo_next, y_palo_next, paint_game);
                        }
                        // nextPieza must be at least 1; the palo is optional, but the piece is
                        // always drawn.
                        Bitmap bm_temp = app.pieza_g[nextPieza -1].GetFrame(0,orientacion);
                        ctx.drawBitmap(bm_temp, x_next, y_next, paint_game);
                        if (nextBooster!=0) {
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            if (nextBooster>0)
                                ctx.drawBitmap(app.boosterfig.GetFrame(nextBooster -1,orientacion), x_next, y_next + app.y_booster[orientacion], paint_game);
                            else
                                ctx.drawBitmap(app.especialfig.GetFrame(-(nextBooster+1), orientacion), x_next, y_next + app.y_booster[orientacion], paint_game);

                            paint_game.setAlpha(app.transparencia_objetos);

                            if (nextPieza == 1) { // piezas azules
                                paint_game.setColor(app.linea_azul_color);
                                ctx.drawLine(x_next+x1,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x1,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                                ctx.drawLine(x_next+x2,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x2,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                            if (nextPieza == 3) { // piezas verdes
                                paint_game.setColor(app.linea_verde_color);
                                ctx.drawLine(x_next+(app.pieza_g[0].getWidth(orientacion)>>1),y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+(app.pieza_g[0].getWidth(orientacion)>>1),y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                            if (nextPieza == 5) { // piezas naranjas
                                paint_game.setColor(app.linea_naranja_color);
                                ctx.drawLine(x_next+x3,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x3,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                                ctx.drawLine(x_next+x4,y_next+app.pieza_g[0].getHeight(orientacion)-app.hsep[orientacion],x_next+x4,y_next+app.pieza_g[0].getHeight(orientacion),paint_game);
                            }
                        }
                    }// if ver next

                    /******************* Piezas Rotas ************************/
                    if (!app.listaPiezasRotas.isEmpty()){
                        // Every broken piece has 6 fragments. Each is rotated about its own centre
                        // xc, yc, and all share the piece's transparencia.
                        for (int i=0;i<app.listaPiezasRotas.size();i++){
                            paint_game.setAlpha(app.listaPiezasRotas.get(i).transparencia);
                            for (int j=0;j<6;j++){
                                ctx.save();
                                ctx.rotate(app.listaPiezasRotas.get(i).angulo[j],app.listaPiezasRotas.get(i).xc[j],app.listaPiezasRotas.get(i).yc[j]);
                                ctx.drawBitmap(app.listaPiezasRotas.get(i).GetBM(j),app.listaPiezasRotas.get(i).x[j],app.listaPiezasRotas.get(i).y[j],paint_game);
                                ctx.restore();
                            }
                        }
                    }
                    /*---------------------------------------------------------*/
                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setTextSize(txt_clock);
                    if (app.cuenta_atras){
                        boolean saldra_parpadeo=true;
                        // Below 10 on contador_cronometro the clock turns red and blinks on the
                        // fractional second. Above 0.8 the rectangles and the text are both
                        // hidden. Otherwise the rectangles take alpha 250*|frac-0.4|, which is 100
                        // at 0, 0 at 0.4 and 100 at 0.8.
                        if (app.contador_cronometro<10){
                            paint_game.setColor(Color.RED);
                            double deltacronoro=app.cronometro-(int)app.cronometro;
                            if (deltacronoro>0.8) saldra_parpadeo=false;
                            if (saldra_parpadeo){
                                paint_game.setAlpha((int)(250.0*Math.abs(deltacronoro-0.4)));
                                for (int i = 0; i < rect_cron.length; i++) {
                                    ctx.drawRect(rect_cron[i], paint_game);
                                }
                            }
                        }
                        else paint_game.setColor(app.txt_color);
                        // The text itself always uses transparencia_objetos; only the rect_cron
                        // rectangles fade.
                        paint_game.setAlpha(app.transparencia_objetos);
                        // mm:ss from seconds. For example, 125.7 gives "02:05". From 100 minutes
                        // on the minutes field widens to three digits.
                        int minutes = (int) (app.cronometro / 60);
                        int seconds = (int) (app.cronometro - minutes * 60);
                        String timer = String.format("%02d:%02d", minutes, seconds);
                        if (saldra_parpadeo) ctx.drawText(timer, x_clock,y_clock,paint_game);
                    }
                    else {
                        paint_game.setColor(app.txt_color);
                        paint_game.setAlpha(app.transparencia_objetos);
                        int minutes = (int) (app.segundos / 60);
                        int seconds = (int) (app.segundos - minutes * 60);
                        String timer = String.format("%02d:%02d", minutes, seconds);
                        ctx.drawText(timer, x_clock,y_clock,paint_game);
                    }

                    paint_game.setTextSize(txt_score);
                    paint_game.setColor(app.txt_color);
                    paint_game.setAlpha(app.transparencia_objetos);
                    ctx.drawText(puntos_title+" "+String.valueOf(app.score), x_score,y_score,paint_game);

                    paint_game.setColor(Color.YELLOW);
                    paint_game.setAlpha(app.transparencia_objetos);
                    ctx.drawRect(rect_barra_mini,paint_game);

                    for (int i=0;i<stars_mini.length;i++) {
                        if (stars_mini[i]){
                            ctx.save();
                            // An earned mini star is enlarged 1.5x about its bottom centre, so it
                            // grows upward from the bar.
                            ctx.scale(1.5f,1.5f,x_mini_star[i]+app.star.getWidth()/2,y_mini_star+app.star.getHeight());
                            ctx.drawBitmap(app.star,x_mini_star[i],y_mini_star,paint_game);
                            ctx.restore();
                        }
                        else {
                            // Unearned stars are drawn in greyscale at two thirds of
                            // transparencia_objetos, and the alpha is restored right after.
                            paint_game.setAlpha((int) (app.transparencia_objetos / 1.5));
                            ctx.drawBitmap(app.GEngine.toGrayscale(app.star),x_mini_star[i],y_mini_star,paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);
                        }
                    }

                    paint_game.setTextSize(txt_objetivos);
                    for (int i=0;i<app.objetivo_num.length;i++){
                        // Objectives whose item is 8 get no counter, both here and in the
                        // objectives window.
                        if (app.objetivo_item[i]!=8) {
                            paint_game.setColor(app.color_num[i]);
                            paint_game.setAlpha(app.transparencia_objetos);
                            float dx_obj=x_objetivos+i*sep_objetivos;
                            ctx.drawText(String.valueOf(app.cumplido_num[i])+"/"+String.valueOf(app.objetivo_num[i]), dx_obj + sep_txt_obj, y_objetivos+txsz, paint_game);
                        }
                    }

                    paint_game.setShader(shader_ene);
                    int color_bar=Color.WHITE;
                    // The bar outline fades from white toward red as state_noen goes from 0 to 1.
                    // For example, 0.5 gives argb(255,255,127,127).
                    if (no_energia)color_bar= Color.argb(255,255,(int) (255*(1-state_noen)),(int) (255*(1-state_noen)));
                    paint_game.setAlpha(app.transparencia_objetos);
                    // barra_ene_rect holds left, top, width and height. The fill uses
                    // anchura_energia, while the outline below uses the full width
                    // barra_ene_rect[2].
                    ctx.drawRect(barra_ene_rect[0],barra_ene_rect[1],barra_ene_rect[0]+anchura_energia,barra_ene_rect[1]+barra_ene_rect[3],paint_game);
                    paint_game.setShader(null);
                    paint_game.setAlpha(app.transparencia_objetos);

                    // Se lee una sola vez porque otro hilo puede cambiarlo mientras se pinta
                    int boton_pulsado=booster_but_push;
                    // Only a non-negative value inside the button list marks a pressed button. The
                    // red segment from anchura_consumo to anchura_energia appears only when
                    // mana_partida covers that booster's cost.
                    if (boton_pulsado>-1 && boton_pulsado<app.botones_booster.size()){
                        if (app.mana_partida>=app.energia_booster[app.botones_booster.get(boton_pulsado)]) {
                            paint_game.setColor(Color.RED);
                            ctx.drawRect(barra_ene_rect[0] + anchura_consumo, barra_ene_rect[1], barra_ene_rect[0] + anchura_energia, barra_ene_rect[1] + barra_ene_rect[3], paint_game);
                        }
                    }

                    paint_game.setColor(color_bar);
                    paint_game.setAlpha(app.transparencia_objetos);
                    paint_game.setStyle(Paint.Style.STROKE);
                    ctx.drawRect(barra_ene_rect[0],barra_ene_rect[1],barra_ene_rect[0]+barra_ene_rect[2],barra_ene_rect[1]+barra_ene_rect[3],paint_game);
                    paint_game.setStyle(Paint.Style.FILL);
                    ctx.drawText(String.valueOf(app.mana_partida),x_label_ene,y_label_ene,paint_game);
                    if (app.lluvia){
                        paint_game.setShader(shader_lluvia);
                        ctx.drawRect(rect_barra_lloviendo,paint_game);
                        paint_game.setShader(null);
                        boosters_paint.setStyle(Paint.Style.FILL);
                        boosters_paint.setColor(Color.argb(255,0,0,0));
                        // The number of pieces left before rain is periodo_lluvia-piezas_lluvia.
                        // At 1 or fewer, obj_fig 12 pulses with alpha 160*(1-|state_anim|) in the
                        // band between y_mini_star and the top of the board.
                        int piezas_lluvia_next=app.periodo_lluvia-app.piezas_lluvia;
                        ctx.drawText(String.valueOf(piezas_lluvia_next),x_lluvia,y_lluvia,boosters_paint);
                        if (piezas_lluvia_next<=1) {
                            int transparencia=160-(int)(Math.abs(state_anim)*160);
                            paint_game.setAlpha(transparencia);
                            ctx.drawBitmap(app.obj_fig.get(12),null,new RectF(pantalla.left,y_mini_star,pantalla.right,pantalla.top),paint_game);
                            paint_game.setAlpha(app.transparencia_objetos);
                        }
                        // Frame 7 of boosterfig is centred horizontally on the rain counter.
                        if (app.casco_on) ctx.drawBitmap(app.boosterfig.GetFrame(7, orientacion),x_lluvia-(app.boosterfig.getWidth(orientacion)>>1),rect_barra_lluvia.top,paint_game);
                    }

                    if (app.ascensor){
                        paint_game.setShader(shader_ascensor);
                        ctx.drawRect(rect_barra_subiendo,paint_game);
                        paint_game.setShader(null);
                        int piezas_ascensor_next=app.periodo_ascensor-app.piezas_ascensor;
                        // The elevator count shows only when fewer than 6 pieces remain, and it
                        // alternates red and black with the sign of state_anim.
                        if (piezas_ascensor_next<6) {
                            boosters_paint.setStyle(Paint.Style.FILL);
                            if (state_anim<0) boosters_paint.setColor(Color.RED);
                            else  boosters_paint.setColor(Color.BLACK);
                            ctx.drawText(String.valueOf(piezas_ascensor_next),x_ascensor,y_ascensor,boosters_paint);
                            if (piezas_ascensor_next <= 1) {
                                ctx.save();
                                ctx.clipRect(RectVentiladores);
                                // At 1 or fewer remaining, the six obj_fig 13 tiles rise from the
                                // bottom of RectVentiladores by state_asc*off_y_asc, clipped to
                                // that rectangle.
                                float ofy = RectVentiladores.bottom - state_asc * off_y_asc;
                                for (int i=0;i<6;i++) {
                                    ctx.drawBitmap(app.obj_fig.get(13), off_x_asc+i*app.wsep[orientacion], ofy, paint_game);
                                }
                                ctx.restore();
                            }
                        }
                    }

                    //////// BOOSTER BUTTONS ////////
                    if (app.elimina_booster<0) {
                        // booster_Rect must have at least as many entries as botones_booster.
                        for (int i = 0; i < app.botones_booster.size(); ++i) booster_Rect[i] = app.booster_Rect[i][orientacion];
                    }
                    else {
                        // While elimina_booster is 0 or more, each button sits at its mov_boton
                        // position but keeps the width and height of its static rectangle.
                        for (int i = 0; i < app.botones_booster.size(); ++i) {
                            booster_Rect[i] = new RectF(
                                    app.mov_boton[i].x,
                                    app.mov_boton[i].y,
                                    app.mov_boton[i].x + app.booster_Rect[i][orientacion].right- app.booster_Rect[i][orientacion].left,
                                    app.mov_boton[i].y+ app.booster_Rect[i][orientacion].bottom- app.booster_Rect[i][orientacion].top);
                        }
                    }

                    for (int i = 0; i < app.botones_booster.size(); ++i) {
                        int b_num = app.botones_booster.get(i);
                        if (app.booster[b_num] > 0) {
                            // A booster that has been used veces_booster times stays visible but
                            // greyed. The pressed highlight is drawn only on a button that is
                            // still usable.
                            if (app.boosters_gastados[b_num] < app.veces_booster[b_num]) {
                                ctx.drawBitmap(app.boosterbut.get(b_num), booster_Rect[i].left,  booster_Rect[i].top, paint_game);
                                if (booster_but_push == i) { // Botón pulsado
                                    boosters_paint.setColor(ContextCompat.getColor(this, R.color.colorNivelSeleccionando));
                                    boosters_paint.setStyle(Paint.Style.FILL);
                                    ctx.drawRect(booster_Rect[i], boosters_paint);
                                }
                            }
                            else {
                                paint_game.setAlpha((int)(app.transparencia_objetos/1.5));
                                ctx.drawBitmap(app.GEngine.toGrayscale(app.boosterbut.get(b_num)), booster_Rect[i].left,  booster_Rect[i].top, paint_game);
                                paint_game.setAlpha(app.transparencia_objetos);
                            }


                            // The count badge appears only for more than one unit. It is a circle
                            // centred on the button's bottom-right corner, with the digit offset
                            // by r_circle/3 toward the centre.
                            if (app.booster[b_num]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[i].right, booster_Rect[i].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[b_num]), booster_Rect[i].right-r_circle/3, booster_Rect[i].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[i].right, booster_Rect[i].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.ventilador_on){
                        float angle = state_vent * 360;

                        // ventilador_rotando is reused across frames, so it is cleared before the
                        // blade is drawn rotated about its centre. The angle is state_vent*360, so
                        // 0.25 is 90°.
                        Canvas canvas_rot = new Canvas(ventilador_rotando);
                        canvas_rot.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas_rot.rotate(angle,ventilador_rotando.getWidth()>>1,ventilador_rotando.getHeight()>>1);
                        canvas_rot.drawBitmap(ventilador[1],x_cent_R_vent,y_cent_R_vent,paint_vent);

                        if (anim_vent){
                            ctx.save();
                            ctx.clipRect(RectVentiladores);
                        }
                        for (int i=0;i<6;i++){
                            ctx.drawBitmap(ventilador[0],dest_ventilador[i].left,dest_ventilador[i].top,paint_game);
                            // Each fan is three layers, in order: base, rotating blade scaled into
                            // dest_ventilador, then centre cap.
                            ctx.drawBitmap(ventilador_rotando,Rect_ventilador_rotando,dest_ventilador[i],paint_game);
                            ctx.drawBitmap(ventilador[2],x_centro_vent[i],y_centro_vent[i],paint_game);
                        }
                        if (anim_vent) ctx.restore();

                        // donde_booster gives the button slot of a booster, or -1 if it has none.
                        // The offset path is written into path_temp, so Pth_vent stays centred on
                        // the origin for the next frame.
                        if (app.donde_booster[3]>-1) {
                            int ind_boton=app.donde_booster[3];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_vent.offset(booster_Rect[ind_boton].centerX(),booster_Rect[ind_boton].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(3), booster_Rect[ind_boton].left,  booster_Rect[ind_boton].top, paint_game);
                            ctx.restore();

                            // The badge is redrawn outside the clip because the clipped button
                            // image would otherwise cover it.
                            if (app.booster[3]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[3]), booster_Rect[ind_boton].right-r_circle/3, booster_Rect[ind_boton].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.motosierra_on){
                        if (app.donde_booster[12]>-1) {
                            int ind_boton=app.donde_booster[12];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_motosierra.offset(booster_Rect[ind_boton].centerX(),booster_Rect[ind_boton].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(12), booster_Rect[ind_boton].left,  booster_Rect[ind_boton].top, paint_game);
                            ctx.restore();

                            if (app.booster[12]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[12]), booster_Rect[ind_boton].right-r_circle/3, booster_Rect[ind_boton].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (app.laser_on){
                        if (app.donde_booster[11]>-1) {
                            int ind_boton=app.donde_booster[11];
                            ctx.save();
                            Path path_temp=new Path();
                            Pth_laser.offset(booster_Rect[ind_boton].centerX(),booster_Rect[ind_boton].centerY(),path_temp);
                            ctx.clipPath (path_temp);
                            ctx.drawBitmap(app.boosterbut.get(11), booster_Rect[ind_boton].left,  booster_Rect[ind_boton].top, paint_game);
                            ctx.restore();

                            if (app.booster[11]>1) {
                                boosters_paint.setStyle(Paint.Style.FILL);
                                boosters_paint.setColor(Color.argb(255, app.transparencia_objetos, app.transparencia_objetos, app.transparencia_objetos));
                                // Rellenar circulo blanco
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                                boosters_paint.setColor(Color.BLACK); // Nº de objetos dentro del circulo
                                ctx.drawText(String.valueOf(app.booster[11]), booster_Rect[ind_boton].right-r_circle/3, booster_Rect[ind_boton].bottom+r_circle/3, boosters_paint);
                                boosters_paint.setStyle(Paint.Style.STROKE); // Círculo negro
                                ctx.drawCircle(booster_Rect[ind_boton].right, booster_Rect[ind_boton].bottom, r_circle, boosters_paint);
                            }
                        }
                    }

                    if (loc_seleccionando_pantalla>0){
                        paint_game.setAlpha(255);
                        ctx.save();
                        // The selected booster is drawn at 2x around the big_booster button
                        // centre, tilted 45° plus or minus 10° with state_anim. The translate puts
                        // the image centre on the button centre.
                        ctx.scale(2.0f,2.0f,booster_Rect[app.big_booster].centerX(),booster_Rect[app.big_booster].centerY());
                        float angle=45.0f + state_anim*10;
                        ctx.rotate(angle,booster_Rect[app.big_booster].centerX(),booster_Rect[app.big_booster].centerY());

                        ctx.translate(booster_Rect[app.big_booster].centerX()-(app.boosterfig.getWidth(orientacion)>>1),booster_Rect[app.big_booster].centerY()-(app.boosterfig.getHeight(orientacion)>>1));
                        ctx.drawBitmap(app.boosterfig.GetFrame(loc_seleccionando_pantalla, orientacion),0,0,paint_game);

                        /////// pintando motivo en pincel
                        if (app.color_copiado>0){
                            paint_game.setColor(Info_Comb.color_puntos[app.color_copiado-1]);
                            paint_game.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint_game.setStrokeWidth(2.0f);
                            paint_game.setAlpha(128);
                            ctx.drawPath(app.path_pintura, paint_game);
                            if (factor_x <= 0.8) paint_game.setStrokeWidth(1.0f);
                            paint_game.setStyle(Paint.Style.FILL);
                        }
                        /////////
                        ctx.restore();
                    }

                    // Decodes the negative button encoding. For example, boton_pulsado -3 shows
                    // the energy cost of the booster in button slot 2.
                    if (no_energia && boton_pulsado<0 && boton_pulsado>-100){
                        paint_game.setColor(color_bar);
                        ctx.drawText(String.valueOf(app.energia_booster[app.botones_booster.get(-(boton_pulsado+1))]),x_boost_ene,y_boost_ene,paint_game);
                    }

                    if (app.combinando){
                        paint_game.setAlpha(app.transparencia_objetos);
                        for (int i=0; i< app.comb_b.size();i++) {
                            if (app.comb_b.get(i)>0) {
                                // A combination preview fades while its booster has no button slot
                                // and all 8 slots are taken. The alpha is 255*(0.8-desv_level),
                                // floored at 0; for example, 0.3 gives 127, and 0.8 or more hides
                                // it.
                                if (app.donde_booster[app.comb_b.get(i)-1]==-1 && app.botones_booster.size()==app.max_botones) {
                                    int transp_b=(int)(255 * (0.8f- app.desv_level));
                                    if (transp_b<0) transp_b=0;
                                    paint_game.setAlpha(transp_b);
                                    ctx.drawBitmap(app.boosterfig.GetFrame(app.comb_b.get(i)-1, orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);
                                    paint_game.setAlpha(app.transparencia_objetos);
                                }
                                else ctx.drawBitmap(app.boosterfig.GetFrame(app.comb_b.get(i)-1, orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);
                            }
                            else if  (app.comb_b.get(i)<0) ctx.drawBitmap(app.especialfig.GetFrame(-(app.comb_b.get(i)+1), orientacion), app.comb_x.get(i), app.comb_y.get(i),paint_game);

                        }

                    }

                    if (palo_pasado<0) {
                        paint_game.setAlpha(app.transparencia_objetos);
                        // A negative palo_pasado encodes palo index -palo_pasado-1. For example,
                        // -2 draws palo[1].
                        ctx.drawBitmap(app.palo[-palo_pasado-1].GetBitmap(orientacion), x_palo_pasado, y_palo_pasado, paint_game);
                    }
                    paint_game.setAlpha(255);

                    /*****Ayudante****/
                    if (!pinta_ya_ay && app.paso_ay>0) pintaAyudaenJuego(app.paso_ay,ctx);
                    /*****************/

                    if (!app.jugando2 && app.pausando<4 && !flipflop){
                        // The objectives window appears while jugando2 is false, pausando is below
                        // 4 and no flip is running. The whole frame is darkened first.
                        ctx.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                        app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_obj,y_window+h_win_obj),paint_game);
                        ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                        paint_game.setTextSize(txt_objetivos);

                        for (int i=0;i<app.objetivo_num.length;i++){
                            float dx_obj=0;
                            // Items below 8 use their own obj_fig icon. 14 draws its own icon,
                            // other items from 10 to 39 draw icon item-32 under obj_fig 9, and 40
                            // and 50 map to icons 10 and 11. Items 8 and 9 draw no icon.
                            if (app.objetivo_item[i]<8){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), dx_obj,  y_texto+txsz, paint_game);
                            }
                            else if (app.objetivo_item[i]<40 && app.objetivo_item[i]>9){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                if (app.objetivo_item[i]==14 ) ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]), dx_obj,  y_texto+txsz, paint_game);
                                else {
                                    ctx.drawBitmap(app.obj_fig.get(app.objetivo_item[i]-32), dx_obj,  y_texto+txsz, paint_game);
                                    ctx.drawBitmap(app.obj_fig.get(9), dx_obj,  y_texto+txsz, paint_game);
                                }
                            }
                            else if (app.objetivo_item[i]>39){
                                dx_obj=x_texto-(w_win_obj/9) + i * sep_objetivos;
                                switch (app.objetivo_item[i]){
                                    case 40: ctx.drawBitmap(app.obj_fig.get(10), dx_obj,  y_texto+txsz, paint_game);break;
                                    case 50: ctx.drawBitmap(app.obj_fig.get(11), dx_obj,  y_texto+txsz, paint_game);break;
                                }
                            }

                            if (app.objetivo_item[i]!=8) ctx.drawText(String.valueOf(app.cumplido_num[i])+"/"+String.valueOf(app.objetivo_num[i]), dx_obj + sep_txt_obj, y_texto+2*txsz, paint_game);
                            if(app.cuenta_atras){
                                float dx_obj2= (int)(x_texto-(w_win_obj/9) + 2.3 * sep_objetivos);
                                ctx.save();
                                // The clock icon pulses with scale 0.8+(1+state_anim)/4: 0.8 at
                                // -1, 1.05 at 0 and 1.3 at 1.
                                float factor_escala_global= (float) (0.8+(1+state_anim)/4.0f);
                                ctx.scale(factor_escala_global,factor_escala_global,dx_obj2+(app.obj_fig.get(8).getWidth()/2),y_texto-txsz+(app.obj_fig.get(8).getHeight()/2));
                                ctx.drawBitmap(app.obj_fig.get(8), dx_obj2, y_texto-txsz, paint_game);
                                ctx.restore();
                            }
                        }
                        ctx.drawBitmap(app.boton_cancelar.GetBitmap(orientacion), x_botonx, y_botonx, paint_game);
                    }
                    //-------------//
                    if (app.pausando>0 && app.pausando<4){
                        // Only pause states 1 to 3 darken the screen. States 4 and 5 draw over the
                        // live game.
                        ctx.drawColor(app.oscuro_color);
                        paint_game.setTextSize(txt_clock);
                        paint_game.setColor(app.txt_color);
                    }
                    //-------------//
                    switch(app.pausando) {
                        // The pause window offers yes, cancel and the audio and music toggles.
                        // Each toggle icon is chosen by its current option index.
                        case 1:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawBitmap(app.boton_si.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            ctx.drawBitmap(app.boton_cancelar.GetBitmap(orientacion), x_botonx, y_botonx, paint_game);
                            ctx.drawBitmap(app.boton_audio.get(app.audio_opt), x_audio, y_audio, paint_game);
                            ctx.drawBitmap(app.boton_music.get(app.music_opt), x_music, y_music, paint_game);
                            break;
                        case 2:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawBitmap(app.boton_vv.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            break;
                        case 3:
                            app.ajugar9.draw(ctx,new Rect(x_window,y_window,x_window+w_win_pause,y_window+h_win_pause),paint_game);
                            ctx.drawText(app.msg_wind, x_texto, y_texto, paint_game);
                            ctx.drawText(str_score, x_score_win,y_score_win, paint_game);
                            ctx.drawBitmap(app.boton_vv.GetBitmap(orientacion), x_boton_si, y_boton_si, paint_game);
                            if (poniendo_estrellas){
                                if (state_stars>0){
                                    Bitmap star_big_temp=star_big.copy(star_big.getConfig(),true);
                                    // state_stars runs from 0 to 3, and the fraction left after
                                    // dropping whole steps drives the star being placed. Width
                                    // peaks at 1.25x and height at 2x when the fraction is 0.5.
                                    // For example, 0.25 and 0.75 both give 1.125x by 1.5x.
                                    float delta_st=state_stars;
                                    if (delta_st>2) delta_st-=2;
                                    if (delta_st>1) delta_st-=1;
                                    int anchura_dif_temp,altura_dif_temp;
                                    if (delta_st<0.5){
                                        double state_temp=delta_st-0.5;
                                        anchura_dif_temp=(int)(star_big.getWidth()*(1.25+0.5*state_temp));
                                        altura_dif_temp=(int)(star_big.getHeight()*(1.0f+delta_st*2));
                                    }
                                    else {
                                        double state_temp=delta_st-0.5;
                                        anchura_dif_temp=(int)(star_big.getWidth()*(1.25-0.5*state_temp));
                                        altura_dif_temp=(int)(star_big.getHeight()*(3.0f-delta_st*2));
                                    }
                                    // Negative offsets keep the enlarged star centred over its
                                    // slot.
                                    int dx_temp=(star_big.getWidth()-anchura_dif_temp)/2;
                                    int dy_temp=(star_big.getHeight()-altura_dif_temp)/2;
                                    Bitmap star_big_temp2=Bitmap.createScaledBitmap(star_big_temp,anchura_dif_temp,altura_dif_temp,true);
                                    // Up to 1 only the first star animates. Up to 2 the first is
                                    // fixed and the second animates; beyond that the first two are
                                    // fixed and the third animates.
                                    if (state_stars<=1){
                                        ctx.drawBitmap(star_big_temp2,x_stars+dx_temp, y_stars+dy_temp, paint_game);
                                    }
                                    else {
                                        if (state_stars<=2){
                                            ctx.drawBitmap(star_big,x_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big_temp2,x_stars+sep_stars+dx_temp, y_stars+dy_temp, paint_game);
                                        }
                                        else{
                                            ctx.drawBitmap(star_big,x_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big,x_stars+sep_stars, y_stars, paint_game);
                                            ctx.drawBitmap(star_big_temp2,x_stars+sep_stars+sep_stars+dx_temp, y_stars+dy_temp, paint_game);
                                        }
                                    }
                                }
                            }
                            else{
                                // Without the animation, the first star is always drawn and the
                                // others follow estrellas.
                                ctx.drawBitmap(star_big, x_stars, y_stars, paint_game);
                                if (estrellas > 1) ctx.drawBitmap(star_big, x_stars + sep_stars, y_stars, paint_game);
                                if (estrellas > 2) ctx.drawBitmap(star_big, x_stars + sep_stars + sep_stars, y_stars, paint_game);
                            }
                            break;
                        case 4:
                            // The full helper is drawn only once pinta_ya_ay is set; before that
                            // the in-game helper above is used instead.
                            if (pinta_ya_ay) pintaAyudante(app.es_aqui,ctx);
                            break;
                        case 5:
                            break;
                    }

                } //synchronized
                // Any exception from posting is ignored, so a failed post loses only this frame.
                try{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) holder.unlockCanvasAndPost(ctx);
                    else holder.unlockCanvasAndPost(ctx);
                }
                catch (Exception e) {}
            }  //if ctx
        } //if holder isvalid

    } //draw

    //Cargo los bitmaps y los recursos
    private void CargaBM_y_Ef(int num_pantalla)

    {
        // The body and the eye animation are reloaded on every call, whatever num_pantalla is.
        // Screens run from 0 to 17, and any other value matches no case, so every other field
        // keeps what the previous call left. Before calling, scrw, scrh, factor_x, factor_y,
        // vely_window, orientacion and res must already be set.
        cuerpo_mascota = app.GEngine.CargaBitmap(R.mipmap.cuerpo_mascota);
        ojos_mascota = new Animacion(app,res.getString(R.string.sprite_ojos),res.getDimension(R.dimen.w_ojos));

        // Each case replaces the position, index and effect arrays with new ones sized for that
        // screen. An index that was valid on one screen can be out of range on the next.
        switch (num_pantalla)
        {
            case 0:

                texto_ayuda = res.getStringArray(R.array.textos_ay0);
                // The slot order here is what ind_objeto_ayuda refers to: 0 mano, 1 flechas_lat, 2
                // flecha_fall. Positions 2 and 3 are offset by the size of objetos_ayuda[1] and
                // [2], the same bitmaps that indices 1 and 2 pick for positions 0 and 1.
                objetos_ayuda = new Bitmap[3];
                objetos_ayuda[0] = app.GEngine.CargaBitmap(R.mipmap.mano);
                objetos_ayuda[1] = app.GEngine.CargaBitmap(R.mipmap.flechas_lat);
                objetos_ayuda[2] = app.GEngine.CargaBitmap(R.mipmap.flecha_fall);

                ef_ayuda = new Efecto[5];

                x_objeto_ayuda = new int [9];
                y_objeto_ayuda = new int [9];
                ind_objeto_ayuda = new int [4];

                // Two thirds of the screen width, e.g. scrw 1080 gives 720.
                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                // getDimension returns pixels as a float, which is scaled and then truncated, e.g.
                // 200 px at factor 1.5 gives 300.
                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                // The arrow's right edge sits at 90% of the panel width. 9*w_panel/10 is integer
                // arithmetic before the cast, e.g. w_panel 805 gives 7245/10 = 724. With x_panel
                // 100 and an arrow 80 wide, x is 744 and the arrow ends at 844.
                x_objeto_ayuda [0] = x_panel+9*w_panel/10-objetos_ayuda[1].getWidth();
                y_objeto_ayuda [0] = y_panel+h_panel/16;
                ind_objeto_ayuda[0] = 1;

                // Uses the same x as position 0, so the two arrows line up in one column.
                x_objeto_ayuda [1] = x_objeto_ayuda[0];
                y_objeto_ayuda [1] = y_panel+h_panel/2;
                ind_objeto_ayuda[1] = 2;

                // The left margin is w_panel/22, e.g. 880 gives 40. Positions 4 and 5 use the same
                // margin.
                x_objeto_ayuda [6] = x_panel+w_panel/22;
                // Four hsep rows below position 1. Position 7 is two wsep columns to the right of
                // it, and both are read later by position 8.
                y_objeto_ayuda [6] = (int)(y_objeto_ayuda[1]+4*app.hsep[orientacion]);

                x_objeto_ayuda [7] = (int)(x_objeto_ayuda[6]+2*app.wsep[orientacion]);
                y_objeto_ayuda [7] = y_objeto_ayuda[6];

                // Puts the button in the bottom right corner of the text window, so x_texto_ayuda
                // and w_texto_ayuda must be set first. For x_texto 100, w 400 and a button 60
                // wide: 100+7600/20-60 = 420. The button's right edge is then at 480, which is 20
                // px (1/20 of the width) inside the window's edge.
                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                // Reads position 0, so it must come after it. It sits a quarter of the arrow width
                // in and h_panel/15 below the arrow's bottom. For an 80x60 arrow and h_panel 450,
                // that is x+20 and y+60+30.
                x_objeto_ayuda [2] = x_objeto_ayuda [0]+objetos_ayuda[1].getWidth()/4;
                y_objeto_ayuda [2] = y_objeto_ayuda [0]+objetos_ayuda[1].getHeight()+h_panel/15;
                ind_objeto_ayuda[2] = 0;

                float v_mano1_x = res.getDimension(R.dimen.v_mano1_ay0)*factor_x;

                // Sits 1.25 flecha_fall widths right of position 1 (a width of 80 gives +100) and
                // a sixth of its height lower.
                x_objeto_ayuda [3] = x_objeto_ayuda [1]+objetos_ayuda[2].getWidth()+objetos_ayuda[2].getWidth()/4;
                y_objeto_ayuda [3] = y_objeto_ayuda [1]+objetos_ayuda[2].getHeight()/6;
                ind_objeto_ayuda[3] = 0;

                float v_mano2_y = res.getDimension(R.dimen.v_mano2_ay0)*factor_y;

                x_objeto_ayuda[4] = x_panel+w_panel/22;
                y_objeto_ayuda[4] = y_objeto_ayuda [0];

                x_objeto_ayuda[5] = x_panel+w_panel/22;
                // One hsep row above position 1; ef_ayuda[4] starts from here.
                y_objeto_ayuda[5] = (int)(y_objeto_ayuda [1]-app.hsep[orientacion]);

                // Copies the x of position 7 and the y of position 5, so both must already be set
                // at this point.
                x_objeto_ayuda[8] = x_objeto_ayuda [7];
                y_objeto_ayuda[8] = y_objeto_ayuda [5];

                // Passes v_mano1_x with no y term; ef_ayuda[2] below gets twice that value.
                ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, x_objeto_ayuda [2], y_objeto_ayuda [2], 400, 0,
                        v_mano1_x, 0, x_objeto_ayuda [2]+objetos_ayuda[0].getWidth()/2, (int)scrh, 400);

                ef_ayuda [1] = new Efecto(Efecto.TipoEfecto.MOVER, x_objeto_ayuda [3], y_objeto_ayuda [3], 0, 0,
                        0,v_mano2_y, (int)scrw, y_objeto_ayuda [3]+objetos_ayuda[2].getHeight(), 600);

                // Passes position 4's x plus three frame widths of pieza_g[0], e.g. a frame 60
                // wide gives x+180.
                ef_ayuda [2] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, x_objeto_ayuda[4], y_objeto_ayuda [4], 400, 0,
                        v_mano1_x*2, 0,x_objeto_ayuda[4]+app.pieza_g[0].GetFrame(0,orientacion).getWidth()*3,(int)scrh,600);

                // The text window enters from a side chosen by orientacion. At 0 it starts at
                // -w_texto_ayuda, with its right edge on x=0 so it is fully off the left side, and
                // gets +vely_window. For any other value it starts at scrw, fully off the right
                // side, with the sign flipped. Both branches pass x_texto_ayuda in the same slot.
                if (orientacion == 0)
                    ef_ayuda [3] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [3] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                // The last numeric bound, y[5]+4*hsep, equals y[1]+3*hsep, because position 5 sits
                // one hsep above position 1. This effect uses app.velocidad_fall for the current
                // orientation.
                ef_ayuda [4] = new Efecto(Efecto.TipoEfecto.MOVER, x_objeto_ayuda [5], y_objeto_ayuda [5],
                        0, 0,0,app.velocidad_fall[orientacion], (int)scrw,
                        (int)(y_objeto_ayuda [5]+4*app.hsep[orientacion]), 600);

                // The panel starts at y = -h_panel, with its bottom edge on y=0 so it is fully
                // above the screen. It is passed y_panel together with -vely_window.
                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);

                // The clock and frame counter restart for each newly loaded screen that has text.
                time_ay = 0;
                frame_ay=0;
                break;
            // This screen loads no text, so texto_ayuda, time_ay and frame_ay keep their previous
            // values. Its single ef_ayuda slot is left null.
            case 1:

                objetos_ayuda = new Bitmap[2];
                objetos_ayuda[0] = app.GEngine.CargaBitmap(R.mipmap.mano);
                objetos_ayuda[1] = app.GEngine.CargaBitmap(R.mipmap.flecha_fall);
                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                ind_objeto_ayuda = new int [2]; //indices de la mano y los palos
                // With x = scrw the left edge lies on the screen's right border, so none of it is
                // inside the width.
                x_mascota = (int)scrw; //posicion donde sale el ojos de la mascota
                x_texto_ayuda = (int)scrw;

                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);

                // Same 90% right alignment as screen 0, but at mid-panel height.
                x_objeto_ayuda[0] = x_panel+9*w_panel/10-objetos_ayuda[1].getWidth();
                y_objeto_ayuda[0] = y_panel+h_panel/2;
                ind_objeto_ayuda[0] = 1;

                // The center of booster_Rect[0], measured with the first booster button bitmap, so
                // boosterbut needs at least one entry.
                x_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].left+(app.boosterbut.get(0).getWidth())/2);
                y_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].top+(app.boosterbut.get(0).getHeight())/2);
                ind_objeto_ayuda[1] = 0;

                // paso_ay is set directly here: 9, and 14, 20 and 24 in screens 3, 14 and 15.
                // pausando is cleared.
                app.paso_ay = 9;
                app.pausando = 0;
                break;
            case 2:

                texto_ayuda = res.getStringArray(R.array.textos_ay2);
                // Appends app.energia_booster[1] to the last text line. The array needs at least
                // one entry, otherwise index -1 throws. The booster index does not follow the
                // screen number: screen 2 uses 1, screen 4 uses 3, screen 17 uses 14.
                texto_ayuda[texto_ayuda.length-1] += String.valueOf(app.energia_booster[1]);

                ef_ayuda = new Efecto[2];

                x_objeto_ayuda = new int [3];
                y_objeto_ayuda = new int [3];
                ind_objeto_ayuda = new int [2];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                // Two wsep columns right of the panel margin and one hsep row above mid-panel.
                x_objeto_ayuda [0] = (int)(x_panel+w_panel/22+2*app.wsep[orientacion]);
                y_objeto_ayuda [0] = (int)(y_panel+h_panel/2-app.hsep[orientacion]);

                // Centers palo horizontally on pieza_g, e.g. pieza 120 wide and palo 40 wide give
                // an offset of (120-40)/2 = 40.
                float palito_x = x_objeto_ayuda[0]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2;
                // The stick starts a fifth of its own height above pieza_g's bottom edge, so the
                // two overlap. For pieza 120 tall and palo 50 tall, that is y+120-10.
                float palito_y = y_objeto_ayuda[0]+app.pieza_g[0].getHeight(orientacion)-app.palo[0].getHeight(orientacion)/5;

                x_objeto_ayuda[1] = (int) palito_x;
                y_objeto_ayuda[1] = (int) palito_y;

                x_objeto_ayuda[2] = x_panel+w_panel/22;
                y_objeto_ayuda [2] = (int)(y_objeto_ayuda [0]+4*app.hsep[orientacion]);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                // The resource needs at least six entries. Even indices are scaled by factor_x and
                // odd ones by factor_y, e.g. 200 at factor_x 1.5 becomes 300. The int cast
                // truncates toward zero, negative entries included.
                int puntos_lanzar [] = res.getIntArray(R.array.efecto_lanzar);

                // escalo los valores del efecto a la pantalla
                puntos_lanzar [0] = (int)(puntos_lanzar[0]*factor_x);
                puntos_lanzar [1] = (int)(puntos_lanzar[1]*factor_y);
                puntos_lanzar [2] = (int)(puntos_lanzar[2]*factor_x);
                puntos_lanzar [3] = (int)(puntos_lanzar[3]*factor_y);
                puntos_lanzar [4] = (int)(puntos_lanzar[4]*factor_x);
                puntos_lanzar [5] = (int)(puntos_lanzar[5]*factor_y);

                // The GRAVEDAD effect starts at the stick's position and takes the six scaled
                // values, with 0 as its last argument.
                ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x_objeto_ayuda [1], y_objeto_ayuda [1],
                        puntos_lanzar[0], puntos_lanzar[1], puntos_lanzar[2], puntos_lanzar[3],
                        puntos_lanzar[4], puntos_lanzar[5], 0);

                if (orientacion == 0)
                    ef_ayuda [1] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [1] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);

                time_ay = 0;
                frame_ay=0;

                break;

            case 3:

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                ind_objeto_ayuda = new int [2]; //indices de la mano y los palos
                x_mascota = (int)scrw; //posicion donde sale el ojos de la mascota
                x_texto_ayuda = (int)scrw;

                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);

                app.paso_ay = 14;
                app.pausando = 0;
                break;

            case 4:

                for (int aux = 0; aux < 3; aux++)
                {
                    ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
                    ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
                    ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
                }

                // Six fans spaced wsep apart from x_pantalla, placed directly under the play area
                // at y_pantalla+h_pantalla. Each rect is as wide as ventilador[0] plus an eighth
                // of its height, e.g. 90x80 gives 100 wide.
                for (int p = 0; p < 6; p++)    //cargo los rectangulos de los ventiladores
                {
                    dest_ventilador[p] = new RectF (app.x_pantalla[orientacion]+p*app.wsep[orientacion],
                            app.y_pantalla[orientacion]+app.h_pantalla[orientacion],
                            app.x_pantalla[orientacion]+ventilador[0].getWidth()+p*app.wsep[orientacion]+ventilador[0].getHeight()/8,
                            app.y_pantalla[orientacion]+app.h_pantalla[orientacion]+ventilador[0].getHeight());

                    // Centers ventilador[2] within ventilador[0]'s footprint, then raises it by a
                    // third of its own height. All three ventilador bitmaps must be loaded before
                    // this loop.
                    x_centro_vent[p] = dest_ventilador[p].left+(ventilador[0].getWidth()-ventilador[2].getWidth())/2;
                    y_centro_vent[p] = dest_ventilador[p].top+(ventilador[0].getHeight()-ventilador[2].getHeight())/2-ventilador[2].getHeight()/3;
                }
                // Covers the full play width, from the bottom of the play area down by
                // h_vent_rect.
                RectVentiladores = new RectF(app.x_pantalla[orientacion], app.y_pantalla[orientacion]+app.h_pantalla[orientacion],
                        app.x_pantalla[orientacion]+app.w_pantalla[orientacion],
                        app.y_pantalla[orientacion]+app.h_pantalla[orientacion]+app.h_vent_rect);

                //Rect y Bitmap para el ventilador rotando
                ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(),ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
                // ventilador_rotando is square, with both sides equal to ventilador[0]'s width.
                // These offsets center ventilador[1] inside it. The int subtraction and division
                // happen before the float store, so (100-63)/2 gives 18, not 18.5.
                x_cent_R_vent = (ventilador_rotando.getWidth()-ventilador[1].getWidth())/2;
                y_cent_R_vent = (ventilador_rotando.getHeight()-ventilador[1].getHeight())/2;
                Rect_ventilador_rotando = new Rect(0,0,ventilador_rotando.getWidth(),ventilador_rotando.getHeight());
                paint_vent = new Paint();

                texto_ayuda = res.getStringArray(R.array.textos_ay4);
                // Appends to the second-to-last line, so textos_ay4 needs at least two entries.
                texto_ayuda[texto_ayuda.length-2] += String.valueOf(app.energia_booster[3]);

                ef_ayuda = new Efecto[1];

                x_objeto_ayuda = new int [1];
                y_objeto_ayuda = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda + 19 * (w_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
                y_boton_si = y_texto_ayuda + 19 * (h_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getHeight();

                // Same panel and text window entry as screen 0.
                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int) scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int) scrh, 100);
                else
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, (int) scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int) scrh, 100);

                time_ay = 0;

                frame_ay=0;

                // Only screen 4 sets ventilador_on, and this method never clears it.
                app.ventilador_on = true;

                break;

            case 5:
                x_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay5);
                texto_ayuda[texto_ayuda.length-1] += String.valueOf(app.energia_booster[4]);

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                time_ay = 0;
                frame_ay=0;
                break;

            case 6:
                x_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay6);
                texto_ayuda[texto_ayuda.length - 1] += String.valueOf(app.energia_booster[6]);

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int[1];
                y_objeto_ayuda = new int[1];
                ind_objeto_ayuda = new int[1];

                x_mascota = (int) (2 * scrw / 3); //posicion donde sale el ojos de la mascota

                x_panel = (int) (res.getDimension(R.dimen.x_panel_ay0) * factor_x);
                y_panel = (int) (res.getDimension(R.dimen.y_panel_ay0) * factor_y);
                w_panel = (int) (res.getDimension(R.dimen.w_panel_ay0) * factor_x);
                h_panel = (int) (res.getDimension(R.dimen.h_panel_ay0) * factor_y);
                x_texto_ayuda = (int) (res.getDimension(R.dimen.x_texto_ay0) * factor_x);
                y_texto_ayuda = (int) (res.getDimension(R.dimen.y_texto_ay0) * factor_y);
                w_texto_ayuda = (int) (res.getDimension(R.dimen.w_texto_ay0) * factor_x);
                h_texto_ayuda = (int) (res.getDimension(R.dimen.h_texto_ay0) * factor_y);

                x_boton_si = x_texto_ayuda + 19 * (w_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
                y_boton_si = y_texto_ayuda + 19 * (h_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int) scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int) scrh, 100);
                else
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, (int) scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int) scrh, 100);

                time_ay = 0;
                frame_ay = 0;
                break;

            case 7:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay7);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                // Only the x of position 0 is set, a third of the panel width in; its y stays 0
                // from allocation.
                x_objeto_ayuda[0] = x_panel+w_panel/3;

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                time_ay = 0;
                frame_ay=0;
                break;

            case 8:
                x_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay8);
                texto_ayuda[texto_ayuda.length - 1] += String.valueOf(app.energia_booster[7]);

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int[1];
                y_objeto_ayuda = new int[1];
                ind_objeto_ayuda = new int[1];

                x_mascota = (int) (2 * scrw / 3); //posicion donde sale el ojos de la mascota

                x_panel = (int) (res.getDimension(R.dimen.x_panel_ay0) * factor_x);
                y_panel = (int) (res.getDimension(R.dimen.y_panel_ay0) * factor_y);
                w_panel = (int) (res.getDimension(R.dimen.w_panel_ay0) * factor_x);
                h_panel = (int) (res.getDimension(R.dimen.h_panel_ay0) * factor_y);
                x_texto_ayuda = (int) (res.getDimension(R.dimen.x_texto_ay0) * factor_x);
                y_texto_ayuda = (int) (res.getDimension(R.dimen.y_texto_ay0) * factor_y);
                w_texto_ayuda = (int) (res.getDimension(R.dimen.w_texto_ay0) * factor_x);
                h_texto_ayuda = (int) (res.getDimension(R.dimen.h_texto_ay0) * factor_y);

                x_boton_si = x_texto_ayuda + 19 * (w_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
                y_boton_si = y_texto_ayuda + 19 * (h_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int) scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int) scrh, 100);
                else
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, (int) scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int) scrh, 100);

                time_ay = 0;
                frame_ay = 0;
                break;

            case 9:
                x_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay9);
                texto_ayuda[texto_ayuda.length - 1] += String.valueOf(app.energia_booster[8]);

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int[1];
                y_objeto_ayuda = new int[1];
                ind_objeto_ayuda = new int[1];

                x_mascota = (int) (2 * scrw / 3); //posicion donde sale el ojos de la mascota

                x_panel = (int) (res.getDimension(R.dimen.x_panel_ay0) * factor_x);
                y_panel = (int) (res.getDimension(R.dimen.y_panel_ay0) * factor_y);
                w_panel = (int) (res.getDimension(R.dimen.w_panel_ay0) * factor_x);
                h_panel = (int) (res.getDimension(R.dimen.h_panel_ay0) * factor_y);
                x_texto_ayuda = (int) (res.getDimension(R.dimen.x_texto_ay0) * factor_x);
                y_texto_ayuda = (int) (res.getDimension(R.dimen.y_texto_ay0) * factor_y);
                w_texto_ayuda = (int) (res.getDimension(R.dimen.w_texto_ay0) * factor_x);
                h_texto_ayuda = (int) (res.getDimension(R.dimen.h_texto_ay0) * factor_y);

                x_boton_si = x_texto_ayuda + 19 * (w_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
                y_boton_si = y_texto_ayuda + 19 * (h_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int) scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int) scrh, 100);
                else
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, (int) scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int) scrh, 100);

                time_ay = 0;
                frame_ay = 0;
                break;

            case 10:
                x_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int[2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay10);

                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int[1];
                y_objeto_ayuda = new int[1];
                ind_objeto_ayuda = new int[1];

                x_mascota = (int) (2 * scrw / 3); //posicion donde sale el ojos de la mascota

                x_panel = (int) (res.getDimension(R.dimen.x_panel_ay0) * factor_x);
                y_panel = (int) (res.getDimension(R.dimen.y_panel_ay0) * factor_y);
                w_panel = (int) (res.getDimension(R.dimen.w_panel_ay0) * factor_x);
                h_panel = (int) (res.getDimension(R.dimen.h_panel_ay0) * factor_y);
                x_texto_ayuda = (int) (res.getDimension(R.dimen.x_texto_ay0) * factor_x);
                y_texto_ayuda = (int) (res.getDimension(R.dimen.y_texto_ay0) * factor_y);
                w_texto_ayuda = (int) (res.getDimension(R.dimen.w_texto_ay0) * factor_x);
                h_texto_ayuda = (int) (res.getDimension(R.dimen.h_texto_ay0) * factor_y);

                x_boton_si = x_texto_ayuda + 19 * (w_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
                y_boton_si = y_texto_ayuda + 19 * (h_texto_ayuda) / 20 - app.boton_vv.GetFrame(0, orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int) scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int) scrh, 100);
                else
                    ef_ayuda[0] = new Efecto(Efecto.TipoEfecto.MOVER, (int) scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int) scrh, 100);

                time_ay = 0;
                frame_ay = 0;
                break;

            case 11:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay11);
                texto_ayuda[texto_ayuda.length-1] += String.valueOf(app.energia_booster[9]);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                time_ay = 0;
                frame_ay=0;
                break;

            case 12:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay12);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);

                // bateria is not loaded by this method, so it must already hold a bitmap before
                // screen 12 is set up. This centers it in the panel, e.g. w_panel 800 and a 120
                // wide battery give x_panel+340.
                x_objeto_ayuda[0] = x_panel+(w_panel-bateria.getWidth())/2;
                y_objeto_ayuda[0] = y_panel+(h_panel-bateria.getHeight())/2;

                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                time_ay = 0;
                frame_ay=0;
                break;

            case 13:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay13);
                texto_ayuda[texto_ayuda.length-1] += String.valueOf(app.energia_booster[10]);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                time_ay = 0;
                frame_ay=0;
                break;

            // Screens 14 and 15 repeat screen 1's layout and differ only in the paso_ay value they
            // set.
            case 14:
                objetos_ayuda = new Bitmap[2];
                objetos_ayuda[0] = app.GEngine.CargaBitmap(R.mipmap.mano);
                objetos_ayuda[1] = app.GEngine.CargaBitmap(R.mipmap.flecha_fall);
                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                ind_objeto_ayuda = new int [2]; //indices de la mano y los palos
                x_mascota = (int)scrw; //posicion donde sale el ojos de la mascota
                x_texto_ayuda = (int)scrw;

                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);

                x_objeto_ayuda[0] = x_panel+9*w_panel/10-objetos_ayuda[1].getWidth();
                y_objeto_ayuda[0] = y_panel+h_panel/2;
                ind_objeto_ayuda[0] = 1;

                x_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].left+(app.boosterbut.get(0).getWidth())/2);
                y_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].top+(app.boosterbut.get(0).getHeight())/2);
                ind_objeto_ayuda[1] = 0;
                app.paso_ay = 20;
                app.pausando = 0;
                break;

            case 15:
                objetos_ayuda = new Bitmap[2];
                objetos_ayuda[0] = app.GEngine.CargaBitmap(R.mipmap.mano);
                objetos_ayuda[1] = app.GEngine.CargaBitmap(R.mipmap.flecha_fall);
                ef_ayuda = new Efecto[1];
                x_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda = new int [2]; //posicion de la mano y los palos
                ind_objeto_ayuda = new int [2]; //indices de la mano y los palos
                x_mascota = (int)scrw; //posicion donde sale el ojos de la mascota
                x_texto_ayuda = (int)scrw;

                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);

                x_objeto_ayuda[0] = x_panel+9*w_panel/10-objetos_ayuda[1].getWidth();
                y_objeto_ayuda[0] = y_panel+h_panel/2;
                ind_objeto_ayuda[0] = 1;

                x_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].left+(app.boosterbut.get(0).getWidth())/2);
                y_objeto_ayuda[1] = (int) (app.booster_Rect[0][orientacion].top+(app.boosterbut.get(0).getHeight())/2);
                ind_objeto_ayuda[1] = 0;
                app.paso_ay = 24;
                app.pausando = 0;
                break;

            case 16:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                texto_ayuda = res.getStringArray(R.array.textos_ay16);
                // Appends to the second-to-last line, so textos_ay16 needs at least two entries.
                texto_ayuda[texto_ayuda.length-2] += String.valueOf(app.energia_booster[11]);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);

                time_ay = 0;
                frame_ay=0;
                break;

            case 17:
                x_objeto_ayuda  = new int [2]; //posicion de la mano y los palos
                y_objeto_ayuda  = new int [2]; //posicion de la mano y los palos

                texto_ayuda = res.getStringArray(R.array.textos_ay17);
                texto_ayuda[texto_ayuda.length-1] += String.valueOf(app.energia_booster[14]);

                ef_ayuda= new Efecto[1];
                x_objeto_ayuda  = new int [1];
                y_objeto_ayuda  = new int [1];
                ind_objeto_ayuda = new int [1];

                x_mascota = (int)(2*scrw/3); //posicion donde sale el ojos de la mascota

                x_panel = (int)(res.getDimension(R.dimen.x_panel_ay0)*factor_x);
                y_panel = (int)(res.getDimension(R.dimen.y_panel_ay0)*factor_y);
                w_panel = (int)(res.getDimension(R.dimen.w_panel_ay0)*factor_x);
                h_panel = (int)(res.getDimension(R.dimen.h_panel_ay0)*factor_y);
                x_texto_ayuda = (int)(res.getDimension(R.dimen.x_texto_ay0)*factor_x);
                y_texto_ayuda = (int)(res.getDimension(R.dimen.y_texto_ay0)*factor_y);
                w_texto_ayuda = (int)(res.getDimension(R.dimen.w_texto_ay0)*factor_x);
                h_texto_ayuda = (int)(res.getDimension(R.dimen.h_texto_ay0)*factor_y);

                x_boton_si = x_texto_ayuda+19*(w_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getWidth();
                y_boton_si = y_texto_ayuda+19*(h_texto_ayuda)/20-app.boton_vv.GetFrame(0,orientacion).getHeight();

                efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_panel, -h_panel, 0, 0,
                        0, -vely_window, (int)scrw, y_panel, 100);
                if (orientacion == 0)
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, -w_texto_ayuda, y_texto_ayuda,
                            0, 0, vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                else
                    ef_ayuda [0] = new Efecto(Efecto.TipoEfecto.MOVER, (int)scrw, y_texto_ayuda,
                            0, 0, -vely_window, 0, x_texto_ayuda, (int)scrh, 100);
                time_ay = 0;
                frame_ay=0;
                break;
        }
    }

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
			y_panel = efecto_flis.y;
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
			y_panel = efecto_flis.y;
			
			y_objeto_ayuda[0] = (int) (y_panel+h_panel/2-MyApplication.hsep[orientacion]);
			y_objeto_ayuda[1] = y_objeto_ayuda[0]+app.pieza_g[0].getHeight(orientacion)-(app.palo[0].getHeight(orientacion)/5);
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
			y_panel = efecto_flis.y;
			
			y_mascota = (int)(scrh-(y_panel+h_panel)/2.5);
			
			x_texto_ayuda = ef_ayuda[0].x;
			x_boton_si = x_texto_ayuda+(19*w_texto_ayuda)/20 - app.boton_vv.GetFrame(0, orientacion).getWidth();
			
			break;
			
		case 5:
			if (f_ojos!=5) f_ojos = 1;
			
			int e5 = efecto_flis.Aplica(deltaTime);
			ef_ayuda[0].Aplica(deltaTime);
			if (e5==1) pinta_ya_ay = true;
			y_panel = efecto_flis.y;
			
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
			y_panel = efecto_flis.y;
			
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
			y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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
				y_panel = efecto_flis.y;
			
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

/**
 * Draws the help overlay for the given help type. Every case leaves paint_game in FILL style,
 * stroke width 1 and without fake bold, so later drawing with the shared paint starts from that
 * state. Types with no case, such as 1 or 3, draw nothing.
 */
private void pintaAyudante(int tipo,Canvas c)
    {
    	   switch (tipo)
    	   {
    	   case 0:
    	   
    	   paint_game.setColor(Color.WHITE);
    	   
    	   // Alpha is set after setColor because setColor replaces the alpha as well; in the other
    	   // order the fill would be opaque. 180 of 255 gives a translucent white behind the
    	   // outlines drawn next.
    	   paint_game.setAlpha(180);
    	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
    	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
    	   paint_game.setAlpha(255);
    	   paint_game.setColor(Color.BLACK);
    	   paint_game.setStyle(Paint.Style.STROKE);
    	   paint_game.setStrokeWidth(4);
    	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
    	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
    	   paint_game.setStrokeWidth(1);
    	   paint_game.setStyle(Paint.Style.FILL);
    	   // The first eye is drawn before the body so the body covers part of it; the second is
    	   // drawn after and sits on top. Offsets scale with the body: for a 200 by 100 body the
    	   // first eye sits 6.8 px right and 2.34 px up, the second 82 px right and 2.34 px down.
    	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
    	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
    	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(cuerpo_mascota.getWidth()*41)/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
    	   // x_objeto_ayuda and y_objeto_ayuda must be at least as long as ind_objeto_ayuda, and
    	   // for this case hold at least nine entries, since slots 4 to 8 are read below.
    	   for(int i=0;i<ind_objeto_ayuda.length;i++)c.drawBitmap(objetos_ayuda[ind_objeto_ayuda[i]], x_objeto_ayuda[i], y_objeto_ayuda[i], paint_game);
    	  
    	   float x_palo4,y_palo4, x_palo5,y_palo5, x_palo8;
    	   // Centres the stick under the piece and puts its top a fifth of its height above the
    	   // piece's bottom edge, so the piece overlaps it. For a 100 px piece and a 40 px stick
    	   // the x offset is 30.
    	   x_palo4 = (float)(x_objeto_ayuda[4]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   y_palo4 = (float)(y_objeto_ayuda[4]+app.pieza_g[0].getHeight(orientacion)-app.palo[0].getHeight(orientacion)/5);
    	   x_palo5 = (float)(x_objeto_ayuda[5]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   y_palo5 = (float)(y_objeto_ayuda[5]+app.pieza_g[0].getHeight(orientacion)-app.palo[0].getHeight(orientacion)/5);
    	   x_palo8 = (float)(x_objeto_ayuda[8]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   
    	   // The two plain sticks show only while time_ay is exactly 0.
    	   if (time_ay==0) c.drawBitmap(app.palo[0].GetBitmap(orientacion),x_palo5,y_palo5,paint_game);
    	   if (time_ay==0) c.drawBitmap(app.palo[0].GetBitmap(orientacion),x_palo8,y_palo5,paint_game);
    	   c.drawBitmap(app.palo[1].GetBitmap(orientacion),x_palo4,y_palo4,paint_game);
    	   
    	   // Pieces are drawn after the sticks and the object loop so they cover both. Only the
    	   // piece in slot 8 animates, using frame_ay; the rest stay on frame 0.
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[4],y_objeto_ayuda[4],paint_game);
    	   c.drawBitmap(app.pieza_g[0].GetFrame(0,orientacion),x_objeto_ayuda[6],y_objeto_ayuda[6],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[7],y_objeto_ayuda[7],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[5],y_objeto_ayuda[5],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(frame_ay,orientacion),x_objeto_ayuda[8],y_objeto_ayuda[8],paint_game);
    
    	   paint_game.setTextSize(txt_objetivos);
    	   paint_game.setFakeBoldText(true);
    	   // Line i has its baseline (i+1) text sizes below the box top, so the first line does
    	   // not rise above the box; the indent is a thirtieth of the box width, 20 px for a 600
    	   // px box.
    	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
    	   paint_game.setFakeBoldText(false); 
    	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);

    	   break;    	   
    	   case 2:
        	paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(cuerpo_mascota.getWidth()*41)/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   
        	   c.drawBitmap(app.palo[1].GetBitmap(orientacion),x_objeto_ayuda[1],y_objeto_ayuda[1],paint_game);
        	   
        	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
        	
        	   c.drawBitmap(MyApplication.boosterbut.get(1),x_objeto_ayuda[2],y_objeto_ayuda[2],paint_game);
        	   
        	   
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);

        	   break;
    	   
    	   case 4:
    		    
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   // This type has no separate panel, only the text box.
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               
        	   break;
        	   case 7:
               
        		   paint_game.setColor(Color.WHITE);
            	   
            	   paint_game.setAlpha(180);
            	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
            	   paint_game.setAlpha(255);
            	   paint_game.setColor(Color.BLACK);
            	   paint_game.setStyle(Paint.Style.STROKE);
            	   // This width of 4 also applies to the red cross lines below; it is reset to 1
            	   // only after them.
            	   paint_game.setStrokeWidth(4);
            	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
            	   
            	   c.drawBitmap(app.pieza_g[3].GetFrame(0,orientacion),x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
                   // The shield is drawn after the piece so it overlays it.
                   c.drawBitmap(app.escudo.GetFrame(0,orientacion),x_objeto_ayuda[0]+MyApplication.x_escudo[3],y_objeto_ayuda[0]+MyApplication.y_escudo[3],paint_game);
            	   // pinta booster tachado
            	   c.drawBitmap(app.boosterfig.GetFrame(2,orientacion),x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0],paint_game);
            	   paint_game.setColor(Color.RED);
            	   paint_game.setStyle(Paint.Style.STROKE);
            	   c.drawLine(x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0],x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion)+app.boosterfig.getWidth(orientacion),y_objeto_ayuda[0]+app.boosterfig.getHeight(orientacion), paint_game);
            	   c.drawLine(x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0]+app.boosterfig.getHeight(orientacion),x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion)+app.boosterfig.getWidth(orientacion), y_objeto_ayuda[0], paint_game);
            	   paint_game.setStrokeWidth(1);
            	   paint_game.setStyle(Paint.Style.FILL);
            	   // sigue con el texto de ayuda comun
    	   case 5:
    	   case 6:    
    	   case 8:
    	   case 9:
    	   case 10:
    	   case 11:
    	   case 13:
    	   case 16:
    	   case 17:
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               
        	   break;
           case 12:
               
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(3.4*cuerpo_mascota.getWidth())/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               // save and restore must pair, or the scale would stay on the canvas for everything
               // drawn afterwards.
               c.save();
               // Scales around the battery centre so it grows in place: factor 1.2 when state_anim
               // is 0 and 1.4 when it is 1. The battery is drawn last so it sits above the text
               // box.
               c.scale(1.2f+0.2f*state_anim,1.2f+0.2f*state_anim,x_objeto_ayuda[0]+bateria.getWidth()/2,y_objeto_ayuda[0]+bateria.getHeight()/2);
               c.drawBitmap(bateria,x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
               c.restore();
               break;
           default:
               break;
    	   }
    }

	/**
	 * Draws tutorial step ayuda over the canvas and advances the eye animation once per call.
	 * Steps 8, 13, 16, 19, 23 and 27 only reset MyApplication.paso_ay to 0. Any ayuda above 0
	 * still draws the box, so texto_ayuda must already be non-null. Values of 0 or below draw
	 * nothing.
	 */
	private void pintaAyudaenJuego(int ayuda,Canvas scr) {

		if (f_ojos!=5) {
			// nextInt(1000) returns 0..999, so only 996..999 pass. That is a 4 in 1000 chance of
			// starting a blink on each call.
			if (RandGame.nextInt(1000)>995) { // Parpadeo ojos
				f_ojos=5;
			}
		} else { 
			// A blink lasts three calls. cont_fr reaches 3, then the eyes return to the front
			// frame.
			cont_fr=cont_fr+1;
			if (cont_fr==3) {
				f_ojos=0;
				cont_fr=0;
			}
		}
		
		// Steps that set no position reuse the mascot and box coordinates left by an earlier step.
		switch (ayuda) { // Pasos de las ayudas
			case 1:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_1);
				// The f_ojos!=5 check in each step keeps a blink in progress from being
				// overwritten by the step's gaze direction.
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				
				break;			
			case 2:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;				
			case 3:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_3);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 4:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_4);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 5:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_5);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 6:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_6);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);

				break;
			case 7:
				// Steps 7, 11, 12, 18, 22 and 26 set puede_mover; nothing here clears it.
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;
			case 8:
				MyApplication.paso_ay=0;
				break;
	
			case 9:
				// A single blank line keeps the box and mascot on screen with no visible text.
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
			break;	
				
			case 10:
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_0);
				x_mascota=(int) (2*scrw/3);
				// For example, scrh=800, y_panel=600 and h_panel=150 give 800-750/2.5 = 500.
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);


				break;
			case 11:
				puede_mover=true;
				if (f_ojos!=5) {
					f_ojos=0;
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_1);
				// Appends the booster energy to the last line. An empty string array would give
				// index -1 here and throw.
				texto_ayuda[texto_ayuda.length-1]=texto_ayuda[texto_ayuda.length-1]+String.valueOf(MyApplication.energia_booster[0]);
				x_texto_ayuda=x_panel;
				y_texto_ayuda=y_panel;
				// Half the standard box height, placed at the panel's corner.
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y)/2;
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[1]],x_objeto_ayuda[1],y_objeto_ayuda[1], paint_game);
				break;
			case 12:
				puede_mover=true;
				if (f_ojos!=5) {
					f_ojos=1;
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay1_2);
				break;
			case 13:
				MyApplication.paso_ay=0;
				break;
			case 14:
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
				break;		
			case 15:
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				this.texto_ayuda=res.getStringArray(R.array.textos_ay3_0);
				texto_ayuda[texto_ayuda.length-1]=texto_ayuda[texto_ayuda.length-1]+String.valueOf(MyApplication.energia_booster[2]);
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 16:
				MyApplication.paso_ay=0;
				break;

			case 17:
				this.texto_ayuda=new String[1];
				this.texto_ayuda[0]=" ";
				break;
			case 18:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay12_1);
				break;
			case 19:
				MyApplication.paso_ay=0;
				break;

			case 20:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay14_1);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 21:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay14_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);
				break;
			case 22:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;
			case 23:
				MyApplication.paso_ay=0;
				break;

			case 24:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay15_1);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				break;
			case 25:
				this.texto_ayuda=res.getStringArray(R.array.textos_ay15_2);
				if (f_ojos!=5) {
					if (orientacion==0) {
						f_ojos=2;
					} else {
						f_ojos=0;
					}
				}
				x_mascota=(int) (2*scrw/3);
				y_mascota=(int) (scrh-(y_panel+h_panel)/2.5);
				x_texto_ayuda=(int) (res.getDimension(R.dimen.x_texto_ay0)*factor_x);
				y_texto_ayuda=(int) (res.getDimension(R.dimen.y_texto_ay0)*factor_y);
				w_texto_ayuda=(int) (res.getDimension(R.dimen.w_texto_ay0)*factor_x);
				h_texto_ayuda=(int) (res.getDimension(R.dimen.h_texto_ay0)*factor_y);			
				scr.drawBitmap(objetos_ayuda[ind_objeto_ayuda[0]],x_objeto_ayuda[0],y_objeto_ayuda[0], paint_game);
				break;
			case 26:
				puede_mover=true;
				this.texto_ayuda=res.getStringArray(R.array.textos_ay0_7);
				if (f_ojos!=5) {
					f_ojos=1;
				}
				break;							
			case 27:
				MyApplication.paso_ay=0;
				break;

		}

		if (ayuda>0) {
			// Fondo de ayuda
			paint_game.setColor(Color.WHITE);
			// setColor also resets alpha, so alpha is set after it. 180 of 255 leaves the box
			// translucent. Alpha goes back to 255 because paint_game is shared with later draws.
			paint_game.setAlpha(180);
			scr.drawRect(x_texto_ayuda, y_texto_ayuda, x_texto_ayuda+w_texto_ayuda, y_texto_ayuda+h_texto_ayuda, paint_game);
			paint_game.setAlpha(255);

			// Marco de ayuda
			paint_game.setColor(Color.BLACK);
			// Stroke style and width are restored afterwards so later fills on the shared paint
			// are unaffected.
			paint_game.setStyle(Style.STROKE);
			paint_game.setStrokeWidth(4);
			scr.drawRect(x_texto_ayuda, y_texto_ayuda, x_texto_ayuda+w_texto_ayuda, y_texto_ayuda+h_texto_ayuda, paint_game);
			paint_game.setStrokeWidth(1);
			paint_game.setStyle(Style.FILL);

			// Eye offsets are fractions of the body bitmap. With a 200 px wide body this eye sits
			// 6.8 px right, and the other sits 41*200/100 = 82 px right. This eye is drawn before
			// the body, so the body covers it.
			scr.drawBitmap(ojos_mascota.GetFrame(f_ojos, orientacion),(float) (x_mascota+3.4*cuerpo_mascota.getWidth()/100), (float) (y_mascota-2.34*cuerpo_mascota.getHeight()/100), paint_game);
			scr.drawBitmap(cuerpo_mascota,x_mascota,y_mascota, paint_game);
			scr.drawBitmap(ojos_mascota.GetFrame(f_ojos, orientacion),x_mascota+41*cuerpo_mascota.getWidth()/100,(float) (y_mascota+2.34*cuerpo_mascota.getHeight()/100), paint_game);


			// Escritura del texto dentro de la ayuda.
			paint_game.setTextSize(txt_objetivos);
			paint_game.setFakeBoldText(true);
			for (int i=0;i<this.texto_ayuda.length;i++) {
				// Baselines start one txsz below the box top and step by txsz. With txsz=20 they
				// fall at +20, +40 and so on. The indent is 1/30 of the box width.
				scr.drawText(this.texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30,(y_texto_ayuda+txsz*(i+1)), paint_game);
			}	
			paint_game.setFakeBoldText(false);
		}
	}

    /**
     * Paints the board while combinations resolve. desv_level drives the fades, the repair icon
     * offset and the score text alpha, and the paint is left filled at alpha 255.
     */
    private void PintaMapaCombinando(Canvas c){

        // The frame offset grows 1.5 times faster than desv_level and is clamped at length(). For
        // example, length 10 and desv_level 0.4 give 6, and the cap is reached from about 0.67.
        int offset_nextf = (int) (app.pieza_desv[0].length() * app.desv_level * 1.5f);
        if (offset_nextf > app.pieza_desv[0].length())
            offset_nextf = app.pieza_desv[0].length();

        // Fades to 0 as desv_level reaches 1. Values above 1 would go negative, so they are
        // floored.
        int playalpha = (int) ((1.f -  app.desv_level)*255.f);
        if (playalpha < 0)
            playalpha = 0;

        // frameAlfa is 2*(1.2 - desv_level). Its whole part picks the grey frame and its
        // fractional part becomes the overlay alpha. For example, desv_level 0.45 gives 1.5, so
        // frame_alpha is 1 and f_alpha is 127.
        float frameAlfa = (float) (2.0 * (1.0 - (app.desv_level - 0.2)));
        int frame_alpha = (int)frameAlfa;
        if (frame_alpha < 0)
            frame_alpha = 0;

        if (frame_alpha > 2)
            frame_alpha = 2;

        // Above desv_level 1.2 this is negative, and below 0.2 it goes past 255. Both ends are
        // clamped.
        int f_alpha = (int)(255f*( frameAlfa - frame_alpha));
        if (f_alpha < 0)
            f_alpha = 0;
        if (f_alpha > 255)
            f_alpha = 255;

        // 225 at desv_level 0, 112 at 0.6, and 0 from 1.2 on. It is used for the repair icons and
        // the score text.
        int txtalpha = (int)(225.0*(1.0 - app.desv_level/1.2));
        if (txtalpha < 0)
            txtalpha = 0;

        // paint, paint_1 and paint_2 are all this same paint_game object, so every setAlpha below
        // changes the shared paint. That is why each alpha change is put back to 255 before the
        // next cell is drawn.
        Paint paint = this.paint_game;

        //Posicion de los reparadores
        float off_y = centrado_reparador_y;

        // The repair icons move up by hsep times desv_level. off_y is doubled afterwards and reused
        // as the score text offset.
        off_y -= app.hsep[orientacion]*app.desv_level;

        // The board is walked as a fixed 6 by 12 grid, so mapa must be at least that size.
        for(int i=0;i<6;i++){
        	for(int j=0;j<12;j++){
                int f = app.mapa[i][j].frame_pieza;

                if ( app.mapa[i][j].pieza > 0){
                    // Cells where contiene is true are drawn only from pieza_desv with the fading
                    // alpha. They get no booster, line marks or shield.
                    if( contiene(i,j)){
                        Paint paint_1 = paint;
                        paint_1.setAlpha(playalpha);
                        c.drawBitmap(app.pieza_desv[app.mapa[i][j].pieza - 1].GetFrame(offset_nextf, orientacion), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], paint_1);
                        paint_1.setAlpha(255);
                    }
                    else {
                        if (contieneGrises(i,j)) {
                            Paint paint_2 = paint;

                            // The base image is frame ff-2, which runs from f-2 to f as
                            // frame_alpha goes from 0 to 2. At 2 it is the cell's own frame and no
                            // overlay is drawn.
                            int ff = f + frame_alpha;
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(ff-2,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_2);

                            //Para suavizar la transición entre frames
                            if ( frame_alpha < 2) {
                                paint_2.setAlpha(f_alpha);
                                c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(ff
                                        - 1,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_2);
                            }
                            paint_2.setAlpha(255);
                        }
                        else {
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza - 1].GetFrame(f,orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint);
                        }

                        if( app.mapa[i][j].booster != 0)
                        {
                            float sc = 0.14f*app.mapa[i][j].GetBState(dt_draw);
                            this.sc_x = 1.f - sc;
                            this.sc_y = 1.f + sc;

                            //Provoca un efecto de expansión/contración del booster
                            c.save();
                            // The pivot is the centre of the booster figure, so it pulses in
                            // place. save/restore keeps the scale off everything drawn after it.
                            c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),
                                    (app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion]+
                                            (app.boosterfig.getHeight(orientacion)>>1)));
                            paint.setAlpha(170);
                            if (app.mapa[i][j].booster > 0) {
                                // A positive booster uses boosterfig frame booster-1. A negative
                                // one uses especialfig frame -(booster+1), so -1 maps to 0 and -2
                                // maps to 1.
                                c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion),
                                        app.mapa[i][j].x_act[orientacion],
                                        app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint);
                            }
                            else {
                                c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion),
                                        app.mapa[i][j].x_act[orientacion],
                                        app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint);
                            }
                            // Alpha must go back to 255 before restore. The paint is not part of
                            // the canvas state.
                            paint.setAlpha(255);
                            c.restore();

                            // Line marks exist only on boosted cells of pieza 1, 3 and 5. They
                            // span the bottom hsep pixels, sized from pieza_g[0] whatever the
                            // piece.
                            if (app.mapa[i][j].pieza == 1) {
                                paint.setColor(app.linea_azul_color);

                                c.drawLine( app.mapa[i][j].x_act[orientacion] + x1,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion] + x1,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                                		 paint);
                                c.drawLine( app.mapa[i][j].x_act[orientacion] + x2,
                           			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                           			 		 app.mapa[i][j].x_act[orientacion] + x2,
                           			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                           					 paint);
                            }

                            if (app.mapa[i][j].pieza == 3) {
                                paint.setColor(app.linea_verde_color);

                                c.drawLine( app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
     					 		         app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
     					 				 paint);
                            }

                            if (app.mapa[i][j].pieza == 5) {
                                paint.setColor(app.linea_naranja_color);
                                c.drawLine( app.mapa[i][j].x_act[orientacion]+x3 ,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+x3,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                        			 paint);
                                c.drawLine( app.mapa[i][j].x_act[orientacion]+x4,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                                		 app.mapa[i][j].x_act[orientacion]+x4,
                                		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                        			 paint);
                            }
                        }

                        if ( app.mapa[i][j].escudo){
                            // Shield offsets are indexed by piece type, not by orientation.
                            c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza - 1],
                                    app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza - 1], paint);
                        }
                    }
                }
            }
        }

        paint.setAlpha( txtalpha );

        // qox_i and qox_j are parallel lists. Entry k gives the row and column of the same cell.
        if (!app.qox_i.isEmpty()) {
            for (int k = 0; k < app.qox_i.size(); k++) {
                float xr = app.mapa[app.qox_i.get(k)][app.qox_j.get(k)].x_act[orientacion] + centrado_reparador_x;
                float yr = app.mapa[app.qox_i.get(k)][app.qox_j.get(k)].y_act[orientacion] + off_y;
                c.drawBitmap( repair_mini, xr, yr, paint);
            }
        }

        off_y *= 2;

        //Pinta las puntuaciones de las combinaciones
        paint.setStrokeWidth(2);
        paint.setTextSize(this.txt_score);
        for (int i = 0; i < app.lista_comb.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]);
            // setColor replaces the alpha too, so txtalpha has to be set again after every
            // setColor.
            paint.setAlpha(txtalpha);
            c.drawText(app.lista_comb.get(i).puntos,
            		app.lista_comb.get(i).X,
            		app.lista_comb.get(i).Y+off_y,   paint);
            paint.setStyle(Paint.Style.STROKE);
            // The outline colour is the piece colour ORed with color_puntos[6]. It is drawn over
            // the fill with the same text and position.
            paint.setColor(Info_Comb.color_puntos[app.lista_comb.get(i).pieza-1]|Info_Comb.color_puntos[6]);
            paint.setAlpha(txtalpha);
            c.drawText(app.lista_comb.get(i).puntos,
                   app.lista_comb.get(i).X,
                   app.lista_comb.get(i).Y+off_y,   paint);
        }
        // The stroke width goes back to 1 only when factor_x is 0.8 or less. Otherwise it stays at
        // 2.
        if (factor_x <= 0.8)
            paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        paint.setAlpha(255);
    }

    //Pinta mapa Solo-Oxida
    private void PintaMapaOxidando(Canvas c) {

        // Only cell (i_ox, j_ox) animates. For example, 8 frames and ox_level 0.35 give 2.8, which
        // is frame 2 with frame 3 overlaid at alpha 204. f_alpha is taken before the clamp below.
        float frameAlfa = (float)app.pieza_g[0].length()*app.ox_level;
        int frame_alpha =   (int)frameAlfa;
        int f_alpha = (int)(255.f*(frameAlfa-frame_alpha));

        if (frame_alpha > app.pieza_g[0].length())
            frame_alpha =  app.pieza_g[0].length();

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 12; j++) {
                if ( app.mapa[i][j].pieza > 0){
                    if (i == app.i_ox && j== app.j_ox) {
                        c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(frame_alpha, orientacion), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], paint_game);
                        // The overlay frame_alpha+1 is drawn only while frame_alpha is below
                        // length().
                        if (frame_alpha < app.pieza_g[0].length()) {
                            paint_game.setAlpha(f_alpha);
                            c.drawBitmap(app.pieza_g[app.mapa[i][j].pieza-1].GetFrame(frame_alpha+1, orientacion ), app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion], paint_game);
                        }
                        paint_game.setAlpha(255);
                        // For the oxidizing cell, continue skips both the booster and the shield
                        // drawing, not just the plain frame.
                        continue;
                    }
                    else {
                        int f = app.mapa[i][j].frame_pieza;
                        int pieza =  app.mapa[i][j].pieza;
                        c.drawBitmap(app.pieza_g[pieza-1].GetFrame(f, orientacion ), app.mapa[i][j].x_act[orientacion],
                                app.mapa[i][j].y_act[orientacion], this.paint_game);
                    }

                    if( app.mapa[i][j].booster != 0) {
                        float sc = 0.14f*app.mapa[i][j].GetBState(dt_draw);
                        this.sc_x = 1.f - sc;
                        this.sc_y = 1.f + sc;

                        //Provoca un efecto de expansión/contración del booster
                        c.save();
                        c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),
                                (app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] +
                                        (app.boosterfig.getHeight(orientacion) >> 1)));
                        paint_game.setAlpha(170);
                        if (app.mapa[i][j].booster > 0) {
                            c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1,orientacion),
                                    app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        }
                        else {
                            c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1),orientacion),
                                    app.mapa[i][j].x_act[orientacion],
                                    app.mapa[i][j].y_act[orientacion]+app.y_booster[orientacion], paint_game);
                        }

                        paint_game.setAlpha(255);
                        c.restore();

                        if (app.mapa[i][j].pieza == 1) {
                            paint_game.setColor(app.linea_azul_color);

                            c.drawLine( app.mapa[i][j].x_act[orientacion] + x1,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion] + x1,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                            		 paint_game);
                            c.drawLine( app.mapa[i][j].x_act[orientacion] + x2,
                       			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                       			 		 app.mapa[i][j].x_act[orientacion] + x2,
                       			 		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                       					 paint_game);
                        }

                        if (app.mapa[i][j].pieza == 3) {
                            paint_game.setColor(app.linea_verde_color);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1),
 					 		         app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
 					 				 paint_game);
                        }

                        if (app.mapa[i][j].pieza == 5) {
                            paint_game.setColor(app.linea_naranja_color);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+x3 ,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)- app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+x3,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                    			 paint_game);
                            c.drawLine( app.mapa[i][j].x_act[orientacion]+x4,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion) - app.hsep[orientacion],
                            		 app.mapa[i][j].x_act[orientacion]+x4,
                            		 app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion),
                    			 paint_game);
                        }
                    }

                    if ( app.mapa[i][j].escudo){
                        c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+app.x_escudo[app.mapa[i][j].pieza -1],
                                app.mapa[i][j].y_act[orientacion]+app.y_escudo[app.mapa[i][j].pieza - 1], paint_game);
                    }
                }
            }
        }
    }

	/**
	 * Draws the 6x12 board; empty cells (pieza <= 0) draw nothing. Within a cell the piece goes
	 * down first, then the booster, its marker lines, and the shield on top.
	 */
	private void PintaMapaPintando(Canvas canvas) {
	int i, j;
	
	for(i = 0; i < 6; i++)
		 for(j = 0; j < 12; j++) {
			 	int frame_pieza = app.mapa[i][j].frame_pieza;
				// frame_color and frame_eraser both hold the piece number, and they index pieza_g
				// as number - 1, so only cells with pieza > 0 may reach them.
				int frame_color = app.mapa[i][j].pieza;
				int frame_eraser = app.mapa[i][j].pieza;
				if (app.mapa[i][j].pieza > 0)
				{
					// Painted cell, first half of the animation: the left half of the cell fills
					// with the copied color from the top down. With ox_level 0.25 and a height of
					// 80, modx is 40 rows.
					if ((i == app.i_pnt) && (j == app.j_pnt) && (app.ox_level <= 0.5))
					{
						int modx = (int)(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight() * app.ox_level * 2.0f);
						int modx2 = (app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth() >> 1);
						Rect src0 = new Rect(0,0,modx2,modx);
						RectF dst0 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion],
												app.mapa[i][j].x_act[orientacion] + modx2,
												app.mapa[i][j].y_act[orientacion] + modx);
						Rect src1 = new Rect(0,modx,modx2,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst1 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion] + modx,
												app.mapa[i][j].x_act[orientacion] + modx2,
												app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						// The old piece goes first so the copied color overlays it; the right half
						// keeps the old piece.
						canvas.drawBitmap(app.pieza_g[frame_color-1].GetFrame(frame_pieza, orientacion), src1, dst1, paint_game);
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src0, dst0, paint_game);
						
						Rect src2 = new Rect(modx2,0,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
												app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst2 = new RectF(app.mapa[i][j].x_act[orientacion] + modx2, app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						canvas.drawBitmap(app.pieza_g[frame_eraser - 1].GetFrame(frame_pieza, orientacion), src2, dst2, paint_game);

					}
					else
					if ((i == app.i_pnt) && (j == app.j_pnt)) {
						int modx = (app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth() >> 1);
						int modx2 = (int)(2.0f*(1.0f - app.ox_level) * (float)(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight()));
						Rect src0 = new Rect(0,0,modx,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());	
						
						RectF dst0 = new RectF(app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src0, dst0, paint_game);
						
						Rect src1 = new Rect(modx,modx2,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						RectF dst1 = new RectF(app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion] + modx2,
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getHeight());
						
						Rect src2 = new Rect(modx,0,app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion).getWidth(),modx2);
						RectF dst2 = new RectF(app.mapa[i][j].x_act[orientacion] + modx, app.mapa[i][j].y_act[orientacion],
								app.mapa[i][j].x_act[orientacion] + app.pieza_g[app.color_copiado - 1].GetFrame(0, orientacion).getWidth(),
								app.mapa[i][j].y_act[orientacion] + modx2);
						canvas.drawBitmap(app.pieza_g[app.color_copiado - 1].GetFrame(0,orientacion), src1, dst1, paint_game);

						canvas.drawBitmap(app.pieza_g[frame_eraser - 1].GetFrame(frame_pieza, orientacion), src2, dst2, paint_game);
					}
					else canvas.drawBitmap(app.pieza_g[frame_color-1].GetFrame(frame_pieza, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);

					
					if(app.mapa[i][j].booster != 0) 
					{
						// Squash and stretch around the booster center: a state of 1 gives scale
						// 0.86 across and 1.14 down.
						float delta_scale = 0.14f * app.mapa[i][j].GetBState(dt_draw);
						sc_x = 1.0f - delta_scale;
						sc_y = 1.0f + delta_scale;
						// save/restore keeps the scale on the booster only.
						canvas.save();
						canvas.scale(sc_x, sc_y,
							((float)(app.mapa[i][j].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1))),
							((float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1)));
						// paint_game is shared, so alpha must go back to 255 after the booster.
						paint_game.setAlpha(170);
						if(app.mapa[i][j].booster > 0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster - 1, orientacion), 
										(float)app.mapa[i][j].x_act[orientacion], (float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						else {
							// Negative boosters map to especialfig frames: -1 gives frame 0 and -2
							// gives frame 1.
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), 
									(float)app.mapa[i][j].x_act[orientacion], (float)app.mapa[i][j].y_act[orientacion] + app.y_booster[orientacion], paint_game);
						}
						paint_game.setAlpha(255);
						canvas.restore();

						// Marker lines are drawn only on boosted cells and never on the painted
						// cell. Each is a vertical line hsep tall that ends at the piece's bottom
						// edge.
						if((i != app.i_pnt) || (j != app.j_pnt)) {
							if(app.mapa[i][j].pieza == 1) {
								paint_game.setColor(app.linea_azul_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion]
										+ x1);
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion]
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
								ax = (float)(app.mapa[i][j].x_act[orientacion]
										+ x2);
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						
							if(app.mapa[i][j].pieza == 3) {
								paint_game.setColor(app.linea_verde_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ (app.pieza_g[0].getWidth(orientacion) >> 1));
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion] 
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						
							if(app.mapa[i][j].pieza == 5) {
								paint_game.setColor(app.linea_naranja_color);
								float ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ x3);
								float ay2 = (float)(app.mapa[i][j].y_act[orientacion] 
										+ app.pieza_g[0].getHeight(orientacion));
								float ay = ay2 - app.hsep[orientacion];
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
								ax = (float)(app.mapa[i][j].x_act[orientacion] 
										+ x4);
								canvas.drawLine(ax, ay, ax, ay2, paint_game);
							}
						}

					}

					if(app.mapa[i][j].escudo) {
						
						// The shield offsets are per piece, indexed by pieza - 1.
						canvas.drawBitmap(app.escudo.GetFrame(0,orientacion),
								(float)(app.mapa[i][j].x_act[orientacion] + app.x_escudo[app.mapa[i][j].pieza - 1]),
								(float)(app.mapa[i][j].y_act[orientacion] + app.y_escudo[app.mapa[i][j].pieza - 1]),
								paint_game);
					}

				}
		 }
			
			
}

	/**
	 * Draws the board one row j at a time, from 0 to 11. Later draws cover earlier ones, so each
	 * row overlaps the row before it. Within a row, pieces being teleported into it are drawn
	 * first, then the 6 map cells, then the magnet trail, so the cells cover teleported pieces.
	 */
	private void PintaMapaMagnetizando(Canvas c){
		// Bounds are fixed, so app.mapa must be at least [6][12] and destino only matters from 0
		// to 11.
		for (int j=0; j<12; j++){
			int k=-1;
			for (int i=0; i<imanes.size(); i++){
				if (imanes.get(i).destino==j){
					int fr=imanes.get(i).teleportada.frame_pieza;
					int tp=imanes.get(i).teleportada.pieza;
					// Zero or less means no piece; tp-1 indexes pieza_g, so pieza 1 uses
					// pieza_g[0].
					if (imanes.get(i).teleportada.pieza>0){
						c.drawBitmap(app.pieza_g[(tp-1)].GetFrame(fr, orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion], paint_game);
						
						// repinta el booster
						if (imanes.get(i).teleportada.booster!=0){
							// escala el booster según su estado
							float factor=0.14f*imanes.get(i).teleportada.GetBState(dt_draw);
							// Squash and stretch by the same factor. A state of 0.5 gives factor
							// 0.07, sc_x 0.93 and sc_y 1.07.
							sc_x=1f-factor;
							sc_y=1f+factor;
							// The scale pivots on the booster's centre, and restore() undoes it
							// before the lines, so the lines are never scaled.
							c.save();
							c.scale(sc_x, sc_y, imanes.get(i).teleportada.x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
				
							// paint_game is shared by every draw, so the alpha must go back to 255
							// before anything else uses it.
							paint_game.setAlpha(170);
							// A positive booster picks boosterfig frame booster-1; a negative one
							// picks especialfig frame -(booster+1), so -1 gives frame 0 and -3
							// gives frame 2.
							if (imanes.get(i).teleportada.booster>0)
								c.drawBitmap(app.boosterfig.GetFrame(imanes.get(i).teleportada.booster-1, orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
							else
								c.drawBitmap(app.especialfig.GetFrame(-(imanes.get(i).teleportada.booster+1), orientacion), imanes.get(i).teleportada.x_act[orientacion], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
							paint_game.setAlpha(255);
							c.restore();

							// pieza azul: repinta las lineas que delimitan el tamaño de su área de influencia
							if (imanes.get(i).teleportada.pieza==1){
								paint_game.setColor(MyApplication.linea_azul_color);
								// Vertical lines hsep tall, ending at the bottom edge of the
								// piece. Every piece type uses pieza_g[0]'s height.
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x1, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x1, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x2, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x2, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
							// repinta la línea de la pieza verde
							if (imanes.get(i).teleportada.pieza==3){
								paint_game.setColor(MyApplication.linea_verde_color);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
							// repinta las lineas de la pieza especial (naranja)
							if (imanes.get(i).teleportada.pieza==5){
								paint_game.setColor(MyApplication.linea_naranja_color);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x3, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x3, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
								c.drawLine(imanes.get(i).teleportada.x_act[orientacion]+x4, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], imanes.get(i).teleportada.x_act[orientacion]+x4, imanes.get(i).teleportada.y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							}
						}
	
						// repintamos las bases protegidas por el escudo
						if (imanes.get(i).teleportada.escudo)
							c.drawBitmap(app.escudo.GetFrame(0, orientacion), imanes.get(i).teleportada.x_act[orientacion]+MyApplication.x_escudo[imanes.get(i).teleportada.pieza-1], imanes.get(i).teleportada.y_act[orientacion]+MyApplication.y_escudo[imanes.get(i).teleportada.pieza-1], paint_game);
					}
					// k keeps the last magnet in the list whose destino is this row; only its veli
					// sets the trail offset.
					k=i;
				}
			}
			// dibuja las piezas y el resto 
			for (int i=0; i<6; i++){
				int fr=app.mapa[i][j].frame_pieza;
				int tp=app.mapa[i][j].pieza;
				if (app.mapa[i][j].pieza>0){
					
					// repinta las piezas
					c.drawBitmap(app.pieza_g[(tp-1)].GetFrame(fr, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion], paint_game);
		
					// repinta el booster
					if (app.mapa[i][j].booster!=0){
						// escala el booster según su estado
						float factor=0.14f*app.mapa[i][j].GetBState(dt_draw);
						sc_x=1f-factor;
						sc_y=1f+factor;
						c.save();
						c.scale(sc_x, sc_y, app.mapa[i][j].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
				
						// Same alpha rule as the teleported pieces: reset to 255 right after the
						// booster.
						paint_game.setAlpha(170);
						if (app.mapa[i][j].booster>0)
							c.drawBitmap(app.boosterfig.GetFrame(app.mapa[i][j].booster-1, orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						else
							c.drawBitmap(app.especialfig.GetFrame(-(app.mapa[i][j].booster+1), orientacion), app.mapa[i][j].x_act[orientacion], app.mapa[i][j].y_act[orientacion]+MyApplication.y_booster[orientacion], paint_game);
						paint_game.setAlpha(255);
						c.restore();
						
						// pieza azul: repinta las lineas que delimitan el tamaño de su área de influencia
						if (app.mapa[i][j].pieza==1){
							paint_game.setColor(MyApplication.linea_azul_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x1, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x2, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
	
						// repinta la línea de la pieza verde
						if (app.mapa[i][j].pieza==3){
							paint_game.setColor(MyApplication.linea_verde_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1), app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
	
						// repinta las lineas de la pieza especial (naranja)
						if (app.mapa[i][j].pieza==5){
							paint_game.setColor(MyApplication.linea_naranja_color);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x3, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
							c.drawLine(app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion)-MyApplication.hsep[orientacion], app.mapa[i][j].x_act[orientacion]+x4, app.mapa[i][j].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion), paint_game);
						}
					}
	
					// repintamos las bases protegidas por el escudo
					if (app.mapa[i][j].escudo)
						c.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[i][j].x_act[orientacion]+MyApplication.x_escudo[app.mapa[i][j].pieza-1], app.mapa[i][j].y_act[orientacion]+MyApplication.y_escudo[app.mapa[i][j].pieza-1], paint_game);
							
					// repinta los spot laser
					if (app.laser_on){
						for (int n=0; n<imanes.size(); n++){
							// pinta los spot laser de las columnas del iman (origen y la anterior)
							if (app.ind_bases[i]==(imanes.get(n).origen-1) || app.ind_bases[i]==imanes.get(n).origen){
								// A negative base index has no map cell. The spot then goes on row
								// 1 of the ascensor, or at the screen origin shifted i base widths
								// at y_laser_mag.
								if (app.ind_bases[i]>=0)
									c.drawBitmap(spot_laser, app.mapa[i][app.ind_bases[i]].x_act[orientacion], app.mapa[i][app.ind_bases[i]].y_act[orientacion], paint_laser);
								else{
									if (app.ascensor)
										c.drawBitmap(spot_laser, app.p_ascensor[i][1].x_act[orientacion], app.p_ascensor[i][1].y_act[orientacion], paint_laser);
									else
										c.drawBitmap(spot_laser, app.x_pantalla[orientacion]+(app.base_fig.get(0).getWidth()*i), y_laser_mag,	paint_laser);
								}
							}
						}
					}
				}
	
			}
	
			// repinta el path de los imanes modo tracer
			if (k>-1){						
				// The translations pile up inside the loop; restore() drops them so later rows
				// draw at their own positions.
				c.save();

				float veli=imanes.get(k).veli;
				// With veli 0.5, a row offset of 100 and a piece width of 40, x_trail is 50-80 =
				// -30. The trail starts two piece widths before the scaled offset.
				float x_trail=veli*(app.mapa[0][j].x_act[orientacion]-app.x_pantalla[orientacion])-(app.pieza_g[0].getWidth(orientacion)<<1);
				c.translate(x_trail, app.mapa[0][j].y_act[orientacion]);
				paint_game.setStyle(Paint.Style.STROKE);
				// Ten copies, each shifted one piece width, span more than the 6 columns.
				for (int i=0; i<10; i++){
					// A wide, faint magenta pass under a narrow white one.
					paint_game.setStrokeWidth(4.0f);
					paint_game.setColor(Color.MAGENTA);
					paint_game.setAlpha(68);
					c.drawPath(app.path_magnet, paint_game);
					paint_game.setStrokeWidth(2.0f);
					paint_game.setColor(Color.WHITE);
					paint_game.setAlpha(78);
					c.drawPath(app.path_magnet, paint_game);
					c.translate(app.pieza_g[0].getWidth(orientacion), 0);
				}
				// Put back full alpha and FILL style, which the piece and booster bitmaps that
				// follow expect.
				paint_game.setAlpha(255);
				paint_game.setStyle(Paint.Style.FILL);
				c.restore();

			}
			
		}

	}

    /**
     * Draws the 6×12 board for the current orientation. Each occupied cell gets its piece, then
     * its booster overlay, then its shield, and the arrows over the selected cell go last.
     */
    private void PintaMapaPalElegido(Canvas canvas) {
        int i_pal0;
        int j_pal0;
        Bitmap pieza;

        // Fade for the four neighbours of the selection, tied to the animation. For example,
        // state_anim 0 gives 180 and state_anim 1 gives 130.
        int alpha=(int)(180.0f -50.0f * state_anim);
        for (i_pal0=0;i_pal0<6;i_pal0++){
            for (j_pal0=0;j_pal0<12;j_pal0++){
                int frame_pal = app.mapa[i_pal0][j_pal0].frame_pieza;
                int pieza_act;
                // Piece codes are 1-based, and 0 or less marks an empty cell that draws nothing,
                // not even a booster or shield.
                if ((pieza_act = app.mapa[i_pal0][j_pal0].pieza) > 0) {
                    // The selected piece is replaced by the selection bitmap; its four neighbours are faded
                    if (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0) {
                        canvas.drawBitmap(pal_select, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
                    }
                    else {
                        if ((i_pal0 == app.i_pal0 - 1 && j_pal0 == app.j_pal0) ||
                                (i_pal0 == app.i_pal0 + 1 && j_pal0 == app.j_pal0) || (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0 - 1) ||
                                (i_pal0 == app.i_pal0 && j_pal0 == app.j_pal0 + 1)){
                            paint_game.setAlpha(alpha);
                        }
                        pieza = app.pieza_g[pieza_act - 1].GetFrame(frame_pal, orientacion);
                        canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
                        // paint_game is shared by every draw, so alpha goes back to 255 here or
                        // the neighbour fade would carry over to later pieces.
                        paint_game.setAlpha(255);
                    }
                    if (app.mapa[i_pal0][j_pal0].booster != 0) {
                        // Squash and stretch around the figure centre. A GetBState of 1 gives 0.86
                        // wide by 1.14 tall.
                        float bstate = 0.14f * app.mapa[i_pal0][j_pal0].GetBState(dt_draw);
                        sc_x=1.0f-bstate;
                        sc_y=bstate+1.0f;
                        // The scale must be undone by restore before the lines below, which are
                        // drawn unscaled.
                        canvas.save();
                        canvas.scale(sc_x, sc_y, app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.boosterfig.getWidth(orientacion) >> 1), app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion] + (app.boosterfig.getHeight(orientacion) >> 1));
                        paint_game.setAlpha(170);
                        // The booster sign picks the sheet: a positive value uses boosterfig frame
                        // booster-1, and a negative one uses especialfig frame -(booster+1), so -1
                        // gives frame 0.
                        if (app.mapa[i_pal0][j_pal0].booster > 0) {
                            pieza = app.boosterfig.GetFrame(app.mapa[i_pal0][j_pal0].booster - 1, orientacion);
                            canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                        }
                        else {
                            pieza = app.especialfig.GetFrame(-(app.mapa[i_pal0][j_pal0].booster + 1), orientacion);
                            canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_booster[orientacion], paint_game);
                        }
                        paint_game.setAlpha(255);
                        canvas.restore();
                        // These marker lines are drawn only on cells that carry a booster, and
                        // each spans hsep pixels up from the piece bottom.
                        if (app.mapa[i_pal0][j_pal0].pieza ==1){
                            paint_game.setColor(app.linea_azul_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x1, (float) (app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x1, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x2, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x2, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }

                        if (app.mapa[i_pal0][j_pal0].pieza ==3){
                            paint_game.setColor(app.linea_verde_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1), (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + (app.pieza_g[0].getWidth(orientacion) >> 1), (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }
                        if (app.mapa[i_pal0][j_pal0].pieza ==5){
                            paint_game.setColor(app.linea_naranja_color);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x3, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x3, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                            canvas.drawLine(app.mapa[i_pal0][j_pal0].x_act[orientacion] + x4, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)) - app.hsep[orientacion],
                                    app.mapa[i_pal0][j_pal0].x_act[orientacion] + x4, (float)(app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.pieza_g[0].getHeight(orientacion)), paint_game);
                        }
                    }


                    if (app.mapa[i_pal0][j_pal0].escudo) {
                        pieza = app.escudo.GetFrame(0, orientacion);
                        // x_escudo and y_escudo are indexed by piece code minus one, which is safe
                        // because this runs only for pieza > 0.
                        canvas.drawBitmap(pieza, app.mapa[i_pal0][j_pal0].x_act[orientacion] + app.x_escudo[app.mapa[i_pal0][j_pal0].pieza - 1],
                                app.mapa[i_pal0][j_pal0].y_act[orientacion] + app.y_escudo[app.mapa[i_pal0][j_pal0].pieza - 1], paint_game);
                    }
                }

            }
        }
        // The arrows are drawn after the loop so they sit above every piece. app.i_pal0 must be in
        // 0..5 and app.j_pal0 in 0..11, even when that cell is empty.
        i_pal0 = app.i_pal0;
        j_pal0 = app.j_pal0;
        paint_game.setAlpha(190);
        canvas.save();
        // Pulses down to 0.88 at state_anim 1, around a pivot half a row gap above the arrows'
        // bottom centre.
        float escala_x=1.0f-0.12f * state_anim;
        float escala_y=1.0f-0.12f * state_anim;
        canvas.scale(escala_x, escala_y, app.mapa[i_pal0][j_pal0].x_act[orientacion]+flechas.getWidth()/2.0f, app.mapa[i_pal0][j_pal0].y_act[orientacion] + (float) flechas.getHeight() - app.hsep[orientacion]/2.0f);
        canvas.drawBitmap(flechas, app.mapa[i_pal0][j_pal0].x_act[orientacion], app.mapa[i_pal0][j_pal0].y_act[orientacion], paint_game);
        paint_game.setAlpha(255);
        canvas.restore();

    }

	/**
	 * Draws the 6 x 12 board while the piece at (i_pal0, j_pal0) swaps with the one at (i_pal1,
	 * j_pal1), with ox_level as the progress. The origin piece is taken out of the normal pass and
	 * drawn scaled at a chosen point in the drawing order, so it overlaps its neighbours as it
	 * moves.
	 */
	private void PintaMapaPalMoviendo(Canvas c)
	{
		// Column after which the moving piece is drawn scaled; -1 draws it after the whole board
		int jlimpia_pal = -1;
		// Scale of the moving piece. It grows to 1.33 by progress 0.33 (0.2 gives 1.2), holds 1.33
		// up to 0.66, shrinks back to 1.0 by 0.99 (0.8 gives 1.19), then stays at 1.0.
		float pos_pal = 1.0f + this.app.ox_level;
		// In the first third the piece is drawn right after index j_pal0 is finished. From 0.33 to
		// 0.66 no branch sets an index, so it is drawn after the whole board.
		if( this.app.ox_level < 0.33f ) jlimpia_pal = this.app.j_pal0;
		else if( this.app.ox_level > 0.99f )
		{
			jlimpia_pal = this.app.j_pal1;
			pos_pal = 1.0f;
		}
		else pos_pal = 1.33f;
		// This test runs after the chain above and overrides its 1.33 for the last third. The
		// upper bound 0.99 leaves the case above 0.99 at exactly 1.0.
		if( this.app.ox_level > 0.66f && this.app.ox_level <= 0.99f )
		{
			pos_pal = 1.33f - (this.app.ox_level - 0.66f);
			jlimpia_pal = this.app.j_pal1;
		}
		
		for( int j=0; j<12; j++ )
		{
			for( int i=0; i<6; i++ )
			{
				// The origin cell never gets the normal draw. Its piece is drawn scaled after the
				// loop for jlimpia_pal, or after the board.
				if( i == this.app.i_pal0 && j == this.app.j_pal0 )
				{
					// Past two thirds of the move the destination piece is drawn here instead of the origin one
					if( this.app.ox_level > 0.66f )
					{
						// This uses the destination cell's own x_act and y_act, so only the
						// drawing order changes, not the position.
						int frame_pieza = this.app.mapa[this.app.i_pal1][this.app.j_pal1].frame_pieza;
						int pieza = this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza;
						if( pieza > 0 )
						{
							c.drawBitmap( this.app.pieza_g[pieza-1].GetFrame(frame_pieza, this.orientacion), this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion], this.paint_game );
							
							if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].booster != 0 )
							{
								float x_scale = this.app.mapa[this.app.i_pal1][this.app.j_pal1].GetBState( this.dt_draw );
								// Squash and stretch around the booster's centre. A state of 1
								// gives 0.86 wide and 1.14 tall, and a state of 0 leaves it
								// unscaled.
								this.sc_x = 1 - 0.14f*x_scale;
								this.sc_y = 1 + 0.14f*x_scale;
								c.save();
								c.scale( this.sc_x, this.sc_y, this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + (this.app.boosterfig.getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.y_booster[this.orientacion] + (this.app.boosterfig.getHeight(this.orientacion) >> 1 ) );
								this.paint_game.setAlpha(170);
								if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].booster > 0 ) c.drawBitmap( this.app.boosterfig.GetFrame(this.app.mapa[this.app.i_pal1][this.app.j_pal1].booster-1, this.orientacion), this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
								else c.drawBitmap( this.app.especialfig.GetFrame(-(this.app.mapa[this.app.i_pal1][this.app.j_pal1].booster+1), this.orientacion), this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
								this.paint_game.setAlpha(255);
								c.restore();

								if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza == 1 ){ this.paint_game.setColor(this.app.linea_azul_color); c.drawLine(this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
								if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza == 3 ){ this.paint_game.setColor(this.app.linea_verde_color); c.drawLine(this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
								if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza == 5 ){ this.paint_game.setColor(this.app.linea_naranja_color); c.drawLine(this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
							}

							if( this.app.mapa[this.app.i_pal1][this.app.j_pal1].escudo ) c.drawBitmap( this.app.escudo.GetFrame(0, this.orientacion), this.app.mapa[this.app.i_pal1][this.app.j_pal1].x_act[this.orientacion] + this.app.x_escudo[this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza - 1], this.app.mapa[this.app.i_pal1][this.app.j_pal1].y_act[this.orientacion] + this.app.y_escudo[this.app.mapa[this.app.i_pal1][this.app.j_pal1].pieza - 1], this.paint_game );
						}
					}
					// This skips the normal draw of the origin cell in every phase. At 0.66 or
					// below nothing is drawn here at all.
					continue;
				}

				int frame_pieza = this.app.mapa[i][j].frame_pieza;
				int pieza = this.app.mapa[i][j].pieza;
				// The destination piece was already drawn at the origin cell
				if( i == this.app.i_pal1 && j == this.app.j_pal1 && this.app.ox_level > 0.66f ) continue;

				// A pieza of 0 or below is an empty cell and draws nothing. Otherwise pieza-1
				// indexes pieza_g.
				if( pieza > 0 )
				{
					c.drawBitmap( this.app.pieza_g[pieza-1].GetFrame(frame_pieza, this.orientacion), this.app.mapa[i][j].x_act[this.orientacion], this.app.mapa[i][j].y_act[this.orientacion], this.paint_game );
					
					if( this.app.mapa[i][j].booster != 0 )
					{
						float x_scale = this.app.mapa[i][j].GetBState( this.dt_draw );
						this.sc_x = 1 - 0.14f*x_scale;
						this.sc_y = 1 + 0.14f*x_scale;
						c.save();
						// The scale pivot is the booster image's centre, so the pulse stays in
						// place instead of drifting toward the canvas origin.
						c.scale( this.sc_x, this.sc_y, this.app.mapa[i][j].x_act[this.orientacion] + (this.app.boosterfig.getWidth(this.orientacion) >> 1), this.app.mapa[i][j].y_act[this.orientacion] + this.app.y_booster[this.orientacion] + (this.app.boosterfig.getHeight(this.orientacion) >> 1 ) );
						
						// paint_game is shared by every draw, so the alpha has to go back to 255
						// afterwards or every later bitmap would come out translucent.
						this.paint_game.setAlpha(170);
						
						// A positive booster picks boosterfig frame booster-1. A negative one
						// picks especialfig frame -(booster+1), so -1 is frame 0 and -2 is frame
						// 1.
						if( this.app.mapa[i][j].booster > 0 ) c.drawBitmap( this.app.boosterfig.GetFrame(this.app.mapa[i][j].booster-1, this.orientacion), this.app.mapa[i][j].x_act[this.orientacion], this.app.mapa[i][j].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
						else c.drawBitmap( this.app.especialfig.GetFrame(-(this.app.mapa[i][j].booster+1), this.orientacion), this.app.mapa[i][j].x_act[this.orientacion], this.app.mapa[i][j].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
						this.paint_game.setAlpha(255);
						c.restore();

						// The marker lines are drawn after restore so the booster squash does not
						// distort them. Each line spans hsep up from the piece's bottom edge, and
						// that height comes from pieza_g[0] for every type.
						if( this.app.mapa[i][j].pieza == 1 ){ this.paint_game.setColor(this.app.linea_azul_color); c.drawLine(this.app.mapa[i][j].x_act[this.orientacion] + this.x1, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[i][j].x_act[this.orientacion] + this.x1, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[i][j].x_act[this.orientacion] + this.x2, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[i][j].x_act[this.orientacion] + this.x2, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
						if( this.app.mapa[i][j].pieza == 3 ){ this.paint_game.setColor(this.app.linea_verde_color); c.drawLine(this.app.mapa[i][j].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[i][j].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
						if( this.app.mapa[i][j].pieza == 5 ){ this.paint_game.setColor(this.app.linea_naranja_color); c.drawLine(this.app.mapa[i][j].x_act[this.orientacion] + this.x3, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[i][j].x_act[this.orientacion] + this.x3, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[i][j].x_act[this.orientacion] + this.x4, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[i][j].x_act[this.orientacion] + this.x4, this.app.mapa[i][j].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
					}

					// x_escudo and y_escudo are indexed by piece type, which relies on the
					// enclosing pieza > 0 test.
					if( this.app.mapa[i][j].escudo ) c.drawBitmap( this.app.escudo.GetFrame(0, this.orientacion), this.app.mapa[i][j].x_act[this.orientacion] + this.app.x_escudo[this.app.mapa[i][j].pieza - 1], this.app.mapa[i][j].y_act[this.orientacion] + this.app.y_escudo[this.app.mapa[i][j].pieza - 1], this.paint_game );
				}
			}

			// Drawing the moving piece right after this index means cells with a larger j paint
			// over it, while it covers those drawn before.
			if( j == jlimpia_pal )
			{
				int frame_pieza = this.app.mapa[this.app.i_pal0][this.app.j_pal0].frame_pieza;
				int pieza = this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza;
				if( pieza > 0 )
				{
					// Outer save for the pos_pal scale. The booster block below nests its own save
					// and restore inside it.
					c.save();
					float xpos = this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.app.wsep[this.orientacion] / 2.0f;
					float ypos = this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion];
					// The pivot is half a wsep right of the cell's left edge and 1.5 hsep above
					// its top. Growing therefore pushes the piece down and outward from that
					// point.
					c.scale( pos_pal, pos_pal, xpos,ypos - this.app.hsep[this.orientacion]*1.5f );
					c.drawBitmap( this.app.pieza_g[pieza-1].GetFrame(frame_pieza, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion], this.paint_game );
					
					// Same booster overlay as in the main pass, but inside the pos_pal scale, so
					// it grows and shrinks with the moving piece.
					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster != 0 )
					{
						float x_scale = this.app.mapa[this.app.i_pal0][this.app.j_pal0].GetBState( this.dt_draw );
						this.sc_x = 1 - 0.14f*x_scale;
						this.sc_y = 1 + 0.14f*x_scale;
						c.save();
						c.scale( this.sc_x, this.sc_y, this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.boosterfig.getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion] + (this.app.boosterfig.getHeight(this.orientacion) >> 1 ) );
						this.paint_game.setAlpha(170);
						
						if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster > 0 ) c.drawBitmap( this.app.boosterfig.GetFrame(this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster-1, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
						else c.drawBitmap( this.app.especialfig.GetFrame(-(this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster+1), this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
						this.paint_game.setAlpha(255);
						c.restore();

						if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 1 ){ this.paint_game.setColor(this.app.linea_azul_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
						if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 3 ){ this.paint_game.setColor(this.app.linea_verde_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
						if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 5 ){ this.paint_game.setColor(this.app.linea_naranja_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
					}

					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].escudo ) c.drawBitmap( this.app.escudo.GetFrame(0, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.app.x_escudo[this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza - 1], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_escudo[this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza - 1], this.paint_game );
				}

				c.restore();
			}

		}

		// Middle third: no index matched inside the loop, so the moving piece is drawn last, on
		// top of every cell.
		if( jlimpia_pal == -1 )
		{
			int frame_pieza = this.app.mapa[this.app.i_pal0][this.app.j_pal0].frame_pieza;
			int pieza = this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza;
			if( pieza > 0 )
			{
				c.save();
				float xpos = this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.app.wsep[this.orientacion] / 2.0f;
				float ypos = this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion];
				// Same pivot as the in-loop case, so the piece does not jump when it moves between
				// drawing after the board and drawing after an index.
				c.scale( pos_pal, pos_pal, xpos,ypos - this.app.hsep[this.orientacion]*1.5f );
				c.drawBitmap( this.app.pieza_g[pieza-1].GetFrame(frame_pieza, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion], this.paint_game );

				// Same booster overlay as in the main pass, scaled together with the moving piece.
				if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster != 0 )
				{
					float x_scale = this.app.mapa[this.app.i_pal0][this.app.j_pal0].GetBState( this.dt_draw );
					this.sc_x = 1 - 0.14f*x_scale;
					this.sc_y = 1 + 0.14f*x_scale;
					c.save();
					c.scale( this.sc_x, this.sc_y, this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.boosterfig.getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion] + (this.app.boosterfig.getHeight(this.orientacion) >> 1 ) );
					this.paint_game.setAlpha(170);
					
					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster > 0 ) c.drawBitmap( this.app.boosterfig.GetFrame(this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster-1, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
					else c.drawBitmap( this.app.especialfig.GetFrame(-(this.app.mapa[this.app.i_pal0][this.app.j_pal0].booster+1), this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_booster[this.orientacion], this.paint_game );
					this.paint_game.setAlpha(255);
					c.restore();

					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 1 ){ this.paint_game.setColor(this.app.linea_azul_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x1, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x2, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 3 ){ this.paint_game.setColor(this.app.linea_verde_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + (this.app.pieza_g[0].getWidth(this.orientacion) >> 1), this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
					if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza == 5 ){ this.paint_game.setColor(this.app.linea_naranja_color); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x3, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); c.drawLine(this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion) - this.app.hsep[this.orientacion], this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.x4, this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.pieza_g[0].getHeight(this.orientacion), this.paint_game); }
				}

				if( this.app.mapa[this.app.i_pal0][this.app.j_pal0].escudo ) c.drawBitmap( this.app.escudo.GetFrame(0, this.orientacion), this.app.mapa[this.app.i_pal0][this.app.j_pal0].x_act[this.orientacion] + this.app.x_escudo[this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza - 1], this.app.mapa[this.app.i_pal0][this.app.j_pal0].y_act[this.orientacion] + this.app.y_escudo[this.app.mapa[this.app.i_pal0][this.app.j_pal0].pieza - 1], this.paint_game );
			}

			c.restore();
		}



	}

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
		
		for (int fila=0;fila<12;fila++){
			// The disc is drawn before this row's pieces so they sit on top. Only the lower
			// half, shifted by offy, is copied.
			if (fila==app.fila_radial) canvas.drawBitmap(disco_girando, new Rect(0,(disco_girando.getHeight()>>1)+offy,disco_girando.getWidth(),disco_girando.getHeight()+offy) , rectdst_radial,paint_game);
			for (int col=0;col<6;col++){
				if ( app.mapa[col][ fila].pieza>0){
					
					int frame_pieza = app.mapa[col][fila].frame_pieza;
					canvas.drawBitmap(app.pieza_g[app.mapa[col][fila].pieza-1].GetFrame(frame_pieza, orientacion), app.mapa[col][fila].x_act[orientacion] ,app.mapa[col][fila].y_act[orientacion] ,paint_game);
							
					//PINTA BOOSTERS
					if (app.mapa[col][ fila].booster!=0 ){
					
						// The sprite narrows by the same amount it grows taller, about its centre.
						// A state of 1 gives 0.86 by 1.14.
						float sc=app.mapa[col][ fila].GetBState(dt_draw)*0.14f;
						sc_x=1.0f-sc;
						sc_y=1.0f+sc;
						
						canvas.save();
						canvas.scale(sc_x,sc_y,app.mapa[col][ fila].x_act[orientacion]+(app.boosterfig.getWidth(orientacion)>>1),app.mapa[col][ fila].y_act[orientacion]+app.y_booster[orientacion]+(app.boosterfig.getHeight(orientacion)>>1));
						
						// paint_game is shared, so its alpha is restored to 255 after the draw.
						paint_game.setAlpha(170);
					
						if (app.mapa[col][ fila].booster>0)
							canvas.drawBitmap(app.boosterfig.GetFrame(app.mapa[col][ fila].booster-1, orientacion), app.mapa[col][ fila].x_act[orientacion] ,app.mapa[col][ fila].y_act[orientacion]+app.y_booster[orientacion] ,paint_game);
						else
							canvas.drawBitmap(app.especialfig.GetFrame(-(app.mapa[col][ fila].booster+1), orientacion), app.mapa[col][ fila].x_act[orientacion] ,app.mapa[col][ fila].y_act[orientacion]+app.y_booster[orientacion] ,paint_game);
						paint_game.setAlpha(255);
						canvas.restore();
					
						if (app.mapa[col][ fila].pieza==1){
					
							paint_game.setColor(MyApplication.linea_azul_color);
							int x0=app.mapa[col][ fila].x_act[orientacion]+x1;
							int y0=app.mapa[col][ fila].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
							x0=app.mapa[col][ fila].x_act[orientacion]+x2;
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}
					
						if (app.mapa[col][ fila].pieza==3){
						
							paint_game.setColor(MyApplication.linea_verde_color);
							int x0=app.mapa[col][ fila].x_act[orientacion]+(app.pieza_g[0].getWidth(orientacion)>>1);
							int y0=app.mapa[col][ fila].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}

						if (app.mapa[col][ fila].pieza==5){
						
							paint_game.setColor(MyApplication.linea_naranja_color);	
							int x0=app.mapa[col][ fila].x_act[orientacion]+x3;
							int y0=app.mapa[col][ fila].y_act[orientacion]+app.pieza_g[0].getHeight(orientacion);
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
							x0=app.mapa[col][ fila].x_act[orientacion]+x4;
							canvas.drawLine(x0,y0-app.hsep[orientacion],x0, y0, paint_game);
						}
			
					}

					if (app.mapa[col][ fila].escudo)
						canvas.drawBitmap(app.escudo.GetFrame(0, orientacion), app.mapa[col][ fila].x_act[orientacion]+app.x_escudo[app.mapa[col][ fila].pieza-1] ,app.mapa[col][ fila].y_act[orientacion]+app.y_escudo[app.mapa[col][ fila].pieza-1] ,paint_game);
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

    /**
     * One pass per frame: advance effects by delta_t, resolve board events, then draw.
     */
    private class GameLoop extends Thread
    {
        private volatile float delta_t;
        private volatile long millis;
        private volatile float palo_t;
        private volatile int prev_x;
        private volatile int sepb;
        private volatile float tiempot;
        private volatile float time_anim;
        private volatile float time_asc;
        private volatile float time_comb;
        private volatile float time_explosion;
        private volatile float time_flip;
        private volatile float time_laser;
        private volatile float time_mana;
        private volatile float time_moto;
        private volatile float time_noen;
        private volatile float time_palanca;
        private volatile float time_radial;
        private volatile float time_stars;
        private volatile float time_taladro;
        private volatile float time_vent;
        private volatile boolean running = true;
        private volatile boolean suena_rotura = false;
        private volatile float sign_anim = 1.0F;
        private volatile float sign_flip = 1.0F;
        private volatile boolean playing = true;
        private volatile boolean pintando = false;
		private volatile float x_moving;
		private volatile float y_moving;
		private volatile float ft;

        // Bucle principal: avanza animaciones y logica del juego y dibuja un fotograma por vuelta
        @Override
        public void run()
        {
            // surfaceDestroyed waits on this flag until the loop has finished its last frame.
            pintando = true;
            while (running)
            {
                millis = System.currentTimeMillis();
                RandGame = new Random(millis);
                delta_t = millis - lasttime;
                dt_draw = 0.0F;
                lasttime = millis;

                // A frame longer than ms_freeze, such as after a stall or the first frame when
                // lasttime is still 0, advances no timers. dt_draw stays 0 so the drawing does not
                // jump either. The pause-window handling below and draw() still run.
                if (delta_t < MyApplication.ms_freeze)
                {
                    dt_draw = delta_t;

                    // time_anim bounces between -500 and 500 by reflecting the overshoot. For
                    // example, 480 + 40 = 520 becomes 1000 - 520 = 480 and the sign turns
                    // negative. state_anim therefore stays within -1..1 and reverses every 1000
                    // ms.
                    time_anim += sign_anim * delta_t;
                    if (time_anim >= 500.0F)
                    {
                        time_anim = 1000.0F - time_anim;
                        sign_anim = -1.0F;
                        if (MyApplication.Chapter > 3)
                        {
                            Aleatorio_brillo();
                        }
                    }
                    if (time_anim <= -500.0F)
                    {
                        time_anim = -1000.0F - time_anim;
                        sign_anim = 1.0F;
                        if (MyApplication.Chapter > 3)
                        {
                            Aleatorio_brillo();
                        }
                    }
                    state_anim = time_anim / 500.0F;

                    if (MyApplication.ascensor)
                    {
                        // The lift animation runs only when at most one piece remains before the
                        // lift period ends. It loops every 600 ms.
                        if (MyApplication.periodo_ascensor - MyApplication.piezas_ascensor <= 1)
                        {
                            time_asc += delta_t;
                            if (time_asc >= 600.0F)
                            {
                                time_asc -= 600.0F;
                            }
                            state_asc = time_asc / 600.0F;
                        }
                    }

                    if (!imanes.isEmpty())
                    {
                        for (int i = 0; i < imanes.size(); i++)
                        {
                            imanes.get(i).Setframe(delta_t);
                        }
                    }

                    if (no_energia)
                    {
                        time_noen += delta_t;
                        // The no-energy flash lasts 800 ms: it ramps up over 0–200 ms, holds at 1
                        // until 600 ms, then ramps down. At 100 ms fase is 0.125 and state_noen is
                        // 0.5; at 700 ms fase is 0.875 and state_noen is again 0.5.
                        float fase = time_noen / 800.0F;
                        if (fase < 0.25)
                        {
                            state_noen = (float) (fase / 0.25);
                        }
                        if (fase >= 0.25 && fase < 0.75)
                        {
                            state_noen = 1.0F;
                        }
                        if (fase > 0.75)
                        {
                            state_noen = (float) ((1.0F - fase) / 0.25);
                        }
                        // Once the flash has run its 800 ms, every field is reset so the next
                        // no-energy event starts from zero.
                        if (fase >= 1.0F)
                        {
                            no_energia = false;
                            state_noen = 0.0F;
                            time_noen = 0.0F;
                            booster_but_push = -100;
                        }
                    }

                    // Pieza rota por toque (martillo o acido)
                    if (i_rompe > -1)
                    {
                        int col = i_rompe;
                        int fila = j_rompe;
                        // Clearing i_rompe first makes each tap break run only once. j_rompe is
                        // only read after i_rompe > -1, so it needs no reset.
                        i_rompe = -1;
                        int pieza = MyApplication.mapa[col][fila].pieza;
                        int frame_pieza = MyApplication.mapa[col][fila].frame_pieza;
                        // Same piece encoding as base[col] (pieza + 5 * frame_pieza): pieza 3 with
                        // frame 2 gives 13. An acid break passes the code negated, so PiezaRota
                        // can tell the two apart.
                        int codigo = 5 * frame_pieza + pieza;
                        float x_rota = MyApplication.mapa[col][fila].x_act[orientacion];
                        float y_rota = MyApplication.mapa[col][fila].y_act[orientacion];
                        // pieza_g is indexed by pieza - 1, so the tapped cell must hold a piece
                        // (pieza >= 1). The bitmap and position are taken before the cell is
                        // cleared.
                        Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                        if (acido)
                        {
                            MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, -codigo));
                        }else{
                            MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, codigo));
                        }
                        MyApplication.mapa[col][fila].pieza = 0;
                        MyApplication.mapa[col][fila].frame_pieza = 0;

                        if (!acido)
                        {
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                            MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                        }else{
                            MyApplication.sp.play(MyApplication.sp_booster[14], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            acido = false;
                        }

                        // A broken booster cell stops the piece and hands off to gettingBooster.
                        // The explosion animation is created only on first need.
                        if (MyApplication.mapa[col][fila].booster != 0)
                        {
                            MyApplication.pieza_actual.cayendo = false;
                            gettingBooster(col, fila);
                            if (explotando > 0 && Explosion == null)
                            {
                                Explosion = new Animacion(app, "explosion", 64.0F);
                            }
                            // Starting desv_level at 0.1 rather than 0 skips the combination
                            // step's first-frame branch. That means sp_hace3 does not play and
                            // suena_rotura is not set for a booster-triggered combination.
                            MyApplication.desv_level = 0.1F;
                            MyApplication.combinando = true;
                        }else{
                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                // Restarts the fall toward the current column's base. The target
                                // is one pixel past pos_bases + choca_bases, so the landing test
                                // (y - pos_bases >= choca_bases) is sure to fire. With pos_bases
                                // 400 and choca_bases 10, the target is 411. Efecto keeps the
                                // speed it was built with, so the effect must be rebuilt whenever
                                // velocidad_caida or the column changes.
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            }
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                        }
                    }

                    if (!MyApplication.listaPiezasRotas.isEmpty())
                    {
                        // Finished pieces are removed in place. i-- keeps the element that shifts
                        // into slot i from being skipped.
                        for (int i = 0; i < MyApplication.listaPiezasRotas.size(); i++)
                        {
                            if (!MyApplication.listaPiezasRotas.get(i).finalizado)
                            {
                                MyApplication.listaPiezasRotas.get(i).Aplica(delta_t);
                            }else{
                                MyApplication.listaPiezasRotas.remove(i);
                                i--;
                            }
                        }
                    }

                    if (anim_vent)
                    {
                        // With zero turns, the end of this animation switches the fan on. A run
                        // that ends with 50 or more turns instead switches it off below.
                        if (MyApplication.vueltas_ventilador == 0)
                        {
                            MyApplication.ventilador_on = true;
                        }
                        int finalizados = 0;
                        for (int k = 0; k < 6; k++)
                        {
                            finalizados += anim_ventilador[k].Aplica(delta_t);
                            dest_ventilador[k].top = anim_ventilador[k].y;
                            // Bottom is taken from the bitmap height so the rect keeps its size
                            // while sliding.
                            dest_ventilador[k].bottom = dest_ventilador[k].top + ventilador[0].getHeight();
                            y_centro_vent[k] = dest_ventilador[k].top + calc_vent;
                        }
                        // Aplica returns -1 for a finished effect, so -6 means all six fan pieces
                        // reported done in the same frame.
                        if (finalizados == -6)
                        {
                            anim_vent = false;
                            if (MyApplication.vueltas_ventilador >= 50)
                            {
                                MyApplication.ventilador_on = false;
                                MyApplication.boosters_gastados[3]--;
                                // Doubling both orientations' fall speeds and rebuilding the
                                // effects applies the new speed to the piece already falling.
                                MyApplication.velocidad_caida[0] *= 2.0F;
                                MyApplication.velocidad_caida[1] *= 2.0F;
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                // These bitmaps are recycled here and must not be drawn again
                                // until they are reloaded.
                                ventilador_rotando.recycle();
                                for (int k = 0; k < 3; k++)
                                {
                                    ventilador[0].recycle();
                                    ventilador[1].recycle();
                                    ventilador[2].recycle();
                                }
                            }
                        }
                    }

                    if (MyApplication.ventilador_on)
                    {
                        time_vent += delta_t;
                        if (time_vent >= 600.0F)
                        {
                            time_vent -= 600.0F;
                            // Turns and mana only count while no selection screen is open and the
                            // game is not paused. The rotation timer itself keeps running.
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_ventilador++;
                                // Each 600 ms turn costs half a mana unit. The second 0.5 makes
                                // exactly 1.0 in float, so the equality test holds and one
                                // mana_partida unit is spent every two turns.
                                MyApplication.mana_ventilador = (float) (MyApplication.mana_ventilador + 0.5);
                                if (MyApplication.mana_ventilador == 1.0F)
                                {
                                    MyApplication.mana_ventilador = 0.0F;
                                    // When the last unit is spent, mana is set to 0 and the turn
                                    // count is forced to 50, which starts the fan's exit. With 3
                                    // units, turns 2, 4 and 6 leave 2, 1 and 0.
                                    if (MyApplication.mana_partida <= 1)
                                    {
                                        MyApplication.mana_partida = 0;
                                        MyApplication.vueltas_ventilador = 50;
                                        // Energy bar width is proportional to the remaining mana:
                                        // a 300 px bar with 4 of 10 units gives 120 px.
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }else{
                                        MyApplication.mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }
                                }
                                // The path is rebuilt on every counted turn to show progress.
                                Pth_vent = haz_path(3, MyApplication.vueltas_ventilador, 7.18F);
                            }
                        }
                        state_vent = time_vent / 600.0F;
                        // anim_vent guards this so the exit animation is started once. It also
                        // waits until the game is unpaused.
                        if (MyApplication.vueltas_ventilador == 50 && !anim_vent && MyApplication.pausando == 0)
                        {
                            MyApplication.sp.play(MyApplication.sp_fin_ventilador, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            for (int k = 0; k < 6; k++)
                            {
                                anim_ventilador[k] = new Efecto(Efecto.TipoEfecto.MOVER, (int) dest_ventilador[k].left,
                                        (int) dest_ventilador[k].top, 0.0F, 0.0F, 0.0F, MyApplication.h_vent_rect * 0.7F, 0,
                                        (int) (dest_ventilador[k].top + MyApplication.h_vent_rect), k * 100);
                            }
                            anim_vent = true;
                        }
                    }

                    if (MyApplication.laser_on)
                    {
                        time_laser += delta_t;
                        // Laser turns last 500 ms. The fade starts at turn 230 and the laser ends
                        // at turn 240, so it lasts 120 s with a 5 s fade. Unlike the fan and saw,
                        // the laser uses no mana.
                        if (time_laser >= 500.0F)
                        {
                            time_laser -= 500.0F;
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_laser++;
                                if (MyApplication.vueltas_laser == 230)
                                {
                                    anim_laser = true;
                                }
                                Pth_laser = haz_path(11, MyApplication.vueltas_laser, 1.5F);
                            }
                        }
                        if (anim_laser)
                        {
                            // fase runs from -1 to 1 over each 500 ms turn, so alpha is 255 at
                            // turn edges and 0 mid-turn. At time_laser 125, fase is -0.5 and alpha
                            // is 63.
                            float fase = time_laser / 250.0F - 1.0F;
                            niv_lum_laser = (int) (255.0F * (fase * fase));
                            paint_laser.setAlpha(niv_lum_laser);
                        }
                        if (MyApplication.vueltas_laser >= 240)
                        {
                            time_laser = 0.0F;
                            MyApplication.boosters_gastados[11]--;
                            spot_laser.recycle();
                            MyApplication.laser_on = false;
                        }
                    }

                    if (MyApplication.motosierra_on)
                    {
                        // La motosierra corta el palo de la pieza que cae y lo lanza fuera
                        if (MyApplication.palo_actual > 0)
                        {
                            // The stick is centred horizontally on the piece. Its top sits at the
                            // piece's bottom edge, raised by a fifth of the stick's height.
                            float x_palo = MyApplication.pieza_actual.x_act[orientacion]
                                    + (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
                            float y_palo = MyApplication.pieza_actual.y_act[orientacion]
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
                            if (x_palo < scrw / 2.0F)
                            {
                                lanzar[2] = -lanzar[2];
                            }
                            efecto_palo_fuera = new Efecto(Efecto.TipoEfecto.GRAVEDAD, x, y, lanzar[0], lanzar[1],
                                    lanzar[2], lanzar[3], lanzar[4], lanzar[5], 0.0F);
                            // palo_pasado keeps the cut stick's type so it can still be drawn
                            // flying. Zeroing palo_actual makes each stick get cut only once.
                            palo_pasado = MyApplication.palo_actual;
                            MyApplication.palo_actual = 0;
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_sticks_cutter, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_master_of_saw, 1);
                            app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_sticks, 1);
                        }
                        time_moto += delta_t;
                        // Saw turns last 250 ms and half a mana unit is charged per turn, so one
                        // unit is spent every 500 ms. Turn 240 (60 s) ends the saw, as does
                        // running out of mana.
                        if (time_moto >= 250.0F)
                        {
                            time_moto -= 250.0F;
                            if (MyApplication.seleccionando_pantalla == 0 && MyApplication.pausando == 0)
                            {
                                MyApplication.vueltas_motosierra++;
                                MyApplication.mana_motosierra += 0.5F;
                                if (MyApplication.mana_motosierra == 1.0F)
                                {
                                    MyApplication.mana_motosierra = 0.0F;
                                    if (MyApplication.mana_partida <= 1)
                                    {
                                        MyApplication.mana_partida = 0;
                                        MyApplication.vueltas_motosierra = 240;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }else{
                                        MyApplication.mana_partida--;
                                        anchura_energia = barra_ene_rect[2]
                                                * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                    }
                                }
                                Pth_motosierra = haz_path(12, MyApplication.vueltas_motosierra, 1.5F);
                            }
                        }
                        if (MyApplication.vueltas_motosierra >= 240)
                        {
                            time_moto = 0.0F;
                            MyApplication.boosters_gastados[12]--;
                            MyApplication.motosierra_on = false;
                        }
                    }

                    if (flipflop)
                    {
                        time_flip += delta_t;
                        // sign_flip makes the piece/stick swap happen only once, at the 700 ms
                        // midpoint. state_flip runs from -1 at the start, through 0 at the swap,
                        // to 1 at 1400 ms.
                        if (time_flip >= 700.0F && sign_flip == 1.0F)
                        {
                            int palo_actual = MyApplication.palo_actual;
                            MyApplication.palo_actual = MyApplication.pieza_actual.pieza;
                            MyApplication.pieza_actual.pieza = palo_actual;
                            sign_flip = -1.0F;
                        }
                        if (time_flip >= 1400.0F)
                        {
                            time_flip = 0.0F;
                            flipflop = false;
                            sign_flip = 1.0F;
                            jugar();
                        }
                        state_flip = (time_flip - 700.0F) / 700.0F;
                    }

                    if (MyApplication.radial_on)
                    {
                        // time_radial moves away from zero in either direction: it rises while
                        // positive and falls while negative. Past 1333 ms it wraps back by 333, so
                        // state_radial cycles between 1.0 and 1.333 until the disc finishes.
                        time_radial = time_radial >= 0.0F ? time_radial + delta_t : time_radial - delta_t;
                        if (time_radial > 1333.0F)
                        {
                            time_radial -= 333.0F;
                        }
                        state_radial = time_radial / 1000.0F;

                        // Fixed breaks happen once per run: column 4 at state 0.45, then columns 5
                        // and 3 at 0.75. Pieces broken by the disc lose their booster and shield
                        // without triggering gettingBooster.
                        if (state_radial >= 0.45F && !radial_rompe_primera)
                        {
                            radial_rompe_primera = true;
                            Coordenada celda = MyApplication.mapa[4][MyApplication.fila_radial];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }

                        if (state_radial >= 0.75F && !radial_rompe_segundas)
                        {
                            radial_rompe_segundas = true;
                            Coordenada celda = MyApplication.mapa[5][MyApplication.fila_radial];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                            Coordenada celda3 = MyApplication.mapa[3][MyApplication.fila_radial];
                            if (celda3.pieza != 0)
                            {
                                int pieza = celda3.pieza;
                                int frame_pieza = celda3.frame_pieza;
                                celda3.pieza = 0;
                                celda3.frame_pieza = 0;
                                celda3.escudo = false;
                                celda3.booster = 0;
                                float x_rota = celda3.x_act[orientacion];
                                float y_rota = celda3.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }

                        // The negative count reaches state -1 about 1000 ms after the sweep ends.
                        // The disc bitmaps are released there and play resumes.
                        if (state_radial < 0.0F && state_radial <= -1.0F)
                        {
                            MyApplication.radial_on = false;
                            disco.recycle();
                            disco_girando.recycle();
                            time_radial = 0.0F;
                            gameLoop.jugar();
                            MyApplication.seleccionando_pantalla = 0;
                            MyApplication.graveando = CheckGraves();
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                            if (MyApplication.pieza_actual.cayendo)
                            {
                                CheckMap();
                                MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                        MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                        0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                        (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            }
                        }

                        // Sweep phase: while the disc moves it breaks whatever lies in fila_radial
                        // under x * 1.05. When its effect finishes, time_radial becomes -0.5 and
                        // counts down.
                        if (MyApplication.seleccionando_pantalla == 13 && MyApplication.pausando == 0 && state_radial >= 0.0F)
                        {
                            int fin = anim_radial.Aplica(delta_t);
                            rectdst_radial.set(anim_radial.x, rectdst_radial.top,
                                    anim_radial.x + rectdst_radial.width(), rectdst_radial.bottom);
                            if (fin == -1)
                            {
                                time_radial = -0.5F;
                            }
                            if (state_radial > 1.0F)
                            {
                                int col = MapaX((int) (anim_radial.x * 1.05F), orientacion);
                                Coordenada celda = MyApplication.mapa[col][MyApplication.fila_radial];
                                if (celda.pieza != 0)
                                {
                                    int pieza = celda.pieza;
                                    int frame_pieza = celda.frame_pieza;
                                    celda.pieza = 0;
                                    celda.frame_pieza = 0;
                                    celda.escudo = false;
                                    celda.booster = 0;
                                    float x_rota = celda.x_act[orientacion];
                                    float y_rota = celda.y_act[orientacion];
                                    Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                    MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                    app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                    MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                            MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                                }
                            }
                        }
                    }

                    if (MyApplication.taladro_on)
                    {
                        time_taladro += delta_t;
                        // 300 ms drill spin cycle; state_taladro runs from 0 to 1.
                        if (time_taladro > 300.0F)
                        {
                            time_taladro -= 300.0F;
                        }
                        state_taladro = time_taladro / 300.0F;
                        if (MyApplication.seleccionando_pantalla == 5 && MyApplication.pausando == 0)
                        {
                            int fin = anim_taladro[0].Aplica(delta_t);
                            anim_taladro[1].Aplica(delta_t);
                            MyApplication.y_taladro[0] = anim_taladro[0].y;
                            MyApplication.y_taladro[1] = anim_taladro[1].y;
                            // Each finished descent lowers pos_taladro. At -2 or below the drill
                            // ends and the piece resumes falling.
                            if (fin == -1)
                            {
                                MyApplication.pos_taladro--;
                                if (MyApplication.pos_taladro <= -2)
                                {
                                    MyApplication.taladro_on = false;
                                    CheckMap();
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.cayendo = true;
                                    gameLoop.jugar();
                                    MyApplication.seleccionando_pantalla = 0;
                                }else{
                                    // With the laser on, the drilled column's ind_bases is reset
                                    // to -1 after each descent.
                                    if (MyApplication.laser_on)
                                    {
                                        MyApplication.ind_bases[MyApplication.col_taladro] = -1;
                                    }
                                }
                            }
                            // The drill breaks the cell one row past MapaY of its tip. The row is
                            // clamped to 11, the top of the 12 rows.
                            int fila = MapaY(MyApplication.y_taladro[0], orientacion) + 1;
                            if (fila > 11)
                            {
                                fila = 11;
                            }
                            Coordenada celda = MyApplication.mapa[MyApplication.col_taladro][fila];
                            if (celda.pieza != 0)
                            {
                                int pieza = celda.pieza;
                                int frame_pieza = celda.frame_pieza;
                                celda.pieza = 0;
                                celda.frame_pieza = 0;
                                celda.escudo = false;
                                celda.booster = 0;
                                float x_rota = celda.x_act[orientacion];
                                float y_rota = celda.y_act[orientacion];
                                Bitmap bitmap = app.pieza_g[pieza - 1].GetFrame(frame_pieza, orientacion);
                                MyApplication.listaPiezasRotas.add(new PiezaRota(x_rota, y_rota, bitmap, 5 * frame_pieza + pieza));
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_smashing_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_destroyer_of_pieces, 1);
                                app.GooglePlayGame.incrementaLogro(R.string.achievement_annihilator_of_pieces, 1);
                                MyApplication.sp.play(MyApplication.sp_rompe[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (RandGame.nextFloat() * 0.2 + 0.9));
                            }
                        }
                    }

                    if (MyApplication.pintando)
                    {
                        // ox_level is exactly 0 only on the first frame of the effect, so the
                        // sound plays once.
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_pinta, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        // Painting takes 1100 ms (ox_level > 1.1). time_comb and ox_level are
                        // shared with the rust, lever, combination and explosion steps, which
                        // assumes these never run in the same frame.
                        MyApplication.ox_level = time_comb / 1000.0F;
                        if (MyApplication.ox_level > 1.1)
                        {
                            MyApplication.mapa[MyApplication.i_pnt][MyApplication.j_pnt].pieza = MyApplication.color_copiado;
                            time_comb = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            MyApplication.color_copiado = 0;
                            MyApplication.pintando = false;
                            MyApplication.seleccionando_pantalla = 0;
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                            jugar();
                        }
                    }

                    // Palanca: intercambia dos piezas del mapa
                    if (MyApplication.pal_moviendo)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_palanca0, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_palanca += delta_t;
                        // Lever timing on a 2000 ms scale: nothing moves for the first third, the
                        // cells slide between 0.33 and 0.66, the closing sound plays once past
                        // 0.7, and the data swap happens at 1.0.
                        MyApplication.ox_level = time_palanca / 2000.0F;
                        if (MyApplication.ox_level > 0.33F)
                        {
                            Coordenada pal0 = MyApplication.mapa[MyApplication.i_pal0][MyApplication.j_pal0];
                            Coordenada pal1 = MyApplication.mapa[MyApplication.i_pal1][MyApplication.j_pal1];
                            if (MyApplication.ox_level < 0.66F)
                            {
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
                            if (MyApplication.ox_level > 0.7F && !sonido_final)
                            {
                                MyApplication.sp.play(MyApplication.sp_palanca1, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                                sonido_final = true;
                            }
                            if (MyApplication.ox_level >= 1.0F)
                            {
                                // Every piece field is swapped, not just pieza. SetOrigin then
                                // snaps both cells back to their grid positions after the slide.
                                int pieza = pal0.pieza;
                                int frame_pieza = pal0.frame_pieza;
                                int booster = pal0.booster;
                                float fase_booster = pal0.fase_booster;
                                int sign_booster = pal0.sign_booster;
                                boolean escudo = pal0.escudo;
                                pal0.pieza = pal1.pieza;
                                pal0.booster = pal1.booster;
                                pal0.escudo = pal1.escudo;
                                pal0.frame_pieza = pal1.frame_pieza;
                                pal0.fase_booster = pal1.fase_booster;
                                pal0.sign_booster = pal1.sign_booster;
                                pal1.pieza = pieza;
                                pal1.booster = booster;
                                pal1.escudo = escudo;
                                pal1.frame_pieza = frame_pieza;
                                pal1.fase_booster = fase_booster;
                                pal1.sign_booster = sign_booster;
                                pal0.SetOrigin();
                                pal1.SetOrigin();
                                MyApplication.ox_level = 0.0F;
                                time_palanca = 0.0F;
                                MyApplication.pal_moviendo = false;
                                sonido_final = false;
                                MyApplication.seleccionando_pantalla = 0;
                                // The lever overlay bitmaps are released once the swap completes.
                                if (pal_select != null)
                                {
                                    pal_select.recycle();
                                }
                                if (flechas != null)
                                {
                                    flechas.recycle();
                                }
                                MyApplication.combinando = CheckCombinations();
                                MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                jugar();
                            }
                        }
                    }
                }

                // Pausing cancels any open selection screen. loc_seleccionando_pantalla holds this
                // frame's value for the rest of the activity.
                if (MyApplication.pausando > 0 && MyApplication.seleccionando_pantalla > 0)
                {
                    MyApplication.seleccionando_pantalla = 0;
                }
                loc_seleccionando_pantalla = MyApplication.seleccionando_pantalla;

                // Ventanas emergentes (pausa, objetivos, fin de nivel, ayudante)
                if (!playing)
                {
                    if (delta_t < MyApplication.ms_freeze && MyApplication.seleccionando_pantalla == 0 && !flipflop
                            && !MyApplication.pintando && !MyApplication.pal_moviendo)
                    {
                        if (MyApplication.pausando < 4)
                        {
                            // The window slides in through efecto_flis for pausando 0–3; 4 is the
                            // helper, animated separately. A result of 1 plays the whoosh sound.
                            int estado = efecto_flis.Aplica(delta_t);
                            if (estado == 1)
                            {
                                MyApplication.sp.play(MyApplication.sp_fiu, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                                if (MyApplication.pausando == 1)
                                {
                                    // sepb is the scaled gap between the music and audio buttons.
                                    // The audio button is placed that far left of the music
                                    // button.
                                    sepb = (int) ((res.getDimension(R.dimen.x_musicb) - res.getDimension(R.dimen.x_audiob))
                                            * factor_x);
                                }
                            }
                            if (estado == -1 && poniendo_estrellas)
                            {
                                if (state_stars == 0.0F && mejora)
                                {
                                    MyApplication.sp.play(MyApplication.sp_addstar, MyApplication.vol_audio,
                                            MyApplication.vol_audio, 0, 0, 1.0F);
                                }
                                // Stars appear one per 800 ms up to estrellas. The add-star sound
                                // plays only on the first frame, and only when mejora is set.
                                time_stars += delta_t;
                                state_stars = time_stars / 800.0F;
                                if (state_stars >= estrellas)
                                {
                                    poniendo_estrellas = false;
                                }
                            }
                            x_window = efecto_flis.x;
                            y_window = efecto_flis.y;
                        }
                        switch (MyApplication.pausando)
                        {
                            case 0:
                                // Layouts per window: 0 objectives, 1 pause with audio and music
                                // buttons, 2 message, 3 result with score and stars.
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
                                        + (app.boton_si.getHeight(orientacion) - MyApplication.boton_audio.get(0).getHeight()) / 2;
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
                                y_score_win = y_texto + h_win_pause / 10 + (int) txsz;
                                x_stars = x_texto + w_win_pause / 8;
                                y_stars = y_texto + h_win_pause / 5 + h_win_pause / 16;
                                sep_stars = w_win_pause / 5;
                                break;
                            case 4:
                                Efectos_Ayudante(MyApplication.es_aqui, delta_t);
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (playing)
                {
                    tiempot += delta_t;
                    // Endurance achievements are checked once per second at 600, 1200 and 1800 s
                    // of play. The ya_ flags keep each one from being awarded twice.
                    if (tiempot >= 1000.0F)
                    {
                        if (MyApplication.segundos >= 600.0F && !app.GooglePlayGame.ya_600)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance);
                            app.GooglePlayGame.ya_600 = true;
                        }
                        if (MyApplication.segundos >= 1200.0F && !app.GooglePlayGame.ya_1200)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance_);
                            app.GooglePlayGame.ya_1200 = true;
                        }
                        if (MyApplication.segundos >= 1800.0F && !app.GooglePlayGame.ya_1800)
                        {
                            app.GooglePlayGame.ponLogro(R.string.achievement_endurance_infinity);
                            app.GooglePlayGame.ya_1800 = true;
                        }
                        tiempot = 0.0F;
                    }

                    if (delta_t < MyApplication.ms_freeze)
                    {
                        // Mana drains one unit every t_mana ms. A t_mana of 0 disables the drain.
                        // Subtracting t_mana instead of zeroing keeps the leftover time.
                        if (t_mana > 0.0F && MyApplication.mana_partida > 0)
                        {
                            time_mana += delta_t;
                            if (time_mana >= t_mana)
                            {
                                MyApplication.mana_partida--;
                                anchura_energia = barra_ene_rect[2]
                                        * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                time_mana -= t_mana;
                            }
                        }
                        float segundos = delta_t / 1000.0F;
                        MyApplication.segundos += segundos;
                        if (MyApplication.cuenta_atras)
                        {
                            MyApplication.cronometro -= segundos;
                            // A beep plays each time the clock drops below contador_cronometro,
                            // which then steps down by one. From 10, the beeps come at 9.99, 8.99
                            // and so on. A time bonus resets it to 10.
                            if (MyApplication.cronometro < MyApplication.contador_cronometro)
                            {
                                MyApplication.contador_cronometro -= 1.0F;
                                MyApplication.sp.play(MyApplication.sp_tiempo, MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, 1.0F);
                            }
                            if (MyApplication.cronometro < 0.0F)
                            {
                                // Timeout is only acted on while a piece is falling. Until then
                                // the clock is clamped to 0 and re-checked every frame.
                                if (MyApplication.pieza_actual.cayendo)
                                {
                                    MyApplication.pieza_actual.cayendo = false;
                                    MyApplication.seleccionando_pantalla = 0;
                                    MyApplication.chk_cumplido = true;
                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        // Objectives with item 8 are ignored in this win check.
                                        if (MyApplication.objetivo_item[o] != 8
                                                && MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                        {
                                            MyApplication.chk_cumplido = false;
                                        }
                                    }
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                    }else{
                                        // Tiempo agotado: nivel perdido
                                        if (MyApplication.boost_que_da > 0)
                                        {
                                            if (MyApplication.booster[MyApplication.boost_que_da - 1] > MyApplication.cuantos_antes_boost)
                                            {
                                                // 800 is already past the 750 ms limit of the
                                                // booster-removal step below, so a removal started
                                                // here completes on its next frame without
                                                // animating.
                                                MyApplication.elboost_lev = 800.0F;
                                                QuitaBooster(MyApplication.boost_que_da - 1);
                                                MyApplication.cuantos_antes_boost = 9;
                                            }
                                        }
                                        MyApplication.sp.play(MyApplication.sp_fin_tiempo, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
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
                                        MyApplication.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        MyApplication.GameMusic.pause();
                                        MyApplication.sp.play(MyApplication.sp_perder, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                        MyApplication.pausando = 2;
                                        app.GooglePlayGame.save();
                                        MyApplication.ya_saved = true;
                                        pause();
                                    }
                                }
                            }
                            if (MyApplication.cronometro < 0.0F)
                            {
                                MyApplication.cronometro = 0.0F;
                            }
                        }
                    }

                    // elimina_booster -100 means nothing to remove. A value of 0 or more removes
                    // that button after a 750 ms animation. Any other negative value v removes
                    // index -(v + 1) at once: -3 removes index 2.
                    if (MyApplication.elimina_booster > -100 && delta_t < MyApplication.ms_freeze)
                    {
                        if (MyApplication.elimina_booster >= 0)
                        {
                            for (int b = 0; b < MyApplication.botones_booster.size(); b++)
                            {
                                MyApplication.mov_boton[b].Aplica(delta_t);
                            }
                            MyApplication.elboost_lev += delta_t;
                            if (MyApplication.elboost_lev >= 750.0F)
                            {
                                MyApplication.botones_booster.remove(MyApplication.elimina_booster);
                                MyApplication.elimina_booster = -100;
                                MyApplication.elboost_lev = 0.0F;
                                app.saveScore(0);
                            }
                        }else{
                            MyApplication.elimina_booster++;
                            MyApplication.elimina_booster = -MyApplication.elimina_booster;
                            MyApplication.botones_booster.remove(MyApplication.elimina_booster);
                            MyApplication.elimina_booster = -100;
                            app.saveScore(0);
                        }
                    }

                    if (palo_pasado != 0 && delta_t < MyApplication.ms_freeze)
                    {
                        // Aplica returns -1 when finished, 0 while moving, and 1, on which the
                        // sign of palo_pasado flips. A negative palo_pasado is still nonzero, so
                        // the effect keeps running.
                        switch (efecto_palo_fuera.Aplica(delta_t))
                        {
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

                    if (MyApplication.combinando)
                    {
                        if (MyApplication.desv_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_hace3, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            // suena_rotura arms the repair sound only if this combination repairs
                            // something. It plays once desv_level reaches 0.3 (420 ms).
                            suena_rotura = !MyApplication.qox_i.isEmpty();
                        }
                        if (MyApplication.desv_level >= 0.3 && suena_rotura)
                        {
                            suena_rotura = false;
                            MyApplication.sp.play(MyApplication.sp_arregla[RandGame.nextInt(2)], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, (float) (0.9 + RandGame.nextFloat() * 0.2));
                        }
                        time_comb += delta_t;
                        // The combination lasts 1680 ms (1400 ms scale, ended above 1.2).
                        MyApplication.desv_level = time_comb / 1400.0F;
                        for (int c = 0; c < MyApplication.comb_b.size(); c++)
                        {
                            if (MyApplication.comb_b.get(c) != 0)
                            {
                                int fin = MyApplication.comb_ef.get(c).Aplica(delta_t);
                                MyApplication.comb_x.set(c, MyApplication.comb_ef.get(c).x);
                                MyApplication.comb_y.set(c, MyApplication.comb_ef.get(c).y);
                                // explotando holds the index of the exploding combination effect
                                // plus 1, so 0 means none. When that effect ends, it becomes -1,
                                // which starts the explosion step.
                                if (explotando == c + 1 && fin == -1)
                                {
                                    MetePiezasRotasExplosion();
                                    explotando = -1;
                                }
                            }
                        }

                        if (MyApplication.desv_level > 1.2)
                        {
                            time_comb = 0.0F;
                            MyApplication.desv_level = 0.0F;
                            MyApplication.combinando = false;
                            if (MyApplication.laser_on)
                            {
                                // With the laser on, each column's ind_bases is lowered past cells
                                // that contiene reports.
                                for (int col = 0; col < 6; col++)
                                {
                                    while (contiene(col, MyApplication.ind_bases[col]))
                                    {
                                        MyApplication.ind_bases[col]--;
                                    }
                                }
                            }
                            if (MyApplication.lista_comb.size() > 0)
                            {
                                app.GooglePlayGame.evento(R.string.event_combination_of_3, MyApplication.lista_comb.size());
                            }

                            // Puntos, logros y objetivos de cada combinacion
                            for (int k = 0; k < MyApplication.lista_comb.size(); k++)
                            {
                                // Only pieces below 7 score or count toward objectives.
                                if (MyApplication.lista_comb.get(k).pieza < 7)
                                {
                                    // extra is N - 3. Up to 2 it indexes puntos_combinacion
                                    // directly. Above that, entry 2 plus entry 4 per piece past
                                    // five: N 7 gives [2] + 2 * [4]. Everything is multiplied by
                                    // the chain multiplier.
                                    int extra = MyApplication.lista_comb.get(k).N - 3;
                                    if (extra > 2)
                                    {
                                        MyApplication.score = MyApplication.score + (MyApplication.puntos_combinacion[2]
                                                + MyApplication.puntos_combinacion[4] * (extra - 2)) * MyApplication.multiplica_puntos;
                                        if (extra == 3)
                                        {
                                            app.GooglePlayGame.ponLogro(R.string.achievement_the_perfect_number);
                                        }
                                        if (extra >= 4)
                                        {
                                            app.GooglePlayGame.ponLogro(R.string.achievement_the_impossible);
                                        }
                                    }else{
                                        MyApplication.score = MyApplication.score
                                                + MyApplication.puntos_combinacion[extra] * MyApplication.multiplica_puntos;
                                        if (extra == 2)
                                        {
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_give_me_5, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_5master, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_five_stars, 1);
                                        }
                                    }
                                    // A combination of 5 or more also counts as a combination of
                                    // 4.
                                    if (MyApplication.lista_comb.get(k).N > 4)
                                    {
                                        app.GooglePlayGame.evento(R.string.event_combination_of_5, 1);
                                    }
                                    if (MyApplication.lista_comb.get(k).N > 3)
                                    {
                                        app.GooglePlayGame.evento(R.string.event_combination_of_4, 1);
                                    }
                                    if (MyApplication.lista_comb.get(k).cruzada)
                                    {
                                        MyApplication.score = MyApplication.score
                                                + MyApplication.puntos_combinacion[3] * MyApplication.multiplica_puntos;
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_trex, 1);
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_tmaster, 1);
                                        app.GooglePlayGame.incrementaLogro(R.string.achievement_the_big_t, 1);
                                        app.GooglePlayGame.evento(R.string.event_cross_combinations, 1);
                                    }
                                    app.GooglePlayGame.piezas(MyApplication.lista_comb.get(k).pieza,
                                            MyApplication.lista_comb.get(k).N, MyApplication.lista_comb.get(k).blancas);

                                    stars_mini[1] = false;
                                    stars_mini[2] = false;
                                    // The star bar fills its first half up to stars2 and then adds
                                    // score / stars3 of the other half, capped at full width from
                                    // stars3. With width 200, stars2 1000, stars3 2000 and score
                                    // 1500, it is 100 + 75 = 175 px.
                                    float ancho_barra = (float) MyApplication.score / MyApplication.stars2 * w_barra_star / 2.0F;
                                    if (MyApplication.score > 0)
                                    {
                                        stars_mini[0] = true;
                                    }
                                    if (MyApplication.score >= MyApplication.stars2)
                                    {
                                        stars_mini[1] = true;
                                        ancho_barra = w_barra_star / 2
                                                + (float) MyApplication.score / MyApplication.stars3 * w_barra_star / 2.0F;
                                    }
                                    if (MyApplication.score >= MyApplication.stars3)
                                    {
                                        stars_mini[2] = true;
                                        ancho_barra = w_barra_star;
                                    }
                                    rect_barra_mini = new Rect(x_barra_star, y_barra_star, x_barra_star + (int) ancho_barra,
                                            y_barra_star + h_barra_star);

                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        if (MyApplication.objetivo_item[o] != 8)
                                        {
                                            // Piece-type objectives count only non-white pieces (N
                                            // - blancas). Item 0 counts every combination, 7 cross
                                            // combinations, 40 combinations of 4 or more, and 50
                                            // combinations of 5 or more.
                                            if (MyApplication.lista_comb.get(k).pieza == MyApplication.objetivo_item[o])
                                            {
                                                MyApplication.cumplido_num[o] = MyApplication.cumplido_num[o]
                                                        + (MyApplication.lista_comb.get(k).N - MyApplication.lista_comb.get(k).blancas);
                                            }
                                            if (MyApplication.objetivo_item[o] == 0)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 7 && MyApplication.lista_comb.get(k).cruzada)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 40 && MyApplication.lista_comb.get(k).N > 3)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                            if (MyApplication.objetivo_item[o] == 50 && MyApplication.lista_comb.get(k).N > 4)
                                            {
                                                MyApplication.cumplido_num[o]++;
                                            }
                                        }
                                    }
                                }
                            }

                            // Boosters y especiales conseguidos en la combinacion
                            boolean nuevo_booster = false;
                            for (int c = 0; c < MyApplication.comb_b.size(); c++)
                            {
                                int valor = MyApplication.comb_b.get(c);
                                if (valor > 0)
                                {
                                    // A booster that already has a button gets its count raised,
                                    // capped at 9. A new booster gets a button only while fewer
                                    // than 8 exist; otherwise it is not added. nuevo_booster is
                                    // set either way.
                                    if (MyApplication.donde_booster[valor - 1] > -1)
                                    {
                                        MyApplication.booster[valor - 1]++;
                                        if (MyApplication.booster[valor - 1] > 9)
                                        {
                                            MyApplication.booster[valor - 1] = 9;
                                        }
                                        MyApplication.sp.play(MyApplication.sp_add_booster, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                    }else{
                                        if (MyApplication.botones_booster.size() < MyApplication.max_botones)
                                        {
                                            MyApplication.booster[valor - 1]++;
                                            MyApplication.botones_booster.add(valor - 1);
                                            MyApplication.donde_booster[valor - 1] = MyApplication.botones_booster.size() - 1;
                                            MyApplication.sp.play(MyApplication.sp_add_booster, MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                        }
                                    }
                                    nuevo_booster = true;
                                }else{
                                    switch (valor)
                                    {
                                        // Specials: -7 and -6 add flat points without the
                                        // multiplier, -4 and -3 add 30 and 15 seconds, and -1
                                        // refills mana.
                                        case -7:
                                            MyApplication.score += 50;
                                            break;
                                        case -6:
                                            MyApplication.score += 25;
                                            break;
                                        case -4:
                                            MyApplication.cronometro += 30.0F;
                                            MyApplication.contador_cronometro = 10.0F;
                                            MyApplication.sp.play(MyApplication.sp_especial[2], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -3:
                                            MyApplication.cronometro += 15.0F;
                                            MyApplication.contador_cronometro = 10.0F;
                                            MyApplication.sp.play(MyApplication.sp_especial[2], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        case -1:
                                            MyApplication.mana_partida = MyApplication.mana_inicial;
                                            anchura_energia = barra_ene_rect[2]
                                                    * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
                                            MyApplication.sp.play(MyApplication.sp_especial[0], MyApplication.vol_audio,
                                                    MyApplication.vol_audio, 0, 0, 1.0F);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (nuevo_booster)
                            {
                                app.saveScore(0);
                            }

                            // Combined cells are emptied only after scoring, objectives and
                            // boosters have read the combination lists.
                            for (int c = 0; c < MyApplication.comb_i.size(); c++)
                            {
                                Coordenada celda = MyApplication.mapa[MyApplication.comb_i.get(c)][MyApplication.comb_j.get(c)];
                                celda.pieza = 0;
                                celda.booster = 0;
                                celda.escudo = false;
                            }

                            // Piezas reparadas por la combinacion
                            if (!MyApplication.qox_i.isEmpty())
                            {
                                for (int q = 0; q < MyApplication.qox_i.size(); q++)
                                {
                                    Coordenada celda = MyApplication.mapa[MyApplication.qox_i.get(q)][MyApplication.qox_j.get(q)];
                                    if (celda.pieza > 0)
                                    {
                                        // Each listing in qox lowers the rust frame by 2. A piece
                                        // rusted to frame 8 needs four such listings to reach 0
                                        // and count as repaired.
                                        celda.frame_pieza -= 2;
                                        if (celda.frame_pieza == 0)
                                        {
                                            MyApplication.reparados[celda.pieza]++;
                                            app.GooglePlayGame.repara(celda.pieza);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_handyman, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_maintenance_service, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_repair_shop, 1);
                                            app.GooglePlayGame.incrementaLogro(R.string.achievement_super_repairman, 1);
                                        }
                                    }
                                }
                                for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                {
                                    if (MyApplication.objetivo_item[o] > 32 && MyApplication.objetivo_item[o] < 40)
                                    {
                                        // Items 33–39 track repairs by piece type: item 33 reads
                                        // reparados[1].
                                        MyApplication.cumplido_num[o] = MyApplication.reparados[MyApplication.objetivo_item[o] - 32];
                                    }
                                }
                            }

                            // Countdown levels never win here; they are decided by the timeout
                            // check.
                            MyApplication.chk_cumplido = !MyApplication.cuenta_atras;
                            for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                            {
                                if (MyApplication.objetivo_item[o] == 14)
                                {
                                    MyApplication.cumplido_num[o] = MyApplication.score;
                                }
                                if (MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                {
                                    MyApplication.color_num[o] = MyApplication.txt_color;
                                    MyApplication.chk_cumplido = false;
                                }else{
                                    MyApplication.color_num[o] = MyApplication.cumplido_color;
                                }
                            }

                            // The achievement fires when the fourth chained combination resolves,
                            // except on chapter 2, level 11.
                            if (MyApplication.multiplica_puntos == 4)
                            {
                                if (MyApplication.Chapter == 2)
                                {
                                    if (MyApplication.nivel != 11)
                                    {
                                        app.GooglePlayGame.ponLogro(R.string.achievement_chain_reaction);
                                    }
                                }else{
                                    app.GooglePlayGame.ponLogro(R.string.achievement_chain_reaction);
                                }
                            }
                            // The multiplier grows with each chained combination and returns to 1
                            // only once the piece can fall again.
                            MyApplication.multiplica_puntos++;
                            Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;

                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                // Repairs can complete new groups, so combinations are re-checked
                                // only when something was repaired. Otherwise the chain continues
                                // through the gravity step.
                                if (!MyApplication.qox_i.isEmpty())
                                {
                                    limpiaCombinations();
                                    MyApplication.combinando = CheckCombinations();
                                    MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                }else{
                                    limpiaCombinations();
                                }
                                if (!MyApplication.combinando)
                                {
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                        MyApplication.pieza_actual.cayendo = false;
                                    }else{
                                        if (MyApplication.lluvia)
                                        {
                                            CheckLluvia();
                                            MyApplication.graveando = CheckGraves();
                                            if (!MyApplication.graveando)
                                            {
                                                CheckMap();
                                            }
                                        }
                                        MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                                    }
                                }
                                if (MyApplication.pieza_actual.cayendo)
                                {
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.multiplica_puntos = 1;
                                    Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;
                                }
                            }
                        }
                    }

                    // Piezas cayendo por gravedad tras vaciarse huecos
                    if (delta_t < MyApplication.ms_freeze && MyApplication.graveando)
                    {
                        // graves_stop is recounted from zero on every pass: each piece that has
                        // stopped adds one. Once it equals the list size, the else branch commits
                        // all moves at once. An empty piezas_graves list gives 0 < 0, so the
                        // commit runs at once.
                        if (MyApplication.graves_stop < MyApplication.piezas_graves.size())
                        {
                            MyApplication.graves_stop = 0;
                            for (int g = 0; g < MyApplication.piezas_graves.size(); g++)
                            {
                                if (MyApplication.piezas_graves.get(g).cayendo)
                                {
                                    int fin = MyApplication.piezas_graves.get(g).efecto[0].Aplica(delta_t);
                                    MyApplication.piezas_graves.get(g).efecto[1].Aplica(delta_t);
                                    MyApplication.piezas_graves.get(g).y_act[0] = MyApplication.piezas_graves.get(g).efecto[0].y;
                                    MyApplication.piezas_graves.get(g).y_act[1] = MyApplication.piezas_graves.get(g).efecto[1].y;
                                    if (fin == -1)
                                    {
                                        MyApplication.graves_stop++;
                                        MyApplication.piezas_graves.get(g).cayendo = false;
                                        MyApplication.sp.play(MyApplication.sp_posa[RandGame.nextInt(2)], MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                    }
                                }else{
                                    MyApplication.graves_stop++;
                                }
                            }
                        }else{
                            // Commits the fall. Rows are scanned bottom-up, so a cell that itself
                            // moves down has already been emptied by the time a higher cell copies
                            // into it. With next_j 2, the cell at row 7 lands in row 5.
                            for (int col = 0; col < 6; col++)
                            {
                                for (int fila = 0; fila < 12; fila++)
                                {
                                    Coordenada celda = MyApplication.mapa[col][fila];
                                    // next_j is how many rows the cell falls; SetOrigin on every
                                    // cell resets all drawing positions after the move.
                                    if (celda.next_j > 0)
                                    {
                                        Coordenada destino = MyApplication.mapa[col][fila - celda.next_j];
                                        destino.pieza = celda.pieza;
                                        destino.frame_pieza = celda.frame_pieza;
                                        destino.booster = celda.booster;
                                        destino.fase_booster = celda.fase_booster;
                                        destino.sign_booster = celda.sign_booster;
                                        destino.escudo = celda.escudo;
                                        celda.pieza = 0;
                                        celda.frame_pieza = 0;
                                        celda.booster = 0;
                                        celda.next_j = 0;
                                        celda.escudo = false;
                                    }
                                    celda.SetOrigin();
                                }
                            }
                            MyApplication.graveando = false;
                            MyApplication.graves_stop = 0;
                            MyApplication.piezas_graves.clear();
                            if (MyApplication.lluvia)
                            {
                                CheckLluvia();
                            }
                            CheckMap();
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                            // The win window opens only when no new combination follows the fall.
                            if (MyApplication.chk_cumplido && !MyApplication.combinando)
                            {
                                ventana_ganar();
                            }
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            // The chain multiplier resets only when the piece can fall again.
                            if (MyApplication.pieza_actual.cayendo)
                            {
                                MyApplication.multiplica_puntos = 1;
                            }
                            Info_Comb.multiplica_puntos = MyApplication.multiplica_puntos;
                        }
                    }

                    if (MyApplication.oxidando)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_marron, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        time_comb += delta_t;
                        MyApplication.ox_level = time_comb / 1000.0F;
                        // Rusting takes 1100 ms. The landed piece then becomes frame 8 and loses
                        // its booster and shield.
                        if (MyApplication.ox_level > 1.1)
                        {
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].frame_pieza = 8;
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].booster = 0;
                            MyApplication.mapa[MyApplication.i_ox][MyApplication.j_ox].escudo = false;
                            time_comb = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            MyApplication.oxidando = false;
                            MyApplication.oxidos++;
                            CheckMap();
                            if (MyApplication.lluvia)
                            {
                                CheckLluvia();
                                MyApplication.graveando = CheckGraves();
                                if (!MyApplication.graveando)
                                {
                                    CheckMap();
                                }
                            }
                            MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                        }
                    }

                    // Ascensor: sube todas las columnas una fila
                    if (delta_t < MyApplication.ms_freeze && MyApplication.subiendo)
                    {
                        int estado = 0;
                        // Only columns whose lower lift slot holds a piece move. estado comes from
                        // the last such column, which assumes all lift effects finish together.
                        for (int fila = 0; fila < 11; fila++)
                        {
                            for (int col = 0; col < 6; col++)
                            {
                                if (MyApplication.mapa[col][fila].pieza > 0 && MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    MyApplication.mapa[col][fila].efecto[0].Aplica(delta_t);
                                    MyApplication.mapa[col][fila].efecto[1].Aplica(delta_t);
                                    MyApplication.mapa[col][fila].y_act[0] = MyApplication.mapa[col][fila].efecto[0].y;
                                    MyApplication.mapa[col][fila].y_act[1] = MyApplication.mapa[col][fila].efecto[1].y;
                                }
                                if (fila == 0 && MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    MyApplication.p_ascensor[col][0].efecto[0].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][0].efecto[1].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][0].y_act[0] = MyApplication.p_ascensor[col][0].efecto[0].y;
                                    MyApplication.p_ascensor[col][0].y_act[1] = MyApplication.p_ascensor[col][0].efecto[1].y;
                                    MyApplication.p_ascensor[col][1].efecto[0].Aplica(delta_t);
                                    estado = MyApplication.p_ascensor[col][1].efecto[1].Aplica(delta_t);
                                    MyApplication.p_ascensor[col][1].y_act[0] = MyApplication.p_ascensor[col][1].efecto[0].y;
                                    MyApplication.p_ascensor[col][1].y_act[1] = MyApplication.p_ascensor[col][1].efecto[1].y;
                                }
                            }
                        }
                        if (estado == 1)
                        {
                            MyApplication.sp.play(MyApplication.sp_ascensor, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1)
                        {
                            MyApplication.subiendo = false;
                            // Rows are copied top-down, from 11 to 1, so each row reads the row
                            // below it before that row is overwritten. Whatever was in row 11 is
                            // replaced by row 10 and does not survive the lift.
                            for (int fila = 11; fila > 0; fila--)
                            {
                                for (int col = 0; col < 6; col++)
                                {
                                    if (MyApplication.p_ascensor[col][0].pieza > 0)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][fila];
                                        Coordenada debajo = MyApplication.mapa[col][fila - 1];
                                        celda.pieza = debajo.pieza;
                                        celda.frame_pieza = debajo.frame_pieza;
                                        celda.booster = debajo.booster;
                                        celda.fase_booster = debajo.fase_booster;
                                        celda.sign_booster = debajo.sign_booster;
                                        celda.escudo = debajo.escudo;
                                        celda.SetOrigin();
                                    }
                                }
                            }
                            for (int col = 0; col < 6; col++)
                            {
                                if (MyApplication.p_ascensor[col][0].pieza > 0)
                                {
                                    Coordenada celda = MyApplication.mapa[col][0];
                                    Coordenada asc0 = MyApplication.p_ascensor[col][0];
                                    Coordenada asc1 = MyApplication.p_ascensor[col][1];
                                    celda.pieza = asc1.pieza;
                                    celda.frame_pieza = asc1.frame_pieza;
                                    celda.booster = asc1.booster;
                                    celda.fase_booster = asc1.fase_booster;
                                    celda.sign_booster = asc1.sign_booster;
                                    celda.escudo = asc1.escudo;
                                    celda.SetOrigin();
                                    asc1.pieza = asc0.pieza;
                                    asc1.frame_pieza = asc0.frame_pieza;
                                    asc1.booster = asc0.booster;
                                    asc1.fase_booster = asc0.fase_booster;
                                    asc1.sign_booster = asc0.sign_booster;
                                    asc1.escudo = asc0.escudo;
                                    asc1.SetOrigin();
                                    // base uses the same pieza + 5 * frame_pieza encoding as the
                                    // break code.
                                    MyApplication.base[col] = asc1.pieza + 5 * asc1.frame_pieza;
                                }
                            }
                            MyApplication.piezas_ascensor = 0;
                            GeneraAscensor();
                            CheckMap();
                            MyApplication.combinando = CheckCombinations();
                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                        }
                    }

                    // Imanes: desplazan filas y teletransportan la pieza del extremo
                    if (delta_t < MyApplication.ms_freeze && MyApplication.magnetizando)
                    {
                        int estado = 0;
                        for (int m = 0; m < imanes.size(); m++)
                        {
                            Magnet iman = imanes.get(m);
                            // estado is taken from the last magnet only, which assumes all magnet
                            // effects finish in the same frame.
                            estado = iman.teleportada.efecto[0].Aplica(delta_t);
                            iman.teleportada.efecto[1].Aplica(delta_t);
                            iman.teleportada.x_act[0] = iman.teleportada.efecto[0].x;
                            iman.teleportada.x_act[1] = iman.teleportada.efecto[1].x;
                            int origen = iman.origen;
                            for (int col = 0; col < 6; col++)
                            {
                                MyApplication.mapa[col][origen].efecto[0].Aplica(delta_t);
                                MyApplication.mapa[col][origen].efecto[1].Aplica(delta_t);
                                MyApplication.mapa[col][origen].x_act[0] = MyApplication.mapa[col][origen].efecto[0].x;
                                MyApplication.mapa[col][origen].x_act[1] = MyApplication.mapa[col][origen].efecto[1].x;
                            }
                        }
                        if (estado == 1)
                        {
                            MyApplication.sp.play(MyApplication.sp_mag_mov, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                        }
                        if (estado == -1)
                        {
                            MyApplication.magnetizando = false;
                            for (int m = 0; m < imanes.size(); m++)
                            {
                                int origen = imanes.get(m).origen;
                                if (imanes.get(m).sentido == 0)
                                {
                                    // For sentido 0 the row shifts right. Scanning from column 5
                                    // down to 1 means each cell copies its left neighbour before
                                    // that neighbour is overwritten. Column 0 keeps its old
                                    // contents until the teleported piece is placed below.
                                    for (int col = 5; col > 0; col--)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][origen];
                                        Coordenada vecina = MyApplication.mapa[col - 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.frame_pieza = vecina.frame_pieza;
                                        celda.booster = vecina.booster;
                                        celda.fase_booster = vecina.fase_booster;
                                        celda.sign_booster = vecina.sign_booster;
                                        celda.escudo = vecina.escudo;
                                        celda.SetOrigin();
                                    }
                                }else{
                                    for (int col = 0; col < 5; col++)
                                    {
                                        Coordenada celda = MyApplication.mapa[col][origen];
                                        Coordenada vecina = MyApplication.mapa[col + 1][origen];
                                        celda.pieza = vecina.pieza;
                                        celda.frame_pieza = vecina.frame_pieza;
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
                            for (int m = 0; m < imanes.size(); m++)
                            {
                                Magnet iman = imanes.get(m);
                                int destino = iman.destino;
                                Coordenada celda;
                                if (iman.sent_dst == 0)
                                {
                                    celda = MyApplication.mapa[0][destino];
                                }else{
                                    celda = MyApplication.mapa[5][destino];
                                }
                                celda.pieza = iman.teleportada.pieza;
                                celda.frame_pieza = iman.teleportada.frame_pieza;
                                celda.booster = iman.teleportada.booster;
                                celda.fase_booster = iman.teleportada.fase_booster;
                                celda.sign_booster = iman.teleportada.sign_booster;
                                celda.escudo = iman.teleportada.escudo;
                                celda.SetOrigin();
                            }
                            MyApplication.graveando = CheckGraves();
                            if (!MyApplication.graveando)
                            {
                                CheckMap();
                                MyApplication.combinando = CheckCombinations();
                                MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                if (!MyApplication.combinando)
                                {
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                }
                            }else{
                                // If gravity is needed first, the piece stays halted, and the
                                // laser is re-checked after the magnet shift.
                                MyApplication.pieza_actual.cayendo = false;
                                if (MyApplication.laser_on)
                                {
                                    CheckLaser();
                                }
                            }
                        }
                    }

                    // Both checks run once per landed piece, because landing sets these flags. The
                    // lift is checked before the magnets.
                    if (MyApplication.pieza_actual.cayendo && MyApplication.checkea_ascensor)
                    {
                        MyApplication.checkea_ascensor = false;
                        MyApplication.subiendo = CheckAscensor();
                        MyApplication.pieza_actual.cayendo = !MyApplication.subiendo;
                    }

                    if (MyApplication.pieza_actual.cayendo && MyApplication.checkea_magnet)
                    {
                        MyApplication.pieza_actual.cayendo = false;
                        ActivaMagnets();
                        MyApplication.checkea_magnet = false;
                        MyApplication.magnetizando = true;
                    }

                    if (delta_t < MyApplication.ms_freeze && explotando == -1)
                    {
                        if (MyApplication.ox_level == 0.0F)
                        {
                            MyApplication.sp.play(MyApplication.sp_especial[4], MyApplication.vol_audio,
                                    MyApplication.vol_audio, 100, 0, 1.0F);
                            time_explosion = 0.0F;
                            // 0.1 marks the explosion as started while (int) still gives frame 0.
                            // After that, each frame lasts 50 ms; frame 16 (800 ms) ends it.
                            MyApplication.ox_level = 0.1F;
                        }else{
                            time_explosion += delta_t;
                            MyApplication.ox_level = time_explosion / 50.0F;
                        }
                        if ((int) MyApplication.ox_level > 15)
                        {
                            time_explosion = 0.0F;
                            MyApplication.ox_level = 0.0F;
                            explotando = 0;
                        }else{
                            Explosion.setFrame((int) MyApplication.ox_level);
                        }
                    }

                    // Caida de la pieza actual
                    if (delta_t < MyApplication.ms_freeze && MyApplication.pieza_actual.cayendo)
                    {
                        MyApplication.cayo = false;
                        if (MyApplication.palo_actual > 0)
                        {
                            palo_t += delta_t;
                            // Stick animation advances one frame every 80 ms while the piece
                            // falls.
                            if (palo_t > 80.0F)
                            {
                                palo_t -= 80.0F;
                                app.palo[MyApplication.palo_actual - 1].incFrame();
                            }
                        }

                        if (MyApplication.col_move != MyApplication.col_actual)
                        {
                            // direccion can be several columns. The lateral speed scales with it,
                            // so the piece crosses any distance in about the same time.
                            float direccion = MyApplication.col_move - MyApplication.col_actual;
                            float x_destino0 = MyApplication.x_pantalla[0] + (float) MyApplication.col_move * MyApplication.wsep[0];
                            float x_destino1 = MyApplication.x_pantalla[1] + (float) MyApplication.col_move * MyApplication.wsep[1];
                            MyApplication.col_actual = MyApplication.col_move;
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, direccion * MyApplication.vel_lat[0], MyApplication.velocidad_caida[0],
                                    (int) x_destino0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, direccion * MyApplication.vel_lat[1], MyApplication.velocidad_caida[1],
                                    (int) x_destino1,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        // A fast drop only starts once the piece has stopped moving sideways; any
                        // x change since last frame cancels the request.
                        if (MyApplication.pieza_actual.x_act[orientacion] != prev_x)
                        {
                            fall = false;
                        }
                        if (fall)
                        {
                            MyApplication.sp.play(MyApplication.sp_fall, MyApplication.vol_audio,
                                    MyApplication.vol_audio, 0, 0, 1.0F);
                            MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_fall[0], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                            MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                    MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                    0.0F, 0.0F, 0.0F, MyApplication.velocidad_fall[1], 0,
                                    (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                            fall = false;
                        }
                        MyApplication.pieza_actual.efecto[0].Aplica(delta_t);
                        MyApplication.pieza_actual.efecto[1].Aplica(delta_t);
                        prev_x = MyApplication.pieza_actual.x_act[orientacion];
                        MyApplication.pieza_actual.x_act[0] = MyApplication.pieza_actual.efecto[0].x;
                        MyApplication.pieza_actual.y_act[0] = MyApplication.pieza_actual.efecto[0].y;
                        MyApplication.pieza_actual.x_act[1] = MyApplication.pieza_actual.efecto[1].x;
                        MyApplication.pieza_actual.y_act[1] = MyApplication.pieza_actual.efecto[1].y;

                        if (MyApplication.pieza_actual.y_act[orientacion] >= MyApplication.pos_bases[MyApplication.col_actual][orientacion])
                        {
                            croped = MyApplication.pieza_actual.y_act[orientacion]
                                    - MyApplication.pos_bases[MyApplication.col_actual][orientacion];
                            // The piece lands once it has passed its column base by choca_bases.
                            // Until then it keeps falling.
                            if (croped >= choca_bases)
                            {
                                // La pieza se posa
                                MyApplication.pieza_actual.cayendo = false;
                                MyApplication.cayo = true;
                                MyApplication.seleccionando_pantalla = 0;
                                croped = 0.0F;
                                MyApplication.sp.play(MyApplication.sp_posa[RandGame.nextInt(2)], MyApplication.vol_audio,
                                        MyApplication.vol_audio, 0, 0, (float) (0.8 + RandGame.nextFloat() * 0.4));
                                int col = MyApplication.col_actual;
                                int fila_mapa = MapaY(MyApplication.pieza_actual.y_act[orientacion], orientacion);
                                // A landing row of 12 or more means the column is full. The level
                                // is lost, unless all counted objectives are already met.
                                if (fila_mapa >= 12)
                                {
                                    MyApplication.pieza_actual.cayendo = false;
                                    MyApplication.seleccionando_pantalla = 0;
                                    MyApplication.chk_cumplido = true;
                                    for (int o = 0; o < MyApplication.objetivo_num.length; o++)
                                    {
                                        if (MyApplication.objetivo_item[o] != 8
                                                && MyApplication.cumplido_num[o] < MyApplication.objetivo_num[o])
                                        {
                                            MyApplication.chk_cumplido = false;
                                        }
                                    }
                                    if (MyApplication.chk_cumplido)
                                    {
                                        ventana_ganar();
                                    }else{
                                        // Columna llena: nivel perdido
                                        MyApplication.palo_actual = 0;
                                        if (MyApplication.boost_que_da > 0)
                                        {
                                            if (MyApplication.booster[MyApplication.boost_que_da - 1] > MyApplication.cuantos_antes_boost)
                                            {
                                                MyApplication.elboost_lev = 800.0F;
                                                QuitaBooster(MyApplication.boost_que_da - 1);
                                                MyApplication.cuantos_antes_boost = 9;
                                            }
                                        }
                                        w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
                                        h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
                                        x_window = ((int) scrw - w_win_pause) / 2;
                                        y_window = (int) scrh;
                                        y_boton_si = y_window;
                                        y_botonx = y_window;
                                        y_texto = y_window;
                                        efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0.0F, 0.0F,
                                                0.0F, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100.0F);
                                        MyApplication.msg_wind = res.getString(R.string.nivel_no_superado_title);
                                        MyApplication.GameMusic.pause();
                                        MyApplication.sp.play(MyApplication.sp_perder, MyApplication.vol_audio,
                                                MyApplication.vol_audio, 0, 0, 1.0F);
                                        MyApplication.pausando = 2;
                                        app.GooglePlayGame.save();
                                        MyApplication.ya_saved = true;
                                        pause();
                                    }
                                }else{
                                    // The landing row is capped at 10.
                                    int fila = 10;
                                    if (fila_mapa <= 10)
                                    {
                                        fila = fila_mapa;
                                    }
                                    // Un palo de otro color sobre la pieza de debajo la oxida
                                    boolean oxida;
                                    if (MyApplication.palo_actual > 0)
                                    {
                                        // On row 0 the piece below is the column base. Rust
                                        // applies when the base value is below 7 and differs from
                                        // the stick. Higher rows also require the piece below to
                                        // be unrusted (frame 0).
                                        if (fila == 0)
                                        {
                                            oxida = MyApplication.base[MyApplication.col_actual] < 7
                                                    && MyApplication.base[MyApplication.col_actual] != MyApplication.palo_actual;
                                        }else{
                                            oxida = MyApplication.mapa[col][fila - 1].frame_pieza == 0
                                                    && MyApplication.mapa[col][fila - 1].pieza < 7
                                                    && MyApplication.palo_actual != MyApplication.mapa[col][fila - 1].pieza;
                                        }
                                    }else{
                                        oxida = false;
                                    }
                                    if (oxida)
                                    {
                                        // A rusting piece is placed without frame or shield. The
                                        // rust step sets frame 8 and clears the shield when its
                                        // 1100 ms end.
                                        MyApplication.oxidando = true;
                                        MyApplication.mapa[col][fila].pieza = MyApplication.pieza_actual.pieza;
                                        MyApplication.mapa[col][fila].booster = 0;
                                        MyApplication.i_ox = col;
                                        MyApplication.j_ox = fila;
                                        if (MyApplication.laser_on)
                                        {
                                            // With the laser on, that column's ind_bases is raised
                                            // for the rusting cell.
                                            MyApplication.ind_bases[MyApplication.i_ox]++;
                                        }
                                    }else{
                                        MyApplication.mapa[col][fila].pieza = MyApplication.pieza_actual.pieza;
                                        MyApplication.mapa[col][fila].frame_pieza = 0;
                                        MyApplication.mapa[col][fila].booster = MyApplication.pieza_actual.booster;
                                        MyApplication.mapa[col][fila].fase_booster = MyApplication.pieza_actual.fase_booster;
                                        MyApplication.mapa[col][fila].sign_booster = MyApplication.pieza_actual.sign_booster;
                                        MyApplication.mapa[col][fila].escudo = MyApplication.pieza_actual.escudo;
                                    }

                                    if (MyApplication.paso_ay > 0)
                                    {
                                        MyApplication.paso_ay++;
                                    }
                                    // Each new piece starts in column 2.
                                    MyApplication.col_actual = 2;
                                    MyApplication.col_move = 2;
                                    MyApplication.pieza_actual.SetPieza(MyApplication.pieza_next, MyApplication.booster_next);
                                    // Shield rules: the points piece always gets one when
                                    // escudo_puntos is set. Boosters and specials follow
                                    // boost_escudo and esp_escudo, indexed -booster - 1. Piece 7
                                    // never gets one, and other plain pieces get a random one.
                                    if (MyApplication.pieza_actual.pieza == pieza_puntos && escudo_puntos)
                                    {
                                        MyApplication.pieza_actual.escudo = true;
                                    }else{
                                        if (MyApplication.booster_next > 0)
                                        {
                                            if (MyApplication.boost_escudo[MyApplication.booster_next - 1])
                                            {
                                                MyApplication.pieza_actual.escudo = true;
                                            }else{
                                                MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                            }
                                        }else{
                                            if (MyApplication.booster_next < 0)
                                            {
                                                if (MyApplication.esp_escudo[-MyApplication.booster_next - 1])
                                                {
                                                    MyApplication.pieza_actual.escudo = true;
                                                }else{
                                                    MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                                }
                                            }else{
                                                if (MyApplication.pieza_actual.pieza != 7)
                                                {
                                                    MyApplication.pieza_actual.escudo = Aleatorio_escudo();
                                                }else{
                                                    MyApplication.pieza_actual.escudo = false;
                                                }
                                            }
                                        }
                                    }
                                    MyApplication.palo_actual = MyApplication.palo_next;

                                    // Siguiente pieza: secuencia fija del nivel o aleatoria
                                    if (MyApplication.ind_pieza < MyApplication.secuencia_pieza.length - 1)
                                    {
                                        MyApplication.ind_pieza++;
                                        MyApplication.pieza_next = MyApplication.secuencia_pieza[MyApplication.ind_pieza];
                                        MyApplication.booster_next = MyApplication.secuencia_boost[MyApplication.ind_pieza];
                                        MyApplication.palo_next = MyApplication.secuencia_palo[MyApplication.ind_pieza];
                                    }else{
                                        MyApplication.pieza_next = Aleatorio_pieza();
                                        if (MyApplication.pieza_next == 8)
                                        {
                                            MyApplication.palo_next = 0;
                                        }else{
                                            MyApplication.palo_next = Aleatorio_palo();
                                        }
                                        MyApplication.booster_next = Aleatorio_boost();
                                        if (MyApplication.pieza_next == pieza_puntos && MyApplication.booster_next == 0)
                                        {
                                            MyApplication.booster_next = Aleatorio_puntos();
                                        }
                                    }
                                    MyApplication.pieza_actual.SetOrigin();
                                    MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
                                    MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
                                            MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
                                            0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
                                            (int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
                                    if (MyApplication.ascensor)
                                    {
                                        MyApplication.piezas_ascensor++;
                                        MyApplication.checkea_ascensor = true;
                                    }
                                    if (!imanes.isEmpty())
                                    {
                                        MyApplication.checkea_magnet = true;
                                    }
                                    if (MyApplication.lluvia)
                                    {
                                        MyApplication.piezas_lluvia++;
                                        // While rusting, map checks are left to the rust step,
                                        // which runs them when it ends.
                                        if (!MyApplication.oxidando)
                                        {
                                            CheckMap();
                                            MyApplication.combinando = CheckCombinations();
                                            if (!MyApplication.combinando)
                                            {
                                                CheckLluvia();
                                                MyApplication.graveando = CheckGraves();
                                                if (!MyApplication.graveando)
                                                {
                                                    CheckMap();
                                                }
                                                MyApplication.pieza_actual.cayendo = !MyApplication.graveando;
                                            }
                                        }
                                    }else{
                                        if (!MyApplication.oxidando)
                                        {
                                            CheckMap();
                                            MyApplication.combinando = CheckCombinations();
                                            MyApplication.pieza_actual.cayendo = !MyApplication.combinando;
                                        }
                                    }
                                }
                            }else{
                                MyApplication.pieza_actual.cayendo = true;
                            }
                        }else{
                            croped = 0.0F;
                            MyApplication.pieza_actual.cayendo = true;
                        }
                    }
                }
                // Drawing happens on every pass, including frozen frames, with dt_draw 0.
                draw();
            }
            // Reached only after running is cleared.
            pintando = false;
            interrupt();
        }

		public void safeStop() {
			running = false;
		}

		public void pause() {
			playing = false;
		}

		public void jugar() {
			playing = true;
		}


		private void ventana_ganar() {
            MyApplication.pieza_actual.cayendo = false;
			// Ancho y alto de la ventana de nivel superado
			w_win_pause = (int) (factor_x
					* res.getDimension(R.dimen.w_wind_ganar));
			h_win_pause = (int) (factor_y
					* res.getDimension(R.dimen.h_wind_ganar));
			// Centres the window horizontally. For example, scrw 1080 and width 600 give x 240.
			x_window = (((int) scrw - w_win_pause)) / 2;

			// The window starts fully above the top edge of the screen.
			y_window = -h_win_pause;
			y_boton_si = y_window;
			y_texto = y_window;

			efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, y_window, 0, 0, 0, -vely_window, (int) scrw, (int) ((scrh - h_win_pause) / 2), 100);

			MyApplication.msg_wind = res.getString(R.string.nivel_superado_title);

			star_big = MyApplication.GEngine.CargaBitmap(R.mipmap.star_big);

			int estrellas_que_tene = 0;
			// Chapter and nivel start at 1, hence the -1 when indexing puntos.
			if(MyApplication.puntos[MyApplication.Chapter-1][MyApplication.nivel-1] > 0)
				estrellas_que_tene = 1;
            if(MyApplication.puntos[MyApplication.Chapter-1][MyApplication.nivel-1] >= MyApplication.stars2)
                estrellas_que_tene = 2;
            if(MyApplication.puntos[MyApplication.Chapter-1][MyApplication.nivel-1] >= MyApplication.stars3)
                estrellas_que_tene = 3;

			// A finished level always gives at least 1 star, even with a score of 0.
			estrellas = 1;
            if(MyApplication.score >= MyApplication.stars2)
                estrellas = 2;
            if(MyApplication.score >= MyApplication.stars3)
                estrellas = 3;

			poniendo_estrellas = true;
			time_stars = 0;

			// mejora is only set here, never cleared, so it keeps any earlier true value.
			if(estrellas > estrellas_que_tene)
				mejora = true;

			str_score = String.valueOf(MyApplication.score);
			// Centres the score text inside the window.
			x_score_win = x_window + (int) ((w_win_pause - paint_game
					.measureText(str_score)) / 2);

			// Paro musica de juego y hago que suene el
			// sonido de ganar
			MyApplication.GameMusic.pause();
			MyApplication.sp.play(MyApplication.sp_ganar,
                    MyApplication.vol_audio, MyApplication.vol_audio, 0, 0, 1);

            // Desactivo la ayuda de este nivel y guardo preferencias
			if(MyApplication.es_aqui >= 0) {
				MyApplication.ay[MyApplication.es_aqui] = false;
                app.savePreferences();
			}


			MyApplication.pausando = 3; // Paro el juego

            // ya_saved makes this block run once per win, so a second call cannot add mana, unlock
            // the next level or save again.
            if(!MyApplication.ya_saved) {
                if (MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] > 0)
                    estrellas_que_tene = 1;
                else
                    estrellas_que_tene = 0;
                if (MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] >= MyApplication.stars2)
                    estrellas_que_tene = 2;
                if (MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] >= MyApplication.stars3)
                    estrellas_que_tene = 3;

                // Guardo la nueva puntuación máxima del nivel
                if (MyApplication.score > MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1]) {
                    MyApplication.puntos[MyApplication.Chapter - 1][MyApplication.nivel - 1] = MyApplication.score;
                    app.GooglePlayGame.ponPuntos(MyApplication.Chapter, MyApplication.nivel);
                }

                if(estrellas > estrellas_que_tene) {

                    // Only the stars gained add energy. For example, a best of 1 star followed by
                    // a 3-star score adds 2.
                    MyApplication.mana_inicial += (estrellas - estrellas_que_tene);

                    // Pongo logros según la energía acumulada
                    if(MyApplication.mana_inicial >= 50)
                        app.GooglePlayGame.ponLogro(R.string.achievement_energy_producer);
                    if(MyApplication.mana_inicial >= 100)
                        app.GooglePlayGame.ponLogro(R.string.achievement_solar_power);
                    if(MyApplication.mana_inicial >= 150)
                        app.GooglePlayGame.ponLogro(R.string.achievement_mega_battery);
                    if(MyApplication.mana_inicial >= 200)
                        app.GooglePlayGame.ponLogro(R.string.achievement_wind_power);
                    if(MyApplication.mana_inicial >= 250)
                        app.GooglePlayGame.ponLogro(R.string.achievement_water_power);

                }

                // Progress advances only when the level just beaten is the user's furthest one.
                // UserLevel counts from 0 while nivel counts from 1, so nivel 3 matches UserLevel
                // 2.
                if (MyApplication.UserChapter == MyApplication.Chapter &&
                        MyApplication.UserLevel == MyApplication.nivel - 1) {
                    // UserLevel 14 is the last level of the chapter. Level and chapter move to the
                    // first level of the next chapter, and gana records whether that was the last
                    // chapter.
                    if (MyApplication.UserLevel == 14) {
                        app.GooglePlayGame.PasaCapitulo(MyApplication.Chapter);
                        if(MyApplication.UserChapter == MyApplication.TotalChapters)
                            MyApplication.gana = 2;
                        else
                            MyApplication.gana = 1;
                        MyApplication.UserLevel = 0;
                        MyApplication.newLevel = 0;
                        MyApplication.UserChapter++;
                        MyApplication.Chapter++;
                    }
                    else {
                        MyApplication.UserLevel++;
                        MyApplication.newLevel = MyApplication.UserLevel;
                    }
                }

                app.saveScore(0); // Grabo el record y grabo el game
                app.GooglePlayGame.save();
                MyApplication.ya_saved = true; // Ya grabé
                MyApplication.boost_que_da = 0;
            }
            pause();
		}
    }

	private class J_ini extends Thread {

		boolean acabo = false, cancelado = false;

		// Prepara todo lo necesario para pintar la partida y arranca el GameLoop
		@Override
		public void run() {
			J_paint j_paint = new J_paint();
			j_paint.start();
			// A level still in play when the surface comes back (onPause saved it to J.dat) is
			// rebuilt by carga_pantalla and then read back with readJ.
			boolean reanuda = MyApplication.jugando;
			carga_pantalla();

			// Colour marks at fractions of the piece width: 100 wide gives 17, 84, 32 and 67.
			x1 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.17F);
			x2 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.841F);
			x3 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.325F);
			x4 = (int) (app.pieza_g[0].getWidth(orientacion) * 0.678F);
			// The stick is centred on the piece, its top a fifth of its height above the piece
			// bottom, as where the saw throws it from.
			add_x_palo = (app.pieza_g[0].getWidth(orientacion) - app.palo[0].getWidth(orientacion)) / 2;
			add_y_palo = app.pieza_g[0].getHeight(orientacion) - app.palo[0].getHeight(orientacion) / 5;
			repair_mini = app.GEngine.CargaBitmap(R.mipmap.repair_mini);
			paint_game = new Paint();
			txt_score = res.getDimension(R.dimen.size_texto_niveles) * factor_x;
			txt_objetivos = res.getDimension(R.dimen.size_texto_objetivos) * factor_x;
			paint_game.setTextSize(txt_objetivos);
			paint_game.setColor(app.txt_color);
			if (factor_x > 0.8) paint_game.setStrokeWidth(2.0F);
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
			x_palo_next = x_next + add_x_palo;
			y_palo_next = y_next + add_y_palo;
			puntos_title = res.getString(R.string.puntos_title);
			x_score = res.getDimension(R.dimen.x0_score) * factor_x;
			y_score = res.getDimension(R.dimen.y0_score) * factor_y + 2 * txsz;
			// pintaObjetivos labels the level as C03L07 for chapter 3, level 7.
			chapter_letter = "C";
			nivel_letter = "L";
			Info_Comb.sep = new float[2];
			Info_Comb.sep[0] = app.wsep[orientacion];
			Info_Comb.sep[1] = app.hsep[orientacion];
			x_objetivos = res.getDimension(R.dimen.x0_objetivos) * factor_x;
			y_objetivos = res.getDimension(R.dimen.y0_objetivos) * factor_y;
			sep_objetivos = res.getDimension(R.dimen.sep_objetivos) * factor_x;
			sep_txt_obj = 1.1F * app.obj_fig.get(0).getWidth();
			x_clock = res.getDimension(R.dimen.x0_clock) * factor_x;
			y_clock = res.getDimension(R.dimen.y0_clock) * factor_y;
			txt_clock = res.getDimension(R.dimen.size_texto_clock) * factor_x;
			vely_window = (int) (res.getInteger(R.integer.velocidad_window) * factor_y);
			// -100 means no booster button is held.
			booster_but_push = -100;
			pantalla = new RectF(app.x_pantalla[orientacion], app.y_pantalla[orientacion],
					app.r_pantalla[orientacion], app.b_pantalla[orientacion]);
			// An empty column's laser spot sits on the base line, as in draw.
			y_laser_mag = app.p_b[orientacion];

			// barras de lluvia y ascensor
			int[] lluvia = res.getIntArray(R.array.rect_barra_lluvia);
			rect_barra_lluvia = new Rect((int) (lluvia[0] * factor_x), (int) (lluvia[1] * factor_y),
					(int) (lluvia[2] * factor_x), (int) (lluvia[3] * factor_y));
			float[] posiciones = {0.0F, 0.5F, 1.0F};
			shader_lluvia = new LinearGradient(rect_barra_lluvia.left, rect_barra_lluvia.bottom,
					rect_barra_lluvia.right, rect_barra_lluvia.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);
			int[] ascensor = res.getIntArray(R.array.rect_barra_ascensor);
			rect_barra_ascensor = new Rect((int) (ascensor[0] * factor_x), (int) (ascensor[1] * factor_y),
					(int) (ascensor[2] * factor_x), (int) (ascensor[3] * factor_y));
			shader_ascensor = new LinearGradient(rect_barra_ascensor.left, rect_barra_ascensor.bottom,
					rect_barra_ascensor.right, rect_barra_ascensor.top, app.color_lluvia, posiciones, Shader.TileMode.MIRROR);

			// barra de energía: x, y, ancho, alto y dos radios; pares por factor_x, impares por factor_y
			if (orientacion == 0) barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_port);
			else barra_ene_rect = res.getIntArray(R.array.rect_y_radios_barra_energia_land);
			for (int i = 0; i < 6; i++) {
				if (i % 2 == 0) barra_ene_rect[i] = (int) (barra_ene_rect[i] * factor_x);
				else barra_ene_rect[i] = (int) (barra_ene_rect[i] * factor_y);
			}
			// The battery takes the left end of the bar; RestaurarFondo draws it just left of the
			// shifted bar, and the right edge stays put.
			barra_ene_rect[0] += bateria.getWidth();
			barra_ene_rect[2] -= bateria.getWidth();
			x_label_ene = barra_ene_rect[0] + (int) (barra_ene_rect[2] / 2
					- paint_game.measureText(String.valueOf(MyApplication.mana_inicial)) / 2.0F);
			y_label_ene = barra_ene_rect[1] + (int) txsz;
			shader_ene = new LinearGradient(0.0F, 0.0F, barra_ene_rect[2], barra_ene_rect[3],
					app.color_energia1, app.color_energia2, Shader.TileMode.MIRROR);

			// repair_mini centred in the piece, against its lower edge.
			centrado_reparador_x = (app.pieza_g[0].getWidth(orientacion) - repair_mini.getWidth()) / 2;
			centrado_reparador_y = app.pieza_g[0].getHeight(orientacion)
					- ((int) app.hsep[orientacion] + repair_mini.getHeight()) / 2;
			// The strip under the board where fans and lift pieces appear.
			RectVentiladores = new RectF(app.x_pantalla[orientacion], app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
					app.x_pantalla[orientacion] + app.w_pantalla[orientacion],
					app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + app.h_vent_rect);
			off_x_asc = app.x_pantalla[orientacion]
					+ (app.pieza_desv[0].getWidth(orientacion) - app.obj_fig.get(13).getWidth()) / 2;
			off_y_asc = RectVentiladores.height() + app.obj_fig.get(13).getHeight();

			// barra de estrellas: one text line under the score, star i centred at i halves of the
			// bar, where the bar reaches once the score earns that star.
			h_barra_star = (int) (res.getDimension(R.dimen.altura_barra_estrellas) * factor_y);
			y_barra_star = (int) (y_score + txsz);
			x_barra_star = (int) x_score + app.star.getWidth() / 2;
			w_barra_star = 4 * app.star.getWidth();
			y_mini_star = y_barra_star - (app.star.getHeight() - h_barra_star) / 2;
			for (int i = 0; i < x_mini_star.length; i++)
				x_mini_star[i] = x_barra_star + i * w_barra_star / 2 - app.star.getWidth() / 2;
			i_exp = new LinkedList<>();
			j_exp = new LinkedList<>();

			// Help screen of this level: carga_pantalla sets pausando 4 when it still has to show.
			// Screen 12 uses bateria, loaded by carga_pantalla.
			if (MyApplication.pausando == 4) CargaBM_y_Ef(MyApplication.es_aqui);

			if (reanuda) {
				app.readJ();
				MyApplication.col_move = MyApplication.col_actual;
				// A running fan booster halves the fall speed, which carga_pantalla has just reset;
				// help screen 4 (pausando 4) shows the fans without it.
				if (MyApplication.ventilador_on && MyApplication.pausando != 4) {
					MyApplication.velocidad_caida[0] /= 2;
					MyApplication.velocidad_caida[1] /= 2;
				}
				CheckMap();
				MyApplication.pieza_actual.efecto[0] = new Efecto(Efecto.TipoEfecto.MOVER,
						MyApplication.pieza_actual.x_act[0], MyApplication.pieza_actual.y_act[0],
						0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[0], 0,
						(int) (MyApplication.pos_bases[MyApplication.col_actual][0] + choca_bases + 1.0F), 0.0F);
				MyApplication.pieza_actual.efecto[1] = new Efecto(Efecto.TipoEfecto.MOVER,
						MyApplication.pieza_actual.x_act[1], MyApplication.pieza_actual.y_act[1],
						0.0F, 0.0F, 0.0F, MyApplication.velocidad_caida[1], 0,
						(int) (MyApplication.pos_bases[MyApplication.col_actual][1] + choca_bases + 1.0F), 0.0F);
			}

			// The rain and lift fills grow up from the bottom by pieces counted over the period.
			rect_barra_lloviendo = new Rect(rect_barra_lluvia.left,
					(int) (rect_barra_lluvia.top + (rect_barra_lluvia.bottom - rect_barra_lluvia.top)
							* (1.0F - (float) app.piezas_lluvia / app.periodo_lluvia)),
					rect_barra_lluvia.right, rect_barra_lluvia.bottom);
			rect_barra_subiendo = new Rect(rect_barra_ascensor.left,
					(int) (rect_barra_ascensor.top + (rect_barra_ascensor.bottom - rect_barra_ascensor.top)
							* (1.0F - (float) app.piezas_ascensor / app.periodo_ascensor)),
					rect_barra_ascensor.right, rect_barra_ascensor.bottom);
			if (app.subiendo) CheckAscensor();
			if (app.magnetizando) ActivaMagnets();

			// Magnet rows, one hsep apart up from the lowest piece position, the top row one more
			// hsep up; the left magnet just outside the board, the right one after six columns.
			if (!imanes.isEmpty()) {
				for (int i = 0; i < 12; i++) {
					y_magnet[i] = app.y_pantalla[orientacion] + app.h_pantalla[orientacion]
							- app.pieza_g[0].getHeight(orientacion) - i * app.hsep[orientacion];
					if (i == 11) y_magnet[i] -= app.hsep[orientacion];
				}
				x_magnet[0] = app.x_pantalla[orientacion] - app.mag_mov[0].getWidth(orientacion);
				x_magnet[1] = app.x_pantalla[orientacion] + 6.0F * app.wsep[orientacion];
			}

			anchura_energia = barra_ene_rect[2] * ((float) MyApplication.mana_partida / MyApplication.mana_inicial);
			// Star bar for the score, by the same rule as the game loop.
			float ancho_barra = (float) MyApplication.score / MyApplication.stars2 * w_barra_star / 2.0F;
			stars_mini[0] = MyApplication.score > 0;
			stars_mini[1] = MyApplication.score >= MyApplication.stars2;
			stars_mini[2] = MyApplication.score >= MyApplication.stars3;
			if (stars_mini[1]) ancho_barra = w_barra_star / 2 + (float) MyApplication.score / MyApplication.stars3 * w_barra_star / 2.0F;
			if (stars_mini[2]) ancho_barra = w_barra_star;
			rect_barra_mini = new Rect(x_barra_star, y_barra_star, x_barra_star + (int) ancho_barra, y_barra_star + h_barra_star);

			// fondo del chapter con objetivos, bases y batería; oscurecido mientras se elige
			// casilla, salvo con el taladro. The views belong to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RestaurarFondo();
					if (MyApplication.seleccionando_pantalla > 0 && !MyApplication.taladro_on) OscureceFondo();
				}
			});

			// boosters que seguían activos
			if (app.taladro_on) {
				taladro[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_1);
				taladro[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig5_2);
				// pos_taladro 0 is still on its way down; after that it goes back up to row 10.
				if (app.pos_taladro == 0) {
					anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0], 0, 500, 0, app.vel_taladro[0], 0, app.mapa[0][0].y_act[0] + (int) app.hsep[0], 0);
					anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1], 0, 500, 0, app.vel_taladro[1], 0, app.mapa[0][0].y_act[1] + (int) app.hsep[1], 0);
				} else {
					anim_taladro[0] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[0], app.y_taladro[0], 0, 0, 0, -app.vel_taladro[0], 0, app.mapa[0][10].y_act[0], 0);
					anim_taladro[1] = new Efecto(Efecto.TipoEfecto.IRYVOLVER, app.x_taladro[1], app.y_taladro[1], 0, 0, 0, -app.vel_taladro[1], 0, app.mapa[0][10].y_act[1], 0);
				}
			}
			if (app.radial_on) {
				disco = app.GEngine.CargaBitmap(R.mipmap.boosterfig13_1);
				disco_girando = Bitmap.createBitmap(disco.getWidth(), disco.getHeight(), Bitmap.Config.ARGB_8888);
				float y_top = app.y_pantalla[orientacion] + app.h_pantalla[orientacion] - app.hsep[orientacion] * (app.fila_radial + 1);
				rectdst_radial = new RectF(pantalla.right - disco.getWidth(), y_top, pantalla.right, y_top + (disco.getHeight() >> 2));
				shader_radial = new LinearGradient(0, 0, 0, disco.getHeight() >> 3, Color.argb(255, 255, 255, 255), Color.argb(0, 0, 0, 0), Shader.TileMode.MIRROR);
				anim_radial = new Efecto(Efecto.TipoEfecto.MOVER, (int) rectdst_radial.left, (int) rectdst_radial.top, 0, 0, -app.vel_taladro[0], 0, (int) app.x_pantalla[orientacion], (int) scrh, 1000);
				paint_radial = new Paint();
				state_radial = 0;
				radial_rompe_primera = false;
				radial_rompe_segundas = false;
			}
			if (app.ventilador_on) {
				ventilador[0] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_1);
				ventilador[1] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_2);
				ventilador[2] = app.GEngine.CargaBitmap(R.mipmap.boosterfig3_3);
				for (int k = 0; k < 6; k++) {
					dest_ventilador[k] = new RectF(app.x_pantalla[orientacion] + app.wsep[orientacion] * k, app.y_pantalla[orientacion] + app.h_pantalla[orientacion],
							app.x_pantalla[orientacion] + ventilador[0].getWidth() + app.wsep[orientacion] * k + ventilador[0].getHeight() / 8, app.y_pantalla[orientacion] + app.h_pantalla[orientacion] + ventilador[0].getHeight());
					x_centro_vent[k] = dest_ventilador[k].left + (ventilador[0].getWidth() - ventilador[2].getWidth()) / 2;
					y_centro_vent[k] = dest_ventilador[k].top + (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2 - ventilador[2].getHeight() / 3;
				}
				ventilador_rotando = Bitmap.createBitmap(ventilador[0].getWidth(), ventilador[0].getWidth(), Bitmap.Config.ARGB_8888);
				x_cent_R_vent = (ventilador_rotando.getWidth() - ventilador[1].getWidth()) / 2;
				y_cent_R_vent = (ventilador_rotando.getHeight() - ventilador[1].getHeight()) / 2;
				Rect_ventilador_rotando = new Rect(0, 0, ventilador_rotando.getWidth(), ventilador_rotando.getHeight());
				paint_vent = new Paint();
				Pth_vent = haz_path(3, app.vueltas_ventilador, 7.18f);
				calc_vent = (ventilador[0].getHeight() - ventilador[2].getHeight()) / 2 - ventilador[2].getHeight() / 3;
			}
			if (app.laser_on) {
				spot_laser = app.GEngine.CargaBitmap(R.mipmap.boosterfig11_1);
				paint_laser = new Paint();
				niv_lum_laser = 255;
				CheckLaser();
				Pth_laser = haz_path(11, app.vueltas_laser, 1.5f);
			}
			if (app.motosierra_on) Pth_motosierra = haz_path(12, app.vueltas_motosierra, 1.5f);

			// música de juego: sigue callada con las ventanas de nivel perdido o superado
			if (MyApplication.GameMusic == null) {
				MyApplication.GameMusic = MediaPlayer.create(app, R.raw.juego);
				MyApplication.GameMusic.setLooping(true);
			}
			MyApplication.GameMusic.setVolume(MyApplication.vol_music, MyApplication.vol_music);
			if (MyApplication.pausando != 2 && MyApplication.pausando != 3) MyApplication.GameMusic.start();

			gameLoop = new GameLoop();
			if (MyApplication.seleccionando_pantalla > 0 || !MyApplication.jugando2 || MyApplication.pausando > 0) gameLoop.pause();
			// ventana emergente: objetivos al empezar, o la que estaba abierta
			if (!MyApplication.jugando2 && MyApplication.pausando == 0) {
				w_win_obj = (int) (res.getDimension(R.dimen.w_wind_objetivos) * factor_x);
				h_win_obj = (int) (res.getDimension(R.dimen.h_wind_objetivos) * factor_y);
				x_window = ((int) scrw - w_win_obj) / 2;
				y_window = ((int) scrh - h_win_obj) / 2;
				efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0, 0, 0, vely_window, (int) scrw, y_window, 100);
				MyApplication.msg_wind = res.getString(R.string.objetivos_title);
				y_window = (int) scrh;
			}
			switch (MyApplication.pausando) {
				case 1:
				case 2:
					w_win_pause = (int) (res.getDimension(R.dimen.w_wind_salir) * factor_x);
					h_win_pause = (int) (res.getDimension(R.dimen.h_wind_salir) * factor_y);
					x_window = ((int) scrw - w_win_pause) / 2;
					y_window = (int) scrh;
					y_boton_si = y_window;
					y_botonx = y_window;
					y_texto = y_window;
					y_audio = y_window;
					y_music = y_window;
					efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, (int) scrh, 0, 0, 0, vely_window, (int) scrw, ((int) scrh - h_win_pause) / 2, 100);
					break;
				case 3:
					w_win_pause = (int) (res.getDimension(R.dimen.w_wind_ganar) * factor_x);
					h_win_pause = (int) (res.getDimension(R.dimen.h_wind_ganar) * factor_y);
					x_window = ((int) scrw - w_win_pause) / 2;
					y_window = -h_win_pause;
					y_boton_si = y_window;
					y_texto = y_window;
					efecto_flis = new Efecto(Efecto.TipoEfecto.MOVER, x_window, y_window, 0, 0, 0, -vely_window, (int) scrw, (int) ((scrh - h_win_pause) / 2), 100);
					// what ventana_ganar drew: the score and the stars it earned
					star_big = app.GEngine.CargaBitmap(R.mipmap.star_big);
					estrellas = 1;
					if (MyApplication.score >= MyApplication.stars2) estrellas = 2;
					if (MyApplication.score >= MyApplication.stars3) estrellas = 3;
					str_score = String.valueOf(MyApplication.score);
					x_score_win = x_window + (int) ((w_win_pause - paint_game.measureText(str_score)) / 2);
					break;
				default:
					break;
			}

			j_paint.safeStop();
			acabo = true;
			// A load whose surface was destroyed meanwhile starts no loop; the next surfaceCreated
			// loads again.
			synchronized (Juego.this) {
				if (!cancelado) gameLoop.start();
			}
			interrupt();
		}
	}

	private class J_paint extends Thread {

		private volatile boolean running = true;
		private volatile boolean pintando = false;
		private volatile long millis = System.currentTimeMillis();
		private volatile float delta_t;
		private float angle = 0;

		public void safeStop() {
			running = false;
		}

		@Override
		public void run() {
			pintando = true;

			while (running) {
				delta_t = System.currentTimeMillis() - millis;
				millis = System.currentTimeMillis();
				// Gaps of 100 ms or more are ignored so the spinner does not jump after a stall.
				// Otherwise it turns 1 degree per 5 ms, so 16 ms adds 3.2 degrees.
				if (delta_t < 100)
					angle += delta_t / 5.0f;

				Canvas c = null;
				try {
					c = holder.lockCanvas();
					if (c != null) {
						float largo = MyApplication.GEngine.w_actual, alto =
                                MyApplication.GEngine.h_actual, r = 0;
						Paint paint = new Paint();
						c.drawColor(Color.BLACK); // Pantalla en negro
						float x = largo / 2;
						float y = alto / 2;
						// Squeezes the drawing to 75% width around the centre.
						c.scale(0.75f, 1, x, y);

						paint.setStyle(Paint.Style.FILL_AND_STROKE);
						// The radius comes from the width in ROTATION_0 and from the height
						// otherwise.
						if (orientacion == Surface.ROTATION_0)
							r = largo / 3;
						else
							r = alto / 3;

						paint.setColor(0x80C1262D);
						c.drawCircle(x, y, r, paint);

						paint.setColor(0xFFC1272D);
						// At 98% of the radius, a thin ring of the translucent circle stays
						// visible.
						c.drawCircle(x, y, (float) (0.98 * r), paint);

						paint.setColor(0x70000000);
						c.drawCircle(x, y, r / 2, paint);

						paint.setColor(Color.BLACK);
						c.drawCircle(x, y, (float) (0.98 * (r / 2)), paint);

						// Rotating after the rings means only the dot drawn below moves.
						c.rotate(angle, x, y);

						paint.setShader(new RadialGradient(x, y - (3 * r / 4),
								r / 8, 0xC0FFFFFF, 0x00FFFFFF,
								Shader.TileMode.MIRROR));

						c.drawCircle(x, y - (3 * r / 4), r / 8, paint);
						paint.setShader(null);
						paint.setColor(0xC0FFFFFF);
						c.drawCircle(x, y - (3 * r / 4), (float) (r / 8 * 0.65),
								paint);

					}
				} finally {
					// Only a canvas that was actually locked gets posted.
					if (c != null) {
						surface.getHolder().unlockCanvasAndPost(c);
					}
				}
			}
			pintando = false;
            interrupt();
		}
	}
}
