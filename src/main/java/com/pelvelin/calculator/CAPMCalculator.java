/*
 * Screen for the capital asset pricing model, where each of four buttons (expected return,
 * risk-free rate, expected market return, beta) asks to solve for one value. One shared
 * CapmButtonListener serves all four buttons and is given the four input fields at construction.
 * Reset and email get their own listeners, each handed this activity. onCreate must inflate
 * capm_calculator before bindViews looks the views up.
 */
package com.pelvelin.calculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class CAPMCalculator extends Activity {
	Context context = this;
	String report;
		
	private void bindViews() {		
		Button getERButton = (Button)findViewById(R.id.erButton);
		Button getRFButton = (Button)findViewById(R.id.rfButton);
		Button getERMButton = (Button)findViewById(R.id.ermButton);
		Button getBetaButton = (Button)findViewById(R.id.betaButton);
		
		Button resetButton = (Button)findViewById(R.id.reset);
		Button emailButton = (Button)findViewById(R.id.email);
		
		EditText erInput = (EditText)findViewById(R.id.erInput);
		EditText rfInput = (EditText)findViewById(R.id.rfInput);
		EditText ermInput = (EditText)findViewById(R.id.ermInput);
		EditText betaInput = (EditText)findViewById(R.id.betaInput);
		
		// A single listener instance is attached to all four solve buttons, so it holds references
		// to every input field.
		CapmButtonListener capmButtonListener = new CapmButtonListener(this, erInput, rfInput, ermInput, betaInput);
		getERButton.setOnClickListener(capmButtonListener);
		getRFButton.setOnClickListener(capmButtonListener);
		getERMButton.setOnClickListener(capmButtonListener);
		getBetaButton.setOnClickListener(capmButtonListener);
		
		resetButton.setOnClickListener(new CapmResetListener(this));
		emailButton.setOnClickListener(new CapmEmailListener(this));
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Capital Asset Pricing Model Calculator");	      
		
		setContentView(R.layout.capm_calculator);
		// Keeps the soft keyboard hidden when the window gains focus, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Runs after setContentView because findViewById searches the inflated layout; called
		// earlier, every lookup would return null.
		bindViews();
		
		ScreenTracker.track(this);
	}
}
