/*
 * Handles the settings screen's save button. It writes three choices to the editor it was given,
 * applies the saved preferences app-wide and closes the screen.
 */
package com.pelvelin.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

/** Saves the theme, the main layout and the old-calculator flag; the screens opened next take the theme. */
class SaveSettingsClickListener implements View.OnClickListener {
	final Settings settings;
	final Spinner themeSpinner;
	final SharedPreferences.Editor editor;
	final RadioButton rbtnGrid;
	final CheckBox cbCalculatorOld;

	SaveSettingsClickListener(Settings settings, Spinner themeSpinner, SharedPreferences.Editor editor, RadioButton rbtnGrid, CheckBox cbCalculatorOld) {
		this.settings = settings;
		this.themeSpinner = themeSpinner;
		this.editor = editor;
		this.rbtnGrid = rbtnGrid;
		this.cbCalculatorOld = cbCalculatorOld;
	}

	public void onClick(View v) {
		// The theme is stored as the spinner position, so the order of the theme list defines the
		// saved value.
		editor.putInt("THEME_INT", themeSpinner.getSelectedItemPosition());
		editor.putString("MAIN_LAYOUT", rbtnGrid.isChecked() ? "Grid" : "List");
		editor.putBoolean("OLD_CALCULATOR", cbCalculatorOld.isChecked());
		// commit writes synchronously, so the values are stored before applySettings reads the
		// preferences.
		editor.commit();
		FinancialCalculators.applySettings(settings.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE));
		settings.finish();
	}
}
