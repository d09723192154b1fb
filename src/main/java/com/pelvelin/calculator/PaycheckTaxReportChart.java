/*
 * Reads each PARTS amount from the extras. Positive amounts become pie entries with matching
 * labels, and every amount becomes a text line with its year-to-date figure. Both lists go to
 * ChartStyler, along with a caption built from the gross pay and pay period. The e-mail button
 * saves the chart image through ChartStyler and attaches it by file name.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.ChartStyler;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.util.ArrayList;

/**
 * Pie chart of one paycheck from PaycheckTaxCalculator's string extras: where the gross pay goes
 * (net pay, taxes and deductions), with the year-to-date amounts listed below. E-mail sends the
 * "myBodyText" summary with the chart image.
 */
public class PaycheckTaxReportChart extends AppCompatActivity {
    /**
     * Each name serves both as an extra key and as the shown label. Each also has a twin extra
     * with " YTD" appended, e.g. "Medicare YTD".
     */
    static final String[] PARTS = { "Net Pay", "Social Security", "Medicare", "Tax Defer", "Federal Tax", "Pre-Tax", "State Tax", "Post-Tax" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setContentView(R.layout.paycheck_tax_report_chart);
        AppUtils.applyWindowInsets(findViewById(R.id.paycheck_chart_root));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Paycheck Chart");
        // A missing bundle is replaced by an empty one, so the lookups below run without a null
        // check on it.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        String text = "";
        for (String part : PARTS) {
            double amount = AppUtils.parseAmount(extras.getString(part));
            // Zero or negative amounts get no slice but still get a text line.
            if (amount > 0) {
                // The entry index is labels.size() before the add, which keeps entries and labels
                // paired. For example, if Social Security is skipped, Medicare takes index 1.
                values.add(new Entry((float) amount, labels.size()));
                labels.add(part);
            }
            text += part + ": " + AppUtils.formatGrouped(amount) + "   YTD: "
                    + AppUtils.formatGrouped(AppUtils.parseAmount(extras.getString(part + " YTD"))) + "\n";
        }
        ((TextView) findViewById(R.id.paycheck_chart_text)).setText(text);
        PieChart chart = findViewById(R.id.paycheck_pie_chart);
        ChartStyler.configurePieChart(chart, labels, values,
                "Gross Pay\n" + extras.getString("Gross Pay", "") + " " + extras.getString("Pay Period", ""), false);
        findViewById(R.id.paycheck_chart_email_bt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File image = ChartStyler.saveChartImage(PaycheckTaxReportChart.this, chart);
                AppUtils.shareByEmail(PaycheckTaxReportChart.this, "Paycheck Calculation from Financial Calculators",
                        extras.getString("myBodyText"), null, image == null ? null : image.getName());
            }
        });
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
