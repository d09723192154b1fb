/*
 * Commercial loan comparison screen with two result columns. Each column has monthly, total,
 * interest, annual, interest-only and balloon payment views. bindViews looks up the five inputs
 * and twelve result views and hands all twelve result views to one LoanCalculateListener on the
 * calculate button. Reset and email listeners each get this activity. Two static helpers do the
 * loan math: monthlyPayment gives the amortized payment rounded to cents, and remainingBalance
 * replays that payment month by month to find the balance after a given number of months.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommercialLoanCalculator extends Activity {
	
	EditText loanAmountInput;
	EditText interestRateInput;
	EditText loanYearInput;
	EditText loanMonthInput;
	EditText dueTermMonthsInput;
	LinearLayout loanResultsLayout;
	Context context = this;
	String reportText;
	
	/**
	 * Uses the annuity formula P * i * (1+i)^n / ((1+i)^n - 1) with i = annualRate / 100 / 12,
	 * rounded to cents. Example: 100000 at 6% over 360 months gives i = 0.005 and a payment of
	 * 599.55.
	 */
	public static double monthlyPayment(double principal, double annualRate, int termInMonth) {
		double monthlyRate = annualRate/100.0/12.0;
		
		double retVal = (principal*monthlyRate*Math.pow((1+monthlyRate),termInMonth))/(Math.pow((1+monthlyRate),termInMonth)-1);
		
		// At a zero rate the formula above divides zero by zero and yields NaN, so it is replaced
		// by straight division; 12000 over 24 months gives 500.
		if (monthlyRate == 0)	// IF RATE = 0
			retVal = principal/termInMonth;
	
		return Math.round(retVal*100)/100.0;
	}
	
	/**
	 * Compute the remaining balance
	 * @param principal Principal
	 * @param annualRate Annual interest rate (%)
	 * @param originalTermInMonths Original term of the loan in months
	 * @param numMonths Number of months to calculate the remaining balance for
	 * @return the remaining balance
	 */
	public static double remainingBalance(double principal, double annualRate, int originalTermInMonths, int numMonths) {
		// The payment is already rounded to cents, so after the full term the balance can end a
		// few cents away from zero.
		double payment = monthlyPayment(principal, annualRate, originalTermInMonths);
		double balance = principal;
		// Each month charges interest on the current balance and takes the rest of the payment off
		// principal. numMonths of 0 returns the principal unchanged. Example: 12000 at 0% over 24
		// months, numMonths 6, gives 12000 - 6 * 500 = 9000.
		for (int i=1; i<=numMonths; i++) {
			double interest = balance * annualRate/100.0/12.0;
			balance -= (payment - interest);
			// Math.round is at most 0 once the balance drops below 0.5, so an early payoff stops
			// the loop and returns that small or slightly negative amount.
			if (Math.round(balance) <= 0)
				break;
		}
		return balance;
	}
	
	private void bindViews() {
		loanAmountInput = (EditText)findViewById(R.id.loanAmount);
		interestRateInput = (EditText)findViewById(R.id.annualInterestRate);
		loanYearInput = (EditText)findViewById(R.id.loanYear);
		loanMonthInput = (EditText)findViewById(R.id.loanMonth);
		dueTermMonthsInput = (EditText)findViewById(R.id.dueTermMonths);
		
		Button calcButton = (Button)findViewById(R.id.calc);
		Button resetButton = (Button)findViewById(R.id.reset);
		Button emailButton = (Button)findViewById(R.id.email);
		
		TextView monthlyPayment1 = (TextView)findViewById(R.id.monthlyPayment1);
		TextView totalPayment1 = (TextView)findViewById(R.id.totalPayment1);
		TextView totalInterest1 = (TextView)findViewById(R.id.totalInterest1);
		TextView annualPayment1 = (TextView)findViewById(R.id.annualPayment1);
		TextView interestOnly1 = (TextView)findViewById(R.id.interestOnly1);
		TextView balloonPayment1 = (TextView)findViewById(R.id.balloonPayment1);
		
		TextView monthlyPayment2 = (TextView)findViewById(R.id.monthlyPayment2);
		TextView totalPayment2 = (TextView)findViewById(R.id.totalPayment2);
		TextView totalInterest2 = (TextView)findViewById(R.id.totalInterest2);
		TextView annualPayment2 = (TextView)findViewById(R.id.annualPayment2);
		TextView interestOnly2 = (TextView)findViewById(R.id.interestOnly2);
		TextView balloonPayment2 = (TextView)findViewById(R.id.balloonPayment2);
		
		loanResultsLayout = (LinearLayout)findViewById(R.id.loanResults);
		
		// Only the loan amount gets the number-formatting watcher; rate, years, months and due
		// term are left as typed.
		loanAmountInput.addTextChangedListener(AppUtils.numberWatcher);
		
		// The listener receives the first five views of column 1, then the first five of column 2,
		// and the two balloon views last; this order must match the listener's constructor
		// parameters.
		calcButton.setOnClickListener(new LoanCalculateListener(this, monthlyPayment1, totalPayment1, totalInterest1, 
				annualPayment1, interestOnly1, monthlyPayment2, totalPayment2, totalInterest2, 
				annualPayment2, interestOnly2, balloonPayment1, balloonPayment2));
		resetButton.setOnClickListener(new LoanResetListener(this));
		emailButton.setOnClickListener(new LoanEmailListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Commercial Loan Calculator");	      
		
		setContentView(R.layout.commercial_loan_comparison);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Called after setContentView, because the lookups in bindViews need the inflated
		// commercial_loan_comparison layout.
		bindViews();
		
		ScreenTracker.track(this);
	}
}
