package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Juego extends Activity
                   implements SurfaceHolder.Callback, View.OnTouchListener,
                   GestureDetector.OnGestureListener {

    private MyApplication app;
    private Bitmap bateria;

    // bases
    private float choca_bases;

    // points objective
    private boolean escudo_puntos;
    private int pieza_puntos;
    private int prob_puntos;

    private List<Magnet> imanes;
    private int orientacion;
    private Resources res;

    // screen size
    private float scrh;
    private float scrw;

    private float t_mana;

    // countdown frame
    private RectF[] rect_cron = new RectF[4];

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
}
