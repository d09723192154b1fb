/*
 * Binds ChartRedrawWatcher to RetirementChartYearsLast.buildChart, redrawing it on each text
 * change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartYearsLast chart on every keystroke. */
class ChartInputWatcher extends ChartRedrawWatcher {
  ChartInputWatcher(RetirementChartYearsLast activity) {
    super(activity::buildChart);
  }
}
