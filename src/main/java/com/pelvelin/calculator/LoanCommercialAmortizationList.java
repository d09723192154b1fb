/*
 * Shows each schedule extra in its own ListView. Every CSV line becomes a map keyed by KEYS, and a
 * SimpleAdapter binds the maps to the five views of the row layout. show runs once per list id and
 * treats both schedules the same way.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two amortization schedules of LoanCommercialCalculator: extra "list1" at 365/365 and "list2"
 * at 365/360, each row "period,payment,interest,principal,balance" of raw doubles.
 */
public class LoanCommercialAmortizationList extends AppCompatActivity {
    /**
     * These keys serve both as the row-map keys and as the adapter's from array, paired by index
     * with the view ids.
     */
    private static final String[] KEYS = {"period", "payment", "interest", "principal", "balance"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Amortization Schedule");
        setContentView(R.layout.loan_commercial_amortization);
        show(R.id.schedule1, getIntent().getStringArrayListExtra("list1"));
        show(R.id.schedule2, getIntent().getStringArrayListExtra("list2"));
    }

    private void show(int listId, List<String> schedule) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Both extras must be present, because a missing one is null here and cannot be iterated.
        for (String line : schedule) {
            String[] parts = line.split(",");
            Map<String, String> row = new HashMap<String, String>();
            // The period cell is shown exactly as sent.
            row.put(KEYS[0], parts[0]);
            for (int i = 1; i < KEYS.length; i++) {
                // Double.parseDouble throws on empty or non-numeric cells, so every amount cell
                // must hold a number.
                row.put(KEYS[i], AppUtils.formatGrouped(Double.parseDouble(parts[i])));
            }
            rows.add(row);
        }
        ((ListView) findViewById(listId)).setAdapter(new SimpleAdapter(this, rows, R.layout.loan_commercial_amortization_row, KEYS,
                new int[] {R.id.amortPeriod, R.id.amortPayment, R.id.amortInterest, R.id.amortPrincipal, R.id.amortBalance}));
    }
}
