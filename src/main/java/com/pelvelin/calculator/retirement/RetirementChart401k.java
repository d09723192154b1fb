/*
 * Draws a bar chart of the savings reached by a retirement age when yearly saving plus an employer
 * match starts at ages 25 through 55, in steps of five. show401kChart reads the five inputs and
 * compounds one yearly deposit annually over the years left. It then passes the age labels and
 * integer totals, both as strings, to the shared chart helper. onCreate binds the fields,
 * registers one watcher instance on all of them plus the number watcher on the two money fields,
 * and draws the chart once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.finance.AppUtils;
import app.finance.ChartStyler;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class RetirementChart401k extends Activity {

  private EditText annualSave;
  private EditText returnRate;
  private EditText annualSalary;
  private EditText companyMatch;
  private EditText retirementAge;

  /**
   * Package-visible, so other classes in this package can redraw the chart.
   */
  final void show401kChart() {
    double rate = AppUtils.parseAmount(returnRate.getText().toString());
    double saveAmount = AppUtils.parseAmount(annualSave.getText().toString());
    double salary = AppUtils.parseAmount(annualSalary.getText().toString());
    double match = AppUtils.parseAmount(companyMatch.getText().toString());
    double age = AppUtils.parseAmount(retirementAge.getText().toString());
    
    rate = rate / 100;
    // The match is a percentage of salary added to the person's own deposit: 5000 + 50000*3/100 =
    // 6500 a year.
    double totalSave = saveAmount + salary * match / 100;
    int length = 7;
    String[] labels = new String[length];
    String[] data = new String[length];
    for (int i = 0; i < length; i++) {
      // Bar i starts saving at age 25 + 5i, so seven bars cover ages 25 to 55.
      double years = age - (i * 5 + 25);
      double total = 0;
      // Future value of equal yearly deposits. Example: 6500 at 7 percent over 40 years gives 6500
      // * (1.07^40 - 1)/0.07, about 6500*199.64 = 1,297,660. A zero rate uses the plain sum to
      // avoid dividing by zero.
      if (rate == 0)
        total = totalSave * years;
      else
        total = totalSave * (Math.pow(1 + rate, years) - 1) / rate;
      
      // A start age past the retirement age gives negative years and a negative total, so that bar
      // is shown as 0.
      if (total < 0)
        total = 0;
      labels[i] = (i * 5 + 25) + "";
      // The cast to int drops the fractional part before the value reaches the chart.
      data[i] = ((int) total) + "";
    }
      
    ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, labels, data, "Total Savings at Age " + retirementAge.getText().toString(), "Starting Age");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setContentView(R.layout.retirement_chart_401k);
    setTitle("Max Out 401k/IRA Saving");

    Chart401kWatcher watcher = new Chart401kWatcher(this);
    annualSave = findViewById(R.id.annualSave);
    returnRate = findViewById(R.id.returnRate);
    annualSalary = findViewById(R.id.annualSalary);
    companyMatch = findViewById(R.id.companyMatch);
    retirementAge = findViewById(R.id.retirementAge);
    annualSave.addTextChangedListener(watcher);
    annualSave.addTextChangedListener(AppUtils.numberWatcher);
    returnRate.addTextChangedListener(watcher);
    annualSalary.addTextChangedListener(watcher);
    annualSalary.addTextChangedListener(AppUtils.numberWatcher);
    companyMatch.addTextChangedListener(watcher);
    retirementAge.addTextChangedListener(watcher);
    show401kChart();
  }
}
