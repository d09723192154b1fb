/*
 * Projects dividend income and account balance year by year from the values typed into the form,
 * and shows the totals in a result panel. The calculate button runs the whole simulation. It fills
 * the shared `rows` list with one comma-separated line per year, plus a header and a total line,
 * and it builds the plain-text `report`. The table button turns `rows` into HTML for
 * `WebviewActivity`, and the email button shares `report`, so both only have content after a
 * calculation has succeeded. A stock sub-screen, opened with request code 0, can fill the
 * investment amount and dividend yield through `onActivityResult`.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class StockDividendCalculator extends AppCompatActivity {

	/**
	 * Kept so the anonymous listeners below can reach the activity, because inside them `this` is
	 * the listener.
	 */
	private Context context = this;
	/**
	 * The spinner adapter is built from this array and the calculation indexes it by spinner
	 * position, so its order sets both the dropdown order and the frequency that is read back.
	 */
	private String[] frequencies = {"Annually", "Semiannually", "Quarterly", "Monthly", "Weekly"};
	/**
	 * Written by the calculate handler and read by `buildHtmlTable`. Index 0 is the header, the
	 * last entry is the total line, and the entries between them are years 1 to n.
	 */
	ArrayList<String> rows = new ArrayList<String>();
	/**
	 * Stays null until a calculation completes without an exception.
	 */
	private String report;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);

        setTitle("Dividend Calculator");

        setContentView(R.layout.stockdividend);

        View topBar = findViewById(R.id.topbar);
        AppUtils.applyWindowInsets(topBar);

        // Keeps the keyboard closed when the screen opens, even though the form is made of text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        this.setupViews();
        AppUtils.syncInputsFromWindow(this, false);
        AdHelper.showAdaptiveBanner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item's id is `Menu.NONE`, which is the value `onOptionsItemSelected` matches to open
        // the help page.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Help") .setIcon(R.drawable.ic_action_help ) .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.NONE:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/dividend-calculator")));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private void setupViews(){
    	final LinearLayout resultLayout = findViewById(R.id.result_tab);
    	final Button calcButton = findViewById(R.id.calc);
    	final Button clearButton = findViewById(R.id.clear);
    	final Button emailButton = findViewById(R.id.email_result);
    	final Button amortButton = findViewById(R.id.SeeAmorTable);
    	final TextView stockSelector = findViewById(R.id.calc_stock);
    	// Underlines the label so it reads as a link. A tap opens the stock sub-screen, whose
    	// result comes back with request code 0.
    	stockSelector.setPaintFlags(stockSelector.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
    	stockSelector.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, StockDividendStockCalculator.class),0);
			}
    		
    	});
    	
    	final EditText investmentAmt = findViewById(R.id.initial_investment);
        final EditText contribAmt = findViewById(R.id.annual_contrib);
        final EditText contribInc = findViewById(R.id.contrib_inc_rate);
        final EditText dividendYield = findViewById(R.id.dividend_yield);
        final EditText dividendInc = findViewById(R.id.dividend_inc_rate);
        final EditText divTax =findViewById(R.id.dividend_tax);
        final EditText taxFreeAllowance = findViewById(R.id.tax_free_allowance);
        final EditText yearlyAppreciation = findViewById(R.id.share_price_appreciate);
        final EditText investingYear = findViewById(R.id.investing_years);
        
        // Only these two amount fields get the shared number watcher; the percentage and year
        // fields are left as typed.
        investmentAmt.addTextChangedListener(AppUtils.numberWatcher);
        contribAmt.addTextChangedListener(AppUtils.numberWatcher);
        
        final Spinner frequencySelector = findViewById(R.id.dividend_frequency);
        frequencySelector.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, frequencies));

        final CheckBox dividendReinvest = findViewById(R.id.reinvest_dividend);
        
        final TextView tOrigin = findViewById(R.id.total_original_cost);
    	final TextView tCostBase = findViewById(R.id.total_costbase);
        final TextView tDividend = findViewById(R.id.total_dividend);
        final TextView tDivAfterTax= findViewById(R.id.total_dividend_aftertax);
        final TextView tGain = findViewById(R.id.total_gain);
        final TextView tBalance = findViewById(R.id.total_balance);
        final TextView tReturn = findViewById(R.id.total_return_rate);
        final TextView tAnnualized = findViewById(R.id.total_rate);
        final TextView tYOC = findViewById(R.id.yield_on_cost);

        calcButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	Activity activity = (Activity)context;
            	// Hides the keyboard of whichever field has focus so the result panel is not
            	// covered.
            	View focusedview = activity.getCurrentFocus();
            	if (focusedview != null){
            		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(focusedview.getWindowToken(), 0);
            	}
        		
            	// The result panel is shown before parsing; the catch below hides it again if an
            	// exception occurs.
            	resultLayout.setVisibility(View.VISIBLE);
            	try{
                	double initialInvest = AppUtils.parseAmount(investmentAmt.getText().toString());
                	double annualContrib = AppUtils.parseAmount(contribAmt.getText().toString());
                	double annualContribInc = AppUtils.parseAmount(contribInc.getText().toString());
                	double yield = AppUtils.parseAmount(dividendYield.getText().toString());
                	double dividendIncRate = AppUtils.parseAmount(dividendInc.getText().toString());
                	double dividendTax = AppUtils.parseAmount(divTax.getText().toString());
                	double tFree = AppUtils.parseAmount(taxFreeAllowance.getText().toString());
                	double shareAppr = AppUtils.parseAmount(yearlyAppreciation.getText().toString());
                	double years = AppUtils.parseAmount(investingYear.getText().toString());
                	
                	// Any frequency string not matched below keeps the default of one payout per
                	// year.
                	String frequency = frequencies[frequencySelector.getSelectedItemPosition()];
                	int dividendYearlyCycle = 1;
                	if ("Weekly".equalsIgnoreCase(frequency)){
                		dividendYearlyCycle = 52;
                	}
                	if ("Monthly".equalsIgnoreCase(frequency)){
                		dividendYearlyCycle = 12;
                	}
                	if ("Quarterly".equalsIgnoreCase(frequency)){
                		dividendYearlyCycle = 4;
                	}
                	if ("Semiannually".equalsIgnoreCase(frequency)){
                		dividendYearlyCycle = 2;
                	}
                	if ("Annually".equalsIgnoreCase(frequency)){
                		dividendYearlyCycle = 1;
                	}


                    double totalDividend = 0;
                    double totalCostbase = initialInvest;
                    double totalContrib = 0;
                    double totalAppreciation = 0;

                    double originCost = initialInvest;
                    double balance = initialInvest;
                    double yearlyDividenProjection = 0;
                    double dividendPayoutProj = 0;
                    double totalDividendAfterTax = 0;
                    double yocRate = 0;
                    rows.clear();
                    // one pass per dividend payout; a row is written at the end of each year
                    for (int roundCycle = 0, cycle = 0; cycle < dividendYearlyCycle * years; cycle ++){

                    	// Despite its name, this is the rate for a single payout: a 4% yield paid
                    	// quarterly gives 0.04 / 4 = 0.01.
                    	double annualDividendYield=(yield/100)/dividendYearlyCycle;
                    	
                    	// With reinvestment, dividends already paid earlier this year earn the
                    	// payout rate again, so they compound within the year. At 10000 and 1% a
                    	// quarter this gives 100, then 201, then 303.01, and finally 406.0401
                    	// instead of 400.
                    	if (dividendReinvest.isChecked()){
                    		yearlyDividenProjection = yearlyDividenProjection + yearlyDividenProjection * annualDividendYield;
                    	}

                        // Each payout is taken on the start-of-year balance, which does not change
                        // until the year ends.
                        yearlyDividenProjection = yearlyDividenProjection + balance * annualDividendYield ;
                        roundCycle ++;
                    	// `year` is read only at year end, when `roundCycle` is an exact multiple
                    	// of the payouts per year. For example, the fourth quarterly payout gives
                    	// year 1.
                    	int year = roundCycle / dividendYearlyCycle;

                    	// Payouts before the last one of the year just accumulate; the tax, totals
                    	// and row below run once per year.
                    	if (roundCycle % dividendYearlyCycle !=0){
                    		continue;
                    	}

                    	// Only the amount above the allowance is taxed. For example, a dividend of
                    	// 1000 with an allowance of 200 and a 15% tax pays 1000 − 800 × 0.15 =
                    	// 880; a dividend below the allowance pays no tax.
                    	dividendPayoutProj = yearlyDividenProjection - Math.max(0, yearlyDividenProjection - tFree ) * dividendTax/100;
                    	
                    	// The gross total adds the dividend before tax, while the after-tax total
                    	// adds the payout net of the allowance rule above.
                    	totalDividend = totalDividend + yearlyDividenProjection;
                    	totalDividendAfterTax = totalDividendAfterTax + dividendPayoutProj;
                    	
                    	// the contribution grows once per year
                    	annualContrib = year > 1 ? annualContrib * (1+ annualContribInc/100) : annualContrib;
                    	// `totalContrib` holds only the contributions of earlier years, because it
                    	// is updated after the row is written. So year 1 divides by the initial
                    	// investment alone: 400 on 10000 gives 4%.
                    	yocRate = yearlyDividenProjection / (initialInvest + totalContrib) * 100;
                    	
                    	// By now `annualContrib` has already been raised for every year after the
                    	// first: 1000 growing at 10% gives 1000, 1100, 1210. Only the reinvested
                    	// after-tax dividend adds to the cost base.
                    	double costbase;
                    	if (dividendReinvest.isChecked()){
                    		costbase = annualContrib + dividendPayoutProj;
                    		totalCostbase = totalCostbase + costbase;
                    	}else{
                    		costbase = annualContrib;
                    		totalCostbase = totalCostbase + costbase;
                    	}
                    	// In year 1 the row's cost base also counts the initial investment, so it
                    	// equals the total.
                    	if (year == 1){
                    		costbase = totalCostbase;
                    	}
                    	
                    	double apprRate = shareAppr/100;
                    	// Price growth applies only to the start-of-year balance. This year's
                    	// contribution and reinvested dividend start appreciating next year.
                    	double appr = balance * apprRate;
                    	
                    	double newBalance =  balance + annualContrib + appr;
                    	if (dividendReinvest.isChecked()){
                    		// Without reinvestment the dividend is paid out and never reaches the
                    		// balance, so it is also excluded from the gain computed after the
                    		// loop.
                    		newBalance = newBalance + dividendPayoutProj;
                    	}

                    	// There are ten fields in the same order as the header added at index 0.
                    	// The last one is the dividend as a percentage of the start-of-year
                    	// balance.
                    	String rowString = year + "," 
                    		+ balance + "," 
                    		+ costbase + "," 
                    		+ yearlyDividenProjection + "," 
                    		+ dividendPayoutProj + "," 
                    		+ appr + "," 
                    		+ annualContrib + ","
                    		+ newBalance + ","
                    		+ yocRate + ","
                    		+ (yearlyDividenProjection / balance * 100);
                    	
                    	rows.add(rowString);
                    	
                    	// The yield rises with dividend growth but is diluted by price growth. A
                    	// 4% yield with 5% dividend growth and 5% appreciation stays at 4 × 1.05 /
                    	// 1.05 = 4.
                    	yield = yield * (1 + dividendIncRate/100)/(1+apprRate);

                    	
                    	totalAppreciation = totalAppreciation + appr;
                    	// After the loop this holds the start balance of the final year, which the
                    	// total line shows under Principal.
                    	originCost = balance;
                        totalContrib = totalContrib + annualContrib;
                        balance = newBalance;
                        // Cleared so the next year's payouts start accumulating from zero.
                        yearlyDividenProjection = 0;
                    }

                    // Inserted only after the loop, at index 0, so that `buildHtmlTable` treats
                    // the first entry as the header.
                    rows.add(0,"Year,Principal,Cost Base,Annual Div,Div After Tax,Price Increase,Contribution,Balance,Yield on Cost(%),Yield(%)");
                    // The two trailing empty fields stand for the two percentage columns, which
                    // have no total.
                    String totalRow = "Total," + 
                		"" + originCost + ","+
                		"" + totalCostbase + ","+
                		"" + totalDividend + ","+
                		"" + totalDividendAfterTax + ","+
                		"" + totalAppreciation + ","+
                    	"" + totalContrib + ","+
                		"" + balance + ",,";
                    
                    rows.add(totalRow);

                    // Both the gain and the return use the money put in (initial plus all
                    // contributions) as their base, not the cost base.
                    double totalInterest = balance - (initialInvest + totalContrib);
                    double totalReturn = totalInterest / (initialInvest + totalContrib) * 100;
                    // This is the compound annual rate that turns the invested amount into the
                    // final balance: 10000 growing to 14641 over 4 years gives 1.4641^(1/4) − 1 =
                    // 10%.
                    double totalAnnualizedrate = (Math.pow(balance / (initialInvest + totalContrib), 1 / years) - 1) * 100;

                    tOrigin.setText(AppUtils.formatGrouped(initialInvest + totalContrib));
                	tCostBase.setText(AppUtils.formatGrouped(totalCostbase));
                    tDividend.setText(AppUtils.formatGrouped(totalDividend));
                    tDivAfterTax.setText(AppUtils.formatGrouped(totalDividendAfterTax));
                    tGain.setText(AppUtils.formatGrouped(totalInterest));
                    tBalance.setText(AppUtils.formatGrouped(balance));
                    tReturn.setText(AppUtils.formatGrouped(totalReturn));
                    tAnnualized.setText(AppUtils.formatGrouped(totalAnnualizedrate));
                    tYOC.setText(AppUtils.formatGrouped(yocRate));

                    // The first half of the report repeats the raw field text, and the frequency
                    // comes from the spinner.
                    report  = "Initial Investment: " + investmentAmt.getText().toString()+ "\n";
                    report += "Annual Contribution: " + contribAmt.getText().toString()+ "\n";
                    report += "Annual Contribution Increase (%): " + contribInc.getText().toString() + "%\n";
                    report += "Annual Dividend Yield (%): " + dividendYield.getText().toString()+ "%\n";
                    report += "Annual Dividend Yield Increase(%): " + dividendInc.getText().toString() + "%\n";
                    report += "Dividend Tax Rate (%): " + divTax.getText().toString()+ "%\n";
                    report += "Tax-Exempt Dividend Allowed Per Year: " + taxFreeAllowance.getText().toString()+ "\n";
                    report += "Dividend Distribution Frequency: " + frequency+ "\n";
                    report += "Dividend Reinvest: " + dividendReinvest.isChecked() + "\n";
                    report += "Annual Price Appreciation (%): " + yearlyAppreciation.getText().toString()+ "%\n";
                    report += "Investing Years: " + investingYear.getText().toString() + "\n\n";

                    report += "Calculation Result \n\n";
                    // This half reads back the formatted text set just above, so it must run after
                    // those `setText` calls.
                    report += "Total Original Cost: " + tOrigin.getText().toString() + "\n";
                    report += "Total Cost Base: " + tCostBase.getText().toString() + "\n";
                    report += "Total Dividend Income: " + tDividend.getText().toString() + "\n";
                    report += "Total Dividend After Tax: " + tDivAfterTax.getText().toString() + "\n";
                    report += "Total Investment Gain: " + tGain.getText().toString() + "\n";
                    report += "Total Balance: " + tBalance.getText().toString() + "\n";
                    report += "Total Return (%): " + tReturn.getText().toString()+ "%\n";
                    report += "Annualized Return (%): " + tAnnualized.getText().toString() + "%\n";
                    report += "Yield on Cost (%): " + tYOC.getText().toString()+ "%\n\n";
                    AppUtils.syncInputsFromWindow(context, true);
            	}catch(Exception e){
            		// Any failure while parsing or computing leaves no results on screen. `rows`
            		// and `report` can be left from a partial or earlier run.
            		e.printStackTrace();
            		resultLayout.setVisibility(View.GONE);
            	}
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	AppUtils.clearSavedAndRestart(context);
            }
        });
        
        emailButton.setOnClickListener(new OnClickListener(){
        	
			@Override
			public void onClick(View v) {
				// Sends the report from the last successful calculation, which is null if none has
				// run yet.
				AppUtils.shareByEmail(context, "Dividend Calculation from Financial Calculators", report, null, null);
			}
        });
        
        amortButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Before any calculation `rows` is empty, so the table has no rows.
				String htmltable = buildHtmlTable();
				Intent i = new Intent(context, WebviewActivity.class);
		    	Bundle b = new Bundle();
		    	b.putString("html", htmltable);
		    	b.putString("title", "Amortization");
		    	i.putExtras(b);
				startActivity(i);
			}
        });
       
    }
    
    private String buildHtmlTable(){
    	// Picks the colour passed to every cell, based on the app-wide theme mode.
    	String cellcolor = FinancialCalculators.themeMode == 1? "WHITE":"BLACK";
    	String htmltable = "<table cellspacing=0 cellpadding=5 style=font-size:16px;font-family:sans-serif;>";

    	for (int i = 0; i<rows .size(); i++){
    		String rowString = rows.get(i);
    		if (i==0){
    			// The header gets its own first field repeated at the end ("Year"), so the year
    			// label appears in both the first and last columns.
    			rowString += "," + rows.get(0).split(",")[0];
    		}else {
    			// Year rows get their list index, which equals the year number, as an extra last
    			// column. The total line gets a blank, which also keeps `split` from dropping the
    			// total line's trailing empty fields.
    			rowString += i < rows.size()-1 ? "," + i:", ";
    		}
    		String[] strings = rowString.split(",");
    		// `i / 2 * 2 == i` is true only for even indices, so the header and every other row
    		// are shaded. Odd rows get an empty colour.
    		String bgc = (i / 2 * 2 == i)? "DarkSlateGray":"";
    		// Theme mode 0 swaps the dark shading for a light grey.
    		if (FinancialCalculators.themeMode == 0 && (i / 2 * 2 == i)) {bgc = "#F0F0F0";}
    		htmltable+="<tr bgcolor=" + bgc+ ">";
    		for (int k = 0; k < strings.length; k++){
    			// Middle columns hold raw numbers, so they are grouped for display and
    			// right-aligned at width 80.
    			String cell = AppUtils.formatGroupedString(strings[k]);
                int col_width = 80;
    			String align = "right";
    			// The first and last columns hold labels or row numbers, so they are shown as-is,
    			// centred and narrower.
    			if (k == 0 || k == strings.length - 1){
    				cell = strings[k];
                    col_width = 40;
    				align = "center";
    			}
				if (i == 0) {
					// Header cells use the raw text, always centred, with the final flag set to
					// true; data cells below pass false.
					htmltable = AppUtils.buildHtmlCell(htmltable, strings[k], 16, col_width, cellcolor, "center", true);
				} else {
					// Negative values are reformatted a second time from the raw text with 2 as
					// the extra argument.
					if (cell.startsWith("-")) {
						cell = AppUtils.formatCurrencyString(cell, 2);
					}
					htmltable = AppUtils.buildHtmlCell(htmltable, cell, 16, col_width, cellcolor, align, false);
				}
    		}
    		htmltable+="</tr>";
    	}
    	htmltable += "</table>";
    	return htmltable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode){
	    	case 0:
		    	if (Activity.RESULT_OK == resultCode){
		    		if (null != data){
		    	        final EditText investmentAmt = findViewById(R.id.initial_investment);
		                final EditText dividendYield = findViewById(R.id.dividend_yield);

		            	// Both numbers default to 0 when the extra is absent, which makes `total`
		            	// 0 and leaves the investment field unchanged.
		            	double shares = data.getDoubleExtra("stockShares", 0);
		            	double price = data.getDoubleExtra("sharePrice", 0);
		            	String div = data.getStringExtra("annualDividendYield");
		            	
		            	double total = shares * price;
		            	// The investment field is overwritten only for a positive share value, so
		            	// a zero result keeps what the user typed.
		            	if (total > 0){
		            		investmentAmt.setText(AppUtils.formatGrouped(total));
		            	}
		            	// A blank yield string leaves the yield field as it was.
		            	if (!"".equals(div)){
		            		dividendYield.setText(div);
		            	}
		            	

		    		}
		    	}
		    	break;
    	}
    }
}
