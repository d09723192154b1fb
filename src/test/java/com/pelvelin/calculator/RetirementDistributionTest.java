/*
 * Robolectric tests of the 72(t) distribution screen and the inherited-IRA required-distribution
 * screen. Each screen is filled in through its inputs, looked up by resource-id name. type()
 * resolves each id name at runtime, so the tests can list fields as plain strings. table() reads
 * the HTML last loaded into the 72(t) year-by-year WebView. The expected figures come from the
 * screens' life-expectancy factors and are formatted with grouping and two decimals.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RetirementDistributionTest {

    /**
     * Takes pairs of id name and value. An odd-length array throws on the last name, and a name
     * with no matching view fails the test.
     */
    private static void type(Activity a, String... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int id = a.getResources().getIdentifier(idsAndValues[i], "id", a.getPackageName());
            ((EditText) a.findViewById(id)).setText(idsAndValues[i + 1]);
        }
    }

    /**
     * Returns the HTML most recently loaded into the year table, so it reflects the last redraw.
     */
    private static String table(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview_72t)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void seventyTwoTPaymentsAndTheRateDialogRedrawsTheTable() {
        Retirement72tDistributionCalculator s = Robolectric.buildActivity(Retirement72tDistributionCalculator.class).setup().get();
        type(s, "balance", "500000", "rate", "5", "owner_age", "50", "beneficiary_age", "48");
        s.findViewById(R.id.calculate).performClick();
        // Single life factor at 50 is 36.2: PMT(500000, 5%, 36.2) = 30,156.12 and RMD = 500000 / 36.2.
        Map<?, ?> single = (Map<?, ?>) ((ListView) s.findViewById(R.id.summary_list)).getAdapter().getItem(0);
        assertEquals("36.20", single.get("factor"));
        assertEquals("30,156.12", single.get("amortization"));
        // 500000 / 36.2 = 13812.154, which shows as 13,812.15.
        assertEquals("13,812.15", single.get("rmd"));
        // The year table grows at the stored 7%: 500000 * 1.07 - 30156.12 after age 50.
        assertEquals("7%", ((TextView) s.findViewById(R.id.rate_label)).getText().toString());
        // 500000 x 1.07 = 535000, and 535000 - 30156.12 = 504843.88, the balance in the first row.
        assertTrue(table(s).contains("504,843.88"));

        s.findViewById(R.id.change_rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rate_input)).setText("6");
        // Advances the main looper by 300 ms after the text change, so any delayed callback posted
        // by the edit runs before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the redraw triggered by OK runs before the label and table are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6%", ((TextView) s.findViewById(R.id.rate_label)).getText().toString());
        // The new rate is saved as a string under annual_return_rate_72t, so it carries over to
        // later sessions.
        assertEquals("6", s.getSharedPreferences("FINANCIAL_CALCULATORS", 0).getString("annual_return_rate_72t", ""));
        // At 6% the first row is 530000 - 30156.12 = 499843.88. The payment keeps its 5% value;
        // only the growth of the table changes.
        assertTrue(table(s).contains("499,843.88"));
    }

    @Test
    public void inheritedIraFirstDistributionOfAnEligibleBeneficiary() {
        RetirementInheritedIRARMDCalculator s = Robolectric.buildActivity(RetirementInheritedIRARMDCalculator.class).setup().get();
        type(s, "editTextNumberOwnerBirthYear", "1940", "editTextNumberOwnerBirthMonth", "01", "editTextNumberOwnerBirthDay", "01",
                "editTextNumberOwnerDeathYear", "2021", "editTextNumberOwnerDeathMonth", "06", "editTextNumberOwnerDeathDay", "01",
                "editTextNumberBeneficiaryBirthYear", "1975", "editTextNumberBeneficiaryBirthMonth", "01",
                "editTextNumberBeneficiaryBirthDay", "01", "editTextAccountBalance", "100000");
        ((Spinner) s.findViewById(R.id.spinnerBeneficiaryType)).setSelection(1);
        // The beneficiary radio button is clicked before the calculation, so the schedule uses the
        // beneficiary's age.
        s.findViewById(R.id.radio_bene).performClick();
        s.findViewById(R.id.button).performClick();
        // The owner died at 81, past the required beginning date; the beneficiary is 47 in 2022, whose
        // single life factor 39.0 outlasts the owner's 10.5 - 1.
        String[] rows = ((TextView) s.findViewById(R.id.textViewRMDResults)).getText().toString().split("\n");
        // rows[0] is the leading line, and the first yearly row follows it. 100000 / 39.0 =
        // 2564.10.
        assertEquals("2022: 100,000.00 / 39.00 = 2,564.10", rows[1]);
        assertTrue(((TextView) s.findViewById(R.id.noteText)).getText().toString().contains("beneficiary’s age"));
    }

    @Test
    public void requiredBeginningDateFollowsTheOwnersBirthDate() {
        RetirementInheritedIRARMDCalculator s = Robolectric.buildActivity(RetirementInheritedIRARMDCalculator.class).setup().get();
        ((Spinner) s.findViewById(R.id.spinnerBeneficiaryType)).setSelection(2); // Non-person
        // Born 1935-08-15: 70 1/2 in 2006, distributions required from 2007-04-01. Born 1949-08-15:
        // 72 in 2021, required from 2022-04-01. Each died after that date, so the schedule applies.
        for (String[] years : new String[][]{{"1935", "2015"}, {"1949", "2022"}}) {
            // The same screen is filled in again on each pass. Every field is retyped and the
            // button pressed anew, so each owner gets a fresh result.
            type(s, "editTextNumberOwnerBirthYear", years[0], "editTextNumberOwnerBirthMonth", "08", "editTextNumberOwnerBirthDay", "15",
                    "editTextNumberOwnerDeathYear", years[1], "editTextNumberOwnerDeathMonth", "06", "editTextNumberOwnerDeathDay", "01",
                    "editTextAccountBalance", "100000");
            s.findViewById(R.id.button).performClick();
            // For a non-person beneficiary whose owner died after the required date, the note must
            // say the owner's age drives the schedule.
            assertTrue(((TextView) s.findViewById(R.id.noteText)).getText().toString().startsWith("Distribution based on IRA owner’s age"));
        }
    }
}
