package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartMonthlyWithdraw chart on every keystroke. */
class MonthlyWithdrawWatcher implements TextWatcher {
  final RetirementChartMonthlyWithdraw activity;

  MonthlyWithdrawWatcher(RetirementChartMonthlyWithdraw activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showWithdrawChart();
  }

  public void afterTextChanged(Editable s) {}
}
