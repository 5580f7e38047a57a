/*
 * Drives a magnet's four-frame animation, stepping frame 0 to 3 and back to 0 each time the
 * accumulated time reaches the period vel_mov[q0].
 */
package dfs.colfix;

public class Magnet {

	private float tottime;
	private int frame;
	/**
	 * Periods indexed by q0, so q0 must be 0, 1 or 2; a higher q0 animates faster.
	 */
	static int[] vel_mov = {64,32,16};
	
	public Coordenada teleportada;
	public int sentido;
	public int origen;
	public int destino;
	public int q0;
	public int q1;
	private int q_mov;
	public float veli;
	public int sent_dst;

	public Magnet(int sentido,int origen,int destino,int q0,int q1,int sent_dst) {
		this.sentido = sentido;
		this.origen = origen;
		this.destino = destino;
		this.q0 = q0;
		this.q1 = q1;
		q_mov = this.q0;
		frame = 0;
		tottime = 0.0f;
		// Packs q0 and q1 into one value, e.g. q0=2, q1=5 gives 2.5.
		veli = q0+q1/10.0f;
		this.sent_dst = sent_dst;
	}
	
    public void Setframe(float tiempo){
    	
    	tottime += tiempo;
    	if( tottime>=(float)vel_mov[q0] ) {
    		
    		frame++;
    		// Keeps the leftover time, but at most one frame advances per call even if tiempo
    		// spans several periods.
    		tottime -= (float)vel_mov[q0];
    		
    		if( frame>3 ){
    			frame = 0;
    		}
    	}
    }
    
    public int Getframe(){
    	return frame;
    }
}
