package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChart401k chart on every keystroke. */
class Chart401kWatcher implements TextWatcher {
  final RetirementChart401k activity;

  Chart401kWatcher(RetirementChart401k activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.show401kChart();
  }

  public void afterTextChanged(Editable s) {}
}
