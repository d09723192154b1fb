/*
 * Estimates annual federal income tax for one filer or a married couple, from paycheck figures or
 * W-2 boxes, and shows the result on screen and as a text report for email. onCreate binds the
 * inputs and wires listeners so that edits to pay, pre-tax and rate fields call
 * computePaycheckResults, which annualises pay and writes formatted annual amounts into views.
 * buildTaxReport runs at start-up and from the Calculate button. It reads those views back, adds
 * investment income and adjustments, subtracts the year's standard deduction, and prices the
 * result through lookupTaxBracket and findYearRow. It then applies credits and withholding and
 * composes reportText.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The instance methods share state through the paysPerYear pair, the two result maps and the
 * formatted text left in the annual views. buildTaxReport parses that text back into numbers, so a
 * view's text must stay in a form AppUtils.parseAmount accepts.
 */
public class IncomeTaxCalculator extends AppCompatActivity
{
    /**
     * Holds the activity itself so the anonymous listeners can hand a Context to AppUtils and
     * AlertDialog.Builder without naming the outer class.
     */
    private Context context = this;

    /**
     * annualGrossPayView, preTaxContributionsView, spouseGrossPayView and spousePreTaxView are
     * both output and input: computePaycheckResults writes them and buildTaxReport parses them
     * back. The remaining result views are written only by buildTaxReport and read back as text
     * when the report is composed.
     */
    private TextView socialSecurityWagesView, wagesTipsView, agiView, preTaxTotalView,
             annualGrossPayView, preTaxContributionsView, annualStateTaxView, incomeAdjustmentView,
             annualLocalTaxView, spouseGrossPayView, spousePreTaxView, additionalIncomeView, 
             spouseStateTaxView, spouseLocalTaxView, notesView, standardDeductionView,magiView,
             taxableIncomeView, totalFederalTaxView, federalCreditsView,taxBracketView, 
             federalWithheldView, federalDueRefundView, effectiveRateView;

    /**
     * Assigned inside buildTaxReport rather than in onCreate. The Clear button passes it to
     * AppUtils, so it relies on the buildTaxReport call at the end of onCreate having set it.
     */
    private LinearLayout resultsLayout;
    /**
     * Shown or hidden by the filing-status listener, the spouse checkbox listener, the spouse W-2
     * checkbox listener and the start-up visibility block in onCreate.
     */
    LinearLayout spouseW2Layout, spouseManualLayout;
    
    private CheckBox w2Checkbox, spouseW2Checkbox, hasSpouseCheckbox, hasAdjustmentsCheckbox, 
    hasInvestmentIncomeCheckbox;
    /**
     * Only notesText is initialised to the empty string. reportText stays null until
     * buildTaxReport reaches its report section, and the Email button passes whatever value it
     * holds at that moment.
     */
    private String reportText, notesText = "";
    private Spinner filingStatusSpinner;
    private Spinner payPeriodSpinner;
    private Spinner spousePayPeriodSpinner;
    private EditText grossPayInput, stateTaxInput, localTaxInput, localTaxRateInput, stateTaxRateInput,
                     spouseStateRateInput, spouseLocalRateInput,
                     w2Box1Input, w2Box2Input,  w2Box12Input, w2Box17Input, w2Box19Input,
                     spouseW2Box1Input, spouseW2FederalWithheldInput,  spouseW2Box12Input, 
                     spouseW2StateWithheldInput,
                      spouseW2LocalWithheldInput, spouseGrossPayInput,  preTaxPercentInput, 
                      preTaxAmountInput,
                     spousePreTaxPercentInput, spousePreTaxAmountInput,spouseStateTaxInput, 
                     spouseLocalTaxInput, dependentsAge17PlusInput, dependentsUnder17Input, 
                     pretaxExtraInput, taxableInterestInput, taxExemptInterestInput, 
                     ordinaryDividendInput, qualifiedDividendInput, shortTermCapitalGainInput, 
                     longTermCapitalGainInput, passiveIncomeInput, businessIncomeInput, 
                     unemploymentIncomeInput, otherIncomeInput, iraContributionInput, 
                     hsaContributionInput, selfEmployedRetirementInput, selfEmployedHealthInput, 
                     studentLoanInterestInput, otherDeductionInput;
    private RadioButton firstYearRadio, secondYearRadio;
    
    /**
     * computePaycheckResults and buildTaxReport match these exact strings, so a renamed entry
     * needs the matching literal changed there too. Index 3, Monthly, is the default selection for
     * both pay spinners and agrees with the initial paysPerYear of 12.
     */
    String[] payPeriods = { "Weekly", "Biweekly", "Semimonthly", "Monthly",
            "Quarterly", "Semiannually", "Annually"  };
    
    /**
     * Code elsewhere uses the position, not the text: position 0 is Married and position 1 is
     * Single, in the filing listener, the standard-deduction choice and lookupTaxBracket.
     */
    String[] filingStatuses = {"Married", "Single" };

    /**
     * Column 0 of each row is the tax year that findYearRow matches. The seven values after it are
     * bracket lower bounds, and once the year column is dropped they line up index for index with
     * the seven rates.
     */
    public static double[][] singleBracketThresholds = { { 2025, 0, 11925, 48475, 103350, 197300, 250525, 626350 },
        { 2026, 0, 12400, 50400, 105700, 201775, 256225, 640600 } };
    
    /**
     * Each value is the tax owed on income exactly at the matching threshold, the sum of all lower
     * brackets. For 2025, 11925 × 10% = 1192.5; adding (48475 − 11925) × 12% = 4386 gives 5578.5.
     */
    public static double[][] singleBracketTaxAmounts = {
        { 2025, 0, 1192.5, 5578.5, 17651, 40199, 57231, 188769.75 },
        { 2026, 0, 1240, 5800, 17966, 41024, 58448, 192979.25 } };
    
    /**
     * Rate i applies to income above threshold i. There is no year column, so every year row uses
     * the same rate list.
     */
    public static double[] singleBracketRates = { 10.0, 12.0, 22.0, 24.0, 32.0, 35.0, 37.0 };

    /**
     * Same layout as the single thresholds: the year first, then seven lower bounds.
     */
    public static double[][] marriedBracketThresholds = { { 2025, 0, 23850, 96950, 206700, 394600, 501050, 751600 },
         { 2026, 0, 24800, 100800, 211400, 403550, 512450, 768700 } };

    /**
     * Cumulative tax at each married threshold. For 2025, 23850 × 10% = 2385; adding (96950 −
     * 23850) × 12% = 8772 gives 11157.
     */
    public static double[][] marriedBracketTaxAmounts = {
            { 2025, 0, 2385, 11157, 35302, 80398, 114462, 202154.5 },
            { 2026, 0, 2480, 11600, 35932, 82048, 116896, 206583.5 } };
    
    /**
     * Parallel to the married thresholds once the year column is removed; index i is the marginal
     * rate above threshold i.
     */
    public static double[] marriedBracketRates = { 10.0, 12.0, 22.0, 24.0, 32.0, 35.0, 37.0 };

    /**
     * buildTaxReport caps entered student loan interest at this value before adding it to the
     * adjustments, so 3000 counts as 2500.
     */
    public static double studentLoanInterestLimit = 2500.0;
    public static double socialSecurityWageBase = 176100.0;

    /**
     * These "year,amount" strings are read through AppUtils.buildMapFromPairs. The year keys must
     * match the prefix of the year radio label.
     */
    public static  String[] marriedStandardDeductions = { "2024,29200","2025,31500","2026,32200" };

    /**
     * Used only when the filing spinner is at position 1. The 2024 entry has a deduction here, but
     * the bracket tables have no 2024 row, so findYearRow would fall back to its first row for
     * that year.
     */
    public static String[] singleStandardDeductions = { "2024,14600","2025,15750","2026,16100" };

    /**
     * The per-child amount for the chosen year, multiplied by the count of dependents under 17 to
     * give federalCredits.
     */
    public static String[] childTaxCredits = { "2024,2000","2025,2200","2026,2200" };

    /**
     * Lower bound on federal due after child credits and before withholding. Tax 1000 less credits
     * 4400 gives −3400, which is lifted to −1700.
     */
    public static double creditLimitAmount = 1700;
    /**
     * Per dependent aged 17 or over. It reduces only a positive balance left after child credits,
     * and never below zero.
     */
    public static double otherDependentCredit = 500;
    
    /**
     * Overwritten on every computePaycheckResults call from the selected period. If the spinner
     * text matched none of the seven names, it would keep its previous value.
     */
    double paysPerYear = 12;
    /**
     * Updated only when the spouse checkbox is ticked, because computePaycheckResults returns
     * before the spouse section otherwise.
     */
    double spousePaysPerYear = 12;
    
    /**
     * Raw maps holding boxed Double values under AnnualGrossPay, TaxableGross and Period. The same
     * map objects are refilled on every call. buildTaxReport casts the values it reads to Double,
     * so anything stored under those keys must stay a Double.
     */
    private Map primaryResults = new HashMap();
    private Map spouseResults = new HashMap();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        // Must come before every findViewById below; until the layout is set those lookups have
        // nothing to find.
        setContentView(R.layout.tax_calculator_layout);
        AppUtils.applyWindowInsets(findViewById(R.id.rootLayout));

        // hide keyboard upon load
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setTitle("Income Tax Calculator");

        // calculator options
        firstYearRadio = ((RadioButton) findViewById(R.id.radio0));
        // The radio labels double as year keys. buildTaxReport takes the text before the first
        // space and looks it up in the deduction, credit and bracket tables.
        secondYearRadio = ((RadioButton) findViewById(R.id.radio1));
        dependentsUnder17Input = ((EditText) findViewById(R.id.dependentsUnder17));
        dependentsAge17PlusInput = ((EditText) findViewById(R.id.dependentsAge17Plus));
        filingStatusSpinner = ((Spinner) findViewById(R.id.filingStatusSpinner));
        // A raw ArrayAdapter over filingStatuses, so selection positions follow that array's
        // order.
        ArrayAdapter filingStatusAdapter = new ArrayAdapter(this, R.layout.spinner_white_text,  filingStatuses);
        filingStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filingStatusSpinner.setAdapter(filingStatusAdapter);
        filingStatusSpinner.setSelection(0);
        // The callback reads hasSpouseCheckbox, spouseW2Checkbox and the spouse layouts, which are
        // assigned further down in onCreate. It must not run before those assignments, or it would
        // dereference null fields.
        filingStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {                 
               
                // Married: the spouse box is ticked in code. setChecked does not invoke the box's
                // OnClickListener, so the visibility that listener would set is applied here
                // directly.
                if ( filingStatusSpinner.getSelectedItemPosition() == 0 ) {
                    hasSpouseCheckbox.setChecked(true);
                    hasSpouseCheckbox.setVisibility(View.VISIBLE);
                    spouseW2Checkbox.setVisibility(View.VISIBLE);
                    if( spouseW2Checkbox.isChecked() )
                        spouseW2Layout.setVisibility(View.VISIBLE);
                    else 
                        spouseManualLayout.setVisibility(View.VISIBLE);
                } else { // single      
                     
                    // Single: clearing the box is what makes computePaycheckResults and
                    // buildTaxReport drop every spouse figure, since both test this checkbox
                    // rather than the filing status.
                    hasSpouseCheckbox.setChecked(false);
                    hasSpouseCheckbox.setVisibility(View.GONE);
                    spouseW2Checkbox.setVisibility(View.GONE);
                    spouseManualLayout.setVisibility(View.GONE);
                    spouseW2Layout.setVisibility(View.GONE);
                }
                // Recomputes so the annual views match the new status before the next report is
                // built.
                computePaycheckResults();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {}
        });

        grossPayInput = ((EditText) findViewById(R.id.grossPay));
        payPeriodSpinner = ((Spinner) findViewById(R.id.payPeriodSpinner));
        annualGrossPayView = ((TextView) findViewById(R.id.annualGrossPayView));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_white_text, payPeriods);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payPeriodSpinner.setAdapter(adapter);
        payPeriodSpinner.setSelection(3);
        // A period change rescales the annual gross, the capped percent deduction and any
        // rate-derived state and local amounts.
        payPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                 
                computePaycheckResults();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {}
        });

        preTaxPercentInput = ((EditText) findViewById(R.id.preTaxPercentInput));
        preTaxAmountInput = ((EditText) findViewById(R.id.preTaxAmountInput));
        preTaxContributionsView = ((TextView) findViewById(R.id.preTaxContributionsView));
        stateTaxRateInput = ((EditText) findViewById(R.id.stateTaxRateInput));
        stateTaxInput = ((EditText) findViewById(R.id.stateTaxInput));        
        localTaxRateInput = ((EditText) findViewById(R.id.localTaxRateInput));
        localTaxInput = ((EditText) findViewById(R.id.localTaxInput));
        
        annualStateTaxView = ((TextView) findViewById(R.id.annualStateTaxView));
        annualLocalTaxView = ((TextView) findViewById(R.id.annualLocalTaxView)); 
        
        pretaxExtraInput = ((EditText) findViewById(R.id.pretaxExtraInput));
        
        

        // On key release, this copies the typed amount to the annual view and clears the rate.
        // Clearing the rate fires textWatch, whose recompute keeps the typed amount while the rate
        // is blank. Returning false lets the field handle the key as usual.
        stateTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    // Shows the typed annual amount directly; the rate field is cleared next so
                    // the recompute does not overwrite it.
                    annualStateTaxView.setText(AppUtils.formatGroupedString(stateTaxInput.getText().toString()));
                    stateTaxRateInput.setText(null);
                }
                return false;
            }
        });
        
        localTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    annualLocalTaxView.setText(AppUtils.formatGroupedString(localTaxInput.getText().toString()));
                    localTaxRateInput.setText(null);
                }
                return false;
            }
        });
             
        // The W-2 fields get only numberWatcher, not textWatch, so W-2 edits change nothing on
        // screen until buildTaxReport runs from Calculate.
        w2Box1Input = ((EditText) findViewById(R.id.w2Box1Input));
        w2Box2Input = ((EditText) findViewById(R.id.w2Box2Input));
        w2Box12Input = ((EditText) findViewById(R.id.w2Box12Input));
        w2Box17Input = ((EditText) findViewById(R.id.w2Box17Input));
        w2Box19Input = ((EditText) findViewById(R.id.w2Box19Input));        
        
        w2Box1Input.addTextChangedListener(AppUtils.numberWatcher);
        w2Box2Input.addTextChangedListener(AppUtils.numberWatcher);
        w2Box12Input.addTextChangedListener(AppUtils.numberWatcher);
        w2Box17Input.addTextChangedListener(AppUtils.numberWatcher);
        w2Box19Input.addTextChangedListener(AppUtils.numberWatcher);
        
        spouseGrossPayInput = ((EditText) findViewById(R.id.spouseGrossPay));
        spousePayPeriodSpinner = ((Spinner) findViewById(R.id.spousePayPeriodSpinner));
        spouseGrossPayView = ((TextView) findViewById(R.id.spouseGrossPayView));
        // Shares the primary adapter, so both spinners list payPeriods in the same order and
        // computePaycheckResults can use the same string tests for each.
        this.spousePayPeriodSpinner.setAdapter(adapter);
        this.spousePayPeriodSpinner.setSelection(3);
        spousePayPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                 
                computePaycheckResults();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {}
        });

        spousePreTaxPercentInput = ((EditText) findViewById(R.id.spousePreTaxPercentInput));
        spousePreTaxAmountInput = ((EditText) findViewById(R.id.spousePreTaxAmountInput));
        spousePreTaxView = ((TextView) findViewById(R.id.spousePreTaxView));
        spouseStateRateInput = ((EditText) findViewById(R.id.spouseStateRateInput));
        spouseStateTaxInput = ((EditText) findViewById(R.id.spouseStateTaxInput));
        spouseLocalRateInput = ((EditText) findViewById(R.id.spouseLocalRateInput));
        spouseLocalTaxInput = ((EditText) findViewById(R.id.spouseLocalTaxInput));
        spouseStateTaxView = ((TextView) findViewById(R.id.spouseStateTaxView));
        spouseLocalTaxView = ((TextView) findViewById(R.id.spouseLocalTaxView));
        spouseW2Box1Input = ((EditText) findViewById(R.id.spouseW2Box1Input));
        spouseW2FederalWithheldInput = ((EditText) findViewById(R.id.spouseW2FederalWithheldInput));        
        spouseW2Box12Input = ((EditText) findViewById(R.id.spouseW2Box12Input));         
        spouseW2StateWithheldInput = ((EditText) findViewById(R.id.spouseW2StateWithheldInput));  
        spouseW2LocalWithheldInput = ((EditText) findViewById(R.id.spouseW2LocalWithheldInput));
        
        spouseW2Box1Input.addTextChangedListener(AppUtils.numberWatcher);
        spouseW2FederalWithheldInput.addTextChangedListener(AppUtils.numberWatcher);
        spouseW2Box12Input.addTextChangedListener(AppUtils.numberWatcher);
        spouseW2StateWithheldInput.addTextChangedListener(AppUtils.numberWatcher);
        spouseW2LocalWithheldInput.addTextChangedListener(AppUtils.numberWatcher);

        // recompute the paycheck figures on every edit
        TextWatcher textWatch = new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {                
                 // Fires on each character and also on programmatic setText of a watched field,
                 // such as a key listener clearing a rate field.
                 computePaycheckResults();
            }
        };

        stateTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    annualStateTaxView.setText(AppUtils.formatGroupedString(stateTaxInput.getText().toString()));
                    stateTaxRateInput.setText(null);
                }
                return false;
            }
        });
        
        localTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    annualLocalTaxView.setText(AppUtils.formatGroupedString(localTaxInput.getText().toString()));
                    localTaxRateInput.setText(null);
                }
                return false;
            }
        });

        // Gross pay drives the whole recompute. Every edit re-derives annual pay, pre-tax totals
        // and rate-based taxes.
        grossPayInput.addTextChangedListener(textWatch);
        grossPayInput.addTextChangedListener(AppUtils.numberWatcher);
        
        // The percent field carries only textWatch, while the fixed pre-tax amount below carries
        // both numberWatcher and textWatch.
        preTaxPercentInput.addTextChangedListener(textWatch);
        preTaxAmountInput.addTextChangedListener(AppUtils.numberWatcher);
        preTaxAmountInput.addTextChangedListener(textWatch);
        
        // The annual state and local amount fields deliberately lack textWatch. Their changes
        // reach the views through the key listeners, and computePaycheckResults can write them
        // without recursing.
        stateTaxInput.addTextChangedListener(AppUtils.numberWatcher);
        localTaxInput.addTextChangedListener(AppUtils.numberWatcher);
        
        // Changing a rate triggers the recompute, which rewrites the annual amount field from the
        // rate whenever the rate is non-blank.
        stateTaxRateInput.addTextChangedListener(textWatch);
        localTaxRateInput.addTextChangedListener(textWatch);

        w2Checkbox = (CheckBox) findViewById(R.id.w2Checkbox);
        // These locals are captured by the listener below and reused by the start-up visibility
        // block near the end of onCreate.
        LinearLayout w2Layout = (LinearLayout) findViewById(R.id.w2InputLayout);
        LinearLayout manualLayout = (LinearLayout) findViewById(R.id.manualInputLayout);

        // Only toggles which input group is visible. buildTaxReport reads the checkbox itself and,
        // when it is ticked, takes wages from Box 1 and pre-tax pay from Box 12 instead of the
        // paycheck views.
        w2Checkbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (w2Checkbox.isChecked())
                {
                    w2Layout.setVisibility(View.VISIBLE);
                    manualLayout.setVisibility(View.GONE);
                }
                else
                {
                    w2Layout.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        spouseW2Checkbox = (CheckBox) findViewById(R.id.spouseW2Checkbox);
        spouseW2Layout = (LinearLayout) findViewById(R.id.spouseW2InputLayout);
        spouseManualLayout = (LinearLayout) findViewById(R.id.spouseManualInputLayout);

        spouseW2Checkbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (spouseW2Checkbox.isChecked())
                {
                    spouseW2Layout.setVisibility(View.VISIBLE);
                    spouseManualLayout.setVisibility(View.GONE);
                }
                else
                {
                    spouseW2Layout.setVisibility(View.GONE);
                    spouseManualLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // Assigned here, after the filing-status listener that sets and reads it was registered.
        hasSpouseCheckbox = (CheckBox) findViewById(R.id.hasSpouseCheckbox);
       
        // Hides or shows the spouse sections without recomputing. Spouse figures drop out of the
        // totals because computePaycheckResults and buildTaxReport test this box themselves.
        hasSpouseCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hasSpouseCheckbox.isChecked())
                {
                    spouseW2Checkbox.setVisibility(View.VISIBLE);
                    if ( spouseW2Checkbox.isChecked() ) {
                        spouseW2Layout.setVisibility(View.VISIBLE);
                        spouseManualLayout.setVisibility(View.GONE);
                    } else {
                        spouseW2Layout.setVisibility(View.GONE);
                        spouseManualLayout.setVisibility(View.VISIBLE);
                    }
                    
                }
                else
                {
                    spouseW2Checkbox.setVisibility(View.GONE);
                    spouseManualLayout.setVisibility(View.GONE);
                    spouseW2Layout.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern as the primary fields. Typing an annual spouse amount shows it at once and
        // clears the spouse rate, so the recompute keeps the typed figure.
        spouseStateTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    spouseStateTaxView.setText(AppUtils.formatGroupedString(spouseStateTaxInput.getText().toString()));
                    spouseStateRateInput.setText(null);
                }
                return false;
            }
        });
        
        spouseLocalTaxInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {                
                if (event.getAction() == KeyEvent.ACTION_UP) {                    
                    spouseLocalTaxView.setText(AppUtils.formatGroupedString(spouseLocalTaxInput.getText().toString()));
                    spouseLocalRateInput.setText(null);
                }
                return false;
            }
        });

        // The spouse inputs mirror the primary wiring: pay, percent, fixed amount and both rates
        // trigger the recompute.
        spouseGrossPayInput.addTextChangedListener(textWatch);
        spouseGrossPayInput.addTextChangedListener(AppUtils.numberWatcher);
        
        spousePreTaxPercentInput.addTextChangedListener(textWatch);
        spousePreTaxAmountInput.addTextChangedListener(AppUtils.numberWatcher);
        spousePreTaxAmountInput.addTextChangedListener(textWatch);
        
        spouseStateTaxInput.addTextChangedListener(AppUtils.numberWatcher);
        spouseLocalTaxInput.addTextChangedListener(AppUtils.numberWatcher);
        
        spouseStateRateInput.addTextChangedListener(textWatch);
        spouseLocalRateInput.addTextChangedListener(textWatch);
        
        hasInvestmentIncomeCheckbox = (CheckBox) findViewById(R.id.hasInvestmentIncomeCheckbox);        
        LinearLayout investmentLayout = (LinearLayout) findViewById(R.id.investmentIncomeLayout);
        
        // Only toggles visibility. buildTaxReport zeroes additional income and tax-exempt interest
        // whenever this box is clear, even if the hidden fields still hold values.
        hasInvestmentIncomeCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hasInvestmentIncomeCheckbox.isChecked())
                {
                    investmentLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    investmentLayout.setVisibility(View.GONE);
                }
            }
        });
        
        // None of these fields trigger a recompute; buildTaxReport reads them only when Calculate
        // is pressed or at start-up.
        taxableInterestInput = ((EditText) findViewById(R.id.taxableInterestInput));
        taxExemptInterestInput = ((EditText) findViewById(R.id.taxExemptInterestInput));
        ordinaryDividendInput = ((EditText) findViewById(R.id.ordinaryDividendInput));
        qualifiedDividendInput = ((EditText) findViewById(R.id.qualifiedDividendInput));
        shortTermCapitalGainInput = ((EditText) findViewById(R.id.shortTermCapitalGainInput));
        longTermCapitalGainInput = ((EditText) findViewById(R.id.longTermCapitalGainInput));
        passiveIncomeInput = ((EditText) findViewById(R.id.passiveIncomeInput));
        businessIncomeInput = ((EditText) findViewById(R.id.businessIncomeInput));
        unemploymentIncomeInput = ((EditText) findViewById(R.id.unemploymentIncomeInput));
        otherIncomeInput = ((EditText) findViewById(R.id.otherIncomeInput));
        
        iraContributionInput = ((EditText) findViewById(R.id.iraContributionInput));
        hsaContributionInput = ((EditText) findViewById(R.id.hsaContributionInput));
        selfEmployedRetirementInput = ((EditText) findViewById(R.id.selfEmployedRetirementInput));
        selfEmployedHealthInput = ((EditText) findViewById(R.id.selfEmployedHealthInput));        
        studentLoanInterestInput = ((EditText)findViewById(R.id.studentLoanInterestInput));
        otherDeductionInput = ((EditText) findViewById(R.id.otherDeductionInput));
        
        taxableInterestInput.addTextChangedListener(AppUtils.numberWatcher);
        taxExemptInterestInput.addTextChangedListener(AppUtils.numberWatcher);
        ordinaryDividendInput.addTextChangedListener(AppUtils.numberWatcher);
        qualifiedDividendInput.addTextChangedListener(AppUtils.numberWatcher);
        shortTermCapitalGainInput.addTextChangedListener(AppUtils.numberWatcher);
        longTermCapitalGainInput.addTextChangedListener(AppUtils.numberWatcher);
        passiveIncomeInput.addTextChangedListener(AppUtils.numberWatcher);
        businessIncomeInput.addTextChangedListener(AppUtils.numberWatcher);
        unemploymentIncomeInput.addTextChangedListener(AppUtils.numberWatcher);
        otherIncomeInput.addTextChangedListener(AppUtils.numberWatcher);        
        iraContributionInput.addTextChangedListener(AppUtils.numberWatcher);
        hsaContributionInput.addTextChangedListener(AppUtils.numberWatcher);
        selfEmployedRetirementInput.addTextChangedListener(AppUtils.numberWatcher);
        selfEmployedHealthInput.addTextChangedListener(AppUtils.numberWatcher);        
        studentLoanInterestInput.addTextChangedListener(AppUtils.numberWatcher);
        otherDeductionInput.addTextChangedListener(AppUtils.numberWatcher);
        
        hasAdjustmentsCheckbox = (CheckBox) findViewById(R.id.hasAdjustmentsCheckbox);         
        LinearLayout adjustmentsLayout = (LinearLayout) findViewById(R.id.adjustmentsLayout);
        
        // Only toggles visibility. When the box is clear, buildTaxReport keeps just the tax-exempt
        // interest in the adjustments and ignores the other deduction fields.
        hasAdjustmentsCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hasAdjustmentsCheckbox.isChecked())
                {
                    adjustmentsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    adjustmentsLayout.setVisibility(View.GONE);
                }
            }
        });

         
        
        socialSecurityWagesView = ((TextView) findViewById(R.id.socialSecurityWagesView));
        preTaxTotalView = ((TextView) findViewById(R.id.preTaxTotalView));
        wagesTipsView = ((TextView) findViewById(R.id.wagesTipsView));
        additionalIncomeView = ((TextView) findViewById(R.id.additionalIncomeView));
        incomeAdjustmentView = ((TextView) findViewById(R.id.incomeAdjustmentView));        
        agiView = ((TextView) findViewById(R.id.agiView));
        magiView = ((TextView) findViewById(R.id.magiView));
        standardDeductionView = ((TextView) findViewById(R.id.standardDeductionView));
        taxableIncomeView = ((TextView) findViewById(R.id.taxableIncomeView));
        totalFederalTaxView = ((TextView) findViewById(R.id.totalFederalTaxView));
        federalCreditsView = ((TextView) findViewById(R.id.federalCreditsView));
        federalWithheldView = ((TextView) findViewById(R.id.federalWithheldView));
        federalDueRefundView = ((TextView) findViewById(R.id.federalDueRefundView));
        taxBracketView = ((TextView) findViewById(R.id.taxBracketView));
        effectiveRateView = ((TextView) findViewById(R.id.effectiveRateView));
        notesView = ((TextView) findViewById(R.id.notesView));
          
        Button calcButton = (Button) findViewById(R.id.calcButtonTax);
        Button clearButton = (Button) findViewById(R.id.clearButtonTax);
        Button emailButton = (Button) findViewById(R.id.emailButtonTax);

        // handle button activities
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hide keyboard after clicking calculate button
                InputMethodManager inputManager = (InputMethodManager)
                                                  getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                buildTaxReport();
            }
        });

        // clear button click event
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Passes resultsLayout, which is non-null only after buildTaxReport has assigned
                // it; onCreate's closing call ensures that.
                AppUtils.hideAndClearInputs(context, resultsLayout);
            }
        });        

        // email button click event
        emailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the last report built. If no build has reached the report section yet,
                // reportText is still null here.
                AppUtils.shareByEmail(context,
                                "Paycheck Calculation from Financial Calculators",
                                reportText, null, null );
            }
        });       
        
        // Runs before the visibility blocks below, which read the checkbox states as they stand
        // after this call.
        AppUtils.syncInputsFromWindow(context, false);
        // if the w-2 checkbox is checked, show the W-2 widget section
        if (w2Checkbox.isChecked())
        {
            w2Layout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
        }
        else
        {
            w2Layout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
        }
        
        // Repeats the spouse-checkbox listener logic, because that listener fires only on user
        // clicks and not when state is restored at start-up.
        if (hasSpouseCheckbox.isChecked())
        {
            spouseW2Checkbox.setVisibility(View.VISIBLE);
            
            if ( spouseW2Checkbox.isChecked() ) {
                spouseW2Layout.setVisibility(View.VISIBLE);
                spouseManualLayout.setVisibility(View.GONE);
            } else {
                spouseW2Layout.setVisibility(View.GONE);
                spouseManualLayout.setVisibility(View.VISIBLE);
            }
            
        }
        else
        {
            spouseW2Checkbox.setVisibility(View.GONE);
            spouseManualLayout.setVisibility(View.GONE);
            spouseW2Layout.setVisibility(View.GONE);
        }
        
        /* if the investment checkbox is checked, show investment widgets*/
        if (hasInvestmentIncomeCheckbox.isChecked())
        {
            investmentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            investmentLayout.setVisibility(View.GONE);
        }
        
        /* if the adjustments checkbox is checked, show adjustment widgets*/
        if (hasAdjustmentsCheckbox.isChecked())
        {
            adjustmentsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            adjustmentsLayout.setVisibility(View.GONE);
        }        

        // compute paycheck
        buildTaxReport();
        
    }

    /**
     * Annualises the primary earner's pay, and the spouse's when the spouse checkbox is ticked. It
     * deducts pre-tax contributions per paycheck, keeps taxable pay at zero or above, and derives
     * state and local amounts from their rates where a rate is given. The results are written into
     * the input fields and views. The method returns primaryResults, and the spouse figures go only
     * to spouseResults.
     */
    private Map computePaycheckResults()
    {
        // compute both the primary and spouse gross pay and taxes
        
        //primary
        double primaryGrossPay = AppUtils.parseAmount(grossPayInput.getText().toString());
        // The spinner holds one of the payPeriods strings. The seven independent tests below each
        // match one name and set both the annual gross and paysPerYear.
        String primaryGrossPayPeriod = payPeriodSpinner.getSelectedItem().toString();
        double annualPrimaryGrossPay=0.0;
        
        if ("Weekly".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 52;
            paysPerYear=52;
        }
        if ("Biweekly".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 26;
            paysPerYear=26;
        }
        if ("Semimonthly".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 24;
            paysPerYear=24;
        }
        if ("Monthly".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 12;
            paysPerYear=12;
        }
        if ("Quarterly".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 4;
            paysPerYear=4;
        }
        if ("Semiannually".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay * 2;
            paysPerYear=2;
        }
        if ("Annually".equalsIgnoreCase(primaryGrossPayPeriod)) {
            annualPrimaryGrossPay = primaryGrossPay ;
            paysPerYear=1;
        }
        
        // Written before pre-tax deductions, so it shows the full annual gross. buildTaxReport
        // parses this text back as annualGrossPay.
        annualGrossPayView.setText(AppUtils.formatGrouped(annualPrimaryGrossPay));
        // pre-tax contributions are capped at the annual limit
        double annualPrimaryPreTax = 0;        
        if( !"".equals( preTaxPercentInput.getText() ) ) {
            // The percent applies to the per-paycheck gross. Its yearly total is capped at
            // CalculatorCatalog.deferralLimit401k by shrinking each paycheck's share to the cap
            // divided by paysPerYear. Example: 10% of 5000 monthly is 500, or 6000 a year. If that
            // is over the cap, each paycheck deducts the cap divided by 12.
            double primaryPreTax = AppUtils.parseAmount( preTaxPercentInput.getText().toString() ) * primaryGrossPay / 100.0;
            if( paysPerYear * primaryPreTax > CalculatorCatalog.deferralLimit401k )
                primaryPreTax = CalculatorCatalog.deferralLimit401k / paysPerYear;
            annualPrimaryPreTax += paysPerYear * primaryPreTax ;
            primaryGrossPay = primaryGrossPay - primaryPreTax;
        }
        // The fixed amount is per paycheck, stacks on the percent deduction and has no cap. At
        // 5000 monthly with 10% and 100 fixed, taxable pay is 5000 − 500 − 100 = 4400, and annual
        // pre-tax is (500 + 100) × 12 = 7200, provided 6000 is within the cap.
        if( !"".equals( preTaxAmountInput.getText() ) ) {
            double primaryPreTax = AppUtils.parseAmount( preTaxAmountInput.getText().toString() ) ;
            annualPrimaryPreTax += paysPerYear * primaryPreTax ;
            primaryGrossPay = primaryGrossPay - primaryPreTax;
        }
        
        // Deductions larger than the paycheck leave zero taxable pay. The annual pre-tax total is
        // not reduced to match, so it can exceed the annual gross.
        if( primaryGrossPay < 0 )
            primaryGrossPay = 0 ;
        
        double primaryStateRate = AppUtils.parseDoubleLoose(stateTaxRateInput.getText().toString());
        double primaryLocalRate = AppUtils.parseDoubleLoose(localTaxRateInput.getText().toString());
        
        double primaryStateAmount = 0.0;
        double primaryLocalAmount = 0.0;
        
        // Rates apply to per-paycheck pay after pre-tax deductions. From 4400 at a 5% state rate,
        // the paycheck share is 220, and the annual figure written below is 220 × 12 = 2640.
        primaryStateAmount = primaryGrossPay * (primaryStateRate / 100);
        primaryLocalAmount = primaryGrossPay * (primaryLocalRate / 100);
        
        // stateTaxInput and localTaxInput carry only numberWatcher, not textWatch, so writing
        // these amounts does not re-enter this method.
        // A blank rate keeps the annual amount typed in the field, and the view shows the field.
        if( stateTaxRateInput.getText().length() > 0 )
            stateTaxInput.setText(AppUtils.formatGrouped(primaryStateAmount * paysPerYear));
        // Reads the field back rather than using primaryStateAmount, so the view shows either the
        // rate-derived amount or the amount the user typed.
        annualStateTaxView.setText(AppUtils.formatGrouped(AppUtils.parseAmount(stateTaxInput.getText().toString())));
        
        if( localTaxRateInput.getText().length() > 0 )
            localTaxInput.setText(AppUtils.formatGrouped(primaryLocalAmount * paysPerYear));
        annualLocalTaxView.setText(AppUtils.formatGrouped(AppUtils.parseAmount(localTaxInput.getText().toString())));
        
        preTaxContributionsView.setText( AppUtils.formatGrouped( annualPrimaryPreTax ) );
        
        // TaxableGross is the per-paycheck figure after deductions, not an annual one. Period is
        // the paysPerYear just chosen, which buildTaxReport uses for the deferral note.
        primaryResults.put("AnnualGrossPay", annualPrimaryGrossPay);
        primaryResults.put("TaxableGross", primaryGrossPay);
        primaryResults.put("Period", paysPerYear);
        
        // Without a spouse the method stops here, so the spouse views and spouseResults keep
        // whatever they held from an earlier run. buildTaxReport zeroes the spouse figures in that
        // case.
        if( ! hasSpouseCheckbox.isChecked() )
            return primaryResults;
        
        //spouse
        double spouseGrossPay = AppUtils.parseAmount(spouseGrossPayInput.getText().toString());
        String spouseGrossPayPeriod = spousePayPeriodSpinner.getSelectedItem().toString();
        double annualSpouseGrossPay=0.0;
        
        if ("Weekly".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 52;
            spousePaysPerYear = 52;
        }
        if ("Biweekly".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 26;
            spousePaysPerYear=26;
        }
        if ("Semimonthly".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 24;
            spousePaysPerYear=24;
        }
        if ("Monthly".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 12;
            spousePaysPerYear=12;
        }
        if ("Quarterly".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 4;
            spousePaysPerYear=4;
        }
        if ("Semiannually".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay * 2;
            spousePaysPerYear=2;
        }
        if ("Annually".equalsIgnoreCase(spouseGrossPayPeriod)) {
            annualSpouseGrossPay = spouseGrossPay;
            spousePaysPerYear=1;
        }
        
        // Shows the spouse's full annual gross, which buildTaxReport parses back as
        // annualSpouseGrossPay.
        spouseGrossPayView.setText(AppUtils.formatGrouped(annualSpouseGrossPay));
        
        // pre-tax contributions are capped at the annual limit
        double annualSpousePreTax =0;
        // compute the spouse's pre-tax deductions
        
        if( !"".equals( spousePreTaxPercentInput.getText() ) ) {
           
            
            // Same cap rule as the primary earner, measured against the spouse's own pay
            // frequency, so each earner gets a separate deferral limit.
            double spousePreTax = (AppUtils.parseAmount( spousePreTaxPercentInput.getText().toString() ) * spouseGrossPay / 100.0 );
            if( spousePaysPerYear * spousePreTax > CalculatorCatalog.deferralLimit401k )
                spousePreTax = CalculatorCatalog.deferralLimit401k / spousePaysPerYear;
            annualSpousePreTax +=   spousePaysPerYear * spousePreTax;
            spouseGrossPay = spouseGrossPay - spousePreTax;
        }
        if( !"".equals( spousePreTaxAmountInput.getText() ) ) {
            double spousePreTax =  AppUtils.parseAmount( spousePreTaxAmountInput.getText().toString() ) ;
            annualSpousePreTax += spousePaysPerYear * spousePreTax ;
            spouseGrossPay = spouseGrossPay - spousePreTax;
        }
        
        // Same floor as the primary: an over-deducted spouse paycheck counts as zero for the state
        // and local rates.
        if( spouseGrossPay < 0 )
            spouseGrossPay = 0 ;
        
        double spouseStateRate = AppUtils.parseDoubleLoose(spouseStateRateInput.getText().toString());
        double spouseLocalRate = AppUtils.parseDoubleLoose(spouseLocalRateInput.getText().toString());
        double spouseStateAmount = 0.0, spouseLocalAmount = 0;
        
        spouseStateAmount = spouseGrossPay * (spouseStateRate / 100);
        spouseLocalAmount = spouseGrossPay * (spouseLocalRate / 100);
        
        // A non-blank spouse rate replaces the typed annual spouse amount; a blank rate keeps it.
        if( spouseStateRateInput.getText().length() > 0 )
            spouseStateTaxInput.setText(AppUtils.formatGrouped(spouseStateAmount * spousePaysPerYear));
        spouseStateTaxView.setText(AppUtils.formatGrouped(AppUtils.parseAmount(spouseStateTaxInput.getText().toString())));
        
        if( spouseLocalRateInput.getText().length() > 0 )
            spouseLocalTaxInput.setText(AppUtils.formatGrouped(spouseLocalAmount * spousePaysPerYear));
        spouseLocalTaxView.setText(AppUtils.formatGrouped(AppUtils.parseAmount(spouseLocalTaxInput.getText().toString())));
        
        spousePreTaxView.setText(AppUtils.formatGrouped( annualSpousePreTax ) ); 
        
        // Filled only on this path. The method still returns primaryResults, so callers never
        // receive the spouse map from it.
        spouseResults.put("AnnualGrossPay", annualSpouseGrossPay);
        spouseResults.put("TaxableGross", spouseGrossPay);
        spouseResults.put("Period", spousePaysPerYear);
        
        return primaryResults;
    }
    
    /**
     * Computes the federal estimate. It parses the annual views left by the last recompute, or the
     * W-2 boxes, then builds MAGI, AGI and taxable income. It prices the tax through
     * lookupTaxBracket, applies credits and withholding, fills every result view and rebuilds
     * reportText. Any exception raised along the way is caught and shown as an alert.
     */
    private void buildTaxReport() {
        // Cleared first, so the deferral note appears at most once and disappears when it no
        // longer applies.
        notesText = "";
        
        double primaryGrossPay = 0;
        double primaryPreTax = 0;
        
        try {
            
            // getCurrentFocus can be null, for example at start-up before any field has focus, so
            // the keyboard is hidden only when a view holds focus.
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                    InputMethodManager inputManager = (InputMethodManager) 
                                                      getSystemService(Context.INPUT_METHOD_SERVICE); 

                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        
            resultsLayout = (LinearLayout) findViewById(R.id.taxResultsLayout);     
            resultsLayout.setVisibility( View.VISIBLE );        
        
            // Raw per-paycheck gross and the pre-tax percent. They are used only to decide whether
            // to add the 401k deferral note.
            primaryGrossPay = AppUtils.parseAmount(grossPayInput.getText().toString());
            primaryPreTax = AppUtils.parseAmount(preTaxPercentInput.getText().toString());
                            
            // These views hold what computePaycheckResults last wrote. The recompute further down
            // comes after these reads, so the totals depend on textWatch having kept the views
            // current.
            double annualGrossPay = AppUtils.parseAmount(annualGrossPayView.getText().toString());
            double annualPreTaxPay = AppUtils.parseAmount(preTaxContributionsView.getText().toString());
            
            // Despite its name, this local holds wages after pre-tax deductions: 60000 gross less
            // 6000 pre-tax gives 54000. The view of that name shows the gross instead.
            double socialSecurityWages = annualGrossPay - annualPreTaxPay;
            
            double w2FederalWithheld = AppUtils.parseAmount(w2Box2Input.getText().toString()); // separate fed withheld
            
            // In W-2 mode, Box 1 is taken as wages and Box 12 as pre-tax, and the gross is rebuilt
            // from them: Box 1 50000 plus Box 12 5000 gives 55000.
            if( w2Checkbox.isChecked() ) {
                socialSecurityWages = AppUtils.parseAmount(w2Box1Input.getText().toString());
                annualPreTaxPay = AppUtils.parseAmount(w2Box12Input.getText().toString());
                //adjust for code D in Box 12
                annualGrossPay = socialSecurityWages + annualPreTaxPay;
            }
            
            // Parsed from the spouse views even when the spouse box is clear; the check below then
            // zeroes them.
            double annualSpouseGrossPay = AppUtils.parseAmount(spouseGrossPayView.getText().toString());
            double annualSpousePreTaxPay = AppUtils.parseAmount(spousePreTaxView.getText().toString());
            
            double spouseSocialSecurityWages = annualSpouseGrossPay - annualSpousePreTaxPay;            
            double spouseW2FederalWithheld = AppUtils.parseAmount(spouseW2FederalWithheldInput.getText().toString()); // separate fed withheld
            
            if( spouseW2Checkbox.isChecked() ) {
                spouseSocialSecurityWages = AppUtils.parseAmount(spouseW2Box1Input.getText().toString());
                annualSpousePreTaxPay = AppUtils.parseAmount(spouseW2Box12Input.getText().toString());
                //adjust for code D in Box 12
                annualSpouseGrossPay = spouseSocialSecurityWages + annualSpousePreTaxPay;
            }            
            // Hidden spouse figures count only while the spouse checkbox is ticked.
            if( !hasSpouseCheckbox.isChecked() )
                annualSpouseGrossPay = annualSpousePreTaxPay = spouseSocialSecurityWages = spouseW2FederalWithheld = 0;
            
            double taxableInterest = AppUtils.parseAmount(taxableInterestInput.getText().toString());
            double taxExemptInterest = AppUtils.parseAmount(taxExemptInterestInput.getText().toString());
            double ordinaryDividend = AppUtils.parseAmount(ordinaryDividendInput.getText().toString());
            double shortTermCapitalGain = AppUtils.parseAmount(shortTermCapitalGainInput.getText().toString());
            double longTermCapitalGain = AppUtils.parseAmount(longTermCapitalGainInput.getText().toString());
            double passiveIncome = AppUtils.parseAmount(passiveIncomeInput.getText().toString());
            double businessIncome = AppUtils.parseAmount(businessIncomeInput.getText().toString());
            double unemploymentIncome = AppUtils.parseAmount(unemploymentIncomeInput.getText().toString());    
            double otherIncome = AppUtils.parseAmount(otherIncomeInput.getText().toString()); 
            
            double iraContribution = AppUtils.parseAmount(iraContributionInput.getText().toString());
            double hsaContribution = AppUtils.parseAmount(hsaContributionInput.getText().toString());
            double selfEmployedRetirement = AppUtils.parseAmount(selfEmployedRetirementInput.getText().toString());
            double selfEmployedHealth = AppUtils.parseAmount(selfEmployedHealthInput.getText().toString());         
            double studentLoanInterest = AppUtils.parseAmount(studentLoanInterestInput.getText().toString());            
            // Caps interest above studentLoanInterestLimit at that limit.
            studentLoanInterest = ( studentLoanInterest > studentLoanInterestLimit ) ? studentLoanInterestLimit : studentLoanInterest ;            
            double otherDeduction = AppUtils.parseAmount(otherDeductionInput.getText().toString()); 
        
            String grossPayPeriod = payPeriodSpinner.getSelectedItem().toString();        
            
            // A combined figure here. It is later overwritten by the per-paycheck TaxableGross
            // from computePaycheckResults.
            double taxableGross =  socialSecurityWages;
            if( hasSpouseCheckbox.isChecked() )
                taxableGross = socialSecurityWages + spouseSocialSecurityWages;
            
            // Tax-exempt interest is summed here and also into the adjustments below, so it raises
            // MAGI but not AGI.
            double additionalIncomeTotal = taxableInterest + taxExemptInterest + ordinaryDividend + shortTermCapitalGain +
                    longTermCapitalGain + passiveIncome + businessIncome + unemploymentIncome + otherIncome;
            
            // With 1000 of tax-exempt interest, MAGI rises by 1000 and the adjustments by 1000,
            // leaving AGI unchanged.
            double adjustmentsTotal = taxExemptInterest + iraContribution + hsaContribution + selfEmployedRetirement +
                                        selfEmployedHealth + studentLoanInterest + otherDeduction;
            
            // Taking taxExemptInterest out of the adjustments and zeroing it here, before the
            // adjustments check below, keeps the add and the subtraction in step when investment
            // income is off.
            if( !hasInvestmentIncomeCheckbox.isChecked() ) {
                additionalIncomeTotal = 0;
                adjustmentsTotal -= taxExemptInterest;
                taxExemptInterest = 0;
            }
            
            // With adjustments off, only tax-exempt interest remains, so its effect on AGI still
            // cancels out. It is zero when investment income is off too.
            if( !hasAdjustmentsCheckbox.isChecked() ) {
                adjustmentsTotal = taxExemptInterest;
            }
            
            // Wages 54000 plus additional income 3000 give a MAGI of 57000; adjustments of 2000
            // leave an AGI of 55000.
            double magiTotal = taxableGross + additionalIncomeTotal;
            double agiTotal = magiTotal - adjustmentsTotal;

            // If neither radio is checked, year stays empty, indexOf returns −1 and the substring
            // call throws. The catch below then shows the alert.
            String year = "";
            if( firstYearRadio.isChecked() )
                year = firstYearRadio.getText().toString();
            if( secondYearRadio.isChecked() )
                year = secondYearRadio.getText().toString();
            
            // A label beginning with "2025 " yields "2025". The label must contain a space, or the
            // substring call throws.
            year = year.substring(0, year.indexOf(" ") ).trim();
            // Married is the default; the single table replaces it only at filing position 1. The
            // pair map is rebuilt on every call, and year must be one of its keys.
            double standardDeductions = AppUtils.parseDoubleLoose( (String) AppUtils.buildMapFromPairs(marriedStandardDeductions, ",").get(year) );
            if( filingStatusSpinner.getSelectedItemPosition() == 1 )
                standardDeductions = AppUtils.parseDoubleLoose( (String) AppUtils.buildMapFromPairs(singleStandardDeductions, ",").get(year) );
            
            // Can go negative when deductions exceed AGI. lookupTaxBracket returns zero bracket
            // values for any income at or below zero, and the tax is clamped below.
            double taxableIncome = agiTotal - standardDeductions;
            
            // Rewrites the paycheck views and the rate-derived state and local fields before the
            // report reads them. The local map shadows the field but refers to the same object.
            Map primaryResults = computePaycheckResults();
            taxableGross = (Double) primaryResults.get("TaxableGross");
            double period = (Double) primaryResults.get("Period");
            
            // Filing position 0 selects the married table; any other position selects the single
            // table.
            Map bracketResult = lookupTaxBracket( taxableIncome, filingStatusSpinner.getSelectedItemPosition(), year);
            
            double excessOver = (Double) bracketResult.get("ExcessOver");
            // Single 2025 at a taxable income of 60000: bracket 22% above 48475 with base 5578.5,
            // so the tax is 5578.5 + 0.22 × 11525 = 8114.
            double totalFederalTax = ((Double) bracketResult.get("Withhold")) + 
                    ((Double) bracketResult.get("Percent") )/100 * (taxableIncome - excessOver);
            
            if (totalFederalTax < 0)
                totalFederalTax = 0;
            
            // This is the per-paycheck deferral from the percent field. The note below is added
            // once its yearly total passes CalculatorCatalog.deferralLimit401k, and never for
            // annual pay.
            double contributionAmount = (primaryGrossPay * primaryPreTax / 100);
            
            // Caps a single paycheck's deferral at the annual limit before it is scaled by the
            // period below.
            if ( contributionAmount > CalculatorCatalog.deferralLimit401k )
                contributionAmount = CalculatorCatalog.deferralLimit401k;
            
            // Example: 5000 monthly at 50% gives 2500 per paycheck and 30000 a year. The note is
            // added if that yearly total passes the limit.
            if ( !"Annually".equalsIgnoreCase(grossPayPeriod) && contributionAmount * period > CalculatorCatalog.deferralLimit401k ) {
                    if ( !"".equals(notesText) )
                        notesText = notesText + "\n\n";
                    notesText = notesText + "Your tax defer 401k contribution will stop after the annual contribution reaches $maximum." ;
                    notesText = notesText.replace( "$maximum", "$"+AppUtils.formatGrouped( CalculatorCatalog.deferralLimit401k) );
            }
            notesView.setText(notesText);
            
            // Withholding is taken from both Box 2 fields, whether or not W-2 mode is enabled. The
            // spouse's is zero while the spouse checkbox is clear.
            double federalWithheld = w2FederalWithheld+spouseW2FederalWithheld;
           
            // The per-child credit for the year, looked up by the same year key as the standard
            // deduction.
            double dependentAmount = AppUtils.parseDoubleLoose( (String) AppUtils.buildMapFromPairs(childTaxCredits, ",").get(year) );
            double dependentsUnder17 = AppUtils.parseAmount( dependentsUnder17Input.getText().toString() );
            double dependentsAge17Plus = AppUtils.parseAmount( dependentsAge17PlusInput.getText().toString() );
            
            double federalCredits = dependentAmount * dependentsUnder17;
            double otherDependents = otherDependentCredit * dependentsAge17Plus;
            double federalDue = 0;
            double effectiveRate = 0;
            
            // Tax 5000 less one child credit of 2200 leaves 2800. That balance is positive, so one
            // 17-plus dependent takes it to 2300, and withholding of 3000 then gives −700.
            federalDue = totalFederalTax - federalCredits;
            if (federalDue < -creditLimitAmount ) federalDue = -creditLimitAmount;            
            if (federalDue > 0 ) {
                    federalDue = federalDue - otherDependents;
                    if (federalDue <  0) federalDue = 0;
            }
            // Withholding is subtracted after every floor, so the result can fall below
            // −creditLimitAmount. A negative value means a refund.
            federalDue = federalDue - federalWithheld ;
                
            // 8114 × 100 / 60000 ≈ 13.52. Double division does not throw on a zero divisor: a zero
            // taxable income with zero tax yields NaN here.
            effectiveRate = totalFederalTax * 100 / taxableIncome;
            
            // This view shows combined gross pay, while wagesTipsView shows combined pay after
            // pre-tax deductions.
            socialSecurityWagesView.setText(AppUtils.formatGrouped( annualGrossPay + annualSpouseGrossPay ));
            preTaxTotalView.setText(AppUtils.formatGrouped(annualPreTaxPay + annualSpousePreTaxPay));
            wagesTipsView.setText(AppUtils.formatGrouped(socialSecurityWages + spouseSocialSecurityWages));
            additionalIncomeView.setText(AppUtils.formatGrouped(additionalIncomeTotal));            
            magiView.setText(AppUtils.formatGrouped(magiTotal));
            incomeAdjustmentView.setText(AppUtils.formatGrouped(adjustmentsTotal));
            agiView.setText(AppUtils.formatGrouped(agiTotal));
            standardDeductionView.setText(AppUtils.formatGrouped(standardDeductions));
            taxableIncomeView.setText(AppUtils.formatGrouped(taxableIncome));
            totalFederalTaxView.setText(AppUtils.formatGrouped(totalFederalTax));
            federalCreditsView.setText(AppUtils.formatGrouped(federalCredits));
            federalWithheldView.setText(AppUtils.formatGrouped(federalWithheld));
            federalDueRefundView.setText(AppUtils.formatGrouped(federalDue));
            // intValue truncates the rate, so 22.0 shows as "22%" and a non-positive income shows
            // "0%".
            taxBracketView.setText(((Double)bracketResult.get("Percent")).intValue()+"%");
            effectiveRateView.setText(AppUtils.formatGrouped(effectiveRate)+"%");
            
            // composing a report
             if ( firstYearRadio.isChecked() )
                reportText = "Tax Year: " + firstYearRadio.getText() + "\n";
             else
                 reportText = "Tax Year: " + secondYearRadio.getText() + "\n";
             // reportText is rebuilt from scratch by the year line just above; each later line
             // appends to it.
             reportText = reportText + "Filling Status: " + filingStatusSpinner.getSelectedItem().toString()+ "\n";
             reportText = reportText + "# of Dependends Below Age 17: " + dependentsUnder17Input.getText().toString() + "\n";
             reportText = reportText + "# of Dependends at Age 17 and Above: " + dependentsAge17PlusInput.getText().toString() + "\n\n";
             
             // Manual mode reports the formatted annual views. W-2 mode reports the raw box text
             // exactly as typed.
             if (!w2Checkbox.isChecked() ) {
                 reportText = reportText + "Annual Gross Pay: " + annualGrossPayView.getText().toString() +"\n";
                 reportText = reportText + "Annual Pre-Tax Contributions: " + preTaxContributionsView.getText().toString() + "\n"; 
                 reportText = reportText + "Annual State Tax: " + annualStateTaxView.getText().toString() + "\n"; 
                 reportText = reportText + "Annual Local Tax: " + annualLocalTaxView.getText().toString() + "\n\n"; 
             } else {
                 reportText = reportText + "Wages, Tips, Compensations (Box 1): " + w2Box1Input.getText().toString() +"\n";
                 reportText = reportText + "Federal Income Tax Withheld (Box 2): " + w2Box2Input.getText().toString() +"\n";
                 reportText = reportText + "Retirement Plan Code D (Box 12): " + w2Box12Input.getText().toString() +"\n";
                 reportText = reportText + "State Income Tax Withheld (Box 17): " + w2Box17Input.getText().toString() +"\n";
                 reportText = reportText + "Local Income Tax Withheld (Box 19): " + w2Box19Input.getText().toString() +"\n\n";
             }
             
             // Spouse lines appear only while the spouse box is ticked, matching the zeroed spouse
             // figures in the totals.
             if ( hasSpouseCheckbox.isChecked() ) {
                
                 if (!spouseW2Checkbox.isChecked() ) {
                     reportText = reportText + "Spouse Annual Gross Pay: " + spouseGrossPayView.getText().toString() +"\n";
                     reportText = reportText + "Spouse Annual Pre-Tax Contributions: " + spousePreTaxView.getText().toString() + "\n"; 
                     reportText = reportText + "Spouse Annual State Tax: " + spouseStateTaxView.getText().toString() + "\n"; 
                     reportText = reportText + "Spouse Annual Local Tax: " + spouseLocalTaxView.getText().toString() + "\n\n"; 
                 } else {
                     reportText = reportText + "Spouse Wages, Tips, Compensations (Box 1): " + spouseW2Box1Input.getText().toString() +"\n";
                     reportText = reportText + "Spouse Federal Income Tax Withheld (Box 2): " + spouseW2FederalWithheldInput.getText().toString() +"\n";
                     reportText = reportText + "Spouse Retirement Plan Code D (Box 12): " + spouseW2Box12Input.getText().toString() +"\n";
                     reportText = reportText + "Spouse State Income Tax Withheld (Box 17): " + spouseW2StateWithheldInput.getText().toString() +"\n";
                     reportText = reportText + "Spouse Local Income Tax Withheld (Box 19): " + spouseW2LocalWithheldInput.getText().toString() +"\n\n";
                 }
             }             
             
             if ( hasInvestmentIncomeCheckbox.isChecked() ) {
                 reportText = reportText + "Taxable Interest Income (Form 1099-INT): " + taxableInterestInput.getText().toString() + "\n";
                 reportText = reportText + "Tax-exempt Interest Income (Form 1099-INT): " + taxExemptInterestInput.getText().toString() + "\n";
                 reportText = reportText + "Ordinary Dividend (Form 1099-DIV): " + ordinaryDividendInput.getText().toString() + "\n";
                 reportText = reportText + "Qualified Dividend (Form 1099-DIV): " + qualifiedDividendInput.getText().toString() + "\n";
                 reportText = reportText + "Short Term Capital Gain/Loss (Form 1099-DIV): " + shortTermCapitalGainInput.getText().toString() + "\n";
                 reportText = reportText + "Long Term Capital Gain/Loss (Form 1099-DIV): " + longTermCapitalGainInput.getText().toString() + "\n";
                 reportText = reportText + "Passive Income (Rentals, loyalities, etc): " + passiveIncomeInput.getText().toString() + "\n";
                 reportText = reportText + "Business Income (Schedule C): " + businessIncomeInput.getText().toString() + "\n";
                 reportText = reportText + "Unemployment Compensation: " + unemploymentIncomeInput.getText().toString() + "\n";
                 reportText = reportText + "Other Income: " + otherIncomeInput.getText().toString() + "\n";
             }
              
              if ( hasAdjustmentsCheckbox.isChecked() ) {
                  reportText = reportText + "IRA Contribution: " + iraContributionInput.getText().toString() + "\n";
                  reportText = reportText + "Health Savings Account (Form 8889): " + hsaContributionInput.getText().toString() + "\n";
                  reportText = reportText + "Self-employed SEP, SIMPLE, and Qualified Plans: " + selfEmployedRetirementInput.getText().toString() + "\n";
                  reportText = reportText + "Self-employed Health Insurance Deduction: " + selfEmployedHealthInput.getText().toString() + "\n";
                  reportText = reportText + "Student Loan Interest Deduction: " + studentLoanInterestInput.getText().toString() + "\n";
                  reportText = reportText + "Other Deduction: " + otherDeductionInput.getText().toString() + "\n";
              }
              
              
              // The summary reuses the text of the result views, so the report shows the same
              // formatting as the screen.
              reportText = reportText + "\nEstimate Income Tax: \n\n";
              reportText = reportText + "Social Security Wages: " + socialSecurityWagesView.getText() + "\n";
              reportText = reportText + " - Pre-tax Contribution: " + preTaxTotalView.getText() + "\n";
              reportText = reportText + "Wages, Tips, Contributions: " + wagesTipsView.getText() + "\n";
              reportText = reportText + " + Additional Income: " + additionalIncomeView.getText() + "\n";
              reportText = reportText + "Modified Adjusted Gross Income (MAGI): " + magiView.getText() + "\n";
              reportText = reportText + " - Income Adjustment: " + incomeAdjustmentView.getText() + "\n";
              reportText = reportText + "Adjusted Gross Income (AGI): " + agiView.getText() + "\n";
              reportText = reportText + " - Standard Deductions: " + standardDeductionView.getText() + "\n";
              reportText = reportText + "Taxable Income: " + taxableIncomeView.getText() + "\n";
              reportText = reportText + "Total Federal Tax: " + totalFederalTaxView.getText() + "\n";
              reportText = reportText + " - Federal Tax Credits: " + federalCreditsView.getText() + "\n";
              reportText = reportText + " - Federal Tax Withheld: " + federalWithheldView.getText() + "\n";
              reportText = reportText + "Federal Tax Due/Refund: " + federalDueRefundView.getText() + "\n";
              reportText = reportText + "Federal Tax Bracket: " + taxBracketView.getText() + "\n";
              reportText = reportText + "Effective Federal Tax Rate: " + effectiveRateView.getText() + "\n";
              

            // Appends the deferral note, if one was set, after the summary.
            if ( notesText != null && !notesText.equals("") )
                reportText = reportText + notesText + "\n";

            // Reached only when every step above succeeds; an exception skips straight to the
            // alert.
            AppUtils.syncInputsFromWindow(context, true);
        }
        catch (Exception alertException)
        {
            // Catches every failure in the method: a failed parse, the year substring or a bad
            // cast. Views already updated keep their new text, and reportText keeps its earlier
            // value if the exception came before the report section.
            alertException.printStackTrace();
            new AlertDialog.Builder(context).setTitle("Attention")
            .setMessage("Please enter a valid number!")
            .setPositiveButton("Close", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {                       
                }
            } ).show();                
        }
        
    }
    
    /**
     * Returns a map with ExcessOver, Withhold and Percent for the given taxable income. For any
     * positive income all three keys are set from the year's table. All four year rows are fetched
     * whatever the filing status.
     */
    public static Map lookupTaxBracket(double income, int filingStatus, String year) {
        // get the data we need
        double[] marriedThresholds = findYearRow(marriedBracketThresholds, year);
        
        double[] marriedTaxAmounts = findYearRow(marriedBracketTaxAmounts, year);
        
        double[] singleThresholds = findYearRow(singleBracketThresholds, year);
        double[] singleTaxAmounts = findYearRow(singleBracketTaxAmounts, year);
        
        Map result = new HashMap();
        
        // Zero or negative income gets a zero bracket, so the caller's formula yields 0 + 0 ×
        // (income − 0) = 0.
        if (income <= 0) {
            result.put("ExcessOver",0.0);
            result.put("Withhold",0.0);
            result.put("Percent",0.0);
        } else if( filingStatus == 0 ) {    
            // Finds the first threshold t with income < t + 1 and steps back one index. For 60000
            // against 2025 married, 60000 < 96951 at index 2, so bracket 1 applies: base 2385 at
            // 12% above 23850. The +1 places an income exactly at a threshold in the lower
            // bracket.
            for (int i = 0; i < marriedThresholds.length; i++) {
                if (income < marriedThresholds[i]+1) {                    
                    i--;                                
                    // A positive income below 1 matches index 0 and would step to −1, so it is
                    // reset to the first bracket.
                    if (i < 0) i = 0; // an income under 1 matches the first threshold
                    result.put("ExcessOver", marriedThresholds[i] );
                    result.put("Withhold", marriedTaxAmounts[i]);
                    result.put("Percent", marriedBracketRates[i]);
                    break;
                }
            }
            // Incomes at or past the last threshold + 1 never match in the loop, and incomes just
            // above it match one bracket too low. This check sets the top bracket for both.
            if (income > marriedThresholds[marriedThresholds.length - 1] )
            {
                    result.put("ExcessOver", marriedThresholds[marriedThresholds.length - 1] );
                    result.put("Withhold", marriedTaxAmounts[marriedTaxAmounts.length - 1]);
                    result.put("Percent", marriedBracketRates[marriedBracketRates.length - 1]);
            }            
        }else { // single
            // Same search over the single table: for 60000 in 2025, the first match is 48475 + 1
            // at index 3, so index 2 applies, with base 5578.5 at 22%.
            for (int i = 0; i < singleThresholds.length; i++) {
                if (income < singleThresholds[i]+1) {                            
                    i--;
                    if (i < 0) i = 0; // an income under 1 matches the first threshold
                    result.put("ExcessOver", singleThresholds[i] );
                    result.put("Withhold", singleTaxAmounts[i]);
                    result.put("Percent", singleBracketRates[i]);
                    break;
                }
            }
            // Overrides the loop for any income above the top single threshold, as in the married
            // branch.
            if ( income > singleThresholds[singleThresholds.length - 1] ) {
                    result.put("ExcessOver", singleThresholds[singleThresholds.length - 1] );
                    result.put("Withhold",  singleTaxAmounts[singleTaxAmounts.length - 1]);
                    result.put("Percent",  singleBracketRates[singleBracketRates.length - 1]);
            }           
        }
        return result;
    }

    /**
     * Finds the row whose first column equals the year and returns it without that column. A year
     * absent from the table falls back to row 0: for 2025 and 2026 tables, "2026" returns row 1
     * while "2024" returns the 2025 row.
     */
    public static double [] findYearRow(double[][] array, String year) {
        int row = 0;
        for( int i = 0; i < array.length; i++ ) {
            // Reparses the year on every pass and compares exactly, which suits whole-number
            // years. The result of parseDoubleLoose is unboxed here, so it must not be null.
            if( array[i][0] == AppUtils.parseDoubleLoose(year).doubleValue() ) {
                row=i;
                break;
            }
        }        
        // Drops column 0, so index i of the result lines up with the rate arrays.
        return Arrays.copyOfRange(array[row], 1, array[row].length);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Item id 0 is the value onOptionsItemSelected tests for.
        MenuItem menuItem = menu.add(Menu.NONE, 0, Menu.NONE, "Help");
        menuItem.setIcon(R.drawable.ic_action_help);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case 0:
                // Case 0 matches the id given to the Help item.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://calculators.example/paycheck")));
                return true;                
        }

        // Any other item id is reported as not handled.
        return false;
    }
}
