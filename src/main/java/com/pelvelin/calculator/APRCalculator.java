/*
 * Computes a monthly payment and APR for a loan whose fees come out of it. The term in years
 * becomes months, and a failure to solve the rate yields null.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * APR of a loan whose fees are paid out of it: the monthly payment comes from the note rate on
 * the whole loan, and the APR is the rate at which those payments repay the loan less the fees.
 */
public class APRCalculator extends TabCalculator {
	public APRCalculator() {
		super("APR Calculator", R.layout.apr_calculator, "APR Calculation", R.id.loanAmount, R.id.loanFees);
	}

	String compute() {
		double loan = AppUtils.parseAmount(text(R.id.loanAmount));
		double rate = AppUtils.parseAmount(text(R.id.interestRate));
		double months = AppUtils.parseAmount(text(R.id.loanTerm)) * 12;
		double fees = AppUtils.parseAmount(text(R.id.loanFees));
		try {
			double payment = loan / AppUtils.computeAnnuityValue(1, 0, rate, months, 12);
			// fees - loan is the amount financed with a negative sign, the form solveInterestRate
			// takes for the starting balance.
			double apr = AppUtils.solveInterestRate(payment, fees - loan, 0, months, 12) * 100;
			// Example: a loan of 10000 with 500 fees and a payment of 200 over 60 months gives
			// 9500 financed and a charge of 12000 - 10000 + 500 = 2500.
			return "Monthly Payment: " + AppUtils.formatGrouped(payment)
					+ "\nAmount Financed: " + AppUtils.formatGrouped(loan - fees)
					+ "\nFinance Charge: " + AppUtils.formatGrouped(payment * months - loan + fees)
					+ "\nAPR: " + AppUtils.formatWithPrecision(apr, 3) + "%";
		} catch (Exception e) {
			// No rate repays these amounts: nothing is shown
			return null;
		}
	}

	String reportInputs() {
		return "Loan Amount: " + text(R.id.loanAmount) + "\nInterest Rate: " + text(R.id.interestRate)
				+ "%\nTerm (years): " + text(R.id.loanTerm) + "\nFees: " + text(R.id.loanFees);
	}
}
