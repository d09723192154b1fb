/*
 * Binds ChartRedrawWatcher to RetirementChartWiseInvestment.showWiseInvestmentChart, redrawing it
 * on each text change.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChartWiseInvestment chart on every keystroke. */
class WiseInvestmentWatcher extends ChartRedrawWatcher {
  WiseInvestmentWatcher(RetirementChartWiseInvestment activity) {
    super(activity::showWiseInvestmentChart);
  }
}
