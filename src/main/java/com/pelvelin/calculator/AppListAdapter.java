/*
 * Renders OurApps rows from its icons, appNames and appDescriptions arrays, all indexed by the row
 * position.
 */
package com.pelvelin.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** OurApps' rows: each app's icon, name and description, from its parallel arrays. */
class AppListAdapter extends ArrayAdapter<String> {
	final OurApps apps;
	final int layout;

	/**
	 * The row count comes from appNames, so icons and appDescriptions need at least as many
	 * entries.
	 */
	AppListAdapter(Context context, OurApps apps, int layout) {
		super(context, layout, apps.appNames);
		this.apps = apps;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new one only otherwise. Every
		// view is set again below, so no old data remains.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(apps.icons[position]);
		((TextView) row.findViewById(R.id.text1)).setText(apps.appNames[position]);
		((TextView) row.findViewById(R.id.text2)).setText(apps.appDescriptions[position]);
		return row;
	}
}
