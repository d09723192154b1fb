/*
 * Binds ChartRedrawWatcher to RetirementChartStartEarly.showStartEarlyChart, redrawing it on each
 * text change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartStartEarly chart on every keystroke. */
class StartEarlyWatcher extends ChartRedrawWatcher {
  StartEarlyWatcher(RetirementChartStartEarly activity) {
    super(activity::showStartEarlyChart);
  }
}
