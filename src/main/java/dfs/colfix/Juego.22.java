package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Juego extends Activity implements
        SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

	private Paint paint_game;
	private Resources res; // Usado para cargar recursos
	private Efecto efecto_flis;
	private MyApplication app;
	private int w_win_pause, h_win_pause, x_window, y_window, x_score_win, y_boton_si, y_texto,
            estrellas, vely_window;
	private String str_score;
	private float scrw, scrh, factor_x, factor_y;
	private SurfaceHolder holder;
	private SurfaceView surface;
	private int orientacion;
	private Bitmap star_big;
    private boolean poniendo_estrellas, mejora;

	private class GameLoop extends Thread {

		private volatile boolean playing = true;
		private volatile boolean running = true;
		private volatile float time_stars;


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

		boolean acabo = false;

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
