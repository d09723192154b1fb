/*
 * Checks InterestAdvancedCalculator's deposit plans, covering maturity, interest, effective yield,
 * after-tax and inflation-adjusted values, the e-mailed CSV and the period table opened as
 * InterestAdvancedTable. It also checks the three conversion tabs of
 * EffectiveInterestRateCalculator. plan() always enters 25 % tax, 3 % inflation and tax mode 1, so
 * every after-tax and inflation figure from it rests on those values.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompoundInterestTest {
    /**
     * Takes a root view rather than an activity, so fields inside a container, a fragment or a
     * table row can be read and filled the same way.
     */
    private static void fill(View root, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) root.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static InterestAdvancedCalculator plan(String principal, String deposit, String months, String depositMonths, String rate) {
        InterestAdvancedCalculator calc = Robolectric.buildActivity(InterestAdvancedCalculator.class).setup().get();
        fill(calc.findViewById(R.id.activity_container_advanced), new int[]{R.id.principal, R.id.deposit, R.id.holdingPeriod,
                R.id.depositPeriod, R.id.rate, R.id.taxRate, R.id.inflation}, principal, deposit, months, depositMonths, rate, "25", "3");
        ((Spinner) calc.findViewById(R.id.taxMode)).setSelection(1);
        // Compute is pressed once here. Later edits to the fields are not recalculated unless a
        // test presses something again.
        calc.findViewById(R.id.compute).performClick();
        return calc;
    }

    @Test
    public void depositPlanGivesMaturityApyAfterTaxAndInflation() throws Exception {
        // 1000 plus 100 a month for 12 months at 6% compounded monthly, then held 12 more months:
        // (1000 * 1.005^12 + 100 * sum 1.005^k, k = 1..12) * 1.005^12 = 2443.35
        InterestAdvancedCalculator calc = plan("1000", "100", "24", "12", "6");
        View screen = calc.findViewById(R.id.activity_container_advanced);
        assertEquals("2,443.35", text(screen, R.id.total));
        assertEquals("243.35", text(screen, R.id.interest));
        // Compounding monthly at 6 % gives 1.005^12 − 1 = 6.1678 % a year.
        assertEquals("6.1678%", text(screen, R.id.rateResult));
        // With tax mode 1, 25 % of the 243.35 interest (60.84) comes off the maturity value:
        // 2,443.35 − 60.84 = 2,382.51.
        assertEquals("2,382.51", text(screen, R.id.afterTax));
        // The maturity value is discounted two years at 3 %: 2,443.35 / 1.03² = 2,303.09.
        assertEquals("2,303.09", text(screen, R.id.inflationValue));
        // E-mail: the report in the body, the per-period table as the CSV, ending at the maturity value
        FileProviderRoots.forget();
        calc.findViewById(R.id.share_as_email).performClick();
        Intent mail = shadowOf(calc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Maturity Value: 2,443.35"));
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // The CSV is written to the external cache directory under a fixed name, so this reads the
        // file the e-mail attached.
        String csv = new String(Files.readAllBytes(new File(calc.getExternalCacheDir(), "compound_interest_table.csv").toPath()));
        // Last row: period 24 with 0.00 deposited, since deposits stopped after 12. It holds 12.16
        // interest, which is 0.5 % of the 2,431.19 before it, then 243.35 cumulative and the
        // 2,443.35 balance.
        assertTrue(csv.trim().endsWith("\n24,0.00,12.16,243.35,2443.35"));
    }

    @Test
    public void zeroRateTableBalanceCountsEveryDeposit() {
        InterestAdvancedCalculator calc = plan("1000", "100", "10", "10", "0");
        calc.findViewById(R.id.getTable).performClick();
        Intent next = shadowOf(calc).getNextStartedActivity();
        Activity table = Robolectric.buildActivity(InterestAdvancedTable.class, next).setup().get();
        ListView list = table.findViewById(R.id.interestTable);
        View fifth = list.getAdapter().getView(4, null, list);
        assertEquals("5", text(fifth, R.id.tablePeriod));
        // At 0 %, the fifth period holds 1,000 plus five deposits of 100, which is 1,500.
        assertEquals("1,500.00", text(fifth, R.id.tableBalance));
    }

    /** Presses Table and returns the table's row at index, or its last row for -1. */
    private static View tableRow(InterestAdvancedCalculator calc, int index) {
        calc.findViewById(R.id.getTable).performClick();
        Activity table = Robolectric.buildActivity(InterestAdvancedTable.class, shadowOf(calc).getNextStartedActivity()).setup().get();
        ListView list = table.findViewById(R.id.interestTable);
        // An index of −1 picks the last row, whatever the row count.
        return list.getAdapter().getView(index < 0 ? list.getAdapter().getCount() - 1 : index, null, list);
    }

    @Test
    public void blankDepositPeriodDepositsForTheWholeHoldingPeriod() {
        // 1000 * 1.005^24 + 100 * sum 1.005^k, k = 1..24 = 3683.07
        InterestAdvancedCalculator calc = plan("1000", "100", "24", "", "6");
        View screen = calc.findViewById(R.id.activity_container_advanced);
        assertEquals("3,683.07", text(screen, R.id.total));
        // A blank deposit period deposits for all 24 months: 24 × 100 = 2,400.
        assertEquals("2,400.00", text(screen, R.id.totalDeposit));
        View last = tableRow(calc, -1);
        assertEquals("24", text(last, R.id.tablePeriod));
        assertEquals("3,683.07", text(last, R.id.tableBalance));
    }

    @Test
    public void tableWithoutDepositsCountsThePrincipalAlone() {
        // The plan is computed with 12 deposit months, then the field is set to 0 without
        // computing again, so the table must be built from the fields as they are now.
        InterestAdvancedCalculator calc = plan("1000", "100", "24", "12", "6");
        ((TextView) calc.findViewById(R.id.depositPeriod)).setText("0");
        // 1000 * 1.005 - 1000, not measured against the 2200 paid in by the calculation before
        assertEquals("5.00", text(tableRow(calc, 0), R.id.tableCumInterest));
    }

    @Test
    public void taxEachYearWithoutCompoundingStopsDepositsAtTheDepositPeriod() {
        // Built by hand instead of with plan(), so that inflation stays blank and tax mode 2 can
        // be chosen.
        InterestAdvancedCalculator calc = Robolectric.buildActivity(InterestAdvancedCalculator.class).setup().get();
        View screen = calc.findViewById(R.id.activity_container_advanced);
        fill(screen, new int[]{R.id.principal, R.id.deposit, R.id.holdingPeriod, R.id.depositPeriod, R.id.rate, R.id.taxRate},
                "1000", "100", "24", "12", "6", "25");
        ((Spinner) calc.findViewById(R.id.taxMode)).setSelection(2);
        ((Spinner) calc.findViewById(R.id.compounding)).setSelection(8); // No Compound
        calc.findViewById(R.id.compute).performClick();
        // Year 1: 0.5% a month on 1000 + 100j, j = 1..12, is 99, 74.25 after tax; year 2: 0.5% of
        // 2200 a month is 132, 99 after tax. 2200 + 74.25 + 99 = 2373.25
        assertEquals("2,373.25", text(screen, R.id.afterTax));
    }

    @Test
    public void eachRateTabConverts() {
        EffectiveInterestRateCalculator host = Robolectric.buildActivity(EffectiveInterestRateCalculator.class).setup().get();
        TabHost tabs = host.findViewById(android.R.id.tabhost);
        String[] results = new String[3];
        int[][] inputs = {{R.id.amountCompound}, {R.id.amountRate, R.id.amountPeriod, R.id.amountYear},
                {R.id.amountNominalAnnual, R.id.amountPeriod, R.id.amountYear}};
        int[] outputs = {R.id.textCompound, R.id.textEffectiveRate, R.id.textNominalRate};
        // The third tab takes the second tab's result, 6.16778, as its input and must give back 6
        // %.
        String[][] values = {{"12"}, {"6", "12", "2"}, {"6.16778", "12", "2"}};
        for (int tab = 0; tab < 3; tab++) {
            tabs.setCurrentTab(tab);
            // The tab switch commits its fragment on the main looper, and idle() runs that commit
            // so findFragmentById finds the new tab's view.
            shadowOf(Looper.getMainLooper()).idle();
            View root = host.getSupportFragmentManager().findFragmentById(R.id.rateTabContent).getView();
            fill(root, inputs[tab], values[tab]);
            // The first tab converts as soon as its field changes, while the other two need the
            // Calculate button.
            if (tab > 0) {
                root.findViewById(R.id.buttonCalculate).performClick();
            }
            results[tab] = text(root, outputs[tab]);
        }
        // 12% monthly: 1.01^12 - 1; 6% monthly: 1.005^12 - 1; and back: 12 * (1.0616778^(1/12) - 1)
        assertEquals("12.6825", results[0]);
        assertEquals("6.16778%", results[1]);
        assertEquals("6.00000%", results[2]);
    }
}
