/*
 * Checks both commercial loan screens. For LoanCommercialCalculator it checks payment, interest,
 * balloon and amortization schedules at two day counts. For CommercialLoanCalculator it checks the
 * older form and its static monthlyPayment. Each figure comes in two forms: the plain nominal
 * rate, and the 365/360 rate in the results whose ids end in 2.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommercialLoanTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    /**
     * Schedule rows are comma-separated strings, and the fifth field is the balance left after
     * that payment.
     */
    private static double lastBalance(ArrayList<String> schedule) {
        String[] row = schedule.get(schedule.size() - 1).split(",");
        return Double.parseDouble(row[4]);
    }

    @Test
    public void paymentInterestBalloonAndSchedulesAtBothDayCounts() {
        LoanCommercialCalculator loan = Robolectric.buildActivity(LoanCommercialCalculator.class).setup().get();
        int[] inputs = {R.id.loanAmount, R.id.interestRate, R.id.commLoanTermYears, R.id.commLoanTermMonths, R.id.dueTerm};
        // 100,000 at 6 % over 10 years, paid and compounded monthly; 365/360 is 6.0833 %.
        fill(loan, inputs, "100000", "6", "10", "", "");
        loan.findViewById(R.id.btnCalculate).performClick();
        // The payment at 0.5 % a month over 120 months is 1,110.205. The interest uses that
        // unrounded value: 120 × 1,110.205 − 100,000 = 33,224.60.
        assertEquals("1,110.21", text(loan, R.id.loanCommPeriodPaymentsResult));
        assertEquals("33,224.60", text(loan, R.id.loanCommInterestResult));
        // 6.0833 % / 12 is about 0.507 % a month, which raises the payment to 1,114.39.
        assertEquals("1,114.39", text(loan, R.id.loanCommPeriodPaymentsResult2));
        assertEquals("33,727.33", text(loan, R.id.loanCommInterestResult2));
        loan.findViewById(R.id.btnShowPayTbl).performClick();
        Intent table = shadowOf(loan).getNextStartedActivity();
        // A blank due term means a full-term schedule: one row per month, 120 rows, paid down to
        // zero at both day counts.
        assertEquals(120, table.getStringArrayListExtra("list1").size());
        assertEquals(0, lastBalance(table.getStringArrayListExtra("list1")), 0.01);
        assertEquals(0, lastBalance(table.getStringArrayListExtra("list2")), 0.01);

        // Due after 5 years: 60 payments, then the balance left is the balloon.
        fill(loan, inputs, "100000", "6", "10", "", "60");
        loan.findViewById(R.id.btnCalculate).performClick();
        // Interest now covers only the 60 payments plus the balloon: 60 × 1,110.205 + 57,425.98 −
        // 100,000 = 24,038.28.
        assertEquals("57,425.98", text(loan, R.id.commLoanBalloon));
        assertEquals("24,038.28", text(loan, R.id.loanCommInterestResult));
        assertEquals("57,527.30", text(loan, R.id.commLoanBalloon2));
        assertEquals("24,390.97", text(loan, R.id.loanCommInterestResult2));
        loan.findViewById(R.id.emailLoanCommButton).performClick();
        Intent mail = shadowOf(loan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The e-mail quotes the 365/360 balloon, not the nominal one.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Balloon Payment: 57,527.30"));
        loan.findViewById(R.id.btnShowPayTbl).performClick();
        table = shadowOf(loan).getNextStartedActivity();
        // With a due term, the schedule stops at that month and ends on the balloon balance
        // instead of zero.
        assertEquals(60, table.getStringArrayListExtra("list1").size());
        assertEquals(57425.98, lastBalance(table.getStringArrayListExtra("list1")), 0.01);

        // The same intent opens the schedule screen, whose second list holds the 365/360 rows
        // formatted with grouping.
        Activity list = Robolectric.buildActivity(LoanCommercialAmortizationList.class, table).setup().get();
        ListView schedule2 = list.findViewById(R.id.schedule2);
        assertEquals(60, schedule2.getCount());
        TextView lastRow = schedule2.getAdapter().getView(59, null, schedule2).findViewById(R.id.amortBalance);
        assertEquals("57,527.30", lastRow.getText().toString());

        // Clear starts the screen again and leaves the FINANCIAL_CALCULATORS preferences empty.
        loan.findViewById(R.id.clearButton).performClick();
        assertEquals(LoanCommercialCalculator.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loan.getSharedPreferences("FINANCIAL_CALCULATORS", 0).getAll().isEmpty());
    }

    @Test
    public void olderScreenAndMonthlyPaymentForItsCallers() {
        // As LoanRentalPropertyCalculator calls it: rate in %, months; cents; a zero rate splits evenly.
        assertEquals(599.55, CommercialLoanCalculator.monthlyPayment(100000, 6, 360), 0);
        assertEquals(1000, CommercialLoanCalculator.monthlyPayment(12000, 0, 12), 0);

        CommercialLoanCalculator loan = Robolectric.buildActivity(CommercialLoanCalculator.class).setup().get();
        fill(loan, new int[] {R.id.loanAmount, R.id.annualInterestRate, R.id.loanYear, R.id.loanMonth, R.id.dueTermMonths},
                "100000", "6", "10", "0", "60");
        // With the same loan, the older screen's balloon, 57,425.63, is 35 cents below the newer
        // screen's 57,425.98.
        loan.findViewById(R.id.calc).performClick();
        assertEquals("1,110.21", text(loan, R.id.monthlyPayment1));
        assertEquals("1,114.39", text(loan, R.id.monthlyPayment2));
        // The interest-only payment is one month of interest: 100,000 × 6 % / 12 = 500.00.
        assertEquals("500.00", text(loan, R.id.interestOnly1));
        assertEquals("57,425.63", text(loan, R.id.balloonPayment1));
        loan.findViewById(R.id.reset).performClick();
        assertEquals("", ((EditText) loan.findViewById(R.id.loanAmount)).getText().toString());
    }
}
