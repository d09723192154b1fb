package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartWiseInvestment chart on every keystroke. */
class WiseInvestmentWatcher implements TextWatcher {
  final RetirementChartWiseInvestment activity;

  WiseInvestmentWatcher(RetirementChartWiseInvestment activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showWiseInvestmentChart();
  }

  public void afterTextChanged(Editable s) {}
}
