/*
 * Binds ChartRedrawWatcher to RetirementChartSetGoal.showSetGoalChart, redrawing it on each text
 * change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartSetGoal chart on every keystroke. */
class SetGoalWatcher extends ChartRedrawWatcher {
  SetGoalWatcher(RetirementChartSetGoal activity) {
    super(activity::showSetGoalChart);
  }
}
