package dfs.colfix;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Juego_Help extends Activity implements SurfaceHolder.Callback, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    private MyApplication app;
    private int orientacion;
    private boolean saliendo;
    private SurfaceView surface;

    /**
     * --------------------------------------------------------------------------------------
     * CLASE A SECAS (PARA JUGAR)
     * ---------------------------------------------------------------------------------------
     */
    private class GameLoop extends Thread {
        /**
         * Volatile because another thread writes these flags while the loop reads them.
         */
        private volatile boolean running = true;// Señal de parada del hilo
        private volatile boolean playing = true; // Indica si el bucle está en juego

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

                        w = (float) app.GEngine.w_actual;
                        h = (float) app.GEngine.h_actual;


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
    private class J_ini extends Thread {
        boolean acabo = false;
    }


}
