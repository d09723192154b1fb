/*
 * Computes price and duration in one loop, summing each period's discounted cash flow and that
 * flow weighted by its period number.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Macaulay duration: the present-value-weighted mean time of the bond's cash flows, in years.
 * Modified duration = Macaulay / (1 + yield per coupon period).
 */
public class BondDurationCalculator extends TabCalculator {
	public BondDurationCalculator() {
		super("Bond Duration Calculator", R.layout.bond_duration_calculator, "Bond Duration Calculation",
				BondCalculator.frequencies, 1, R.id.faceValue);
	}

	String compute() {
		int perYear = BondCalculator.periodsPerYear[frequency().getSelectedItemPosition()];
		double face = AppUtils.parseAmount(text(R.id.faceValue));
		double coupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100 / perYear;
		double y = AppUtils.parseAmount(text(R.id.bondYield)) / 100 / perYear;
		// Rounded to whole periods: 2.3 years paid semiannually is 4.6, taken as 5.
		long periods = Math.round(AppUtils.parseAmount(text(R.id.years)) * perYear);
		double price = 0, weighted = 0;
		for (long t = 1; t <= periods; t++) {
			// The last period adds the face value to its coupon.
			double pv = (t == periods ? coupon + face : coupon) / Math.pow(1 + y, t);
			price += pv;
			weighted += t * pv;
		}
		// With zero periods or no cash flow, price stays 0, and the division below would be by
		// zero.
		if (price <= 0) {
			return null;
		}
		// weighted / price is in periods; dividing by perYear turns it into years.
		double macaulay = weighted / price / perYear;
		return "Bond Price: " + AppUtils.formatGrouped(price)
				+ "\nMacaulay Duration: " + AppUtils.formatWithPrecision(macaulay, 3) + " years"
				+ "\nModified Duration: " + AppUtils.formatWithPrecision(macaulay / (1 + y), 3) + " years";
	}

	String reportInputs() {
		return "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nYield to Maturity: " + text(R.id.bondYield) + "%\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency().getSelectedItem();
	}
}
