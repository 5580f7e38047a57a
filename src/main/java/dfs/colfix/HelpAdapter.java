package dfs.colfix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the help list: image, name and number of each entry. nombre, img and n_rays are read at
 * the same position, so they must be parallel; an image may be null.
 */
public class HelpAdapter extends ArrayAdapter<String>{

    private final Activity context;
    private final String[] nombre;
    private final Bitmap[] img;
    private final int[] n_rays;
    private final float scr_width;

    public HelpAdapter(Activity context, String[] nombre, Bitmap[] img, int[] n_rays, float scr_width, float scr_height) {
        super(context, R.layout.listaimagenes, nombre);

        this.context = context;
        this.nombre = nombre;
        this.img = img;
        this.n_rays = n_rays;
		this.scr_width = scr_width;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

    	LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.listaimagenes, null, true);

		// Help images are about square: 168 x 168 at 1080 width, the height of a chapter row.
		ImageView icon = rowView.findViewById(R.id.icon);
	    ViewGroup.LayoutParams params = icon.getLayoutParams();
		params.width = (int)(0.15625f * scr_width);
	    params.height = params.width;
		icon.requestLayout();

		// Name text about 54 px at 1080 width.
		TextView name = rowView.findViewById(R.id.nombre);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f * scr_width);

		TextView N = rowView.findViewById(R.id.N);
		params = N.getLayoutParams();
		params.width = (int)(0.12f * scr_width);
		params.height = (int)(0.105f * scr_width);
		N.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.08333f * scr_width);
		N.requestLayout();

		// Negative numbers are set on purpose by HelpSelector, so only zero shows a blank.
		N.setText((n_rays[position]!=0)?String.valueOf(n_rays[position]):" ");
		name.setText(nombre[position]);
		if( img[position]!=null ) icon.setImageBitmap(img[position]);

		return rowView;
	}
}
