package com.pelvelin.calculator.retirement;

import android.content.Intent;
import android.view.View;

import app.finance.AppUtils;

/** Opens the yearly allocation table for the current inputs. */
class ReportListener implements View.OnClickListener {
  final AssetAllocationCalculator c;

  ReportListener(AssetAllocationCalculator calculator) {
    this.c = calculator;
  }

  private static double read(android.widget.EditText field) {
    return AppUtils.parseAmount(field.getText().toString());
  }

  public void onClick(View v) {
    Intent intent = new Intent(c, AmortizationAllocationList.class);
    intent.putExtra("Currently Saved", c.currentlySavedInput.getText().toString());
    intent.putExtra("Monthly Saving", c.monthlySavingInput.getText().toString());
    intent.putExtra("Period", (int) read(c.yearsUntilRetirementInput));
    intent.putExtra("Interest Rate", new double[] {read(c.stockReturnInput), read(c.bondReturnInput), read(c.cashReturnInput)});
    intent.putExtra("Asset Allocation", new double[] {read(c.stockAllocationInput), read(c.bondAllocationInput), read(c.cashAllocationInput)});
    c.startActivity(intent);
  }
}
