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

/**
 * Implementación de la pantalla del juego.
 *   activity-->Activity
 *   SurfaceHolder.Callback-->Activa el modo de autoajuste de pantalla.
 *   OnTouchListener-->Proporciona un método al pulsar sobre la pantalla.
 *   GestureDetector.OnGestureListener para la detección de eventos de gestos.
 */
public class Juego_Help extends Activity
        implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener {

    /*************************************** MIS VARIABLES ******************************************************/

    private MyApplication app;                  // Objeto Aplicación

    private Resources res;                      // Recursos de la aplicación

    private float scrw,scrh;                    // Anchura y altura de la pantalla en pixels.

    private int orientacion;

    private float t_mana;

    private int paso_help;
    private int mana_inicial;
    private int mana_partida;
    private Bitmap bateria;

    private List<Integer> botones_booster;
    private int[] booster;
    private int[] donde_booster;
    private int elimina_booster;

    private float choca_bases;

    private HelpStep help[];

    private  boolean escudo_puntos;
    private int pieza_puntos;
    private int prob_puntos;

    private List<Magnet> imanes = new LinkedList<>();

    private RectF rect_cron[] = new RectF[4];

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
                cien_pieza[i-1]=(int)(dinamica[i]/100);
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
        String horns=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_h=horns.getBytes();
        texto="a_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        horns=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_a=horns.getBytes();

        texto="x_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        horns=res.getString(res.getIdentifier(texto,"string", getPackageName())).replaceAll(" ","");
        byte[] dst_x=horns.getBytes();

        texto="y_help_"+cap+"_"+String.valueOf(MyApplication.nivel);
        horns=res.getString(res.getIdentifier(texto,"string",getPackageName())).replaceAll(" ","");
        byte[] dst_y=horns.getBytes();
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

}
