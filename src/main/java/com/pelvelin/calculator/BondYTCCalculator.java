/*
 * Runs BondYTMCalculator's yieldTo with the call price as the end payment in place of the face
 * value. The years field is read as years to call.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

/**
 * Yield to call: the yearly yield at which the coupons up to the call date and the call price,
 * discounted per coupon period, equal the bond's price.
 */
public class BondYTCCalculator extends BondYTMCalculator {
	public BondYTCCalculator() {
		super("Bond Yield To Call (YTC)", R.layout.bond_ytc_calculator, "Bond Yield To Call Calculation");
	}

	String compute() {
		return yieldTo("Yield to Call", AppUtils.parseAmount(text(R.id.callPrice)));
	}

	String reportInputs() {
		return "Face Value: " + text(R.id.faceValue) + "\nCoupon Rate: " + text(R.id.couponRate)
				+ "%\nBond Price: " + text(R.id.bondPrice) + "\nYears to Call: " + text(R.id.years)
				+ "\nCall Price: " + text(R.id.callPrice) + "\nCoupons: " + frequency().getSelectedItem();
	}
}
