/*
 * Plain record of one help step: screen position, action code and time.
 */
package dfs.colfix;

public class HelpStep {

	public int x;
	public int y;
	public int action;
	public float time;
	
}
