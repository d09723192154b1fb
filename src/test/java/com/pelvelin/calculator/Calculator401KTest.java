/*
 * Drives the Calculator401K screen end to end. Typing the inputs alone fills the results, with no
 * calculate button. The steppers change an input by a step and the results follow. E-mail and
 * report carry the figures out, and reset hides the results and clears the inputs.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Calculator401KTest {
    /**
     * Reads the current text of any TextView or EditText on the screen.
     */
    private static String text(Calculator401K a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAfterTenYearsFollowsEachInputAndStepper() {
        Calculator401K calc = Robolectric.buildActivity(Calculator401K.class).setup().get();
        int[] ids = {R.id.currentlySavedInput, R.id.contributionInput, R.id.employerMatchInput, R.id.returnRateInput,
                R.id.yearsUntilRetireInput, R.id.monthlySalaryInput};
        String[] values = {"10000", "6", "3", "5", "10", "5000"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) calc.findViewById(ids[i])).setText(values[i]);
        }
        // 10,000 grown 10 years at 5 % plus 450 a month (9 % of 5,000) added yearly.
        assertEquals(View.VISIBLE, calc.findViewById(R.id.results).getVisibility());
        assertEquals("84,209.57", text(calc, R.id.totalResult));
        // 6 % of 5,000 is 300 a month, times 120 months, which gives 36,000. The 3 % match is half
        // of that. The gain is the total less 10,000, 36,000 and 18,000.
        assertEquals("36,000.00", text(calc, R.id.contributionResult));
        assertEquals("18,000.00", text(calc, R.id.matchResult));
        assertEquals("20,209.57", text(calc, R.id.gainResult));

        // One press raises the contribution by 0.5 and recalculates straight away.
        calc.findViewById(R.id.contributionUp).performClick();
        assertEquals("6.5", text(calc, R.id.contributionInput));
        assertEquals("87,982.93", text(calc, R.id.totalResult));
        // After a step, years show one decimal (10 becomes 9.0), and the e-mail below quotes that
        // form.
        calc.findViewById(R.id.yearsUntilRetireDown).performClick();
        assertEquals("9.0", text(calc, R.id.yearsUntilRetireInput));

        calc.findViewById(R.id.email).performClick();
        // The e-mail is sent through a chooser, so the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(calc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Years Until Retire: 9.0"));
        calc.findViewById(R.id.report).performClick();
        Intent report = shadowOf(calc).getNextStartedActivity();
        assertEquals(ReportPdf.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("html").contains(text(calc, R.id.totalResult)));
        // The report screen gets the same body text the calculator keeps in reportText.
        assertEquals(calc.reportText, report.getStringExtra("myBodyText"));

        calc.findViewById(R.id.reset).performClick();
        // Reset hides the results block rather than just blanking its figures.
        assertEquals(View.GONE, calc.findViewById(R.id.results).getVisibility());
        assertEquals("", text(calc, R.id.monthlySalaryInput));
    }
}
