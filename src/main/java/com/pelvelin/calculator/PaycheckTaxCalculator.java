/*
 * Estimates one paycheck's take-home pay and its tax withholdings, then projects them across the
 * year and onto year-to-date figures. computeTaxBasis turns the pay, pay period, dependents and
 * deductions into an annual gross, a per-period taxable gross and a dependent credit, and shows
 * these live while the user types. showResults hides the keyboard and reads those values back from
 * the screen and from the returned map. It then fills the per-check and year-to-date result views
 * and builds an HTML table, a list of comma-separated rows and a plain-text summary. The email,
 * chart and table buttons forward these built values, so they rely on showResults having run
 * first.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.CalculatorCatalog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PaycheckTaxCalculator extends AppCompatActivity {

	/**
	 * Medicare earnings thresholds above which showResults adds an extra 0.9% on the excess: the
	 * married value applies at filing-status index 0, the single value at index 1.
	 */
	public static double	singleMedicareThreshold	= 200000;			
	public static double	marriedMedicareThreshold	= 250000;		

	/**
	 * Annual earnings cap for the 6.2% Social Security tax, used in three places in showResults:
	 * the per-check cap, the warning text and the running total in the table loop.
	 */
	public static double	socialSecurityWageBase	= 184500;				

	/**
	 * Activity reference kept for dialogs, intents and AppUtils calls made from the anonymous
	 * listeners.
	 */
	private Context					context	= this;
	private EditText			grossPay;


	/**
	 * The position and the exact text of each entry matter: onCreate selects index 3 (Monthly) by
	 * default, and computeTaxBasis and fillDefaultYtdPeriod match the selected string
	 * case-insensitively against these literals.
	 */
	String[]					payPeriods	= { "Weekly", "Biweekly", "Semimonthly", "Monthly", "Quarterly", "Semiannually",
			"Annually"
								};
	private Spinner				payPeriod;
	private TextView			annualGrossPay;			
	
	
	private EditText			 ytdGrossPay;			
	private EditText			 ytdPeriod;				
	private TextView			 ytdGrossResult;		

	
	private EditText			dependentsBelow17;		
	private EditText			otherDependents;		
	private TextView			totalCredits;			
	private EditText			miscAmount;				
	private Spinner				filingStatusSpinner;	
	/**
	 * Index 0 means Married and index 1 means Single. The code tests getSelectedItemPosition
	 * against these numbers, so reordering the array would swap the deductions, brackets and
	 * Medicare thresholds used.
	 */
	String[]					filingStatuses	= { "Married", "Single" };
	private TextView			periodGrossPay;			

	private EditText	taxDeferPercent;		
	private EditText	preTaxDeduction;		
	private TextView	taxableGross;			
	private EditText	stateTaxPercent;		
	private EditText	postTaxDeduction;		

	private LinearLayout			resultsLayout;
	
	
	private TextView	netPay;					
	private TextView	socialSecurityTax;		
	private TextView	medicareTax;			
	private TextView	taxDefer401k;			
	private TextView	federalTax;				
	private TextView	preTaxDeductions;		
	private TextView	stateLocalTax;			
	private TextView	postTaxDeductions;		
	
	private TextView	ytdNetPay;					
	private TextView	ytdSocialSecurity;			
	private TextView	ytdMedicare;				
	private TextView	ytdTaxDefer;				
	private TextView	ytdFederalTax;				
	private TextView	ytdPreTax;					
	private TextView	ytdStateTax;				
	private TextView	ytdPostTax;					
	
	
	private TextView	warningText;			
	/**
	 * Plain-text report rebuilt on each successful showResults call and passed to the email and
	 * chart screens.
	 */
	private String		summary;				
	private String   	warnings;				
	
	/**
	 * HTML version of the per-period table, rebuilt by showResults and sent as an email attachment
	 * and to the chart screen.
	 */
	private StringBuffer		htmlBuffer;
	/**
	 * One string per pay period in the order number, Social Security, Medicare, 401k, federal tax,
	 * net pay, joined by commas. The table screen receives it as a string array list.
	 */
	private ArrayList			tableRows;

	double						annualSalary	= 4200;	

	
	/**
	 * Reads the pay inputs, writes the preview fields (annual gross, year-to-date gross, total
	 * credits, taxable gross), and returns a map with the keys "AnnualGrossPay", "totalCredits",
	 * "TaxableGross" (per period) and "Period" (pay periods per year). showResults reads the last
	 * three by these exact keys.
	 */
	private Map computeTaxBasis() {
		// annual gross pay
		double salary = AppUtils.parseAmount(grossPay.getText().toString());
		double annualPay = 0;
		String period = payPeriod.getSelectedItem().toString();
		double totalPeriod = 12;
		double periodValue = 0;
		// The selected label sets the number of periods per year and annualizes the entered pay.
		// For example, Biweekly with a pay of 2,000 gives totalPeriod 26 and annualPay 52,000. If
		// no label matches, totalPeriod stays 12 and annualPay stays 0.
		if ("Weekly".equalsIgnoreCase(period)) {
			totalPeriod = 52;
			annualPay = salary * 52;
			periodValue = annualSalary / 52;
		}
		if ("Biweekly".equalsIgnoreCase(period)) {
			totalPeriod = 26;
			annualPay = salary * 26;
			periodValue = annualSalary / 26;
		}
		if ("Semimonthly".equalsIgnoreCase(period)) {
			totalPeriod = 24;
			annualPay = salary * 24;
			periodValue = annualSalary / 24;
		}
		if ("Monthly".equalsIgnoreCase(period)) {
			totalPeriod = 12;
			annualPay = salary * 12;
			periodValue = annualSalary / 12;
		}
		if ("Quarterly".equalsIgnoreCase(period)) {
			totalPeriod = 4;
			annualPay = salary * 4;
			periodValue = annualSalary / 4;
		}
		if ("Semiannually".equalsIgnoreCase(period)) {
			totalPeriod = 2;
			annualPay = salary * 2;
			periodValue = annualSalary / 2;
		}
		if ("Annually".equalsIgnoreCase(period)) {
			totalPeriod = 1;
			annualPay = salary;
			periodValue = annualSalary;
		}

		// calculate yearly pay to date, calculate period
		if (!"".equals(ytdPeriod.getText().toString()) && "".equals(ytdGrossPay.getText().toString())) {
			double updatedPeriod = AppUtils.parseAmount(ytdPeriod.getText().toString());
			if (updatedPeriod > totalPeriod) {
				ytdPeriod.setText("" + (int) totalPeriod);
				updatedPeriod = totalPeriod;
			}
			ytdGrossResult.setText(AppUtils.formatGrouped(updatedPeriod * salary));
		}
		if ("".equals(ytdPeriod.getText().toString()) && !"".equals(ytdGrossPay.getText().toString())) {
			ytdGrossResult.setText(AppUtils.formatGroupedString(ytdGrossPay.getText().toString()));
		}
		if ("".equals(ytdPeriod.getText().toString()) && "".equals(ytdGrossPay.getText().toString())) {
			ytdGrossResult.setText(null);
		}

		// calculate dependent credit
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// The per-child credit is looked up by the current calendar year in a comma-separated
		// year/value list. Other dependents use one flat amount per dependent.
		double dollarPerChild = AppUtils.parseDoubleLoose((String) AppUtils.buildMapFromPairs(IncomeTaxCalculator.childTaxCredits, ",")
				.get(currentYear + ""));
		double dependentBelow17 = AppUtils.parseAmount(dependentsBelow17.getText().toString());
		double dependentOther = AppUtils.parseAmount(otherDependents.getText().toString());
		double totalCredit = dollarPerChild * dependentBelow17 + IncomeTaxCalculator.otherDependentCredit * dependentOther;
		totalCredits.setText(AppUtils.formatGrouped(totalCredit));

		annualGrossPay.setText(AppUtils.formatGrouped(annualPay));
		periodGrossPay.setText(AppUtils.formatGrouped(periodValue));

		// tax deferral 401k
		double taxDeferralPercent = 0;
		double taxedGross;
		// The 401k percentage comes off the per-period pay first. For example, 5% of 2,000 leaves
		// 1,900, before any other pre-tax deduction is subtracted.
		if (!"".equals(taxDeferPercent.getText())) {
			taxDeferralPercent = AppUtils.parseAmount(taxDeferPercent.getText().toString());
		}
		taxedGross = salary - (taxDeferralPercent * salary / 100);

		// other pre-tax deduction
		double preTaxDeduct = 0;
		if (!"".equals(preTaxDeduction.getText())) {
			preTaxDeduct = AppUtils.parseAmount(preTaxDeduction.getText().toString());
			taxedGross = taxedGross - preTaxDeduct;
		}

		// standard deduction & taxable gross
		double standardDeduction = AppUtils.parseDoubleLoose((String) AppUtils.buildMapFromPairs(IncomeTaxCalculator.marriedStandardDeductions,
				",").get(currentYear + ""));
		// Index 1 (Single) replaces the married standard deduction that was loaded just above.
		if (filingStatusSpinner.getSelectedItemPosition() == 1) {
			standardDeduction = AppUtils.parseDoubleLoose((String) AppUtils.buildMapFromPairs(IncomeTaxCalculator.singleStandardDeductions,
					",").get(currentYear + ""));
		}
		// The annual standard deduction is spread evenly over the pay periods. On Biweekly, one
		// twenty-sixth of it comes off each check's taxable gross.
		taxedGross = taxedGross - standardDeduction/totalPeriod;
			// calculation base on per period
		
		if (taxedGross < 0) {
			taxedGross = 0;
		}
		taxableGross.setText(AppUtils.formatGrouped(taxedGross*totalPeriod));

		Map map = new HashMap();
		map.put("AnnualGrossPay", annualPay);
		map.put("totalCredits", totalCredit);
		map.put("TaxableGross", taxedGross);
		map.put("Period", totalPeriod);

		return map;
	}

	// calculate each paycheck, the year to date amounts and the per-period table
	private void showResults() {
		// Any exception anywhere in the calculation, such as a failed parse or cast, lands in the
		// catch at the end and shows a single "valid number" dialog instead of partial results.
		try {

			// The keyboard is dismissed for each input field's window token before the results
			// panel is shown.
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(grossPay.getApplicationWindowToken(), 0);

			mgr.hideSoftInputFromWindow(miscAmount.getApplicationWindowToken(), 0);

			mgr.hideSoftInputFromWindow(taxDeferPercent.getApplicationWindowToken(), 0);
			mgr.hideSoftInputFromWindow(preTaxDeduction.getApplicationWindowToken(), 0);
			mgr.hideSoftInputFromWindow(stateTaxPercent.getApplicationWindowToken(), 0);
			mgr.hideSoftInputFromWindow(postTaxDeduction.getApplicationWindowToken(), 0);

			// The results panel is bound here rather than in onCreate. The reset button depends on
			// it, which holds because onCreate calls showResults before any click can happen.
			resultsLayout = (LinearLayout) findViewById(R.id.paycheck_results_layout);
			resultsLayout.setVisibility(View.VISIBLE);

			double salary = AppUtils.parseAmount(grossPay.getText().toString());
			// The annual gross is read back from the text that the last computeTaxBasis call
			// wrote, so it reflects the most recent live preview rather than being recomputed at
			// this point.
			double grossIncome = AppUtils.parseAmount(annualGrossPay.getText().toString());
			double miscAmt = AppUtils.parseAmount(miscAmount.getText().toString());
			double taxDeferralPercent = AppUtils.parseAmount(taxDeferPercent.getText().toString());
			double preTaxDeductionAmt = AppUtils.parseAmount(preTaxDeduction.getText().toString());
			double stateTax = AppUtils.parseAmount(stateTaxPercent.getText().toString());
			double postTaxDeductionAmt = AppUtils.parseAmount(postTaxDeduction.getText().toString());
			String periodicity = payPeriod.getSelectedItem().toString();
			String filingStatus = filingStatusSpinner.getSelectedItem().toString();

			double taxableIncome = 0;
			double subSocialSecurityTax;
			double currentSocialSecurityTax = 0;
			double currentMedicareTax = 0;
			double currentFederalWithholdTax = 0;
			double postTaxDeductAmount = 0;
			double stateTaxAmount = 0;
			double currentNetPay = 0;
			double transferredPaycheckAmount = 0;
			double period = 0;
			double adjustedGrossIncome = 0;
			
			int year;

			// Social Security and Medicare are figured on the pay minus the other pre-tax
			// deductions only. The 401k deferral is not removed here.
			taxableIncome = salary - preTaxDeductionAmt;
			subSocialSecurityTax = taxableIncome * 0.062;
			// The number of periods per year is first inferred as annual gross divided by pay, for
			// example 52,000 / 2,000 = 26. With an empty pay both values are 0, which gives NaN,
			// and every comparison against NaN is false.
			period = grossIncome / salary;

			// Each check's Social Security is capped at an even share of the annual maximum. With
			// the 184,500 wage base and 26 periods the cap is 184,500 × 0.062 / 26 ≈ 439.96, so a
			// taxable pay of 10,000 (which would give 620) is cut down to that amount.
			if (subSocialSecurityTax > socialSecurityWageBase * 0.062 / period) {
				subSocialSecurityTax = socialSecurityWageBase * 0.062 / period;
			}
			
			// tax limit
			warnings = "";
			// The wage-base warning is skipped for the Annually period, where the single check
			// already carries the capped amount.
			if (!"Annually".equalsIgnoreCase(periodicity) && grossIncome > socialSecurityWageBase) {
				warnings = "You will not pay social security after your annual taxable earnings reaches $maximum. Please click Table to see each paycheck.";
				warnings = warnings.replace("$maximum", '$' + AppUtils.formatGrouped(socialSecurityWageBase));
			}

			// Social Security Tax and Medicare Tax
			currentSocialSecurityTax = subSocialSecurityTax;
			// The flat 1.45% is applied per check here. The extra 0.9% above the thresholds is
			// added only in the year-to-date and table figures.
			currentMedicareTax = 0.0145 * taxableIncome;

			// Federal Withhold
			Map map = computeTaxBasis();
			adjustedGrossIncome = (Double) map.get("TaxableGross");
			period = (Double) map.get("Period");		
			
			double totalCredits = (Double) map.get("totalCredits");
			year = Calendar.getInstance().get(Calendar.YEAR);
			// The bracket is looked up with the annualized taxable gross, the filing-status index
			// and the current year as a string.
			map = (Map) IncomeTaxCalculator.lookupTaxBracket(adjustedGrossIncome*period, filingStatusSpinner.getSelectedItemPosition(), year
					+ "");

			// the table uses the withholding before it is limited to zero
			double federalWithholdTax = (((Double) map.get("Withhold") + (Double) map.get("Percent") / 100
					* (adjustedGrossIncome*period - (Double) map.get("ExcessOver") )-totalCredits)/period);
			// Withholding is the bracket's base amount plus its rate on the part above the bracket
			// floor, minus the credits, spread over the periods. For example, a base of 1,000, a
			// rate of 12%, a floor of 20,000, an annual taxable gross of 40,000, credits of 2,000
			// and 26 periods give (1,000 + 2,400 − 2,000) / 26 ≈ 53.85.
			currentFederalWithholdTax = federalWithholdTax;
			if(currentFederalWithholdTax <0) {
				currentFederalWithholdTax = 0;
			}

			// 401k Tax Defer Amount
			transferredPaycheckAmount= salary * taxDeferralPercent / 100;
			// The 401k amount is annualized and compared against
			// CalculatorCatalog.deferralLimit401k, which the warning also quotes.
			if (!"Annually".equalsIgnoreCase(periodicity) && transferredPaycheckAmount * period > CalculatorCatalog.deferralLimit401k) {
				// When the Social Security warning is already present, a blank line separates the
				// two messages.
				if (!"".equals(warnings)) {
					warnings = warnings + "\n\n";
				}
				warnings = warnings + "Your tax defer 401k contribution exceeds the annual contribution limit $maximum.";
				warnings = warnings.replace("$maximum", '$' + AppUtils.formatGrouped(CalculatorCatalog.deferralLimit401k));
			}

			
			// State & Local Tax
			stateTaxAmount = adjustedGrossIncome * stateTax / 100;
					
			// Post-Tax Adjustment
			postTaxDeductAmount = postTaxDeductionAmt;

			// Current Pay Period Net Pay
			currentNetPay = salary - currentSocialSecurityTax -
					currentMedicareTax - currentFederalWithholdTax -
					transferredPaycheckAmount - preTaxDeductionAmt - stateTaxAmount -
					postTaxDeductAmount;

			// Each Paycheck
			netPay.setText(AppUtils.formatGrouped(currentNetPay));
			// Each per-check view shows the values computed above; the federal figure shown is the
			// one floored at zero.
			socialSecurityTax.setText(AppUtils.formatGrouped(currentSocialSecurityTax));
			medicareTax.setText(AppUtils.formatGrouped(currentMedicareTax));
			taxDefer401k.setText(AppUtils.formatGrouped(transferredPaycheckAmount));
			federalTax.setText(AppUtils.formatGrouped(currentFederalWithholdTax));
			preTaxDeductions.setText(AppUtils.formatGrouped(preTaxDeductionAmt));
			stateLocalTax.setText(AppUtils.formatGrouped(stateTaxAmount));
			postTaxDeductions.setText(AppUtils.formatGrouped(postTaxDeductionAmt));
			// An empty string clears any warning left from an earlier run.
			warningText.setText(warnings);

			// YTD Paycheck Amount
			if (!"".equals(ytdGrossPay.getText().toString()) || !"".equals(ytdPeriod.getText().toString())){
				// Year-to-date figures scale from the result view rather than the inputs, so they
				// follow whichever of the two year-to-date entry cases computeTaxBasis resolved.
				double ytdGrossPayValue = AppUtils.parseAmount(ytdGrossResult.getText().toString());
				// Each per-check amount is multiplied by the year-to-date gross divided by the
				// pay. For example, 26,000 / 2,000 gives a ratio of 13 checks' worth of every
				// line.
				double ratio = ytdGrossPayValue/salary;
				double ytdNet = currentNetPay*ratio;
				double ytdSocialSecurity = currentSocialSecurityTax*ratio;
				double ytdMedicare = currentMedicareTax*ratio;
				double ytdPreTaxDeduct = preTaxDeductionAmt*ratio;
				double ytdPostTaxDeduct = postTaxDeductionAmt*ratio;
				double ytdTaxDefer = transferredPaycheckAmount*ratio;
				double ytdFederalWithholdTax = currentFederalWithholdTax*ratio;
				double ytdStateTax =stateTaxAmount*ratio;
				
	
				// The extra 0.9% Medicare is charged only on year-to-date taxable earnings above
				// the threshold for the selected filing status. For example, a Single filer with
				// 230,000 pays an extra 270.
				double preTaxMedicare = taxableIncome * ratio;
				if (filingStatusSpinner.getSelectedItemPosition() == 0 && preTaxMedicare > marriedMedicareThreshold) {
					ytdMedicare = ytdMedicare + (preTaxMedicare - marriedMedicareThreshold) * 0.009;
				}
				if (filingStatusSpinner.getSelectedItemPosition() == 1 && preTaxMedicare > singleMedicareThreshold) {
					ytdMedicare = ytdMedicare + (preTaxMedicare - singleMedicareThreshold) * 0.009;
				}
				// Withholding used here was already floored at zero, so this only takes effect if
				// that earlier floor changes.
				if(ytdFederalWithholdTax<0) {
					ytdFederalWithholdTax =0;
				}
				ytdNetPay.setText(AppUtils.formatGrouped(ytdNet));
				this.ytdSocialSecurity.setText(AppUtils.formatGrouped(ytdSocialSecurity));
				this.ytdMedicare.setText(AppUtils.formatGrouped(ytdMedicare));
				this.ytdTaxDefer.setText(AppUtils.formatGrouped(ytdTaxDefer));
				ytdPreTax.setText(AppUtils.formatGrouped(ytdPreTaxDeduct));
				ytdFederalTax.setText(AppUtils.formatGrouped(ytdFederalWithholdTax));
				this.ytdStateTax.setText(AppUtils.formatGrouped(ytdStateTax));
				ytdPostTax.setText(AppUtils.formatGrouped(ytdPostTaxDeduct));
			}

			
			// Table
			htmlBuffer = new StringBuffer("<html><head><title>");
			// The page title uses the app name string resource.
			htmlBuffer.append(getResources().getString(R.string.app_name) + " - Paycheck Calculator </title></head>");
			htmlBuffer.append("<body>");
			htmlBuffer.append("<hr><table cellpadding=0 cellspacing=0 style=border-collapse: collapse width=100%><tr>");
			// Header cells go in their own table, and the rows go in a second table with matching
			// percentage widths, so the columns line up.
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true,  "No", 0,   "5%", "BLACK",	"left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true,  "Social Security", 0,   "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true,  "Medicare", 0,   "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "Tax Defer 401k",  0, "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "Pre-Tax Deduction", 0, "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "Federal Tax", 0, "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "State/Local Tax", 0, "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "Post-Tax Deduction", 0, "10%", "BLACK", "left");
			htmlBuffer = AppUtils.appendTableCell( htmlBuffer, true, "Net Pay", 0, "10%", "BLACK", "left");
			
			htmlBuffer.append("</tr></table><hr>");
			htmlBuffer.append("<table cellpadding=0 cellspacing=0 style=border-collapse: collapse width=100%>");

			// Rows are rebuilt from scratch on each run, so the table screen only ever sees the
			// latest calculation.
			tableRows = new ArrayList();
			String color;
			// Starts at the plain 1.45% amount. Once the cumulative pay crosses the threshold,
			// this value keeps the extra 0.9% in every later row.
			double currentMedicareTaxChecked = currentMedicareTax;
			double totalSocialSecurityTax=0;
			// One row per pay period. The count is the exact periods per year from
			// computeTaxBasis, for example 26 for Biweekly.
			for (int i = 0; i < period; i++) {
				String row = (i + 1) + "";
				// A running total enforces the annual Social Security cap. The row that would pass
				// the cap pays only the remainder, and from then on the remainder becomes 0, so
				// every later row shows 0. This overwrites subSocialSecurityTax after the
				// per-check views have already been filled.
				totalSocialSecurityTax = totalSocialSecurityTax + subSocialSecurityTax;
				if(totalSocialSecurityTax > 0.062*socialSecurityWageBase ) {
					totalSocialSecurityTax = totalSocialSecurityTax - subSocialSecurityTax;
					subSocialSecurityTax = 0.062*socialSecurityWageBase - totalSocialSecurityTax;
					totalSocialSecurityTax = totalSocialSecurityTax + subSocialSecurityTax;
					row = row + "," + subSocialSecurityTax;
				}else {  // not reach social security tax limit
					row = row + "," + subSocialSecurityTax;
				}
				
				// Medicare Tax Check
				double cumulativeSalary = (i + 1) * taxableIncome;
				// The extra 0.9% applies to the part of the cumulative pay above the threshold.
				// For example, with a Single taxable pay of 9,000 per check, row 23 (207,000) adds
				// 0.009 × 7,000 = 63 and row 24 onwards adds 0.009 × 9,000 = 81.
				if (filingStatusSpinner.getSelectedItemPosition() == 0 && cumulativeSalary > marriedMedicareThreshold) {
					if (cumulativeSalary - marriedMedicareThreshold < taxableIncome) {
						currentMedicareTaxChecked = (cumulativeSalary - marriedMedicareThreshold) * 0.009;
					} else {
						currentMedicareTaxChecked = (taxableIncome) * 0.009;
					}
					currentMedicareTaxChecked = currentMedicareTaxChecked + currentMedicareTax;
				}
				if (filingStatusSpinner.getSelectedItemPosition() == 1 && cumulativeSalary > singleMedicareThreshold) {
					if (cumulativeSalary - singleMedicareThreshold < taxableIncome) {
						currentMedicareTaxChecked = (cumulativeSalary - singleMedicareThreshold) * 0.009;
					} else {
						currentMedicareTaxChecked = (taxableIncome) * 0.009;
					}
					currentMedicareTaxChecked = currentMedicareTaxChecked + currentMedicareTax;
				}

				// Fields are appended with string concatenation of raw doubles, so the row keeps
				// full precision without grouping separators.
				row = row + "," + currentMedicareTaxChecked;

				row = row + "," + transferredPaycheckAmount;
				// This is the unfloored withholding, so a negative value can appear in the rows
				// and raise the row's net pay above the per-check figure.
				row = row + "," + federalWithholdTax;
				// Net pay is recomputed per row from that row's capped Social Security and
				// threshold-adjusted Medicare, while the other deductions stay constant.
				currentNetPay = salary - subSocialSecurityTax - currentMedicareTaxChecked - federalWithholdTax
						- transferredPaycheckAmount - preTaxDeductionAmt - stateTaxAmount - postTaxDeductionAmt;
				row = row + "," + currentNetPay;
				// The list row carries six fields, fewer than the nine HTML columns: the pre-tax,
				// state and post-tax amounts are not included.
				tableRows.add(row);

				color = "#FFFFFF";
				// The test is true for even i, so displayed rows 1, 3, 5 and so on get the tinted
				// background.
				if (i / 2 * 2 == i) {
					color = "#FCF6CF";
				}
				htmlBuffer.append("<tr bgcolor=" + color + " align=center>");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, (i + 1) + "", 0,"5%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(subSocialSecurityTax), 0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(currentMedicareTaxChecked), 0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(transferredPaycheckAmount),0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(preTaxDeductionAmt), 0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(federalWithholdTax),0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(stateTaxAmount),0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(postTaxDeductionAmt),0,"10%","BLACK","left");
				htmlBuffer = AppUtils.appendTableCell( htmlBuffer, false, AppUtils.formatGrouped(currentNetPay),0,"10%","BLACK","left");
				
				htmlBuffer.append("</tr>");
			}
			
			// Both the rows table and the document are closed, giving a complete page for email
			// and the chart screen.
			htmlBuffer.append("</table>");
			htmlBuffer.append("</body></html>");

			// prepare email data

			summary = "Gross Pay: " + grossPay.getText().toString() + " " + payPeriod.getSelectedItem().toString() + "\n";
			// The input half of the summary repeats the raw field text. Only the other pre-tax
			// deduction is written as a parsed number.
			summary = summary + "Year to Date Gross Pay: " + ytdGrossPay.getText().toString() + "\n";
			summary = summary + "Year to Date Period: " + ytdPeriod.getText().toString() + "\n";
			summary = summary + "Filling Status: " + filingStatusSpinner.getSelectedItem().toString() + "\n";
			summary = summary + "Number of Dependent Below Age 17: " + dependentsBelow17.getText().toString() + "\n";
			summary = summary + "Number of Other Dependent: " + otherDependents.getText().toString() + "\n";
			summary = summary + "Tax Deferral Plan, 401(k): " + taxDeferPercent.getText().toString() + "%\n";
			summary = summary + "Other Pre-Tax Deductions: " + preTaxDeductionAmt + "\n";
			summary = summary + "State & Local Taxes: " + stateTaxPercent.getText().toString() + "%\n";
			summary = summary + "Other Post-Tax Deductions: " + postTaxDeduction.getText().toString() + "\n";

			summary = summary + "\nEstimate Paycheck: \n\n";
			summary = summary + "Each Paycheck: \n";
			// The results half reads back the text already formatted into the result views, so it
			// matches what is on screen.
			summary = summary + "Net Take-Home Pay: " + netPay.getText() + "\n";
			summary = summary + "FICA Social Security (6.2%): " + socialSecurityTax.getText() + "\n";
			summary = summary + "FICA Medicare (1.45%): " + medicareTax.getText() + "\n";
			summary = summary + "Tax Deferral Play 401k: " + taxDefer401k.getText() + "\n";
			summary = summary + "Other Pre-Tax Deductions: " + preTaxDeductions.getText() + "\n";
			summary = summary + "Federal Tax: " + federalTax.getText() + "\n";
			summary = summary + "State/Local Taxes: " + stateLocalTax.getText() + "\n";
			summary = summary + "Post-Tax Deductions: " + postTaxDeductions.getText() + "\n\n";

			summary = summary + "Year to Date Paycheck: \n";
			summary = summary + "Net Take-Home Pay: " + ytdNetPay.getText() + "\n";
			summary = summary + "FICA Social Security (6.2%): " + ytdSocialSecurity.getText() + "\n";
			summary = summary + "FICA Medicare (1.45%): " + ytdMedicare.getText() + "\n";
			summary = summary + "Tax Deferral Play 401k: " + ytdTaxDefer.getText() + "\n";
			summary = summary + "Other Pre-Tax Deductions: " + ytdPreTax.getText() + "\n";
			summary = summary + "Federal Tax: " + ytdFederalTax.getText() + "\n";
			summary = summary + "State/Local Taxes: " + ytdStateTax.getText() + "\n";
			summary = summary + "Post-Tax Deductions: " + ytdPostTax.getText() + "\n\n";
			
			// The warnings are appended only when present, after the year-to-date block.
			if (warnings != null && !warnings.equals("")) {
				summary = summary + warnings + "\n";
			}

			// Runs only after the whole calculation succeeded; onCreate calls the same helper with
			// false before the first calculation.
			AppUtils.syncInputsFromWindow(context, true);
		} catch (Exception e) {
			// The stack trace is printed, and the dialog's Close button only dismisses it.
			e.printStackTrace();
			new AlertDialog.Builder(context).setTitle("Attention")
					.setMessage("Please enter a valid number!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();
		}
	}

	


	/**
	 * Prefills the year-to-date period count from today's date for the selected pay frequency. It
	 * uses integer division, so partial periods round down.
	 */
	private void fillDefaultYtdPeriod() {

		Calendar calendar = Calendar.getInstance();

		if ("Weekly".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			// Weekly uses Calendar's week of the year directly.
			ytdPeriod.setText("" + calendar.get(Calendar.WEEK_OF_YEAR));
		}
		if ("Biweekly".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			// Biweekly halves the week number. For example, week 15 gives 7.
			ytdPeriod.setText("" + calendar.get(Calendar.WEEK_OF_YEAR) / 2);
		}
		if ("Semimonthly".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			// Calendar months are 0-based, hence the + 1. Two periods per month, with the second
			// counted after the 15th: March 20 gives 6 and March 10 gives 5.
			if (calendar.get(Calendar.DATE) > 15) {
				ytdPeriod.setText("" + (calendar.get(Calendar.MONTH) + 1) * 2);
			} else {
				ytdPeriod.setText("" + ((calendar.get(Calendar.MONTH) + 1) * 2 - 1));
			}
		}
		if ("Monthly".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			ytdPeriod.setText("" + (calendar.get(Calendar.MONTH) + 1));
		}
		if ("Quarterly".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			// Quarterly divides the 1-based month by 3, so May gives 1 and January or February
			// give 0. Semiannually works the same way with 6.
			ytdPeriod.setText("" + (calendar.get(Calendar.MONTH) + 1) / 3);
		}
		if ("Semiannually".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			ytdPeriod.setText("" + (calendar.get(Calendar.MONTH) + 1) / 6);
		}
		if ("Annually".equalsIgnoreCase(payPeriod.getSelectedItem().toString())) {
			ytdPeriod.setText("" + (1));
		}
	}

	
	/**
	 * Binds every view, attaches the listeners, and finishes by running one full calculation, so
	 * the results panel, summary, HTML and rows exist before any button can be pressed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.applyStatusBarTheme(this);
		setContentView(R.layout.paycheck_calculator);
		// Window insets are applied to the shared scroll layout from the app.finance resources.
		AppUtils.applyWindowInsets(findViewById(app.finance.R.id.base_scroll_layout));
		// The keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setTitle("Paycheck Calculator");
		grossPay = (EditText) findViewById(R.id.paycheck_grosspay_amt);
		payPeriod = (Spinner) findViewById(R.id.paycheck_pay_period);
		annualGrossPay = (TextView) findViewById(R.id.paycheck_Annual_Income_amt);
		ArrayAdapter<String> arr = new ArrayAdapter<String>(this, app.finance.R.layout.custom_spinner, payPeriods);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		payPeriod.setAdapter(arr);
		// Monthly is preselected, so the first callback from this spinner fills a monthly
		// year-to-date period.
		payPeriod.setSelection(3);
		// A period change refreshes the preview and then overwrites the year-to-date period with
		// today's default for the new frequency. When it runs, it needs the other input views
		// below to be bound.
		payPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				computeTaxBasis();
				fillDefaultYtdPeriod();

			}

			public void onNothingSelected(AdapterView parent) {
			}
		});

		ytdGrossPay = (EditText) findViewById(R.id.paycheck_ytd_grosspay_amt);
		ytdPeriod = (EditText) findViewById(R.id.paycheck_year_to_date_period_amt);
		ytdGrossResult = (TextView) findViewById(R.id.paycheck_ytd_grosspay_result_amt);
		// Any key pressed in the year-to-date gross clears the year-to-date period, and the next
		// listener does the reverse. This keeps the two entries mutually exclusive for the three
		// cases in computeTaxBasis. Returning false lets the key reach the field.
		ytdGrossPay.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					ytdPeriod.setText("");
				}
				return false;
			}
		});
		ytdPeriod.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					ytdGrossPay.setText("");
				}
				return false;
			}
		});
		// Fills the year-to-date period for the default selection before the user types.
		fillDefaultYtdPeriod();

		dependentsBelow17 = (EditText) findViewById(R.id.paycheck_dependent_amt);
		otherDependents = (EditText) findViewById(R.id.paycheck_other_dependent_amt);
		totalCredits = (TextView) findViewById(R.id.paycheck_total_dependent_credit_result_amt);
		miscAmount = (EditText) findViewById(R.id.paycheck_misc_due_amt);
		filingStatusSpinner = (Spinner) findViewById(R.id.paycheck_filling_status);
		periodGrossPay = (TextView) findViewById(R.id.paycheck_per_period_grosspay_amt);
		taxDeferPercent = (EditText) findViewById(R.id.paycheck_tax_defering_percent_amt);
		preTaxDeduction = (EditText) findViewById(R.id.paycheck_pre_tax_amt);
		
		taxableGross = (TextView) findViewById(R.id.paycheck_Taxable_grosspay_amt);
		stateTaxPercent = (EditText) findViewById(R.id.paycheck_ptate_tax_percent_amt);
		postTaxDeduction = (EditText) findViewById(R.id.paycheck_post_tax_deductions_amt);

		

		// Every text change reruns computeTaxBasis so the preview fields update live. The state
		// tax and post-tax fields do not get this watcher, because only showResults reads them.
		TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				computeTaxBasis();
			}
		};
		// Both the recompute watcher and the shared AppUtils number watcher are attached to the
		// amount fields.
		grossPay.addTextChangedListener(watcher);
		grossPay.addTextChangedListener(AppUtils.numberWatcher);
		ytdGrossPay.addTextChangedListener(watcher);
		ytdGrossPay.addTextChangedListener(AppUtils.numberWatcher);
		ytdPeriod.addTextChangedListener(watcher);
		dependentsBelow17.addTextChangedListener(watcher);
		otherDependents.addTextChangedListener(watcher);
		miscAmount.addTextChangedListener(watcher);
		taxDeferPercent.addTextChangedListener(watcher);
		preTaxDeduction.addTextChangedListener(watcher);
		
		preTaxDeduction.addTextChangedListener(AppUtils.numberWatcher);
		postTaxDeduction.addTextChangedListener(AppUtils.numberWatcher);

		arr = new ArrayAdapter<String>(this, app.finance.R.layout.custom_spinner, filingStatuses);
		arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filingStatusSpinner.setAdapter(arr);
		// Married (index 0) is the default filing status. Changing it only refreshes the preview.
		filingStatusSpinner.setSelection(0);
		filingStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				computeTaxBasis();
			}

			public void onNothingSelected(AdapterView parent) {
			}
		});

		Button calButton = (Button) findViewById(R.id.paycheck_calculate_bt);
		Button resetButton = (Button) findViewById(R.id.paycheck_reset_bt);
		Button emailButton = (Button) findViewById(R.id.paycheck_email_bt);
		Button tableButton = (Button) findViewById(R.id.paycheck_table_bt);

		// Calculate hides the keyboard for the button's window and then runs the full calculation.
		calButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				showResults();
			}
		});

		// Inputs and preview fields are cleared and the results panel is hidden. The result views,
		// summary, HTML and rows keep their last values until the next calculation.
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				grossPay.setText(null);
				ytdGrossPay.setText(null);
				ytdPeriod.setText(null);
				ytdGrossResult.setText(null);
				dependentsBelow17.setText(null);
				otherDependents.setText(null);
				miscAmount.setText(null);
				taxDeferPercent.setText(null);
				preTaxDeduction.setText(null);
				stateTaxPercent.setText(null);
				postTaxDeduction.setText(null);
				annualGrossPay.setText(null);
				periodGrossPay.setText(null);
				taxableGross.setText(null);
				totalCredits.setText(null);
				resultsLayout.setVisibility(View.GONE);
			}
		});

		emailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The plain-text summary becomes the body and the HTML table the attachment; both
				// come from the last showResults call.
				AppUtils.shareByEmail(context, "Paycheck Calculation from Financial Calculators", summary, htmlBuffer.toString(), "paycheck_table.html");
			}
		});

		netPay = (TextView) findViewById(R.id.paycheck_net_amt);
		socialSecurityTax = (TextView) findViewById(R.id.paycheck_social_security_tax_amt);
		medicareTax = (TextView) findViewById(R.id.paycheck_medicare_tax_amt);
		taxDefer401k = (TextView) findViewById(R.id.paycheck_tax_defering_amt);
		federalTax = (TextView) findViewById(R.id.paycheck_federal_tax_amt);
		preTaxDeductions = (TextView) findViewById(R.id.paycheck_pre_tax_deduction_amt);
		stateLocalTax = (TextView) findViewById(R.id.paycheck_state_local_tax_amt);
		postTaxDeductions = (TextView) findViewById(R.id.paycheck_post_tax_deductions_result_amt);
		
		ytdNetPay = (TextView) findViewById(R.id.paycheck_ytd_net_amt);
		ytdSocialSecurity = (TextView) findViewById(R.id.paycheck_ytd_social_security_tax_amt);
		ytdMedicare = (TextView) findViewById(R.id.paycheck_ytd_medicare_tax_amt);
		ytdTaxDefer = (TextView) findViewById(R.id.paycheck_ytd_tax_defering_amt);
		ytdFederalTax = (TextView) findViewById(R.id.paycheck_ytd_federal_tax_amt);
		ytdPreTax = (TextView) findViewById(R.id.paycheck_ytd_pre_tax_deduction_amt);
		ytdStateTax = (TextView) findViewById(R.id.paycheck_ytd_state_local_tax_amt);
		ytdPostTax = (TextView) findViewById(R.id.paycheck_ytd_post_tax_deductions_result_amt);
		

		warningText = (TextView) findViewById(R.id.paycheck_warning_text);

		

		Button chartButton = (Button) findViewById(R.id.paycheck_chart_bt);
		chartButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The inputs, per-check results, year-to-date results, summary and HTML are all
				// forwarded as strings under these literal keys, spelling included, so the
				// receiving screen must read the same strings.
				Bundle bundle = new Bundle();
				bundle.putString("Gross Pay", grossPay.getText().toString());
				bundle.putString("Pay Period", payPeriod.getSelectedItem().toString());
				bundle.putString("YTD Gross Pay", ytdGrossPay.getText().toString());
				bundle.putString("YTD Period", ytdPeriod.getText().toString());
				bundle.putString("DependentBelow17 Number", dependentsBelow17.getText().toString());
				bundle.putString("Other Dependent Number", otherDependents.getText().toString());
				bundle.putString("Filing Status", filingStatusSpinner.getSelectedItem().toString());
				bundle.putString("Tax Defer%", taxDeferPercent.getText().toString());
				bundle.putString("Pre-Tax Deduct", preTaxDeduction.getText().toString());
				bundle.putString("Stat Tax%", stateTaxPercent.getText().toString());
				bundle.putString("Post-Tax Deduct", postTaxDeduction.getText().toString());

				bundle.putString("Net Pay", netPay.getText().toString());
				bundle.putString("Social Security", socialSecurityTax.getText().toString());
				bundle.putString("Medicare", medicareTax.getText().toString());
				bundle.putString("Tax Defer", taxDefer401k.getText().toString());
				bundle.putString("Federal Tax", federalTax.getText().toString());
				bundle.putString("Pre-Tax", preTaxDeductions.getText().toString());
				bundle.putString("State Tax", stateLocalTax.getText().toString());
				bundle.putString("Post-Tax", postTaxDeductions.getText().toString());
				
				bundle.putString("Net Pay YTD", ytdNetPay.getText().toString());
				bundle.putString("Social Security YTD", ytdSocialSecurity.getText().toString());
				bundle.putString("Medicare YTD", ytdMedicare.getText().toString());
				bundle.putString("Tax Defer YTD", ytdTaxDefer.getText().toString());
				bundle.putString("Federal Tax YTD", ytdFederalTax.getText().toString());
				bundle.putString("Pre-Tax YTD", ytdPreTax.getText().toString());
				bundle.putString("State Tax YTD", ytdStateTax.getText().toString());
				bundle.putString("Post-Tax YTD", ytdPostTax.getText().toString());
				
				bundle.putString("myBodyText", summary);
				bundle.putString("Table", htmlBuffer.toString());

				Intent intent = new Intent(context, PaycheckTaxReportChart.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		tableButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("Gross Pay", grossPay.getText().toString());
				bundle.putString("Pay Period", payPeriod.getSelectedItem().toString());
				// Only the pay, the period and the comma-separated row list are sent to the table
				// screen.
				bundle.putStringArrayList("Table", tableRows);
				Intent intent = new Intent(context, PaycheckTaxTable.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// This sync runs before the first calculation, so showResults works on whatever inputs the
		// helper sets up.
		AppUtils.syncInputsFromWindow(context, false);
		showResults();
	}

	/**
	 * Serves as both the menu item id and its order, and is matched in onOptionsItemSelected.
	 */
	private static final int	HELP_INDEX	= 0;

	/**
	 * Adds the single Help action, always shown in the app bar with its icon.
	 */
	public boolean onCreateOptionsMenu( Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, HELP_INDEX, HELP_INDEX, "Help").setIcon(R.drawable.help)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Help opens the help page in a viewer through a VIEW intent. Any other item returns false so
	 * the default handling applies.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case HELP_INDEX :
				Intent aboutIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://help.example/paycheck"));
				startActivity(aboutIntent);
				return true;
			default :
		}
		return false;
	}

}
