/*
 * Delegates Reset to AppUtils.hideAndClearInputs, passing the calculator and its result layout to
 * hide.
 */
package com.pelvelin.calculator.retirement;

import android.view.View;

import app.finance.AppUtils;

/** Hides the results and clears the inputs. */
class ResetListener implements View.OnClickListener {
  final AssetAllocationCalculator calculator;

  ResetListener(AssetAllocationCalculator calculator) {
    this.calculator = calculator;
  }

  public void onClick(View v) {
    AppUtils.hideAndClearInputs(calculator, calculator.resultLayout);
  }
}
