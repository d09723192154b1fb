/*
 * Collects the asset allocation inputs into extras and opens AmortizationAllocationList with them.
 */
package com.pelvelin.calculator.retirement;

import android.content.Intent;
import android.view.View;

import app.finance.AppUtils;

/** Opens the yearly allocation table for the current inputs. */
class ReportListener implements View.OnClickListener {
  final AssetAllocationCalculator calculator;

  ReportListener(AssetAllocationCalculator calculator) {
    this.calculator = calculator;
  }

  private static double read(android.widget.EditText field) {
    // Every numeric extra below comes from the field text through AppUtils.parseAmount.
    return AppUtils.parseAmount(field.getText().toString());
  }

  public void onClick(View v) {
    Intent intent = new Intent(calculator, AmortizationAllocationList.class);
    // The two amounts travel as raw text, unlike the parsed numbers that follow.
    intent.putExtra("Currently Saved", calculator.currentlySavedInput.getText().toString());
    intent.putExtra("Monthly Saving", calculator.monthlySavingInput.getText().toString());
    // The cast truncates, so 7.9 years becomes 7.
    intent.putExtra("Period", (int) read(calculator.yearsUntilRetirementInput));
    // Both arrays hold stock, bond and cash in that order, so they match element by element.
    intent.putExtra("Interest Rate", new double[] {read(calculator.stockReturnInput), read(calculator.bondReturnInput), read(calculator.cashReturnInput)});
    intent.putExtra("Asset Allocation", new double[] {read(calculator.stockAllocationInput), read(calculator.bondAllocationInput), read(calculator.cashAllocationInput)});
    calculator.startActivity(intent);
  }
}
