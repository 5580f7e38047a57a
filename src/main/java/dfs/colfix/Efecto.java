/*
 * Moves one point over time under one of eight motion kinds. Each Aplica call subtracts the
 * elapsed milliseconds from a start delay. Once that delay is used up, it converts the step to
 * seconds and advances the float positions xf and yf from velocity and acceleration, exposing them
 * truncated as the public x and y. It returns 0 while waiting or while still moving after the
 * first step, 1 on the first moving step, and -1 when a kind reports arrival or a limit. Several
 * fields change role per kind, and reset restores the constructor's values so the same motion can
 * replay.
 */
package dfs.colfix;

import java.util.Random;

public class Efecto
{
    public enum TipoEfecto //tipos de efecto: gravedad(caída libre); flotar (movimiento contrario a la gravedad); mover (movimiento con aceleración); temblar (oscilación);
                            //ir y volver (movimiento entre dos posiciones); spiral (movimiento en espiral); esperar (se coloca fuera de pantalla); orbitar (caída que vuelve a empezar);
    {
        GRAVEDAD,FLOTAR,MOVER,TEMBLEQUE,IRYVOLVER,SPIRAL,ESPERAR,ORBITAR
    }

    private TipoEfecto tipo;
    /**
     * vx0, vy0, dl0 and ax0 hold the construction values that reset restores; xf and yf keep the
     * fractions that the int x and y drop.
     */
    private float ax,ay,vel_x,vel_y,vx0,vy0,xf,yf,dl0,ax0;
    private float th; //ángulo del spiral
    public int x,y; //posición
    /**
     * xx0, yy0 is the start point; fin0_x, fin0_y is the target given at construction, while
     * fin_x, fin_y is the target in force, which IRYVOLVER swaps.
     */
    private int xx0,yy0,fin_x,fin_y,fin0_x,fin0_y;
    private float delay; //delay antes de mover la pieza (ms)
    /**
     * started makes the return value 1 only on the first moving step after construction or reset.
     */
    private boolean started;

    /**
     * fin_x, fin_y, ax and th are restored too, so changes made by IRYVOLVER, TEMBLEQUE or
     * SPIRAL do not carry over.
     */
    public void reset()
    {
        vel_x=vx0;
        vel_y=vy0;
        x=xx0;
        y=yy0;
        delay=dl0;
        xf=x;
        yf=y;
        fin_x=fin0_x;
        fin_y=fin0_y;
        ax=ax0;
        th=0;
        started=false;
    }

    public Efecto(TipoEfecto t,int x0,int y0,float a_x,float a_y,float v_x0,float v_y0,int f_x,int f_y,float delay0)
    {
        tipo=t;
        ax=a_x;
        ax0=a_x;
        ay=a_y;
        vx0=v_x0;
        vy0=v_y0;
        vel_x=vx0;
        vel_y=vy0;
        x=x0;
        y=y0;
        xx0=x0;
        yy0=y0;
        fin_x=f_x;
        fin_y=f_y;
        fin0_x=fin_x;
        fin0_y=fin_y;
        delay=delay0;
        dl0=delay0;
        xf=x;
        yf=y;
        th=0;
        started=false;
    }

    public int Aplica(float deltat)
    //aplica el efecto durante deltat ms
    //determina en qué posición estará la pieza transcurridos deltat milisegundos
    {
        int ret=0;
        float k=1;
        // The delay is reduced on every call; while it stays above zero nothing moves and 0 is
        // returned.
        delay-=deltat;
        if (delay<=0)
        {
            // E.g. 16 ms becomes 0.016 s, so with vel_y 100 and no acceleration yf grows by 1.6
            // per call.
            deltat/=1000; //se pasa a segundos
            switch(tipo)
            {
                case GRAVEDAD:
                    // Constant-acceleration step, position before velocity: with vel_y 0, ay 1000
                    // and 0.1 s, yf grows by 5 and vel_y becomes 100; the clamp only stops motion
                    // toward larger values.
                    yf+=(deltat*vel_y+0.5f*ay*deltat*deltat);
                    if (yf>fin_y)
                        yf=fin_y;
                    y=(int)yf;
                    vel_y+=ay*deltat;
                    xf+=(deltat*vel_x+0.5f*ax*deltat*deltat);
                    if (xf>fin_x)
                        xf=fin_x;
                    x=(int)xf;
                    vel_x+=ax*deltat;
                    delay=0;
                    // Both coordinates must still be short of their targets; once either reaches
                    // its target, -1 is returned.
                    if (y<fin_y && x<fin_x)
                        if (started)
                            ret=0;
                        else
                        {
                            started=true;
                            ret=1;
                        }
                    else
                        ret=-1;
                    break;
                case FLOTAR:
                    // Here fin_x and fin_y act as maximum distances from the start; with positive
                    // ax and ay, the acceleration chosen from the side of the start the point is
                    // on pulls it back toward the start.
                    float signox=1,signoy;
                    float kx;
                    if ((y-yy0)<0)
                    {
                        signoy=-1;
                        k=ay;
                    }
                    else
                    {
                        signoy=1;
                        k=-ay;
                    }
                    if ((x-xx0)<0)
                    {
                        signox=-signox;
                        kx=ax;
                    }
                    else
                        kx=-ax;
                    // A displacement past the limit left by the previous step is pulled back onto
                    // the limit, and that axis stops before the new step.
                    if (((y-yy0)*signoy)>fin_y)
                    {
                        yf=yy0+fin_y*signoy;
                        vel_y=0;
                    }
                    if (((x-xx0)*signox)>fin_x)
                    {
                        xf=xx0+fin_x*signox;
                        vel_x=0;
                    }
                    yf+=(deltat*vel_y+0.5f*deltat*deltat*k);
                    y=(int)yf;
                    vel_y+=deltat*k;
                    xf+=(deltat*vel_x+0.5f*deltat*deltat*kx);
                    x=(int)xf;
                    vel_x+=kx*deltat;
                    delay=0;
                    if (((y-yy0)*signoy)<fin_y && ((x-xx0)*signox)<fin_x)
                        if (started)
                            ret=0;
                        else
                        {
                            started=true;
                            ret=1;
                        }
                    else
                        ret=-1;
                    break;
                case MOVER:
                    yf+=(deltat*vel_y+0.5f*deltat*deltat*ay);
                    // The clamp follows the sign of the velocity, so the target can be approached
                    // from either side; on an axis with zero velocity nothing is clamped.
                    if (vel_y<0)
                    {
                        if (yf<=fin_y)
                            yf=fin_y;
                    }
                    else if (vel_y>0)
                    {
                        if (yf>=fin_y)
                            yf=fin_y;
                    }
                    y=(int)yf;
                    vel_y+=deltat*ay;
                    xf+=(deltat*vel_x+0.5f*deltat*deltat*ax);
                    if (vel_x<0)
                    {
                        if (xf<=fin_x)
                            xf=fin_x;
                    }
                    else if (vel_x>0)
                    {
                        if (xf>=fin_x)
                            xf=fin_x;
                    }
                    x=(int)xf;
                    vel_x+=deltat*ax;
                    delay=0;
                    // Arrival on either axis ends the move; e.g. with vel_x -50 and fin_x 100, xf
                    // going from 101 to 99.5 is clamped to 100, so -1 is returned.
                    if (y==fin_y || x==fin_x)
                        ret=-1;
                    else if (started)
                        ret=0;
                    else
                    {
                        started=true;
                        ret=1;
                    }
                    break;
                case IRYVOLVER:
                    // IRYVOLVER moves at constant speed; the targets held before this step are
                    // kept so the return reports -1 on the step that reaches them.
                    int fin_y_antes=fin_y;
                    int fin_x_antes=fin_x;
                    delay=0;
                    yf+=(deltat*vel_y);
                    if (vel_y<0)
                    {
                        // On arrival the speed flips, and the next target becomes fin0_y after a
                        // bounce in the negative direction or the start after one in the positive
                        // direction; ay ms are waited before moving again.
                        if (yf<=fin_y)
                        {
                            yf=fin_y;
                            vel_y=-vel_y;
                            fin_y=fin0_y;
                            delay=ay;
                        }
                    }
                    else if (vel_y>0)
                        if (yf>=fin_y)
                        {
                            yf=fin_y;
                            vel_y=-vel_y;
                            fin_y=yy0;
                            delay=ay;
                        }
                    y=(int)yf;
                    xf+=deltat*vel_x;
                    if (vel_x<0)
                    {
                        // The x arrival waits ax ms, and because it is set after the y case, its
                        // pause wins when both axes arrive in the same step.
                        if (xf<=fin_x)
                        {
                            xf=fin_x;
                            vel_x=-vel_x;
                            fin_x=fin0_x;
                            delay=ax;
                        }
                    }
                    else if (vel_x>0)
                        if (xf>=fin_x)
                        {
                            xf=fin_x;
                            vel_x=-vel_x;
                            fin_x=xx0;
                            delay=ax;
                        }
                    x=(int)xf;
                    if (y==fin_y_antes || x==fin_x_antes)
                        ret=-1;
                    else if (started)
                        ret=0;
                    else
                    {
                        started=true;
                        ret=1;
                    }
                    break;
                case TEMBLEQUE:
                    // TEMBLEQUE shakes x between xx0-fin_x and xx0+fin_x at speed vel_x, counting
                    // edge hits down in ax.
                    xf+=deltat*vel_x;
                    if (vel_x>0)
                    {
                        if (xf>=xx0+fin_x)
                        {
                            vel_x=-vel_x;
                            ax--;
                            xf=xx0+fin_x;
                        }
                    }
                    else
                    {
                        if (xf<=xx0-fin_x)
                        {
                            vel_x=-vel_x;
                            ax--;
                            xf=xx0-fin_x;
                        }
                    }
                    x=(int)xf;
                    // When the bounces run out, the count is reloaded from ay and a random pause
                    // of fin_y to vel_y-1 ms is drawn; Random.nextInt throws unless vel_y exceeds
                    // fin_y. E.g. fin_y 500 and vel_y 2000 give 500 to 1999 ms.
                    if (ax<=0)
                    {
                        ax=ay;
                        delay=new Random().nextInt((int)vel_y-fin_y)+fin_y;
                    }
                    if (x>=xx0-fin_x && x<=xx0+fin_x)
                        if (started)
                            ret=0;
                        else
                        {
                            started=true;
                            ret=1;
                        }
                    else
                        ret=-1;
                    break;
                case SPIRAL:
                    delay=0;
                    // ay is the angular speed, and the speed ax*th*ay grows with the angle, so the
                    // path spirals outward; e.g. ay 2 and ax 10 give th 1 and speed 20 after 0.5
                    // s.
                    th+=deltat*ay;
                    k=ax*th*ay;
                    vel_x=k*(float)Math.sin(th);
                    vel_y=k*(float)Math.cos(th);
                    xf+=vel_x*deltat;
                    yf+=vel_y*deltat;
                    y=(int)yf;
                    x=(int)xf;

                    // The spiral ends only when a truncated coordinate equals its target exactly.
                    if (y==fin_y || x==fin_x)
                        ret=-1;
                    else if (started)
                        ret=0;
                    else
                    {
                        started=true;
                        ret=1;
                    }
                    break;
                case ESPERAR: //esperar un tiempo antes de mostrar la pieza
                    x=-5000;y=-5000; //se ponen a saber donde para que no moleste a nadie
                    // Once the delay is over, -1 is returned on each call; until then the result
                    // is 0 and x, y keep their previous values.
                    ret=-1;
                    break;
                case ORBITAR: //como gravedad, pero vuelve al inicio al llegar al destino
                    yf+=(deltat*vel_y+0.5f*ay*deltat*deltat);
                    if (yf>fin_y)
                        yf=fin_y;
                    y=(int)yf;
                    vel_y+=ay*deltat;
                    xf+=(deltat*vel_x+0.5f*ax*deltat*deltat);
                    if (xf>fin_x)
                        xf=fin_x;
                    x=(int)xf;
                    vel_x+=ax*deltat;
                    delay=0;
                    if (y<fin_y && x<fin_x)
                        if (started)
                            ret=0;
                        else
                        {
                            started=true;
                            ret=1;
                        }
                    else
                    {
                        // Arrival restores position, velocities and delay, so the fall repeats
                        // after dl0 ms; started is not cleared, so later cycles return 0 rather
                        // than 1.
                        ret=-1;
                        delay=dl0;
                        x=xx0;
                        xf=x;
                        y=yy0;
                        yf=y;
                        vel_x=vx0;
                        vel_y=vy0;
                    }
                    break;
                default:
                    ret=-1;
                    break;
            }
        }
        return ret;
    }
}
