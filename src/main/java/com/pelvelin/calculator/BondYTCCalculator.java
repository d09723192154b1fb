package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Yield to call: the yearly yield at which the coupons up to the call date and the call price,
 * discounted per coupon period, equal the bond's price.
 */
public class BondYTCCalculator extends TabCalculator {
	public BondYTCCalculator() {
		super("Bond Yield To Call (YTC)", R.layout.bond_ytc_calculator, "Bond Yield To Call Calculation",
				BondCalculator.frequencies, 1, R.id.faceValue);
	}

	String compute() {
		int perYear = BondCalculator.periodsPerYear[frequency().getSelectedItemPosition()];
		double face = AppUtils.parseAmount(text(R.id.faceValue));
		double annualCoupon = face * AppUtils.parseAmount(text(R.id.couponRate)) / 100;
		double price = AppUtils.parseAmount(text(R.id.bondPrice));
		try {
			double ytc = AppUtils.solveInterestRate(annualCoupon / perYear, -price,
					AppUtils.parseAmount(text(R.id.callPrice)), AppUtils.parseAmount(text(R.id.years)) * perYear,
					perYear) * 100;
			return "Yield to Call: " + AppUtils.formatWithPrecision(ytc, 3)
					+ "%\nCurrent Yield: " + AppUtils.formatWithPrecision(annualCoupon / price * 100, 3) + "%";
		} catch (Exception e) {
			// No yield gives this price: nothing is shown
			return null;
		}
	}

	String reportInputs() {
		return "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nBond Price: " + text(R.id.bondPrice) + "\nYears to Call: " + text(R.id.years)
				+ "\nCall Price: " + text(R.id.callPrice) + "\nCoupons: " + frequency().getSelectedItem();
	}
}
