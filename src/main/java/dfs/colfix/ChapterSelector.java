/*
 * Builds the chapter-selection list. It decides how many chapters to show from the user's
 * progress, then fills four parallel arrays (icon resource id, letter name, rating total and quest
 * flag), indexed by chapter number minus one. These arrays and the screen size go to ListAdapter.
 * Tapping a row turns its letter back into a chapter number, stores it in MyApplication.Chapter
 * and finishes the activity.
 */
package dfs.colfix;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class ChapterSelector extends Activity
{
    private Integer[] imgid;
    private String[] nombre;
    private int[] n_rays;
    private boolean[] hay_quest;

    private MyApplication app;
    private ListView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //ponemos el layout creado
        setContentView(R.layout.chapterlist);

        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        app = MyApplication.getInstance();
        final Resources res=getResources();
        // The graphics engine is created on first use, and Calculate runs before w_actual and
        // h_actual are read for the adapter.
        if (MyApplication.GEngine==null)
            MyApplication.GEngine=new Graficos(app);
        MyApplication.GEngine.Calculate();

        float vAnchura = MyApplication.GEngine.w_actual;
        float vAltura = MyApplication.GEngine.h_actual;

        // n_caps is one past the last chapter shown: 6 chapters until UserChapter reaches 7, then
        // UserChapter chapters capped at TotalChapters; e.g. UserChapter 9 and TotalChapters 12
        // give n_caps 10, so chapters 1 to 9.
        int n_caps=7;
        if (MyApplication.UserChapter>=7)
        {
            n_caps=MyApplication.UserChapter+1;
            if (n_caps>MyApplication.TotalChapters+1)
                n_caps=MyApplication.TotalChapters+1;
        }

        imgid=new Integer[n_caps-1];
        nombre=new String[n_caps-1];
        n_rays=new int[n_caps-1];
        hay_quest=new boolean[n_caps-1];

        boolean quest=false;
        // Quest marks are collected only when the games client exists, the current quest is
        // accepted and SigueQuest returns true.
        if (app.GooglePlayGame!=null)
            if (GGame.CurrentQuest.aceptada && app.GooglePlayGame.SigueQuest())
                quest=true;


        for (int i=1;i<n_caps;i++)
        {
            imgid[i-1]=getResources().getIdentifier(getResources().getString(R.string.cap_basename)+String.valueOf(i),"mipmap",getPackageName());
            nombre[i-1]=Character.toString((char)(64+i));
            //encontrar la defition de los tres thresholds y el num de niveles
            int[] numpla=res.getIntArray(res.getIdentifier(res.getString(R.string.array_y_placas_basename)+String.valueOf(i),"array",getPackageName()));
            int[] dosestrellas=res.getIntArray(res.getIdentifier(res.getString(R.string.dos_estrellas_basename)+String.valueOf(i),"array",getPackageName()));
            int[] tresestrellas=res.getIntArray(res.getIdentifier(res.getString(R.string.tres_estrellas_basename)+String.valueOf(i),"array",getPackageName()));
            n_rays[i-1]=0;
            // Each level adds 3 at or above its three-star threshold, 2 at or above its two-star
            // one, 1 for any positive score, else 0; scores 50, 20, 0 against three-star 40 and
            // two-star 15 give 5.
            for (int j=0;j<numpla.length;j++)
            {
                if (MyApplication.puntos[i-1][j]>=tresestrellas[j])
                    n_rays[i-1]+=3;
                else if (MyApplication.puntos[i-1][j]>=dosestrellas[j])
                    n_rays[i-1]+=2;
                else if (MyApplication.puntos[i-1][j]>0)
                    n_rays[i-1]++;

                if (quest)
                    hay_quest[i-1]= hay_quest[i - 1] || GGame.CurrentQuest.PonEn[i - 1][j];

            }

        }

        ListAdapter adapter= new ListAdapter(ChapterSelector.this,nombre,imgid,n_rays,hay_quest,vAnchura,vAltura);
        lista=findViewById(R.id.mi_lista) ;
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
                // Subtracting 64 undoes the letter naming, so 'A' is chapter 1 and 'C' is chapter
                // 3.
                MyApplication.Chapter=nombre[position].charAt(0)-64;
                sal();
            }

        });
     }

    public void sal()
    {
        ChapterSelector.this.finish();
     }
}
