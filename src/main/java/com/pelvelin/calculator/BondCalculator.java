/*
 * Prices a bond from face value, coupon rate, market yield and years. The frequency arrays here
 * also drive the duration and yield screens.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Bond price: the coupons and the face value discounted at the market yield, per coupon period.
 * The coupon frequencies are shared with the other bond screens, which all open on Semiannually.
 */
public class BondCalculator extends TabCalculator {
	static final String[] frequencies = {"Annually", "Semiannually", "Quarterly", "Monthly"};
	/**
	 * Parallel to frequencies; the spinner position indexes both.
	 */
	static final int[] periodsPerYear = {1, 2, 4, 12};

	public BondCalculator() {
		super("Bond Calculator", R.layout.bond_calculator, "Bond Price Calculation", frequencies, 1, R.id.faceValue);
	}

	String compute() {
		int perYear = periodsPerYear[frequency().getSelectedItemPosition()];
		double face = AppUtils.parseAmount(text(R.id.faceValue));
		double annualCoupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100;
		// Each period pays annualCoupon / perYear, and the face value comes at the end of years x
		// perYear periods. Example: a face of 1000 at 5% paid semiannually for 10 years is 20
		// payments of 25.
		double price = AppUtils.computeAnnuityValue(annualCoupon / perYear, face, AppUtils.parseAmount(text(R.id.bondYield)),
				AppUtils.parseAmount(text(R.id.years)) * perYear, perYear);
		// Current yield divides the yearly coupon by the computed price, not by the face value.
		return "Bond Price: " + AppUtils.formatGrouped(price)
				+ "\nCoupon Payment: " + AppUtils.formatGrouped(annualCoupon / perYear)
				+ "\nCurrent Yield: " + AppUtils.formatWithPrecision(annualCoupon / price * 100, 3) + "%";
	}

	String reportInputs() {
		return "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nMarket Yield: " + text(R.id.bondYield) + "%\nYears to Maturity: " + text(R.id.years)
				+ "\nCoupons: " + frequency().getSelectedItem();
	}
}
