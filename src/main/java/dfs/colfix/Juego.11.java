package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Activity that also acts as its own surface callback, touch listener and gesture listener. The
 * help screens it sets up read most of their layout from app fields indexed by orientacion.
 */
public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{

    private MyApplication app;

    /**
     * Index into every per-orientation array on app (hsep, wsep, booster_Rect, frames), so it must
     * stay within their bounds. The text window code treats 0 as one case and any other value as
     * the other.
     */
    private int orientacion;

    private Bitmap cuerpo_mascota, bateria;
    private Bitmap [] objetos_ayuda;
    /**
     * ind_objeto_ayuda can be shorter than the position arrays. On screen 0 it has 4 entries
     * against 9 positions, so only positions 0 to 3 carry an index.
     */
    private int [] x_objeto_ayuda, y_objeto_ayuda, ind_objeto_ayuda;
    private Efecto [] ef_ayuda;
    private Efecto efecto_flis;
    private Animacion ojos_mascota;
    private Bitmap [] ventilador = new Bitmap[3]; //imagenes de los ventiladores
    private RectF [] dest_ventilador = new RectF[6]; //zonas donde colocare los ventiladores
    private float [] x_centro_vent = new float [6], y_centro_vent = new float [6];
    private RectF RectVentiladores; //zona completa de los ventiladores
    private Bitmap ventilador_rotando; //bmp con el ventilador rotado
    private Rect Rect_ventilador_rotando; //Rect donde dibujar el bmp de ventilador rotado
    private Paint paint_vent;   //Paint para dibujar el ventilador rotado
    private float x_cent_R_vent, y_cent_R_vent; //coordenadas para dibujar el vector de los ventiladores rotado

    private Resources res;

    /**
     * Every resource dimension is scaled before it becomes a pixel value. x and width values use
     * factor_x and y and height values use factor_y in every case here.
     */
    private float scrw, scrh, factor_x, factor_y;

    private int x_mascota;

    private int x_panel, y_panel, w_panel, h_panel, x_texto_ayuda, y_texto_ayuda, w_texto_ayuda, h_texto_ayuda, vely_window;
    private int x_boton_si, y_boton_si;

    /**
     * Screens 1, 3, 14 and 15 do not reload this and keep the previous screen's lines.
     */
    private String [] texto_ayuda;  //variable donde dejo el texto a mostrar en la ayuda

    /**
     * time_ay and frame_ay are reset only by the screens that load text. Screens 1, 3, 14 and 15
     * leave them as they were.
     */
    private float time_ay;

    private int frame_ay;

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
                x_mascota = (int)((float)2*scrw/3); //posicion donde sale el ojos de la mascota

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
                x_objeto_ayuda [0] = x_panel+(int)(9*w_panel/10)-objetos_ayuda[1].getWidth();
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
                x_objeto_ayuda[0] = x_panel+(int)(9*w_panel/10)-objetos_ayuda[1].getWidth();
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
                    x_centro_vent[p] = (float) (dest_ventilador[p].left+(ventilador[0].getWidth()-ventilador[2].getWidth())/2);
                    y_centro_vent[p] = (float)(dest_ventilador[p].top+(ventilador[0].getHeight()-ventilador[2].getHeight())/2)-ventilador[2].getHeight()/3;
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

                x_objeto_ayuda[0] = x_panel+(int)(9*w_panel/10)-objetos_ayuda[1].getWidth();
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

                x_objeto_ayuda[0] = x_panel+(int)(9*w_panel/10)-objetos_ayuda[1].getWidth();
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

}
