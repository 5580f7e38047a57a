/*
 * Describes a scored combination of N pieces, placing its score label and building the score text
 * from static tables that must be filled before construction.
 */
package dfs.colfix;

public class Info_Comb {
	
	static public int[] puntos_combinacion;
	static public float[] sep;

	public int N;
	public int X;
	public int Y;	
	public String puntos;
	public int pieza;
	public boolean cruzada;
	public static int multiplica_puntos;
	public static int[] color_puntos;
	public int blancas;
	
	public Info_Comb(int N,int pieza,boolean cruzada,int i,int j,int orientacion,int blancas){
		
		this.N = N;
		this.pieza = pieza;
		this.cruzada = cruzada;
		this.blancas = blancas;

		// The label sits half the combination's length along its direction; for orientacion other
		// than 0 X also shifts by half of sep[1].
		int dx = (int)(sep[orientacion]*N / 2.0f);
		if( orientacion==0 ){
			X = i + dx;
			Y = j;
		}
		else{
			X = i + (int)(sep[1] / 2.0f);
			Y = j + dx;
		}
		
		// N=3, 4 and 5 read table slots 0–2, and longer runs add slot 4 per extra piece, e.g. N=7
		// gives [2]+2×[4].
		int valor = N-3;
		if( valor>2 ){
			valor = puntos_combinacion[2] + (puntos_combinacion[4] * (valor-2));			
		}
		else
			valor = puntos_combinacion[valor];
		if( this.cruzada ){
			valor += puntos_combinacion[3];
		}
		valor *= multiplica_puntos;
		puntos = String.valueOf(valor);
	}
}
