/*
 * Cuts a piece bitmap into a 2×3 grid of fragments that fly apart, spin and fade out. The fragment
 * bitmaps are cached in two parallel static lists keyed by piece id, so each id is cut once and
 * later breaks reuse it through bmpIndex. A negative id marks an acid break whose fragments start
 * still and drop slowly without turning. Aplica moves every fragment through its own gravity
 * Efecto and fades the whole break; the static finalizados counts breaks that reached zero alpha.
 * vx_max, vy_max and gravedad must be set before any construction.
 */
package dfs.colfix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PiezaRota {

	static public List<Bitmap[]> listaBmp = new LinkedList<Bitmap[]>();
	static public List<Integer> listaPiezas = new LinkedList<Integer>();
	
	private int pieza;
	private int bmpIndex;
	public int[] x;
	public int[] y;
	public int[] xc;
	public int[] yc;
	private int h;
	private int w;
	private float[] ang_ms;
	public float[] angulo;
	
	private Efecto[] efecto_caida;
	public boolean acido;
	public boolean finalizado;
	static public int finalizados;
	
	public int transparencia;
	private float state;

	public static float vx_max;
	public static float vy_max;
	public static float gravedad;

	public PiezaRota(float x,float y,Bitmap bm,int pieza) {

		efecto_caida = new Efecto[6];
		
		ang_ms = new float[6];
		angulo = new float[6];
		this.x = new int[6];
		this.y = new int[6];
		xc = new int[6];
		yc = new int[6];
		
		acido = false;
		// The sign is stripped before the cache lookup, so acid and normal breaks of one piece
		// share fragments.
		if( pieza<0 ){
			acido = true;
			pieza = -pieza;
		}
		int indice = indice_pieza(pieza);
		if( indice==-1 ){
			
			listaPiezas.add(pieza);
		
			// Integer division drops leftover pixels, e.g. a 100×50 bitmap gives 33×25 fragments.
			h = bm.getHeight() / 2;
			w = bm.getWidth() / 3;

			Paint p = new Paint();
			Bitmap[] fragmentos = new Bitmap[6];
			for( int i=0; i<2; i++ )
				for( int j=0; j<3; j++ ){
					// Fragments are stored row-major, top row 0–2 and bottom row 3–5.
					fragmentos[i*3+j] = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(fragmentos[i*3+j]);
					canvas.drawBitmap(bm, new Rect(j*w,i*h,(j+1)*w,(i+1)*h), new Rect(0,0,w,h), p);
				}

			listaBmp.add(fragmentos);
			// Valid because listaPiezas and listaBmp are always appended together.
			indice = listaPiezas.size()-1;
		}
		else{
			h = listaBmp.get(indice)[0].getHeight();
			w = listaBmp.get(indice)[0].getWidth();
		}
				
		this.pieza = pieza;
		bmpIndex = indice;

		float vx,vy;

		// Each piece gets its own random motion.
		Random rand = new Random();
		
		for( int i=0; i<2; i++ )
			for( int j=0; j<3; j++ ){

				// Left fragments drift left, right ones right, the middle column only vertically,
				// and the bottom row gets twice the speed; vy is passed negated to Efecto.
				vy = rand.nextFloat() * vy_max;
				vx = 0.0f;
				if( j==0 ) 		vx = -rand.nextFloat() * vx_max;
				else if( j==2 ) vx =  rand.nextFloat() * vx_max;
				if( i==1 ) vy *= 2.0f;
				
				if( acido ){
					vx = vy = 0.0f;
				}

				this.x[i*3+j] = (int)(x+j*w);
				this.y[i*3+j] = (int)(y+i*h);
				xc[i*3+j] = this.x[i*3+j] + w/2;
				yc[i*3+j] = this.y[i*3+j] + h/2;
				efecto_caida[i*3+j] = new Efecto(Efecto.TipoEfecto.GRAVEDAD,this.x[i*3+j],this.y[i*3+j],0.0f,gravedad,vx,-vy,10000,10000,0.0f);
				// Spin rate is chosen in [-0.25, 0.25).
				ang_ms[i*3+j] = (rand.nextFloat() - 0.5f)*0.5f;
				angulo[i*3+j] = 0.0f;

			}	
		finalizado = false;
		transparencia = 255;
		state = 0.0f;
	}
	
	public void Aplica(float tiempo) {
		
		if( acido ){		

	    	for( int i=0; i<6; i++ ){
	    		float factor=4.0f;
	    		// Acid fragments run at half speed in the top row and a quarter in the bottom.
	    		if( i<3 ) factor = 2.0f;
	    		efecto_caida[i].Aplica(tiempo/factor);
	    		angulo[i] = 0.0f;
	    		x[i] = efecto_caida[i].x;
	    		y[i] = efecto_caida[i].y;
	    		xc[i] = x[i] + w/2;
	    		yc[i] = y[i] + h/2;
	    		
	    		// state grows once per fragment, six times per call, so fading starts once the
	    		// call times sum past about 167 and ends near 1167; e.g. state 4000 gives alpha
	    		// 127.
	    		state += tiempo;
	    		int alfa = 255;
	    		if( state>1000.0f ){
	    			alfa = (int)(255*(1.0f-((state-1000.0f)/6000.0f)));
	    		}
	    		if( alfa<0) alfa = 0;
	    		transparencia = alfa;

	    		// The flag makes each break count only once in finalizados.
	    		if( transparencia==0 && !finalizado ){
	    			finalizado = true;
	    			finalizados++;
	    		}
	    	}
		}
		else{

		    for( int i=0; i<6; i++ ){
		    	efecto_caida[i].Aplica(tiempo);
		    	angulo[i] += ang_ms[i]*tiempo;	    		
		    	x[i] = efecto_caida[i].x;
		    	y[i] = efecto_caida[i].y;
		    	xc[i] = x[i] + w/2;
		    	yc[i] = y[i] + h/2;

		    	state += tiempo;
		    	int alfa = 255;
		    	if( state>1000.0f ){
		    		alfa = (int)(255*(1.0f-((state-1000.0f)/6000.0f)));
		    	}
		    	if( alfa<0) alfa = 0;
		    	transparencia = alfa;

		    	if( transparencia==0 && !finalizado ){
		    		finalizado = true;
		    		finalizados++;
		    	}
		    }
		}
	}
	
	public Bitmap GetBM(int pos){
		return listaBmp.get(bmpIndex)[pos];
	}
	
	/**
	 * Linear search returning the cache slot for the id, or -1 when it was never cut.
	 */
	static private int indice_pieza(int pieza){		
		
		if( !listaPiezas.isEmpty() ){
		
			int i=0;
			while( i<listaPiezas.size() ){
				if( pieza == listaPiezas.get(i) )
					return i;
				i++;
			}
			
			return -1;
		}
		return -1;
	}
}
