/*
 * Empties the screen's input fields and drops the stored report until a solve button builds a new
 * one.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Clears the four inputs and the report. */
class CapmResetListener implements View.OnClickListener {
    final CAPMCalculator calculator;

    CapmResetListener(CAPMCalculator calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.clearEditTexts(calculator.findViewById(android.R.id.content));
        calculator.report = null;
    }
}
