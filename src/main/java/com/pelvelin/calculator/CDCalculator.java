/*
 * Runs a certificate of deposit calculator screen. It solves for one of four quantities (maturity
 * balance, term in months, annual rate or initial deposit) from the other inputs and a chosen
 * compounding frequency. initViews wires the views, the two spinners and the key listeners that
 * convert the nominal rate and APY fields into each other through nominalToApy and apyToNominal.
 * Results come only from calculate, which reads the fields, branches on the calculation spinner
 * position and then on the compounding string, and writes the answer to the result views and back
 * into the matching input field. The chosen compounding is stored in shared preferences and
 * restored as the spinner default the next time initViews runs.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class CDCalculator extends AppCompatActivity{
/**
 * Held so the anonymous listener classes below can pass the activity where a Context is needed;
 * inside them, plain this would be the listener.
 */
Context context = this;
    private Spinner compoundingSpinner, calculationSpinner;
    private EditText principalInput, periodInput, rateInput, maturityInput;
	private TextView resultLabel, resultValue, interestAmountView, apyView;
    private EditText apyInput;
    private LinearLayout resultContainer;
    /**
     * Plain-text summary rebuilt near the end of each calculate run and sent by the share button;
     * it keeps the previous text until a later run rebuilds it.
     */
    private String resultText;
	/**
	 * These strings are matched case-insensitively against the literals in nominalToApy,
	 * apyToNominal and calculate, and the selected one is saved under CD_Compounding, so renaming
	 * an entry changes which formula runs. Monthly must stay at index 2 because initViews falls
	 * back to that index.
	 */
	private String[] compoundingOptions = {
    		"Daily",            // Position 0
    		"Weekly",           // Position 1
    		"Monthly",          // Position 2
    		"Quarterly",
    		"Semiannually",
    		"Annually",
    		"No Compound"
    };
	
	/**
	 * Order matters: calculate and the row-hiding listener in initViews identify the mode only by
	 * position 0 to 3, not by text.
	 */
	private String[] calculationModes = {
    		"Calculate CD maturity balance",           // Position 0
    		"Calculate CD term/length",           // Position 1
    		"Calculate CD annual interest rate",          // Position 2
    		"Calculate CD initial deposit" // Position 3
    };
	
	/**
	 * Converts a nominal annual percentage to an effective annual percentage by compounding rate/n
	 * over n periods a year. The monthly formula is computed first and kept for Monthly and for
	 * any string that matches none of the branches. Example, 12 percent monthly: (1 + 0.01)^12 - 1
	 * = 0.126825, returned as 12.6825. No Compound returns the rate unchanged.
	 */
	public static double nominalToApy(double nominalRate, String compounding) {
    double apy = (Math.pow((1 + ((nominalRate / 12) / 100)), (12)) - 1) * 100;
    if ("Daily".equalsIgnoreCase(compounding)) {
        apy = (Math.pow((1 + ((nominalRate / 365) / 100)), (365)) - 1) * 100;
    }
    if ("Weekly".equalsIgnoreCase(compounding)) {
        apy = (Math.pow((1 + ((nominalRate / 52) / 100)), (52)) - 1) * 100;
    }
    if ("Quarterly".equalsIgnoreCase(compounding)) {
        apy = (Math.pow((1 + ((nominalRate / 4) / 100)), (4)) - 1) * 100;
    }
    if ("Semiannually".equalsIgnoreCase(compounding)) {
        apy = (Math.pow((1 + ((nominalRate / 2) / 100)), (2)) - 1) * 100;
    }
    if ("Annually".equalsIgnoreCase(compounding)) {
        apy = (Math.pow((1 + ((nominalRate / 1) / 100)), (1)) - 1) * 100;
    }
    if ("No Compound".equalsIgnoreCase(compounding)) {
        apy = nominalRate;
    }
    return apy;
}

/**
 * Inverts nominalToApy: takes the n-th root of 1 + APY, subtracts 1, then multiplies by n and by
 * 100. Example, APY 12.6825 monthly: 1.126825^(1/12) = 1.01, so (0.01 * 12) * 100 = 12. Unlike
 * nominalToApy, an unmatched string returns the input unchanged, and Annually and No Compound are
 * identities.
 */
public static double apyToNominal(double apyRate, String compounding) {
    // Fraction form of the APY, used in the root; nominal starts as the percent input, so that is
    // the result when no branch matches.
    double apy = apyRate / 100;
    double nominal = apyRate;
    if ("Daily".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 365.0)) - 1) * 365) * 100;
    }
    if ("Weekly".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 52.0)) - 1) * 52) * 100;
    }
    if ("Monthly".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 12.0)) - 1) * 12) * 100;
    }
    if ("Quarterly".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 4.0)) - 1) * 4) * 100;
    }
    if ("Semiannually".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 2.0)) - 1) * 2) * 100;
    }
    if ("Annually".equalsIgnoreCase(compounding)) {
        nominal = ((Math.pow(1 + apy, (1 / 1.0)) - 1) * 1) * 100;
    }
    if ("No Compound".equalsIgnoreCase(compounding)) {
        nominal = apyRate;
    }
    return nominal;
}


	/**
	 * Runs from the calculate button and on every calculation spinner change. The period is always
	 * in months and rates are in percent, except inside the rate mode, where the solved rate is a
	 * fraction. Only one of the four mode blocks runs, because each tests a different spinner
	 * position.
	 */
	private void calculate()
	{
		// Hide keyboard so result can be fully seen
    	InputMethodManager inputManager = (InputMethodManager) 
        getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputManager.hideSoftInputFromWindow(principalInput.getApplicationWindowToken(), 0);   
    	inputManager.hideSoftInputFromWindow(periodInput.getApplicationWindowToken(), 0);   
    	inputManager.hideSoftInputFromWindow(rateInput.getApplicationWindowToken(), 0);   

    	// Hide result UI when the three numeric fields are empty
		if( "".equals( principalInput.getText().toString() ) && "".equals( periodInput.getText().toString() ) && "".equals( rateInput.getText().toString() ) )  
		{
    		// The result area closes only when the deposit, period and rate fields are all blank;
    		// text in the maturity or APY field alone still leads to a calculation.
    		resultContainer.setVisibility( View.GONE );
    		return;
		}
    	else
		{
    		resultContainer.setVisibility( View.VISIBLE );
    	}

    	// Get the selected item in the compounding spinner
	    final String compounding = compoundingSpinner.getSelectedItem().toString();

    // Any exception thrown inside this block is caught and ignored, so the calculation stops at
    // that point and the views keep whatever was already written.
    try {
	    // Parse all numeric fields
	    double principal = AppUtils.parseAmount(principalInput.getText().toString());
	    double period = AppUtils.parseAmount(periodInput.getText().toString());
	    double irt = AppUtils.parseAmount(rateInput.getText().toString());
	    // The maturity field is read in every mode; in mode 0 it is overwritten with the computed
	    // balance rather than used.
	    double maturityValue = AppUtils.parseAmount(maturityInput.getText().toString());

        double apyPct = AppUtils.parseAmount(apyInput.getText().toString());

        // If nominal IRT blank/zero but APY provided -> compute nominal from APY for calcs
        if (irt == 0 && apyPct > 0) {
            // Lets a user enter only the APY. The nominal rate is derived for the selected
            // compounding and written back to the rate field, so the input list in resultText and
            // later runs see it. Example, APY 12.6825 with Monthly fills the rate field with 12.
            irt = apyToNominal(apyPct, compounding);
            rateInput.setText(AppUtils.formatWithPrecision(irt,4));
        }
    	
	    // Monthly Interest Rate
	    double mir = (irt / 12);
	    // mir is the monthly rate as a fraction: 6 percent gives 0.06 / 12 = 0.005. The
	    // non-monthly branches below replace it with their per-period rate, while No Compound
	    // keeps this value, and that is what the later mir == 0 checks test.
	    mir = mir /100;
	    double interestAmount = 0;
    	// Certificate of Deposit Calculation ... CDC
    	// Case 1: Calculate CD maturity balance OR Balance is not provided
    	if( calculationSpinner.getSelectedItemPosition() == 0 )
    	{ 	
	    	// CDC: Monthly compounding, Interest calculated monthly ... (1+(IRT/12)/100) to the Period axis times the $Initial_Deposit       
	    	maturityValue = principal * (Math.pow( (1 + mir), period ));   	
	    	// Computed first for monthly compounding, which also serves any compounding string not
	    	// matched below.
	    	apyPct = (Math.pow((1+(irt/12)/100),(12)) -1)*100; // Effective Annual Rate;
	    	
	    	// Each branch converts the month count into that frequency's number of periods: days
	    	// as (period/12)*365, weeks as (period/12)*52, quarters as period/3, half-years as
	    	// period/6 and years as period/12. Example, 10000 at 6 percent for 12 months: monthly
	    	// gives 10000 * 1.005^12 = 10616.78, while No Compound gives simple interest 10000 *
	    	// (1 + 1 * 0.06) = 10600.
	    	if ("Daily".equalsIgnoreCase(compounding)) {
	    		mir = irt / 365.0;
	    		mir = mir /100;
	    		maturityValue = principal * (Math.pow( (1 + mir), (period/12)*365 ));
		    	apyPct = (Math.pow((1+(irt/365)/100),(365)) -1)*100; // Effective Annual Rate;
	        }
	    	if ("Weekly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 52.0;
	    		mir = mir /100;
	    		maturityValue = principal * (Math.pow( (1 + mir), (period/12)*52 ));   
		    	apyPct = (Math.pow((1+(irt/52)/100),(52)) -1)*100; // Effective Annual Rate;
	        }
			if ("Quarterly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 4.0;
	    		mir = mir /100;
	    		maturityValue = principal * (Math.pow( (1 + mir), (period/3) ));  
		    	apyPct = (Math.pow((1+(irt/4)/100),(4)) -1)*100; // Effective Annual Rate;
	        }
			if ("Semiannually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 2.0;
	    		mir = mir /100;
	    		maturityValue = principal * (Math.pow( (1 + mir), (period/6) ));   
		    	apyPct = (Math.pow((1+(irt/2)/100),(2)) -1)*100; // Effective Annual Rate;
	        }
			if ("Annually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 1;
	    		mir = mir /100;
	    		maturityValue = principal * (Math.pow( (1 + mir), (period/12) ));   
		    	apyPct = (Math.pow((1+(irt/1)/100),(1)) -1)*100; // Effective Annual Rate;
	        }	
			if ("No Compound".equalsIgnoreCase(compounding)) {
	    		maturityValue = principal * (1 + (period/12)*(irt/100));   	
		    	apyPct = irt; // Effective Annual Rate;
	        }
	    	
	    	// Interest amount
	    	interestAmount = maturityValue - principal; 
	    	
	    	// Clear data when Input is invalid Interest Rate
	    	if (mir == 0) { interestAmount = apyPct = 0; maturityValue = principal;}
	    	
	    	// Show all output title with their values
	    	resultLabel.setText( "Maturity Balance: " );
	    	// The result view text is copied into the maturity field after these lines, so that
	    	// field holds the formatted, rounded value that later runs parse back.
	    	resultValue.setText( AppUtils.formatGrouped(maturityValue) );
	    	interestAmountView.setText( AppUtils.formatGrouped(interestAmount) );
	    	apyView.setText( AppUtils.formatWithPrecision(apyPct,4)+"%" );
	    	
	    	// Update the Maturity Balance
	    	maturityInput.setText(resultValue.getText().toString());
    	}
    	
    	// Case 2: Calculate CD term/length OR Period (month) is not provided
    	if( calculationSpinner.getSelectedItemPosition() == 1 )
    	{
	    	// Solve the compounding formula for the number of months
	    	period = Math.log(maturityValue/principal) / Math.log(1 + mir);
	    	// The monthly solution above, ln(M/P) / ln(1 + mir), stays in effect for Monthly and
	    	// unmatched strings. Example, 10616.78 from 10000 at 6 percent: ln(1.0616778) /
	    	// ln(1.005) is about 12 months.
	    	apyPct = (Math.pow((1+(irt/12)/100),(12)) -1)*100; // Effective Annual Rate;
	    	
	    	// For the other frequencies the number of periods is found first and converted back to
	    	// months by multiplying by 12/365, 12/52, 3, 6 or 12. No Compound inverts simple
	    	// interest as 12 * (M/P - 1) / rate, so 10600 from 10000 at 6 percent gives 12 * 0.06
	    	// / 0.06 = 12.
	    	if ("Daily".equalsIgnoreCase(compounding)) {
	    		mir = irt / 365.0;
	    		mir = mir /100;
	    		period = (Math.log(maturityValue/principal) * (12/365.0)) / Math.log(1 + mir);
		        apyPct = (Math.pow((1+(irt/365)/100),(365)) -1)*100; // Effective Annual Rate;
	        }
	    	if ("Weekly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 52.0;
	    		mir = mir /100;
	    		period = (Math.log(maturityValue/principal) * (12/52.0)) / Math.log(1 + mir);   
		        apyPct = (Math.pow((1+(irt/52)/100),(52)) -1)*100; // Effective Annual Rate;
	        }
			if ("Quarterly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 4.0;
	    		mir = mir /100;
	    		period = (Math.log(maturityValue/principal) * 3.0) / Math.log(1 + mir);  
		        apyPct = (Math.pow((1+(irt/4)/100),(4)) -1)*100; // Effective Annual Rate;
	        }
			if ("Semiannually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 2.0;
	    		mir = mir /100;
	    		period = (Math.log(maturityValue/principal) * 6.0) / Math.log(1 + mir);   
		        apyPct = (Math.pow((1+(irt/2)/100),(2)) -1)*100; // Effective Annual Rate;
	        }
			if ("Annually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 1;
	    		mir = mir /100;
				period = (Math.log(maturityValue/principal) * (1/(1/12.0))) / Math.log(1 + mir);   
		        apyPct = (Math.pow((1+(irt/1)/100),(1)) -1)*100; // Effective Annual Rate;
	        }	
			if ("No Compound".equalsIgnoreCase(compounding)) {
	    		period = 12.0*((maturityValue/principal) -1 ) / (irt/100);     	
		        apyPct = irt; // Effective Annual Rate;
	        }
	    	
	    	// Interest amount
	    	interestAmount = maturityValue - principal; 
	    	
	    	// Clear data to zero if inputted interest rate is zero or less
	    	if (mir == 0) { interestAmount = apyPct = 0; maturityValue = principal;}
	    	
	    	// Show all output with their values
	    	resultLabel.setText( "CD Length in Month: " );
	    	// Shown with three decimals and copied into the period field, so a fractional term
	    	// such as 11.998 is what later runs parse.
	    	resultValue.setText( AppUtils.formatWithPrecision(period,3) );
	    	interestAmountView.setText( AppUtils.formatGrouped(interestAmount) );
	    	apyView.setText( AppUtils.formatWithPrecision(apyPct,4)+"%" );
	    	
	    	// Update the period
	    	periodInput.setText(resultValue.getText().toString());
    	}
    	
    	// Case 3: Calculate CD annual interest rate OR Interest rate is not provided
    	if( calculationSpinner.getSelectedItemPosition() == 2 )
    	{
	    	// Solve the compounding formula for the rate (as a fraction, not percent)
	    	irt = ( Math.pow( (maturityValue/principal), (1.0/period) ) - 1 ) * 12.0;
	       	// irt is now a fraction, so this APY formula and the ones below divide by n without
	       	// the /100 used in the other modes. Example, 10616.78 from 10000 over 12 months
	       	// monthly: 1.0616778^(1/12) - 1 = 0.005, and times 12 that gives 0.06, displayed as
	       	// 6.000.
	       	apyPct = (Math.pow((1+irt/12),(12)) -1)*100; // Effective Annual Rate;
	    	
	    	// Each branch turns the months into that frequency's period count (period*365/12 days,
	    	// period*52/12 weeks, period/3 quarters, period/6 half-years, period/12 years), takes
	    	// that root of M/P and scales by the periods per year. No Compound divides the total
	    	// growth by the years: (1.06 - 1) / 1 = 0.06 for 10600 from 10000 over 12 months.
	    	if ("Daily".equalsIgnoreCase(compounding)) {
	    		irt = ( Math.pow( (maturityValue/principal), (1.0/(period *(365/12.0)) ) ) - 1 ) * 365;
        	    apyPct = (Math.pow((1+irt/365),(365)) -1)*100; // Effective Annual Rate;
	        }
	    	if ("Weekly".equalsIgnoreCase(compounding)) {
	    		irt = ( Math.pow( (maturityValue/principal), (1.0/(period *(52/12.0)) ) ) - 1 ) * 52;
        	    apyPct = (Math.pow((1+irt/52),(52)) -1)*100; // Effective Annual Rate;
	        }
			if ("Quarterly".equalsIgnoreCase(compounding)) {
	    		irt = ( Math.pow( (maturityValue/principal), (1.0/(period *(1/3.0)) ) ) - 1 ) * 4;
        	    apyPct = (Math.pow((1+irt/4),(4)) -1)*100; // Effective Annual Rate;
	        }
			if ("Semiannually".equalsIgnoreCase(compounding)) {
	    		irt = ( Math.pow( (maturityValue/principal), (1.0/(period *(1/6.0)) ) ) - 1 ) * 2;
        	    apyPct = (Math.pow((1+irt/2),(2)) -1)*100; // Effective Annual Rate;
	        }
			if ("Annually".equalsIgnoreCase(compounding)) {
	    		irt = ( Math.pow( (maturityValue/principal), (1.0/(period *(1/12.0)) ) ) - 1 ) * 1;
        	    apyPct = (Math.pow((1+irt),(1)) -1)*100; // Effective Annual Rate;
	        }
			if ("No Compound".equalsIgnoreCase(compounding)) {
	    		irt = (maturityValue/principal -1) / (period *(1/12.0));
		    	apyPct = irt*100;
	        }

	    	// Calculate Interest amount
	    	interestAmount = maturityValue - principal; 
	    	
	    	// Clear data when Input is zero for the interest rate
	    	if (irt == 0) { interestAmount = apyPct = 0; maturityValue = principal;}
	    	// The reset above tests irt rather than mir, because mir still holds the rate read
	    	// from the rate field, not the solved one; irt is 0 when the maturity equals the
	    	// deposit.
	    	resultLabel.setText( "Annual Interest Rate (%): " );
	    	// Display all data with their values together
	    	resultValue.setText( AppUtils.formatWithPrecision(irt * 100,3) );
	    	interestAmountView.setText( AppUtils.formatGrouped(interestAmount) );
	    	apyView.setText( AppUtils.formatWithPrecision(apyPct,4)+"%" );
	    	// The percent text, not the fraction, goes into the rate field, so it matches the unit
	    	// the other modes expect when they read it.
	    	rateInput.setText(resultValue.getText().toString());
    	}
    	
    	// Case 4: Calculate CD initial deposit OR Maturity balance is not provided
    	if( calculationSpinner.getSelectedItemPosition() == 3 )
    	{	
	    	// Discount the maturity balance back to the initial deposit
	    	principal = maturityValue / (Math.pow( (1 + mir), period ));   	
	    	// Mode 3 divides the balance by the same growth factor that mode 0 multiplies by:
	    	// 10616.78 at 6 percent monthly for 12 months discounts back to 10000. The branches
	    	// below use the same period conversions as mode 0.
	    	apyPct = (Math.pow((1+(irt/12)/100),(12)) -1)*100; // Effective Annual Rate;
	    	
	    	if ("Daily".equalsIgnoreCase(compounding)) {
	    		mir = irt / 365.0;
	    		mir = mir /100;
	    		principal = maturityValue / (Math.pow( (1 + mir), (period/12)*365 ));
                apyPct = (Math.pow((1+(irt/365)/100),(365)) -1)*100; // Effective Annual Rate;
	        }
	    	if ("Weekly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 52.0;
	    		mir = mir /100;
	    		principal = maturityValue / (Math.pow( (1 + mir), (period/12)*52 ));   
                apyPct = (Math.pow((1+(irt/52)/100),(52)) -1)*100; // Effective Annual Rate;
	        }
			if ("Quarterly".equalsIgnoreCase(compounding)) {
	    		mir = irt / 4.0;
	    		mir = mir /100;
	    		principal = maturityValue / (Math.pow( (1 + mir), (period/3) ));  
                apyPct = (Math.pow((1+(irt/4)/100),(4)) -1)*100; // Effective Annual Rate;
	        }
			if ("Semiannually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 2.0;
	    		mir = mir /100;
	    		principal = maturityValue / (Math.pow( (1 + mir), (period/6) ));   
                apyPct = (Math.pow((1+(irt/2)/100),(2)) -1)*100; // Effective Annual Rate;
	        }
			if ("Annually".equalsIgnoreCase(compounding)) {
	    		mir = irt / 1;
	    		mir = mir /100;
	    		principal = maturityValue / (Math.pow( (1 + mir), (period/12) ));   
                apyPct = (Math.pow((1+(irt/1)/100),(1)) -1)*100; // Effective Annual Rate;
	        }	
			// Dividing by the simple-interest factor turns 10600 at 6 percent for 12 months back
			// into 10000.
			if ("No Compound".equalsIgnoreCase(compounding)) {
	    		principal = maturityValue / (1 + (period/12)*(irt/100));   	
		    	apyPct = irt; // Effective Annual Rate;	 	
	        }
	    	
	    	// Calculate Interest amount
	    	interestAmount = maturityValue - principal; 
	    	
	    	// Clear data when Interest Rate is zero or invalid input
	    	if (mir == 0) { interestAmount = apyPct = 0; principal = maturityValue;}
	    	// After display, the computed deposit is copied into the deposit field in the grouped
	    	// format that AppUtils.formatGrouped produces.
	    	resultLabel.setText( "Initial Deposit: " );
	    	// Show all results with their value
	    	resultValue.setText( AppUtils.formatGrouped(principal) );
	    	interestAmountView.setText( AppUtils.formatGrouped(interestAmount) );
	    	apyView.setText( AppUtils.formatWithPrecision(apyPct,4)+"%" );
	    	principalInput.setText(resultValue.getText().toString());
    	}
    	
    	// Reset on each run so the text is rebuilt rather than appended. The input lines skip the
    	// field the current mode solves for, since that value appears in the result line instead:
    	// position 3 omits the deposit, 1 the period, 2 the rate and 0 the maturity.
    	resultText = "";
    	// List the inputs that were used
    	if( calculationSpinner.getSelectedItemPosition() != 3 )
		{ resultText += "Initial Deposit: " + principalInput.getText().toString() + "\n"; }

    	if( calculationSpinner.getSelectedItemPosition() != 1 )
		{ resultText += "Period (month): " + periodInput.getText().toString() + "\n"; }

    	if( calculationSpinner.getSelectedItemPosition() != 2 )
		{ resultText += "Annual Interest Rate: " + rateInput.getText().toString()+"%" + "\n"; }

    	if( calculationSpinner.getSelectedItemPosition() != 0 )
		{ resultText += "Maturity Balance: " + maturityInput.getText().toString() + "\n"; }

    	resultText += "Compounding: " + compounding + "\n";
    	// All results text that will send through messaging or email
    	resultText += "\nCertificate of Deposit Calculation: \n\n";
    	// Each resultLabel text already ends with ": ", so the label and value join directly.
    	resultText += resultLabel.getText().toString() + resultValue.getText().toString() + "\n";
    	resultText += "Interest Amount: " + interestAmountView.getText().toString() + "\n";  
    	resultText += "APY: " + apyView.getText().toString() + "\n";
    	
    	// Save Last Used Compounding in The Internal Memory
    	SharedPreferences pref = getSharedPreferences( "FINANCIAL_CALCULATORS", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit();
        // Written under the same file and key that initViews reads to preselect the compounding
        // spinner; commit writes synchronously before the method continues.
        editor.putString( "CD_Compounding", compounding );
        editor.commit();
        
    	// Save Last User Inputs
    	AppUtils.syncInputsFromWindow(context, true);
    	}catch(Exception ex){ }    
	}
	
	/**
	 * Must run after setContentView, because every view is looked up by id in the current layout;
	 * the fields it assigns are the ones calculate reads.
	 */
	private void initViews()
	{
		// EditText fields
        principalInput = (EditText) findViewById(R.id.principal);
        periodInput = (EditText) findViewById(R.id.period);
        rateInput = (EditText) findViewById(R.id.rate);
        // Only the deposit and maturity fields get AppUtils.numberWatcher; the period, rate and
        // APY fields are left as typed.
        principalInput.addTextChangedListener(AppUtils.numberWatcher);
        
        maturityInput = (EditText) findViewById(R.id.maturity);
        maturityInput.addTextChangedListener(AppUtils.numberWatcher);
        apyInput = (EditText) findViewById(R.id.apy);

        // The rows are final locals so the spinner listener below can show and hide them.
        final LinearLayout principalRow = (LinearLayout) findViewById(R.id.principal_row);
        final LinearLayout periodRow = (LinearLayout) findViewById(R.id.period_row);
        final LinearLayout rateRow = (LinearLayout) findViewById(R.id.rate_row);
        final LinearLayout apyRow = (LinearLayout) findViewById(R.id.apy_row);
        final LinearLayout maturityRow = (LinearLayout) findViewById(R.id.maturity_row);


    	resultContainer = (LinearLayout) findViewById(R.id.result_container);
    	
    	// Text Result Label and Result Value
    	resultLabel = (TextView) findViewById(R.id.result_label);
        resultValue = (TextView) findViewById(R.id.result_value);
        interestAmountView = (TextView) findViewById(R.id.interest_amount);
        apyView = (TextView) findViewById(R.id.apy_result);

	    Button calculate = (Button) findViewById(R.id.calculate);
        Button clearall = (Button) findViewById(R.id.clear_all);
	    Button calculateTable = (Button) findViewById(R.id.compound_interest_table);
	    Button share = (Button) findViewById(R.id.share);

	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_layout, calculationModes);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	// A Spinner instance for Investment Calculation Modes
    	calculationSpinner = (Spinner) findViewById(R.id.calculations);
    	calculationSpinner.setAdapter(dataAdapter);
        calculationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        	
        	@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        		// All rows are shown first and then the row of the quantity being solved for is
        		// hidden, so switching modes never leaves an earlier row hidden. The rate mode
        		// also hides the APY row, since both fields are rate inputs. calculate then runs
        		// so the result follows the new mode.
        		maturityRow.setVisibility(View.VISIBLE);
            	rateRow.setVisibility(View.VISIBLE);
                apyRow.setVisibility(View.VISIBLE);
            	periodRow.setVisibility(View.VISIBLE);
            	principalRow.setVisibility(View.VISIBLE);
            	if (position == 0) { maturityRow.setVisibility(View.GONE); }	
				if (position == 1) { periodRow.setVisibility(View.GONE); }	
				if (position == 2) { rateRow.setVisibility(View.GONE); apyRow.setVisibility(View.GONE); }	
				if (position == 3) { principalRow.setVisibility(View.GONE); }
				calculate();}			
        	
			
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});

        // Convert nominal -> APY
        rateInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Converts only on key release, and setText on the APY field raises no key events,
                // so the two listeners do not trigger each other. Returning false leaves the key
                // for the EditText to handle.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String compounding = compoundingSpinner.getSelectedItem().toString();
                    double nominal = AppUtils.parseAmount(rateInput.getText().toString());
                    double apy = nominalToApy(nominal, compounding);
                    apyInput.setText(AppUtils.formatWithPrecision(apy, 4));
                }
                return false;
            }
        });

// Convert APY -> nominal
        apyInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Mirror of the rate listener: typing an APY rewrites the nominal rate for the
                // current compounding, so APY 12.6825 with Monthly gives 12.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String compounding = compoundingSpinner.getSelectedItem().toString();
                    double apy = AppUtils.parseAmount(apyInput.getText().toString());
                    double nominal = apyToNominal(apy, compounding);
                    rateInput.setText(AppUtils.formatWithPrecision(nominal, 4));
                }
                return false;
            }
        });




	    // Attach the adapter to a Spinner
    	compoundingSpinner = (Spinner) findViewById(R.id.compunding);
    	ArrayAdapter<String> dataCompoundingAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_layout, compoundingOptions);
    	dataCompoundingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	compoundingSpinner.setAdapter(dataCompoundingAdapter);

    	// Default to last-used compounding option (Monthly if none saved)
    	SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
    	String savedCompounding = prefs.getString("CD_Compounding", "Monthly");
    	// Finds the saved string's index in compoundingOptions; a saved value that is not in the
    	// array gives -1.
    	int idx = new ArrayList<String>(Arrays.asList(compoundingOptions)).indexOf(savedCompounding);
    	if( idx == -1 ) { idx = 2; } // Monthly fallback
    	compoundingSpinner.setSelection(idx);
	    
	    calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
        
        clearall.setOnClickListener(new View.OnClickListener() {
	    	@Override
	        public void onClick(View v) {
	    		// Clearing goes through AppUtils rather than blanking the fields here.
	    		AppUtils.clearSavedAndRestart(context);
	        }
	    });
	    
	    calculateTable.setOnClickListener(new View.OnClickListener() {
	    	@Override
	        public void onClick(View v) {
	    		// Passes the current compounding, deposit, period and rate to RDInterestTable as
	    		// raw field text under these keys. The maturity and APY fields are not sent, so
	    		// the table works from these four fields, which hold a solved value only if
	    		// calculate has already copied one into them.
	    		Bundle bundle = new Bundle();
	    	    bundle.putString("Compounding", compoundingSpinner.getSelectedItem().toString());
	    	    bundle.putString("Principal Amount", principalInput.getText().toString());
	    	    bundle.putString("Period", periodInput.getText().toString());
	    	    bundle.putString("Interest Rate", rateInput.getText().toString());
	    	   
	    	    Intent tableIntent = new Intent(context, RDInterestTable.class);
	    	    tableIntent.putExtras(bundle);
	    	    startActivity(tableIntent);
	        }
	    });
      
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {          
            	//Define message content
            	String subject = "CD Calculation from Financial Calculators";
            	// Sends the resultText built by the last calculate run; it is not recomputed here.
            	AppUtils.shareByEmail(context, subject, resultText, null, null);
        		}
        });
    }
	
	@Override
	protected void onCreate( Bundle savedState )	
    {
         super.onCreate( savedState );   
    	 AppUtils.applyStatusBarTheme(this);
         
         String appName = "Certificate of Deposit (CD) Calculator";
         setTitle(appName);
         // The layout must be set before initViews and the window-insets call, since both look up
         // views by id.
         setContentView( R.layout.cd_calculator );

        // Apply window insets to the main content
        AppUtils.applyWindowInsets(findViewById(R.id.main_content));

         // Display the top left corner button
         ActionBar actionbar = getSupportActionBar();
 	 	// The Up button this enables is handled in onOptionsItemSelected.
 	 	actionbar.setDisplayHomeAsUpEnabled(true);
         
    	// Keeps the keyboard closed when the screen opens.
    	getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
    	
        // Stored inputs are loaded after initViews with false, the opposite of the true that
        // calculate passes when it saves them.
        initViews();
        
        // Load Back Last Used Inputs Data
        AppUtils.syncInputsFromWindow(context, false);

        AdHelper.showAdaptiveBanner(this);
    }
    
	// Create the menu at the top if any
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true so the options menu is shown, though no items are added here.
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
        // Set triggers for any menu items
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
        	// The Up button behaves like the system back button.
        	onBackPressed();  
        	return true;        
        default:
            // Returning false leaves any other item to default handling.
            return false;
        }
    }
}
