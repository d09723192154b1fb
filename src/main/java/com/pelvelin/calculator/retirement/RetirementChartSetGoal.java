/*
 * Charts the monthly saving needed to reach a target sum by a retirement age, for starting ages 25
 * to 55 in steps of five. showSetGoalChart computes the yearly deposit that grows to the target at
 * the return rate. It clamps negative results to zero, divides by 12 and passes truncated values
 * to the shared chart helper. onCreate binds three fields and registers one watcher on all of
 * them, plus the number watcher on the target field, then draws once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartSetGoal extends Activity {

  private EditText retirementSaving;
  private EditText returnRate;
  private EditText retirementAge;

  final void showSetGoalChart() {
    double savingNeeded = AppUtils.parseAmount(retirementSaving.getText().toString());
    double rate = AppUtils.parseAmount(returnRate.getText().toString());
    double age = AppUtils.parseAmount(retirementAge.getText().toString());
    
    rate = rate / 100;
    int length = 7;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // Years left between this bar's starting age, 25 + 5i, and the retirement age.
      double years = age - (i * 5 + 25);
      double yearlySaving = 0;
      // This works out to target*r/((1+r)^n - 1). Example: 1,000,000 at 7 percent from age 25 to
      // 65 gives 1,000,000/199.64, about 5009 a year, so the bar shows 417. A zero rate splits the
      // target evenly over the years.
      if (rate != 0)
        yearlySaving = -savingNeeded / ((1 - Math.pow(1 + rate, years)) / rate);
      else
        yearlySaving = savingNeeded / years;
      
      // A starting age past the retirement age gives negative years and a negative deposit, so
      // that bar shows 0.
      if (yearlySaving < 0)
        yearlySaving = 0;
      labels[i] = (i * 5 + 25) + "";
      data[i] = ((int) (yearlySaving / 12)) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Monthly Saving", "Starting Age");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_set_goal);
    setTitle("Set Goal for Retirement");

    SetGoalWatcher watcher = new SetGoalWatcher(this);
    retirementSaving = findViewById(R.id.retirementSaving);
    returnRate = findViewById(R.id.returnRate);
    retirementAge = findViewById(R.id.retirementAge);
    retirementSaving.addTextChangedListener(watcher);
    retirementSaving.addTextChangedListener(AppUtils.numberWatcher);
    returnRate.addTextChangedListener(watcher);
    retirementAge.addTextChangedListener(watcher);
    showSetGoalChart();
  }
}
