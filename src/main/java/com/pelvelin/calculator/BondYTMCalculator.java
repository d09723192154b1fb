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
 * Yield to maturity: the yearly yield at which the coupons and the face value, discounted per
 * coupon period, equal the bond's price.
 */
public class BondYTMCalculator extends Activity implements View.OnClickListener {
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Bond Yield To Maturity (YTM)");
		setContentView(R.layout.bond_ytm_calculator);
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
			AppUtils.shareByEmail(this, "Bond Yield To Maturity Calculation", report, null, null);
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
		double annualCoupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100;
		double price = AppUtils.parseAmount(text(R.id.bondPrice));
		try {
			double ytm = AppUtils.solveInterestRate(annualCoupon / perYear, -price, face,
					AppUtils.parseAmount(text(R.id.years)) * perYear, perYear) * 100;
			results.setText("Yield to Maturity: " + AppUtils.formatWithPrecision(ytm, 3)
					+ "%\nCurrent Yield: " + AppUtils.formatWithPrecision(annualCoupon / price * 100, 3) + "%");
		} catch (Exception e) {
			// No yield gives this price: nothing is shown
			return;
		}
		report = "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nBond Price: " + text(R.id.bondPrice) + "\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency.getSelectedItem() + "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
