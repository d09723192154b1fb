/*
 * Charts the savings total reached by a retirement age when a fixed monthly amount is saved from
 * ages 25 to 55, in steps of five. showStartEarlyChart turns the monthly amount into one yearly
 * deposit and compounds it annually over the years left. It then passes truncated totals to the
 * shared chart helper. onCreate binds three fields and registers one watcher on all of them, plus
 * the number watcher on the saving field, then draws once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartStartEarly extends Activity {

  private EditText monthlySave;
  private EditText returnRate;
  private EditText retirementAge;

  final void showStartEarlyChart() {
    double saveAmount = AppUtils.parseAmount(monthlySave.getText().toString());
    double rate = AppUtils.parseAmount(returnRate.getText().toString());
    double age = AppUtils.parseAmount(retirementAge.getText().toString());
    
    rate = rate / 100;
    int length = 7;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // Years of saving for this bar, from its starting age of 25 + 5i up to the retirement age.
      double years = age - (i * 5 + 25);
      double total = 0;
      // Future value of yearly deposits of 12 times the monthly amount. Example: 500 a month at 6
      // percent for 40 years gives 6000 * (1.06^40 - 1)/0.06, about 6000*154.76 = 928,570. A zero
      // rate uses the plain sum.
      if (rate == 0)
        total = 12 * saveAmount * years;
      else
        total = 12 * saveAmount * (Math.pow(1 + rate, years) - 1) / rate;
      
      // A starting age past the retirement age gives a negative total, which is shown as 0.
      if (total < 0)
        total = 0;
      labels[i] = (i * 5 + 25) + "";
      data[i] = ((int) total) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Total Savings at Age " + retirementAge.getText().toString(), "Starting Age");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_start_early);
    setTitle("Start Early and Save Regularly");

    StartEarlyWatcher watcher = new StartEarlyWatcher(this);
    monthlySave = findViewById(R.id.monthlySave);
    returnRate = findViewById(R.id.returnRate);
    retirementAge = findViewById(R.id.retirementAge);
    monthlySave.addTextChangedListener(watcher);
    monthlySave.addTextChangedListener(AppUtils.numberWatcher);
    returnRate.addTextChangedListener(watcher);
    retirementAge.addTextChangedListener(watcher);
    showStartEarlyChart();
  }
}
