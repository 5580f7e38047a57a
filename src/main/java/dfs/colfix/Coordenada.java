package dfs.colfix;

import java.util.Random;

/**
 * A board cell's piece and booster, with a start and a current position for each of the two
 * orientations.
 */
public class Coordenada
{
    public int pieza;
    public int frame_pieza; //frame de animación corespondiente a sombras largas (transición)
    public int booster; //efecto del booster
    private int[] x=new int[2];
    private int[] y=new int[2]; //coordenadas de salida (apaisada y vertical)
    public int[] x_act=new int[2];//coordenadas actuales (apaisada y vertical)
    public int[] y_act=new int[2];//coordenadas actuales (apaisada y vertical)
    public Efecto[] efecto=new Efecto[2];
    public boolean escudo; //indica si tiene el booster de escudo activado
    public int next_j;

    public boolean cayendo; //indica si la pieza está cayendo

    public anim anim_booster; //animación de los boosters
    public  anim anim_pieza; //animació de la pieza

    private static final float[] freq_b={520,540,490,430,600,500,500,440,570,480,530,590,410,450,480,550,580,400,470,560,510,420,585,500}; //frecuencia de oscilación de los salvapiezas
    private static final float[] f2_b={1040,1080,980,860,1200,1000,1000,880,1140,960,1060,1180,820,900,960,1100,1160,800,940,1120,1020,840,1170,1000}; //doble de la frecuencia de oscilación
    private float f2;
    public float fase_booster;
    public int sign_booster;

    private static Random randBoost=new Random(System.currentTimeMillis());

    private class anim //clase auxiliar para el manejo de animaciones
    {
        private int rep;
        private int del;
        private int inc;
        private int pause;
        private boolean cyclic;
        private long millis;
    }

    /**
     * booster must be in [-7,16] because the frequency tables have 24 entries indexed by
     * booster+7.
     */
    public Coordenada(int pie,int b,int x0,int y0,int x1,int y1)
    {
        //frecuencias de oscilación de las animaciones de los boosters indexadas por booster+7: [-7,16]
        //residual random frequency: [0,1)

        int p,fp;
        if (pie>0 && pie>10)
        {
            // A value above 10 packs a transition frame in the tens digit. Example: pie=23 gives
            // frame_pieza 4 and pieza 3. A value of 10 is kept as is.
            p=pie/10;
            fp=p*2;
            p=pie-p*10;
            pie=p;
        }
        else
            fp=0;
        pieza=pie;
        frame_pieza=fp;
        booster=b;

        // Since f2_b is twice freq_b, the phase starts uniform in [-freq, freq). The direction is
        // a random -1 or +1.
        fase_booster=randBoost.nextFloat()*f2_b[booster+7]-freq_b[booster+7];
        sign_booster=randBoost.nextInt(2);
        if (sign_booster==0)
            sign_booster--;
        x[0]=x0;y[0]=y0;
        x[1]=x1;y[1]=y1;
        x_act[0]=x[0];
        x_act[1]=x[1];
        y_act[0]=y[0];
        y_act[1]=y[1];
    }

    public void SetOrigin()
    {
        x_act[0]=x[0];
        x_act[1]=x[1];
        y_act[0]=y[0];
        y_act[1]=y[1];
    }

    public void SetPieza(int pie,int b)
    {
        int p,fp;
        if (pie>0 && pie>10)
        {
            p=pie/10;
            fp=p*2;
            p=pie-p*10;
            pie=p;
        }
        else
            fp=0;
        pieza=pie;
        frame_pieza=fp;
        booster=b;

        fase_booster=randBoost.nextFloat()*f2_b[booster+7]-freq_b[booster+7];
        sign_booster=randBoost.nextInt(2);
        if (sign_booster==0)
            sign_booster--;
    }

    /**
     * A triangle wave bounced between -freq and +freq. The result is in [-1,1]. Example: freq 500,
     * phase 510 reflects to 490 and turns downward.
     */
    public float GetBState(float delta)
    {
    //devuelve el estado de amplitud de la animación de la pieza "fall"
        fase_booster+=sign_booster*delta;
        if (fase_booster>=freq_b[booster+7])
        {
            fase_booster=f2_b[booster+7]-fase_booster;
            sign_booster=-1;
        }
        if (fase_booster<=-freq_b[booster+7])
        {
            fase_booster=-f2_b[booster+7]-fase_booster;
            sign_booster=1;
        }
        return (fase_booster/freq_b[booster+7]);
    }

}
