/*
 * Charts what a current monthly income must grow to by a retirement age to keep its buying power,
 * for current ages 25 to 55 in steps of five. showInflationChart compounds the income at a yearly
 * rate over the years left and passes truncated whole amounts to the shared bar-chart helper.
 * onCreate binds three fields and registers one watcher on all of them, plus the number watcher on
 * the income field, then draws once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartInflation extends Activity {

  private EditText inflationRate;
  private EditText currentMonthlyIncome;
  private EditText retirementAge;
  
  final void showInflationChart() {
    double rate = AppUtils.parseAmount(inflationRate.getText().toString());
    double income = AppUtils.parseAmount(currentMonthlyIncome.getText().toString());
    double age = AppUtils.parseAmount(retirementAge.getText().toString());
    
    rate = rate / 100;
    int length = 7;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // Years left until retirement from the current age of this bar, which is 25 + 5i.
      double years = age - (i * 5 + 25);
      double total = 0;
      // A zero rate leaves the income flat. Otherwise it compounds: 3000 at 3 percent over 40
      // years is multiplied by 1.03^40, about 3.262, giving about 9786.
      if (rate == 0)
        total = income;
      else
        total = Math.pow(1 + rate, years) * income;
      
      // Only a negative income reaches this branch. Negative years with a positive rate give a
      // value below the income, not below zero.
      if (total < 0)
        total = 0;
      labels[i] = (i * 5 + 25) + "";
      data[i] = ((int) total) + "";
    }
      
    // The "65" in the template is replaced with the typed age, so the title follows the input.
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "At Age 65 in Current Dollar".replace("65", retirementAge.getText().toString()), "Current Age");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_inflation);
    setTitle("Inflation Matters");

    InflationWatcher watcher = new InflationWatcher(this);
    inflationRate = findViewById(R.id.inflationRate);
    currentMonthlyIncome = findViewById(R.id.currentMonthlyIncome);
    retirementAge = findViewById(R.id.retirementAge);
    currentMonthlyIncome.addTextChangedListener(watcher);
    currentMonthlyIncome.addTextChangedListener(AppUtils.numberWatcher);
    inflationRate.addTextChangedListener(watcher);
    retirementAge.addTextChangedListener(watcher);
    showInflationChart();
  }

}
