/*
 * Charts the lump sum needed at retirement to pay fixed monthly incomes from 3000 to 10000, in
 * steps of 1000, over a given number of years. showMoneyNeededChart treats each income as twelve
 * payments a year and discounts them as an annual annuity at the return rate. onCreate binds the
 * two fields, registers one watcher on both, and draws the chart once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartMoneyNeeded extends Activity {

  private EditText retirementYears;
  private EditText returnRate;

  final void showMoneyNeededChart() {
    double years = AppUtils.parseAmount(retirementYears.getText().toString());
    double rate = AppUtils.parseAmount(returnRate.getText().toString());
    
    rate = rate / 100;
    int length = 8;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // The incomes on the x axis are fixed values, not inputs.
      double monthlyIncome = 3000 + i * 1000;
      double moneyNeeded = 0;
      // Present value of a yearly payment of 12 times the monthly income. Example: 36000 a year at
      // 5 percent over 20 years gives (1.05^20 - 1)/0.05/1.05^20, about 12.46, so about 448,640. A
      // zero rate simply adds up the payments.
      if (rate != 0)
        moneyNeeded = 12 * monthlyIncome * (Math.pow(1 + rate, years) - 1) / rate / Math.pow(1 + rate, years);
      else
        moneyNeeded = 12 * monthlyIncome * years;
      labels[i] = ((int) monthlyIncome) + "";
      data[i] = ((int) moneyNeeded) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Money Needed at Retirement", "Monthly Income at Retirement");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_money_needed);
    setTitle("How Much Money Will I Need?");

    MoneyNeededWatcher watcher = new MoneyNeededWatcher(this);
    retirementYears = findViewById(R.id.retirementYears);
    returnRate = findViewById(R.id.returnRate);
    retirementYears.addTextChangedListener(watcher);
    returnRate.addTextChangedListener(watcher);
    showMoneyNeededChart();
  }
}
