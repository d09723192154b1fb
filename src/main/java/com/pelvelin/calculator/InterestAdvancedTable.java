/*
 * Turns the two string-list extras into one list of row maps keyed by KEYS. StripedListAdapter
 * binds those maps to the five columns of the row layout. The yearly rows go first with a "Year "
 * prefix on their period, followed by the per-period rows with no prefix. A missing extra adds no
 * rows.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.StripedListAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the rows InterestAdvancedCalculator sends as "period,deposit,interest,cumInterest,balance":
 * the yearly after-tax rows ("yearlyResult", tax mode 2 only) first, then the per-period rows ("result").
 */
public class InterestAdvancedTable extends AppCompatActivity {
    /**
     * These map keys follow the same order as the CSV cells and as the view ids given to the
     * adapter.
     */
    private static final String[] KEYS = {"period", "deposit", "interest", "cumInterest", "balance"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setContentView(R.layout.interest_advanced_table);
        AppUtils.applyWindowInsets(findViewById(R.id.interestTable));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Interest Table");
        List<Map<String, String>> rows = new ArrayList<>();
        addRows(rows, getIntent().getStringArrayListExtra("yearlyResult"), "Year ");
        addRows(rows, getIntent().getStringArrayListExtra("result"), "");
        ListView list = findViewById(R.id.interestTable);
        list.setAdapter(new StripedListAdapter(this, rows, R.layout.interest_advanced_row, KEYS,
                new int[]{R.id.tablePeriod, R.id.tableDeposit, R.id.tableInterest, R.id.tableCumInterest, R.id.tableBalance}));
    }

    private static void addRows(List<Map<String, String>> rows, ArrayList<String> lines, String prefix) {
        // A null list, meaning the extra was not sent, adds nothing. Each line must have at least
        // five comma-separated cells.
        for (int i = 0; lines != null && i < lines.size(); i++) {
            String[] cells = lines.get(i).split(",");
            Map<String, String> row = new HashMap<>();
            // The period stays as text and is only prefixed, so a yearly line starting with 3
            // shows "Year 3".
            row.put(KEYS[0], prefix + cells[0]);
            for (int k = 1; k < KEYS.length; k++) {
                // The four amount cells are parsed and then formatted with grouping for display.
                row.put(KEYS[k], AppUtils.formatGrouped(AppUtils.parseAmount(cells[k])));
            }
            rows.add(row);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
