/*
 * Runs a recurring deposit calculator screen that solves for one of four quantities from the other
 * three plus a compounding choice: the maturity balance, the term in months, the annual rate or
 * the monthly deposit. The mode spinner hides the input being solved for and triggers calculate.
 * calculate parses the fields, branches on the mode position, fills the shared result views and
 * writes the answer back into the solved input. The static helpers hold the compound,
 * simple-interest and closed-form formulas that calculate calls. After each completed run the
 * compounding choice is saved to shared preferences, which initViews reads back to preselect the
 * spinner, and a plain-text report is kept for the share button.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class RDCalculator extends AppCompatActivity {
    /**
     * Bound in initViews and null before it runs; calculate dereferences all of them, so it can
     * only run after initViews.
     */
    private EditText depositInput, periodInput, rateInput, maturityInput;
    private Spinner compoundingSpinner, modeSpinner;
    private LinearLayout resultLayout;
    /**
     * Result views shared by all four modes; each mode overwrites their text, and the report is
     * later built from whatever they hold.
     */
    private TextView labelView, valueView, interestView, totalView, apyView;
    /**
     * Text of the last calculation that reached the end of calculate's try block; a run that
     * throws leaves the previous text in place.
     */
    private String reportText;
    /**
     * calculate compares these labels by text, so renaming one changes which formula branch runs;
     * position 2 is Monthly, the fallback index used in initViews.
     */
    private String[] compoundingOptions = {"Daily", "Weekly", "Monthly", "Quarterly", "Semiannually", "Annually", "No Compound"};
    /**
     * Positions, not texts, select the branch in both calculate and the mode listener: 0 maturity,
     * 1 term, 2 rate, 3 deposit.
     */
    private String[] calculationModes = {"Calculate RD maturity balance", "Calculate RD term/length", "Calculate RD annual interest rate", "Calculate RD monthly deposit"};
    /**
     * Kept so the anonymous listeners, where this refers to the listener, can hand the activity to
     * helpers and intents.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Recurring Deposit (RD) Calculator");
        setContentView(R.layout.rd_calculator);
        AppUtils.applyWindowInsets(findViewById(R.id.scroll_view));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyboard stays hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Binds the view fields and registers the listeners that call calculate, so it must run
        // before anything touches those fields.
        initViews();
        AppUtils.syncInputsFromWindow(context, false);
        AdHelper.showAdaptiveBanner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as Back;
        // other items are reported as unhandled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    // 计算达到到期金额所需的每期存款额
    public static double computePayment(double totalValue, double monthlyRate, int periods, String compounding) {
        // Inverts the annuity-due balance FV = P(1+i)((1+i)^n − 1)/i. The divisor (1 − (1+i)^n)/i
        // is negative for a positive i, so negating FV yields a positive P. The final division by
        // (1+i) removes the extra month each deposit earns by being made at the start of the
        // month. Example: FV 12809.33, i 0.01 and n 12 give 12809.33 / 12.6825 / 1.01 ≈ 1000. A
        // zero rate falls back to an even split, FV / n.
        if (monthlyRate != 0) {
            return (-totalValue / ((1 - Math.pow(1 + monthlyRate, periods)) / monthlyRate)) / (monthlyRate + 1);
        } else {
            return totalValue / periods;
        }
    }

    // 计算复利的 RD 金额
    public static double maturityCompounded(double monthlyDeposit, double annualInterestRate, int time, int numPeriods) {
        // Sums each deposit separately. Deposit i is held for numPeriods − i months, so the first
        // grows for the full term and the last for one month. Each grows by (1 + r/time) raised to
        // time times its years, and the 12.0 keeps that month-to-year division in floating point.
        // Example: 1000 a month at 12% with time 12 over two months gives 1000×1.01² + 1000×1.01 =
        // 2030.10. The rate is a percent, time is compounding periods per year, and zero periods
        // return 0.
        double interestRate = annualInterestRate / 100; // 年利率
        double maturityValue = 0;

        // 计算各期次的存款增长
        for (int i = 0; i < numPeriods; i++) {
            // 计算每一期的增长
            maturityValue += monthlyDeposit * Math.pow((1 + interestRate / time), time * ((numPeriods - i) / 12.0));
        }

        return maturityValue;
    }

    // 计算简单利息的 RD 金额
    public static double maturitySimple(double monthlyDeposit, double annualInterestRate, int numPeriods) {
        // Each deposit earns simple interest only for the months it is held, numPeriods − i, with
        // no interest on interest. Example: 1000 a month at 12% over two months gives 1000×1.02 +
        // 1000×1.01 = 2030. The total equals n·P + P·i·n(n+1)/2, the closed form that solveTvm
        // relies on.
        double interestRate = annualInterestRate / 100; // 年利率
        double interestRatePerMonth = interestRate / 12; // 月利率
        double maturityValue = 0;

        // 计算各期次的存款增长
        for (int i = 0; i < numPeriods; i++) {
            maturityValue += (1 + (numPeriods - i) * interestRatePerMonth) * monthlyDeposit;
        }

        return maturityValue;
    }

    // 单利方式下求解货币时间价值变量
    public static double solveTvm(double pmt, double pv, double fv, double period, double interestRate, String solveFor) {
        // interestRate is a decimal annual rate, not a percent; callers pass rate/100. Each branch
        // below solves FV = PV(1 + i·n) + PMT·n + PMT·i·n(n+1)/2 for one unknown, where the k-th
        // deposit from the end earns k months. solveFor is matched without regard to case, and a
        // name that matches no branch returns 0.
        double monthlyRate = interestRate / 12;
        double solution = 0.00;

        // 求解未来值
        if ("fv".equalsIgnoreCase(solveFor)) {
            // Example: pmt 1000, pv 0, n 2 and i 0.01 give 2000 + 1000×0.01×2×3/2 = 2030.
            solution = (monthlyRate * period + 1) * pv + pmt * period + (pmt * monthlyRate * period * (period + 1)) / 2;
        }

        // 求解现值
        if ("pv".equalsIgnoreCase(solveFor)) {
            solution = -(-fv + pmt * period + (pmt * monthlyRate * period * (period + 1)) / 2) / (monthlyRate * period + 1);
        }

        // 求解月供
        if ("pmt".equalsIgnoreCase(solveFor)) {
            // Example: fv 2030, pv 0, n 2 and i 0.01 give 2030 / (2 + 0.03) = 1000.
            solution = -(-fv + (monthlyRate * period + 1) * pv) / (period + (monthlyRate * period * (period + 1)) / 2);
        }

        // 求解利率
        if ("rate".equalsIgnoreCase(solveFor)) {
            // This formula does not read monthlyRate, so a caller may pass 0 as interestRate. The
            // monthly decimal is scaled by 12 to an annual one. Example: pmt 1000, pv 0, fv 2030
            // and n 2 give 30 / 3000 × 12 = 0.12.
            solution = -(-fv + pv + pmt * period) / (pv * period + (pmt * period * (period + 1)) / 2) * 12;
        }

        // 求解时期
        if ("period".equalsIgnoreCase(solveFor)) {
            // Expanding the balance formula in n gives A·n² + B·n + C = 0 with these coefficients.
            double A = (pmt * monthlyRate) / 2; // n² 的系数
            double B = pv * monthlyRate + pmt + A; // n 的系数
            double C = -fv + pv;                 // 常数项

            // 求解方程 A*n² + B*n + C = 0
            if (A != 0) {
                double discriminant = B * B - 4 * A * C;
                try {
                    double sqrtDiscriminant = Math.sqrt(discriminant);
                    // Only the + root is taken; when A is positive and C negative the roots have
                    // opposite signs, and this is the positive one. Example: pmt 1000, pv 0, fv
                    // 2030 and i 0.01 give A 5, B 1005, C −2030. The discriminant is 1050625, so
                    // the root is (−1005 + 1025)/10 = 2 months.
                    solution = (-B + sqrtDiscriminant) / (2 * A);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 如果 A 为 0，说明是线性方程，直接计算 n = -C / B
                solution = -C / B;
            }
        }

        return solution;
    }

    /**
     * Reads all four inputs and runs the one mode branch picked by modeSpinner's position. It
     * writes that branch's answer into the result views and back into the input the mode solves
     * for, then builds reportText and saves the compounding choice. It runs from the Calculate
     * button and on each mode selection.
     */
    private void calculate() {
        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(depositInput.getApplicationWindowToken(), 0);
        imm.hideSoftInputFromWindow(periodInput.getApplicationWindowToken(), 0);
        imm.hideSoftInputFromWindow(rateInput.getApplicationWindowToken(), 0);

        // The panel is hidden only when deposit, period and rate are all empty; the maturity field
        // is not checked, and any one filled field goes on to parsing.
        if ("".equals(depositInput.getText().toString()) && "".equals(periodInput.getText().toString()) && "".equals(rateInput.getText().toString())) {
            resultLayout.setVisibility(View.GONE);
            return;
        }

        resultLayout.setVisibility(View.VISIBLE);

        // The compounding label, not its spinner position, drives every branch below.
        String compounding = compoundingSpinner.getSelectedItem().toString();

        // Any exception ends in the catch below, which hides the result panel so that no earlier
        // result is shown as this one.
        try {
            // 解析输入框的金额
            double pmt = AppUtils.parseAmount(depositInput.getText().toString());
            double period = AppUtils.parseAmount(periodInput.getText().toString());
            double rate = AppUtils.parseAmount(rateInput.getText().toString());
            double fv = AppUtils.parseAmount(maturityInput.getText().toString());
            // Starting balance is zero; in the term mode pv is reused to hold the total deposited.
            double pv = 0.00;

            double numberOfPayments = period; // 账户存款的期数
            double interestRate = rate; // 账户的年利率
            // A percent such as 12 becomes 0.01 per month. The Daily, Weekly, Quarterly,
            // Semiannually and Annually branches of mode 0 overwrite this value, and the shared
            // block after mode 0 replaces it for all modes.
            double monthlyRate = interestRate / 12 / 100; // 每个期间的利率
            double deposit = pmt; // 每期存入金额
            int periods;

            // 计算 RD 的未来值
            if (modeSpinner.getSelectedItemPosition() == 0) {
                // The cast drops any fraction: a term of 12.7 months gives 12 deposits.
                periods = (int) numberOfPayments;
                // Monthly compounding is the default here; each matching label below recomputes
                // maturity, monthlyRate and APY with its own periods per year, while Monthly and
                // No Compound leave monthlyRate at rate/12/100.
                double rdMaturity = maturityCompounded(pmt, rate, 12, periods);
                // APY is the effective yearly rate, (1 + rate per period)^periods − 1, in percent;
                // 12% compounded monthly gives 12.6825%.
                double apy = (Math.pow((monthlyRate + 1), 12) - 1) * 100;

                if ("Daily".equalsIgnoreCase(compounding)) {
                    monthlyRate = rate / 365 / 100;
                    rdMaturity = maturityCompounded(pmt, rate, 365, periods);
                    apy = (Math.pow((monthlyRate + 1), 365) - 1) * 100;
                }

                if ("Weekly".equalsIgnoreCase(compounding)) {
                    monthlyRate = rate / 52 / 100;
                    rdMaturity = maturityCompounded(pmt, rate, 52, periods);
                    apy = (Math.pow((monthlyRate + 1), 52) - 1) * 100;
                }

                if ("Quarterly".equalsIgnoreCase(compounding)) {
                    monthlyRate = rate / 4 / 100;
                    rdMaturity = maturityCompounded(pmt, rate, 4, periods);
                    apy = (Math.pow((monthlyRate + 1), 4) - 1) * 100;
                }

                if ("Semiannually".equalsIgnoreCase(compounding)) {
                    monthlyRate = rate / 2 / 100;
                    rdMaturity = maturityCompounded(pmt, rate, 2, periods);
                    apy = (Math.pow((monthlyRate + 1), 2) - 1) * 100;
                }

                if ("Annually".equalsIgnoreCase(compounding)) {
                    monthlyRate = rate / 1 / 100;
                    rdMaturity = maturityCompounded(pmt, rate, 1, periods);
                    apy = (Math.pow((monthlyRate + 1), 1) - 1) * 100;
                }

                if ("No Compound".equalsIgnoreCase(compounding)) {
                    // Without compounding the APY is the stated rate itself.
                    rdMaturity = maturitySimple(pmt, rate, periods);
                    apy = rate;
                }

                // Total deposited; interest is the part of the balance above it.
                double total = pmt * periods;
                double interest = AppUtils.roundTwoDecimals(rdMaturity - total);

                // A zero rate replaces the results with plain deposit totals and shows no interest
                // or APY.
                if (monthlyRate == 0) {
                    rdMaturity = total;
                    total = rdMaturity;
                    apy = 0;
                    interest = 0;
                }

                labelView.setText("Maturity Balance: ");
                valueView.setText(AppUtils.formatGrouped(rdMaturity));
                totalView.setText(AppUtils.formatGrouped(total));
                interestView.setText(AppUtils.formatGrouped(interest));
                apyView.setText(AppUtils.formatWithPrecision(apy, 4) + "%");

                // The answer goes into the maturity field hidden in this mode, where the report
                // and a later switch to another mode read it.
                maturityInput.setText(valueView.getText().toString());
            }

            // 每一年的复利期数
            double timesPerYear = 12; // 默认是每月复利
            if ("Daily".equalsIgnoreCase(compounding)) { // 每日复利
                timesPerYear = 365;
            }
            if ("Weekly".equalsIgnoreCase(compounding)) { // 每周复利
                timesPerYear = 52;
            }
            if ("Bi-Weekly".equalsIgnoreCase(compounding)) { // 每两周复利
                timesPerYear = 26;
            }
            if ("Semimonthly".equalsIgnoreCase(compounding)) { // 每半月复利
                timesPerYear = 24;
            }
            if ("Monthly".equalsIgnoreCase(compounding)) { // 每月复利
                timesPerYear = 12;
            }
            if ("Bi-Monthly".equalsIgnoreCase(compounding)) { // 每两月复利
                timesPerYear = 6;
            }
            if ("Quarterly".equalsIgnoreCase(compounding)) { // 每季度复利
                timesPerYear = 4;
            }
            if ("Semiannually".equalsIgnoreCase(compounding)) { // 每半年复利
                timesPerYear = 2;
            }
            if ("Annually".equalsIgnoreCase(compounding)) { // 每年复利
                timesPerYear = 1;
            }

            double IntAnnual = rate / 100; // 年利率转换为小数

            // 计算有效月利率
            double temp = Math.pow(IntAnnual / timesPerYear + 1, timesPerYear / 12) - 1;
            monthlyRate = temp * 12 / 12; // 每月的利率

            // 计算RD存款期数(月)
            if (modeSpinner.getSelectedItemPosition() == 1) {
                // APY is computed from the nominal rate per compounding period, in the same way as
                // in mode 0.
                double apy = (Math.pow((monthlyRate + 1), 12) - 1) * 100;
                if ("Daily".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 365 / 100 + 1), 365) - 1) * 100;
                }

                if ("Weekly".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 52 / 100 + 1), 52) - 1) * 100;
                }

                if ("Quarterly".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 4 / 100 + 1), 4) - 1) * 100;
                }

                if ("Semiannually".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 2 / 100 + 1), 2) - 1) * 100;
                }

                if ("Annually".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((IntAnnual + 1), 1) - 1) * 100;
                }

                if ("No Compound".equalsIgnoreCase(compounding)) {
                    apy = rate;
                }

                int below = Double.compare(monthlyRate, 0);
                double Mrate = monthlyRate + 1;

                // Solves the annuity-due balance for n: with x = P(1+i)/i, (1+i)^n = (FV + x)/x.
                // Example: 1000 a month at 0.01 with FV 12809.33 gives x 101000 and n =
                // ln(1.12683)/ln(1.01) ≈ 12. The term can be fractional and is shown to three
                // decimals.
                if (below != 0) {
                    double x = (Mrate * deposit) / monthlyRate;
                    period = Math.log((fv + x) / x) / Math.log(Mrate);
                } else {
                    // With no interest the term is simply the balance divided by the deposit.
                    period = fv / deposit;
                }

                // 不复利时按单利公式计算存款期
                if ("No Compound".equalsIgnoreCase(compounding)) {
                    // Simple interest needs the quadratic in solveTvm; 0 is passed as period
                    // because that branch does not read it, and IntAnnual is already a decimal.
                    period = solveTvm(pmt, 0, fv, 0, IntAnnual, "period");
                }

                // pv now holds the total deposited over the computed term, and interest is what
                // the balance adds above it.
                pv = deposit * period;
                double interest = fv - deposit * period;

                // A zero rate shows no interest and no APY.
                if (below == 0) {
                    fv = deposit * numberOfPayments;
                    apy = 0;
                    interest = 0;
                }

                labelView.setText("RD Length in Month: ");
                valueView.setText(AppUtils.formatWithPrecision(period, 3));
                totalView.setText(AppUtils.formatGrouped(pv));
                interestView.setText(AppUtils.formatGrouped(interest));
                apyView.setText(AppUtils.formatWithPrecision(apy, 4) + "%");

                // The computed term goes into the hidden period field; the report leaves that
                // field out for this mode.
                periodInput.setText(valueView.getText().toString());
            }

            // 根据计算的每月利率，计算年利率
            if (modeSpinner.getSelectedItemPosition() == 2) {

                // solveRate gets a starting balance of 0, the deposit, the negated maturity and
                // the term. Its result is multiplied by 12 and then treated as a nominal annual
                // rate compounded monthly.
                double IntRate = TVMCalculator.solveRate(0.00, pmt, -fv, period);
                IntRate = IntRate * 12;
                double apy = IntRate;

                // Each label converts that monthly-compounded rate J to the nominal rate with the
                // same yield at its own frequency m, m((1 + J/12)^(12/m) − 1), and derives APY
                // from it. Example: J 0.12 compounded quarterly gives 4 × (1.01³ − 1) = 0.121204
                // and an APY of 12.6825%. Integer 12/m is exact for m of 1, 2, 4, 6 and 12; the
                // other frequencies use 12.0.
                if ("Daily".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每日复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12.0 / 365) - 1) * 365;
                    apy = (Math.pow((IntRate / 365 + 1), 365) - 1) * 100;
                }
                if ("Weekly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每周复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12.0 / 52) - 1) * 52;
                    apy = (Math.pow((IntRate / 52 + 1), 52) - 1) * 100;
                }
                if ("Bi-Weekly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每两周复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12.0 / 26) - 1) * 26;
                    apy = (Math.pow((IntRate / 26 + 1), 26) - 1) * 100;
                }
                if ("Semimonthly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每半月复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12.0 / 24) - 1) * 24;
                    apy = (Math.pow((IntRate / 24 + 1), 24) - 1) * 100;
                }
                if ("Monthly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每月复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12 / 12) - 1) * 12;
                    apy = (Math.pow((IntRate / 12 + 1), 12) - 1) * 100;
                }
                if ("Bi-Monthly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每两月复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12 / 6) - 1) * 6;
                    apy = (Math.pow((IntRate / 6 + 1), 6) - 1) * 100;
                }
                if ("Quarterly".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每季度复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12 / 4) - 1) * 4;
                    apy = (Math.pow((IntRate / 4 + 1), 4) - 1) * 100;
                }
                if ("Semiannually".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每半年复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12 / 2) - 1) * 2;
                    apy = (Math.pow((IntRate / 2 + 1), 2) - 1) * 100;
                }
                if ("Annually".equalsIgnoreCase(compoundingSpinner.getSelectedItem().toString())) { // 每年复利
                    IntRate = (Math.pow((IntRate / 12 + 1), 12 / 1) - 1) * 1;
                    apy = (Math.pow((IntRate + 1), 1) - 1) * 100;
                }

                if ("No Compound".equalsIgnoreCase(compounding)) {
                    // Simple interest is solved in closed form; 0 is passed as the rate because
                    // the rate branch does not read it, and the decimal result doubles as the APY.
                    IntRate = solveTvm(pmt, 0, fv, period, 0, "rate");
                    apy = IntRate * 100;
                }

                // Total deposited uses the period input as the number of deposits.
                pv = deposit * numberOfPayments;
                double interest = fv - pv;

                if (IntRate == 0.00) {
                    fv = pv;
                    apy = 0;
                    interest = 0;
                }

                labelView.setText("Annual Interest Rate (%): ");
                // IntRate is a decimal annual rate; the field and the report show it as a percent
                // with three decimals.
                valueView.setText(AppUtils.formatWithPrecision(IntRate * 100, 3));
                totalView.setText(AppUtils.formatGrouped(pv));
                interestView.setText(AppUtils.formatGrouped(interest));
                apyView.setText(AppUtils.formatWithPrecision(apy, 4) + "%");

                rateInput.setText(valueView.getText().toString());
            }

            // 根据输入的未来值，复利期数和利率，计算每期存款
            if (modeSpinner.getSelectedItemPosition() == 3) {
                // Whole deposits, as in maturity mode: a term of 12.7 months makes 12.
                numberOfPayments = (int) numberOfPayments;

                // monthlyRate is the effective monthly rate from the shared block; only for
                // Monthly compounding does it equal rate/12/100.
                double pmts = computePayment(fv, monthlyRate, (int) numberOfPayments, compounding);

                if ("No Compound".equalsIgnoreCase(compounding)) {
                    // No Compound uses the simple-interest closed form instead; numberOfPayments
                    // is already a whole number here.
                    pmts = solveTvm(0, 0, fv, numberOfPayments, interestRate / 100, "pmt");
                }

                double apy = (Math.pow((rate / 12 / 100 + 1), 12) - 1) * 100;

                if ("Daily".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 365 / 100 + 1), 365) - 1) * 100;
                }

                if ("Weekly".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 52 / 100 + 1), 52) - 1) * 100;
                }

                if ("Quarterly".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 4 / 100 + 1), 4) - 1) * 100;
                }

                if ("Semiannually".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((rate / 2 / 100 + 1), 2) - 1) * 100;
                }

                if ("Annually".equalsIgnoreCase(compounding)) {
                    apy = (Math.pow((IntAnnual + 1), 1) - 1) * 100;
                }

                if ("No Compound".equalsIgnoreCase(compounding)) {
                    apy = rate;
                }

                // Interest is the maturity balance minus everything deposited.
                double interest = fv - pmts * numberOfPayments;

                // With a zero rate the deposit is the balance split evenly over the months, with
                // no interest or APY.
                if (monthlyRate == 0.00) {
                    pmts = fv / numberOfPayments;
                    apy = 0;
                    interest = 0;
                }

                labelView.setText("Monthly Deposit: ");
                valueView.setText(AppUtils.formatGrouped(pmts));
                totalView.setText(AppUtils.formatGrouped(pmts * numberOfPayments));
                interestView.setText(AppUtils.formatGrouped(interest));
                apyView.setText(AppUtils.formatWithPrecision(apy, 4) + "%");

                // The computed deposit goes into the hidden deposit field, where the report skips
                // it for this mode.
                depositInput.setText(valueView.getText().toString());
            }

            // 构建分享文本
            reportText = "";

            // Each mode leaves out the input it solved for; that value appears once, in the result
            // line built from labelView and valueView.
            if (modeSpinner.getSelectedItemPosition() != 3) {
                reportText += "Monthly Deposit: " + depositInput.getText().toString() + "\n";
            }
            if (modeSpinner.getSelectedItemPosition() != 1) {
                reportText += "Period (month): " + periodInput.getText().toString() + "\n";
            }
            if (modeSpinner.getSelectedItemPosition() != 2) {
                reportText += "Annual Interest Rate: " + rateInput.getText().toString() + "%\n";
            }
            if (modeSpinner.getSelectedItemPosition() != 0) {
                reportText += "Maturity Balance: " + maturityInput.getText().toString() + "\n";
            }

            reportText += "Compounding: " + compounding + "\n";
            reportText += "\nRecurring Deposit Calculation: \n\n";
            reportText += labelView.getText().toString() + valueView.getText().toString() + "\n";
            reportText += "Total Investment: " + totalView.getText().toString() + "\n";
            reportText += "Interest Amount: " + interestView.getText().toString() + "\n";
            reportText += "APY: " + apyView.getText().toString() + "\n";

            // 保存用户选择的复利方式
            SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
            // initViews reads this key back to preselect the spinner; commit writes synchronously.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("RD_Compounding", compounding);
            editor.commit();

            AppUtils.syncInputsFromWindow(context, true);
        } catch (Exception e) {
            // Invalid input: no result is shown
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field, wires the spinners and buttons, and restores the saved compounding
     * choice; calculate and the listeners depend on all of this, so it runs once from onCreate.
     */
    private void initViews() {
        depositInput = findViewById(R.id.monthly_deposit);
        periodInput = findViewById(R.id.deposit_period);
        rateInput = findViewById(R.id.annual_interest_rate);
        maturityInput = findViewById(R.id.maturity_balance);

        depositInput.addTextChangedListener(AppUtils.numberWatcher);
        maturityInput.addTextChangedListener(AppUtils.numberWatcher);

        resultLayout = findViewById(R.id.result_layout);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.monthly_deposit_result);
        interestView = findViewById(R.id.interest_amount);
        totalView = findViewById(R.id.total_investment);
        apyView = findViewById(R.id.apy_apr);

        LinearLayout depositLayout = findViewById(R.id.deposit_layout);
        LinearLayout periodLayout = findViewById(R.id.period_layout);
        LinearLayout rateLayout = findViewById(R.id.rate_layout);
        LinearLayout maturityLayout = findViewById(R.id.maturity_layout);

        Button calculate = findViewById(R.id.calculate);
        Button clear = findViewById(R.id.clear);
        Button interest_table = findViewById(R.id.interest_table);
        Button share = findViewById(R.id.share);

        // Setup calculation mode spinner
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_noarrow, calculationModes);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner = findViewById(R.id.def);
        modeSpinner.setAdapter(modeAdapter);

        // Shows all four input rows, hides the one the selected mode solves for, then recalculates
        // so the result follows the mode.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Resetting every row first brings back the row that the previous mode hid.
                maturityLayout.setVisibility(View.VISIBLE);
                rateLayout.setVisibility(View.VISIBLE);
                periodLayout.setVisibility(View.VISIBLE);
                depositLayout.setVisibility(View.VISIBLE);

                if (position == 0) { // Calculate FV
                    maturityLayout.setVisibility(View.GONE);
                }
                if (position == 1) { // Calculate Period
                    periodLayout.setVisibility(View.GONE);
                }
                if (position == 2) { // Calculate Rate
                    rateLayout.setVisibility(View.GONE);
                }
                if (position == 3) { // Calculate PMT
                    depositLayout.setVisibility(View.GONE);
                }
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setup compounding spinner
        ArrayAdapter<String> compAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_noarrow, compoundingOptions);
        compAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundingSpinner = findViewById(R.id.compounding_frequency);
        compoundingSpinner.setAdapter(compAdapter);

        // 读取用户选择的复利方式
        SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        String selectedCompounding = prefs.getString("RD_Compounding", "Monthly");

        // indexOf returns −1 for a saved label that is not in compoundingOptions; index 2 is
        // Monthly, the same default read above.
        int selectedIndex = new ArrayList<>(Arrays.asList(compoundingOptions)).indexOf(selectedCompounding);
        if (selectedIndex == -1)
            selectedIndex = 2; // Default to Monthly
        compoundingSpinner.setSelection(selectedIndex);

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.clearSavedAndRestart(context);
            }
        });

        // RD Interest Table
        interest_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current compounding label and the raw, unparsed deposit, period and
                // rate text under these keys; the rate is in percent.
                Bundle extras = new Bundle();
                extras.putString("Compounding", compoundingSpinner.getSelectedItem().toString());
                extras.putString("Monthly Deposit", depositInput.getText().toString());
                extras.putString("Period", periodInput.getText().toString());
                extras.putString("Interest Rate", rateInput.getText().toString());
                Intent tableIntent = new Intent(context, RDInterestTable.class);
                tableIntent.putExtras(extras);
                startActivity(tableIntent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reportText is whatever the last completed calculate left; it is not rebuilt
                // here, so edits made since then do not appear in it.
                AppUtils.shareByEmail(context, "Recurring Deposit (RD) Calculation from Financial Calculators", reportText,
                        null, null);
            }
        });
    }
}
