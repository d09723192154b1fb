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
 * APR with the fees split: fees added to the loan raise the payment, fees paid upfront lower the
 * amount financed. Payments and compounding follow the chosen frequency. The APR is the yearly
 * rate at which the payments repay the amount financed (loan less upfront fees).
 */
public class APRAdvancedCalculator extends Activity implements View.OnClickListener {
	private static final String[] frequencies = {"Monthly", "Semi-monthly", "Biweekly", "Weekly"};
	private static final int[] periodsPerYear = {12, 24, 26, 52};
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("APR Advanced Calculator");
		setContentView(R.layout.apr_advanced_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_layout, frequencies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.frequency)).setAdapter(adapter);
		for (int id : new int[] {R.id.loanAmount, R.id.financedFees, R.id.prepaidFees}) {
			((EditText) findViewById(id)).addTextChangedListener(AppUtils.numberWatcher);
		}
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
			AppUtils.shareByEmail(this, "APR Advanced Calculation", report, null, null);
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
		double loan = AppUtils.parseAmount(text(R.id.loanAmount));
		double rate = AppUtils.parseAmount(text(R.id.interestRate));
		double n = AppUtils.parseAmount(text(R.id.loanTerm)) * perYear;
		double financed = loan - AppUtils.parseAmount(text(R.id.prepaidFees));
		try {
			double payment = (loan + AppUtils.parseAmount(text(R.id.financedFees)))
					/ AppUtils.computeAnnuityValue(1, 0, rate, n, perYear);
			double apr = AppUtils.solveInterestRate(payment, -financed, 0, n, perYear) * 100;
			results.setText(frequency.getSelectedItem() + " Payment: " + AppUtils.formatGrouped(payment)
					+ "\nAmount Financed: " + AppUtils.formatGrouped(financed)
					+ "\nFinance Charge: " + AppUtils.formatGrouped(payment * n - financed)
					+ "\nAPR: " + AppUtils.formatWithPrecision(apr, 3) + "%");
		} catch (Exception e) {
			// No rate repays these amounts: nothing is shown
			return;
		}
		report = "Loan Amount: " + text(R.id.loanAmount) + "\nInterest Rate: " + text(R.id.interestRate)
				+ "%\nTerm (years): " + text(R.id.loanTerm) + "\nPayments: " + frequency.getSelectedItem()
				+ "\nFees Added to the Loan: " + text(R.id.financedFees) + "\nFees Paid Upfront: "
				+ text(R.id.prepaidFees) + "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
