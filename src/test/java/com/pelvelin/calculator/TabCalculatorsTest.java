/*
 * Robolectric tests that drive each calculator screen as a user would: they fill fields or pick
 * spinner positions, press Calculate, and look for expected lines in the results text. The
 * calculate helper builds a new activity on every call, so each computation starts from whatever
 * the screen restores on launch. inputsAreSavedSharedAndReset depends on that restore: a second
 * instance must show the first run's figures. assertTabs checks that each tab frame registers tabs
 * tagged tab0, tab1 and so on. Each tab needs the right label and a content intent that names the
 * child screen and carries its index as tabId.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabCalculatorsTest {
    /** Opens the screen, fills (id, text) pairs or picks (spinner id, position), presses Calculate, returns the results. */
    private static String calculate(Class<? extends Activity> screen, Object... inputs) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Inputs alternate between a view id and its value, so an odd count fails with an index
        // error on inputs[i + 1].
        for (int i = 0; i < inputs.length; i += 2) {
            // Ids are Integers too, so only the type of the value slot decides: an Integer is a
            // spinner position and a String is text to type.
            if (inputs[i + 1] instanceof Integer) {
                ((Spinner) a.findViewById((Integer) inputs[i])).setSelection((Integer) inputs[i + 1]);
            } else {
                ((TextView) a.findViewById((Integer) inputs[i])).setText((String) inputs[i + 1]);
            }
        }
        // Results are read straight after the click, so the calculation must update the view
        // synchronously.
        a.findViewById(R.id.calculate).performClick();
        return ((TextView) a.findViewById(R.id.results)).getText().toString();
    }

    @Test
    public void aprIncludesTheFees() {
        // 200,000 at 6% for 30 years pays 1,199.10 a month; repaying only the 196,000 left after 4,000 of fees is 6.189%
        String apr = calculate(APRCalculator.class, R.id.loanAmount, "200000", R.id.interestRate, "6", R.id.loanTerm, "30", R.id.loanFees, "4000");
        // The whole results text is passed as the message, so a failure shows every line. Matching
        // uses contains, so the order of the other lines does not matter.
        assertTrue(apr, apr.contains("Monthly Payment: 1,199.10") && apr.contains("APR: 6.189%"));
        // 2,000 added to the loan raises the payment to 1,211.09; 2,000 paid upfront leaves 198,000 financed
        String advanced = calculate(APRAdvancedCalculator.class, R.id.loanAmount, "200000", R.id.interestRate, "6", R.id.loanTerm, "30",
                R.id.frequency, 0, R.id.financedFees, "2000", R.id.prepaidFees, "2000");
        // Splitting the fees between financed and prepaid gives almost the same APR as 4,000 of
        // plain fees: 6.188% against 6.189%.
        assertTrue(advanced, advanced.contains("Monthly Payment: 1,211.09") && advanced.contains("APR: 6.188%"));
        // With the loan term cleared and nothing else typed, Calculate must leave the results
        // empty rather than show partial figures.
        assertEquals("", calculate(APRCalculator.class, R.id.loanTerm, ""));
    }

    @Test
    public void carLoanAndLeasePayments() {
        // Tax 7% of (30,000 - 5,000) = 1,750; loan 30,000 + 1,750 - 3,000 - 5,000 = 23,750 over 60 months at 5%
        String loan = calculate(AutoLoanCalculator.class, R.id.price, "30000", R.id.downPayment, "3000", R.id.tradeIn, "5000",
                R.id.salesTax, "7", R.id.interestRate, "5", R.id.loanTerm, "60");
        // The payment is on the 23,750 balance alone; the down payment and trade-in both reduce it
        // after the tax is added.
        assertTrue(loan, loan.contains("Loan Amount: 23,750.00") && loan.contains("Monthly Payment: 448.19"));
        // (30,000 - 18,000) / 36 + (30,000 + 18,000) * 0.0025 = 333.33 + 120 = 453.33
        String lease = calculate(AutoLeaseCalculator.class, R.id.price, "30000", R.id.residual, "60", R.id.moneyFactor, "0.0025", R.id.leaseTerm, "36");
        // Equivalent APR follows the usual money factor conversion, 0.0025 × 2400 = 6.00%.
        assertTrue(lease, lease.contains("Monthly Payment: 453.33") && lease.contains("Equivalent APR: 6.00%"));
    }

    @Test
    public void inputsAreSavedSharedAndReset() {
        // The returned text is ignored; this run exists only to leave saved inputs and results
        // behind.
        calculate(AutoLeaseCalculator.class, R.id.price, "30000", R.id.residual, "60", R.id.moneyFactor, "0.0025", R.id.leaseTerm, "36");
        // The new instance is never clicked, so the 453.33 it shows must be restored from the
        // earlier run.
        Activity again = Robolectric.buildActivity(AutoLeaseCalculator.class).setup().get();
        TextView results = again.findViewById(R.id.results);
        assertTrue(results.getText().toString().contains("Monthly Payment: 453.33"));
        again.findViewById(R.id.email).performClick();
        // Email starts a chooser, and the message itself sits inside it as EXTRA_INTENT, so the
        // body is read from that inner intent.
        Intent mail = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The body carries the inputs as well as the results, so the money factor typed earlier
        // appears in it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Money Factor: 0.0025"));
        // Reset must clear both the results and the input fields, as the next two assertions
        // check.
        again.findViewById(R.id.reset).performClick();
        assertEquals("", results.getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void bondPriceYieldsAndDuration() {
        // 5% semiannual coupons on 1,000 for 10 years, priced at a 6% yield
        String price = calculate(BondCalculator.class, R.id.faceValue, "1000", R.id.couponRate, "5", R.id.bondYield, "6", R.id.years, "10");
        assertTrue(price, price.contains("Bond Price: 925.61"));
        String ytm = calculate(BondYTMCalculator.class, R.id.faceValue, "1000", R.id.couponRate, "5", R.id.bondPrice, "925.61", R.id.years, "10");
        // Feeding the computed price of 925.61 back in must recover the 6% yield, so the price and
        // yield screens agree with each other.
        assertTrue(ytm, ytm.contains("Yield to Maturity: 6.000%"));
        // Called at 1,020 after 5 years
        String ytc = calculate(BondYTCCalculator.class, R.id.faceValue, "1000", R.id.couponRate, "5", R.id.bondPrice, "925.61",
                R.id.years, "5", R.id.callPrice, "1020");
        assertTrue(ytc, ytc.contains("Yield to Call: 7.135%"));
        String duration = calculate(BondDurationCalculator.class, R.id.faceValue, "1000", R.id.couponRate, "5", R.id.bondYield, "6", R.id.years, "10");
        // Modified duration is Macaulay duration over one plus the per-period yield: 7.895 / 1.03
        // = 7.665.
        assertTrue(duration, duration.contains("Bond Price: 925.61") && duration.contains("Macaulay Duration: 7.895 years")
                && duration.contains("Modified Duration: 7.665 years"));
    }

    /** Robolectric keeps the tabs in its TabHost shadow: checks each label and starts each tab's content intent. */
    private static void assertTabs(Class<? extends TabActivity> frame, String labels, Class<?>... children) {
        // TabActivity finds its TabHost by the platform id android.R.id.tabhost, so the frames'
        // layouts must use that id.
        TabHost tabHost = Robolectric.buildActivity(frame).setup().get().findViewById(android.R.id.tabhost);
        // Labels are given comma-separated in tab order, and there must be at least as many as
        // child classes.
        String[] label = labels.split(",");
        for (int i = 0; i < children.length; i++) {
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabHost).getSpecByTag("tab" + i));
            assertEquals(label[i], ((TextView) tab.getIndicatorAsView().findViewById(R.id.tabsText)).getText().toString());
            Intent content = tab.getContentAsIntent();
            assertEquals(children[i].getName(), content.getComponent().getClassName());
            // The -1 default makes a missing tabId extra fail instead of passing as zero.
            assertEquals(i, content.getIntExtra("tabId", -1));
            // Each child is started with its exact content intent, so it sees the same extras it
            // would get inside the tab.
            Activity child = Robolectric.buildActivity(children[i].asSubclass(Activity.class), content).setup().get();
            assertTrue(child.findViewById(R.id.calculate) != null);
        }
        // No tab may exist past the last expected one, so a frame with an extra tab fails.
        assertEquals(null, shadowOf(tabHost).getSpecByTag("tab" + children.length));
        // The first tab must be the one selected when the frame opens.
        assertEquals(0, tabHost.getCurrentTab());
    }

    @Test
    public void eachFrameShowsItsTabs() {
        assertTabs(APRTabFrame.class, "APR,Advanced", APRCalculator.class, APRAdvancedCalculator.class);
        assertTabs(AutoTabFrame.class, "Auto Loan,Auto Lease", AutoLoanCalculator.class, AutoLeaseCalculator.class);
        assertTabs(BondTabFrame.class, "Bond,Yield To Maturity,Yield To Call,Duration",
                BondCalculator.class, BondYTMCalculator.class, BondYTCCalculator.class, BondDurationCalculator.class);
    }
}
