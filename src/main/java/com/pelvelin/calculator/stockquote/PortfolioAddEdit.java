/*
 * Edits the account table from one form, in two modes chosen by the fromWhere extra. Adding shows
 * every portfolio in a drag-to-reorder list backed by the same database, and checks the typed name
 * against the loaded titles. Editing fills the form from the passed PortfolioEntry and locks the
 * name. Save validates, writes through FinanceDbUtils, and on success returns RESULT_OK and
 * finishes. touchHelper exists only in add mode, and onStartDrag serves that list.
 */
package com.pelvelin.calculator.stockquote;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.quotes.PortfolioAdapter;
import app.quotes.PortfolioEntry;
import app.touch.DragStartListener;
import app.touch.SwipeCallback;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds a portfolio (name, currency, cash) to the account table, or edits the currency and cash of
 * the one given as extra "portfolio" (fromWhere "edit"). Adding also lists the portfolios: drag to
 * reorder them, tap one to edit it.
 */
public class PortfolioAddEdit extends AppCompatActivity implements DragStartListener {
    ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfolio_add_edit);
        // Any other fromWhere value, or none at all, means add.
        final boolean edit = "edit".equals(getIntent().getStringExtra("fromWhere"));
        // Read in both modes but used only when editing, where it must not be null.
        final PortfolioEntry portfolio = (PortfolioEntry) getIntent().getSerializableExtra("portfolio");
        final EditText name = findViewById(R.id.portfolioName), currency = findViewById(R.id.portfolioCurrency),
                cash = findViewById(R.id.portfolioCash);
        final CalculatorDatabase db = new CalculatorDatabase(this);
        // Titles of the existing accounts, used for the duplicate check and as the new portfolio's
        // sort order.
        final ArrayList titles = FinanceDbUtils.loadAccounts(db, null, null);
        setTitle(edit ? "Edit Portfolio" : "Add Portfolio");
        if (edit) {
            // Holdings refer to the portfolio by name, so the name stays.
            name.setText(portfolio.getTitle());
            name.setEnabled(false);
            currency.setText(portfolio.getCurrency());
            cash.setText(portfolio.getCash());
        } else {
            PortfolioAdapter adapter = new PortfolioAdapter(this, this, titles, db);
            RecyclerView list = findViewById(R.id.portfolioList);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            touchHelper = new ItemTouchHelper(new SwipeCallback(adapter, false));
            touchHelper.attachToRecyclerView(list);
        }
        findViewById(R.id.savePortfolio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = name.getText().toString().trim();
                // Locale.US keeps upper-casing independent of the device language.
                String currencyCode = currency.getText().toString().trim().toUpperCase(Locale.US);
                // An empty name is always refused; a name already in use is refused only when
                // adding, since editing cannot change the name.
                if (title.isEmpty() || !edit && titles.contains(title)) {
                    Toast.makeText(PortfolioAddEdit.this, "Enter a new portfolio name.", Toast.LENGTH_LONG).show();
                    return;
                }
                // A new portfolio's sort order is the current count, so it goes after the listed
                // ones; any insert result above -1 counts as saved.
                boolean saved;
                if (edit) {
                    ContentValues values = new ContentValues();
                    values.put("account_currency", currencyCode);
                    values.put("account_cash", cash.getText().toString().trim());
                    // The row id is kept as text on the entry and must parse as a long.
                    saved = FinanceDbUtils.updateSafely(db, "account", Long.parseLong(portfolio.getRowId()), values);
                } else {
                    // By position: title, currency, cash, note, sort order.
                    saved = FinanceDbUtils.insertSafely(db, "account", FinanceDbUtils.newRecordValues(db, title, currencyCode,
                            cash.getText().toString().trim(), "", "" + titles.size())) > -1;
                }
                // On a failed write the screen stays open with the input kept and shows no
                // message.
                if (saved) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Only the add-mode list's adapter is given this listener, so touchHelper is set whenever
        // this is called.
        touchHelper.startDrag(viewHolder);
    }
}
