/*
 * Records buys and sells of one symbol in a portfolio and lists the ones already saved. onCreate
 * works out which symbol is meant. After each successful insert, the handler fixes that symbol,
 * clears the amounts and calls showTransactions, which reloads every transaction in the portfolio
 * and keeps the ones for this symbol. setResult(RESULT_OK) after an insert lets the caller know
 * the portfolio changed.
 */
package com.pelvelin.calculator.stockquote;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.quotes.StockDataUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One symbol's transactions in one portfolio (extra "title"): lists them and adds a buy or sell.
 * The symbol is the one at "position" in "symbols", or in the portfolio's symbols in their saved
 * order; without one (position -1) a new symbol is entered.
 */
public class StockTransactions extends AppCompatActivity {
    /**
     * symbol stays null until the extras give one or a transaction is saved. showTransactions
     * reads it for both the title and the filter.
     */
    String account, symbol;
    CalculatorDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_transactions);
        account = getIntent().getStringExtra("title");
        db = new CalculatorDatabase(this);
        ArrayList symbols = AppUtils.splitToList(getIntent().getStringExtra("symbols"));
        if (!getIntent().hasExtra("symbols")) {
            // Only loadAccount's returned symbol list is used here; the positions map passed in is
            // discarded.
            symbols = PortfolioStockList.loadAccount(db, account, new HashMap(), null);
            StockDataUtils.sortBySavedOrder(db, account, symbols);
        }
        int position = getIntent().getIntExtra("position", -1);
        // An out-of-range position, including the default -1, means a new symbol, so the symbol
        // box stays editable.
        symbol = position >= 0 && position < symbols.size() ? (String) symbols.get(position) : null;
        final EditText symbolInput = findViewById(R.id.transactionSymbol);
        if (symbol != null) {
            symbolInput.setText(symbol);
            symbolInput.setEnabled(false);
        }
        final Spinner buySell = findViewById(R.id.buySell);
        buySell.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[] {"Buy", "Sell"}));
        final EditText date = findViewById(R.id.transactionDate), quantity = findViewById(R.id.quantity),
                price = findViewById(R.id.price), fee = findViewById(R.id.fee);
        // The date defaults to today, in the same yyyy-MM-dd pattern the click handler parses
        // back.
        date.setText(AppUtils.formatCurrentDate("yyyy-MM-dd"));
        showTransactions();
        findViewById(R.id.addTransaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming and upper-casing with Locale.US makes a ticker typed in lower case
                // match stored rows, and keeps locales such as Turkish from changing the letter i.
                String newSymbol = symbolInput.getText().toString().trim().toUpperCase(Locale.US);
                // parseAmount gives 0 for text it cannot read, so blank or non-numeric shares are
                // refused with the same message as a missing symbol.
                if (newSymbol.isEmpty() || AppUtils.parseAmount(quantity.getText().toString()) <= 0) {
                    Toast.makeText(StockTransactions.this, "Enter the symbol and the shares.", Toast.LENGTH_LONG).show();
                    return;
                }
                long millis = AppUtils.parseCalendar(date.getText().toString(), "yyyy-MM-dd").getTimeInMillis();
                // By position: account, symbol, exchange, buy_sell, note, quantity, price, fee, date.
                if (FinanceDbUtils.insertSafely(db, "stock_report", FinanceDbUtils.buildTransactionValues(db, account, newSymbol, "",
                        (String) buySell.getSelectedItem(), "", quantity.getText().toString().trim(), price.getText().toString().trim(),
                        fee.getText().toString().trim(), millis)) > -1) {
                    // The saved symbol becomes this screen's symbol, so a new-symbol entry turns
                    // into that symbol's page and later entries stay on it.
                    symbol = newSymbol;
                    symbolInput.setEnabled(false);
                    quantity.setText("");
                    price.setText("");
                    fee.setText("");
                    showTransactions();
                    setResult(RESULT_OK);
                }
            }
        });
    }

    void showTransactions() {
        setTitle(account + (symbol == null ? "" : " - " + symbol));
        List rows = new ArrayList();
        List<String> lines = new ArrayList<>();
        // With no symbol nothing is loaded and rows stays empty, so the loop below never calls
        // equals on a null symbol. Otherwise rows holds every transaction in the portfolio.
        if (symbol != null) PortfolioStockList.loadAccount(db, account, new HashMap(), rows);
        for (Object item : rows) {
            Map row = (Map) item;
            // Each kept row becomes one text line: the date, two spaces, then buy or sell, the
            // quantity "@" the price, and ", fee" with the fee.
            if (symbol.equals(row.get("symbol")))
                lines.add(row.get("date") + "  " + row.get("buySell") + " " + row.get("quantity") + " @ " + row.get("price") + ", fee " + row.get("fee"));
        }
        ((ListView) findViewById(R.id.transactionList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
