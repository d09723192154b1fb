/*
 * Implements a commercial-loan screen that reads a principal, an annual rate, a term in years and
 * months, an optional due term in months, a compounding frequency and a payment frequency. It then
 * shows payment figures side by side for the entered rate and for that rate scaled by 365/360. The
 * compute button calls computePayment for the level payment. When a due term is given, it also
 * calls simulateSchedule for the balance left at that point, which is shown as a balloon, and it
 * builds a text report that the email button sends. The table button runs simulateSchedule with
 * row collection for both rates and hands the rows to LoanCommercialAmortizationList in a Bundle.
 * Both helpers read the payment frequency straight from periodSpinner, so their results depend on
 * the current selection as well as on their arguments.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class LoanCommercialCalculator extends AppCompatActivity {
    /**
     * Chosen compounding frequency; its label text is what gets passed to computePayment and
     * simulateSchedule.
     */
    private Spinner compoundingSpinner;
    /**
     * Chosen payment frequency; it is read in the click handlers and again inside both calculation
     * helpers, which agree only because they all read the same selection during one click.
     */
    private Spinner periodSpinner;
    EditText loanAmountInput, interestRateInput, termYearsInput, termMonthsInput, dueTermInput;
    LinearLayout resultsLayout;
    /**
     * The activity itself, used as the context for dialogs, the Intent and the AppUtils calls.
     */
    private Context appContext = this;
    /**
     * Filled in by the compute button and sent by the email button; it stays null until one
     * computation runs through to the end.
     */
    private String report;
    /**
     * Labels shared by both spinners. Every frequency branch in this class compares against these
     * exact strings, ignoring case, so a renamed entry would match no branch and keep the defaults
     * set before the branches.
     */
    private String[] paymentPeriods = {"Daily", "Weekly", "Biweekly", "Semimonthly", "Monthly", "Quarterly", "Semiannually", "Annually"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Commercial Loan Calculator");
        setContentView(R.layout.activity_loancommercial);
        AppUtils.applyWindowInsets(findViewById(R.id.loan_commercial_root));
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Views are bound here, before the AppUtils sync and banner calls run.
        initViews();
        AppUtils.syncInputsFromWindow(appContext, false);
        AdHelper.showAdaptiveBanner(this);
    }

    /**
     * Binds the inputs and result views, gives both spinners one adapter, and wires the four
     * buttons. The result TextViews are locals captured by the click handlers, so only those
     * handlers can reach them.
     */
    private void initViews() {
        loanAmountInput = (EditText) findViewById(R.id.loanAmount);
        interestRateInput = (EditText) findViewById(R.id.interestRate);
        termYearsInput = (EditText) findViewById(R.id.commLoanTermYears);
        termMonthsInput = (EditText) findViewById(R.id.commLoanTermMonths);
        dueTermInput = (EditText) findViewById(R.id.dueTerm);

        // One adapter serves both spinners, so they always offer the same labels in the same
        // order.
        ArrayAdapter<String> compoundingAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, paymentPeriods);
        compoundingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundingSpinner = (Spinner) findViewById(R.id.compoundingSpinner);
        compoundingSpinner.setAdapter(compoundingAdapter);
        // Index 4 is "Monthly", which becomes the default both here and for the payment spinner
        // below.
        compoundingSpinner.setSelection(4);
        periodSpinner = (Spinner) findViewById(R.id.periodSpinner);
        periodSpinner.setAdapter(compoundingAdapter);
        periodSpinner.setSelection(4);

        Button computeButton = (Button) findViewById(R.id.btnCalculate);
        Button clearButton = (Button) findViewById(R.id.clearButton);
        Button emailResultsButton = (Button) findViewById(R.id.emailLoanCommButton);
        Button showAmortButton = (Button) findViewById(R.id.btnShowPayTbl);

        final TextView prdPay365_365 = (TextView) findViewById(R.id.loanCommPeriodPaymentsResult);
        final TextView totalPayment365_365 = (TextView) findViewById(R.id.loanCommTotalPaymentsResult);
        final TextView interestPaid365_365 = (TextView) findViewById(R.id.loanCommInterestResult);
        final TextView prdPayAnnual365_365 = (TextView) findViewById(R.id.loanCommAnnualPayments);
        final TextView balloonPayment365_365 = (TextView) findViewById(R.id.commLoanBalloon);
        final TextView prdPay365_360 = (TextView) findViewById(R.id.loanCommPeriodPaymentsResult2);
        final TextView totalPayment365_360 = (TextView) findViewById(R.id.loanCommTotalPaymentsResult2);
        final TextView interestPaid365_360 = (TextView) findViewById(R.id.loanCommInterestResult2);
        final TextView prdPayAnnual365_360 = (TextView) findViewById(R.id.loanCommAnnualPayments2);
        final TextView balloonPayment365_360 = (TextView) findViewById(R.id.commLoanBalloon2);
        resultsLayout = (LinearLayout) findViewById(R.id.commLoanOutputSection);
        final TextView periodPayHeader = (TextView) findViewById(R.id.tvOutputPeriodPayLabel);

        // Only the loan amount gets this watcher; the amount is later read back through
        // AppUtils.parseAmount.
        loanAmountInput.addTextChangedListener(AppUtils.numberWatcher);

        // Reads the inputs, computes both rate variants, fills the result views, then rebuilds
        // report from the text now shown.
        computeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // All parsing happens before any view is updated, so a bad number leaves the
                // previous results and report unchanged.
                try {
                    double principal = AppUtils.parseAmount(loanAmountInput.getText().toString());
                    String compounding = compoundingSpinner.getSelectedItem().toString();
                    String dueTermStr = dueTermInput.getText().toString();
                    // An empty due term becomes 0 here, but the balloon section checks the raw
                    // string. Typing "0" therefore differs from leaving it blank: the loop runs no
                    // payments and the balloon equals the whole principal.
                    double dueTermMonths = AppUtils.parseIntOrDefault(dueTermStr, 0);
                    double annualRate = AppUtils.parseAmount(interestRateInput.getText().toString());
                    String yearsStr = termYearsInput.getText().toString();
                    String monthsStr = termMonthsInput.getText().toString();
                    // Blank years or months count as zero, so Integer.parseInt fails only on
                    // non-numeric text, which lands in the catch below.
                    if ("".equals(yearsStr)) {
                        yearsStr = "0";
                    }
                    if ("".equals(monthsStr)) {
                        monthsStr = "0";
                    }
                    int termMonths = Integer.parseInt(yearsStr) * 12 + Integer.parseInt(monthsStr);
                    // With no term there is nothing to spread payments over, so the click does
                    // nothing: no message appears and the earlier results stay on screen.
                    if (termMonths == 0) {
                        return;
                    }

                    // The defaults describe monthly payments, one period per month and 12 per
                    // year; the branches below rescale both month counts to the chosen frequency.
                    double paymentsPerYear = 12;
                    double payPeriods = termMonths;
                    double payPeriodsDue = dueTermMonths;

                    // Each label has its own if, and the labels are distinct, so exactly one
                    // branch runs for any spinner entry.
                    if ("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        // Example: 60 months paid daily gives 60 / 12 * 365 = 1825 periods. Double
                        // division keeps a 7-month term at about 212.9 instead of truncating it.
                        payPeriods = (payPeriods / 12) * 365;
                        payPeriodsDue = (payPeriodsDue / 12) * 365;
                        paymentsPerYear = 365;
                    }

                    if ("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 52;
                        payPeriods = (payPeriods / 12) * 52;
                        paymentsPerYear = 52;
                    }

                    if ("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 26;
                        payPeriods = (payPeriods / 12) * 26;
                        paymentsPerYear = 26;
                    }

                    if ("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 24;
                        payPeriods = (payPeriods / 12) * 24;
                        paymentsPerYear = 24;
                    }

                    // payPeriods already counts months, so only the due count is touched, and that
                    // is a multiply by 12 / 12.
                    if ("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 12;
                        paymentsPerYear = 12;
                    }

                    if ("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 4;
                        payPeriods = (payPeriods / 12) * 4;
                        paymentsPerYear = 4;
                    }

                    if ("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 2;
                        payPeriods = (payPeriods / 12) * 2;
                        paymentsPerYear = 2;
                    }

                    if ("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (payPeriodsDue / 12) * 1;
                        payPeriods = (payPeriods / 12) * 1;
                        paymentsPerYear = 1;
                    }

                    // Takes termMonths, not payPeriods, because computePayment converts months to
                    // periods itself from the same spinner, giving the same count.
                    double payment365_365 = computePayment(principal, annualRate, termMonths, compounding);
                    // Example: 10,000 at 12% compounded and paid monthly for 12 months gives about
                    // 888.49 per month, a total of about 10,661.85 and 661.85 of interest.
                    double totalPayment = payment365_365 * payPeriods;
                    // At a zero rate the total is pinned to the principal, so total interest shows
                    // exactly zero.
                    if (annualRate == 0) {
                        totalPayment = principal;
                    }
                    double totalInterest = totalPayment - principal;
                    prdPay365_365.setText(AppUtils.formatGrouped(payment365_365));
                    totalPayment365_365.setText(AppUtils.formatGrouped(totalPayment));
                    interestPaid365_365.setText(AppUtils.formatGrouped(totalInterest));
                    // Annual payment is the per-period payment times payments per year, e.g. about
                    // 888.49 * 12 for monthly.
                    prdPayAnnual365_365.setText(AppUtils.formatGrouped(payment365_365 * paymentsPerYear));

                    // 365/360 day count: the annual rate is scaled by 365/360
                    double rate365_360 = (annualRate * 365) / 360;
                    // Example: 6% becomes 6 * 365 / 360 ≈ 6.0833% and goes through the same
                    // formula, so the second column differs only through this higher nominal rate.
                    double payment365_360 = computePayment(principal, rate365_360, termMonths, compounding);
                    double totalPayment2 = payment365_360 * payPeriods;
                    // Same zero-rate pin as for the first column.
                    if (annualRate == 0) {
                        totalPayment2 = principal;
                    }
                    double totalInterest2 = totalPayment2 - principal;
                    prdPay365_360.setText(AppUtils.formatGrouped(payment365_360));
                    totalPayment365_360.setText(AppUtils.formatGrouped(totalPayment2));
                    interestPaid365_360.setText(AppUtils.formatGrouped(totalInterest2));
                    prdPayAnnual365_360.setText(AppUtils.formatGrouped(payment365_360 * paymentsPerYear));

                    // Only a typed due term produces a balloon. simulateSchedule runs the payments
                    // up to payPeriodsDue and returns the balance left. The totals and interest
                    // set above are then overwritten with the payments made so far plus that
                    // balance.
                    if (!"".equals(dueTermStr)) {
                        // Null skips row collection, because only the remaining balance is needed
                        // here.
                        double balloon365_365 = simulateSchedule(principal, annualRate, termMonths, payPeriodsDue, compounding, null);
                        double balloon365_360 = simulateSchedule(principal, rate365_360, termMonths, payPeriodsDue, compounding, null);
                        // Example: a 24-month due term on a 60-month monthly loan gives payment *
                        // 24 plus the balance left after payment 24.
                        double total365_365 = payment365_365 * payPeriodsDue + balloon365_365;
                        double total365_360 = payment365_360 * payPeriodsDue + balloon365_360;
                        balloonPayment365_365.setText(AppUtils.formatGrouped(balloon365_365));
                        balloonPayment365_360.setText(AppUtils.formatGrouped(balloon365_360));
                        totalPayment365_365.setText(AppUtils.formatGrouped(total365_365));
                        interestPaid365_365.setText(AppUtils.formatGrouped(total365_365 - principal));
                        totalPayment365_360.setText(AppUtils.formatGrouped(total365_360));
                        interestPaid365_360.setText(AppUtils.formatGrouped(total365_360 - principal));
                    } else {
                        // Clearing both balloon fields keeps values from an earlier due-term run
                        // off the screen and out of the report.
                        balloonPayment365_365.setText(null);
                        balloonPayment365_360.setText(null);
                    }

                    resultsLayout.setVisibility(View.VISIBLE);
                    // The header follows the payment frequency, e.g. "Weekly Payment", and the
                    // report reuses this text as its label.
                    periodPayHeader.setText(periodSpinner.getSelectedItem().toString() + " Payment");

                    // Built from the raw input text and from the formatted text already set on the
                    // result views, so the report matches what the screen shows.
                    report = "Loan Amount: " + loanAmountInput.getText().toString() + "\n";
                    yearsStr = termYearsInput.getText().toString();
                    if ("".equals(termYearsInput.getText().toString())) {
                        yearsStr = "0";
                    }
                    monthsStr = termMonthsInput.getText().toString();
                    if ("".equals(termMonthsInput.getText().toString())) {
                        monthsStr = "0";
                    }
                    report += "Loan Term : " + yearsStr + " years " + monthsStr + " months \n";
                    report += "Annual interest rate (%): " + interestRateInput.getText().toString() + "%\n";
                    report += "Loan due term in months(#): " + dueTermInput.getText().toString() + "\n";
                    report += "Compounding: " + compounding + "\n";
                    report += "Payment Period: " + periodSpinner.getSelectedItem().toString() + "\n\n";

                    report += "\nYou will pay: \n\n";
                    report += "365/365 Loan Term\n";
                    report += periodPayHeader.getText().toString() + ": " + prdPay365_365.getText().toString() + "\n";
                    report += "Total Payment: " + totalPayment365_365.getText().toString() + "\n";
                    report += "Total Interest: " + interestPaid365_365.getText().toString() + "\n";
                    report += "Annual Payment: " + prdPayAnnual365_365.getText().toString() + "\n";
                    report += "Balloon Payment: " + balloonPayment365_365.getText().toString() + "\n";
                    report += "\n 365/360 Loan Term\n";
                    report += periodPayHeader.getText().toString() + ": " + prdPay365_360.getText().toString() + "\n";
                    report += "Total Payment: " + totalPayment365_360.getText().toString() + "\n";
                    report += "Total Interest: " + interestPaid365_360.getText().toString() + "\n";
                    report += "Annual Payment: " + prdPayAnnual365_360.getText().toString() + "\n";
                    report += "Balloon Payment: " + balloonPayment365_360.getText().toString() + "\n";
                    // Runs only after a successful computation, with true, unlike the call in
                    // onCreate.
                    AppUtils.syncInputsFromWindow(appContext, true);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
                    // The Close listener is empty; the AlertDialog dismisses itself when the
                    // button is pressed.
                    dialogBuilder.setTitle("Attention").setMessage("Please enter a valid number!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole reset to AppUtils with this activity as context.
                AppUtils.clearSavedAndRestart(appContext);
            }
        });

        emailResultsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whatever report holds, which is null before the first successful
                // computation.
                AppUtils.shareByEmail(appContext, "Commercial Loan Calculation from Financial Calculators", report, null, null);
            }
        });

        // Re-reads every input instead of reusing the compute results, so the table reflects the
        // fields as they are now, even if compute was never pressed.
        showAmortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    double principal = AppUtils.parseAmount(loanAmountInput.getText().toString());
                    String compounding = compoundingSpinner.getSelectedItem().toString();
                    String dueTermStr = dueTermInput.getText().toString();
                    // The due term is an int here, so the conversions below divide by 12.0 to keep
                    // fractions.
                    int dueTermMonths = AppUtils.parseIntOrDefault(dueTermStr, 0);
                    // This starting value lasts only until the branch for the selected label
                    // overwrites it.
                    double payPeriodsDue = dueTermMonths;
                    double annualRate = AppUtils.parseAmount(interestRateInput.getText().toString());
                    String yearsStr = termYearsInput.getText().toString();
                    String monthsStr = termMonthsInput.getText().toString();
                    if ("".equals(yearsStr)) {
                        yearsStr = "0";
                    }
                    if ("".equals(monthsStr)) {
                        monthsStr = "0";
                    }
                    int termMonths = Integer.parseInt(yearsStr) * 12 + Integer.parseInt(monthsStr);
                    if (termMonths == 0) {
                        return;
                    }

                    // Without a due term, the table covers the full term instead of zero periods.
                    if ("".equals(dueTermStr)) {
                        dueTermMonths = termMonths;
                    }

                    if ("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        // Example: a 30-month due term paid daily gives 30 / 12.0 * 365 = 912.5,
                        // and simulateSchedule's loop then produces 912 rows.
                        payPeriodsDue = (dueTermMonths / 12.0) * 365;
                    }

                    if ("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 52;
                    }

                    if ("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 26;
                    }

                    if ("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 24;
                    }

                    if ("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 12;
                    }

                    if ("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 4;
                    }

                    if ("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 2;
                    }

                    if ("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                        payPeriodsDue = (dueTermMonths / 12.0) * 1;
                    }

                    double rate365_360 = (annualRate * 365) / 360;
                    // Each list receives one CSV row per simulated payment: period, payment,
                    // interest, principal and balance.
                    ArrayList<String> schedule365_365 = new ArrayList<String>();
                    ArrayList<String> schedule365_360 = new ArrayList<String>();
                    // The returned balances are ignored; only the collected rows are used.
                    simulateSchedule(principal, annualRate, termMonths, payPeriodsDue, compounding, schedule365_365);
                    simulateSchedule(principal, rate365_360, termMonths, payPeriodsDue, compounding, schedule365_360);

                    Bundle bundle = new Bundle();
                    // list1 carries the 365/365 schedule and list2 the 365/360 one; the receiving
                    // activity must read the same keys.
                    bundle.putStringArrayList("list1", schedule365_365);
                    bundle.putStringArrayList("list2", schedule365_360);
                    Intent intent = new Intent(appContext, LoanCommercialAmortizationList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
                    dialogBuilder.setTitle("Attention").setMessage("Please enter a valid number!").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the action-bar Up button like Back; any other item is reported as not handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    // Runs the payment schedule for the given number of periods and returns the remaining balance
    private double simulateSchedule(double principal, double annualRate, int termMonths, double payPeriodsDue, String compoundingPeriod, ArrayList<String> schedule) {
        // Starts from the full principal, so if the loop runs zero times (payPeriodsDue below 1),
        // the whole principal comes back as the balloon.
        double balance = principal;
        // The rate arrives as a percent; dividing by 100 gives the nominal annual fraction that
        // the branches below turn into a per-payment rate.
        double periodicRate = annualRate / 100;
        // It stays 12 if compoundingPeriod matches no entry.
        double compoundingsPerYear = 12;
        double payment = 0;
        double interestPaid = 0;

        // Maps the compounding label to compoundings per year; at most one of these independent
        // ifs matches.
        if ("Daily".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 365;
        }

        if ("Weekly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 52;
        }

        if ("Biweekly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 26;
        }

        if ("Semimonthly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 24;
        }

        if ("Monthly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 12;
        }

        if ("Quarterly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 4;
        }

        if ("Semiannually".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 2;
        }

        if ("Annually".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 1;
        }

        // Convert the compounded annual rate into a rate per payment period
        if ("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            // Uses (1 + r / c)^(c / p) - 1 with p payments per year; the trailing * 365 / 365
            // cancels out. compoundingsPerYear is a double, so c / 365 keeps its fraction, e.g. 12
            // / 365 for monthly compounding.
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 365)) - 1) * 365 / 365;
        }

        if ("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 52)) - 1) * 52 / 52;
        }

        if ("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 26)) - 1) * 26 / 26;
        }

        if ("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 24)) - 1) * 24 / 24;
        }

        // Example: 12% compounded daily and paid monthly gives (1 + 0.12 / 365)^(365 / 12) - 1 ≈
        // 0.01005, slightly above the 0.01 that monthly compounding gives.
        if ("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 12)) - 1) * 12 / 12;
        }

        if ("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 4)) - 1) * 4 / 4;
        }

        if ("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 2)) - 1) * 2 / 2;
        }

        if ("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 1)) - 1) * 1 / 1;
        }

        // The payment is recomputed from the same arguments and spinner state the caller used, so
        // the schedule pays the amount shown on screen for this rate.
        payment = computePayment(principal, annualRate, termMonths, compoundingPeriod);

        // i is compared with a double, so a fractional count such as 212.9 runs 212 payments.
        for (int i = 1; i <= payPeriodsDue; i++) {
            // Interest accrues on the balance left after the previous payment, and the rest of the
            // payment reduces principal.
            interestPaid = balance * periodicRate;
            double principalPaid = payment - interestPaid;
            balance -= principalPaid;
            // Values are written with Java's default double-to-string form, neither grouped nor
            // rounded.
            String row = i + "," + payment + "," + interestPaid + "," + principalPaid + "," + balance;
            if (schedule != null) {
                schedule.add(row);
            }
            // Stops once the balance rounds to zero or below, e.g. 0.4 rounds to 0. The last row
            // can therefore hold a small leftover or a slightly negative balance, which is
            // returned as is.
            if (Math.round(balance) <= 0) {
                return balance;
            }
        }
        // After the last due period, the balance left is the balloon amount.
        return balance;
    }

    /**
     * Gets the level payment for the whole term. It converts the percent to a per-payment rate as
     * simulateSchedule does, turns termMonths into the number of payments at the spinner's
     * frequency, then applies the annuity formula.
     */
    private double computePayment(double principal, double annualRate, double termMonths, String compoundingPeriod) {
        double periodicRate = annualRate / 100;
        double payment = 0;
        // Starts as months and is replaced by the matching payment branch, e.g. 60 months paid
        // weekly becomes 60 / 12 * 52 = 260.
        double numberOfPeriods = termMonths;
        // It defaults to 12 when compoundingPeriod matches no entry.
        double compoundingsPerYear = 12;

        if ("Daily".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 365;
        }

        if ("Weekly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 52;
        }

        if ("Biweekly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 26;
        }

        if ("Semimonthly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 24;
        }

        if ("Monthly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 12;
        }

        if ("Quarterly".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 4;
        }

        if ("Semiannually".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 2;
        }

        if ("Annually".equalsIgnoreCase(compoundingPeriod)) {
            compoundingsPerYear = 1;
        }

        if ("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 365)) - 1) * 365 / 365;
            numberOfPeriods = (termMonths / 12) * 365;
        }

        if ("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 52)) - 1) * 52 / 52;
            numberOfPeriods = (termMonths / 12) * 52;
        }

        if ("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 26)) - 1) * 26 / 26;
            numberOfPeriods = (termMonths / 12) * 26;
        }

        if ("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 24)) - 1) * 24 / 24;
            numberOfPeriods = (termMonths / 12) * 24;
        }

        if ("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 12)) - 1) * 12 / 12;
            // Monthly keeps the month count as the number of payments.
            numberOfPeriods = termMonths;
        }

        if ("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 4)) - 1) * 4 / 4;
            numberOfPeriods = (termMonths / 12) * 4;
        }

        if ("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 2)) - 1) * 2 / 2;
            numberOfPeriods = (termMonths / 12) * 2;
        }

        if ("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            periodicRate = (Math.pow((1 + periodicRate / compoundingsPerYear), (compoundingsPerYear / 1)) - 1) * 1 / 1;
            numberOfPeriods = (termMonths / 12) * 1;
        }

        // Annuity formula P * r * (1 + r)^n / ((1 + r)^n - 1). Example: 10,000 at 0.01 per month
        // for 12 months gives 1.01^12 ≈ 1.126825, and 10,000 * 0.01 * 1.126825 / 0.126825 ≈
        // 888.49.
        payment = (principal * periodicRate * Math.pow((1 + periodicRate), numberOfPeriods)) / (Math.pow((1 + periodicRate), numberOfPeriods) - 1);

        // At a zero rate the formula above is 0 / 0, which yields NaN, so the payment falls back
        // to an even split, e.g. 12,000 over 12 months is 1,000.
        if (periodicRate == 0) {
            return principal / numberOfPeriods;
        }

        return payment;
    }

}
