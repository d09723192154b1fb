package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartMoneyNeeded chart on every keystroke. */
class MoneyNeededWatcher implements TextWatcher {
  final RetirementChartMoneyNeeded activity;

  MoneyNeededWatcher(RetirementChartMoneyNeeded activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showMoneyNeededChart();
  }

  public void afterTextChanged(Editable s) {}
}
