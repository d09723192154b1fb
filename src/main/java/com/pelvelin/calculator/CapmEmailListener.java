/*
 * Passes CAPMCalculator's report, last built by CapmButtonListener, to shareByEmail under a fixed
 * subject.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Shares the last result by e-mail. */
class CapmEmailListener implements View.OnClickListener {
    final CAPMCalculator calculator;

    CapmEmailListener(CAPMCalculator calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.shareByEmail(calculator, "Capital Asset Pricing Model Calculation", calculator.report, null, null);
    }
}
