/*
 * Turns a tap on the OurApps list into a view intent. The row position indexes appUrls, which must
 * line up with the list's rows.
 */
package com.pelvelin.calculator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/** Asks the system to view the tapped app's address. */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final OurApps apps;

	AppItemClickListener(OurApps apps) {
		this.apps = apps;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		apps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.appUrls[position])));
	}
}
