/*
 * Charts the savings total at a retirement age for one monthly amount at annual returns of 4 to 10
 * percent, all over the same span from the current age. showWiseInvestmentChart compounds yearly
 * deposits at each rate and passes the percent labels and truncated totals to the shared chart
 * helper. onCreate binds three fields and registers one watcher on all of them, plus the number
 * watcher on the saving field, then draws once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartWiseInvestment extends Activity {

  private EditText monthlySave;
  private EditText currentAge;
  private EditText retirementAge;

  final void showWiseInvestmentChart() {
    double age = AppUtils.parseAmount(currentAge.getText().toString());
    double saveAmount = AppUtils.parseAmount(monthlySave.getText().toString());
    double retireAge = AppUtils.parseAmount(retirementAge.getText().toString());
    
    int length = 7;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // Rates run from 4 to 10 percent and are never zero, so no zero-rate branch is needed.
      double rate = (i + 4.0) / 100;
      // Example: 500 a month from age 30 to 65 at 4 percent gives 6000 * (1.04^35 - 1)/0.04, about
      // 6000*73.65 = 441,900.
      double total = 12 * saveAmount * (Math.pow(1 + rate, retireAge - age) - 1) / rate;
      
      // A retirement age below the current age makes the span negative, and so the total; that bar
      // shows 0.
      if (total < 0)
        total = 0;
      labels[i] = (i + 4) + "%";
      data[i] = ((int) total) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Total Savings at Age " + retirementAge.getText().toString(), "Annual Return Rate");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_wise_investment);
    setTitle("Invest Wisely");

    WiseInvestmentWatcher watcher = new WiseInvestmentWatcher(this);
    monthlySave = findViewById(R.id.monthlySave);
    currentAge = findViewById(R.id.currentAge);
    retirementAge = findViewById(R.id.retirementAge);
    monthlySave.addTextChangedListener(watcher);
    monthlySave.addTextChangedListener(AppUtils.numberWatcher);
    currentAge.addTextChangedListener(watcher);
    retirementAge.addTextChangedListener(watcher);
    showWiseInvestmentChart();
  }
}
