package dfs.colfix;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * Plays a list of frames. total is always the last valid index (list size minus 1), so actual runs
 * from 0 to total inclusive.
 */
public class Animacion
{
    private String basename;
    private List<Bitmap> bmpList; //listado de imagenes de la animacion
    private Context context;
    private int inc; // incremento de frames (+/-)
    private int repetitions; //numero de veces que se ejecutará la animación
    private boolean cyclic;
    private int delay;
    private int pause;
    private int curdelay;
    private boolean running;
    private int total; // número de frames totales
    private int actual; // frame actual

    private int width[]=new int[2]; //anchura del frame estándar y apaisado
    private int height[]=new int[2]; //altura del frame estándar y apaisado

    public int getWidth(int orientacion)
    {
        return width[orientacion];
    }
    public int getHeight(int orientacion)
    {
        return height[orientacion];
    }

    public int length()
    {
        return total;
    }

    /**
     * Loads "basename" as frame 0, then "basename1", "basename2", ... until a name is not found.
     * Example: basename, basename1 and basename2 exist, so the list holds 3 frames, sufijo ends at 3
     * and total is 2.
     */
    public Animacion(MyApplication padre,String basename) { //animación cargada a partir de bitmaps en mipmap con nombre "basename"
        this.basename=basename;
        this.context=padre.getApplicationContext();
        bmpList=new LinkedList<Bitmap>();
        int sufijo=1;
        int myimgid=0;

        myimgid=context.getResources().getIdentifier(this.basename, "mipmap", context.getPackageName());
        bmpList.add(MyApplication.GEngine.CargaBitmap(myimgid));
        // Both orientations take the size of frame 0.
        width[0]=bmpList.get(0).getWidth();
        height[0]=bmpList.get(0).getHeight();
        width[1]=width[0];
        height[1]=height[0];

        do
        {
            myimgid=context.getResources().getIdentifier(this.basename+String.valueOf(sufijo), "mipmap", context.getPackageName());
            if (myimgid!=0)
            {
                bmpList.add(MyApplication.GEngine.CargaBitmap(myimgid));
                sufijo=sufijo+1;
            }
        } while(myimgid != 0);
        total=sufijo-1;
    }

    public Animacion(MyApplication padre,String basename,float escala)
    { //animación cargada a partir de un spritesheet en mipmap con nombre "basename"
        this.basename=basename;
        this.context=padre.getApplicationContext();
        int myimgid=context.getResources().getIdentifier(this.basename, "mipmap", context.getPackageName());
        bmpList=MyApplication.GEngine.CargaListaBmp(myimgid,escala);
        width[0]=bmpList.get(0).getWidth();
        height[0]=bmpList.get(0).getHeight();
        width[1]=width[0];
        height[1]=height[0];
        total=bmpList.size()-1;
    }

    public Animacion(MyApplication padre,String basename,float escala,int r_escala)
    { //animación cargada a partir de un spritesheet en mipmap con nombre "basename" (versión con resolución apaisada)
        this.basename=basename;
        this.context=padre.getApplicationContext();
        int myimgid=context.getResources().getIdentifier(this.basename, "mipmap", context.getPackageName());
        // If no resource matches, nothing is loaded: bmpList stays null, and width, height and
        // total stay 0.
        if (myimgid!=0) {
            bmpList = MyApplication.GEngine.CargaListaBmpPort(myimgid, escala, r_escala);
            width[0] = bmpList.get(0).getWidth();
            height[0] = bmpList.get(0).getHeight();
            width[1] = width[0];
            height[1] = height[0];
            total = bmpList.size() - 1;
        }
    }

    public Animacion(MyApplication padre,String basename,float escala,boolean v_horizontal)
    { //animación cargada a partir de un spritesheet en mipmap con nombre "basename"
        this.basename=basename;
        this.context=padre.getApplicationContext();
        int myimgid=context.getResources().getIdentifier(this.basename, "mipmap", context.getPackageName());
        bmpList=MyApplication.GEngine.CargaListaBmp(myimgid,escala,v_horizontal);
        width[0]=bmpList.get(0).getWidth();
        height[0]=bmpList.get(0).getHeight();
        width[1]=width[0];
        height[1]=height[0];
        total=bmpList.size()-1;
    }

    /**
     * inc is the frame step per advance and may be negative. rep counts passes past either end;
     * rep<=0 is never decremented to exactly 0, so the animation never stops. del is the number of
     * calls to wait before the first advance. pause is the wait after landing on frame 0 or total.
     */
    public void Start(int inc,int rep,boolean cyc,int del,int pause)
    {
        this.inc=inc;
        this.repetitions=rep;
        this.cyclic=cyc;
        this.delay=del;
        this.curdelay=0;
        this.pause=pause;
        this.running=true;
    }
    public void Stop()
    {
        this.running=false;
    }
    public Bitmap GetFrame(int j,int k)
    //Obtiene el j-ésimo frame de la animación (k no se usa)
    {
        return bmpList.get(j);
    }

    /**
     * Wraps from the last frame back to 0 and ignores inc.
     */
    public void incFrame()
    {
        if (actual==total)
            actual=0;
        else
            actual++;
    }

    public void setFrame(int k)
    {
        actual=k;
    }

    /**
     * j is not used. curdelay is not reset after an advance, so once the wait is over every call
     * advances a frame. Only landing exactly on 0 or total starts a new wait of pause calls. With
     * |inc|>1 those frames can be skipped.
     */
    public Bitmap GetBitmap(int j)
    {
        if (running)
        {
            if (curdelay<delay)
                curdelay++;
            else
            {
                actual=actual+inc;
                if (actual==total || actual==0)
                {
                    // This overwrites delay, so later waits use pause until Start is called again.
                    delay=pause;
                    curdelay=0;
                }
                if (actual<0)
                {
                    repetitions--;
                    if (repetitions==0)
                    {
                        actual=0;
                        running=false;
                    }
                    else if(cyclic)
                        actual=total;
                    else
                    {
                        // Stepping twice after reversing keeps the end frame from showing twice.
                        // Example: total=5, inc=1, actual becomes 6, inc becomes -1, then actual
                        // goes to 5 and to 4. The clamp covers total=0.
                        inc=-inc;
                        actual=actual+inc;
                        actual=actual+inc;
                        if (actual>total)
                            actual=total;
                    }
                }
                if (actual>total)
                {
                    repetitions--;
                    if (repetitions==0)
                    {
                        // When the repetitions run out, the animation stops on the end frame it
                        // passed.
                        actual=total;
                        running=false;
                    }
                    else if(cyclic)
                        actual=0;
                    else
                    {
                        inc=-inc;
                        actual=actual+inc;
                        actual=actual+inc;
                        if (actual<0)
                            actual=0;
                    }
                }
            }
        }
        return bmpList.get(actual);
    }
}
