/*
 * Passes the calculator and its results layout to AppUtils.hideAndClearInputs. That is the same
 * layout LoanCalculateListener makes visible.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Clears the inputs and hides the results. */
class LoanResetListener implements View.OnClickListener {
    final CommercialLoanCalculator calculator;

    LoanResetListener(CommercialLoanCalculator calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.hideAndClearInputs(calculator, calculator.loanResultsLayout);
    }
}
