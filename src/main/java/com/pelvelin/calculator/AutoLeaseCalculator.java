/*
 * Computes a lease payment from the price, residual percent, money factor and term in months. It
 * returns null when the term is not positive.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Monthly lease payment: depreciation (price less residual, spread over the term) plus the
 * finance charge (price plus residual, times the money factor). Money factor x 2400 = APR.
 */
public class AutoLeaseCalculator extends TabCalculator {
	public AutoLeaseCalculator() {
		super("Auto Lease Calculator", R.layout.auto_lease_calculator, "Auto Lease Calculation", R.id.price);
	}

	String compute() {
		double price = AppUtils.parseAmount(text(R.id.price));
		double residual = price * AppUtils.parseAmount(text(R.id.residual)) / 100;
		double moneyFactor = AppUtils.parseAmount(text(R.id.moneyFactor));
		double months = AppUtils.parseAmount(text(R.id.leaseTerm));
		// Guards the division below: a zero or negative term shows nothing.
		if (months <= 0) {
			return null;
		}
		double depreciation = (price - residual) / months;
		double finance = (price + residual) * moneyFactor;
		// Example: a price of 30000 with a 60% residual gives 18000. Over 36 months, depreciation
		// is 333.33 and finance (48000 x 0.00125) is 60. The payment is 393.33 and the APR 3%.
		return "Residual Value: " + AppUtils.formatGrouped(residual)
				+ "\nDepreciation: " + AppUtils.formatGrouped(depreciation)
				+ "\nFinance Charge: " + AppUtils.formatGrouped(finance)
				+ "\nMonthly Payment: " + AppUtils.formatGrouped(depreciation + finance)
				+ "\nTotal of Payments: " + AppUtils.formatGrouped((depreciation + finance) * months)
				+ "\nEquivalent APR: " + AppUtils.formatWithPrecision(moneyFactor * 2400, 2) + "%";
	}

	String reportInputs() {
		return "Vehicle Price: " + text(R.id.price) + "\nResidual: " + text(R.id.residual)
				+ "%\nMoney Factor: " + text(R.id.moneyFactor) + "\nTerm (months): " + text(R.id.leaseTerm);
	}
}
