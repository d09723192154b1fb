/*
 * Handles a click by reading the amount, rate, term and due term from CommercialLoanCalculator's
 * inputs. It fills two columns of six result views through fill and stores a text report of both
 * on the calculator. Only then does it show the results layout. fill computes its values with the
 * calculator's static monthlyPayment and remainingBalance.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;
import android.widget.TextView;

/**
 * Fills CommercialLoanCalculator's two result columns: loan 1 at the entered rate (365/365) and
 * loan 2 at that rate times 365/360. A due term turns the balance then into a balloon payment.
 */
class LoanCalculateListener implements View.OnClickListener {
    final CommercialLoanCalculator calculator;
    /**
     * Each array holds six views in a fixed order: monthly, total, interest, annual, interest-only
     * and balloon. fill writes its values and labels in that same order.
     */
    final TextView[] loan1, loan2;

    LoanCalculateListener(CommercialLoanCalculator calculator, TextView monthlyPayment1, TextView totalPayment1, TextView totalInterest1,
            TextView annualPayment1, TextView interestOnly1, TextView monthlyPayment2, TextView totalPayment2, TextView totalInterest2,
            TextView annualPayment2, TextView interestOnly2, TextView balloonPayment1, TextView balloonPayment2) {
        this.calculator = calculator;
        loan1 = new TextView[] {monthlyPayment1, totalPayment1, totalInterest1, annualPayment1, interestOnly1, balloonPayment1};
        loan2 = new TextView[] {monthlyPayment2, totalPayment2, totalInterest2, annualPayment2, interestOnly2, balloonPayment2};
    }

    public void onClick(View v) {
        double principal = AppUtils.parseAmount(calculator.loanAmountInput.getText().toString());
        double rate = AppUtils.parseAmount(calculator.interestRateInput.getText().toString());
        // The term in months is years*12 plus months, each taken as 0 when unparsable. For
        // example, 5 years and 6 months gives 66.
        int months = AppUtils.parseIntOrDefault(calculator.loanYearInput.getText().toString(), 0) * 12
                + AppUtils.parseIntOrDefault(calculator.loanMonthInput.getText().toString(), 0);
        // A zero term returns before anything is computed, so the results and report stay as they
        // were.
        if (months == 0) {
            return;
        }
        int dueMonths = AppUtils.parseIntOrDefault(calculator.dueTermMonthsInput.getText().toString(), 0);
        // The report is built during the calls to fill, so each column's lines carry the same
        // formatted text that the views show.
        calculator.reportText = "Loan Amount: " + calculator.loanAmountInput.getText() + "\nAnnual Interest Rate: " + calculator.interestRateInput.getText()
                + "%\nLoan Term: " + months + " months\nLoan Due Term: " + calculator.dueTermMonthsInput.getText() + " months\n"
                + "\n365/365 Loan\n" + fill(loan1, principal, rate, months, dueMonths)
                + "\n365/360 Loan\n" + fill(loan2, principal, rate * 365 / 360, months, dueMonths);
        calculator.loanResultsLayout.setVisibility(View.VISIBLE);
    }

    private static String fill(TextView[] out, double principal, double rate, int months, int dueMonths) {
        double payment = CommercialLoanCalculator.monthlyPayment(principal, rate, months);
        // With no due term, the balloon is 0 and the loan runs its full term.
        double balloon = dueMonths > 0 ? CommercialLoanCalculator.remainingBalance(principal, rate, months, dueMonths) : 0;
        // With a due term, the total counts payments up to the due month plus the balance paid at
        // once then.
        double total = dueMonths > 0 ? payment * dueMonths + balloon : payment * months;
        // The rate is a yearly percent, so rate / 1200 is the monthly fraction. For example,
        // 100000 at 6 gives an interest-only payment of 500.
        double[] values = {payment, total, total - principal, payment * 12, principal * rate / 1200, balloon};
        String[] labels = {"Monthly Payment", "Total Payment", "Total Interest", "Annual Payment", "Interest Only Payment", "Balloon Payment"};
        String report = "";
        for (int i = 0; i < values.length; i++) {
            out[i].setText(AppUtils.formatGrouped(values[i]));
            // Each report line reads back the view's text, so it matches the formatted value on
            // screen.
            report += labels[i] + ": " + out[i].getText() + "\n";
        }
        return report;
    }
}
