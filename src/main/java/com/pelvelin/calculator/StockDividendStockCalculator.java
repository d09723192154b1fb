/*
 * Lets the user pick a stock symbol, fills the share price and dividend yield from fetched quote
 * data, and returns the shares, price and yield to the calling activity as a result. Typing in the
 * symbol field starts a SymbolSearchTask per edit, which downloads search results in the
 * background and refills the shared symbolResults list shown in the dropdown. Choosing a dropdown
 * row calls loadQuote, which loads price and last dividend into a map off the UI thread and writes
 * them into the inputs afterwards. Pressing calculate packs the inputs into an Intent, sets
 * RESULT_OK and finishes.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.AdHelper;

import app.quotes.FmpQuoteLoader;
import app.quotes.ChartFetcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.calculator.stockquote.StockAddEdit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDividendStockCalculator extends AppCompatActivity {

    private Context context = this;


    /**
     * These inputs are fields rather than locals because loadQuote's onPostExecute writes into the
     * price and yield fields after setupViews has assigned them.
     */
    EditText stockSharesInput;
    EditText sharePriceInput;
    EditText dividendYieldInput;


    /**
     * Returns the context field, which holds the activity itself, so the anonymous listeners and
     * tasks below can reach the activity without an outer-class reference.
     */
    static Context getActivityContext(StockDividendStockCalculator instance) {
        return instance.context;
    }

    /**
     * Every SymbolSearchTask receives this same list, so the adapter each task creates reads the
     * rows that the latest parse placed in it.
     */
    List symbolResults=new ArrayList();
    private void setupViews(){
        AutoCompleteTextView stockSymbolInput = findViewById(R.id.symbol);
        stockSymbolInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView av, View v, int position, long id) {
                //If item is clicked copy symbol to input and load chart
                Map m=(Map)av.getItemAtPosition(position);
                // Each dropdown item is one of the row maps in symbolResults, so the symbol is
                // read by its "symbol" key.
                String symbol = (String)m.get("symbol");

                stockSymbolInput.setText(symbol);
                // Puts the cursor after the inserted symbol instead of at the start of the field.
                stockSymbolInput.setSelection(symbol.length());

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(stockSymbolInput.getWindowToken(), 0);

                loadQuote(symbol);
            }
        });
        stockSymbolInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText from a dropdown pick, creates a new task that
                // replaces the field's adapter with a new one over the shared list.
                new SymbolSearchTask(s.toString(),stockSymbolInput,symbolResults).execute(getActivityContext(StockDividendStockCalculator.this));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // AutoCompleteTextView treats a threshold of zero or less as one, so the dropdown filters
        // from the first typed character.
        stockSymbolInput.setThreshold(0);


        Button calculateButton =  findViewById(R.id.calc);
        Button clearButton =  findViewById(R.id.clear);

        stockSharesInput = findViewById(R.id.shares);
        sharePriceInput = findViewById(R.id.price);
        dividendYieldInput = findViewById(R.id.annual_dividend_yield);

        // Only shares and price get the number watcher; the yield field holds either loadQuote's
        // grouped text or whatever the user types.
        stockSharesInput.addTextChangedListener(AppUtils.numberWatcher);
        sharePriceInput.addTextChangedListener(AppUtils.numberWatcher);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The focused view may be null when nothing has focus, so the keyboard is hidden
                // only when there is one.
                View view = ((Activity) getActivityContext(StockDividendStockCalculator.this)).getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                try {
                    // If either amount fails to parse, the catch below prints the error and the
                    // activity stays open without setting a result.
                    double stockShares = AppUtils.parseAmount(stockSharesInput.getText().toString());
                    double sharePrice = AppUtils.parseAmount(sharePriceInput.getText().toString());

                    AppUtils.syncInputsFromWindow(getActivityContext(StockDividendStockCalculator.this),true);


                    // Create a new Intent object
                    Intent result = new Intent();
                    // Create a new Bundle object
                    Bundle b = new Bundle();
                    // Add the input values to the Bundle.

                    b.putDouble("stockShares", stockShares);
                    b.putDouble("sharePrice", sharePrice);
                    // The yield goes back as raw text, not a number, so the caller receives
                    // exactly what the field shows.
                    b.putString("annualDividendYield", dividendYieldInput.getText().toString());

                    // Add the Bundle values to the intent.
                    result.putExtras(b);
                    // Set the result code to the OK value, and return the Intent.
                    StockDividendStockCalculator.this.setResult(RESULT_OK, result);
                    // End this Activity.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.clearSavedAndRestart(getActivityContext(StockDividendStockCalculator.this));
            }
        });

    }

    private void loadQuote(String symbol) {

        new AsyncTask<String, Void, String>(){
            // The map is filled in doInBackground and read in onPostExecute, which runs on the UI
            // thread after the background work ends.
            Map quoteData = new HashMap();
            @Override
            protected String doInBackground(String... args) {
                ChartFetcher.loadDividendHistory(symbol, "1y", null, quoteData);
                // The profile loader writes into the same map, so values from the history load
                // stay unless the profile load overwrites them.
                if (quoteData.size() == 0 || !quoteData.containsKey("price") || !quoteData.containsKey("lastDividend")) { // fall back to the profile loader when price or dividend is missing
                    FmpQuoteLoader.loadProfile(symbol, quoteData);
                }
                return null;
            }
            @Override
            protected void onPostExecute(String args) {
                try {
                    // Both values are stored as strings; any exception while parsing or formatting
                    // skips both setText calls, leaving the inputs as they were.
                    double price = AppUtils.parseDoubleLoose((String) quoteData.get("price"));
                    double dividend = AppUtils.parseDoubleLoose((String) quoteData.get("lastDividend"));
                    // For a price of 50 and a last dividend of 2, the yield is 2/50*100 = 4; a
                    // zero price gives Infinity or NaN here rather than an exception.
                    double dividendYield = (dividend/price)*100;

                    // Concatenating with "" uses Java's default double text, so a price of 50
                    // shows as "50.0".
                    sharePriceInput.setText(price + "");
                    dividendYieldInput.setText(AppUtils.formatGrouped(dividendYield) + "");


                }catch(Exception e){e.printStackTrace();}
            }
        }.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Stock Shares and Price ");
        setContentView(R.layout.stockdividend_stock);
        AppUtils.applyWindowInsets(findViewById(R.id.topbar));
        // Keeps the soft keyboard hidden when the screen opens, until the user taps an input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupViews();
        AppUtils.syncInputsFromWindow(this,false);
        AdHelper.showAdaptiveBanner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item is added with id Menu.NONE, which is the value onOptionsItemSelected matches to
        // open the help page.
        MenuItem help = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Help").setIcon(R.drawable.ic_action_help);
        help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle item selection
        switch (item.getItemId()) {
            case Menu.NONE:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/dividend-tax-calculator")));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }

    }
    //-- Used when search symbols in API
    public class SymbolSearchTask extends AsyncTask<Context, Void, String> {

        /**
         * results starts as the shared list and is reassigned to whatever the parser returns.
         */
        List results;
        String query;
        SimpleAdapter adapter;
        //Bind data from results to symbolInput dropdown
        SymbolSearchTask(String query,AutoCompleteTextView symbolInput,List results){
            this.results=results;

            this.query=query;

            adapter=new SimpleAdapter(symbolInput.getContext(),
                    results,
                    R.layout.symbol_row,
                    new String[] {"symbol","name","exchDisp"},
                    new int[] {R.id.row_col1,R.id.row_col2,R.id.row_col3});
            symbolInput.setAdapter(adapter);

        }
        /**
         * The cache is created per task, so it only carries the downloaded text from
         * doInBackground to onPostExecute of the same task.
         */
        HashMap cache=new HashMap();
        @Override
        protected String doInBackground(Context... c) {
            // Upper-cases non-empty queries, so "aapl" and "AAPL" send the same search.
            if(query!=null && !"".equals(query))query=query.toUpperCase();
            String urlString="https://query2.finance.yahoo.com/v1/finance/search?q="+Uri.encode(query);
            String resultString=(String)cache.get(query);
            if(resultString==null || "".equals(resultString)){
                resultString = AppUtils.downloadText(urlString);
                if(resultString!=null && !"".equals(resultString))
                    cache.put(query,resultString);
            }
            // The returned string is unused; onPostExecute reads the downloaded text back from the
            // cache.
            return "";
        }
        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            try{
                String resultString=(String)cache.get(query);
                results=StockAddEdit.parseSymbolSearchResults(resultString ,results,false);
                // The adapter is notified only when the parse produced at least one row, so an
                // empty or failed search leaves the dropdown unchanged.
                if(results==null || results.size()==0 ||adapter==null)return;
                adapter.notifyDataSetChanged();
            } catch(Exception e){
                e.printStackTrace();
            }

        }
    }
}
