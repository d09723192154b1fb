/*
 * Charts how many years a retirement fund lasts at eight monthly incomes, from 3000 to 10000 in
 * steps of 1000, using the fund and yearly return rate typed into two fields. onCreate binds both
 * fields and attaches listeners before the one call to buildChart, since buildChart reads both
 * fields.
 */
package com.pelvelin.calculator.retirement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import app.finance.AppUtils;
import app.finance.ChartStyler;

/**
 * Builds custom chart of years a retirement fund will last | monthly income
 *
 */
public class RetirementChartYearsLast extends Activity {
	private EditText retirementFundField;
	private EditText returnRateField;

	
	final void buildChart(){
		// retrieve data fields
		String rateField = returnRateField.getText().toString();
		double rate = AppUtils.parseAmount(rateField);
		String nestEggField = retirementFundField.getText().toString();
		double nestEgg = AppUtils.parseAmount(nestEggField);
		
		// The rate is typed as a percent, so 5 becomes 0.05.
		rate = rate/100;
		
		String[] data = new String[8];
		String[] categories = new String[8];
	
		for (int i = 0; i < 8; i++) {
			double monthlyIncome = 3000 + i * 1000;
		    
		    double years = 0.0;
		    
		    if (rate != 0){
			    double A = 12 * monthlyIncome/ rate;
				// With A the balance whose yearly return pays twelve months of income, years =
				// ln(A / (A - nestEgg)) / ln(1 + rate); for income 3000 at 0.05, A = 12 * 3000 /
				// 0.05 = 720000.
				years = (Math.log ( A / (-nestEgg + A)))/Math.log(1 + rate);
		    } else {
		    	// With no return the fund is just divided by yearly spending, e.g. 360000 / (12 *
		    	// 3000) = 10 years.
		    	years = nestEgg /(12*monthlyIncome);  		   		    
		    }
		    
		    // The cast drops the decimal part so labels read like 3000 rather than 3000.0.
		    categories[i] = "" + (int) monthlyIncome;
		    data[i] = "" + AppUtils.formatGrouped(years);
		}


		ChartStyler.showBarChart(this, FinancialCalculators.themeStyle, categories, data, "Years Retirement Fund Lasts", "Monthly Income at Retirement");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeResId);
		setContentView(R.layout.retirement_chart_years_last);
		setTitle("How long will my money last?");
				
		ChartInputWatcher watcher = new ChartInputWatcher(this);

		this.retirementFundField = this.findViewById(R.id.retirementFund);
		this.returnRateField = this.findViewById(R.id.returnRate);

		retirementFundField.addTextChangedListener(watcher);
		retirementFundField.addTextChangedListener(AppUtils.numberWatcher);

		returnRateField.addTextChangedListener(watcher);
		
		// build chart once upon form load
		buildChart();
	}
}
