/*
 * Computes and shows 72(t) distribution figures from a balance, a rate, an owner age and a
 * beneficiary age. calculate reads the fields, looks up single, joint, uniform and mortality-table
 * factors for the owner age, and fills a four-row summary list. It stores the three amortization
 * payments in fields, then buildTable writes a year-by-year HTML table into a WebView. The table's
 * growth rate comes from a saved preference, not the rate field. The spinner listener and
 * SaveRateListener redraw the table through redrawTable, using the values captured by the last
 * calculate.
 */
package com.pelvelin.calculator;

import app.finance.ActuarialTables;
import app.finance.AdHelper;
import app.finance.AppUtils;
import app.finance.StripedListAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Retirement72tDistributionCalculator extends AppCompatActivity
{

	private EditText balanceField;
	private EditText rateField;
	private EditText lifeTableKeyField;
	private EditText ageField;
	private String htmlTable;
	/**
	 * Holds the activity itself; getContext exposes it to the listener classes in this package.
	 */
	private Context context = this;
	/**
	 * The array order sets the spinner positions (0 single, 1 joint, 2 uniform), which buildTable
	 * compares against.
	 */
	private String[] lifeExpectancyOptions = {"Single Life Expectancy", "Joint Life Expectancy", "Uniform Life Expectancy"};

	/**
	 * calculate computes these from the balance and the rate field, one per life table, and
	 * buildTable picks one by spinner index. They stay 0 until calculate reaches them, so
	 * buildTable depends on calculate having run first.
	 */
	double singleAmortization;
	double jointAmortization;
	double uniformAmortization;

	/**
	 * Static accessor that lets other classes reach the private context field.
	 */
	static Context getContext(Retirement72tDistributionCalculator retirement72tDistributionCalculator)
	{
		return retirement72tDistributionCalculator.context;
	}

	/**
	 * Package-level entry to the private buildTable, used by the spinner listener and
	 * SaveRateListener to redraw with a new rate or table choice.
	 */
	static void redrawTable(Retirement72tDistributionCalculator retirement72tDistributionCalculator, double balance, double lifeTableKeyValue, double beneficiaryAge, double annuitization, double totalReturnRate, int lifeExpectancyIndex)
	{
		retirement72tDistributionCalculator.buildTable(balance, lifeTableKeyValue, beneficiaryAge, annuitization, totalReturnRate, lifeExpectancyIndex);
	}

	/** Periodic payment that amortizes the present value over the given number of periods. */
	public static double computeAmortization(double present, double future, double periods, double rate, boolean isRound)
	{
		double amount;

		// With a nonzero rate this is the level-payment formula. Example: present 1000, future 0,
		// periods 2 and rate 0.1 give 1210 / ((1 - 1.21) / 0.1) = 1210 / -2.1 = -576.19, which is
		// negated to 576.19. Then 1000 grows to 1100, less 576.19 leaves 523.81, and that grows to
		// 576.19, which the second payment clears.
		if (rate != 0)
		{
			amount = (future + (present * Math.pow(1 + rate, periods))) / ((1 - Math.pow(1 + rate, periods)) / rate);
			// When isRound is set, the payment is divided by 1 + rate, so 576.19 becomes 523.81,
			// and the result is rounded to two decimals.
			amount = isRound ? (amount / (1 + rate)) : amount;
			return isRound ? AppUtils.roundTwoDecimals(-amount ) : -amount;
		}

		// At a zero rate the balance is split evenly, so 1000 over 10 periods is 100; this branch
		// ignores isRound and does not negate.
		return (present + future) / periods;
	}

	/**
	 * lifeTableKeyValue receives the life-table key (the owner's age) from calculate() and sets
	 * the first row. beneficiaryAge receives the beneficiary's age field. totalReturnRate is a
	 * percent. lifeExpectancyIndex is 0, 1 or 2, in the order of lifeExpectancyOptions.
	 */
	private void buildTable(double balance, double lifeTableKeyValue, double beneficiaryAge, double annuitization, double totalReturnRate, int lifeExpectancyIndex) {
		// The field is reassigned here, so each call starts a fresh table instead of adding to the
		// last one.
		htmlTable = "<table cellspacing=0 cellpadding=5 border=1 style=font-size:14px;font-family:sans-serif;>";
		// A themeMode of 1 gives white header and cell text, and any other value gives black.
		String fontColor = (FinancialCalculators.themeMode == 1) ? "WHITE" : "BLACK";
		htmlTable = htmlTable + "<tr><td width=30 nowrap align=center>&nbsp;</td>";
		htmlTable = htmlTable + "<td width=70 nowrap align=center colspan=2><span style=font-weight:normal;font-size:14px;color:" + fontColor + ";>Fixed Amortization</span></td>";
		htmlTable = htmlTable + "<td width=70 nowrap align=center colspan=2><span style=font-weight:normal;font-size:14px;color:" + fontColor + ";>Fixed Annuitization</span></td>";
		htmlTable = htmlTable + "<td width=70 nowrap align=center colspan=2><span style=font-weight:normal;font-size:14px;color:" + fontColor + ";>Required Minimum Distribution</span></td>";
		htmlTable = htmlTable + "</tr>";
		htmlTable = htmlTable + "<tr>";
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Age", 14, 30, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Withdraw", 14, 30, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Balance", 14, 40, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Withdraw", 14, 30, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Balance", 14, 40, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Withdraw", 14, 30, fontColor, "center", true);
		htmlTable = AppUtils.buildHtmlCell(htmlTable, "Balance", 14, 40, fontColor, "center", true);
		htmlTable = htmlTable + "</tr>";
		// The joint map is built with a colon separator, and its values are split on commas below;
		// the single and uniform values are parsed directly as numbers.
		HashMap singleMap = AppUtils.buildMapFromPairs(ActuarialTables.singleLifeTable, ",");
		HashMap uniformMap = AppUtils.buildMapFromPairs(ActuarialTables.uniformLifeTable, ",");
		HashMap jointMap = AppUtils.buildMapFromPairs(ActuarialTables.jointLifeTable, ":");
		// The fixed-amortization column uses the payment for the selected table, and it keeps the
		// single-life payment for index 0 or any index other than 1 or 2.
		double fixedAmortization = singleAmortization;

		if (lifeExpectancyIndex == 1)
			fixedAmortization = jointAmortization;

		if (lifeExpectancyIndex == 2)
			fixedAmortization = uniformAmortization;

		// Each of the three strategies runs on its own copy of the starting balance.
		double balance1 = balance;
		double balance2 = balance;
		double balance3 = balance;
		// The owner age is truncated, so 55.9 starts at 55, and each row's map lookups use that
		// integer converted to text.
		int startTableAge = (int)lifeTableKeyValue;

		// The loop writes one row per age up to 59, so a starting age of 60 or more produces only
		// the two header rows.
		for (int i = startTableAge; i < 60; i++)
		{
			String rowColor = "";

			// Even ages get a shaded row, dark gray unless themeMode is 0 and light gray when it
			// is 0; odd ages get an empty bgcolor.
			if ((i / 2 * 2) == i)
				rowColor = "DarkSlateGray";

			if ((FinancialCalculators.themeMode == 0) && ((i / 2 * 2) == i))
				rowColor = "#F0F0F0";

			if (i + 62 == 67)
				rowColor = "#bbFCF6CF";

			htmlTable = htmlTable + "<tr bgcolor=" + rowColor + ">";
			htmlTable = AppUtils.buildHtmlCell(htmlTable, i + "", 14, 30, fontColor, "center", false);

			// When the balance can no longer cover the payment, the payment shrinks to the
			// remaining balance and the balance drops to 0. In the next row 0 is below that
			// payment, so withdrawals become 0 and stay there. Otherwise the balance grows a year
			// at the saved rate and the payment is taken; for example, 100,000 at 7% less 8,000
			// leaves 99,000.
			if (balance1 < fixedAmortization)
			{
				fixedAmortization = balance1;
				balance1 = 0;
			}
			else
			{
				balance1 = balance1 * (1 + (totalReturnRate / 100)) - fixedAmortization;
			}

			htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(fixedAmortization), 14, 40, fontColor, "center", false);
			htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(balance1), 14, 40, fontColor, "center", false);

			// The annuitization column follows the same rule. The parameter itself is overwritten,
			// so later rows reuse the shrunk value.
			if (balance2 < annuitization)
			{
				annuitization = balance2;
				balance2 = 0;
			}
			else
			{
				balance2 = balance2 * (1 + (totalReturnRate / 100)) - annuitization;
			}

			htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(annuitization), 14, 40, fontColor, "center", false);
			htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(balance2 ), 14, 40, fontColor, "center", false);
			// The joint map is looked up by the current age, and a missing age makes jointVal
			// null, so split throws.
			String jointVal = ((String)jointMap.get((i + "")));
			String[] lifeExpentancyArray = jointVal.split(",");
			// The beneficiary ages along with the owner, so the index is the beneficiary's age in
			// year i minus 35. Example: owner 50, beneficiary 45 and row 52 give 45 + 2 - 35 = 12.
			String jointEntry = lifeExpentancyArray[(int)(beneficiaryAge + (i - lifeTableKeyValue)) - 35];
			double singleValue = AppUtils.parseAmount((String)singleMap.get((i + "")));
			double jointValue = AppUtils.parseAmount(jointEntry);
			double uniformValue = AppUtils.parseAmount((String)uniformMap.get((i + "")));
			// The minimum-distribution column divides the running balance by this year's factor
			// for the chosen table, for example 100,000 / 25 = 4,000. The balance then grows and
			// that amount is subtracted: 100,000 × 1.07 - 4,000 = 103,000.
			double distribution = balance3 / singleValue;

			if (lifeExpectancyIndex == 1)
				distribution = balance3 / jointValue;

			if (lifeExpectancyIndex == 2)
				distribution = balance3 / uniformValue;

			balance3 = balance3 * (1 + (totalReturnRate / 100)) - distribution;
      		htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(distribution), 14, 40, fontColor, "center", false);
      		htmlTable = AppUtils.buildHtmlCell(htmlTable, AppUtils.formatGrouped(balance3), 14, 40, fontColor, "center", false);
			htmlTable = htmlTable + "</tr>";
		}
		htmlTable = htmlTable + "</table>";
		// Built-in zoom lets the seven-column table be pinch-zoomed, and the black background
		// pairs with the white text used when themeMode is 1.
		WebView webView = findViewById(R.id.webview_72t);
		webView.getSettings().setBuiltInZoomControls(true);

		if (FinancialCalculators.themeMode == 1)
			webView.setBackgroundColor(Color.BLACK);
  		
		// With a null base URL, the table string is loaded as inline HTML, and about:blank serves
		// as the history URL.
		webView.loadDataWithBaseURL(null, htmlTable, "text/html", "utf-8", "about:blank");
	}

	/**
	 * Reads the inputs, fills the summary list and draws the table. Any exception is caught and
	 * printed, and the results are hidden.
	 */
	private void calculate() {
		try {
			LinearLayout resultsLayout = findViewById(R.id.results);
			// Each field's keyboard is hidden before the results are shown.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(balanceField.getApplicationWindowToken(), 0);
			imm.hideSoftInputFromWindow(rateField.getApplicationWindowToken(), 0);
			imm.hideSoftInputFromWindow(lifeTableKeyField.getApplicationWindowToken(), 0);
			imm.hideSoftInputFromWindow(ageField.getApplicationWindowToken(), 0);
      		// The results are shown before parsing; the catch below hides them again if a later
      		// step throws.
      		resultsLayout.setVisibility(View.VISIBLE);
			// The rate field feeds only the amortization payments here; the table's growth rate
			// comes from the saved preference read below.
			double retirementBalance = AppUtils.parseAmount(balanceField.getText().toString());
			double annualInterestRate = AppUtils.parseAmount(rateField.getText().toString());
			String keyValue = lifeTableKeyField.getText().toString();
			double lifeTableKeyValue = AppUtils.parseAmount(keyValue);
			double beneficiaryAge = AppUtils.parseAmount(ageField.getText().toString());
			HashMap singleMap = AppUtils.buildMapFromPairs(ActuarialTables.singleLifeTable, ",");
			HashMap uniformMap = AppUtils.buildMapFromPairs(ActuarialTables.uniformLifeTable, ",");
			HashMap jointMap = AppUtils.buildMapFromPairs(ActuarialTables.jointLifeTable, ":");
			// The owner-age text is used as the map key exactly as typed, while buildTable uses
			// the truncated integer age. A key with no entry makes jointVal null, so split throws
			// into the catch, which hides the results.
			String jointVal = (String)jointMap.get(keyValue);
			String[] lifeExpentancyArray = jointVal.split(",");

			// A beneficiary age below 35 would give a negative index into the joint list, so the
			// method returns before any list or table is built.
			if (beneficiaryAge < 35)
				return;

			String ageVal = lifeExpentancyArray[(int)beneficiaryAge - 35];
			double singleValue = AppUtils.parseAmount((String)singleMap.get(keyValue));
			double uniformValue = AppUtils.parseAmount((String)uniformMap.get(keyValue));
			double jointValue = AppUtils.parseAmount(ageVal);
			// The field holds a percent, so 7 becomes 0.07 for computeAmortization.
			double interestRate = annualInterestRate / 100.0D;
			singleAmortization = computeAmortization(retirementBalance, 0.0D, singleValue, interestRate, false);
			jointAmortization = computeAmortization(retirementBalance, 0.0D, jointValue, interestRate, false);
			uniformAmortization = computeAmortization(retirementBalance, 0.0D, uniformValue, interestRate, false);
			// Each first-year minimum distribution is the balance divided by that table's factor.
			double jointDistribution = retirementBalance / jointValue;
			double uniformDistribution = retirementBalance / uniformValue;
			// The mortality-table factor yields the fixed-annuitization payment, which is also
			// passed to buildTable and to both listeners as the annuitization value.
			HashMap spouseMap = AppUtils.buildMapFromPairs(ActuarialTables.mortalityTable, ",");
			double spouseValue = AppUtils.parseAmount((String)spouseMap.get(keyValue));
			double distribution = computeAmortization(retirementBalance, 0.0D, spouseValue, interestRate, false);
			// The summary list has four rows, each a map whose five keys bind to the five column
			// views named in the adapter below; N/A fills columns that do not apply to a method.
			ArrayList fixedTable = new ArrayList();
			Map<String, String> fixedMap1 = new HashMap();
			fixedMap1.put("method", "Single Life");
			fixedMap1.put("factor", AppUtils.formatGrouped(singleValue));
			fixedMap1.put("amortization", AppUtils.formatGrouped(singleAmortization));
			fixedMap1.put("annuitization", "N/A");
			fixedMap1.put("rmd", AppUtils.formatGrouped(retirementBalance / singleValue));
			fixedTable.add(fixedMap1);
	    	Map<String, String> fixedMap2 = new HashMap();
	    	fixedMap2.put("method", "Joint Life");
			fixedMap2.put("factor", AppUtils.formatGrouped(jointValue));
			fixedMap2.put("amortization", AppUtils.formatGrouped(jointAmortization));
			fixedMap2.put("annuitization", "N/A");
			fixedMap2.put("rmd", AppUtils.formatGrouped(jointDistribution));
	    	fixedTable.add(fixedMap2);
			Map<String, String> fixedMap3 = new HashMap();
			fixedMap3.put("method", "Uniform Life");
			fixedMap3.put("factor", AppUtils.formatGrouped(uniformValue));
			fixedMap3.put("amortization", AppUtils.formatGrouped(uniformAmortization));
			fixedMap3.put("annuitization", "N/A");
			fixedMap3.put("rmd", AppUtils.formatGrouped(uniformDistribution));
	    	fixedTable.add(fixedMap3);
			Map<String, String> fixedMap4 = new HashMap();
	    	fixedMap4.put("method", "Mortality Table");
			fixedMap4.put("factor", AppUtils.formatGrouped(spouseValue));
			fixedMap4.put("amortization", "N/A");
			fixedMap4.put("annuitization", AppUtils.formatGrouped(distribution));
			fixedMap4.put("rmd", "N/A");
	    	fixedTable.add(fixedMap4);
			ListView fixedResults = findViewById(R.id.summary_list);
			StripedListAdapter fixedAdapter = new StripedListAdapter(this, fixedTable, R.layout.retirement_72t_summary_row, new String[] {"method", "factor", "amortization", "annuitization", "rmd" }, new int[] { R.id.row_col1, R.id.row_col2, R.id.row_col3, R.id.row_annuitization, R.id.row_rmd });
			
			fixedResults.setAdapter(fixedAdapter);
			// The table rate is the saved text, or 7 when nothing is saved. The label shows it
			// with a percent sign, which the spinner listener strips off again.
			SharedPreferences settings = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
			String assumedRateOfReturn = settings.getString("annual_return_rate_72t", "7");
			TextView rateLabel = findViewById(R.id.rate_label);
			rateLabel.setText(assumedRateOfReturn + "%");
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.retirement_spinner_item, lifeExpectancyOptions);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner spinnerWithModes = findViewById(R.id.life_table_spinner);
			spinnerWithModes.setAdapter(adapter);
			double rateOfReturn = AppUtils.parseAmount(assumedRateOfReturn);
			buildTable(retirementBalance, lifeTableKeyValue, beneficiaryAge, distribution, rateOfReturn, spinnerWithModes.getSelectedItemPosition());
			// This listener and the spinner listener capture this run's values, so they redraw
			// with these inputs until Calculate is pressed again.
			findViewById(R.id.change_rate).setOnClickListener(new RateDialogListener(this, rateLabel, retirementBalance, lifeTableKeyValue, beneficiaryAge, distribution, spinnerWithModes, settings));
  			spinnerWithModes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
  			{
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The rate is read back from the label, which SaveRateListener updates, so a
					// newly saved rate carries over when the table type changes.
					String totalReturnRateStr = rateLabel.getText().toString().replaceAll("%", "");

					redrawTable(Retirement72tDistributionCalculator.this, retirementBalance, lifeTableKeyValue, beneficiaryAge, distribution,
							AppUtils.parseAmount(totalReturnRateStr), spinnerWithModes.getSelectedItemPosition());
	      		} 
				
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			AppUtils.syncInputsFromWindow(context, true);
  		} catch (Exception e) {
    		e.printStackTrace();
			findViewById(R.id.results).setVisibility(View.GONE);
		} 
	}

	/**
	 * Binds the four input fields, the link and the two buttons, so it must run after
	 * setContentView.
	 */
	private void bindViews() {
		balanceField = findViewById(R.id.balance);
		rateField = findViewById(R.id.rate);
		lifeTableKeyField = findViewById(R.id.owner_age);
		ageField = findViewById(R.id.beneficiary_age);
		TextView textRMDTable = findViewById(R.id.afr_link);
		textRMDTable.setPaintFlags(textRMDTable.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textRMDTable.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.irs.gov/applicable-federal-rates"));
					Retirement72tDistributionCalculator.this.startActivity(intent);
				}
			});
		// Only the balance field gets the shared number watcher.
		balanceField.addTextChangedListener(AppUtils.numberWatcher);
		final Button compute = findViewById(R.id.calculate);
		final Button reset = findViewById(R.id.clear);
		compute.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					calculate();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clear hands this activity's context to AppUtils.clearSavedAndRestart.
					AppUtils.clearSavedAndRestart(Retirement72tDistributionCalculator.getContext(Retirement72tDistributionCalculator.this));
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		AppUtils.applyStatusBarTheme(this);
    	setTitle("72(t) Distribution Calculator");
    	// The layout is set before applyWindowInsets and bindViews look up views in it.
    	setContentView(R.layout.retirement_72t_distribution);
		AppUtils.applyWindowInsets(findViewById(R.id.topbar));
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	bindViews();
    	AppUtils.syncInputsFromWindow(this.context, false);
    	// A calculation runs at startup with whatever the fields hold after syncInputsFromWindow,
    	// so the results show without a tap.
    	calculate();
    	AdHelper.showAdaptiveBanner(this);
	}
}
