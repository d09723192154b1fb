/*
 * Projects the growth of a starting principal plus regular deposits (or withdrawals) and shows
 * interest, maturity value, APY, an inflation-adjusted value and an after-tax value. The Calculate
 * handler turns the entered rate into an annual percentage and the holding and deposit periods
 * into days with periodsToDays. It grows the principal in closed form, adds computeDepositGrowth
 * for the deposit stream, and keeps growing without deposits when the deposit period is shorter
 * than the holding period. runPeriodTable rebuilds the balance period by period for the table
 * screen and the e-mail attachment, while runYearlyTable steps through each period and takes tax
 * off each year's interest. These methods share totalDeposits, resultRows, yearlyRows and
 * finalBalance, and every frequency choice is matched by its display string, so the option arrays
 * and the string checks must stay in step.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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

/**
 * Activity screen for the calculator; all calculation state lives in the fields below and in the
 * closures built by initViews.
 */
public class InterestAdvancedCalculator extends AppCompatActivity {
    

    /**
     * Captured so the anonymous listeners can build dialogs, intents and services against this
     * activity.
     */
    Context context = this;
    private EditText principalInput, depositInput, holdingPeriodInput,  rateInput, taxRateInput, depositIncreaseInput;
    private EditText depositPeriodInput, inflationInput;
    private Spinner periodSpinner, rateFrequencySpinner, increaseTypeSpinner, taxModeSpinner, compoundingSpinner, hiddenPeriodSpinner; 
    /**
     * Plain-text summary rebuilt by each successful calculation and used as the e-mail body by the
     * share button.
     */
    private String report;
    /**
     * Entries are compared by text in the calculation branches, so renaming one means changing the
     * matching equalsIgnoreCase checks too; "No Compound" selects the simple-interest branches.
     */
    private String[] compoundingOptions = new String[] {"Daily", "Weekly", "Biweekly", "Semimonthly", "Monthly", "Quarterly", "Semiannually", "Annually", "No Compound"};
    /**
     * Running sum of principal plus every deposit counted so far; reset to the principal before
     * each computation, because computeDepositGrowth adds each deposit to it.
     */
    double totalDeposits = 0.0;
    /**
     * Balance after yearly taxation, left by runYearlyTable and shown as the after-tax value when
     * tax mode 2 is selected.
     */
    double finalBalance = 0.0;
    /**
     * One adapter over these strings feeds the deposit-period, rate-frequency and hidden spinners,
     * so their positions index this array.
     */
    private String[] frequencyOptions = new String [] {"Daily", "Weekly", "Biweekly", "Semimonthly", "Monthly", "Quarterly", "Semiannually", "Annually"};
    /**
     * Position 1 switches the yearly deposit step-up from a fixed amount to a compound percentage
     * in all three calculation methods.
     */
    private String[] increaseOptions = new String [] {"Amount", "%Percent"};
    /**
     * The tax logic tests the spinner position (0, 1 or 2), not the text, so the order of these
     * entries carries meaning.
     */
    private String[] taxOptions = new String [] {"On total at maturity", "On gain at maturity", "On gain each year"};
    /**
     * Per-period CSV rows (without header) handed to the table screen; filled by runPeriodTable
     * or, in yearly-tax mode, by runYearlyTable.
     */
    ArrayList resultRows = new ArrayList();
    /**
     * Per-year CSV rows filled only by runYearlyTable, so they stay empty until a calculation runs
     * with tax mode 2.
     */
    ArrayList yearlyRows = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and insets are applied before and after setContentView respectively, since the
        // insets helper needs the inflated container view.
        AppUtils.applyStatusBarTheme(this);
        setTitle("Compound Interest Calculator");
        setContentView(R.layout.factorial_interest_advanced);
        AppUtils.applyWindowInsets(findViewById(R.id.activity_container_advanced));

        // Keeps the soft keyboard closed when the screen opens even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // All views, adapters and listeners must exist before the input sync below touches the
        // fields.
        initViews();
        
        // Called with false here and with true after each successful calculation.
        AppUtils.syncInputsFromWindow(context, false);
        AdHelper.showAdaptiveBanner(this);
    }

    // Home button in the action bar goes back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); 
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up every view once and wires the info dialogs, spinners and the four buttons; the
     * result views are captured as final locals by the Calculate listener.
     */
    private void initViews() {
        // Buttons
        LinearLayout mainResultPanel = (LinearLayout) findViewById(R.id.mainResult);
        Button calcBtn = (Button) findViewById(R.id.compute);
        Button resetBtn = (Button) findViewById(R.id.resetCalc);
        Button table = (Button) findViewById(R.id.getTable);
        Button shareEmail = (Button) findViewById(R.id.share_as_email);

        // Input Controls
        principalInput = (EditText) findViewById(R.id.principal);
        depositInput = (EditText) findViewById(R.id.deposit);
        holdingPeriodInput = (EditText) findViewById(R.id.holdingPeriod);
        rateInput = (EditText) findViewById(R.id.rate);
        inflationInput = (EditText) findViewById(R.id.inflation);
        taxRateInput = (EditText) findViewById(R.id.taxRate);
        depositIncreaseInput = (EditText) findViewById(R.id.depositIncrease);
        
        TextView infoText1 = (TextView) findViewById(R.id.infoText1);
        // Underlining marks the label as tappable; tapping shows a note on positive deposits
        // versus negative withdrawals.
        infoText1.setPaintFlags(infoText1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        infoText1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Note");
                builder.setMessage("1. If you enter a positive number, you deposit money per period.\n\n2. If you enter a negative number, you withdraw money per period.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        
        TextView infoText2 = (TextView) findViewById(R.id.infoText2);
        infoText2.setPaintFlags(infoText2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Explains the yearly deposit step-up in both amount and percent modes, matching the
        // formula in computeDepositGrowth.
        infoText2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Note");
                builder.setMessage("E.g. Monthly depost is 100 with the deposit increase per year of 10. After the first year, the monthly deposit will be 110. For the third year the monthly deposit will be 120 and so on. \n\nIf select percentage, eg 10%, the monthly deposit will be 110 (100*(1+10%)) in the second year and 121(110*(1+10%)) in the third year.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        
        depositPeriodInput = (EditText) findViewById(R.id.depositPeriod);
        TextView depositPrompt = (TextView) findViewById(R.id.depositPrompt);
        depositPrompt.setPaintFlags(infoText2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Explains that a blank deposit period means the holding period, which the Calculate
        // handler and both table builders implement.
        depositPrompt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Note");
                builder.setMessage("Deposit period starts from first payment. It's either the same as the holding period or less than holding period. E.g. For 20 year term life insurance, you pay annually for first 10 years. If not entered, assume the deposit period is the same as holding period.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        
        final ArrayAdapter increaseAdapter = new ArrayAdapter(this, R.layout.spinner_layout, increaseOptions);
        increaseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        increaseTypeSpinner = (Spinner) findViewById(R.id.increaseType);
        // Default position 0 means the increase is a fixed amount added per completed year.
        increaseTypeSpinner.setAdapter(increaseAdapter);
        
        
        // User Inputs
        principalInput.addTextChangedListener(AppUtils.numberWatcher);
        depositInput.addTextChangedListener(AppUtils.numberWatcher);
        depositIncreaseInput.addTextChangedListener(AppUtils.numberWatcher);

        // Fields
        final TextView interest = (TextView) findViewById(R.id.interest);
        final TextView total = (TextView) findViewById(R.id.total);
        final TextView rate = (TextView) findViewById(R.id.rateResult);
        final TextView totalPrincipal = (TextView) findViewById(R.id.totalPrincipal);
        final TextView totalDeposit = (TextView) findViewById(R.id.totalDeposit);
        final TextView inflationValue = (TextView) findViewById(R.id.inflationValue);
        final TextView afterTax = (TextView) findViewById(R.id.afterTax);
        final LinearLayout inflationLayout = (LinearLayout) findViewById(R.id.inflationLayout);
        
        final ArrayAdapter compoundingAdapter = new ArrayAdapter(this, R.layout.spinner_layout, compoundingOptions);
        compoundingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundingSpinner = (Spinner) findViewById(R.id.compounding);
        compoundingSpinner.setAdapter(compoundingAdapter);
        // Position 4 is "Monthly" compounding.
        compoundingSpinner.setSelection(4);
        
        // Labels
        final TextView depositLabel = (TextView) findViewById(R.id.depositLabel);
        final TextView periodLabel = (TextView) findViewById(R.id.periodLabel);

        // Spinners
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_layout, frequencyOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hiddenPeriodSpinner = (Spinner) findViewById(R.id.period_spinner_hidden);
        hiddenPeriodSpinner.setAdapter(adapter);
        // Position 2 is "Biweekly"; the spinner is hidden and the calculations shown here never
        // read it.
        hiddenPeriodSpinner.setSelection(2);
        hiddenPeriodSpinner.setVisibility(View.GONE);
        
        periodSpinner = (Spinner) findViewById(R.id.period_spinner);
        periodSpinner.setAdapter(adapter);
        // Position 4 is "Monthly"; this spinner sets the unit of the holding period, deposit
        // period and deposit frequency everywhere below.
        periodSpinner.setSelection(4);
        
        // The labels follow the deposit frequency. position indexes frequencyOptions because this
        // spinner uses that adapter.
        periodSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        public void onItemSelected(AdapterView< ? > parent, View view, int position,
        long id) {
        depositLabel.setText (frequencyOptions[position]);
        periodLabel.setText (frequencyOptions[position]);
        }
        public void onNothingSelected(AdapterView< ? > parent) {
        }
        });
        
        rateFrequencySpinner = (Spinner) findViewById(R.id.frequency_spinner);
        rateFrequencySpinner.setAdapter(adapter);
        // Position 7 is "Annually", so by default the entered rate is taken as a yearly
        // percentage.
        rateFrequencySpinner.setSelection(7);
        
        taxModeSpinner = (Spinner) findViewById(R.id.taxMode);
        final ArrayAdapter taxModeAdapter = new ArrayAdapter(this, R.layout.spinner_layout, taxOptions);
        taxModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Default position 0 taxes the whole maturity value.
        taxModeSpinner.setAdapter(taxModeAdapter);
        
    
        // Calculate
        calcBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each input is asked to drop the keyboard before results are shown.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(principalInput.getApplicationWindowToken(), 0);
                imm.hideSoftInputFromWindow(depositInput.getApplicationWindowToken(), 0);
                imm.hideSoftInputFromWindow(holdingPeriodInput.getApplicationWindowToken(), 0);
                imm.hideSoftInputFromWindow(rateInput.getApplicationWindowToken(), 0);
                imm.hideSoftInputFromWindow(inflationInput.getApplicationWindowToken(), 0);
                imm.hideSoftInputFromWindow(taxRateInput.getApplicationWindowToken(), 0);
                
                // The panel is shown before parsing, so it stays visible even if the calculation
                // below throws.
                mainResultPanel.setVisibility(View.VISIBLE);
                
                final String compoundingFrequency = compoundingSpinner.getSelectedItem().toString();
                String rateFrequency = rateFrequencySpinner.getSelectedItem().toString(); // Day or Month or Year
                // P principal, D deposit per period, n holding periods, RP deposit periods, r
                // rate, X yearly increase, A days, T compounding periods, TV future value, AA
                // principal kept for the deposit-only total.
                double RP=0.0, r=0.0, n=0.0, T = 0.0;
                double D=0.0, X=0.0, P=0.0, iR=0.0;
                double A = 0.0, AA=0.0, TV = 0.0;
                // Any exception in parsing or arithmetic ends the handler silently; views already
                // updated keep their new text and report keeps its previous contents.
                try {
                    P =  AppUtils.parseAmount(principalInput.getText().toString());
                    D =  AppUtils.parseAmount(depositInput.getText().toString());
                    n =  AppUtils.parseAmount(holdingPeriodInput.getText().toString());
                    r =  AppUtils.parseAmount(rateInput.getText().toString());
                    X =  AppUtils.parseAmount(depositIncreaseInput.getText().toString());
                    RP = AppUtils.parseAmount(depositPeriodInput.getText().toString());
                    // A blank deposit period is the same as the holding period.
                    if ("".equals(depositPeriodInput.getText().toString())) { RP = n; }
                    
                    // A deposit period longer than the holding period, or a blank holding period,
                    // stretches the holding period to match and writes it back to the field, so
                    // the report and tables see the adjusted value.
                    if( (RP > n) || ("".equals(holdingPeriodInput.getText().toString()))) {
                        holdingPeriodInput.setText(""+RP);
                        n = RP;
                    }
                    // After the step above RP is at most n for ordinary numbers, so this is -1
                    // when deposits stop early and 0 when they run the whole term.
                    final int RCompare = (RP < n) ? -1 : (RP == n) ? 0 : 1;
                    if ( RCompare >= 0) {
                        RP = n; // Deposit Period is not less than Holding Period
                    }
                    // The rate is scaled to an annual percentage by the number of rate periods per
                    // year; e.g. 1 entered as Monthly becomes r = 12.
                    if("Daily".equalsIgnoreCase(rateFrequency)) {
                        r = r*365;
                    }
                    if("Weekly".equalsIgnoreCase(rateFrequency)) {
                        r = r*52;
                    }
                    if("Biweekly".equalsIgnoreCase(rateFrequency)) {
                        r = r*26;
                    }
                    if("Semimonthly".equalsIgnoreCase(rateFrequency)) {
                        r = r*24;
                    }
                    if("Monthly".equalsIgnoreCase(rateFrequency)) {
                        r = r*12;
                    }
                    if("Quarterly".equalsIgnoreCase(rateFrequency)) {
                        r = r*4;
                    }
                    if("Semiannually".equalsIgnoreCase(rateFrequency)) {
                        r = r*2;
                    }
                    if("Annually".equalsIgnoreCase(rateFrequency)) {
                        r = r;
                    }
                    //iR holds monthly rate 
                    iR = r/(12)/100 ;
                    AA = P;
                    totalDeposits = P;
                    // deposit period in days
                    A = periodsToDays(RP);
                    
                    // Truncates the deposit count while the day count above keeps the fraction; a
                    // deposit period of 18.5 gives 18 deposits but 18.5 periods of growth.
                    int Y = (int) RP;
                    
                    double APY = ((Math.pow((1+iR), 12))-1)*100;
                  
                    // Each branch sets the per-compounding rate, converts days into compounding
                    // periods, grows the principal, adds the deposit stream and computes APY =
                    // (1+iR)^k - 1. Example, monthly deposits and compounding, r = 12, 24 periods:
                    // A = 730 days, T = 730/365*12 = 24, so P grows by 1.01^24.
                    if("Daily".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(365)/100 ;
                        T =  A;
                        // Closed-form growth of the one-off principal over T compounding periods.
                        TV = (P)*(Math.pow((1+iR),T)); // Future Value of Initail One Time Payments
                        // Adds the future value of the Y deposits and, as a side effect, adds them
                        // to totalDeposits, which was just reset to P.
                        TV = TV +  computeDepositGrowth(D, r, 365, Y,  X); // Future Value of Multiple Time Payments
                        APY = ((Math.pow((1+iR),365))-1)*100;
                    }

                    if("Weekly".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(52)/100 ;
                        // Days are turned into weeks through a 365-day year, so T can be
                        // fractional for month-based deposit periods.
                        T = (A)/365*52;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV = TV +  computeDepositGrowth(D, r, 52, Y,  X);
                        APY = ((Math.pow((1+iR),52))-1)*100;
                    }

                    if("Biweekly".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(26)/100 ;
                        T = (A)/365*26;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV = TV +  computeDepositGrowth(D, r, 26, Y, X);
                        APY = ((Math.pow((1+iR),26))-1)*100;
                    }

                    if("Semimonthly".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(24)/100 ;
                        T = (A)/365*24;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV =  TV + computeDepositGrowth(D, r, 24, Y, X);
                        APY = ((Math.pow((1+iR),24))-1)*100;
                    }

                    if("Monthly".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(12)/100 ;
                        T = (A)/365*12;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV = TV +  computeDepositGrowth(D, r, 12, Y, X);
                        // With iR = 0.01 the APY is (1.01^12 - 1)*100, about 12.6825%.
                        APY = ((Math.pow((1+iR),12))-1)*100;
                    }

                    if("Quarterly".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(4)/100 ;
                        T = (A)/365*4;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV =TV +  computeDepositGrowth(D, r, 4, Y, X);
                        APY = ((Math.pow((1+iR),4))-1)*100;
                    }

                    if("Semiannually".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(2)/100 ;
                        T = (A)/365*2;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV = TV +  computeDepositGrowth(D, r, 2, Y, X);
                        APY = ((Math.pow((1+iR),2))-1)*100;
                    }

                    if("Annually".equalsIgnoreCase(compoundingFrequency)) {
                        iR = r/(1)/100 ;
                        T = (A)/365;
                        TV = (P)*(Math.pow((1+iR),T));
                        TV = TV +  computeDepositGrowth(D, r, 1, Y, X);
                        APY = ((Math.pow((1+iR),1))-1)*100;
                    }
                    
                    if("No Compound".equalsIgnoreCase(compoundingFrequency)) {
                       // Simple interest on the principal: P = 1000, 730 days, r = 12 gives
                       // 1000*(1 + 2*0.12) = 1240.
                       TV = (P)*(1 + (A)/365*r/100);
                       // compoundsPerYear -1 makes computeDepositGrowth use simple interest for
                       // the deposits as well.
                       TV = TV +  computeDepositGrowth(D, r, -1, Y, X);
                       // Without compounding the effective yield equals the nominal annual rate.
                       APY = r;
                    }

                    // Only when deposits stop before the end of the holding period: the whole
                    // balance keeps growing for the remaining n - RP periods with no new deposits.
                    // Holding 20 years and deposit period 10 leaves 3650 extra days.
                    if(RCompare < 0) {
                        // grow the balance over the rest of the holding period without deposits
                        A = periodsToDays(n- RP);
                        
                        if("Daily".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(365)/100 ;
                            // For daily compounding the day count is used directly as the number
                            // of compounding periods.
                            TV = TV*(Math.pow((1+iR),A));
                        }
    
                        if("Weekly".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(52)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*52));
                        }
    
                        if("Biweekly".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(26)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*26));
                        }
    
                        if("Semimonthly".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(24)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*24));
                        }
    
                        if("Monthly".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(12)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*12));
                        }
    
                        if("Quarterly".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(4)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*4));
                        }
    
                        if("Semiannually".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(2)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*2));
                        }
    
                        if("Annually".equalsIgnoreCase(compoundingFrequency)) {
                            iR = r/(1)/100 ;
                            TV = TV*(Math.pow((1+iR),A/365*1));
                        }
                        
                        if("No Compound".equalsIgnoreCase(compoundingFrequency)) {
                            // Simple interest on the balance for the remaining days, so interest
                            // earned while depositing is itself paid on here.
                            TV = TV*(1 + (A)/365*r/100);
                        }
    
                    }

                    // Rounded before interest is derived, so the interest shown is exactly the
                    // displayed total minus the deposits.
                    TV = AppUtils.roundTwoDecimals(TV);
                    
                    // Interest is everything above principal plus deposits; with withdrawals
                    // (negative deposits) totalDeposits is reduced by each one.
                    double IA = AppUtils.roundTwoDecimals(TV - totalDeposits);
                    
                    // When Interest Rate is Zero
                    if( iR == 0 ) { 
                        TV = totalDeposits;
                        APY = 0;
                        IA = 0;
                    }

                    interest.setText(AppUtils.formatGrouped(IA));
                    total.setText(AppUtils.formatGrouped(TV));
                    
                    rate.setText(AppUtils.formatWithPrecision(APY,4)+"%");
                    
                    totalPrincipal.setText(AppUtils.formatGrouped(totalDeposits));
                    // Subtracting the saved principal leaves only the periodic deposits.
                    totalDeposit.setText(AppUtils.formatGrouped(totalDeposits - AA)); 
                    
                    //process inflation
                    double iF = AppUtils.parseAmount(inflationInput.getText().toString());
                    // A zero inflation rate hides the inflation row and leaves it out of the
                    // report.
                    if(iF!=0) {
                        // year is the number of deposit periods per year: Daily keeps 365, every
                        // other choice first falls to 1 and is then set by its matching branch.
                        double year = 365; 
                        if(!"Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 1;
                        }
                        if("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 52;
                        }
                        if("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 26;
                        }
                        if("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 24;
                        }
                        if("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 12;
                        }
                        if("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 4;
                        }
                        if("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 2;
                        }
                        if("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
                            year = 1;
                        }
                        // n is in deposit periods, so n/year is years; 24 monthly periods at 3%
                        // inflation divide the total by 1.03^2 = 1.0609.
                        double inflationP = Math.pow((iF/100+1), n/year);
                        double iFTV = TV/inflationP;
                       
                        inflationValue.setText(AppUtils.formatGrouped(iFTV));
                        inflationLayout.setVisibility(View.VISIBLE);
                    } else {
                        inflationLayout.setVisibility(View.GONE);
                    }
                    
                    //process Tax
                    double t = AppUtils.parseAmount(taxRateInput.getText().toString());
                    // Mode 0 takes tax from the whole maturity value: a total of 1000 at 20%
                    // leaves 800.
                    if(taxModeSpinner.getSelectedItemPosition() == 0) { //tax on total
                        double taxes = TV*(1-t/100);
                        afterTax.setText(AppUtils.formatGrouped(taxes));
                    }
                    // Mode 1 taxes only the interest: deposits 900 and interest 100 at 20% leave
                    // 980.
                    if(taxModeSpinner.getSelectedItemPosition() == 1) { //tax on gain
                        double taxes = totalDeposits + IA*(1-t/100);
                        afterTax.setText(AppUtils.formatGrouped(taxes));
                    }
                    if(taxModeSpinner.getSelectedItemPosition() == 2) { //tax on gain each year
                        // Mode 2 simulates the term period by period with tax on each year's
                        // interest; this also resets totalDeposits and replaces resultRows and
                        // yearlyRows, which the Table button then reuses.
                        runYearlyTable(principalInput.getText().toString(), rateInput.getText().toString(), holdingPeriodInput.getText().toString(), depositInput.getText().toString(), compoundingSpinner.getSelectedItem().toString(), depositPeriodInput.getText().toString());
                        // Reads the balance runYearlyTable leaves in the field.
                        afterTax.setText(AppUtils.formatGrouped(finalBalance));
                    }
                    
                    String increaseTypeStr = "";
                    if(increaseTypeSpinner.getSelectedItemPosition() == 1) {
                        increaseTypeStr = " %percent";
                    }
                    // Inputs are copied as typed, except the holding period, which may have been
                    // rewritten above.
                    report = "Principal Amount: "+principalInput.getText().toString()+"\n";
                    report += "Deposit: "+depositInput.getText().toString() +" "+periodSpinner.getSelectedItem().toString()+"\n";
                    report += "Holding Period: "+holdingPeriodInput.getText().toString()+" "+periodSpinner.getSelectedItem().toString()+"\n";
                    report += "Deposit Period: "+depositPeriodInput.getText().toString() +" "+periodSpinner.getSelectedItem().toString()+"\n";    
                    report += "Annual Deposit Increase: "+depositIncreaseInput.getText().toString()+increaseTypeStr+"\n";
                    report += "Interest Rate: "+rateInput.getText().toString()+"% " + rateFrequencySpinner.getSelectedItem().toString() +"\n";
                    report += "Tax Rate: "+taxRateInput.getText().toString()+"%\n";
                    report += "Annual Inflation Rate: "+inflationInput.getText().toString()+"%\n";
                    report += "Compounding: "+compoundingFrequency+"\n";
                    
                    // Results are read back from the text views, so the report matches what the
                    // screen shows, formatting included.
                    report +="\nBalance will be: \n\n";
                    report += "Total Principal Amount: " + totalPrincipal.getText().toString()+"\n";
                    report += "Total Deposit Amount: " + totalDeposit.getText().toString()+"\n";
                    report += "Interest Amount: " + interest.getText().toString()+"\n";
                    report += "Maturity Value: " + total.getText().toString()+"\n";
                    report += "APY: " + rate.getText().toString()+"\n";
                    report += "Value after Tax: " + afterTax.getText().toString()+"\n";
                    if(iF!=0) {
                        report += "Value after Inflation: " + inflationValue.getText().toString()+"\n";
                    }
                    AppUtils.syncInputsFromWindow(context, true);
                    
                }catch (Exception ignored) {
                }
            }
        });

        
        // Clear
        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reset goes through the shared helper instead of clearing fields one by one.
                AppUtils.clearSavedAndRestart(context);
            }
        });

        // Table
        table.setOnClickListener(new View.OnClickListener(){
           public void onClick(View view) {
               // In yearly-tax mode the rows from the last calculation are sent as they stand;
               // otherwise the per-period rows are rebuilt from the current inputs first.
               if(taxModeSpinner.getSelectedItemPosition()!=2) {
            	   runPeriodTable(principalInput.getText().toString(), rateInput.getText().toString(), holdingPeriodInput.getText().toString(), depositInput.getText().toString(), compoundingSpinner.getSelectedItem().toString(), depositPeriodInput.getText().toString());
               } 
               Bundle b = new Bundle();
               // Both lists go to the table screen; yearlyRows holds rows only after a calculation
               // in tax mode 2.
               b.putStringArrayList("result", resultRows);
               b.putStringArrayList("yearlyResult", yearlyRows);
               Intent i = new Intent(context, InterestAdvancedTable.class);
               i.putExtras(b);
               startActivity(i);
           }
        });

         
        // Sharing data over E-mail
        shareEmail.setOnClickListener(new View.OnClickListener(){
           public void onClick(View view) {
               // Always rebuilds the per-period table, even in yearly-tax mode, and sends it as a
               // CSV attachment with the last report as the body.
               String attachment = runPeriodTable(principalInput.getText().toString(), rateInput.getText().toString(), holdingPeriodInput.getText().toString(), depositInput.getText().toString(), compoundingSpinner.getSelectedItem().toString(), depositPeriodInput.getText().toString());
               AppUtils.shareByEmail(context, "Interest Calculation from Financial Calculators", report, attachment, "compound_interest_table.csv");
           }
        });    

    }
    
    
    // Converts a number of periods of the selected deposit frequency into days
    private double periodsToDays(double value) {
        // If no branch matches, the value is returned unchanged, i.e. taken as days.
        double a = value;
        
        if("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = value * 1;
        }
        if("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = value*7;
        }
        if("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = value*14;
        }
        if("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            // Month-based frequencies go through a 365-day year: 24 monthly periods give 24/12*365
            // = 730 days, while weekly periods use exact 7-day weeks.
            a = (value)/24*365;
        }
        if("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = (value)/12*365;
        }
        if("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = (value)/4*365;
        }
        if("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = (value)/2*365;
        }
        if("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            a = (value)*365;
        }
        return a;
    }
    
    // Future value of depositCount periodic deposits, compounded compoundsPerYear times a year
    // (simple interest when compoundsPerYear is -1); each deposit is added to totalDeposits.
    private double computeDepositGrowth(double payment, double annualRate, int compoundsPerYear, int depositCount, double yearlyIncrease) {
        double TV = 0.0;
        double R = annualRate / 100; // Annual Rate
        // M is the deposit frequency from the period spinner, independent of the compounding
        // frequency passed in.
        double M = 12.0; // deposits per year, monthly by default
        if("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 365.0;
        }
        if("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 52.0;
        }
        if("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 26.0;
        }
        if("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 24.0;
        }
        if("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 12.0;
        }
        if("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 4.0;
        }
        if("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 2.0;
        }
        if("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 1.0;
        }
        
        // A depositCount of zero or less skips the loop and returns 0, leaving totalDeposits
        // unchanged.
        for(int k =0; k<depositCount ; k++ ) {
            double T = (depositCount - k)/ M; // years left
            double F = k/M; //years passed 
            // Deposits step up once per completed year, floor(k / M). With payment 100, yearlyIncrease = 10 and
            // monthly deposits, deposits 0 to 11 are 100 and 12 to 23 are 110. In percent mode
            // with yearlyIncrease = 10, the second year is 110 and the third 121.
            double D = payment + Math.floor(F) * yearlyIncrease;
            if(increaseTypeSpinner.getSelectedItemPosition() == 1) {
                // In percent mode the step compounds: payment 100 at 10% gives 100, 110, 121 for
                // years one to three.
                D = payment * Math.pow(1 +yearlyIncrease/100, Math.floor(F));
            }
            // Shared side effect: callers read totalDeposits afterwards to split the balance into
            // deposits and interest.
            totalDeposits += D;
            if(compoundsPerYear == -1) {
                // Simple interest at the deposit frequency: payment 100, R = 0.12, M = 12 and
                // depositCount 2 give 100*1.02 + 100*1.01 = 203.
                TV = TV + D* (1+R/M*(depositCount-k));
            } else {
                // compoundsPerYear*T counts compounding periods; with daily compounding and
                // monthly deposits, a deposit with 2/12 years left grows over about 60.83 periods.
                TV = TV + D* Math.pow((1+R/compoundsPerYear), compoundsPerYear*T); // compounded compoundsPerYear times a year
            }
        }
        
        return TV;
    }
    
    /**
     * Builds the per-period CSV table from the given field texts and refills resultRows. Each
     * deposit-phase row is recomputed from scratch over the first i periods using the same
     * formulas as the Calculate handler; later rows grow the last balance without deposits.
     * Returns the table with its header line.
     */
    private String runPeriodTable(String p, String r, String n, String deposit, String compoundings,String deposit_period_in) {
        double TV=0.0, A = 0.0;
        double D=0.0, X=0.0;
        double P = 0.0;
        double iR = 0.0;
        double oIA=0.0;
        double r1=0; 
        StringBuffer result = new StringBuffer("Period,Deposit,Interest,Cumulative Interest,Balance");
       
        P =  AppUtils.parseAmount(p);
        D =  AppUtils.parseAmount(deposit);
        // Rounded up, so a holding period of 18.5 gives 19 rows.
        int n1 =  (int) Math.ceil(AppUtils.parseAmount(n));
        r1 =  AppUtils.parseAmount(r);
        X =  AppUtils.parseAmount(depositIncreaseInput.getText().toString());
        int RP = (int) Math.ceil(AppUtils.parseAmount(deposit_period_in));
        
        // A blank deposit period means deposits in every period, as in the calculation.
        if ("".equals(deposit_period_in)) { RP = n1;  }
        
        resultRows = new ArrayList();
        // Also reset inside the loop; this value stands when the deposit loop runs no rows.
        totalDeposits = P;
        
        double M = 12.0; // deposits per year, monthly by default
        if("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 365.0;
        }
        if("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 52.0;
        }
        if("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 26.0;
        }
        if("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 24.0;
        }
        if("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 12.0;
        }
        if("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 4.0;
        }
        if("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 2.0;
        }
        if("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 1.0;
        }
        
        // Same rate-to-annual conversion as the Calculate handler, so the table agrees with the
        // summary.
        String rateFrequency = rateFrequencySpinner.getSelectedItem().toString(); // Day or Month or Year
        if("Daily".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*365;
        }
        if("Weekly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*52;
        }
        if("Biweekly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*26;
        }
        if("Semimonthly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*24;
        }
        if("Monthly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*12;
        }
        if("Quarterly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*4;
        }
        if("Semiannually".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*2;
        }
        if("Annually".equalsIgnoreCase(rateFrequency)) {
            r1 = r1;
        }
        
        resultRows.clear(); 
        
        // Row i covers the first i periods, so the balance is rebuilt from the principal each time
        // rather than carried over.
        for(int i=1; i<= RP; i++) {
            // Needed because computeDepositGrowth adds i deposits to totalDeposits on every row.
            totalDeposits = P;
            
            //years passed 
            double F = (i-1)/M; 
            
            // days covered by the first i periods
            A = periodsToDays(i);
            
            //iR holds monthly rate 
            iR = (r1)/(12)/100 ;
            
            if("Daily".equalsIgnoreCase(compoundings)) {
                iR = r1/(365)/100 ;
                double T = A;
                TV = (P)*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 365, i,  X);
            }

            if("Weekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(52)/100 ;
                double T = (A)/365*52;
                TV = P*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 52, i, X);
            }

            if("Biweekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(26)/100 ;
                double T = (A)/365*26;
                TV = P*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 26, i, X);
            }


            if("Semimonthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(24)/100 ;
                double T = (A)/365*24;
                TV = P*(Math.pow((1+iR),T));
                TV =  TV + computeDepositGrowth(D, r1, 24, i, X);
            }

            if("Monthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(12)/100 ;
                double T = (A)/365*12;
                TV = P*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 12, i, X);
            }

            if("Quarterly".equalsIgnoreCase(compoundings)) {
                iR = r1/(4)/100 ;
                double T = (A)/365*4;
                TV = P*(Math.pow((1+iR),T));
                TV =TV +  computeDepositGrowth(D, r1, 4, i, X);
            }

            if("Semiannually".equalsIgnoreCase(compoundings)) {
                iR = r1/(2)/100 ;
                double T = (A)/365*2;
                TV = P*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 2, i, X);
            }

            if("Annually".equalsIgnoreCase(compoundings)) {
                iR = r1/(1)/100 ;
                double T = (A)/365;
                TV = P*(Math.pow((1+iR),T));
                TV = TV +  computeDepositGrowth(D, r1, 1, i, X);
            }
            
            
            if("No Compound".equalsIgnoreCase(compoundings)) {
                TV = P*(1 + (A)/365*r1/100);
                TV = TV +  computeDepositGrowth(D, r1, -1, i, X);
            }
            
            /* Display Result */
            TV = AppUtils.roundTwoDecimals(TV);
            
            // The deposit column repeats the step-up rule of computeDepositGrowth for this row's
            // deposit: with D = 100, X = 10 and monthly deposits, row 13 has F = 1 and shows 110.
            double payment = D + Math.floor(F) * X;
            if(increaseTypeSpinner.getSelectedItemPosition() == 1) {
                payment = D * Math.pow(1 + X/100, Math.floor(F));
            }
            
            // Cumulative interest is the rounded balance minus principal and deposits; the
            // interest column is its change since the previous row.
            double IA = AppUtils.roundTwoDecimals(TV - totalDeposits);
            
            // When interest rate is zero
            if( iR ==0 ) {
                TV = totalDeposits; 
                IA = 0;
            }
            
            // Columns: period, deposit, interest this period, cumulative interest, balance, each
            // to two decimals.
            String row = i + "," + AppUtils.formatWithPrecision(payment,2)+"," + AppUtils.formatWithPrecision(IA-oIA,2) + "," + AppUtils.formatWithPrecision(IA,2) + "," +  AppUtils.formatWithPrecision( TV, 2);
            result.append("\n" + row);
            resultRows.add(row);
            // Kept so the next row's interest column is the increase over this row.
            oIA = IA;
        }
        
        // The last deposit-phase balance becomes the base that later rows grow from, with A
        // counting periods since the last deposit. Interest in these rows is measured against the
        // totalDeposits left by the final deposit row, or the principal when there is none.
        if(RP != 0) P = TV;
        
        // periods after the deposit period
        for(int i=(RP+1); i<= n1; i++) {
            // days since the last deposit
            A = periodsToDays(i-RP);
            
            // Default only; each compounding branch below replaces it.
            iR = r1/(12)/100 ;
           
            if("Daily".equalsIgnoreCase(compoundings)) {
                iR = r1/(365)/100 ;
                TV = P*(Math.pow((1+iR),A));
            }

            if("Weekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(52)/100 ;
                TV = P*(Math.pow((1+iR),A/365*52));
            }

            if("Biweekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(26)/100 ;
                TV = P*(Math.pow((1+iR),A/365*26));
            }

            if("Semimonthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(24)/100 ;
                TV = P*(Math.pow((1+iR),A/365*24));
            }

            if("Monthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(12)/100 ;
                TV = P*(Math.pow((1+iR),A/365*12));
            }

            if("Quarterly".equalsIgnoreCase(compoundings)) {
                iR = r1/(4)/100 ;
                TV = P*(Math.pow((1+iR),A/365*4));
            }

            if("Semiannually".equalsIgnoreCase(compoundings)) {
                iR = r1/(2)/100 ;
                TV = P*(Math.pow((1+iR),A/365*2));
            }

            if("Annually".equalsIgnoreCase(compoundings)) {
                iR = r1/(1)/100 ;
                TV = P*(Math.pow((1+iR),A/365));
            }
            
            if("No Compound".equalsIgnoreCase(compoundings)) {
                TV = P*(1 + (A)/365*r1/100);
            }
            
            /* Display Result */
            TV = AppUtils.roundTwoDecimals(TV);
            
            // totalDeposits still holds the value from the last deposit row, so interest keeps
            // counting against principal plus all deposits.
            double IA = AppUtils.roundTwoDecimals(TV - totalDeposits);
            
            // When interest rate is zero
            if( iR ==0 ) {
                IA = 0;
            }
            
            // The deposit column is fixed at zero because no deposits are made after the deposit
            // period.
            String row = i + ",0.00," + AppUtils.formatWithPrecision(IA-oIA,2) + "," + AppUtils.formatWithPrecision(IA,2) + "," +  AppUtils.formatWithPrecision( TV, 2);
            result.append("\n" + row);
            resultRows.add(row);
            oIA = IA;
        }
            
        return result.toString();    
    }

    /**
     * Simulates the term one period at a time: each period's deposit is added, the balance grows
     * for one period, and at each year end (or at the last period) the year's interest is reduced
     * by the tax rate and the balance lowered to match. Fills yearlyRows with yearly rows and
     * resultRows with per-period rows, and leaves the final balance in finalBalance.
     */
    private String runYearlyTable(String p, String r, String n, String deposit, String compoundings,String deposit_period_in) {
        double D= 0.0, P= 0.0, X= 0.0;
        double  A = 0.0, r1 = 0.0;
        int RP;
        double iR = 0.0;
        
        P =  AppUtils.parseAmount(p);
        D =  AppUtils.parseAmount(deposit);
        // Rounded up, so a fractional holding period adds one more simulated period.
        int n1 =  (int) Math.ceil(AppUtils.parseAmount(n));
        r1 =  AppUtils.parseAmount(r);
        X =  AppUtils.parseAmount(depositIncreaseInput.getText().toString());
        RP = (int) Math.ceil(AppUtils.parseAmount(deposit_period_in));
    
        // As in the per-period table, a blank deposit period means deposits in every period.
        if ("".equals(deposit_period_in)) { RP = n1;  }
    
        yearlyRows = new ArrayList();
       
        double M = 12.0; // deposits per year, monthly by default
        if("Daily".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 365.0;
        }
        if("Weekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 52.0;
        }
        if("Biweekly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 26.0;
        }
        if("Semimonthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 24.0;
        }
        if("Monthly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 12.0;
        }
        if("Quarterly".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 4.0;
        }
        if("Semiannually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 2.0;
        }
        if("Annually".equalsIgnoreCase(periodSpinner.getSelectedItem().toString())) {
            M = 1.0;
        }
        
        String rateFrequency = rateFrequencySpinner.getSelectedItem().toString(); // Day or Month or Year
        if("Daily".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*365;
        }
        if("Weekly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*52;
        }
        if("Biweekly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*26;
        }
        if("Semimonthly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*24;
        }
        if("Monthly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*12;
        }
        if("Quarterly".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*4;
        }
        if("Semiannually".equalsIgnoreCase(rateFrequency)) {
            r1 = r1*2;
        }
        if("Annually".equalsIgnoreCase(rateFrequency)) {
            r1 = r1;
        }
      
        yearlyRows.clear();
        // resultRows is replaced too, so after a yearly-tax calculation the table screen shows
        // these per-period rows.
        resultRows.clear();
        
        StringBuffer yResult = new StringBuffer("Period,Deposit,Interest,Cumulative Interest,Balance");
        
        // Unlike runPeriodTable, state carries across iterations: TV is the running taxed balance,
        // interest and yearDeposit accumulate within the current year, totalInterest across years.
        totalDeposits= P;
        double TV = P;
        double interest = 0.0, yearDeposit = 0.0, totalInterest = 0.0;
       
        for(int i=1; i<= n1; i++) {
            
            // Every step covers one deposit period; for monthly deposits with monthly compounding
            // the exponent below is 365/12/365*12 = 1.
            A = periodsToDays(1);
            
            //iR holds monthly rate 
            iR = (r1)/(12)/100 ;

            //years passed 
            double F = (i-1)/M; 
            // Same step-up as the other methods: F counts completed years, so with D = 100 and X =
            // 10 monthly, periods 13 to 24 pay 110.
            double payment = D + Math.floor(F) * X;
            if(increaseTypeSpinner.getSelectedItemPosition() == 1) {
                payment = D * Math.pow(1 + X/100, Math.floor(F));
            }
            
            // Deposits stop after the deposit period, but growth and yearly taxing continue to n1.
            if(i > RP) {
                payment = 0;
            }
            
            totalDeposits += payment;
            
            // The deposit is added before growth, so each deposit earns interest from the start of
            // its period.
            double newP = TV + payment;
            
            if("Daily".equalsIgnoreCase(compoundings)) {
                iR = r1/(365)/100 ;
                double T = A;
                TV = newP*(Math.pow((1+iR),T));
            }

            if("Weekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(52)/100 ;
                double T = (A)/365*52;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Biweekly".equalsIgnoreCase(compoundings)) {
                iR = r1/(26)/100 ;
                double T = (A)/365*26;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Semimonthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(24)/100 ;
                double T = (A)/365*24;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Monthly".equalsIgnoreCase(compoundings)) {
                iR = r1/(12)/100 ;
                double T = (A)/365*12;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Quarterly".equalsIgnoreCase(compoundings)) {
                iR = r1/(4)/100 ;
                double T = (A)/365*4;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Semiannually".equalsIgnoreCase(compoundings)) {
                iR = r1/(2)/100 ;
                double T = (A)/365*2;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }

            if("Annually".equalsIgnoreCase(compoundings)) {
                iR = r1/(1)/100 ;
                double T = (A)/365;
                TV = (TV + payment)*(Math.pow((1+iR),T));
            }
            
            if("No Compound".equalsIgnoreCase(compoundings)) {
                // Simple interest: the period's interest is earned on the principal and the
                // deposits so far, not on earlier interest.
                TV = newP + totalDeposits*A/365*r1/100;
            }

            /* Display Result */
            TV = AppUtils.roundTwoDecimals(TV);
            // This period's interest, taken after rounding; it is added to the year's untaxed
            // total just below.
            double IA1 = TV - newP;
            
            interest += IA1;
            
            // With a zero rate the balance is reset to plain deposits, which also discards the tax
            // adjustments of earlier years.
            if( iR ==0 ) { 
                TV = totalDeposits;
                IA1 = 0;
            }

            yearDeposit += payment;
            
            // Year. Deposit. Interest. Cumulative Interest. Balance
            int periodsPerYear = (int)M;
            int year = i/periodsPerYear;
            // True when i closes a year: with monthly deposits, periods 12, 24, 36 produce yearly
            // rows 1, 2, 3.
            if(year*periodsPerYear == i) {
                double f = AppUtils.parseAmount(taxRateInput.getText().toString());
                double taxedInterest = interest*(1-f/100);
                // Only the tax is taken out: 100 of interest at 25% gives taxedInterest 75, so the
                // balance drops by 25.
                TV = TV - interest + taxedInterest;
                totalInterest += taxedInterest;
                String yearRow = year + "," + AppUtils.formatWithPrecision(yearDeposit,2)+"," + AppUtils.formatWithPrecision(taxedInterest,2) + "," + AppUtils.formatWithPrecision(totalInterest,2) + "," + AppUtils.formatWithPrecision( TV, 2);
                yResult.append("\n" + yearRow);
                yearlyRows.add(yearRow);
                interest = 0;
                yearDeposit = 0;
            } else {
                // A last partial year still gets a row; year is incremented because integer
                // division floored it, so 18 monthly periods end with a row labelled 2.
                if(i==n1) {
                    year += 1;
                    double f = AppUtils.parseAmount(taxRateInput.getText().toString());
                    double taxedInterest = (1-f/100)*interest;
                    TV = TV - interest + taxedInterest;
                    totalInterest += taxedInterest;
                    String yearRow = year + "," + AppUtils.formatWithPrecision(yearDeposit,2)+"," + AppUtils.formatWithPrecision(taxedInterest,2) + "," + AppUtils.formatWithPrecision(totalInterest,2) + "," + AppUtils.formatWithPrecision( TV, 2);
                    yResult.append("\n" + yearRow);
                    yearlyRows.add(yearRow);
                    interest = 0;
                    yearDeposit = 0;
                }
            }
            
            // Per-period row whose cumulative interest is the balance, after any tax deducted so
            // far, minus principal and deposits.
            resultRows.add(i + "," + AppUtils.formatWithPrecision(payment,2)+"," + AppUtils.formatWithPrecision(IA1,2) + "," + AppUtils.formatWithPrecision(TV-totalDeposits,2) + "," +  AppUtils.formatWithPrecision(TV,2));
        }
       
        // The Calculate handler reads this right after the call to show the after-tax value.
        finalBalance = TV;
        return yResult.toString();
    }

}
