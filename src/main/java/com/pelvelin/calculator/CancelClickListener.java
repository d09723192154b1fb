/*
 * Closes the Settings activity on click, leaving any edits unsaved.
 */
package com.pelvelin.calculator;

import android.view.View;

/** Leaves Settings without saving. */
class CancelClickListener implements View.OnClickListener {
	final Settings settings;

	CancelClickListener(Settings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		settings.finish();
	}
}
