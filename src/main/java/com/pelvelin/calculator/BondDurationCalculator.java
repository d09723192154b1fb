package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Macaulay duration: the present-value-weighted mean time of the bond's cash flows, in years.
 * Modified duration = Macaulay / (1 + yield per coupon period).
 */
public class BondDurationCalculator extends Activity implements View.OnClickListener {
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Bond Duration Calculator");
		setContentView(R.layout.bond_duration_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		BondCalculator.initInputs(this);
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
			AppUtils.shareByEmail(this, "Bond Duration Calculation", report, null, null);
			return;
		}
		results.setText(null);
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts((ViewGroup) findViewById(android.R.id.content));
			return;
		}
		Spinner frequency = (Spinner) findViewById(R.id.frequency);
		int perYear = BondCalculator.periodsPerYear[frequency.getSelectedItemPosition()];
		double face = AppUtils.parseAmount(text(R.id.faceValue));
		double coupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100 / perYear;
		double y = AppUtils.parseAmount(text(R.id.bondYield)) / 100 / perYear;
		long periods = Math.round(AppUtils.parseAmount(text(R.id.years)) * perYear);
		double price = 0, weighted = 0;
		for (long t = 1; t <= periods; t++) {
			double pv = (t == periods ? coupon + face : coupon) / Math.pow(1 + y, t);
			price += pv;
			weighted += t * pv;
		}
		if (price <= 0) {
			return;
		}
		double macaulay = weighted / price / perYear;
		results.setText("Bond Price: " + AppUtils.formatGrouped(price)
				+ "\nMacaulay Duration: " + AppUtils.formatWithPrecision(macaulay, 3) + " years"
				+ "\nModified Duration: " + AppUtils.formatWithPrecision(macaulay / (1 + y), 3) + " years");
		report = "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nYield to Maturity: " + text(R.id.bondYield) + "%\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency.getSelectedItem() + "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
