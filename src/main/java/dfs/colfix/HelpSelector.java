/*
 * Builds a full-screen list of help topics and starts a help game when one is picked. When
 * app.tipo_help is 0 it lists the top-level categories from HelpText0. Otherwise it loads that
 * category's texts with its "_donde" and "_cual" integer arrays, keeps the entries the player has
 * unlocked, and picks an icon and ray count for each. Each row keeps an id "category index" that
 * the click handler parses: category 0 sets tipo_help and recreates the activity, while categories
 * 1–4 go to run_help. Back inside a category resets tipo_help to 0 and recreates the list.
 */
package dfs.colfix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.Random;

public class HelpSelector extends Activity{

	private String[] nombre;
	private String[] id;
	private Bitmap[] img;
	private int[] n_rays;
	private ListView lista;
	private MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapterlist);
		
	    getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

		app = MyApplication.getInstance();
		
		Resources res = getResources();
		
		// Created on first use, because Calculate supplies the w_actual and h_actual that size
		// every row in the adapter.
		if( app.GEngine==null ){
			app.GEngine = new Graficos(app);
		}

		app.GEngine.Calculate();
		float w_actual = app.GEngine.w_actual,h_actual = app.GEngine.h_actual;
	
		if( app.tipo_help!=0 ){
			
			LinkedList <Integer> helps = new LinkedList<Integer>();
			
			// Resource names are built from tipo_help; donde and cual are read with the same index
			// as help, so they must be at least as long as help.
			String[] help = res.getStringArray(res.getIdentifier("HelpText"+String.valueOf(app.tipo_help),"array",getPackageName()));
			int[] donde = res.getIntArray(res.getIdentifier("obj"+String.valueOf(app.tipo_help)+"_donde","array",getPackageName()));	
			int[] cual = res.getIntArray(res.getIdentifier("obj"+String.valueOf(app.tipo_help)+"_cual","array",getPackageName()));	
			int N = help.length;
			
			// 25 levels per chapter
			int nivel = (app.UserChapter-1)*25 + app.UserLevel;
			
			for( int i=0; i<N; i++ ){
				// A positive donde is the minimum overall level, e.g. 28 unlocks at chapter 2
				// level 3; zero or negative is a negated slot checked in both booster and armario.
				if( donde[i]>0 ){
					if( nivel>=donde[i] )
						helps.add(i);
				}
				else{
					if( (app.booster[-donde[i]]>0) || (app.armario[-donde[i]]>0) )
						helps.add(i);
				}
			}

			N = helps.size();
	
			nombre = new String[N];
			img = new Bitmap[N];
			n_rays = new int[N];
			id = new String[N];
			
			for( int i=0; i<N; i++ ){
				nombre[i] = help[helps.get(i)];
				// Uses the entry's position in the full help array, not in the filtered list, so
				// the launched help matches the resource entry.
				id[i] = String.valueOf(app.tipo_help) + " " + helps.get(i);
				// The hundreds digit of cual picks the image source and the remainder indexes into
				// it, e.g. 203 takes frame 3 of especialfig.
				switch( cual[helps.get(i)]/100 ){
					case 0:
						img[i] = app.boosterbut.get(cual[helps.get(i)]);
						n_rays[i] = app.energia_booster[cual[helps.get(i)]];
						// For boosters 3, 11 and 12 the energy is stored negated, so
						// ListAdapter-style positive checks would show no count for them.
						if( cual[helps.get(i)]==3 || cual[helps.get(i)]==11 || cual[helps.get(i)]==12 ) n_rays[i] = -n_rays[i];
						break;
					case 1:
						img[i] = app.obj_fig.get(cual[helps.get(i)]-100);
						n_rays[i] = 0;
						break;
					case 2:
						// Crops the middle 60% of the frame: the bitmap is 0.6 of the width and
						// the draw is shifted left by 0.2, so a 100-px frame keeps columns 20–79.
						img[i] = Bitmap.createBitmap((int)(app.especialfig.GetFrame(0,0).getWidth()*0.6f),app.especialfig.GetFrame(0,0).getHeight(),Bitmap.Config.ARGB_8888);
						new Canvas(img[i]).drawBitmap(app.especialfig.GetFrame(cual[helps.get(i)]-200,0),-0.20f*app.especialfig.GetFrame(0,0).getWidth(),0,new Paint());
						n_rays[i] = 0;
						break;
					case 3:
						img[i] = app.pieza_g[cual[helps.get(i)]-300].GetFrame(0,0);
						n_rays[i] = 0;
						break;
					case 4:
						// Only 400 and 401 load an image; any other 4xx leaves img null and n_rays
						// 0.
						switch (cual[helps.get(i)]-400){
						case 0:
							img[i] = app.GEngine.CargaBitmap(R.mipmap.bateria_leak);
							n_rays[i] = -1;
							break;
						case 1:
							img[i] = app.GEngine.CargaBitmap(R.mipmap.bateria_mal);
							n_rays[i] = -2;
							break;
						}
						break;
					case 5:
						Random rand = new Random( System.currentTimeMillis() );
						int index = rand.nextInt(4);
						// A mutable copy is needed so the shield can be drawn on it without
						// touching the shared piece frame; the shield offset is looked up for the
						// same random index.
						img[i] = app.pieza_g[index].GetFrame(0, 0).copy(Bitmap.Config.ARGB_8888, true);
						Canvas cc=new Canvas(img[i]);
						Bitmap b_escudo= app.escudo.GetFrame(0, 0);
						cc.drawBitmap(b_escudo, app.x_escudo[index], app.y_escudo[index], new Paint());
			    		n_rays[i] = 0;	
			    		break;
					case 6:
						img[i] = app.mag_mov[0].GetFrame(0,0);
						n_rays[i] = 0;
						break;
					default:
						break;
				}
			}
		}
		else{
			nombre = res.getStringArray(R.array.HelpText0);
			int N = nombre.length;
			img = new Bitmap[N];
			n_rays = new int[N];
			id = new String[N];
			for( int i=0; i<N; i++ ){
				// Ids here are 1-based, so picking row k sets tipo_help to k.
				id[i] = "0 "+String.valueOf(i+1);
				img[i] = null;
			}
		}
		HelpAdapter adaptador = new HelpAdapter(this, nombre, img, n_rays,w_actual,h_actual);
		lista = findViewById(R.id.mi_lista);  
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] partes = HelpSelector.this.id[position].split(" ");				
				// Only the first character is read, so the category must be a single digit.
				int zona = partes[0].charAt(0)-'0';
				int nivel;
				switch (zona){
					case 0:
						app.tipo_help = partes[1].charAt(0)-'0';
						HelpSelector.this.recreate();
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						// The entry index is parsed from at most two digits, e.g. "3 12" gives 12.
						if( partes[1].length()>1 )
							nivel = (partes[1].charAt(0)-'0')*10 + (partes[1].charAt(1)-'0');
						else
							nivel = partes[1].charAt(0)-'0';
						run_help(zona, nivel);
						break;
				}
			}
		});
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode==KeyEvent.KEYCODE_BACK ){
			if( app.tipo_help>0 ){
				app.tipo_help = 0;
				this.recreate();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
		
	}

	public void sal(){
		this.finish();
	}

	/**
	 * Chapter 1000+zona marks a help game and nivel is stored 1-based, e.g. zona 2 with index 5
	 * gives Chapter 1002 and nivel 6.
	 */
	public void run_help(int zona,int nivel){
		app.Chapter = 1000+zona;
		app.nivel = nivel+1;
		startActivity( new Intent(HelpSelector.this, Juego_Help.class) );
	}
}
