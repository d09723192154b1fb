/*
 * Computes a car loan's tax, amount, monthly payment, interest and total cost from the fields,
 * with the term entered in months.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Monthly car payment. Sales tax is charged on the price less the trade-in; the loan is the price
 * plus tax less the down payment and trade-in, repaid in equal monthly payments.
 */
public class AutoLoanCalculator extends TabCalculator {
	public AutoLoanCalculator() {
		super("Auto Loan Calculator", R.layout.auto_loan_calculator, "Auto Loan Calculation",
				R.id.price, R.id.downPayment, R.id.tradeIn);
	}

	String compute() {
		double price = AppUtils.parseAmount(text(R.id.price));
		double tradeIn = AppUtils.parseAmount(text(R.id.tradeIn));
		double months = AppUtils.parseAmount(text(R.id.loanTerm));
		// A term of zero or less shows nothing and avoids dividing by it.
		if (months <= 0) {
			return null;
		}
		double tax = (price - tradeIn) * AppUtils.parseAmount(text(R.id.salesTax)) / 100;
		// Example: a price of 25000 with a 5000 trade-in at 8% tax gives 1600 tax. With 2000 down,
		// the loan is 25000 + 1600 - 2000 - 5000 = 19600.
		double loan = price + tax - AppUtils.parseAmount(text(R.id.downPayment)) - tradeIn;
		double payment = loan / AppUtils.computeAnnuityValue(1, 0, AppUtils.parseAmount(text(R.id.interestRate)), months, 12);
		// Total cost is the price and tax plus the interest, the interest being all payments less
		// the loan.
		return "Sales Tax: " + AppUtils.formatGrouped(tax) + "\nLoan Amount: " + AppUtils.formatGrouped(loan)
				+ "\nMonthly Payment: " + AppUtils.formatGrouped(payment)
				+ "\nTotal Interest: " + AppUtils.formatGrouped(payment * months - loan)
				+ "\nTotal Cost: " + AppUtils.formatGrouped(price + tax + payment * months - loan);
	}

	String reportInputs() {
		return "Vehicle Price: " + text(R.id.price) + "\nDown Payment: " + text(R.id.downPayment)
				+ "\nTrade-in Value: " + text(R.id.tradeIn) + "\nSales Tax: " + text(R.id.salesTax)
				+ "%\nInterest Rate: " + text(R.id.interestRate) + "%\nTerm (months): " + text(R.id.loanTerm);
	}
}
