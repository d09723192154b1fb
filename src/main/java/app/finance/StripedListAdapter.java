/*
 * Alternates row backgrounds between two colors by position. A light pair is used by default, and
 * a dark pair once FinancialCalculators.themeIndex is 1 or more.
 */
package app.finance;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.pelvelin.calculator.FinancialCalculators;

import java.util.List;
import java.util.Map;

public class StripedListAdapter extends SimpleAdapter {
	
	private int[] stripeColors = {Color.WHITE, 0x1848ADFF};
	
	public StripedListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Even positions take the first color and odd positions take the second.
		int colorPos = position % stripeColors.length;
		if (FinancialCalculators.themeIndex >= 1){
		 // The dark pair replaces the field for the rest of this adapter's life, and it has the
		 // same length, so colorPos stays valid.
		 stripeColors = new int[] {0x00000000, 0x66555555};
		}
	    row.setBackgroundColor( stripeColors[colorPos] );
		return row;
	}
}
