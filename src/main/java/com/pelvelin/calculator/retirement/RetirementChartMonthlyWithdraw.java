/*
 * Charts the monthly payout a fund can give if it is to run out after 10 to 35 years, in steps of
 * five, while growing at a yearly return. showWithdrawChart computes a level yearly payment,
 * divides it by 12 and hands the truncated values to the shared chart helper. onCreate binds the
 * fund and rate fields, registers one watcher on both plus the number watcher on the fund field,
 * and draws once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChartMonthlyWithdraw extends Activity {

  private EditText retirementFund;
  private EditText returnRate;

  final void showWithdrawChart() {
    double fund = AppUtils.parseAmount(retirementFund.getText().toString());
    double rate = AppUtils.parseAmount(returnRate.getText().toString());
    
    rate = rate / 100;
    int length = 6;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      double years = i * 5 + 10;
      double withdraw = 0;
      // This works out to fund*r*(1+r)^n/((1+r)^n - 1), the level yearly payment that empties the
      // fund in n years. Example: 500000 at 5 percent over 10 years, with 1.05^10 about 1.6289,
      // gives about 64,752 a year. A zero rate spreads the fund evenly over the years.
      if (rate != 0)
        withdraw = -fund * Math.pow(1 + rate, years) / ((1 - Math.pow(1 + rate, years)) / rate);
      else
        withdraw = fund / years;
      labels[i] = (i * 5 + 10) + "";
      // The monthly bar is one twelfth of the yearly payment, not a payment compounded monthly;
      // the example above shows 5396.
      data[i] = ((int) (withdraw / 12)) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Monthly Withdraw from Retirement Fund", "Retirement Years");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_years_last);
    setTitle("How much should I withdraw?");

    MonthlyWithdrawWatcher watcher = new MonthlyWithdrawWatcher(this);
    retirementFund = findViewById(R.id.retirementFund);
    returnRate = findViewById(R.id.returnRate);
    retirementFund.addTextChangedListener(watcher);
    retirementFund.addTextChangedListener(AppUtils.numberWatcher);
    returnRate.addTextChangedListener(watcher);
    showWithdrawChart();
  }
}
