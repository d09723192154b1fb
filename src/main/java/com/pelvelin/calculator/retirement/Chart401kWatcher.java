/*
 * Binds ChartRedrawWatcher to RetirementChart401k.show401kChart, so each text change redraws that
 * chart.
 */
package com.pelvelin.calculator.retirement;

/** Redraws the RetirementChart401k chart on every keystroke. */
class Chart401kWatcher extends ChartRedrawWatcher {
  Chart401kWatcher(RetirementChart401k activity) {
    super(activity::show401kChart);
  }
}
