package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Monthly lease payment: depreciation (price less residual, spread over the term) plus the
 * finance charge (price plus residual, times the money factor). Money factor x 2400 = APR.
 */
public class AutoLeaseCalculator extends Activity implements View.OnClickListener {
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Auto Lease Calculator");
		setContentView(R.layout.auto_lease_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((EditText) findViewById(R.id.price)).addTextChangedListener(AppUtils.numberWatcher);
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
			AppUtils.shareByEmail(this, "Auto Lease Calculation", report, null, null);
			return;
		}
		results.setText(null);
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts((ViewGroup) findViewById(android.R.id.content));
			return;
		}
		double price = AppUtils.parseAmount(text(R.id.price));
		double residual = price * AppUtils.parseAmount(text(R.id.residual)) / 100;
		double moneyFactor = AppUtils.parseAmount(text(R.id.moneyFactor));
		double months = AppUtils.parseAmount(text(R.id.leaseTerm));
		if (months <= 0) {
			return;
		}
		double depreciation = (price - residual) / months;
		double finance = (price + residual) * moneyFactor;
		results.setText("Residual Value: " + AppUtils.formatGrouped(residual)
				+ "\nDepreciation: " + AppUtils.formatGrouped(depreciation)
				+ "\nFinance Charge: " + AppUtils.formatGrouped(finance)
				+ "\nMonthly Payment: " + AppUtils.formatGrouped(depreciation + finance)
				+ "\nTotal of Payments: " + AppUtils.formatGrouped((depreciation + finance) * months)
				+ "\nEquivalent APR: " + AppUtils.formatWithPrecision(moneyFactor * 2400, 2) + "%");
		report = "Vehicle Price: " + text(R.id.price) + "\nResidual: " + text(R.id.residual)
				+ "%\nMoney Factor: " + text(R.id.moneyFactor) + "\nTerm (months): " + text(R.id.leaseTerm)
				+ "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
