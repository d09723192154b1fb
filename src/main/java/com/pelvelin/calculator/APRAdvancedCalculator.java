/*
 * Computes APR when fees are split between the loan balance and upfront payment. It reads the
 * inputs and the frequency spinner through TabCalculator's helpers. compute builds the result
 * text, and reportInputs echoes the raw fields for the report.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * APR with the fees split: fees added to the loan raise the payment, fees paid upfront lower the
 * amount financed. Payments and compounding follow the chosen frequency. The APR is the yearly
 * rate at which the payments repay the amount financed (loan less upfront fees).
 */
public class APRAdvancedCalculator extends TabCalculator {
	/**
	 * Parallel to periodsPerYear. The spinner position indexes both arrays, so they must keep the
	 * same order and length.
	 */
	private static final String[] frequencies = {"Monthly", "Semi-monthly", "Biweekly", "Weekly"};
	private static final int[] periodsPerYear = {12, 24, 26, 52};

	public APRAdvancedCalculator() {
		super("APR Advanced Calculator", R.layout.apr_advanced_calculator, "APR Advanced Calculation", frequencies, 0,
				R.id.loanAmount, R.id.financedFees, R.id.prepaidFees);
	}

	String compute() {
		int perYear = periodsPerYear[frequency().getSelectedItemPosition()];
		double loan = AppUtils.parseAmount(text(R.id.loanAmount));
		double rate = AppUtils.parseAmount(text(R.id.interestRate));
		double n = AppUtils.parseAmount(text(R.id.loanTerm)) * perYear;
		double financed = loan - AppUtils.parseAmount(text(R.id.prepaidFees));
		try {
			// Divides the loan plus added fees by computeAnnuityValue's result for a payment of 1
			// over n periods, giving the per-period payment.
			double payment = (loan + AppUtils.parseAmount(text(R.id.financedFees)))
					/ AppUtils.computeAnnuityValue(1, 0, rate, n, perYear);
			// Solves for the rate at which payment over n periods pays off -financed with nothing
			// left, then scales it to a percent.
			double apr = AppUtils.solveInterestRate(payment, -financed, 0, n, perYear) * 100;
			// Finance charge is all payments less the amount financed. Example: 500 for 60 periods
			// is 30000; with 28000 financed, the charge is 2000.
			return frequency().getSelectedItem() + " Payment: " + AppUtils.formatGrouped(payment)
					+ "\nAmount Financed: " + AppUtils.formatGrouped(financed)
					+ "\nFinance Charge: " + AppUtils.formatGrouped(payment * n - financed)
					+ "\nAPR: " + AppUtils.formatWithPrecision(apr, 3) + "%";
		} catch (Exception e) {
			// No rate repays these amounts: nothing is shown
			return null;
		}
	}

	String reportInputs() {
		return "Loan Amount: " + text(R.id.loanAmount) + "\nInterest Rate: " + text(R.id.interestRate)
				+ "%\nTerm (years): " + text(R.id.loanTerm) + "\nPayments: " + frequency().getSelectedItem()
				+ "\nFees Added to the Loan: " + text(R.id.financedFees) + "\nFees Paid Upfront: "
				+ text(R.id.prepaidFees);
	}
}
