package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws the RetirementChartSetGoal chart on every keystroke. */
class SetGoalWatcher implements TextWatcher {
  final RetirementChartSetGoal activity;

  SetGoalWatcher(RetirementChartSetGoal activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.showSetGoalChart();
  }

  public void afterTextChanged(Editable s) {}
}
