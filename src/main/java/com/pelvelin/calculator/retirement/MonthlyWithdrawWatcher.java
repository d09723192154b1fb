/*
 * Binds ChartRedrawWatcher to RetirementChartMonthlyWithdraw.showWithdrawChart, redrawing it on
 * each text change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartMonthlyWithdraw chart on every keystroke. */
class MonthlyWithdrawWatcher extends ChartRedrawWatcher {
  MonthlyWithdrawWatcher(RetirementChartMonthlyWithdraw activity) {
    super(activity::showWithdrawChart);
  }
}
