/*
 * Shared base for tab-frame calculators. A subclass passes its title, layout, mail subject,
 * grouped-number fields and optional frequency choices to the constructor, and supplies compute
 * and reportInputs. onCreate builds the screen from those, and onClick routes the three buttons,
 * keeping report in step with the results text.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * A calculator shown in a tab frame: its layout has Calculate, Reset and E-mail buttons and a
 * results text. Calculate shows what compute() returns and saves the inputs, which come back (and
 * are calculated again) when the screen opens; E-mail sends the inputs and the last results.
 */
abstract class TabCalculator extends Activity implements View.OnClickListener {
	private final String title, subject;
	private final int layout, firstFrequency;
	private final String[] frequencies;
	/**
	 * Ids of the EditTexts that get AppUtils.numberWatcher for digit grouping.
	 */
	private final int[] grouped;
	/**
	 * The mailed text: inputs, a blank line, then the results. It is null after Reset or after a
	 * Calculate that showed nothing.
	 */
	String report;

	/** The screen's title, layout, e-mail subject and the fields whose digits are grouped. */
	TabCalculator(String title, int layout, String subject, int... grouped) {
		this(title, layout, subject, null, 0, grouped);
	}

	/** The same for a screen with a frequency spinner: its choices, and which is selected first. */
	TabCalculator(String title, int layout, String subject, String[] frequencies, int firstFrequency, int... grouped) {
		this.title = title;
		this.layout = layout;
		this.subject = subject;
		this.frequencies = frequencies;
		this.firstFrequency = firstFrequency;
		this.grouped = grouped;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle(title);
		setContentView(layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		for (int id : grouped) {
			((EditText) findViewById(id)).addTextChangedListener(AppUtils.numberWatcher);
		}
		// Only a screen given frequencies gets a spinner adapter; frequency() is used here only in
		// that case.
		if (frequencies != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_layout, frequencies);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			frequency().setAdapter(adapter);
			frequency().setSelection(firstFrequency);
		}
		findViewById(R.id.calculate).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);
		// Comes after the watchers and the spinner are set up, so the restored inputs land on a
		// finished screen.
		AppUtils.syncInputsFromWindow(this, false);
		ScreenTracker.track(this);
	}

	/** The frequency spinner of a screen that has one. */
	Spinner frequency() {
		return findViewById(R.id.frequency);
	}

	String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/** The results for the inputs on screen, or null when there are none to show. */
	abstract String compute();

	/** The inputs as the e-mail lists them above the results. */
	abstract String reportInputs();

	public void onClick(View v) {
		TextView results = findViewById(R.id.results);
		if (v.getId() == R.id.email) {
			// E-mail returns before the clearing below, so the results and the report stay as they
			// were.
			AppUtils.shareByEmail(this, subject, report, null, null);
			return;
		}
		results.setText(null);
		// Cleared before compute, so a Calculate that returns null leaves no stale report from
		// earlier inputs.
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts(findViewById(android.R.id.content));
			return;
		}
		String shown = compute();
		if (shown == null) {
			return;
		}
		results.setText(shown);
		report = reportInputs() + "\n\n" + results.getText();
		// Inputs are saved only after a calculation that showed results.
		AppUtils.syncInputsFromWindow(this, true);
	}
}
