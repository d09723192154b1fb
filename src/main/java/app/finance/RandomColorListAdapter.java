/*
 * Extends SimpleAdapter so that each row's R.id.list_left view gets a color from a fixed palette.
 * Rows with a position inside the palette get the color at that index, and later rows get a
 * palette color chosen at random.
 */
package app.finance;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.pelvelin.calculator.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomColorListAdapter extends SimpleAdapter {
	
	private int[] unusedColors = {0x30FFFFFF, 0xBBDCDCDC};
	private int[] stripeColors = 
		{0xff8fbc8f, 0xff808080, 0xff00ff00, 0xffffa000, 0xffff0000, 0xff008080, 0xffa02820, 0xffFF00FF, 0xff008000, 0xff800000,
			0xff808000, 0xff800080, 0xffc0c0c0, 0xfff080f0, 0xffFFFF00, 0xff8e2323, 0xff00FFFF};

	public RandomColorListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		
		int remColor = Color.CYAN;
		
		// rows beyond the palette get a random palette color
		if (stripeColors.length <= position){
			// A new Random is used on each call, so a row past the palette can show a different
			// color every time it is rebound.
			try{
				Random generator = new Random();
				int colorPos = generator.nextInt(stripeColors.length);
				remColor = stripeColors[colorPos];
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			// Row at position p uses stripeColors[p], e.g. position 2 gets the third palette
			// entry.
			remColor = stripeColors[position];
		}
		
		// Each row layout must contain a view with id list_left, because its background is what
		// gets colored.
		row.findViewById(R.id.list_left).setBackgroundColor(remColor);
			
	    return row;
	}
}
