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
 * APR of a loan whose fees are paid out of it: the monthly payment comes from the note rate on
 * the whole loan, and the APR is the rate at which those payments repay the loan less the fees.
 */
public class APRCalculator extends Activity implements View.OnClickListener {
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("APR Calculator");
		setContentView(R.layout.apr_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((EditText) findViewById(R.id.loanAmount)).addTextChangedListener(AppUtils.numberWatcher);
		((EditText) findViewById(R.id.loanFees)).addTextChangedListener(AppUtils.numberWatcher);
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
			AppUtils.shareByEmail(this, "APR Calculation", report, null, null);
			return;
		}
		results.setText(null);
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts((ViewGroup) findViewById(android.R.id.content));
			return;
		}
		double loan = AppUtils.parseAmount(text(R.id.loanAmount));
		double rate = AppUtils.parseAmount(text(R.id.interestRate));
		double months = AppUtils.parseAmount(text(R.id.loanTerm)) * 12;
		double fees = AppUtils.parseAmount(text(R.id.loanFees));
		try {
			double payment = loan / AppUtils.computeAnnuityValue(1, 0, rate, months, 12);
			double apr = AppUtils.solveInterestRate(payment, fees - loan, 0, months, 12) * 100;
			results.setText("Monthly Payment: " + AppUtils.formatGrouped(payment)
					+ "\nAmount Financed: " + AppUtils.formatGrouped(loan - fees)
					+ "\nFinance Charge: " + AppUtils.formatGrouped(payment * months - loan + fees)
					+ "\nAPR: " + AppUtils.formatWithPrecision(apr, 3) + "%");
		} catch (Exception e) {
			// No rate repays these amounts: nothing is shown
			return;
		}
		report = "Loan Amount: " + text(R.id.loanAmount) + "\nInterest Rate: " + text(R.id.interestRate)
				+ "%\nTerm (years): " + text(R.id.loanTerm) + "\nFees: " + text(R.id.loanFees) + "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
