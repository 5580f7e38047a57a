package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Game screen activity. It receives the drawing surface's lifecycle, raw touches and gestures
 * through the interfaces it implements.
 */
public class Juego extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{

	/**
	 * Index into every per-orientation table (x_act, y_act, wsep, hsep, y_booster and the
	 * GetFrame, getWidth and getHeight calls), so all sizes and positions follow the current
	 * orientation.
	 */
	private int orientacion;
		
	private Paint paint_game;
	
	/**
	 * Time step handed to GetBState to advance a booster's pulse.
	 */
	private float dt_draw;
	
	private MyApplication app;

	/**
	 * Scratch values for the booster squash and stretch, rewritten before every use.
	 */
	private float sc_x;
	private float sc_y;

	/**
	 * Horizontal offsets from a piece's left edge for the two marker lines drawn on piece type 1
	 * when it holds a booster.
	 */
	private int x1;
	private int x2;

	/**
	 * Same as x1 and x2, for piece type 5.
	 */
	private int x3;
	private int x4;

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
								float x_scale = this.app.mapa[i][j].GetBState( this.dt_draw );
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

}
