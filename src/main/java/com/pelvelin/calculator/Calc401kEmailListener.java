/*
 * Sends Calculator401K's reportText through shareByEmail with a fixed subject when the button is
 * pressed.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Shares the last result by e-mail. */
class Calc401kEmailListener implements View.OnClickListener {
    final Calculator401K calculator;

    Calc401kEmailListener(Calculator401K calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.shareByEmail(calculator, "401k Calculation from Financial Calculators", calculator.reportText, null, null);
    }
}
