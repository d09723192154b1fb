package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Bond price: the coupons and the face value discounted at the market yield, per coupon period.
 * The coupon frequency spinner is shared with the other bond screens.
 */
public class BondCalculator extends Activity implements View.OnClickListener {
	static final String[] frequencies = {"Annually", "Semiannually", "Quarterly", "Monthly"};
	static final int[] periodsPerYear = {1, 2, 4, 12};
	String report;

	/** Fills the coupon frequency spinner (semiannual first) and groups the face value's digits. */
	static void initInputs(Activity a) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(a, R.layout.spinner_text_layout, frequencies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) a.findViewById(R.id.frequency);
		spinner.setAdapter(adapter);
		spinner.setSelection(1);
		((EditText) a.findViewById(R.id.faceValue)).addTextChangedListener(AppUtils.numberWatcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Bond Calculator");
		setContentView(R.layout.bond_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initInputs(this);
		findViewById(R.id.calculate).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);
		AppUtils.syncInputsFromWindow(this, false);
		ScreenTracker.track(this);
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	public void onClick(View v) {
		TextView results = (TextView) findViewById(R.id.results);
		if (v.getId() == R.id.email) {
			AppUtils.shareByEmail(this, "Bond Price Calculation", report, null, null);
			return;
		}
		results.setText(null);
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts((ViewGroup) findViewById(android.R.id.content));
			return;
		}
		Spinner frequency = (Spinner) findViewById(R.id.frequency);
		int perYear = periodsPerYear[frequency.getSelectedItemPosition()];
		double face = AppUtils.parseAmount(text(R.id.faceValue));
		double annualCoupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100;
		double price = AppUtils.computeAnnuityValue(annualCoupon / perYear, face, AppUtils.parseAmount(text(R.id.bondYield)),
				AppUtils.parseAmount(text(R.id.years)) * perYear, perYear);
		results.setText("Bond Price: " + AppUtils.formatGrouped(price)
				+ "\nCoupon Payment: " + AppUtils.formatGrouped(annualCoupon / perYear)
				+ "\nCurrent Yield: " + AppUtils.formatWithPrecision(annualCoupon / price * 100, 3) + "%");
		report = "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nMarket Yield: " + text(R.id.bondYield) + "%\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency.getSelectedItem() + "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
