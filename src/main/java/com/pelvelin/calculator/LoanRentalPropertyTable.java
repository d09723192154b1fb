/*
 * onCreate shows the annual CSV at once. The period button flips monthly and redraws the table
 * from the other CSV extra. The share button picks its attachment by the same flag, so the shared
 * file always matches the table on screen. show rebuilds the TableLayout from scratch on every
 * call.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The rental property's cash-flow and amortization schedule: the annual CSV (extra
 * csvStringAnnually) as a table, switchable to the monthly one (csvStringMonthly); the first CSV
 * line holds the column names. E-mail shares the shown CSV with the body text (myBodyText).
 */
public class LoanRentalPropertyTable extends AppCompatActivity {
    /**
     * Starts false, matching the annual table shown first.
     */
    boolean monthly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        final Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        setContentView(R.layout.loan_rental_property_table);
        final Button period = findViewById(R.id.period);
        period.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthly = !monthly;
                // The label names the view that the next press switches to, so it reads Annual
                // while the monthly table is shown.
                period.setText(monthly ? "Annual" : "Monthly");
                show(extras.getString(monthly ? "csvStringMonthly" : "csvStringAnnually"));
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.shareByEmail(LoanRentalPropertyTable.this, extras.getString("title"), extras.getString("myBodyText"),
                        extras.getString(monthly ? "csvStringMonthly" : "csvStringAnnually"), "rental_property_amortization.csv");
            }
        });
        show(extras.getString("csvStringAnnually"));
    }

    /**
     * One table row per CSV line; amounts grouped, the column names in bold. No CSV (no
     * calculation yet), no rows.
     */
    void show(String csv) {
        TableLayout table = findViewById(R.id.schedule);
        // Old rows are removed first, so switching views does not append to the previous table.
        table.removeAllViews();
        if (csv == null) return;
        String[] lines = csv.split("\n");
        for (int i = 0; i < lines.length; i++) {
            TableRow row = new TableRow(this);
            // A limit of -1 keeps trailing empty cells, so "1,," gives three cells and every row
            // keeps its full column count.
            String[] cells = lines[i].split(",", -1);
            for (int j = 0; j < cells.length; j++) {
                TextView cell = new TextView(this);
                cell.setPadding(8, 4, 8, 4);
                cell.setText(cells[j]);
                // Row 0 holds the column names and stays as plain text.
                if (i == 0) {
                    cell.setTypeface(null, Typeface.BOLD);
                } else if (j > 0 && !cells[j].trim().isEmpty()) {
                    cell.setText(AppUtils.formatGrouped(Double.parseDouble(cells[j])));
                }
                row.addView(cell);
            }
            table.addView(row);
        }
    }
}
