/*
 * Sends the calculator's reportText, which LoanCalculateListener fills. Before any calculation,
 * the body is whatever reportText holds then.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;

/** Shares the last result by e-mail. */
class LoanEmailListener implements View.OnClickListener {
    final CommercialLoanCalculator calculator;

    LoanEmailListener(CommercialLoanCalculator calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        AppUtils.shareByEmail(calculator, "Commercial Loan Calculation from Financial Calculators", calculator.reportText, null, null);
    }
}
