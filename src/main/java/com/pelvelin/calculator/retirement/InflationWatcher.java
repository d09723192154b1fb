package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartInflation chart on every keystroke. */
class InflationWatcher implements TextWatcher {
  final RetirementChartInflation activity;

  InflationWatcher(RetirementChartInflation activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showInflationChart();
  }

  public void afterTextChanged(Editable s) {}
}
