package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartYearsLast chart on every keystroke. */
class ChartInputWatcher implements TextWatcher {
  final RetirementChartYearsLast activity;

  ChartInputWatcher(RetirementChartYearsLast activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.buildChart();
  }

  public void afterTextChanged(Editable s) {}
}
