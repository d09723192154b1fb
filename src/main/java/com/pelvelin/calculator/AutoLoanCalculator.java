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
 * Monthly car payment. Sales tax is charged on the price less the trade-in; the loan is the price
 * plus tax less the down payment and trade-in, repaid in equal monthly payments.
 */
public class AutoLoanCalculator extends Activity implements View.OnClickListener {
	String report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Auto Loan Calculator");
		setContentView(R.layout.auto_loan_calculator);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		for (int id : new int[] {R.id.price, R.id.downPayment, R.id.tradeIn}) {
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
			AppUtils.shareByEmail(this, "Auto Loan Calculation", report, null, null);
			return;
		}
		results.setText(null);
		report = null;
		if (v.getId() == R.id.reset) {
			AppUtils.clearEditTexts((ViewGroup) findViewById(android.R.id.content));
			return;
		}
		double price = AppUtils.parseAmount(text(R.id.price));
		double tradeIn = AppUtils.parseAmount(text(R.id.tradeIn));
		double months = AppUtils.parseAmount(text(R.id.loanTerm));
		if (months <= 0) {
			return;
		}
		double tax = (price - tradeIn) * AppUtils.parseAmount(text(R.id.salesTax)) / 100;
		double loan = price + tax - AppUtils.parseAmount(text(R.id.downPayment)) - tradeIn;
		double payment = loan / AppUtils.computeAnnuityValue(1, 0, AppUtils.parseAmount(text(R.id.interestRate)), months, 12);
		results.setText("Sales Tax: " + AppUtils.formatGrouped(tax) + "\nLoan Amount: " + AppUtils.formatGrouped(loan)
				+ "\nMonthly Payment: " + AppUtils.formatGrouped(payment)
				+ "\nTotal Interest: " + AppUtils.formatGrouped(payment * months - loan)
				+ "\nTotal Cost: " + AppUtils.formatGrouped(price + tax + payment * months - loan));
		report = "Vehicle Price: " + text(R.id.price) + "\nDown Payment: " + text(R.id.downPayment)
				+ "\nTrade-in Value: " + text(R.id.tradeIn) + "\nSales Tax: " + text(R.id.salesTax)
				+ "%\nInterest Rate: " + text(R.id.interestRate) + "%\nTerm (months): " + text(R.id.loanTerm)
				+ "\n\n" + results.getText();
		AppUtils.syncInputsFromWindow(this, true);
	}
}
