/*
 * Models a mortgaged rental property on an Android screen: it reads purchase, loan, expense and
 * income fields, shows first-month and first-year figures, and projects the property month by
 * month over a holding period. updateResults is the hub. It computes the monthly and annual
 * breakdown directly, then calls buildReports, which walks the holding period and writes annual
 * and monthly CSV text and formatted totals into the shared resultMap. For adjustable loans,
 * buildReports first fills a payment and balance schedule through computeCashFlowSchedule. Share
 * and table run updateResults before reading resultMap and emailBody. Save and report only read
 * them, so they reflect the last calculation. initViews wires listeners that keep hints, paired
 * annual and monthly fields, and the percent or amount choices in step as the user types.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every calculation re-reads the current text of the input views, so no parsed value is cached
 * between calls. The views themselves are the only store of what the user entered.
 */
public class LoanRentalPropertyCalculator extends AppCompatActivity {
	/**
	 * Down payment and management fee each have a percent field and an amount field. Wherever both
	 * are read, a positive percent wins and the amount is ignored.
	 */
	EditText propertyPriceInput;
	EditText downPaymentPercentInput;
	EditText downPaymentAmountInput;
	EditText interestRateInput;
	EditText loanYearsInput;
	EditText loanMonthsInput;
	/**
	 * The email and report text test conventional, then interest-only, and describe any other
	 * state as adjustable. The calculations test interestOnlyRadio and adjustableRadio directly.
	 */
	RadioButton conventionalRadio;
	RadioButton interestOnlyRadio;
	RadioButton adjustableRadio;
	/**
	 * Container for the adjustable-rate fields. Its visibility is toggled by the radio click
	 * listeners and set once in onCreate.
	 */
	LinearLayout adjustableLayout;
	EditText closingCostInput;
	EditText renovationCostInput;
	EditText propertyTaxInput;
	EditText insuranceInput;
	EditText hoaFeeInput;
	EditText maintenanceInput;
	EditText utilityInput;
	EditText otherCostInput;
	/**
	 * Monthly counterparts of the annual expense fields above. Calculations read only the annual
	 * fields; the monthly ones are kept in step by the key listener in initViews and appear in the
	 * email and report text.
	 */
	EditText propertyTaxMonthlyInput;
	EditText insuranceMonthlyInput;
	EditText hoaFeeMonthlyInput;
	EditText maintenanceMonthlyInput;
	EditText utilityMonthlyInput;
	EditText otherCostMonthlyInput;
	/**
	 * Annual percentage growth for each expense. buildReports uses it to compound the cost for
	 * each year after the first, and the text watcher shows the first-year rise as a hint.
	 */
	EditText propertyTaxIncreaseInput;
	EditText insuranceIncreaseInput;
	EditText hoaFeeIncreaseInput;
	EditText maintenanceIncreaseInput;
	EditText utilityIncreaseInput;
	EditText otherCostIncreaseInput;
	EditText monthlyRentInput;
	EditText rentIncreaseInput;
	EditText otherIncomeInput;
	EditText otherIncomeIncreaseInput;
	EditText managementFeePercentInput;
	EditText managementFeeAmountInput;
	EditText managementFeeIncreaseInput;
	EditText vacancyRateInput;
	EditText capExReserveInput;
	EditText appreciationInput;
	EditText salesCommissionInput;
	EditText holdingYearsInput;
	/**
	 * Adjustable-rate inputs read by computeCashFlowSchedule: months at the first rate, months
	 * between changes, the change applied per adjustment, and the ceiling on the adjusted rate.
	 */
	EditText firstAdjustmentMonthsInput;
	EditText adjustmentIntervalInput;
	EditText expectedAdjustmentInput;
	EditText rateCapInput;
	EditText propertyNameInput;
	/**
	 * Result views for the holding-period totals. updateResults fills them from resultMap after
	 * buildReports has run.
	 */
	TextView holdingTitleText;
	TextView totalIncomeText;
	TextView totalExpenseText;
	TextView totalNoiText;
	TextView totalMortgageText;
	TextView totalCashFlowText;
	TextView totalRoiText;
	TextView irrText;
	TextView capRateText;
	TextView pitiText;
	TextView dscrText;
	/**
	 * Monthly and annual breakdown views. updateResults writes them, and the email and report text
	 * read them back, so those texts show exactly what is on screen.
	 */
	TextView rentMonthlyText;
	TextView rentAnnualText;
	TextView otherIncomeMonthlyText;
	TextView otherIncomeAnnualText;
	TextView managementFeeMonthlyText;
	TextView managementFeeAnnualText;
	TextView vacancyMonthlyText;
	TextView vacancyAnnualText;
	TextView incomeMonthlyText;
	TextView incomeAnnualText;
	TextView propertyTaxMonthlyText;
	TextView propertyTaxAnnualText;
	TextView insuranceMonthlyText;
	TextView insuranceAnnualText;
	TextView hoaFeeMonthlyText;
	TextView hoaFeeAnnualText;
	TextView maintenanceMonthlyText;
	TextView maintenanceAnnualText;
	TextView utilityMonthlyText;
	TextView utilityAnnualText;
	TextView otherCostMonthlyText;
	TextView otherCostAnnualText;
	TextView expenseMonthlyText;
	TextView expenseAnnualText;
	TextView noiMonthlyText;
	TextView noiAnnualText;
	TextView mortgageMonthlyText;
	TextView mortgageAnnualText;
	TextView capExMonthlyText;
	TextView capExAnnualText;
	TextView cashFlowMonthlyText;
	TextView cashFlowAnnualText;
	/**
	 * Last EditText the user long-pressed. onCreateContextMenu sets it and onContextItemSelected
	 * uses it.
	 */
	private EditText lastContextEditText;
	/**
	 * Plain-text summary rebuilt by each updateResults run that gets past the term check. It stays
	 * null until the first such run.
	 */
	private String emailBody;
	/**
	 * Activity reference used for dialogs, intents and AppUtils calls, including from the
	 * anonymous listeners.
	 */
	private Context context = this;
	/**
	 * Shared between updateResults, buildReports and the button handlers, holding strings under
	 * keys such as totalROI, IRR, monthlyCSV and annuallyCSV. Entries are overwritten, never
	 * cleared, so a run that fails part way leaves earlier values in place.
	 */
	Map resultMap = new HashMap<>();

	// Builds the month-by-month payments and balances of an adjustable rate loan,
	// plus the payment total of every full year.
	private void computeCashFlowSchedule(ArrayList payments, ArrayList annualPayments, ArrayList balances) {
		try {
			double price = AppUtils.parseAmount(this.propertyPriceInput.getText().toString());
			double downPercent = AppUtils.parseAmount(this.downPaymentPercentInput.getText().toString());
			double downAmount = AppUtils.parseAmount(this.downPaymentAmountInput.getText().toString());
			// A positive percent wins over the amount, as in updateResults and buildReports, so
			// the schedule starts from the same loan balance. Example: price 300000 at 20% gives
			// 60000 down and a 240000 loan.
			double downPayment = downPercent > 0.0d ? price * (downPercent / 100.0d) : downAmount;
			double firstAdjustmentMonths = AppUtils.parseAmount(this.firstAdjustmentMonthsInput.getText().toString());
			double adjustmentInterval = AppUtils.parseAmount(this.adjustmentIntervalInput.getText().toString());
			double adjustmentStep = AppUtils.parseAmount(this.expectedAdjustmentInput.getText().toString());
			double rateCap = AppUtils.parseAmount(this.rateCapInput.getText().toString());
			// Opening loan balance. Each entry added to balances below is the balance after that
			// month's payment.
			double balance = price - downPayment;
			double rate = AppUtils.parseAmount(this.interestRateInput.getText().toString());
			String loanYears = this.loanYearsInput.getText().toString();
			// An empty term field counts as zero. Any other non-integer text makes
			// Integer.parseInt throw, and the catch below shows the dialog.
			if ("".equals(loanYears)) {
				loanYears = "0";
			}
			String loanMonths = this.loanMonthsInput.getText().toString();
			if ("".equals(loanMonths)) {
				loanMonths = "0";
			}
			int totalMonths = Integer.parseInt(loanYears) * 12 + Integer.parseInt(loanMonths);
			if (totalMonths != 0) {
				// The first-phase payment comes from CommercialLoanCalculator.monthlyPayment over
				// the whole term at the starting rate.
				double payment = CommercialLoanCalculator.monthlyPayment(balance, rate, totalMonths);
				// Each month the balance drops by the payment minus one month's interest at
				// rate/100/12. Example: 200000 at 6% accrues 1000 interest, so a 1199.10 payment
				// lowers the balance by 199.10. The int counter is compared with the double month
				// count, so 60.5 runs 61 times.
				for (int i = 0; i < firstAdjustmentMonths; i++) {
					balance -= payment - balance * rate / 100.0d / 12.0d;
					payments.add(Double.valueOf(payment));
					balances.add(Double.valueOf(balance));
				}
				// Months left after the first phase. The cast drops any fraction of the
				// first-adjustment field.
				int remainingMonths = totalMonths - (int) firstAdjustmentMonths;
				int interval = (int) adjustmentInterval;
				// Number of whole adjustment periods. Example: a 360-month term with 60 first
				// months and a 12-month interval leaves 300 months and 25 periods. A remainder
				// that does not fill a period is not scheduled. An interval of 0 makes this
				// integer division throw ArithmeticException, and the catch shows the dialog with
				// the first-phase months already in the lists.
				int periods = remainingMonths / interval;
				for (int period = 0; period < periods; period++) {
					// The rate moves one more step each period and is clamped between 0 and the
					// cap. Example: 5% with a 0.25 step and a 6% cap gives 5.25, 5.5, 5.75, then 6
					// from the fourth period on. A cap of 0 forces every adjusted rate to 0.
					double adjustedRate = (period + 1) * adjustmentStep + rate;
					if (adjustedRate < 0.0d) {
						adjustedRate = 0.0d;
					}
					if (adjustedRate >= rateCap) {
						adjustedRate = rateCap;
					}
					// Each period re-amortizes the current balance over the months still left in
					// the adjustable phase. In the example above, period 0 spreads over 300 months
					// and period 1 over 288.
					double adjustedPayment = CommercialLoanCalculator.monthlyPayment(balance, adjustedRate, remainingMonths - period * interval);
					// The month loop stops once the balance has reached zero, so later periods add
					// no entries. The payment and balance lists can therefore be shorter than the
					// term.
					for (int month = 0; month < interval && !(balance <= 0.0d); month++) {
						balance -= adjustedPayment - balance * adjustedRate / 100.0d / 12.0d;
						// A final payment can overshoot. The balance is floored at zero, but the
						// full adjusted payment is still recorded for that month.
						if (balance <= 0.0d) {
							balance = 0.0d;
						}
						payments.add(Double.valueOf(adjustedPayment));
						balances.add(Double.valueOf(balance));
					}
				}
				// Groups the monthly payments into loan years, writing a total after every twelfth
				// payment. With 30 payments, annualPayments gets the sums of months 1–12 and
				// 13–24; months 25–30 get no entry.
				double yearTotal = 0.0d;
				int index = 0;
				while (index < payments.size()) {
					yearTotal += (Double) payments.get(index);
					index++;
					// index / 12 * 12 equals index only when index is a multiple of 12, because
					// integer division drops the remainder.
					if (index / 12 * 12 == index) {
						annualPayments.add(Double.valueOf(yearTotal));
						yearTotal = 0.0d;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse error or the division above, is reported with this
			// dialog. The lists keep whatever was added before the failure, and the caller carries
			// on with them.
			new AlertDialog.Builder(this.context).setTitle("Attention").setMessage("Please enter a valid number!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
				}
			}).show();
		}
	}

	/**
	 * Recalculates from the current fields: first the monthly and annual breakdown, then the
	 * holding-period totals via buildReports, then the email summary. A zero loan term stops it
	 * after the results panel is shown, leaving every result view and emailBody as the previous
	 * run left them.
	 */
	private void updateResults() {
		// The results panel becomes visible before any parsing, so it shows even when the
		// calculation stops early or fails.
		findViewById(R.id.results_layout).setVisibility(View.VISIBLE);
		try {
			double price = AppUtils.parseAmount(this.propertyPriceInput.getText().toString());
			double downPercent = AppUtils.parseAmount(this.downPaymentPercentInput.getText().toString());
			double downPayment = AppUtils.parseAmount(this.downPaymentAmountInput.getText().toString());
			// A positive percent replaces the typed amount; otherwise the amount field is the down
			// payment. Example: price 300000 at 20% gives 60000 down and a loan of 240000.
			if (downPercent > 0.0d) {
				downPayment = price * (downPercent / 100.0d);
			}
			double loanAmount = price - downPayment;
			double rate = AppUtils.parseAmount(this.interestRateInput.getText().toString());
			String loanYears = this.loanYearsInput.getText().toString();
			if ("".equals(loanYears)) {
				loanYears = "0";
			}
			String loanMonths = this.loanMonthsInput.getText().toString();
			if ("".equals(loanMonths)) {
				loanMonths = "0";
			}
			// Term in months: 30 years and 6 months gives 366. Non-numeric text throws
			// NumberFormatException, which the catch at the end handles.
			int totalMonths = Integer.parseInt(loanYears) * 12 + Integer.parseInt(loanMonths);
			if (totalMonths == 0) {
				return;
			}
			// Interest-only replaces the amortizing payment with one month's interest: 240000 at
			// 6% gives 1200. Adjustable loans keep the fixed first-rate payment here; only
			// buildReports uses the adjustable schedule.
			double payment = CommercialLoanCalculator.monthlyPayment(loanAmount, rate, totalMonths);
			if (this.interestOnlyRadio.isChecked()) {
				payment = loanAmount * rate / 100.0d / 12.0d;
			}
			double propertyTax = AppUtils.parseAmount(this.propertyTaxInput.getText().toString());
			double insurance = AppUtils.parseAmount(this.insuranceInput.getText().toString());
			double hoaFee = AppUtils.parseAmount(this.hoaFeeInput.getText().toString());
			double maintenance = AppUtils.parseAmount(this.maintenanceInput.getText().toString());
			double utility = AppUtils.parseAmount(this.utilityInput.getText().toString());
			double otherCost = AppUtils.parseAmount(this.otherCostInput.getText().toString());
			// These expense fields hold annual amounts, so their sum is an annual figure.
			double fixedExpenses = propertyTax + insurance + hoaFee + maintenance + utility + otherCost;
			double rent = AppUtils.parseAmount(this.monthlyRentInput.getText().toString());
			double otherIncome = AppUtils.parseAmount(this.otherIncomeInput.getText().toString());
			double vacancyRate = AppUtils.parseAmount(this.vacancyRateInput.getText().toString());
			double capExRate = AppUtils.parseAmount(this.capExReserveInput.getText().toString());
			double managementPercent = AppUtils.parseAmount(this.managementFeePercentInput.getText().toString());
			double managementFee = AppUtils.parseAmount(this.managementFeeAmountInput.getText().toString());
			// A positive percent turns the management fee into that share of monthly rent plus
			// other income: 8% of 2100 is 168 a month.
			if (managementPercent > 0.0d) {
				managementFee = (rent + otherIncome) * managementPercent / 100.0d;
			}
			double monthlyIncome = rent + otherIncome;
			// CapEx is a percent of monthly income, so 5% of 2100 is 105. It is left out of
			// annualExpense and is subtracted only in the cash flow.
			double capExMonthly = capExRate * monthlyIncome / 100.0d;
			double managementAnnual = managementFee * 12.0d;
			// Annual expense is the annual fixed costs, twelve management fees, and the vacancy
			// percent of a year's income. Example: fixed 9000, a 168 fee and 5% vacancy on 2100
			// give 9000 + 2016 + 1260 = 12276.
			double annualExpense = fixedExpenses + managementAnnual + vacancyRate / 100.0d * monthlyIncome * 12.0d;
			this.rentMonthlyText.setText(AppUtils.formatGrouped(rent));
			this.rentAnnualText.setText(AppUtils.formatGrouped(rent * 12.0d));
			this.otherIncomeMonthlyText.setText(AppUtils.formatGrouped(otherIncome));
			this.otherIncomeAnnualText.setText(AppUtils.formatGrouped(otherIncome * 12.0d));
			this.managementFeeMonthlyText.setText(AppUtils.formatGrouped(managementFee));
			this.managementFeeAnnualText.setText(AppUtils.formatGrouped(managementAnnual));
			// Vacancy shown per month is the same percent of one month's income, 105 in the
			// example.
			double vacancyMonthly = monthlyIncome * vacancyRate / 100.0d;
			this.vacancyMonthlyText.setText(AppUtils.formatGrouped(vacancyMonthly));
			this.vacancyAnnualText.setText(AppUtils.formatGrouped(vacancyMonthly * 12.0d));
			this.incomeMonthlyText.setText(AppUtils.formatGrouped(monthlyIncome));
			this.incomeAnnualText.setText(AppUtils.formatGrouped(monthlyIncome * 12.0d));
			double propertyTaxMonthly = propertyTax / 12.0d;
			this.propertyTaxMonthlyText.setText(AppUtils.formatGrouped(propertyTaxMonthly));
			this.propertyTaxAnnualText.setText(AppUtils.formatGrouped(propertyTax));
			double insuranceMonthly = insurance / 12.0d;
			this.insuranceMonthlyText.setText(AppUtils.formatGrouped(insuranceMonthly));
			this.insuranceAnnualText.setText(AppUtils.formatGrouped(insurance));
			this.hoaFeeMonthlyText.setText(AppUtils.formatGrouped(hoaFee / 12.0d));
			this.hoaFeeAnnualText.setText(AppUtils.formatGrouped(hoaFee));
			this.maintenanceMonthlyText.setText(AppUtils.formatGrouped(maintenance / 12.0d));
			this.maintenanceAnnualText.setText(AppUtils.formatGrouped(maintenance));
			this.utilityMonthlyText.setText(AppUtils.formatGrouped(utility / 12.0d));
			this.utilityAnnualText.setText(AppUtils.formatGrouped(utility));
			this.otherCostMonthlyText.setText(AppUtils.formatGrouped(otherCost / 12.0d));
			this.otherCostAnnualText.setText(AppUtils.formatGrouped(otherCost));
			// Monthly expense is the annual expense over 12, so monthly NOI is income minus that:
			// 2100 - 1023 = 1077 in the example.
			double expenseMonthly = annualExpense / 12.0d;
			this.expenseMonthlyText.setText(AppUtils.formatGrouped(expenseMonthly));
			this.expenseAnnualText.setText(AppUtils.formatGrouped(annualExpense));
			double noiMonthly = monthlyIncome - expenseMonthly;
			this.noiMonthlyText.setText(AppUtils.formatGrouped(noiMonthly));
			double noiAnnual = noiMonthly * 12.0d;
			this.noiAnnualText.setText(AppUtils.formatGrouped(noiAnnual));
			this.mortgageMonthlyText.setText(AppUtils.formatGrouped(payment));
			double mortgageAnnual = payment * 12.0d;
			this.mortgageAnnualText.setText(AppUtils.formatGrouped(mortgageAnnual));
			this.capExMonthlyText.setText(AppUtils.formatGrouped(capExMonthly));
			this.capExAnnualText.setText(AppUtils.formatGrouped(capExMonthly * 12.0d));
			// Cash flow takes the loan payment and the CapEx reserve out of NOI: 1077 - 1200 - 105
			// = -228 with the interest-only example.
			double cashFlowMonthly = noiMonthly - payment - capExMonthly;
			this.cashFlowMonthlyText.setText(AppUtils.formatGrouped(cashFlowMonthly));
			this.cashFlowAnnualText.setText(AppUtils.formatGrouped(cashFlowMonthly * 12.0d));
			// The six first-month and first-year results are stored as displayed, formatted
			// strings. The save dialog later joins them with semicolons, so a save needs a
			// calculation to have run first.
			this.resultMap.put("monthlyIncomeResult", this.incomeMonthlyText.getText().toString());
			this.resultMap.put("annualIncomeResult", this.incomeAnnualText.getText().toString());
			this.resultMap.put("monthlyCostResult", this.expenseMonthlyText.getText().toString());
			this.resultMap.put("annualCostResult", this.expenseAnnualText.getText().toString());
			this.resultMap.put("monthlyCashFlowResult", this.cashFlowMonthlyText.getText().toString());
			this.resultMap.put("annualCashFlowResult", this.cashFlowAnnualText.getText().toString());
			// buildReports must run before the lines below. They read its totalRentalIncome,
			// totalExpense, totalNOI, totalMortgage, totalCashFlow, totalROI and IRR entries from
			// resultMap.
			buildReports(this.resultMap);
			// Cap rate divides annual NOI by the price grown by one year of appreciation. Example:
			// NOI 12924 on 300000 with 3% appreciation gives 12924 / 309000 * 100, about 4.18%.
			double capRate = noiAnnual / ((AppUtils.parseDoubleLoose(this.appreciationInput.getText().toString()) / 100.0d + 1.0d) * price) * 100.0d;
			this.holdingTitleText.setText("Returns on Investment after holding for " + this.holdingYearsInput.getText().toString() + " years:");
			this.totalIncomeText.setText((CharSequence) this.resultMap.get("totalRentalIncome"));
			this.totalExpenseText.setText((CharSequence) this.resultMap.get("totalExpense"));
			this.totalNoiText.setText((CharSequence) this.resultMap.get("totalNOI"));
			this.totalMortgageText.setText((CharSequence) this.resultMap.get("totalMortgage"));
			this.totalCashFlowText.setText((CharSequence) this.resultMap.get("totalCashFlow"));
			this.totalRoiText.setText(((String) this.resultMap.get("totalROI")) + "%");
			this.irrText.setText(((String) this.resultMap.get("IRR")) + "%");
			this.capRateText.setText(AppUtils.formatGrouped(capRate) + "%");
			// PITI adds the monthly tax and insurance to the loan payment. DSCR is annual NOI over
			// annual payments; a zero payment makes it Infinity or NaN rather than an exception,
			// as double division does.
			this.pitiText.setText(AppUtils.formatGrouped(payment + propertyTaxMonthly + insuranceMonthly));
			this.dscrText.setText(AppUtils.formatGrouped(noiAnnual / mortgageAnnual));
			((ScrollView) findViewById(R.id.scroll_view)).fullScroll(View.FOCUS_DOWN);
			// emailBody is rebuilt from scratch here. It mixes raw input text, formatted inputs
			// and the result views' displayed strings.
			this.emailBody = "Property Price: " + AppUtils.formatGroupedString(this.propertyPriceInput.getText().toString()) + "\n";
			// The percent shown is back-computed from the down payment: 60000 on 300000 gives 20%.
			this.emailBody += "Down Payment: " + AppUtils.formatGrouped(downPayment) + " (" + AppUtils.formatGrouped(downPayment * 100.0d / price) + "%) \n";
			this.emailBody += "Interest Rate: " + this.interestRateInput.getText().toString() + "% per year \n";
			String termYears = this.loanYearsInput.getText().toString();
			String termMonths = this.loanMonthsInput.getText().toString();
			termYears = "".equals(termYears) ? "0" : termYears;
			termMonths = "".equals(termMonths) ? "0" : termMonths;
			this.emailBody += "Loan Term: " + termYears + " years " + termMonths + " months\n";
			// Loan type lines follow the radio state. The adjustable block lists the four
			// adjustment inputs exactly as typed.
			if (this.conventionalRadio.isChecked()) {
				this.emailBody += "Loan Type: Conventional  \n";
			} else if (this.interestOnlyRadio.isChecked()) {
				this.emailBody += "Loan Type: Interest Only  \n";
			} else {
				this.emailBody += "Loan Type: Adjustable Rate  \n";
				this.emailBody += "Months before First Adjustment: " + this.firstAdjustmentMonthsInput.getText().toString() + "\n";
				this.emailBody += "Months between Adjustments: " + this.adjustmentIntervalInput.getText().toString() + "\n";
				this.emailBody += "Expected adjustment: " + this.expectedAdjustmentInput.getText().toString() + "%\n";
				this.emailBody += "Interest Rate Cap: " + this.rateCapInput.getText().toString() + "%\n";
			}
			this.emailBody += "Closing Cost: " + AppUtils.formatGroupedString(this.closingCostInput.getText().toString()) + " \n";
			this.emailBody += "Renovation Cost: " + AppUtils.formatGroupedString(this.renovationCostInput.getText().toString()) + " \n\n";
			// Each expense line shows the monthly field, the annual field and the annual increase,
			// as monthly/annual (+rate %).
			this.emailBody += "Property Tax mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.propertyTaxMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.propertyTaxInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.propertyTaxIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "Insurance mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.insuranceMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.insuranceInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.insuranceIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "HOA Fee mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.hoaFeeMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.hoaFeeInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.hoaFeeIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "Maintenance mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.maintenanceMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.maintenanceInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.maintenanceIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "Utility mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.utilityMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.utilityInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.utilityIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "Other Fee mo/yr (Annual Increase): " + AppUtils.formatGroupedString(this.otherCostMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(this.otherCostInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.otherCostIncreaseInput.getText().toString())) + " %)\n\n";
			this.emailBody += "Monthly Rent (Annual Increase): " + AppUtils.formatGroupedString(this.monthlyRentInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.rentIncreaseInput.getText().toString())) + " %)\n";
			this.emailBody += "Other Monthly Income (Annual Increase): " + AppUtils.formatGroupedString(this.otherIncomeInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.otherIncomeIncreaseInput.getText().toString())) + " %)\n";
			// The percent form of the management fee is reported whenever its text is non-empty,
			// even if it parses to zero. Otherwise the amount and its increase rate are listed.
			if (!"".equals(this.managementFeePercentInput.getText().toString())) {
				this.emailBody += "Management Fee: " + AppUtils.formatGroupedString(this.managementFeePercentInput.getText().toString()) + "% \n";
			} else {
				this.emailBody += "Management Fee: (Annual Increase): " + AppUtils.formatGroupedString(this.managementFeeAmountInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(this.managementFeeIncreaseInput.getText().toString())) + " %)\n";
			}
			this.emailBody += "Vacancy Rate: " + AppUtils.formatGroupedString(this.vacancyRateInput.getText().toString()) + "% \n";
			this.emailBody += "CapEx Reserve: " + AppUtils.formatGroupedString(this.capExReserveInput.getText().toString()) + "% \n";
			this.emailBody += "Holding Years: " + this.holdingYearsInput.getText().toString() + " \n";
			this.emailBody += "Annual House Appreciation: " + AppUtils.formatGroupedString(this.appreciationInput.getText().toString()) + "% \n";
			this.emailBody += "Sales Commission: " + AppUtils.formatGroupedString(this.salesCommissionInput.getText().toString()) + "% \n";
			this.emailBody += "\nTotal Result: \n\n";
			this.emailBody += "Returns on investment after holding for " + this.holdingYearsInput.getText().toString() + " years:\n";
			this.emailBody += "Total Income: " + this.totalIncomeText.getText().toString() + " \n";
			this.emailBody += "Total Expense: " + this.totalExpenseText.getText().toString() + " \n";
			this.emailBody += "Total Net Operating Income: " + this.totalNoiText.getText().toString() + " \n";
			this.emailBody += "Total Mortgage: " + this.totalMortgageText.getText().toString() + " \n";
			this.emailBody += "Total Cash Flow: " + this.totalCashFlowText.getText().toString() + " \n";
			this.emailBody += "Cash on Cash Return (ROI): " + this.totalRoiText.getText().toString() + "\n";
			this.emailBody += "IRR When Sold: " + this.irrText.getText().toString() + "\n";
			this.emailBody += "Current Cap Rate: " + this.capRateText.getText().toString() + " \n";
			this.emailBody += "Monthly PITI: " + this.pitiText.getText().toString() + " \n";
			this.emailBody += "DSCR: " + this.dscrText.getText().toString() + " \n";
			this.emailBody += "\nMonthly/Annual Result: \n\n";
			this.emailBody += "1. Rental Income (monthly/annually): " + this.rentMonthlyText.getText().toString() + "/" + this.rentAnnualText.getText().toString() + "\n";
			this.emailBody += "2. Other Income (monthly/annually): " + this.otherIncomeMonthlyText.getText().toString() + "/" + this.otherIncomeAnnualText.getText().toString() + "\n";
			this.emailBody += "3. Total Income (monthly/annually) (1+2): " + this.incomeMonthlyText.getText().toString() + "/" + this.incomeAnnualText.getText().toString() + "\n";
			this.emailBody += "4. Management Fee (monthly/annually): " + this.managementFeeMonthlyText.getText().toString() + "/" + this.managementFeeAnnualText.getText().toString() + "\n";
			this.emailBody += "5. Vacancy Cost (monthly/annually): " + this.vacancyMonthlyText.getText().toString() + "/" + this.vacancyAnnualText.getText().toString() + "\n";
			this.emailBody += "6. Property Tax (monthly/annually): " + this.propertyTaxMonthlyText.getText().toString() + "/" + this.propertyTaxAnnualText.getText().toString() + "\n";
			this.emailBody += "7. Insurance (monthly/annually): " + this.insuranceMonthlyText.getText().toString() + "/" + this.insuranceAnnualText.getText().toString() + "\n";
			this.emailBody += "8. HOA Fee (monthly/annually): " + this.hoaFeeMonthlyText.getText().toString() + "/" + this.hoaFeeAnnualText.getText().toString() + "\n";
			this.emailBody += "9. Maintenance Cost (monthly/annually): " + this.maintenanceMonthlyText.getText().toString() + "/" + this.maintenanceAnnualText.getText().toString() + "\n";
			this.emailBody += "10. Utility (monthly/annually): " + this.utilityMonthlyText.getText().toString() + "/" + this.utilityAnnualText.getText().toString() + "\n";
			this.emailBody += "11. Other Cost (monthly/annually): " + this.otherCostMonthlyText.getText().toString() + "/" + this.otherCostAnnualText.getText().toString() + "\n";
			this.emailBody += "12. Total Expense (monthly/annually) (4+5+6+7+8+9+10+11): " + this.expenseMonthlyText.getText().toString() + "/" + this.expenseAnnualText.getText().toString() + "\n";
			this.emailBody += "13. Net Operating Income - NOI (monthly/annually) (3-12): " + this.noiMonthlyText.getText().toString() + "/" + this.noiAnnualText.getText().toString() + "\n";
			this.emailBody += "14. Mortgage (monthly/annually): " + this.mortgageMonthlyText.getText().toString() + "/" + this.mortgageAnnualText.getText().toString() + "\n";
			this.emailBody += "15. Initial Cash Flow (monthly/annually) (13-14): " + this.cashFlowMonthlyText.getText().toString() + "/" + this.cashFlowAnnualText.getText().toString() + "\n";
			// Called with true after a complete calculation; onCreate calls it with false before
			// the first calculation.
			AppUtils.syncInputsFromWindow(this.context, true);
			return;
		} catch (NumberFormatException e) {
			new AlertDialog.Builder(this.context).setTitle("Attention").setMessage("Please enter a valid number!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
				}
			}).show();
			return;
		}
	}

	/**
	 * Binds every view, then attaches several pieces in turn. The shared numberWatcher and context
	 * menus go to the amount fields, and key listeners keep paired fields consistent. One text
	 * watcher refreshes all helper hints, radio listeners show or hide the adjustable section, and
	 * the button handlers come last. onCreate must call this after setContentView, because every
	 * lookup searches the inflated layout.
	 */
	private void initViews() {
		this.propertyPriceInput = (EditText) findViewById(2131297860);
		this.downPaymentPercentInput = (EditText) findViewById(2131296875);
		this.downPaymentAmountInput = (EditText) findViewById(2131296873);
		this.interestRateInput = (EditText) findViewById(2131297251);
		this.loanYearsInput = (EditText) findViewById(2131297348);
		this.loanMonthsInput = (EditText) findViewById(2131297336);
		this.conventionalRadio = (RadioButton) findViewById(2131297906);
		this.interestOnlyRadio = (RadioButton) findViewById(2131297918);
		this.adjustableRadio = (RadioButton) findViewById(2131297900);
		this.closingCostInput = (EditText) findViewById(2131296663);
		this.renovationCostInput = (EditText) findViewById(2131297954);
		this.propertyTaxInput = (EditText) findViewById(2131297865);
		this.insuranceInput = (EditText) findViewById(2131297236);
		this.hoaFeeInput = (EditText) findViewById(2131297161);
		this.maintenanceInput = (EditText) findViewById(2131297374);
		this.utilityInput = (EditText) findViewById(2131298541);
		this.otherCostInput = (EditText) findViewById(2131297704);
		this.propertyTaxMonthlyInput = (EditText) findViewById(2131297527);
		this.insuranceMonthlyInput = (EditText) findViewById(2131297500);
		this.hoaFeeMonthlyInput = (EditText) findViewById(2131297496);
		this.maintenanceMonthlyInput = (EditText) findViewById(2131297503);
		this.utilityMonthlyInput = (EditText) findViewById(2131297561);
		this.otherCostMonthlyInput = (EditText) findViewById(2131297513);
		this.propertyTaxIncreaseInput = (EditText) findViewById(2131297863);
		this.insuranceIncreaseInput = (EditText) findViewById(2131297234);
		this.hoaFeeIncreaseInput = (EditText) findViewById(2131297159);
		this.maintenanceIncreaseInput = (EditText) findViewById(2131297372);
		this.utilityIncreaseInput = (EditText) findViewById(2131298539);
		this.otherCostIncreaseInput = (EditText) findViewById(2131297702);
		this.monthlyRentInput = (EditText) findViewById(2131297531);
		this.rentIncreaseInput = (EditText) findViewById(2131297530);
		this.otherIncomeInput = (EditText) findViewById(2131297710);
		this.otherIncomeIncreaseInput = (EditText) findViewById(2131297708);
		this.managementFeePercentInput = (EditText) findViewById(2131297381);
		this.managementFeeAmountInput = (EditText) findViewById(2131297377);
		this.managementFeeIncreaseInput = (EditText) findViewById(2131297379);
		this.vacancyRateInput = (EditText) findViewById(2131298543);
		this.capExReserveInput = (EditText) findViewById(2131296602);
		this.appreciationInput = (EditText) findViewById(2131296484);
		this.holdingYearsInput = (EditText) findViewById(2131297167);
		this.salesCommissionInput = (EditText) findViewById(2131298072);
		this.firstAdjustmentMonthsInput = (EditText) findViewById(2131297569);
		this.adjustmentIntervalInput = (EditText) findViewById(2131297466);
		this.expectedAdjustmentInput = (EditText) findViewById(2131297008);
		this.rateCapInput = (EditText) findViewById(2131297250);
		// Only these amount fields get the shared AppUtils.numberWatcher.
		this.propertyPriceInput.addTextChangedListener(AppUtils.numberWatcher);
		this.downPaymentAmountInput.addTextChangedListener(AppUtils.numberWatcher);
		this.closingCostInput.addTextChangedListener(AppUtils.numberWatcher);
		this.renovationCostInput.addTextChangedListener(AppUtils.numberWatcher);
		this.propertyTaxInput.addTextChangedListener(AppUtils.numberWatcher);
		this.insuranceInput.addTextChangedListener(AppUtils.numberWatcher);
		this.hoaFeeInput.addTextChangedListener(AppUtils.numberWatcher);
		this.maintenanceInput.addTextChangedListener(AppUtils.numberWatcher);
		this.utilityInput.addTextChangedListener(AppUtils.numberWatcher);
		this.otherCostInput.addTextChangedListener(AppUtils.numberWatcher);
		this.monthlyRentInput.addTextChangedListener(AppUtils.numberWatcher);
		this.otherIncomeInput.addTextChangedListener(AppUtils.numberWatcher);
		this.managementFeeAmountInput.addTextChangedListener(AppUtils.numberWatcher);
		// Long-pressing any of these fields goes to onCreateContextMenu, which opens the AppUtils
		// edit dialog for that field.
		registerForContextMenu(this.propertyPriceInput);
		registerForContextMenu(this.downPaymentAmountInput);
		registerForContextMenu(this.closingCostInput);
		registerForContextMenu(this.renovationCostInput);
		registerForContextMenu(this.propertyTaxInput);
		registerForContextMenu(this.propertyTaxMonthlyInput);
		registerForContextMenu(this.insuranceInput);
		registerForContextMenu(this.insuranceMonthlyInput);
		registerForContextMenu(this.hoaFeeInput);
		registerForContextMenu(this.hoaFeeMonthlyInput);
		registerForContextMenu(this.maintenanceInput);
		registerForContextMenu(this.maintenanceMonthlyInput);
		registerForContextMenu(this.utilityInput);
		registerForContextMenu(this.utilityMonthlyInput);
		registerForContextMenu(this.otherCostInput);
		registerForContextMenu(this.otherCostMonthlyInput);
		registerForContextMenu(this.monthlyRentInput);
		registerForContextMenu(this.otherIncomeInput);
		registerForContextMenu(this.managementFeeAmountInput);
		this.holdingTitleText = (TextView) findViewById(2131297166);
		this.totalIncomeText = (TextView) findViewById(2131298481);
		this.totalExpenseText = (TextView) findViewById(2131298440);
		this.totalNoiText = (TextView) findViewById(2131298468);
		this.totalMortgageText = (TextView) findViewById(2131298466);
		this.totalCashFlowText = (TextView) findViewById(2131298421);
		this.totalRoiText = (TextView) findViewById(2131298480);
		this.irrText = (TextView) findViewById(2131296267);
		this.capRateText = (TextView) findViewById(2131296604);
		this.pitiText = (TextView) findViewById(2131297517);
		this.dscrText = (TextView) findViewById(2131296262);
		this.rentMonthlyText = (TextView) findViewById(2131297529);
		this.rentAnnualText = (TextView) findViewById(2131296440);
		this.otherIncomeMonthlyText = (TextView) findViewById(2131297515);
		this.otherIncomeAnnualText = (TextView) findViewById(2131296426);
		this.managementFeeMonthlyText = (TextView) findViewById(2131297505);
		this.managementFeeAnnualText = (TextView) findViewById(2131296420);
		this.vacancyMonthlyText = (TextView) findViewById(2131297563);
		this.vacancyAnnualText = (TextView) findViewById(2131296463);
		this.incomeMonthlyText = (TextView) findViewById(2131297498);
		this.incomeAnnualText = (TextView) findViewById(2131296411);
		this.propertyTaxMonthlyText = (TextView) findViewById(2131297526);
		this.propertyTaxAnnualText = (TextView) findViewById(2131296434);
		this.insuranceMonthlyText = (TextView) findViewById(2131297499);
		this.insuranceAnnualText = (TextView) findViewById(2131296412);
		this.hoaFeeMonthlyText = (TextView) findViewById(2131297495);
		this.hoaFeeAnnualText = (TextView) findViewById(2131296410);
		this.maintenanceMonthlyText = (TextView) findViewById(2131297502);
		this.maintenanceAnnualText = (TextView) findViewById(2131296419);
		this.utilityMonthlyText = (TextView) findViewById(2131297560);
		this.utilityAnnualText = (TextView) findViewById(2131296462);
		this.otherCostMonthlyText = (TextView) findViewById(2131297512);
		this.otherCostAnnualText = (TextView) findViewById(2131296425);
		this.expenseMonthlyText = (TextView) findViewById(2131297488);
		this.expenseAnnualText = (TextView) findViewById(2131296403);
		this.noiMonthlyText = (TextView) findViewById(2131297507);
		this.noiAnnualText = (TextView) findViewById(2131296424);
		this.mortgageMonthlyText = (TextView) findViewById(2131297506);
		this.mortgageAnnualText = (TextView) findViewById(2131296421);
		this.capExMonthlyText = (TextView) findViewById(2131297485);
		this.capExAnnualText = (TextView) findViewById(2131296395);
		this.cashFlowMonthlyText = (TextView) findViewById(2131297486);
		this.cashFlowAnnualText = (TextView) findViewById(2131296396);
		// Percentage and amount are kept mutually exclusive. Any key release here empties the
		// amount field, so the percentage alone drives the down payment.
		this.downPaymentPercentInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Only key releases act. Returning false leaves the event unconsumed, so the field
				// still handles the key normally.
				if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					// Clearing the amount also fires the text watchers attached to that field,
					// which refresh the other hints.
					LoanRentalPropertyCalculator.this.downPaymentAmountInput.setText("");
					double price = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyPriceInput.getText().toString());
					double downPercent = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentPercentInput.getText().toString());
					TextInputLayout percentLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296876);
					// The percent field's hint shows the resulting amount, so 20% of 300000 shows
					// 60000. The amount field's hint is reset to its label.
					if (downPercent > 0.0d) {
						TextInputLayout amountLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296874);
						percentLayout.setHint(AppUtils.formatGrouped(price * (downPercent / 100.0d)));
						amountLayout.setHint("amount");
					} else {
						percentLayout.setHint("percent%");
					}
				}
				return false;
			}
		});
		// Mirror of the percent listener: typing an amount clears the percent, and the amount hint
		// shows the equivalent percent, so 60000 of 300000 shows 20%.
		this.downPaymentAmountInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					LoanRentalPropertyCalculator.this.downPaymentPercentInput.setText("");
					double price = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyPriceInput.getText().toString());
					double downAmount = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentAmountInput.getText().toString());
					TextInputLayout amountLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296874);
					if (downAmount > 0.0d) {
						TextInputLayout percentLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296876);
						amountLayout.setHint(AppUtils.formatGrouped(downAmount / price * 100.0d) + "%");
						percentLayout.setHint("percent%");
					} else {
						amountLayout.setHint("amount");
					}
				}
				return false;
			}
		});
		// Same exclusivity for the management fee. Typing in either field empties the other and
		// resets its hint, so only one form feeds the calculations.
		this.managementFeePercentInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					TextInputLayout amountLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297378);
					LoanRentalPropertyCalculator.this.managementFeeAmountInput.setText("");
					amountLayout.setHint("amount");
				}
				return false;
			}
		});
		this.managementFeeAmountInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
					TextInputLayout percentLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297382);
					LoanRentalPropertyCalculator.this.managementFeePercentInput.setText("");
					percentLayout.setHint("percent%");
				}
				return false;
			}
		});
		// Keeps every annual expense field and its monthly counterpart in sync.
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// One listener serves all twelve paired fields, and the view identity picks which
				// pair to update. It runs on key events, so the setText on the counterpart does
				// not call it again, and the two fields do not keep rewriting each other.
				try {
					if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
						TextInputLayout taxAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297866);
						TextInputLayout taxMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297528);
						// Annual to monthly: 3600 a year writes 300 into the monthly field, hints
						// the annual field with 300/mo and the monthly field with 3600/yr. A value
						// that is not positive clears the counterpart and both hints.
						if (view == LoanRentalPropertyCalculator.this.propertyTaxInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyTaxInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								taxAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								taxMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput.setText(null);
								taxAnnualLayout.setHint(null);
								taxMonthlyLayout.setHint(null);
							}
						}
						// Monthly to annual: 300 a month writes 3600 into the annual field and
						// sets the same pair of hints.
						if (view == LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.propertyTaxInput.setText(AppUtils.formatGrouped(annual));
								taxAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								taxMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.propertyTaxInput.setText(null);
								taxAnnualLayout.setHint(null);
								taxMonthlyLayout.setHint(null);
							}
						}
						// The remaining pairs repeat the same two branches for insurance, HOA fee,
						// maintenance, utility and other cost, each with its own pair of layouts.
						TextInputLayout insuranceAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297237);
						TextInputLayout insuranceMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297501);
						if (view == LoanRentalPropertyCalculator.this.insuranceInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.insuranceInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.insuranceMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								insuranceAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								insuranceMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.insuranceMonthlyInput.setText(null);
								insuranceAnnualLayout.setHint(null);
								insuranceMonthlyLayout.setHint(null);
							}
						}
						if (view == LoanRentalPropertyCalculator.this.insuranceMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.insuranceMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.insuranceInput.setText(AppUtils.formatGrouped(annual));
								insuranceAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								insuranceMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.insuranceInput.setText(null);
								insuranceAnnualLayout.setHint(null);
								insuranceMonthlyLayout.setHint(null);
							}
						}
						TextInputLayout hoaAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297162);
						TextInputLayout hoaMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297497);
						if (view == LoanRentalPropertyCalculator.this.hoaFeeInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.hoaFeeInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								hoaAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								hoaMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput.setText(null);
								hoaAnnualLayout.setHint(null);
								hoaMonthlyLayout.setHint(null);
							}
						}
						if (view == LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.hoaFeeInput.setText(AppUtils.formatGrouped(annual));
								hoaAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								hoaMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.hoaFeeInput.setText(null);
								hoaAnnualLayout.setHint(null);
								hoaMonthlyLayout.setHint(null);
							}
						}
						TextInputLayout maintenanceAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297375);
						TextInputLayout maintenanceMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297504);
						if (view == LoanRentalPropertyCalculator.this.maintenanceInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.maintenanceInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.maintenanceMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								maintenanceAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								maintenanceMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.maintenanceMonthlyInput.setText(null);
								maintenanceAnnualLayout.setHint(null);
								maintenanceMonthlyLayout.setHint(null);
							}
						}
						if (view == LoanRentalPropertyCalculator.this.maintenanceMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.maintenanceMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.maintenanceInput.setText(AppUtils.formatGrouped(annual));
								maintenanceAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								maintenanceMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.maintenanceInput.setText(null);
								maintenanceAnnualLayout.setHint(null);
								maintenanceMonthlyLayout.setHint(null);
							}
						}
						TextInputLayout utilityAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131298542);
						TextInputLayout utilityMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297562);
						if (view == LoanRentalPropertyCalculator.this.utilityInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.utilityInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.utilityMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								utilityAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								utilityMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.utilityMonthlyInput.setText(null);
								utilityAnnualLayout.setHint(null);
								utilityMonthlyLayout.setHint(null);
							}
						}
						if (view == LoanRentalPropertyCalculator.this.utilityMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.utilityMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.utilityInput.setText(AppUtils.formatGrouped(annual));
								utilityAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								utilityMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.utilityInput.setText(null);
								utilityAnnualLayout.setHint(null);
								utilityMonthlyLayout.setHint(null);
							}
						}
						TextInputLayout otherAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297705);
						TextInputLayout otherMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297514);
						if (view == LoanRentalPropertyCalculator.this.otherCostInput) {
							double annual = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherCostInput.getText().toString());
							if (annual > 0.0d) {
								double monthly = annual / 12.0d;
								LoanRentalPropertyCalculator.this.otherCostMonthlyInput.setText(AppUtils.formatGrouped(monthly));
								otherAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								otherMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.otherCostMonthlyInput.setText(null);
								otherAnnualLayout.setHint(null);
								otherMonthlyLayout.setHint(null);
							}
						}
						if (view == LoanRentalPropertyCalculator.this.otherCostMonthlyInput) {
							double monthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherCostMonthlyInput.getText().toString());
							if (monthly > 0.0d) {
								double annual = monthly * 12.0d;
								LoanRentalPropertyCalculator.this.otherCostInput.setText(AppUtils.formatGrouped(annual));
								otherAnnualLayout.setHint(AppUtils.formatGrouped(monthly) + "/mo");
								otherMonthlyLayout.setHint(AppUtils.formatGrouped(annual) + "/yr");
							} else {
								LoanRentalPropertyCalculator.this.otherCostInput.setText(null);
								otherAnnualLayout.setHint(null);
								otherMonthlyLayout.setHint(null);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		};
		this.propertyTaxInput.setOnKeyListener(onKeyListener);
		this.propertyTaxMonthlyInput.setOnKeyListener(onKeyListener);
		this.insuranceInput.setOnKeyListener(onKeyListener);
		this.insuranceMonthlyInput.setOnKeyListener(onKeyListener);
		this.hoaFeeInput.setOnKeyListener(onKeyListener);
		this.hoaFeeMonthlyInput.setOnKeyListener(onKeyListener);
		this.maintenanceInput.setOnKeyListener(onKeyListener);
		this.maintenanceMonthlyInput.setOnKeyListener(onKeyListener);
		this.utilityInput.setOnKeyListener(onKeyListener);
		this.utilityMonthlyInput.setOnKeyListener(onKeyListener);
		this.otherCostInput.setOnKeyListener(onKeyListener);
		this.otherCostMonthlyInput.setOnKeyListener(onKeyListener);
		// Recomputes every helper hint and derived label from the current fields whenever any
		// watched field changes. It reads all fields each time, so it does not matter which field
		// triggered it.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				try {
					// A positive percent puts its amount in the hint. These two down-payment hints
					// are not cleared here when the value is not positive.
					double price = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyPriceInput.getText().toString());
					double downPercent = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentPercentInput.getText().toString());
					if (downPercent > 0.0d) {
						((TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296876)).setHint(AppUtils.formatGrouped(downPercent / 100.0d * price));
					}
					// The loan label is price minus the down payment, chosen as in the
					// calculations: the percent if positive, otherwise the amount.
					double downAmount = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentAmountInput.getText().toString());
					if (downAmount > 0.0d) {
						((TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296874)).setHint(AppUtils.formatGrouped(downAmount / price * 100.0d) + "%");
					}
					((TextView) LoanRentalPropertyCalculator.this.findViewById(2131297325)).setText("Loan: " + AppUtils.formatGrouped(price - (downPercent > 0.0d ? price * (downPercent / 100.0d) : downAmount)));
					// For each expense, the annual field gets a per-month hint and the monthly
					// field a per-year hint, both cleared when the value is not positive.
					double propertyTax = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyTaxInput.getText().toString());
					TextInputLayout taxAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297866);
					if (propertyTax > 0.0d) {
						taxAnnualLayout.setHint(AppUtils.formatGrouped(propertyTax / 12.0d) + "/mo");
					} else {
						taxAnnualLayout.setHint(null);
					}
					double propertyTaxMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput.getText().toString());
					TextInputLayout taxMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297528);
					if (propertyTaxMonthly > 0.0d) {
						taxMonthlyLayout.setHint(AppUtils.formatGrouped(propertyTaxMonthly * 12.0d) + "/yr");
					} else {
						taxMonthlyLayout.setHint(null);
					}
					// The increase hint is the first year's rise in the annual cost: 3600 with 3%
					// shows +108/yr.
					double taxIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyTaxIncreaseInput.getText().toString());
					TextInputLayout taxIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297864);
					if (taxIncrease > 0.0d) {
						taxIncreaseLayout.setHint("+" + AppUtils.formatGrouped(propertyTax * taxIncrease / 100.0d) + "/yr");
					} else {
						taxIncreaseLayout.setHint(null);
					}
					double insurance = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.insuranceInput.getText().toString());
					TextInputLayout insuranceAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297237);
					if (insurance > 0.0d) {
						insuranceAnnualLayout.setHint(AppUtils.formatGrouped(insurance / 12.0d) + "/mo");
					} else {
						insuranceAnnualLayout.setHint(null);
					}
					double insuranceMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.insuranceMonthlyInput.getText().toString());
					TextInputLayout insuranceMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297501);
					if (insuranceMonthly > 0.0d) {
						insuranceMonthlyLayout.setHint(AppUtils.formatGrouped(insuranceMonthly * 12.0d) + "/yr");
					} else {
						insuranceMonthlyLayout.setHint(null);
					}
					double insuranceIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.insuranceIncreaseInput.getText().toString());
					TextInputLayout insuranceIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297235);
					if (insuranceIncrease > 0.0d) {
						insuranceIncreaseLayout.setHint("+" + AppUtils.formatGrouped(insurance * insuranceIncrease / 100.0d) + "/yr");
					} else {
						insuranceIncreaseLayout.setHint(null);
					}
					double hoaFee = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.hoaFeeInput.getText().toString());
					TextInputLayout hoaAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297162);
					if (hoaFee > 0.0d) {
						hoaAnnualLayout.setHint(AppUtils.formatGrouped(hoaFee / 12.0d) + "/mo");
					} else {
						hoaAnnualLayout.setHint(null);
					}
					double hoaFeeMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput.getText().toString());
					TextInputLayout hoaMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297497);
					if (hoaFeeMonthly > 0.0d) {
						hoaMonthlyLayout.setHint(AppUtils.formatGrouped(hoaFeeMonthly * 12.0d) + "/yr");
					} else {
						hoaMonthlyLayout.setHint(null);
					}
					double hoaIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.hoaFeeIncreaseInput.getText().toString());
					TextInputLayout hoaIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297160);
					if (hoaIncrease > 0.0d) {
						hoaIncreaseLayout.setHint("+" + AppUtils.formatGrouped(hoaFee * hoaIncrease / 100.0d) + "/yr");
					} else {
						hoaIncreaseLayout.setHint(null);
					}
					double maintenance = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.maintenanceInput.getText().toString());
					TextInputLayout maintenanceAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297375);
					if (maintenance > 0.0d) {
						maintenanceAnnualLayout.setHint(AppUtils.formatGrouped(maintenance / 12.0d) + "/mo");
					} else {
						maintenanceAnnualLayout.setHint(null);
					}
					double maintenanceMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.maintenanceMonthlyInput.getText().toString());
					TextInputLayout maintenanceMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297504);
					if (maintenanceMonthly > 0.0d) {
						maintenanceMonthlyLayout.setHint(AppUtils.formatGrouped(maintenanceMonthly * 12.0d) + "/yr");
					} else {
						maintenanceMonthlyLayout.setHint(null);
					}
					double maintenanceIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.maintenanceIncreaseInput.getText().toString());
					TextInputLayout maintenanceIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297373);
					if (maintenanceIncrease > 0.0d) {
						maintenanceIncreaseLayout.setHint("+" + AppUtils.formatGrouped(maintenance * maintenanceIncrease / 100.0d) + "/yr");
					} else {
						maintenanceIncreaseLayout.setHint(null);
					}
					double utility = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.utilityInput.getText().toString());
					TextInputLayout utilityAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131298542);
					if (utility > 0.0d) {
						utilityAnnualLayout.setHint(AppUtils.formatGrouped(utility / 12.0d) + "/mo");
					} else {
						utilityAnnualLayout.setHint(null);
					}
					double utilityMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.utilityMonthlyInput.getText().toString());
					TextInputLayout utilityMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297562);
					if (utilityMonthly > 0.0d) {
						utilityMonthlyLayout.setHint(AppUtils.formatGrouped(utilityMonthly * 12.0d) + "/yr");
					} else {
						utilityMonthlyLayout.setHint(null);
					}
					double utilityIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.utilityIncreaseInput.getText().toString());
					TextInputLayout utilityIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131298540);
					if (utilityIncrease > 0.0d) {
						utilityIncreaseLayout.setHint("+" + AppUtils.formatGrouped(utility * utilityIncrease / 100.0d) + "/yr");
					} else {
						utilityIncreaseLayout.setHint(null);
					}
					double otherCost = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherCostInput.getText().toString());
					TextInputLayout otherAnnualLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297705);
					if (otherCost > 0.0d) {
						otherAnnualLayout.setHint(AppUtils.formatGrouped(otherCost / 12.0d) + "/mo");
					} else {
						otherAnnualLayout.setHint(null);
					}
					double otherCostMonthly = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherCostMonthlyInput.getText().toString());
					TextInputLayout otherMonthlyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297514);
					if (otherCostMonthly > 0.0d) {
						otherMonthlyLayout.setHint(AppUtils.formatGrouped(otherCostMonthly * 12.0d) + "/yr");
					} else {
						otherMonthlyLayout.setHint(null);
					}
					double otherIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherCostIncreaseInput.getText().toString());
					TextInputLayout otherIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297703);
					if (otherIncrease > 0.0d) {
						otherIncreaseLayout.setHint("+" + AppUtils.formatGrouped(otherCost * otherIncrease / 100.0d) + "/yr");
					} else {
						otherIncreaseLayout.setHint(null);
					}
					// Rent shows its annual total, and the rent increase shows the rise per month
					// and per year: 2000 at 3% shows +60/mo,720/yr.
					double rent = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.monthlyRentInput.getText().toString());
					TextInputLayout rentLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297532);
					if (rent > 0.0d) {
						rentLayout.setHint(AppUtils.formatGrouped(rent * 12.0d) + "/yr");
					} else {
						rentLayout.setHint(null);
					}
					double rentIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.rentIncreaseInput.getText().toString());
					TextInputLayout rentIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296441);
					if (rentIncrease > 0.0d) {
						rentIncreaseLayout.setHint("+" + AppUtils.formatGrouped(rent * rentIncrease / 100.0d) + "/mo," + AppUtils.formatGrouped(rent * 12.0d * rentIncrease / 100.0d) + "/yr");
					} else {
						rentIncreaseLayout.setHint(null);
					}
					double otherIncome = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherIncomeInput.getText().toString());
					TextInputLayout otherIncomeLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297711);
					if (otherIncome > 0.0d) {
						otherIncomeLayout.setHint(AppUtils.formatGrouped(otherIncome * 12.0d) + "/yr");
					} else {
						otherIncomeLayout.setHint(null);
					}
					double otherIncomeIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.otherIncomeIncreaseInput.getText().toString());
					TextInputLayout otherIncomeIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297709);
					if (otherIncomeIncrease > 0.0d) {
						otherIncomeIncreaseLayout.setHint("+" + AppUtils.formatGrouped(otherIncome * otherIncomeIncrease / 100.0d) + "/mo," + AppUtils.formatGrouped(otherIncome * 12.0d * otherIncomeIncrease / 100.0d) + "/yr");
					} else {
						otherIncomeIncreaseLayout.setHint(null);
					}
					// Management percent, vacancy and CapEx each show their share of rent plus
					// other income per month and per year: 8% of 2100 shows +168/mo,2016/yr.
					double managementPercent = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.managementFeePercentInput.getText().toString());
					TextInputLayout managementPercentLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297382);
					if (managementPercent > 0.0d) {
						double income = rent + otherIncome;
						managementPercentLayout.setHint("+" + AppUtils.formatGrouped(income * managementPercent / 100.0d) + "/mo," + AppUtils.formatGrouped(income * 12.0d * managementPercent / 100.0d) + "/yr");
					} else {
						managementPercentLayout.setHint(null);
					}
					double managementFee = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.managementFeeAmountInput.getText().toString());
					TextInputLayout managementAmountLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297378);
					if (managementFee > 0.0d) {
						managementAmountLayout.setHint("+" + AppUtils.formatGrouped(managementFee * 12.0d) + "/yr");
					} else {
						managementAmountLayout.setHint(null);
					}
					// The management increase hint applies the rate to the typed monthly amount,
					// per month and per year.
					double managementIncrease = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.managementFeeIncreaseInput.getText().toString());
					TextInputLayout managementIncreaseLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131297380);
					if (managementIncrease > 0.0d) {
						managementIncreaseLayout.setHint("+" + AppUtils.formatGrouped(managementFee * managementIncrease / 100.0d) + "/mo," + AppUtils.formatGrouped(managementFee * 12.0d * managementIncrease / 100.0d) + "/yr");
					} else {
						managementIncreaseLayout.setHint(null);
					}
					double vacancyRate = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.vacancyRateInput.getText().toString());
					TextInputLayout vacancyLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131298544);
					if (vacancyRate > 0.0d) {
						double income = rent + otherIncome;
						vacancyLayout.setHint("+" + AppUtils.formatGrouped(income * vacancyRate / 100.0d) + "/mo," + AppUtils.formatGrouped(income * 12.0d * vacancyRate / 100.0d) + "/yr");
					} else {
						vacancyLayout.setHint(null);
					}
					double capExRate = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.capExReserveInput.getText().toString());
					TextInputLayout capExLayout = (TextInputLayout) LoanRentalPropertyCalculator.this.findViewById(2131296603);
					if (capExRate > 0.0d) {
						double income = rent + otherIncome;
						capExLayout.setHint("+" + AppUtils.formatGrouped(income * capExRate / 100.0d) + "/mo," + AppUtils.formatGrouped(income * 12.0d * capExRate / 100.0d) + "/yr");
					} else {
						capExLayout.setHint(null);
					}
					// The projected sale value compounds the price yearly over the holding years:
					// 300000 at 3% for 10 years gives about 403175.
					double appreciation = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.appreciationInput.getText().toString());
					double futureValue = Math.pow(appreciation / 100.0d + 1.0d, AppUtils.parseAmount(LoanRentalPropertyCalculator.this.holdingYearsInput.getText().toString())) * price;
					TextView futureValueText = (TextView) LoanRentalPropertyCalculator.this.findViewById(2131296485);
					// The value is shown only for a positive appreciation and price. futureValue
					// itself still equals the price when appreciation is zero.
					if (appreciation > 0.0d && price > 0.0d) {
						futureValueText.setText(AppUtils.formatGrouped(futureValue));
					} else {
						futureValueText.setText(null);
					}
					// Commission is that percent of futureValue, so it still shows with zero
					// appreciation, based on the price: 6% of 300000 is 18000. The early return
					// skips the clearing below.
					double commission = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.salesCommissionInput.getText().toString());
					TextView commissionText = (TextView) LoanRentalPropertyCalculator.this.findViewById(2131296670);
					if (commission > 0.0d && futureValue > 0.0d) {
						commissionText.setText(AppUtils.formatGrouped(futureValue * (commission / 100.0d)));
						return;
					}
					commissionText.setText(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		this.downPaymentPercentInput.addTextChangedListener(textWatcher);
		this.propertyPriceInput.addTextChangedListener(textWatcher);
		this.downPaymentAmountInput.addTextChangedListener(textWatcher);
		this.propertyPriceInput.addTextChangedListener(textWatcher);
		this.propertyTaxInput.addTextChangedListener(textWatcher);
		this.propertyTaxMonthlyInput.addTextChangedListener(textWatcher);
		this.propertyTaxIncreaseInput.addTextChangedListener(textWatcher);
		this.insuranceInput.addTextChangedListener(textWatcher);
		this.insuranceMonthlyInput.addTextChangedListener(textWatcher);
		this.insuranceIncreaseInput.addTextChangedListener(textWatcher);
		this.hoaFeeInput.addTextChangedListener(textWatcher);
		this.hoaFeeMonthlyInput.addTextChangedListener(textWatcher);
		this.hoaFeeIncreaseInput.addTextChangedListener(textWatcher);
		this.maintenanceInput.addTextChangedListener(textWatcher);
		this.maintenanceMonthlyInput.addTextChangedListener(textWatcher);
		this.maintenanceIncreaseInput.addTextChangedListener(textWatcher);
		this.utilityInput.addTextChangedListener(textWatcher);
		this.utilityMonthlyInput.addTextChangedListener(textWatcher);
		this.utilityIncreaseInput.addTextChangedListener(textWatcher);
		this.otherCostInput.addTextChangedListener(textWatcher);
		this.otherCostMonthlyInput.addTextChangedListener(textWatcher);
		this.otherCostIncreaseInput.addTextChangedListener(textWatcher);
		this.monthlyRentInput.addTextChangedListener(textWatcher);
		this.rentIncreaseInput.addTextChangedListener(textWatcher);
		this.otherIncomeInput.addTextChangedListener(textWatcher);
		this.otherIncomeIncreaseInput.addTextChangedListener(textWatcher);
		this.managementFeePercentInput.addTextChangedListener(textWatcher);
		this.managementFeeAmountInput.addTextChangedListener(textWatcher);
		this.vacancyRateInput.addTextChangedListener(textWatcher);
		this.capExReserveInput.addTextChangedListener(textWatcher);
		this.holdingYearsInput.addTextChangedListener(textWatcher);
		this.appreciationInput.addTextChangedListener(textWatcher);
		this.salesCommissionInput.addTextChangedListener(textWatcher);
		// The adjustable section shows only while its radio is checked, and the other two radios
		// hide it. These listeners run on clicks only, so onCreate sets the initial visibility
		// itself.
		this.adjustableLayout = (LinearLayout) findViewById(2131296364);
		this.adjustableRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoanRentalPropertyCalculator.this.adjustableRadio.isChecked()) {
					LoanRentalPropertyCalculator.this.adjustableLayout.setVisibility(View.VISIBLE);
					return;
				}
				LoanRentalPropertyCalculator.this.adjustableLayout.setVisibility(View.GONE);
			}
		});
		this.conventionalRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoanRentalPropertyCalculator.this.conventionalRadio.isChecked()) {
					LoanRentalPropertyCalculator.this.adjustableLayout.setVisibility(View.GONE);
				}
			}
		});
		this.interestOnlyRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoanRentalPropertyCalculator.this.interestOnlyRadio.isChecked()) {
					LoanRentalPropertyCalculator.this.adjustableLayout.setVisibility(View.GONE);
				}
			}
		});
		// The floating button and the calculate button do the same thing: hide the soft keyboard,
		// then run updateResults.
		FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(2131297018);
		Button calculateButton = findViewById(R.id.calculate);
		Button clearButton = findViewById(R.id.clear);
		Button shareButton = findViewById(R.id.share);
		Button tableButton = findViewById(R.id.table);
		Button saveButton = findViewById(R.id.save);
		Button reportButton = findViewById(R.id.report);
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) LoanRentalPropertyCalculator.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				LoanRentalPropertyCalculator.this.updateResults();
			}
		});
		calculateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) LoanRentalPropertyCalculator.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				LoanRentalPropertyCalculator.this.updateResults();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the form is left entirely to AppUtils.clearSavedAndRestart.
				AppUtils.clearSavedAndRestart(LoanRentalPropertyCalculator.this.context);
			}
		});
		// Share recalculates first, so emailBody and the annual CSV match the fields, then passes
		// both to AppUtils.shareByEmail with the CSV file name. With a zero term, updateResults
		// stops early and the previous emailBody and CSV are sent.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoanRentalPropertyCalculator.this.updateResults();
				String annuallyCsv = (String) LoanRentalPropertyCalculator.this.resultMap.get("annuallyCSV");
				AppUtils.shareByEmail(LoanRentalPropertyCalculator.this.context, "Property Rental Calculation from Financial Calculators", LoanRentalPropertyCalculator.this.emailBody, annuallyCsv, "rental_property_amortization.csv");
			}
		});
		// The table screen gets the title, the email text and both CSV schedules as extras.
		// Renaming a key here changes what LoanRentalPropertyTable finds under it.
		tableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoanRentalPropertyCalculator.this.updateResults();
				String monthlyCsv = (String) LoanRentalPropertyCalculator.this.resultMap.get("monthlyCSV");
				String annuallyCsv = (String) LoanRentalPropertyCalculator.this.resultMap.get("annuallyCSV");
				Bundle bundle = new Bundle();
				bundle.putString("title", LoanRentalPropertyCalculator.this.getTitle().toString());
				bundle.putString("myBodyText", LoanRentalPropertyCalculator.this.emailBody);
				bundle.putString("csvStringMonthly", monthlyCsv);
				bundle.putString("csvStringAnnually", annuallyCsv);
				Intent intent = new Intent(LoanRentalPropertyCalculator.this.context, (Class<?>) LoanRentalPropertyTable.class);
				intent.putExtras(bundle);
				LoanRentalPropertyCalculator.this.startActivity(intent);
			}
		});
		// Save asks for a property name and stores the last calculated results. It does not
		// recalculate, so it relies on resultMap values from an earlier updateResults run.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoanRentalPropertyCalculator.this.context);
				builder.setView(LoanRentalPropertyCalculator.this.createNameInputView());
				builder.setTitle("Please enter a property name");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Saved data lives in the FINANCIAL_CALCULATORS preferences, where
						// rental_property_names holds the comma-joined list of names.
						SharedPreferences sharedPreferences = LoanRentalPropertyCalculator.this.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
						String propertyName = LoanRentalPropertyCalculator.this.propertyNameInput.getText().toString().trim();
						String savedNames = sharedPreferences.getString("rental_property_names", "");
						// A name already in the list is refused with a dialog, and nothing is
						// written.
						if (AppUtils.splitToList(savedNames).contains(propertyName)) {
							new AlertDialog.Builder(LoanRentalPropertyCalculator.this.context).setTitle("Attention").setMessage("The property name '" + propertyName + "' exists. Please enter a new name!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface2, int which2) {
								}
							}).show();
							return;
						}
						// The first name is stored on its own; later names are appended after a
						// comma.
						String names = "".equals(savedNames) ? propertyName : savedNames + "," + propertyName;
						// Each saved record is three semicolon-joined display strings, income,
						// cost and cash flow. There is one record for the first month, one for the
						// first year, and one for the holding-period totals.
						String monthlyResults = ((String) LoanRentalPropertyCalculator.this.resultMap.get("monthlyIncomeResult")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("monthlyCostResult")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("monthlyCashFlowResult"));
						String annualResults = ((String) LoanRentalPropertyCalculator.this.resultMap.get("annualIncomeResult")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("annualCostResult")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("annualCashFlowResult"));
						String totalResults = ((String) LoanRentalPropertyCalculator.this.resultMap.get("totalRentalIncome")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("totalExpense")) + ";" + ((String) LoanRentalPropertyCalculator.this.resultMap.get("totalCashFlow"));
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("rental_property_names", names);
						editor.putString("rental_property_totals_" + propertyName, totalResults);
						editor.putString("rental_property_monthly_" + propertyName, monthlyResults);
						editor.putString("rental_property_annually_" + propertyName, annualResults);
						// commit writes synchronously, so the names and records are stored before
						// the saved-list screen opens.
						editor.commit();
						// The same three records go through AppUtils.saveOrLoadMap with loanName
						// set to rental_property_ plus the name. That prefix is the one
						// onActivityResult also places after myLoan_ when it loads a property.
						Map savedValues = new HashMap<>();
						savedValues.put("loanName", "rental_property_" + propertyName);
						savedValues.put("rental_property_monthly_" + propertyName, monthlyResults);
						savedValues.put("rental_property_annually_" + propertyName, annualResults);
						savedValues.put("rental_property_totals_" + propertyName, totalResults);
						AppUtils.saveOrLoadMap(LoanRentalPropertyCalculator.this.context, savedValues, true);
						dialogInterface.dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("propertyName", propertyName);
						Intent intent = new Intent(LoanRentalPropertyCalculator.this.context, (Class<?>) LoanRentalPropertySavedList.class);
						intent.putExtras(bundle);
						// Request code 0 ties this launch to the branch in onActivityResult that
						// reloads the chosen property.
						LoanRentalPropertyCalculator.this.startActivityForResult(intent, 0);
					}
				});
				builder.setNegativeButton("Cancel", null);
				Dialog dialog = builder.create();
				dialog.show();
				// Focus and the soft input mode are set after show, so the keyboard
				// comes up for the name field.
				LoanRentalPropertyCalculator.this.propertyNameInput.requestFocus();
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				((InputMethodManager) LoanRentalPropertyCalculator.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
		// Report builds two lists of label;value rows, inputs then results, and turns them into
		// HTML with AppUtils.buildReportHtml. It reads the result views without recalculating, so
		// it shows the last calculation.
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					List arrayList = new ArrayList<>();
					double price = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.propertyPriceInput.getText().toString());
					double downPercent = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentPercentInput.getText().toString());
					double downPayment = AppUtils.parseAmount(LoanRentalPropertyCalculator.this.downPaymentAmountInput.getText().toString());
					// The down payment is chosen as everywhere else: a positive percent wins over
					// the amount.
					if (downPercent > 0.0d) {
						downPayment = price * (downPercent / 100.0d);
					}
					arrayList.add("Property Price;" + AppUtils.formatGrouped(price));
					arrayList.add("Down Payment;" + AppUtils.formatGrouped(downPayment) + " (" + AppUtils.formatGrouped(downPayment * 100.0d / price) + "%) ");
					String loanYears = LoanRentalPropertyCalculator.this.loanYearsInput.getText().toString();
					String loanMonths = LoanRentalPropertyCalculator.this.loanMonthsInput.getText().toString();
					if ("".equals(loanYears)) {
						loanYears = "0";
					}
					if ("".equals(loanMonths)) {
						loanMonths = "0";
					}
					arrayList.add("Loan Term;" + loanYears + " years " + loanMonths + " months");
					if (LoanRentalPropertyCalculator.this.conventionalRadio.isChecked()) {
						arrayList.add("Loan Type;Conventional");
					} else if (LoanRentalPropertyCalculator.this.interestOnlyRadio.isChecked()) {
						arrayList.add("Loan Type;Interest Only");
					} else {
						arrayList.add("Loan Type;Adjustable Rate");
						arrayList.add("Months before First Adjustment;" + LoanRentalPropertyCalculator.this.firstAdjustmentMonthsInput.getText().toString());
						arrayList.add("Months between Adjustments;" + LoanRentalPropertyCalculator.this.adjustmentIntervalInput.getText().toString());
						arrayList.add("Expected adjustment;" + LoanRentalPropertyCalculator.this.expectedAdjustmentInput.getText().toString());
						arrayList.add("Interest Rate Cap;" + LoanRentalPropertyCalculator.this.rateCapInput.getText().toString());
					}
					arrayList.add("Closing Cost;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.closingCostInput.getText().toString()));
					arrayList.add("renovation Cost;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.renovationCostInput.getText().toString()));
					arrayList.add("Property Tax mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.propertyTaxMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.propertyTaxInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.propertyTaxIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Insurance mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.insuranceMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.insuranceInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.insuranceIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("HOA Fee mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.hoaFeeMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.hoaFeeInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.hoaFeeIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Maintenance mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.maintenanceMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.maintenanceInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.maintenanceIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Utility mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.utilityMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.utilityInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.utilityIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Other Fee mo/yr (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.otherCostMonthlyInput.getText().toString()) + "/" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.otherCostInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.otherCostIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Monthly Rent (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.monthlyRentInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.rentIncreaseInput.getText().toString()).doubleValue()) + " %)");
					arrayList.add("Other Monthly Income (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.otherIncomeInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.otherIncomeIncreaseInput.getText().toString()).doubleValue()) + " %)");
					if (!"".equals(LoanRentalPropertyCalculator.this.managementFeePercentInput.getText().toString())) {
						arrayList.add("Management Fee;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.managementFeePercentInput.getText().toString()) + "%");
					} else {
						arrayList.add("Management Fee: (Annual Increase);" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.managementFeeAmountInput.getText().toString()) + " (+" + AppUtils.formatGrouped(AppUtils.parseDoubleLoose(LoanRentalPropertyCalculator.this.managementFeeIncreaseInput.getText().toString()).doubleValue()) + " %)");
					}
					arrayList.add("Vacancy Rate;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.vacancyRateInput.getText().toString()) + "% ");
					arrayList.add("CapEx Reserve;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.capExReserveInput.getText().toString()) + "% ");
					arrayList.add("Holding Years;" + LoanRentalPropertyCalculator.this.holdingYearsInput.getText().toString());
					arrayList.add("Annual House Appreciation;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.appreciationInput.getText().toString()) + "%");
					arrayList.add("Sales Commission;" + AppUtils.formatGroupedString(LoanRentalPropertyCalculator.this.salesCommissionInput.getText().toString()) + "% ");
					// Result rows are taken from the displayed texts. The empty row separates the
					// totals from the monthly and annual breakdown.
					List arrayList2 = new ArrayList<>();
					arrayList2.add("Total Result;");
					arrayList2.add("Returns on investment after holding for;" + LoanRentalPropertyCalculator.this.holdingYearsInput.getText().toString() + "years");
					arrayList2.add("Total Income;" + LoanRentalPropertyCalculator.this.totalIncomeText.getText().toString());
					arrayList2.add("Total Expense;" + LoanRentalPropertyCalculator.this.totalExpenseText.getText().toString());
					arrayList2.add("Total Net Operating Income;" + LoanRentalPropertyCalculator.this.totalNoiText.getText().toString());
					arrayList2.add("Total Mortgage;" + LoanRentalPropertyCalculator.this.totalMortgageText.getText().toString());
					arrayList2.add("Total Cash Flow;" + LoanRentalPropertyCalculator.this.totalCashFlowText.getText().toString());
					arrayList2.add("Cash on Cash Return (ROI);" + LoanRentalPropertyCalculator.this.totalRoiText.getText().toString());
					arrayList2.add("IRR When Sold;" + LoanRentalPropertyCalculator.this.irrText.getText().toString());
					arrayList2.add("Current Cap Rate;" + LoanRentalPropertyCalculator.this.capRateText.getText().toString());
					arrayList2.add("Monthly PITI;" + LoanRentalPropertyCalculator.this.pitiText.getText().toString());
					arrayList2.add("DSCR;" + LoanRentalPropertyCalculator.this.dscrText.getText().toString());
					arrayList2.add("");
					arrayList2.add("Monthly/Annual Result;");
					arrayList2.add("1. Rental Income (monthly/annually);" + LoanRentalPropertyCalculator.this.rentMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.rentAnnualText.getText().toString());
					arrayList2.add("2. Other Income (monthly/annually);" + LoanRentalPropertyCalculator.this.otherIncomeMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.otherIncomeAnnualText.getText().toString());
					arrayList2.add("3. Total Income (monthly/annually) (1+2);" + LoanRentalPropertyCalculator.this.incomeMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.incomeAnnualText.getText().toString());
					arrayList2.add("4. Management Fee (monthly/annually);" + LoanRentalPropertyCalculator.this.managementFeeMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.managementFeeAnnualText.getText().toString());
					arrayList2.add("5. Vacancy Cost (monthly/annually);" + LoanRentalPropertyCalculator.this.vacancyMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.vacancyAnnualText.getText().toString());
					arrayList2.add("6. Property Tax (monthly/annually);" + LoanRentalPropertyCalculator.this.propertyTaxMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.propertyTaxAnnualText.getText().toString());
					arrayList2.add("7. Insurance (monthly/annually);" + LoanRentalPropertyCalculator.this.insuranceMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.insuranceAnnualText.getText().toString());
					arrayList2.add("8. HOA Fee (monthly/annually);" + LoanRentalPropertyCalculator.this.hoaFeeMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.hoaFeeAnnualText.getText().toString());
					arrayList2.add("9. Maintenance Cost (monthly/annually);" + LoanRentalPropertyCalculator.this.maintenanceMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.maintenanceAnnualText.getText().toString());
					arrayList2.add("10. Utility (monthly/annually);" + LoanRentalPropertyCalculator.this.utilityMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.utilityAnnualText.getText().toString());
					arrayList2.add("11. Other Cost (monthly/annually);" + LoanRentalPropertyCalculator.this.otherCostMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.otherCostAnnualText.getText().toString());
					arrayList2.add("12. Total Expense (monthly/annually) (4+5+6+7+8+9+10+11);" + LoanRentalPropertyCalculator.this.expenseMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.expenseAnnualText.getText().toString());
					arrayList2.add("13. Net Operating Income - NOI (monthly/annually) (3-12);" + LoanRentalPropertyCalculator.this.noiMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.noiAnnualText.getText().toString());
					arrayList2.add("14. Mortgage (monthly/annually);" + LoanRentalPropertyCalculator.this.mortgageMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.mortgageAnnualText.getText().toString());
					arrayList2.add("15. CapEx Reserve (monthly/annually);" + LoanRentalPropertyCalculator.this.capExMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.capExAnnualText.getText().toString());
					arrayList2.add("16. Initial Cash Flow (monthly/annually) (13-14-15);" + LoanRentalPropertyCalculator.this.cashFlowMonthlyText.getText().toString() + "/" + LoanRentalPropertyCalculator.this.cashFlowAnnualText.getText().toString());
					StringBuffer reportHtml = AppUtils.buildReportHtml(LoanRentalPropertyCalculator.this.context, LoanRentalPropertyCalculator.this.getTitle().toString(), "This calculator calculates and analyze rental property income, expense, mortgage, net operating income, net cash flow, cap rate.", arrayList, arrayList2, "Results", null);
					// ReportPdf receives the HTML, the annual CSV, a title, the email text and a
					// wide-layout flag as extras.
					String annuallyCsv = (String) LoanRentalPropertyCalculator.this.resultMap.get("annuallyCSV");
					Bundle bundle = new Bundle();
					bundle.putString("html", reportHtml.toString());
					bundle.putString("csv", annuallyCsv);
					bundle.putString("title", "Rental Property Calculation");
					bundle.putString("myBodyText", LoanRentalPropertyCalculator.this.emailBody);
					bundle.putBoolean("isBigWidth", true);
					Intent intent = new Intent(LoanRentalPropertyCalculator.this.context, (Class<?>) ReportPdf.class);
					intent.putExtras(bundle);
					LoanRentalPropertyCalculator.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Builds the annual and monthly CSV schedules and stores the totals in the given map.
	private void buildReports(Map map) {
		// Both CSVs start with a header row. The monthly one has an extra PITI column, so its
		// placeholder row carries one more comma.
		StringBuffer annuallyCsv = new StringBuffer("Year,Income,Expense,NOI,Mortgage,Cash Flow,ROI%,Loan Balance,Property Value,Equity,Profit If Sell,IRR% If Sell,Cap Rate%,DSCR");
		StringBuffer monthlyCsv = new StringBuffer("Month,Income,Expense,NOI,Mortgage,Cash Flow,ROI%,Loan Balance,Property Value,Equity,Profit If Sell,IRR% If Sell,Cap Rate%,DSCR,PITI");
		try {
			double price = AppUtils.parseAmount(this.propertyPriceInput.getText().toString());
			double downPercent = AppUtils.parseAmount(this.downPaymentPercentInput.getText().toString());
			double downPayment = AppUtils.parseAmount(this.downPaymentAmountInput.getText().toString());
			if (downPercent > 0.0d) {
				downPayment = price * (downPercent / 100.0d);
			}
			// Initial investment is closing cost plus down payment plus renovation: 5000 + 60000 +
			// 10000 = 75000. It is the negative year-0 cash flow and the denominator of every ROI.
			double initialInvestment = AppUtils.parseAmount(this.closingCostInput.getText().toString()) + downPayment + AppUtils.parseAmount(this.renovationCostInput.getText().toString());
			// In the year-0 row only the cash flow column is filled. It is written by double
			// concatenation, so 75000 appears as -75000.0.
			annuallyCsv.append("\n0,,,,,-" + initialInvestment + ",,,,,,,,");
			monthlyCsv.append("\n0,,,,,-" + initialInvestment + ",,,,,,,,,");
			ArrayList cashFlows = new ArrayList<>();
			// cashFlows holds year 0 and then one entry per completed year, for the IRR.
			cashFlows.add(Double.valueOf(-initialInvestment));
			double balance = price - downPayment;
			double rate = AppUtils.parseAmount(this.interestRateInput.getText().toString());
			String loanYears = this.loanYearsInput.getText().toString();
			if ("".equals(loanYears)) {
				loanYears = "0";
			}
			String loanMonthsText = this.loanMonthsInput.getText().toString();
			String loanMonths = !"".equals(loanMonthsText) ? loanMonthsText : "0";
			int totalMonths = Integer.parseInt(loanYears) * 12 + Integer.parseInt(loanMonths);
			// A zero term returns here, before the map.put calls at the end, so the CSV and total
			// entries keep their previous values.
			if (totalMonths == 0) {
				return;
			}
			// The fixed payment comes from CommercialLoanCalculator.monthlyPayment over the full
			// term. The loop below may lower it or replace it month by month.
			double payment = CommercialLoanCalculator.monthlyPayment(balance, rate, totalMonths);
			// Interest-only pays one month's interest on the opening balance, so each month's
			// reduction below is zero and the balance stays put.
			if (this.interestOnlyRadio.isChecked()) {
				payment = balance * rate / 100.0d / 12.0d;
			}
			double propertyTax = AppUtils.parseAmount(this.propertyTaxInput.getText().toString());
			double taxIncrease = AppUtils.parseAmount(this.propertyTaxIncreaseInput.getText().toString());
			double insurance = AppUtils.parseAmount(this.insuranceInput.getText().toString());
			double insuranceIncrease = AppUtils.parseAmount(this.insuranceIncreaseInput.getText().toString());
			double hoaFee = AppUtils.parseAmount(this.hoaFeeInput.getText().toString());
			double hoaIncrease = AppUtils.parseAmount(this.hoaFeeIncreaseInput.getText().toString());
			double maintenance = AppUtils.parseAmount(this.maintenanceInput.getText().toString());
			double maintenanceIncrease = AppUtils.parseAmount(this.maintenanceIncreaseInput.getText().toString());
			double utility = AppUtils.parseAmount(this.utilityInput.getText().toString());
			double utilityIncrease = AppUtils.parseAmount(this.utilityIncreaseInput.getText().toString());
			double otherCost = AppUtils.parseAmount(this.otherCostInput.getText().toString());
			double otherCostIncrease = AppUtils.parseAmount(this.otherCostIncreaseInput.getText().toString());
			double rent = AppUtils.parseAmount(this.monthlyRentInput.getText().toString());
			double rentIncrease = AppUtils.parseAmount(this.rentIncreaseInput.getText().toString());
			double otherIncome = AppUtils.parseAmount(this.otherIncomeInput.getText().toString());
			double otherIncomeIncrease = AppUtils.parseAmount(this.otherIncomeIncreaseInput.getText().toString());
			double vacancyRate = AppUtils.parseAmount(this.vacancyRateInput.getText().toString());
			double capExRate = AppUtils.parseAmount(this.capExReserveInput.getText().toString());
			double managementPercent = AppUtils.parseAmount(this.managementFeePercentInput.getText().toString());
			double managementFee = AppUtils.parseAmount(this.managementFeeAmountInput.getText().toString());
			double managementIncrease = AppUtils.parseAmount(this.managementFeeIncreaseInput.getText().toString());
			// As in updateResults, a positive percent turns the management fee into a monthly
			// amount based on first-month income.
			if (managementPercent > 0.0d) {
				managementFee = (rent + otherIncome) * managementPercent / 100.0d;
			}
			double appreciation = AppUtils.parseAmount(this.appreciationInput.getText().toString());
			double commission = AppUtils.parseAmount(this.salesCommissionInput.getText().toString());
			double holdingYears = AppUtils.parseAmount(this.holdingYearsInput.getText().toString());
			ArrayList annualPayments = new ArrayList<>();
			ArrayList adjustablePayments = new ArrayList<>();
			ArrayList adjustableBalances = new ArrayList<>();
			// Only adjustable loans get the precomputed schedule. Otherwise the three lists stay
			// empty, and every adjustable branch below is skipped.
			if (this.adjustableRadio.isChecked()) {
				computeCashFlowSchedule(adjustablePayments, annualPayments, adjustableBalances);
			}
			// Holding years may be fractional: 2.5 gives 30 months, but year rows are written only
			// at months 12 and 24.
			double holdingMonths = holdingYears * 12.0d;
			double totalCashFlow = 0.0d;
			double totalIncome = 0.0d;
			double totalExpense = 0.0d;
			double totalMortgage = 0.0d;
			double totalNoi = 0.0d;
			// irr keeps the value from the latest completed year, so monthly rows before the first
			// year end report 0.
			double irr = 0.0d;
			int month = 0;
			// month is zero-based, and nextMonth is the one-based label written to the monthly
			// CSV.
			while (month < holdingMonths) {
				// The payment never exceeds what is needed to pay the loan off.
				double monthPayment = (rate / 100.0d / 12.0d + 1.0d) * balance;
				if (!(payment > monthPayment)) {
					monthPayment = payment;
				}
				// Adjustable loans take the payment from the precomputed schedule instead. That
				// schedule stops once its balance reaches zero or its adjustment periods run out;
				// past its end the payment above applies, as for a fixed-rate loan.
				if (this.adjustableRadio.isChecked() && month < adjustablePayments.size()) {
					monthPayment = (Double) adjustablePayments.get(month);
				}
				// Past the term, conventional and adjustable loans pay nothing, while
				// interest-only loans keep paying interest.
				if (month >= totalMonths && !this.interestOnlyRadio.isChecked()) {
					monthPayment = 0.0d;
				}
				// The annual mortgage figure defaults to this month's payment times 12. Year rows
				// of adjustable loans replace it with the schedule's total for that year.
				double annualMortgage = monthPayment * 12.0d;
				totalMortgage += monthPayment;
				// The balance falls by the payment minus a month's interest at the base rate. For
				// months the schedule covers, this value is replaced by the schedule's balance
				// just below.
				balance -= monthPayment - balance * rate / 100.0d / 12.0d;
				if (this.adjustableRadio.isChecked() && month < adjustablePayments.size()) {
					monthPayment = (Double) adjustablePayments.get(month);
					balance = (Double) adjustableBalances.get(month);
				}
				// At month index totalMonths, or once the balance reaches zero or below, it is set
				// to zero.
				if (month == totalMonths || balance <= 0.0d) {
					balance = 0.0d;
				}
				int nextMonth = month + 1;
				// A year row is written after every twelfth month, covering the year just
				// completed.
				if (nextMonth / 12 * 12 == nextMonth) {
					int year = nextMonth / 12;
					int yearIndex = year - 1;
					if (this.adjustableRadio.isChecked() && yearIndex < annualPayments.size()) {
						annualMortgage = (Double) annualPayments.get(yearIndex);
					}
					// The growth exponent is the year index, so year 1 uses the entered amounts
					// and year 3 grows them twice. Example: rent 2000 with 3% gives 24000 * 1.0609
					// = 25461.60 of rent in year 3.
					double growthYears = yearIndex;
					double annualIncome = rent * 12.0d * Math.pow(rentIncrease / 100.0d + 1.0d, growthYears) + Math.pow(otherIncomeIncrease / 100.0d + 1.0d, growthYears) * (otherIncome * 12.0d);
					double annualManagement = annualIncome * managementPercent / 100.0d;
					// With a positive managementFee, the year's fee is that monthly amount times
					// 12, grown by the management increase for each year after the first.
					// Otherwise it is the percent of this year's income.
					if (managementFee > 0.0d) {
						annualManagement = Math.pow(managementIncrease / 100.0d + 1.0d, growthYears) * (managementFee * 12.0d);
					}
					double annualCapEx = annualIncome * capExRate / 100.0d;
					totalIncome += annualIncome;
					// Annual expense is each fixed cost grown by its own rate, plus vacancy,
					// management and CapEx, so here the reserve counts as an expense.
					double annualExpense = Math.pow(taxIncrease / 100.0d + 1.0d, growthYears) * propertyTax + Math.pow(insuranceIncrease / 100.0d + 1.0d, growthYears) * insurance + Math.pow(hoaIncrease / 100.0d + 1.0d, growthYears) * hoaFee + Math.pow(maintenanceIncrease / 100.0d + 1.0d, growthYears) * maintenance + Math.pow(utilityIncrease / 100.0d + 1.0d, growthYears) * utility + Math.pow(otherCostIncrease / 100.0d + 1.0d, growthYears) * otherCost + vacancyRate / 100.0d * annualIncome + annualManagement + annualCapEx;
					totalExpense += annualExpense;
					double annualNoi = annualIncome - annualExpense;
					totalNoi += annualNoi;
					// Cash flow is NOI less the year's loan payments. ROI divides it by the
					// initial investment.
					double annualCashFlow = annualNoi - annualMortgage;
					cashFlows.add(Double.valueOf(annualCashFlow));
					double annualRoi = annualCashFlow / initialInvestment;
					// Property value grows by whole years, including the current one: 300000 at 3%
					// is 309000 in the first year row.
					double propertyValue = Math.pow(appreciation / 100.0d + 1.0d, nextMonth / 12) * price;
					double equity = propertyValue - balance;
					// Sale profit is equity less the commission on the value. Example: value
					// 309000, balance 236000 and 6% commission give 73000 - 18540 = 54460.
					double saleProfit = equity - propertyValue * commission / 100.0d;
					// Cash flows for the IRR as if the property were sold at the end of this year.
					double[] irrCashFlows = new double[cashFlows.size()];
					// The copy adds the sale profit only to the latest year's entry and leaves
					// cashFlows unchanged, so next year can add its own sale instead.
					for (int i = 0; i < cashFlows.size(); i++) {
						if (i == cashFlows.size() - 1) {
							irrCashFlows[i] = (Double) cashFlows.get(i) + saleProfit;
						} else {
							irrCashFlows[i] = (Double) cashFlows.get(i);
						}
					}
					// Only the year equal to the whole part of holdingYears books the sale into
					// its row and into totalCashFlow.
					if (year == (int) holdingYears) {
						annualCashFlow += saleProfit;
					}
					totalCashFlow += annualCashFlow;
					// IRR for selling at the end of this year, from IRRNPVCalculator.calculateIrr.
					// The CSV shows it and the other ratios times 100 as percents, rounded with
					// roundTwoDecimalsFormat.
					irr = IRRNPVCalculator.calculateIrr(irrCashFlows);
					String yearLine = year + "," + AppUtils.roundTwoDecimalsFormat(annualIncome) + "," + AppUtils.roundTwoDecimalsFormat(annualExpense) + "," + AppUtils.roundTwoDecimalsFormat(annualNoi) + "," + AppUtils.roundTwoDecimalsFormat(annualMortgage) + "," + AppUtils.roundTwoDecimalsFormat(annualCashFlow) + "," + AppUtils.roundTwoDecimalsFormat(annualRoi * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(balance) + "," + AppUtils.roundTwoDecimalsFormat(propertyValue) + "," + AppUtils.roundTwoDecimalsFormat(equity) + "," + AppUtils.roundTwoDecimalsFormat(saleProfit) + "," + AppUtils.roundTwoDecimalsFormat(irr * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(annualNoi / propertyValue * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(annualNoi / annualMortgage);
					annuallyCsv.append("\n" + yearLine);
				}
				// month / 12 is integer division, so months 0–11 use the entered amounts and
				// months 12–23 one year of growth.
				double elapsedYears = month / 12;
				double monthlyIncome = Math.pow(rentIncrease / 100.0d + 1.0d, elapsedYears) * rent + Math.pow(otherIncomeIncrease / 100.0d + 1.0d, elapsedYears) * otherIncome;
				double monthlyManagement = monthlyIncome * managementPercent / 100.0d;
				if (managementFee > 0.0d) {
					monthlyManagement = Math.pow(managementIncrease / 100.0d + 1.0d, elapsedYears) * managementFee;
				}
				double monthlyCapEx = monthlyIncome * capExRate / 100.0d;
				double propertyTaxMonthly = propertyTax / 12.0d;
				double taxGrowth = taxIncrease / 100.0d + 1.0d;
				double propertyTaxCost = Math.pow(taxGrowth, elapsedYears) * propertyTaxMonthly;
				double insuranceMonthly = insurance / 12.0d;
				double insuranceGrowth = insuranceIncrease / 100.0d + 1.0d;
				// Monthly expense mirrors the annual formula, using twelfths of the annual costs
				// and percent shares of monthly income.
				double monthlyExpense = propertyTaxCost + Math.pow(insuranceGrowth, elapsedYears) * insuranceMonthly + hoaFee / 12.0d * Math.pow(hoaIncrease / 100.0d + 1.0d, elapsedYears) + Math.pow(maintenanceIncrease / 100.0d + 1.0d, elapsedYears) * (maintenance / 12.0d) + Math.pow(utilityIncrease / 100.0d + 1.0d, elapsedYears) * (utility / 12.0d) + Math.pow(otherCostIncrease / 100.0d + 1.0d, elapsedYears) * (otherCost / 12.0d) + vacancyRate / 100.0d * monthlyIncome + monthlyManagement + monthlyCapEx;
				double monthlyNoi = monthlyIncome - monthlyExpense;
				double monthValue = Math.pow(appreciation / 100.0d + 1.0d, elapsedYears) * price;
				double monthEquity = monthValue - balance;
				double annualizedNoi = monthlyNoi * 12.0d;
				// Monthly PITI uses this month's payment plus the grown monthly tax and insurance.
				double piti = monthPayment + propertyTaxMonthly * Math.pow(taxGrowth, elapsedYears) + insuranceMonthly * Math.pow(insuranceGrowth, elapsedYears);
				// Monthly DSCR compares annualized NOI with annualMortgage. For adjustable loans
				// that holds the schedule's year total only in year-end months, and this month's
				// payment times 12 otherwise.
				String monthLine = nextMonth + "," + AppUtils.roundTwoDecimalsFormat(monthlyIncome) + "," + AppUtils.roundTwoDecimalsFormat(monthlyExpense) + "," + AppUtils.roundTwoDecimalsFormat(monthlyNoi) + "," + AppUtils.roundTwoDecimalsFormat(monthPayment) + "," + AppUtils.roundTwoDecimalsFormat(monthlyNoi - monthPayment) + "," + AppUtils.roundTwoDecimalsFormat((monthlyNoi - monthPayment) / initialInvestment * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(balance) + "," + AppUtils.roundTwoDecimalsFormat(monthValue) + "," + AppUtils.roundTwoDecimalsFormat(monthEquity) + "," + AppUtils.roundTwoDecimalsFormat(monthEquity - monthValue * commission / 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(irr * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(annualizedNoi / monthValue * 100.0d) + "," + AppUtils.roundTwoDecimalsFormat(annualizedNoi / annualMortgage) + "," + AppUtils.roundTwoDecimalsFormat(piti);
				monthlyCsv.append("\n" + monthLine);
				month = nextMonth;
				// The payment carries into the next month, so a capped or zeroed payment stays in
				// force. After the adjustable schedule ends, its last payment continues.
				payment = monthPayment;
			}
			// Net cash flow is all yearly cash flows, sale included, minus the initial investment,
			// and total ROI divides it by that investment. Example: 120000 of cash flows on 75000
			// invested gives 45000 and 60%.
			double netCashFlow = totalCashFlow - initialInvestment;
			double roundedIncome = AppUtils.roundTwoDecimalsFormat(totalIncome);
			double roundedExpense = AppUtils.roundTwoDecimalsFormat(totalExpense);
			double roundedNoi = AppUtils.roundTwoDecimalsFormat(totalNoi);
			double roundedMortgage = AppUtils.roundTwoDecimalsFormat(totalMortgage);
			double roundedCashFlow = AppUtils.roundTwoDecimalsFormat(netCashFlow);
			double totalRoi = netCashFlow / initialInvestment * 100.0d;
			// The same totals row ends both CSVs, with the final loan balance in its eighth
			// column.
			String totalLine = "Total," + roundedIncome + "," + roundedExpense + "," + roundedNoi + "," + roundedMortgage + "," + roundedCashFlow + "," + AppUtils.roundTwoDecimalsFormat(totalRoi) + "," + AppUtils.roundTwoDecimalsFormat(balance) + ", ,,,,,,";
			annuallyCsv.append("\n" + totalLine);
			monthlyCsv.append("\n" + totalLine);
			// Totals are stored as formatted strings for updateResults and the save dialog.
			map.put("totalRentalIncome", AppUtils.formatGrouped(totalIncome));
			map.put("totalExpense", AppUtils.formatGrouped(totalExpense));
			map.put("totalNOI", AppUtils.formatGrouped(totalNoi));
			map.put("totalMortgage", AppUtils.formatGrouped(totalMortgage));
			map.put("totalCashFlow", AppUtils.formatGrouped(netCashFlow));
			map.put("totalROI", AppUtils.formatGrouped(totalRoi));
			map.put("balance", AppUtils.formatGrouped(balance));
			map.put("IRR", AppUtils.formatGrouped(irr * 100.0d));
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("monthlyCSV", monthlyCsv.toString());
		map.put("annuallyCSV", annuallyCsv.toString());
	}

	/**
	 * Inflates the save dialog's content and keeps its input in propertyNameInput, which the save
	 * handler reads. A new view replaces it each time the dialog opens.
	 */
	private View createNameInputView() {
		View view = LayoutInflater.from(this).inflate(R.layout.property_name_dialog, null);
		this.propertyNameInput = view.findViewById(R.id.property_name_input);
		// The soft-keyboard request runs 200 ms later, after the dialog has been shown.
		this.propertyNameInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) LoanRentalPropertyCalculator.this.getSystemService("input_method")).showSoftInput(LoanRentalPropertyCalculator.this.propertyNameInput, 0);
			}
		}, 200L);
		return view;
	}

	/**
	 * Handles the return from the saved-property list. Extras without propertyName end the method,
	 * while no intent or no extras leaves an empty name. With request 0 and RESULT_OK, the JSON
	 * stored under myLoan_rental_property_ plus the name is parsed with Gson into a Map and passed
	 * to saveOrLoadMap with false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		BaseBundle extras;
		String propertyName;
		if (intent != null && (extras = intent.getExtras()) != null) {
			propertyName = extras.getString("propertyName");
			if (propertyName == null) {
				return;
			}
		} else {
			propertyName = "";
		}
		if (requestCode == 0 && RESULT_OK == resultCode) {
			String savedJson = getSharedPreferences("FINANCIAL_CALCULATORS", 0).getString("myLoan_" + "rental_property_" + propertyName, null);
			if (savedJson != null) {
				AppUtils.saveOrLoadMap(this.context, (Map) new Gson().fromJson(savedJson, Map.class), false);
			}
		}
	}

	/**
	 * Item 100 reopens the edit dialog for the field last long-pressed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		if (menuItem.getItemId() == 100) {
			AppUtils.showEditDialog(this.context, this.lastContextEditText);
		}
		return super.onContextItemSelected(menuItem);
	}

	/**
	 * The order matters. The layout is set before initViews looks views up, and initViews runs
	 * before the inputs are synced. The adjustable section is then shown by hand, because the
	 * radio click listeners run only on user clicks. The first updateResults fills the results.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppUtils.applyStatusBarTheme(this);
		setContentView(2131493055);
		if (FinancialCalculators.colorTheme == 0) {
			findViewById(2131298401).setBackgroundColor(-1);
		}
		setTitle("Rental Property Calculator");
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		AppUtils.syncInputsFromWindow(this.context, false);
		if (this.adjustableRadio.isChecked()) {
			this.adjustableLayout.setVisibility(View.VISIBLE);
		}
		updateResults();
		AdHelper.showAdaptiveBanner(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		// For EditText fields the edit dialog opens straight away and no menu items are added;
		// other views get the default menu.
		if (view instanceof EditText) {
			this.lastContextEditText = (EditText) view;
			AppUtils.showEditDialog(this.context, this.lastContextEditText);
		} else {
			super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "My Property").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 1, 1, "Help").setIcon(R.drawable.ic_action_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		// My Property opens the saved list with request code 0, the same path the save dialog
		// uses, so a chosen property is reloaded in onActivityResult.
		if (itemId == 0) {
			startActivityForResult(new Intent(this.context, (Class<?>) LoanRentalPropertySavedList.class), 0);
		}
		if (itemId == 1) {
			// Help opens a web page in the browser through an ACTION_VIEW intent.
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://calculators.example/rental-property-calculator")));
		}
		// The Up button behaves like Back.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
