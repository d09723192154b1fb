/*
 * Computes yield to maturity. yieldTo holds the search, so the yield-to-call screen can run it
 * with a different end payment and its own layout.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Yield to maturity: the yearly yield at which the coupons and the face value, discounted per
 * coupon period, equal the bond's price.
 */
public class BondYTMCalculator extends TabCalculator {
	public BondYTMCalculator() {
		this("Bond Yield To Maturity (YTM)", R.layout.bond_ytm_calculator, "Bond Yield To Maturity Calculation");
	}

	/**
	 * For subclasses with their own title, layout and report subject; the bond frequencies and the
	 * Semiannually default stay the same.
	 */
	BondYTMCalculator(String title, int layout, String subject) {
		super(title, layout, subject, BondCalculator.frequencies, 1, R.id.faceValue);
	}

	String compute() {
		return yieldTo("Yield to Maturity", AppUtils.parseAmount(text(R.id.faceValue)));
	}

	/**
	 * The yearly yield at which the coupons over the years field and endPayment at its end,
	 * discounted per coupon period, equal the bond's price; null when no yield does.
	 */
	String yieldTo(String label, double endPayment) {
		int perYear = BondCalculator.periodsPerYear[frequency().getSelectedItemPosition()];
		// The coupon always comes from the face value, even when endPayment is a call price.
		double annualCoupon = AppUtils.parseAmount(text(R.id.faceValue)) * AppUtils.parseAmount(text(R.id.couponRate)) / 100;
		double price = AppUtils.parseAmount(text(R.id.bondPrice));
		try {
			// The price enters negated as the starting value, balanced by per-period coupons and
			// endPayment at the end. The solved yearly rate is scaled to a percent.
			double yield = AppUtils.solveInterestRate(annualCoupon / perYear, -price, endPayment,
					AppUtils.parseAmount(text(R.id.years)) * perYear, perYear) * 100;
			// Current yield is the yearly coupon over the entered price.
			return label + ": " + AppUtils.formatWithPrecision(yield, 3)
					+ "%\nCurrent Yield: " + AppUtils.formatWithPrecision(annualCoupon / price * 100, 3) + "%";
		} catch (Exception e) {
			// No yield gives this price: nothing is shown
			return null;
		}
	}

	String reportInputs() {
		return "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nBond Price: " + text(R.id.bondPrice) + "\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency().getSelectedItem();
	}
}
