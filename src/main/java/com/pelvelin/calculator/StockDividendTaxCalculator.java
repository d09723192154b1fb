/*
 * Computes dividend tax from qualified and ordinary dividend amounts and three percentage rates,
 * shows each tax and their total, and builds a plain-text report that the share button sends by
 * email. setupViews wires three rate fields to fixed suggestion lists that open on focus, and
 * wires the calculate, clear and share buttons. Calculate parses all five inputs first and only
 * then updates the result views and rebuilds reportText from the inputs and the displayed results.
 * Share reads reportText as the last calculate left it.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.AdHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StockDividendTaxCalculator extends AppCompatActivity {

    private Context context = this;
    /**
     * Null until the first calculate that parses all inputs; each such calculate rebuilds it from
     * scratch.
     */
    private String reportText;

    static Context getActivityContext(StockDividendTaxCalculator instance) {
        return instance.context;
    }

    static String getReportText(StockDividendTaxCalculator instance) {
        return instance.reportText;
    }

    static void setReportText(StockDividendTaxCalculator instance, String text) {
        instance.reportText = text;
    }

    /**
     * Suggestion values for the rate dropdowns, in percent; the fields still accept any typed
     * text.
     */
    private String[] qualifiedRates = {"0","15","20"};
    private String[] ordinaryRates = {"10","12","20","22","24","32","35","37"};
    private String[] surtaxRates = {"0","3.8"};

    private void setupViews(){
        final LinearLayout resultLayout =  findViewById(R.id.results);
        Button calculateButton =  findViewById(R.id.calculate);
        Button clearButton =  findViewById(R.id.clear);
        Button shareButton =  findViewById(R.id.share);
        final AutoCompleteTextView qualifiedRateInput = findViewById(R.id.qualified_rate);
        final EditText qualifiedDividendsInput = findViewById(R.id.qualified_dividends);
        final AutoCompleteTextView ordinaryRateInput = findViewById(R.id.ordinary_rate);
        final EditText ordinaryDividendsInput = findViewById(R.id.ordinary_dividends);
        final AutoCompleteTextView surtaxRateInput = findViewById(R.id.additional_rate);
        qualifiedDividendsInput.addTextChangedListener(AppUtils.numberWatcher);
        ordinaryDividendsInput.addTextChangedListener(AppUtils.numberWatcher);
        qualifiedRateInput.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                qualifiedRates));
        // With a threshold of 100 the list practically never opens from typing, so the focus
        // listener below is what shows it.
        qualifiedRateInput.setThreshold(100);
        qualifiedRateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Shows every suggestion at once when the field gains focus, since typing will
                    // not open the list.
                    qualifiedRateInput.showDropDown();
                }
            }
        });
        ordinaryRateInput.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                ordinaryRates));
        ordinaryRateInput.setThreshold(100);
        ordinaryRateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ordinaryRateInput.showDropDown();
                }
            }
        });
        surtaxRateInput.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                surtaxRates));
        surtaxRateInput.setThreshold(100);
        surtaxRateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    surtaxRateInput.showDropDown();
                }
            }
        });
        final TextView qualifiedTax = findViewById(R.id.tax_qualified);
        final TextView ordinaryTax = findViewById(R.id.tax_ordinary);
        final TextView surtax = findViewById(R.id.additional_tax);
        final TextView totalTax = findViewById(R.id.total_tax);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = ((Activity) getActivityContext(StockDividendTaxCalculator.this)).getCurrentFocus();
                if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The results section is made visible before parsing, so a parse failure still
                // shows it with whatever values it held before.
                resultLayout.setVisibility(View.VISIBLE);
                try {
                    // Any parse failure jumps to the catch before any result view or reportText
                    // changes, so earlier results and report stay as they were.
                    double qd = AppUtils.parseAmount(qualifiedDividendsInput.getText().toString());
                    double od = AppUtils.parseAmount(ordinaryDividendsInput.getText().toString());
                    double qr = AppUtils.parseAmount(qualifiedRateInput.getText().toString());
                    double or = AppUtils.parseAmount(ordinaryRateInput.getText().toString());
                    double sr = AppUtils.parseAmount(surtaxRateInput.getText().toString());
                    // For 1,000 qualified at 15%, 500 ordinary at 22% and a 3.8% surtax: 150 + 110
                    // + 1,500*3.8/100 = 57 gives a total of 317.
                    double qt = qr*qd/100;
                    double ot = or*od/100;
                    // The surtax rate applies to the sum of both dividend kinds, not to either one
                    // alone.
                    double st = (qd+od)*sr/100;
                    qualifiedTax.setText(AppUtils.formatGrouped(qt));
                    ordinaryTax.setText(AppUtils.formatGrouped(ot));
                    surtax.setText(AppUtils.formatGrouped(st));
                    totalTax.setText(AppUtils.formatGrouped(qt+ot+st));
                    // This first call replaces the previous report; every later line appends to it
                    // through getReportText.
                    setReportText(StockDividendTaxCalculator.this, "Qualified Dividends: "+qualifiedDividendsInput.getText().toString()+"\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Tax Rate for Qualified Dividends (%): ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+qualifiedRateInput.getText().toString()+"%\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Total Ordinary Dividends: ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+ordinaryDividendsInput.getText().toString()+"\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Income Tax Rate for Ordinary Dividends (%): ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+ordinaryRateInput.getText().toString()+"%\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Additional Tax Rate for High-Income Earners (%): ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+surtaxRateInput.getText().toString()+"%\n\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Calculation Result \n\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Tax for Qualified Dividends: ");
                    // The report reads the tax values back from the TextViews, so it carries the
                    // same grouped formatting the screen shows.
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+qualifiedTax.getText().toString()+"\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Tax for Ordinary Dividends: ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+ordinaryTax.getText().toString()+"\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Additional Dividend Tax: ");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+surtax.getText().toString()+"\n\n");
                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+"Total Dividend Tax: ");

                    setReportText(StockDividendTaxCalculator.this,  getReportText(StockDividendTaxCalculator.this)+totalTax.getText().toString()+"\n\n");
                        // Runs only after a calculate that parsed all inputs and rebuilt the
                        // report.
                        AppUtils.syncInputsFromWindow(getActivityContext(StockDividendTaxCalculator.this),true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Delegates the whole reset to AppUtils with this activity as context.
                AppUtils.clearSavedAndRestart(getActivityContext(StockDividendTaxCalculator.this));
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends whatever reportText holds, which is null if no calculate has parsed all
                // inputs yet.
                AppUtils.shareByEmail(StockDividendTaxCalculator.getActivityContext(StockDividendTaxCalculator.this), "Dividend Tax Calculation from Financial Calculators", StockDividendTaxCalculator.getReportText(StockDividendTaxCalculator.this),null,null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Dividend Tax Calculator");
        setContentView(R.layout.stockdividend_tax);
        AppUtils.applyWindowInsets(findViewById(R.id.topbar));
        // Keeps the soft keyboard hidden when the screen opens, until the user taps an input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupViews();
        // Called after setupViews, so the input views it may touch are already found and have
        // their watchers.
        AppUtils.syncInputsFromWindow(this,false);
        AdHelper.showAdaptiveBanner(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The help item's id is Menu.NONE, the value matched in onOptionsItemSelected below.
        MenuItem help = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Help").setIcon(R.drawable.ic_action_help);
        help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle item selection
        switch (item.getItemId()) {
            // Opens the help page in a browser through an ACTION_VIEW intent.
            case Menu.NONE:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/dividend-tax-calculator")));
                return true;
            case android.R.id.home:
                // Handles the action bar's up button the same as a back press.
                onBackPressed();
                return true;

            default:
                return false;
        }

    }

}
