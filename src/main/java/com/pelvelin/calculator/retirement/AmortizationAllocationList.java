/*
 * Builds a year-by-year table of projected savings from values passed in the launching Intent and
 * shows it as a striped list. buildRows reads the saved amount, monthly saving and period, plus
 * two three-entry arrays of return rates and allocation percentages. It compounds each of the
 * three buckets annually and emits one map per year, keyed "no", "contribution", "gain" and
 * "balance". onCreate applies the shared theme before inflating the layout, then binds those four
 * keys to four text views in each row.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.finance.AppUtils;
import com.pelvelin.calculator.FinancialCalculators;
import app.finance.StripedListAdapter;
import com.pelvelin.calculator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmortizationAllocationList extends AppCompatActivity {

  /**
   * Each row holds cumulative figures at the end of year i, not the change during that year. A
   * "Period" of zero, or one missing from the Intent, yields an empty list.
   */
  private List buildRows() {
    String savedStr = getIntent().getStringExtra("Currently Saved");
    int years = getIntent().getIntExtra("Period", 0);
    String monthlyStr = getIntent().getStringExtra("Monthly Saving");
    double[] interests = getIntent().getDoubleArrayExtra("Interest Rate");
    double[] allocation = getIntent().getDoubleArrayExtra("Asset Allocation");
    double currentlySaved = AppUtils.parseAmount(savedStr);
    // Monthly saving becomes one yearly deposit, so compounding is annual with the whole year's
    // contributions added at each year end.
    double yearlySaving = 12 * AppUtils.parseAmount(monthlyStr);

    List rowsList = new ArrayList();
    for (int i = 1; i <= years; i++) {
      double stockRet = 0;
      double bondRet = 0;
      double cashRet = 0;
      // The first rate gives the future value of the starting balance plus an annuity of yearly
      // deposits, scaled by the first allocation share. Example: saved 1000, yearly 1200, rate 5,
      // year 2 gives 1.1025*1000 + 0.1025*1200/0.05 = 1102.5 + 2460 = 3562.5, and an allocation of
      // 60 keeps 2137.5. A zero rate takes the else branch, because the annuity term would divide
      // by zero.
      if (interests[0] != 0)
        stockRet = (Math.pow(1 + interests[0] / 100, i) * currentlySaved + (Math.pow(1 + interests[0] / 100, i) - 1) * yearlySaving / (interests[0] / 100)) * allocation[0] / 100;
      else
        stockRet = (yearlySaving * i + currentlySaved) * allocation[0] / 100;
      // Same formula for the second rate and allocation entries.
      if (interests[1] != 0)
        bondRet = (Math.pow(1 + interests[1] / 100, i) * currentlySaved + (Math.pow(1 + interests[1] / 100, i) - 1) * yearlySaving / (interests[1] / 100)) * allocation[1] / 100;
      else
        bondRet = (yearlySaving * i + currentlySaved) * allocation[1] / 100;
      // Same formula for the third rate and allocation entries.
      if (interests[2] != 0)
        cashRet = (Math.pow(1 + interests[2] / 100, i) * currentlySaved + (Math.pow(1 + interests[2] / 100, i) - 1) * yearlySaving / (interests[2] / 100)) * allocation[2] / 100;
      else
        cashRet = (yearlySaving * i + currentlySaved) * allocation[2] / 100;
      
      // The balance equals the unsplit projection only when the three allocation percentages add
      // up to 100.
      double withRet = stockRet + bondRet + cashRet;
      // Contributions ignore returns. With the numbers above, 1200*2 + 1000 = 3400, so the gain is
      // the balance minus 3400.
      double withoutRet = yearlySaving * i + currentlySaved;

      Map row = new HashMap();
      // Every value is stored as a string, and amounts are already grouped, because the adapter
      // shows them as plain text.
      row.put("no", i + "");
      row.put("contribution", AppUtils.formatGrouped(withoutRet));
      row.put("gain", AppUtils.formatGrouped(withRet - withoutRet));
      row.put("balance", AppUtils.formatGrouped(withRet));
      rowsList.add(row);
    }

    return rowsList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme has to be set before setContentView so that the inflated layout picks it up.
    setTheme(FinancialCalculators.themeStyle);
    // getSupportActionBar is called only under themes other than these two.
    if ((FinancialCalculators.themeStyle != android.R.style.Theme_Light) && (FinancialCalculators.themeStyle != R.style.MyDarkTheme)) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setTitle("Allocation Table");

    setContentView(R.layout.amortization_allocation_list);
    List rows = buildRows();
    ListView list = findViewById(R.id.listview);
    // The key array and the id array line up by position, so "no" fills text1 and "balance" fills
    // text4.
    list.setAdapter(new StripedListAdapter(AmortizationAllocationList.this, rows,
        R.layout.amortization_allocation_list_row, new String[] { "no", "contribution", "gain", "balance" },
        new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4}));
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    
    // The action bar's up button is treated like a back press.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    
    return result;
  }
  
}
