/*
 * Lists one account's holdings, built from its transactions, and lets the user reorder, remove or
 * open them. showSymbols loads positions and symbols from the database, orders them by the saved
 * order, and attaches a fresh adapter and drag helper. It runs on create and again whenever a
 * transaction screen returns, and that return also sets this screen's result to RESULT_OK.
 */
package com.pelvelin.calculator.stockquote;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.quotes.StockDataUtils;
import app.quotes.StockListAdapter;
import app.touch.DragStartListener;
import app.touch.SwipeCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A portfolio's symbols with shares and average cost: drag to reorder, delete, tap to open the
 * symbol's transactions; "Add Symbol" opens them for a new symbol.
 */
public class PortfolioStockList extends AppCompatActivity implements DragStartListener {
    ItemTouchHelper touchHelper;

    /**
     * The account's symbols in first-seen order, their positions put into positions and, when rows
     * is given, the account's transaction rows added to it.
     */
    public static ArrayList loadAccount(CalculatorDatabase db, String account, Map positions, List rows) {
        // The account name is the only bound argument, for ACCOUNT=?.
        return FinanceDbUtils.loadTransactionsAndPositions(db, "ACCOUNT=?", positions, null, rows, account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfolio_stock_list);
        setTitle(getIntent().getStringExtra("title"));
        showSymbols();
        findViewById(R.id.addSymbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PortfolioStockList.this, StockTransactions.class)
                        .putExtras(getIntent()).putExtra("position", -1), 0);
            }
        });
    }

    void showSymbols() {
        String account = getIntent().getStringExtra("title");
        CalculatorDatabase db = new CalculatorDatabase(this);
        Map positions = new HashMap();
        ArrayList symbols = loadAccount(db, account, positions, null);
        // Reorders the symbols by the saved order before the adapter sees the list.
        StockDataUtils.sortBySavedOrder(db, account, symbols);
        StockListAdapter adapter = new StockListAdapter(this, this, getIntent().getStringArrayListExtra("titleList"),
                account, symbols, positions, db);
        RecyclerView list = findViewById(R.id.stockList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The old helper is detached before a new one is attached, so the rebuilt list never has
        // two helpers handling its gestures.
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(new SwipeCallback(adapter, false));
        touchHelper.attachToRecyclerView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showSymbols();
        // Tells the opener something may have changed, whatever result the transaction screen
        // returned.
        setResult(RESULT_OK);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper is set by showSymbols in onCreate, before any drag can start.
        touchHelper.startDrag(viewHolder);
    }
}
