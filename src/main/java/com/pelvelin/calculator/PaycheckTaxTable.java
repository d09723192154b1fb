/*
 * Builds row maps keyed by KEYS, with a heading row first and then one row per Table line.
 * StripedListAdapter binds them to six columns. A title above the list shows the Gross Pay and Pay
 * Period extras.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.StripedListAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists each paycheck of the year from PaycheckTaxCalculator's "Table" rows
 * ("no,socialSecurity,medicare,401k,federal,net", raw doubles), under its "Gross Pay" and "Pay Period".
 */
public class PaycheckTaxTable extends AppCompatActivity {
    /**
     * These map keys are paired by index with the six column view ids and with the cells of each
     * Table line.
     */
    static final String[] KEYS = { "no", "ss", "medicare", "401k", "federal", "net" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setContentView(R.layout.paycheck_tax_table);
        AppUtils.applyWindowInsets(findViewById(R.id.paycheck_table_list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Paycheck Table");
        ((TextView) findViewById(R.id.paycheck_table_title)).setText("Gross Pay: "
                + getIntent().getStringExtra("Gross Pay") + " " + getIntent().getStringExtra("Pay Period"));
        List<Map<String, String>> rows = new ArrayList<>();
        // The heading is a data row, so it becomes the adapter's first row and scrolls with the
        // list.
        rows.add(row(new String[] { "No", "Social Security", "Medicare", "Tax Defer 401k", "Federal Tax", "Net Pay" }));
        ArrayList<String> table = getIntent().getStringArrayListExtra("Table");
        // A missing Table extra leaves only the heading.
        for (int i = 0; table != null && i < table.size(); i++) {
            String[] values = table.get(i).split(",");
            // Cell 0, the paycheck number, stays as sent. The other cells are parsed and regrouped
            // in place.
            for (int j = 1; j < values.length; j++) {
                values[j] = AppUtils.formatGrouped(AppUtils.parseAmount(values[j]));
            }
            rows.add(row(values));
        }
        ((ListView) findViewById(R.id.paycheck_table_list)).setAdapter(new StripedListAdapter(this, rows, R.layout.paycheck_tax_table_row, KEYS,
                new int[] { R.id.paycheck_col1, R.id.paycheck_col2, R.id.paycheck_col3, R.id.paycheck_col4, R.id.paycheck_col5, R.id.paycheck_col6 }));
    }

    private static Map<String, String> row(String[] values) {
        Map<String, String> row = new HashMap<>();
        // Cells beyond six are ignored. A short line leaves its missing keys out of the map.
        for (int i = 0; i < KEYS.length && i < values.length; i++) {
            row.put(KEYS[i], values[i]);
        }
        return row;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's Up arrow acts as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
