/*
 * Mails the calculator's current report text under a fixed subject, with no attachment; the report
 * is whatever the calculator last stored.
 */
package com.pelvelin.calculator.retirement;

import android.view.View;

import app.finance.AppUtils;

/** Shares the last report by e-mail. */
class EmailListener implements View.OnClickListener {
  final AssetAllocationCalculator calculator;

  EmailListener(AssetAllocationCalculator calculator) {
    this.calculator = calculator;
  }

  public void onClick(View v) {
    AppUtils.shareByEmail(calculator, "Asset Allocation Calculation", calculator.report, null, null);
  }
}
