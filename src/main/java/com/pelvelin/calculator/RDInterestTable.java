/*
 * Shows a month-by-month recurring deposit schedule on a list screen. onCreate sets up the layout
 * and then calls buildInterestTable, which reads the inputs from the launching intent's string
 * extras. For each month from 1 to N it computes the balance as compounded principal plus
 * RDCalculator's deposit maturity, then binds the rows to a StripedListAdapter. The up arrow
 * returns through onBackPressed.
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

public class RDInterestTable extends AppCompatActivity {

    private void buildInterestTable() {
        String principal = getIntent().getStringExtra("Principal Amount");
        String interest = getIntent().getStringExtra("Interest Rate");
        String period = getIntent().getStringExtra("Period");
        String deposits = getIntent().getStringExtra("Monthly Deposit");
        String compound = getIntent().getStringExtra("Compounding");
        double principalTotal = AppUtils.parseAmount(principal);
        double monthlyDeposit = AppUtils.parseAmount(deposits);
        // A null or empty period becomes "0", so no rows are built; the parsed value is rounded
        // up, so a period parsed as 6.2 gives 7 rows.
        int intMonths = (int) Math.ceil(AppUtils.parseAmount((period == null || "".equals(period)) ? "0" : period));
        double interestRate = AppUtils.parseAmount(interest);
        List<Map<String, String>> interestTs = new ArrayList<>();
        double prevInterest = 0.00;
        double totalAmount = 0.00;
        for (int i = 1; i <= intMonths; i++) {
            Map<String, String> temp = new HashMap<>();
            // Monthly compounding is the default, kept whenever compound matches none of the names
            // below, including null, since equalsIgnoreCase(null) is false; for example 12% a year
            // gives r = 0.01 per month.
            double r = (interestRate / 12) / 100;
            totalAmount = principalTotal * Math.pow(1.00 + r, i) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 12, i);
            if ("Daily".equalsIgnoreCase(compound)) {
                r = (interestRate / 365) / 100;
                // Daily periods are scaled from months, so i = 6 gives an exponent of 6/12*365 =
                // 182.5; each branch tests a different name, so at most one replaces the default.
                totalAmount = principalTotal * Math.pow((1.00 + r), ((i / 12.00) * 365.00)) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 365, i);
            }
            if ("Weekly".equalsIgnoreCase(compound)) {
                r = (interestRate / 52.00) / 100.00;
                totalAmount = principalTotal * Math.pow((1 + r), ((i / 12.00) * 52.00)) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 52, i);
            }
            if ("Quarterly".equalsIgnoreCase(compound)) {
                r = (interestRate / 4.00) / 100.00;
                // Quarterly uses i/3 periods, so month 6 compounds twice and month 4 compounds
                // 1.333 times.
                totalAmount = principalTotal * Math.pow((1 + r), (i / 3.00)) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 4, i);
            }
            if ("Semiannually".equalsIgnoreCase(compound)) {
                r = (interestRate / 2.00) / 100.00;
                totalAmount = principalTotal * Math.pow((1 + r), (i / 6.00)) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 2, i);
            }
            if ("Annually".equalsIgnoreCase(compound)) {
                r = interestRate / 100.00;
                totalAmount = principalTotal * Math.pow(1.00 + r, (i / 12.00)) + RDCalculator.maturityCompounded(monthlyDeposit, interestRate, 1, i);
            }
            if ("No Compound".equalsIgnoreCase(compound)) {
                totalAmount = (i / 12.00 * interestRate / 100.00 + 1.00) * principalTotal + RDCalculator.maturitySimple(monthlyDeposit, interestRate, i);
            }
            totalAmount = AppUtils.roundTwoDecimals(totalAmount);
            double totalDeposit = (monthlyDeposit * i);
            // Interest is what remains after removing the principal and the i deposits made so
            // far.
            double totalInterest = totalAmount - principalTotal - totalDeposit;
            totalInterest = AppUtils.roundTwoDecimals(totalInterest);
            // With a zero rate the balance is just principal plus deposits
            if (r == 0.0) {
                totalAmount = totalDeposit + principalTotal;
                totalInterest = 0.00;
            }
            temp.put("months", "" + i);
            // The per-month figure is the change in cumulative interest; prevInterest starts at 0,
            // so month 1 shows its whole interest, and cumulative values of 10.05 then 20.20 show
            // 10.15.
            temp.put("monthly interest", AppUtils.formatGrouped(totalInterest - prevInterest));
            temp.put("interest", AppUtils.formatGrouped(totalInterest));
            temp.put("balance", AppUtils.formatGrouped(totalAmount));
            interestTs.add(temp);
            prevInterest = totalInterest;
        }
        ListView list = findViewById(R.id.list);
        // The keys map in order onto col1 to col4 of R.layout.custom, so adding a column needs a
        // matching key and view id.
        list.setAdapter(new StripedListAdapter(this, interestTs, R.layout.custom, new String[]{"months", "monthly interest", "interest", "balance"}, new int[]{R.id.col1, R.id.col2, R.id.col3, R.id.col4}));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        // The layout must be set before the findViewById calls here and in buildInterestTable.
        setContentView(R.layout.result);
        AppUtils.applyWindowInsets(findViewById(R.id.list));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Interest Table");
        buildInterestTable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id comes from the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
