/*
 * Binds ChartRedrawWatcher to RetirementChartMoneyNeeded.showMoneyNeededChart, redrawing it on
 * each text change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartMoneyNeeded chart on every keystroke. */
class MoneyNeededWatcher extends ChartRedrawWatcher {
  MoneyNeededWatcher(RetirementChartMoneyNeeded activity) {
    super(activity::showMoneyNeededChart);
  }
}
