package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartStartEarly chart on every keystroke. */
class StartEarlyWatcher implements TextWatcher {
  final RetirementChartStartEarly activity;

  StartEarlyWatcher(RetirementChartStartEarly activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showStartEarlyChart();
  }

  public void afterTextChanged(Editable s) {}
}
