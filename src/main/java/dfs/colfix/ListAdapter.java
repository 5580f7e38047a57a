/*
 * Fills each list row with an icon, an optional star with a count and an optional question label,
 * with every size taken as a fraction of the screen width passed in.
 */
package dfs.colfix;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListAdapter extends ArrayAdapter<String>{

    private final Activity context;
    private final String[] itemname;
    private final Integer[] integers;
    private final int[] n_rays;
    private final boolean[] hay_quest;
    private final float scr_width,scr_height;
    
    public ListAdapter(Activity context, String[] itemname, Integer[] integers, int[] n_rays, boolean[] hay_quest,float scr_width,float scr_height) {
        super(context, R.layout.listaimagenes, itemname);

        this.context = context;
        this.itemname = itemname;
        this.integers = integers;
        this.n_rays = n_rays;
        this.hay_quest = hay_quest;
		this.scr_width = scr_width;
		this.scr_height = scr_height;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	
    	LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; the recycled view passed in is not reused.
		View rowView = inflater.inflate(R.layout.listaimagenes, null, true);
		
		//tamańo icon
		ImageView icon = rowView.findViewById(R.id.icon);
	    ViewGroup.LayoutParams params = icon.getLayoutParams();
		params.width = (int)(0.4974f * scr_width);
	    // The icon keeps a fixed aspect ratio, e.g. a 1000-px-wide screen gives 497×156.
	    params.height = (int)(0.31414f*params.width);
		icon.requestLayout();
		
		//tamańo estrella
		ImageView ray = rowView.findViewById(R.id.ray);
	    ViewGroup.LayoutParams params2 = ray.getLayoutParams();
		params2.width = (int)(0.09375f * scr_width);
	    params2.height = params2.width;
		ray.requestLayout();
		
		//tamańo marca
		ImageView quest = rowView.findViewById(R.id.quest);
		params2 = quest.getLayoutParams();
		params2.width = (int)(0.065f * scr_width);
		// The label is taller than wide, e.g. 65 px wide gives 90 px high.
		params2.height = (int)(params2.width*1.39583f);
		quest.requestLayout();
			
		//tamańo num_ray
		TextView N = rowView.findViewById(R.id.N);
		
		params2 = N.getLayoutParams();
		params2.width = (int)(0.12f * scr_width);
		params2.height = (int)(0.105f * scr_width);
		
		// Text size is set in pixels so it scales with the screen width rather than the font
		// setting.
		N.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.08333f * scr_width);
		
		N.requestLayout();
		
		// Only a positive count shows text and a star; zero or negative leaves a blank text and no
		// star.
		N.setText((n_rays[position]>0)?String.valueOf(n_rays[position]):" ");

		icon.setImageResource(integers[position]);
		if( n_rays[position]>0 ) ray.setImageResource(R.mipmap.star_big);
		if( hay_quest[position] ) quest.setImageResource(R.mipmap.quest_label);
		
		return rowView;
	}
}
