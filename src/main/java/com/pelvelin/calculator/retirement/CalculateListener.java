/*
 * Forwards a button click to the asset allocation calculator's calculate method, which does all
 * the work.
 */
package com.pelvelin.calculator.retirement;

import android.view.View;

/** Runs the asset allocation calculation. */
class CalculateListener implements View.OnClickListener {
  final AssetAllocationCalculator calculator;

  CalculateListener(AssetAllocationCalculator calculator) {
    this.calculator = calculator;
  }

  public void onClick(View v) {
    calculator.calculate();
  }
}
