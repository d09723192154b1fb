/*
 * Projects a retirement savings balance from current savings, monthly salary, yearly raise,
 * contribution and employer match percentages, annual return rate and years to retirement.
 * bindViews looks up the fields and attaches listeners. A single Calc401kTextWatcher goes on all
 * seven inputs, separate up/down listeners go on the four percent/year fields (which are disabled
 * for typing), and reset, email and report listeners go on the buttons. computeResults reads the
 * fields, compounds yearly, writes four result views and rebuilds reportText. adjustValue is a
 * stepping helper that clamps at zero.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Calculator401K extends Activity {
	Context context = this;
	EditText currentSavedInput;
	EditText monthlySalaryInput;
	EditText annualSalaryRaiseInput;
	EditText contributionInput;
	EditText employerMatchInput;
	EditText returnRateInput;
	EditText yearsUntilRetireInput;
	LinearLayout resultsLayout;
	TextView contributionResult;
	TextView matchResult;
	TextView gainResult;
	TextView totalResult;
	String reportText;
	
	/**
	 * Parses value and step as floats, defaulting to 0 and 0.5 when null or empty, then adds or
	 * subtracts the step and clamps the result at 0. Example: value "3", step null, increment
	 * false gives 3 - 0.5 = 2.5, returned as "2.5"; value "0.2" decreasing gives -0.3, clamped to
	 * "0.0". A non-numeric string makes Float.valueOf throw NumberFormatException.
	 */
	final String adjustValue(String value, String step, boolean increment) {
		float current = 0;
		float inc = 0.5f;
	
		if ((value != null) && (!"".equals(value))) {
			current = Float.valueOf(value);
		}
	
		if ((step != null) && (!"".equals(step))) {
			inc = Float.valueOf(step);
		}
	
		if (increment) {
			current += inc;
		} else {
			current -= inc;
		}
	
		if (current < 0) {
			current = 0;
		}
		// String concatenation uses Float's text form, so whole numbers come back with a trailing
		// ".0".
		return current + "";
	}
	
	private void bindViews() {
		resultsLayout = (LinearLayout)findViewById(R.id.results);
		Button resetButton = (Button)findViewById(R.id.reset);
		Button emailButton = (Button)findViewById(R.id.email);
		Button reportButton = (Button)findViewById(R.id.report);
		
		currentSavedInput = (EditText)findViewById(R.id.currentlySavedInput);
		monthlySalaryInput = (EditText)findViewById(R.id.monthlySalaryInput);
		annualSalaryRaiseInput = (EditText)findViewById(R.id.annualSalaryRaiseInput);
		contributionInput = (EditText)findViewById(R.id.contributionInput);
		employerMatchInput = (EditText)findViewById(R.id.employerMatchInput);
		returnRateInput = (EditText)findViewById(R.id.returnRateInput);
		yearsUntilRetireInput = (EditText)findViewById(R.id.yearsUntilRetireInput);
		
		// These four fields accept no typing; only the salary, savings and raise fields stay
		// editable.
		contributionInput.setEnabled(false);
		employerMatchInput.setEnabled(false);
		returnRateInput.setEnabled(false);
		yearsUntilRetireInput.setEnabled(false);
		
		contributionResult = (TextView)findViewById(R.id.contributionResult);
		matchResult = (TextView)findViewById(R.id.matchResult);
		gainResult = (TextView)findViewById(R.id.gainResult);
		totalResult = (TextView)findViewById(R.id.totalResult);
			
		ImageButton contributionUpButton = (ImageButton)findViewById(R.id.contributionUp);
		ImageButton contributionDownButton = (ImageButton)findViewById(R.id.contributionDown);
		ImageButton employerMatchUpButton = (ImageButton)findViewById(R.id.employerMatchUp);
		ImageButton employerMatchDownButton = (ImageButton)findViewById(R.id.employerMatchDown);
		ImageButton returnRateUpButton = (ImageButton)findViewById(R.id.returnRateUp);
		ImageButton returnRateDownButton = (ImageButton)findViewById(R.id.returnRateDown);
		ImageButton yearsUntilRetireUpButton = (ImageButton)findViewById(R.id.yearsUntilRetireUp);
		ImageButton yearsUntilRetireDownButton = (ImageButton)findViewById(R.id.yearsUntilRetireDown);
		
		contributionUpButton.setOnClickListener(new ContributionUpListener(this));
		contributionDownButton.setOnClickListener(new ContributionDownListener(this));
		employerMatchUpButton.setOnClickListener(new EmployerMatchUpListener(this));
		employerMatchDownButton.setOnClickListener(new EmployerMatchDownListener(this));
		returnRateUpButton.setOnClickListener(new ReturnRateUpListener(this));
		returnRateDownButton.setOnClickListener(new ReturnRateDownListener(this));
		yearsUntilRetireUpButton.setOnClickListener(new YearsUntilRetireUpListener(this));
		yearsUntilRetireDownButton.setOnClickListener(new YearsUntilRetireDownListener(this));		

		// One watcher instance is shared by all seven inputs, so it cannot tell which field
		// changed.
		Calc401kTextWatcher watcher = new Calc401kTextWatcher(this);
		
	    currentSavedInput.addTextChangedListener(watcher);
	    monthlySalaryInput.addTextChangedListener(watcher);
	    annualSalaryRaiseInput.addTextChangedListener(watcher);
	    contributionInput.addTextChangedListener(watcher);
	    employerMatchInput.addTextChangedListener(watcher);
	    yearsUntilRetireInput.addTextChangedListener(watcher);
	    returnRateInput.addTextChangedListener(watcher);
	    
	    // Only the two currency amounts also get AppUtils.numberWatcher.
	    currentSavedInput.addTextChangedListener(AppUtils.numberWatcher);
	    monthlySalaryInput.addTextChangedListener(AppUtils.numberWatcher);
	    
		resetButton.setOnClickListener(new Calc401kResetListener(this));
		emailButton.setOnClickListener(new Calc401kEmailListener(this));
		reportButton.setOnClickListener(new Calc401kReportListener(this));
	}
	
	final void computeResults() {

	    // Do nothing unless monthly salary is entered
		if (monthlySalaryInput.getText().toString().equals(""))
			return;
		
		// The panel is made visible before the try, so a failure below still leaves it shown with
		// whatever text it last held.
		resultsLayout.setVisibility(View.VISIBLE);
		// Any exception in this block ends the computation silently in the empty catch. Result
		// views already written keep their new text, and the rest keep their old text.
		try{
			
			// Parse input
			double saved = AppUtils.parseAmount(currentSavedInput.getText().toString());
			double salary = AppUtils.parseAmount(monthlySalaryInput.getText().toString());
			double annualRaise = AppUtils.parseAmount(annualSalaryRaiseInput.getText().toString());
			double contribution = AppUtils.parseAmount(contributionInput.getText().toString());
			double match = AppUtils.parseAmount(employerMatchInput.getText().toString());
			double years = AppUtils.parseAmount(yearsUntilRetireInput.getText().toString());
			double r = AppUtils.parseAmount(returnRateInput.getText().toString());
			
			// Annual return rate
			double rate = r/100.00;
			
			// Number of months until retirement
			double months = years * 12;
			
			double amountAtRetire = saved;
			double totalContribution = 0;
			double totalMatch = 0;
			
			// Employee and employer percentages are pooled into one monthly deposit. Example:
			// salary 5000, contribution 6, match 3 gives 5000 * 9 / 100 = 450.
			double monthlyContribution = (salary * (contribution + match)) / 100.00;
			// With no raise the deposit is constant, so closed forms are used. At a nonzero rate
			// this is yearly compounding of savings plus a year-end deposit of 12 months. Example:
			// saved 0, 450 monthly, 5%, 2 years gives 5400 * (1.05^2 - 1) / 0.05 = 5400 * 2.05 =
			// 11070.
			if (annualRaise == 0) {
				if (rate == 0) {
					// Return rate is 0 but no raise
					amountAtRetire = monthlyContribution * months + saved;	    				
				} else {		
					rate = r/100.00;
					amountAtRetire = saved * Math.pow((1+rate), years) + 12 * monthlyContribution * (Math.pow(1+rate, years)-1)/rate;
				}
				// Split back into the employee and employer shares; with the numbers above that is
				// 0.06 * 5000 * 24 = 7200 and 0.03 * 5000 * 24 = 3600.
				totalContribution = contribution/100.00 * salary * 12 * years;
				totalMatch = match/100.00 * salary * 12 * years;
			} else {
    
			  // Compute future value each year
			  for (int i=0; i<years; i++) {
            
				  if (rate == 0) {
					  // Return rate is 0,  but raise is not 
					  amountAtRetire = amountAtRetire + Math.pow((1+annualRaise/100), i) * monthlyContribution * 12;
				  } else {
					  // Holds year i's monthly deposit grown by the raise; at a 3% raise, year 1
					  // gives 450 * 1.03 = 463.5.
					  double annualContribution = Math.pow((1+annualRaise/100), i)*monthlyContribution;				
					  // The factor (pow(1+rate,1) - 1) / rate equals 1, so each year the balance
					  // grows once and then 12 months of deposits are added without growth.
					  amountAtRetire = amountAtRetire*Math.pow((1+rate), 1) + annualContribution * 12 *(Math.pow(1+rate,1)-1)/rate;
				  }
            
				  // Totals grow by the same raise factor as the deposits, split by each side's
				  // percentage.
				  totalContribution += Math.pow((1+annualRaise/100), i)*salary*(contribution/100)*12;
				  totalMatch += Math.pow((1+annualRaise/100), i)*salary*(match/100)*12;
			  }  
			}
			
			// Only the balance is rounded; the totals and the derived gain are formatted as
			// computed.
			amountAtRetire = AppUtils.roundTwoDecimals(amountAtRetire);
			
			totalResult.setText(AppUtils.formatGrouped(amountAtRetire));
			contributionResult.setText(AppUtils.formatGrouped(totalContribution));
			matchResult.setText(AppUtils.formatGrouped(totalMatch));
			// Gain is whatever the balance holds beyond the starting savings and all deposits; the
			// example above gives 11070 - 0 - 7200 - 3600 = 270.
			gainResult.setText(AppUtils.formatGrouped(amountAtRetire - saved - totalContribution - totalMatch));
			
			 // Plain assignment starts reportText over on each successful pass; it stays null
			 // until this point is first reached. Inputs are echoed as typed and results are
			 // copied from the views just set.
			 reportText = "Currently Saved: " +  currentSavedInput.getText().toString() + "\n";
			 reportText += "Monthly Salary: " +  monthlySalaryInput.getText().toString() + "\n";
			 reportText += "Annual Salary Raise: " +  annualSalaryRaiseInput.getText().toString() + "%\n";
			 reportText += "Contribution: " +  contributionInput.getText().toString() + "%\n";
			 reportText += "Employer Match: " +  employerMatchInput.getText().toString() + "%\n";
			 reportText += "Return Rate: " +  returnRateInput.getText().toString() + "%\n";
			 reportText += "Years Until Retire: " +  yearsUntilRetireInput.getText().toString() + "\n";
			 reportText += "\nReturn on Retirement: \n\n";
				
			 reportText += "Employee Contribution: " + contributionResult.getText().toString() + "\n";
			 reportText += "Employer Match: " + matchResult.getText().toString() + "\n";
			 reportText += "Investment Gain: " + gainResult.getText().toString() + "\n";
			 reportText += "Amount at Retirement: " + AppUtils.formatGrouped(amountAtRetire) + "\n";
		}
		catch (Exception e) {
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Retirement/401k Calculator");	      
		
		setContentView(R.layout.calculator_401k);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Must follow setContentView, since every lookup in bindViews searches the inflated
		// calculator_401k layout.
		bindViews();
		
		ScreenTracker.track(this);
	}
}
