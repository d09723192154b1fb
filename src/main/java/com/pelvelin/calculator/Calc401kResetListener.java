/*
 * Resets Calculator401K from its reset button by passing the screen's content root to
 * clearEditTexts and hiding the results panel.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Clears the inputs, then hides the results (clearing re-runs the watcher, which shows them). */
class Calc401kResetListener implements View.OnClickListener {
    final Calculator401K calculator;

    Calc401kResetListener(Calculator401K calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.clearEditTexts(calculator.findViewById(android.R.id.content));
        calculator.resultsLayout.setVisibility(View.GONE);
    }
}
