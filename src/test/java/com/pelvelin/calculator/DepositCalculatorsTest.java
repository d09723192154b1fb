/*
 * Drives the CD and RD deposit screens under Robolectric the way a user does: it picks a mode on a
 * spinner, types into fields, presses Calculate and reads the text shown. Each screen is asked to
 * solve for each of its four unknowns in turn, and each answer is checked against the value the
 * other modes started from. Fields that a call leaves out keep whatever the previous call typed,
 * so the order of calls within a test matters. Further tests check that the interest table's last
 * balance matches the shown maturity, and how empty fields are handled.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepositCalculatorsTest {
    /** Picks the mode, fills the inputs (id, text pairs) as a user does, presses Calculate, returns the shown value. */
    private static String solve(Activity a, int modeSpinner, int mode, int value, Object... inputs) {
        ((Spinner) a.findViewById(modeSpinner)).setSelection(mode);
        // Spinner selection callbacks are posted to the main looper, so idling delivers the mode
        // change before any field is typed; otherwise the screen could still be in the previous
        // mode when Calculate is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // The inputs alternate between a view id and its text, so the loop steps by two; an odd
        // count fails on the cast or index of the missing text.
        for (int i = 0; i < inputs.length; i += 2) {
            ((TextView) a.findViewById((Integer) inputs[i])).setText((String) inputs[i + 1]);
        }
        a.findViewById(R.id.calculate).performClick();
        return text(a, value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cdSolvesEachOfItsFourUnknowns() {
        CDCalculator cd = Robolectric.buildActivity(CDCalculator.class).setup().get();
        // In the assertions below, mode index 0 solves the maturity, 1 the period, 2 the rate and
        // 3 the principal, shown to two, three, three and two decimals.
        int mode = R.id.calculations, out = R.id.result_value;
        // 1000 at 6% compounded monthly for 12 months: 1000 * 1.005^12 = 1061.68
        assertEquals("1,061.68", solve(cd, mode, 0, out, R.id.principal, "1000", R.id.period, "12", R.id.rate, "6"));
        // The APY comes from the same calculation: 1.005^12 - 1 = 0.061678, shown as 6.1678%.
        assertEquals("6.1678%", text(cd, R.id.apy_result));
        // The period is blanked and the maturity typed, so the unknown is solved from 1000, 6% and
        // 1061.68, which gives back 12 months.
        assertEquals("12.000", solve(cd, mode, 1, out, R.id.principal, "1000", R.id.period, "", R.id.rate, "6", R.id.maturity, "1061.68"));
        // Both the rate and the APY fields are cleared, so neither one is read as an input while
        // the rate is solved.
        assertEquals("6.000", solve(cd, mode, 2, out, R.id.principal, "1000", R.id.period, "12", R.id.rate, "", R.id.apy, "", R.id.maturity, "1061.68"));
        // The interest is the maturity less the principal: 1061.68 - 1000 = 61.68.
        assertEquals("61.68", text(cd, R.id.interest_amount));
        assertEquals("1,000.00", solve(cd, mode, 3, out, R.id.principal, "", R.id.period, "12", R.id.rate, "6", R.id.maturity, "1061.68"));
    }

    @Test
    public void rdSolvesEachOfItsFourUnknowns() {
        RDCalculator rd = Robolectric.buildActivity(RDCalculator.class).setup().get();
        // The RD screen uses its own ids for the mode spinner and the result, but the four modes
        // come in the same order as on the CD screen.
        int mode = R.id.def, out = R.id.monthly_deposit_result;
        // 100 at the start of each month at 12%: 100 * 1.01 * (1.01^12 - 1) / 0.01 = 1280.93
        assertEquals("1,280.93", solve(rd, mode, 0, out, R.id.monthly_deposit, "100", R.id.deposit_period, "12", R.id.annual_interest_rate, "12"));
        // The period is solved from 100 a month at 12% with a maturity of 1280.93, giving back 12
        // months.
        assertEquals("12.000", solve(rd, mode, 1, out, R.id.monthly_deposit, "100", R.id.deposit_period, "", R.id.annual_interest_rate, "12", R.id.maturity_balance, "1280.93"));
        // The rate field is empty here: APY and interest still follow the solved rate.
        assertEquals("12.000", solve(rd, mode, 2, out, R.id.monthly_deposit, "100", R.id.deposit_period, "12", R.id.annual_interest_rate, "", R.id.maturity_balance, "1280.93"));
        assertEquals("12.6821%", text(rd, R.id.apy_apr));
        // Twelve deposits of 100 are 1200 invested, so the interest is 1280.93 - 1200 = 80.93.
        assertEquals("80.93", text(rd, R.id.interest_amount));
        // The deposit is blanked and solved from the other three values, which gives back the 100
        // it started from.
        assertEquals("100.00", solve(rd, mode, 3, out, R.id.monthly_deposit, "", R.id.deposit_period, "12", R.id.annual_interest_rate, "12", R.id.maturity_balance, "1280.93"));
    }

    @Test
    public void rdRateSolvedFromAMaturityGivesThatMaturityBack() {
        RDCalculator rd = Robolectric.buildActivity(RDCalculator.class).setup().get();
        ((Spinner) rd.findViewById(R.id.compounding_frequency)).setSelection(3); // Quarterly
        int mode = R.id.def, out = R.id.monthly_deposit_result;
        // The maturity is kept exactly as displayed, with its grouping comma, and is typed back
        // into the maturity field.
        String maturity = solve(rd, mode, 0, out, R.id.monthly_deposit, "250", R.id.deposit_period, "36", R.id.annual_interest_rate, "7.5");
        // Only the rate and the maturity change here; the deposit of 250 and the 36 months remain
        // from the previous call.
        String rate = solve(rd, mode, 2, out, R.id.annual_interest_rate, "", R.id.maturity_balance, maturity);
        assertEquals("7.500", rate);
        // The rate, rounded to three decimals, is fed back in, and it must reproduce the same
        // maturity to the cent.
        assertEquals(maturity, solve(rd, mode, 0, out, R.id.annual_interest_rate, rate));
    }

    @Test
    public void rdFractionalTermInvestsWholeDeposits() {
        RDCalculator rd = Robolectric.buildActivity(RDCalculator.class).setup().get();
        int mode = R.id.def, out = R.id.monthly_deposit_result;
        // A term of 12.5 months makes 12 deposits of 100: 1200 invested, 80.93 interest.
        assertEquals("1,280.93", solve(rd, mode, 0, out, R.id.monthly_deposit, "100", R.id.deposit_period, "12.5", R.id.annual_interest_rate, "12"));
        assertEquals("1,200.00", text(rd, R.id.total_investment));
        assertEquals("80.93", text(rd, R.id.interest_amount));
        // The deposit is solved with the term still at 12.5, and the investment and interest shown
        // must again count only 12 whole deposits.
        assertEquals("100.00", solve(rd, mode, 3, out, R.id.maturity_balance, "1280.93"));
        assertEquals("1,200.00", text(rd, R.id.total_investment));
        assertEquals("80.93", text(rd, R.id.interest_amount));
    }

    /** Presses Interest Table, opens the screen it starts and returns the last row's balance. */
    private static String lastBalance(Activity screen, int button) {
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // the next screen itself.
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Both the CD and the RD screens open the same RDInterestTable activity.
        assertEquals(RDInterestTable.class.getName(), started.getComponent().getClassName());
        // The table is built from the recorded intent, so it gets the same extras the calculator
        // put on it.
        ListView list = Robolectric.buildActivity(RDInterestTable.class, started).setup().get().findViewById(R.id.list);
        // Passing null as the convert view makes the adapter inflate a fresh row for the last
        // position.
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) last.findViewById(R.id.col4)).getText().toString();
    }

    @Test
    public void interestTableEndsAtTheMaturityShown() {
        CDCalculator cd = Robolectric.buildActivity(CDCalculator.class).setup().get();
        ((Spinner) cd.findViewById(R.id.compunding)).setSelection(0); // Daily
        String cdMaturity = solve(cd, R.id.calculations, 0, R.id.result_value, R.id.principal, "5000", R.id.period, "18", R.id.rate, "4.25");
        // The table's last balance must match the maturity shown, character for character,
        // including its formatting.
        assertEquals(cdMaturity, lastBalance(cd, R.id.compound_interest_table));
        RDCalculator rd = Robolectric.buildActivity(RDCalculator.class).setup().get();
        String rdMaturity = solve(rd, R.id.def, 0, R.id.monthly_deposit_result, R.id.monthly_deposit, "150", R.id.deposit_period, "24", R.id.annual_interest_rate, "5");
        assertEquals(rdMaturity, lastBalance(rd, R.id.interest_table));
    }

    @Test
    public void emptyAmountCountsAsZeroAndAllEmptyHidesTheResults() {
        RDCalculator rd = Robolectric.buildActivity(RDCalculator.class).setup().get();
        // An empty deposit is read as zero, so the maturity is 0.00 and the results stay visible.
        assertEquals("0.00", solve(rd, R.id.def, 0, R.id.monthly_deposit_result, R.id.monthly_deposit, "", R.id.deposit_period, "12", R.id.annual_interest_rate, "12"));
        assertEquals(View.VISIBLE, rd.findViewById(R.id.result_layout).getVisibility());
        // The deposit is still empty from the previous call, so after clearing the period and the
        // rate every input is empty.
        solve(rd, R.id.def, 0, R.id.monthly_deposit_result, R.id.deposit_period, "", R.id.annual_interest_rate, "");
        assertEquals(View.GONE, rd.findViewById(R.id.result_layout).getVisibility());
        CDCalculator cd = Robolectric.buildActivity(CDCalculator.class).setup().get();
        assertEquals("0.00", solve(cd, R.id.calculations, 0, R.id.result_value, R.id.principal, "", R.id.period, "12", R.id.rate, "6"));
        solve(cd, R.id.calculations, 0, R.id.result_value, R.id.period, "", R.id.rate, "");
        // The CD screen hides a different container, result_container, when every input is empty.
        assertEquals(View.GONE, cd.findViewById(R.id.result_container).getVisibility());
    }
}
