/*
 * Projects a retirement balance split across stock, bond and cash buckets, each compounding yearly
 * at its own return rate. bindViews looks up the inputs and result views, attaches the shared
 * number watcher to the two amount fields, and gives each of four buttons a listener built with
 * this activity. calculate reads every field, computes each bucket's future value and fills the
 * contribution, gain and total views. It then rebuilds the plain-text report from the same inputs
 * and the displayed results. onCreate sets the theme, inflates the layout, binds the views and
 * runs one calculation so results show at once.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.finance.AppUtils;
import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

public class AssetAllocationCalculator extends Activity {

  LinearLayout retirementAmountLayout;
  LinearLayout monthlySavingLayout;
  LinearLayout yearsUntilRetirementLayout;
  LinearLayout annualRateLayout;
  EditText currentlySavedInput;
  EditText monthlySavingInput;
  EditText yearsUntilRetirementInput;
  EditText stockReturnInput;
  EditText bondReturnInput;
  EditText cashReturnInput;
  EditText stockAllocationInput;
  EditText bondAllocationInput;
  EditText cashAllocationInput;
  TextView contributionAmount;
  TextView gainAmount;
  TextView retirementAmount;
  LinearLayout resultLayout;
  /**
   * Used as the Context for the error dialog built in calculate.
   */
  Context context = this;
  /**
   * Holds the text from the most recent successful calculation. A failed calculation leaves the
   * previous value in place, which is null if none has succeeded yet.
   */
  String report;

  /**
   * Must run after setContentView, because every lookup here needs the inflated layout. calculate
   * depends on the fields this method sets.
   */
  private void bindViews() {
    Button calcButton;
    Button resetButton;
    Button emailButton;
    Button reportButton;

    retirementAmountLayout = (LinearLayout) findViewById(R.id.retirementAmountLayout);
    monthlySavingLayout = (LinearLayout) findViewById(R.id.monthlySavingLayout);
    yearsUntilRetirementLayout = (LinearLayout) findViewById(R.id.yearsUntilRetirementLayout);
    annualRateLayout = (LinearLayout) findViewById(R.id.annualRateLayout);
    calcButton = (Button) findViewById(R.id.calc);
    resetButton = (Button) findViewById(R.id.reset);
    emailButton = (Button) findViewById(R.id.email);
    reportButton = (Button) findViewById(R.id.report);
    currentlySavedInput = (EditText) findViewById(R.id.currentlySavedInput);
    monthlySavingInput = (EditText) findViewById(R.id.monthlySavingInput);
    yearsUntilRetirementInput = (EditText) findViewById(R.id.yearsUntilRetirementInput);
    stockReturnInput = (EditText) findViewById(R.id.stockReturnInput);
    bondReturnInput = (EditText) findViewById(R.id.bondReturnInput);
    cashReturnInput = (EditText) findViewById(R.id.cashReturnInput);
    stockAllocationInput = (EditText) findViewById(R.id.stockAllocationInput);
    bondAllocationInput = (EditText) findViewById(R.id.bondAllocationInput);
    cashAllocationInput = (EditText) findViewById(R.id.cashAllocationInput);
    // Only the two money fields get the shared number watcher; the rate, year and percentage
    // fields do not.
    currentlySavedInput.addTextChangedListener(AppUtils.numberWatcher);
    monthlySavingInput.addTextChangedListener(AppUtils.numberWatcher);
    contributionAmount = (TextView) findViewById(R.id.contributionAmount);
    gainAmount = (TextView) findViewById(R.id.gainAmount);
    retirementAmount = (TextView) findViewById(R.id.retirementAmount);
    resultLayout = (LinearLayout) findViewById(R.id.resultLayout);

    // Each listener is constructed with this activity instance.
    calcButton.setOnClickListener(new CalculateListener(this));
    resetButton.setOnClickListener(new ResetListener(this));
    emailButton.setOnClickListener(new EmailListener(this));
    reportButton.setOnClickListener(new ReportListener(this));
  }

  /**
   * Package-visible, so other classes in this package can call it. The result area is made visible
   * before parsing starts, so it stays shown even when an input fails.
   */
  final void calculate() {
    resultLayout.setVisibility(View.VISIBLE);
    try {
      double currentAmount = AppUtils.parseAmount(currentlySavedInput.getText().toString());
      // Monthly saving becomes a single yearly deposit, which matches the annual compounding
      // below.
      double yearSavingAmount = AppUtils.parseAmount(monthlySavingInput.getText().toString()) * 12;
      // Years is parsed as a double, so a fractional period goes straight into Math.pow.
      double years = AppUtils.parseAmount(yearsUntilRetirementInput.getText().toString());
      double stockR = AppUtils.parseAmount(stockReturnInput.getText().toString());
      double bondR = AppUtils.parseAmount(bondReturnInput.getText().toString());
      double cashR = AppUtils.parseAmount(cashReturnInput.getText().toString());
      // Allocations become fractions here, and the rates are divided by 100 just below, so both
      // must be entered as percentages.
      double stockC = AppUtils.parseAmount(stockAllocationInput.getText().toString()) / 100;
      double bondC = AppUtils.parseAmount(bondAllocationInput.getText().toString()) / 100;
      double cashC = AppUtils.parseAmount(cashAllocationInput.getText().toString()) / 100;
      
      stockR = stockR / 100;
      bondR = bondR / 100;
      cashR = cashR / 100;
      
      double stockTotal = 0;
      // Future value of the current amount plus an annuity of yearly deposits. Example: current
      // 10000, yearly 6000, 5 percent over 10 years gives 1.6289*10000 + 0.6289*6000/0.05, about
      // 16289 + 75467 = 91756. A zero rate uses the simple sum, because the annuity term would
      // divide by zero.
      if (stockR != 0) {
        stockTotal = Math.pow(1 + stockR, years) * currentAmount + (Math.pow(1 + stockR, years) - 1) * yearSavingAmount / stockR;
      } else {
        stockTotal = yearSavingAmount * years + currentAmount;
      }
      // Scaling after growth means each bucket reports its share of the whole portfolio grown at
      // that bucket's own rate.
      stockTotal = stockTotal * stockC;
      double bondTotal = 0;
      if (bondR != 0) {
        bondTotal = Math.pow(1 + bondR, years) * currentAmount + (Math.pow(1 + bondR, years) - 1) * yearSavingAmount / bondR;
      } else {
        bondTotal = yearSavingAmount * years + currentAmount;
      }
      bondTotal = bondTotal * bondC;
      double cashTotal = 0;
      if (cashR != 0) {
        cashTotal = Math.pow(1 + cashR, years) * currentAmount + (Math.pow(1 + cashR, years) - 1) * yearSavingAmount / cashR;
      } else {
        cashTotal = yearSavingAmount * years + currentAmount;
      }
      cashTotal = cashTotal * cashC;

      // Equals the unsplit projection only when the three allocations add up to 100 percent.
      double retirementAmountVal = stockTotal + bondTotal + cashTotal;
      // Counts deposits only, with no growth, so the gain is whatever the mix earned above them.
      double contributionAmountVal = currentAmount + yearSavingAmount * years;
      double gainAmountVal = retirementAmountVal - contributionAmountVal;

      contributionAmount.setText(AppUtils.formatGrouped(contributionAmountVal));
      gainAmount.setText(AppUtils.formatGrouped(gainAmountVal));
      retirementAmount.setText(AppUtils.formatGrouped(retirementAmountVal));

      // The report echoes the raw input text and reads the results back from the views, so its
      // figures carry the same grouping as the screen.
      report = "Current Saved: " + currentlySavedInput.getText().toString() + "\n"; 
      report += "Monthly Saving: " + monthlySavingInput.getText().toString() + "\n"; 
      report += "Years until Retirement: " + yearsUntilRetirementInput.getText().toString() + "\n"; 
      report += "Annual Return Rate - Stock: " + stockReturnInput.getText().toString() + "%\n"; 
      report += "Annual Return Rate - Bond: " + bondReturnInput.getText().toString() + "%\n"; 
      report += "Annual Return Rate - Cash: " + cashReturnInput.getText().toString() + "%\n"; 
      report += "Asset Allocation - Stock: " + stockAllocationInput.getText().toString() + "%\n"; 
      report += "Asset Allocation - Bond: " + bondAllocationInput.getText().toString() + "%\n"; 
      report += "Asset Allocation - Cash: " + cashAllocationInput.getText().toString() + "%\n"; 
      report += "\nAsset Allocation Calculation: \n\n";
      report += "Total Contribution: " + contributionAmount.getText().toString() + "\n"; 
      report += "Total Gain: " + gainAmount.getText().toString() + "\n"; 
      report += "Total Amount at Retirement: " + retirementAmount.getText().toString() + "\n";
    } catch (Exception e) {
      e.printStackTrace();
      new AlertDialog.Builder(context).setTitle("Attention").setMessage("Please enter a valid number!")
          .setNeutralButton("Close", new DialogCloseListener(this)).show();            
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(FinancialCalculators.themeStyle);
    setTitle("Asset Allocation Calculator");

    setContentView(R.layout.retirement_asset_allocation);
    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    bindViews();
    // Runs once with whatever the inputs hold at start, so results appear before any button is
    // pressed.
    calculate();
  }
}
