package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

public class Juego extends Activity implements SurfaceHolder.Callback,
View.OnTouchListener, GestureDetector.OnGestureListener
{
	
	private Bitmap[] objetos_ayuda;
	private int x_boton_si,y_boton_si;   
    private int y_panel,h_texto_ayuda,w_texto_ayuda,x_texto_ayuda,y_texto_ayuda,x_mascota,y_mascota;
    private int x_panel;
    private int w_panel,h_panel,f_ojos=0;
    private Bitmap cuerpo_mascota,bateria;
    private Animacion ojos_mascota;
    private Paint paint_game;
    private volatile float state_anim=0;
    private float txt_objetivos;
    private float txsz;
    private MyApplication app;
    private int orientacion;
    
    private int[] ind_objeto_ayuda;
    private int[] x_objeto_ayuda;
    private int[] y_objeto_ayuda;
    private String[] texto_ayuda;
    
    private int frame_ay;
    private float time_ay;
    
/**
 * Draws the help overlay for the given help type. Every case leaves paint_game in FILL style,
 * stroke width 1 and without fake bold, so later drawing with the shared paint starts from that
 * state. Types with no case, such as 1 or 3, draw nothing.
 */
private void pintaAyudante(int tipo,Canvas c)
    {
    	   switch (tipo)
    	   {
    	   case 0:
    	   
    	   paint_game.setColor(Color.WHITE);
    	   
    	   // Alpha is set after setColor because setColor replaces the alpha as well; in the other
    	   // order the fill would be opaque. 180 of 255 gives a translucent white behind the
    	   // outlines drawn next.
    	   paint_game.setAlpha(180);
    	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
    	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
    	   paint_game.setAlpha(255);
    	   paint_game.setColor(Color.BLACK);
    	   paint_game.setStyle(Paint.Style.STROKE);
    	   paint_game.setStrokeWidth(4);
    	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
    	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
    	   paint_game.setStrokeWidth(1);
    	   paint_game.setStyle(Paint.Style.FILL);
    	   // The first eye is drawn before the body so the body covers part of it; the second is
    	   // drawn after and sits on top. Offsets scale with the body: for a 200 by 100 body the
    	   // first eye sits 6.8 px right and 2.34 px up, the second 82 px right and 2.34 px down.
    	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
    	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
    	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(cuerpo_mascota.getWidth()*41)/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
    	   // x_objeto_ayuda and y_objeto_ayuda must be at least as long as ind_objeto_ayuda, and
    	   // for this case hold at least nine entries, since slots 4 to 8 are read below.
    	   for(int i=0;i<ind_objeto_ayuda.length;i++)c.drawBitmap(objetos_ayuda[ind_objeto_ayuda[i]], x_objeto_ayuda[i], y_objeto_ayuda[i], paint_game);
    	  
    	   float x_palo4,y_palo4, x_palo5,y_palo5, x_palo8;
    	   // Centres the stick under the piece and puts its top a fifth of its height above the
    	   // piece's bottom edge, so the piece overlaps it. For a 100 px piece and a 40 px stick
    	   // the x offset is 30.
    	   x_palo4 = (float)(x_objeto_ayuda[4]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   y_palo4 = (float)(y_objeto_ayuda[4]+app.pieza_g[0].getHeight(orientacion)-app.palo[0].getHeight(orientacion)/5);
    	   x_palo5 = (float)(x_objeto_ayuda[5]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   y_palo5 = (float)(y_objeto_ayuda[5]+app.pieza_g[0].getHeight(orientacion)-app.palo[0].getHeight(orientacion)/5);
    	   x_palo8 = (float)(x_objeto_ayuda[8]+(app.pieza_g[0].getWidth(orientacion)-app.palo[0].getWidth(orientacion))/2);
    	   
    	   // The two plain sticks show only while time_ay is exactly 0.
    	   if (time_ay==0) c.drawBitmap(app.palo[0].GetBitmap(orientacion),x_palo5,y_palo5,paint_game);
    	   if (time_ay==0) c.drawBitmap(app.palo[0].GetBitmap(orientacion),x_palo8,y_palo5,paint_game);
    	   c.drawBitmap(app.palo[1].GetBitmap(orientacion),x_palo4,y_palo4,paint_game);
    	   
    	   // Pieces are drawn after the sticks and the object loop so they cover both. Only the
    	   // piece in slot 8 animates, using frame_ay; the rest stay on frame 0.
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[4],y_objeto_ayuda[4],paint_game);
    	   c.drawBitmap(app.pieza_g[0].GetFrame(0,orientacion),x_objeto_ayuda[6],y_objeto_ayuda[6],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[7],y_objeto_ayuda[7],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[5],y_objeto_ayuda[5],paint_game);
    	   c.drawBitmap(app.pieza_g[1].GetFrame(frame_ay,orientacion),x_objeto_ayuda[8],y_objeto_ayuda[8],paint_game);
    
    	   paint_game.setTextSize(txt_objetivos);
    	   paint_game.setFakeBoldText(true);
    	   // Line i has its baseline (i+1) text sizes below the box top, so the first line does
    	   // not rise above the box; the indent is a thirtieth of the box width, 20 px for a 600
    	   // px box.
    	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
    	   paint_game.setFakeBoldText(false); 
    	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);

    	   break;    	   
    	   case 2:
        	paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(cuerpo_mascota.getWidth()*41)/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   
        	   c.drawBitmap(app.palo[1].GetBitmap(orientacion),x_objeto_ayuda[1],y_objeto_ayuda[1],paint_game);
        	   
        	   c.drawBitmap(app.pieza_g[1].GetFrame(0,orientacion),x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
        	
        	   c.drawBitmap(MyApplication.boosterbut.get(1),x_objeto_ayuda[2],y_objeto_ayuda[2],paint_game);
        	   
        	   
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);

        	   break;
    	   
    	   case 4:
    		    
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   // This type has no separate panel, only the text box.
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               
        	   break;
        	   case 7:
               
        		   paint_game.setColor(Color.WHITE);
            	   
            	   paint_game.setAlpha(180);
            	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
            	   paint_game.setAlpha(255);
            	   paint_game.setColor(Color.BLACK);
            	   paint_game.setStyle(Paint.Style.STROKE);
            	   // This width of 4 also applies to the red cross lines below; it is reset to 1
            	   // only after them.
            	   paint_game.setStrokeWidth(4);
            	   c.drawRect(x_panel,y_panel,x_panel+w_panel,y_panel+h_panel,paint_game);
            	   
            	   c.drawBitmap(app.pieza_g[3].GetFrame(0,orientacion),x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
                   // The shield is drawn after the piece so it overlays it.
                   c.drawBitmap(app.escudo.GetFrame(0,orientacion),x_objeto_ayuda[0]+MyApplication.x_escudo[3],y_objeto_ayuda[0]+MyApplication.y_escudo[3],paint_game);
            	   // pinta booster tachado
            	   c.drawBitmap(app.boosterfig.GetFrame(2,orientacion),x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0],paint_game);
            	   paint_game.setColor(Color.RED);
            	   paint_game.setStyle(Paint.Style.STROKE);
            	   c.drawLine(x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0],x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion)+app.boosterfig.getWidth(orientacion),y_objeto_ayuda[0]+app.boosterfig.getHeight(orientacion), paint_game);
            	   c.drawLine(x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion),y_objeto_ayuda[0]+app.boosterfig.getHeight(orientacion),x_objeto_ayuda[0]+2*app.pieza_g[3].getWidth(orientacion)+app.boosterfig.getWidth(orientacion), y_objeto_ayuda[0], paint_game);
            	   paint_game.setStrokeWidth(1);
            	   paint_game.setStyle(Paint.Style.FILL);
            	   // sigue con el texto de ayuda comun
    	   case 5:
    	   case 6:    
    	   case 8:
    	   case 9:
    	   case 10:
    	   case 11:
    	   case 13:
    	   case 16:
    	   case 17:
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(cuerpo_mascota.getWidth()*3.4)/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               
        	   break;
           case 12:
               
        	   paint_game.setColor(Color.WHITE);
        	   
        	   paint_game.setAlpha(180);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setAlpha(255);
        	   paint_game.setColor(Color.BLACK);
        	   paint_game.setStyle(Paint.Style.STROKE);
        	   paint_game.setStrokeWidth(4);
        	   c.drawRect(x_texto_ayuda,y_texto_ayuda,x_texto_ayuda+w_texto_ayuda,y_texto_ayuda+h_texto_ayuda,paint_game);
        	   paint_game.setStrokeWidth(1);
        	   paint_game.setStyle(Paint.Style.FILL);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),(float)(x_mascota+(3.4*cuerpo_mascota.getWidth())/(100)),(float)(y_mascota-(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   c.drawBitmap(cuerpo_mascota,x_mascota,y_mascota,paint_game);
        	   c.drawBitmap(ojos_mascota.GetFrame(f_ojos,orientacion),x_mascota+(41*cuerpo_mascota.getWidth())/(100),(float)(y_mascota+(cuerpo_mascota.getHeight()*2.34)/(100)),paint_game);
        	   paint_game.setTextSize(txt_objetivos);
        	   paint_game.setFakeBoldText(true);
        	   for(int i=0;i<texto_ayuda.length;i++)c.drawText(texto_ayuda[i], x_texto_ayuda+w_texto_ayuda/30, y_texto_ayuda+txsz*(i+1), paint_game);
        	   paint_game.setFakeBoldText(false); 
        	   c.drawBitmap(app.boton_vv.GetBitmap(orientacion),x_boton_si,y_boton_si,paint_game);
               // save and restore must pair, or the scale would stay on the canvas for everything
               // drawn afterwards.
               c.save();
               // Scales around the battery centre so it grows in place: factor 1.2 when state_anim
               // is 0 and 1.4 when it is 1. The battery is drawn last so it sits above the text
               // box.
               c.scale((float)1.2+(float)0.2*state_anim,1.2f+0.2f*state_anim,x_objeto_ayuda[0]+bateria.getWidth()/2,y_objeto_ayuda[0]+bateria.getHeight()/2);
               c.drawBitmap(bateria,x_objeto_ayuda[0],y_objeto_ayuda[0],paint_game);
               c.restore();
               break;
           default:
               break;
    	   }
    }
}
