/*
 * Binds ChartRedrawWatcher to RetirementChartInflation.showInflationChart, redrawing it on each
 * text change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartInflation chart on every keystroke. */
class InflationWatcher extends ChartRedrawWatcher {
  InflationWatcher(RetirementChartInflation activity) {
    super(activity::showInflationChart);
  }
}
