/*
 * Robolectric tests for the income tax and paycheck screens that compare displayed figures
 * exactly. Exact matching means grouping commas, two decimals and percent signs all matter. The
 * small helpers read text, type text and pick spinner positions. Picking a position also idles the
 * main looper, so work the spinner posts runs before the next input. Most tests type into an
 * IncomeTaxCalculator, press calcButtonTax and check one rule of the calculation. The paycheck
 * test replaces IncomeTaxCalculator's static tax tables with 2026 figures under the current year
 * and restores them in a finally block.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaxCalculatorsTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Without idling, work the spinner posts would still be pending when the test types the
        // next value or clicks Calculate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomeTaxForSingleAndMarriedFilersInTwoBracketsAndYears() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        // 2025 single, 5,000 a month: 60,000 - 15,750 = 44,250 taxable, 1,192.50 + 12% over 11,925.
        select(tax, R.id.filingStatusSpinner, 1);
        set(tax, R.id.grossPay, "5000");
        set(tax, R.id.dependentsUnder17, "1");
        set(tax, R.id.w2Box2Input, "3000");
        tax.findViewById(R.id.calcButtonTax).performClick();
        // 5,000 becomes 60,000 a year, so the pay period spinner defaults to monthly.
        assertEquals("60,000.00", text(tax, R.id.agiView));
        assertEquals("44,250.00", text(tax, R.id.taxableIncomeView));
        // 1,192.50 + 12% × (44,250 − 11,925) = 1,192.50 + 3,879 = 5,071.50.
        assertEquals("5,071.50", text(tax, R.id.totalFederalTaxView));
        // The one dependent under 17 gives a 2,200 credit.
        assertEquals("2,200.00", text(tax, R.id.federalCreditsView));
        // 5,071.50 − 2,200 credit − 3,000 withheld = −128.50; a negative value is a refund.
        assertEquals("-128.50", text(tax, R.id.federalDueRefundView));
        assertEquals("12%", text(tax, R.id.taxBracketView));
        // The effective rate is tax before credits over taxable income: 5,071.50 / 44,250 ≈
        // 11.46%, not over the 60,000 gross.
        assertEquals("11.46%", text(tax, R.id.effectiveRateView));

        // 2026 married, 12,500 a month: 150,000 - 32,200 = 117,800, 11,600 + 22% over 100,800.
        ((RadioButton) tax.findViewById(R.id.radio1)).setChecked(true);
        // Position 0 is married here; it is chosen after the year radio so the married tables of
        // that year apply.
        select(tax, R.id.filingStatusSpinner, 0);
        set(tax, R.id.grossPay, "12500");
        set(tax, R.id.dependentsUnder17, "");
        set(tax, R.id.w2Box2Input, "");
        tax.findViewById(R.id.calcButtonTax).performClick();
        assertEquals("117,800.00", text(tax, R.id.taxableIncomeView));
        // 11,600 + 22% × (117,800 − 100,800) = 11,600 + 3,740 = 15,340.
        assertEquals("15,340.00", text(tax, R.id.totalFederalTaxView));
        // Blank dependents and withholding count as zero, so the whole tax is due.
        assertEquals("15,340.00", text(tax, R.id.federalDueRefundView));
        assertEquals("22%", text(tax, R.id.taxBracketView));

        tax.findViewById(R.id.emailButtonTax).performClick();
        Intent mail = shadowOf(tax).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Total Federal Tax: 15,340.00"));
        // Options menu item 0 must exist and open a VIEW intent.
        assertTrue(shadowOf(tax).clickMenuItem(0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(tax).getNextStartedActivity().getAction());
        // Clear must empty the inputs and hide the results layout, not just blank the figures.
        tax.findViewById(R.id.clearButtonTax).performClick();
        assertEquals("", text(tax, R.id.grossPay));
        assertEquals(View.GONE, tax.findViewById(R.id.taxResultsLayout).getVisibility());
    }

    @Test
    public void aTaxableIncomeUnderOneDollarIsInTheFirstBracket() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        select(tax, R.id.filingStatusSpinner, 1);
        // Annual pay avoids any per-period rounding, so taxable income lands at exactly 0.50.
        select(tax, R.id.payPeriodSpinner, 6); // Annually
        set(tax, R.id.grossPay, "15750.5"); // 2025 single deduction 15,750 leaves 0.50
        tax.findViewById(R.id.calcButtonTax).performClick();
        // No error dialog may appear: 0.50 must still fall in a bracket, taxed at 10% = 0.05.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0.50", text(tax, R.id.taxableIncomeView));
        assertEquals("0.05", text(tax, R.id.totalFederalTaxView));
        assertEquals("10%", text(tax, R.id.taxBracketView));
    }

    @Test
    public void the401kNoteShowsOnceAndGoesUnderTheCap() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        set(tax, R.id.grossPay, "10000");
        set(tax, R.id.preTaxPercentInput, "30"); // 3,000 a month is 36,000 a year, over 24,500
        // Calculating twice checks that the 401k note is set again rather than appended.
        tax.findViewById(R.id.calcButtonTax).performClick();
        tax.findViewById(R.id.calcButtonTax).performClick();
        // 30% of 10,000 is 3,000 a month, or 36,000 a year, over the 24,500 cap, so the note
        // appears.
        assertEquals("Your tax defer 401k contribution will stop after the annual contribution reaches $24,500.00.",
                text(tax, R.id.notesView));
        set(tax, R.id.preTaxPercentInput, "10");
        // 10% is 12,000 a year, under the cap, so the note must be cleared.
        tax.findViewById(R.id.calcButtonTax).performClick();
        assertEquals("", text(tax, R.id.notesView));
    }

    @Test
    public void aFixedPreTaxAmountCountsOnEveryPaycheck() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        set(tax, R.id.grossPay, "5000");
        set(tax, R.id.preTaxAmountInput, "500"); // monthly: 6,000 a year
        // Each fixed amount is annualized by its own earner's pay period: 500 × 12 = 6,000 and 100
        // × 52 = 5,200.
        select(tax, R.id.spousePayPeriodSpinner, 0); // weekly
        set(tax, R.id.spouseGrossPay, "1000");
        set(tax, R.id.spousePreTaxAmountInput, "100"); // 5,200 a year
        tax.findViewById(R.id.calcButtonTax).performClick();
        assertEquals("6,000.00", text(tax, R.id.preTaxContributionsView));
        assertEquals("5,200.00", text(tax, R.id.spousePreTaxView));
        // Spouse pay is 1,000 × 52 = 52,000, and both pre-tax amounts, 11,200 in total, come off
        // the combined wages.
        assertEquals("100,800.00", text(tax, R.id.wagesTipsView)); // 60,000 + 52,000 - 11,200
    }

    @Test
    public void spouseFiguresDropOutWhenFilingSingle() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        set(tax, R.id.grossPay, "5000");
        set(tax, R.id.spouseGrossPay, "4000");
        // Switching to the spouse W-2 entry and back leaves 1,000 in a field that is now off.
        tax.findViewById(R.id.spouseW2Checkbox).performClick();
        set(tax, R.id.spouseW2FederalWithheldInput, "1000");
        tax.findViewById(R.id.spouseW2Checkbox).performClick(); // back to the spouse's pay
        select(tax, R.id.filingStatusSpinner, 1);
        tax.findViewById(R.id.calcButtonTax).performClick();
        // Filing single drops the spouse's 48,000, so only the filer's 60,000 counts.
        assertEquals("60,000.00", text(tax, R.id.socialSecurityWagesView));
        assertEquals("60,000.00", text(tax, R.id.wagesTipsView));
        // The 1,000 typed into the spouse W-2 field must not count as withheld.
        assertEquals("0.00", text(tax, R.id.federalWithheldView));
    }

    @Test
    public void taxExemptInterestLeavesTheAdjustmentsWithInvestmentIncomeOff() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        select(tax, R.id.filingStatusSpinner, 1);
        set(tax, R.id.grossPay, "5000");
        // 1,000 of tax-exempt interest is typed and then its checkbox is turned off again.
        tax.findViewById(R.id.hasInvestmentIncomeCheckbox).performClick();
        set(tax, R.id.taxExemptInterestInput, "1000");
        tax.findViewById(R.id.hasInvestmentIncomeCheckbox).performClick();
        // Adjustments are turned on with nothing typed, so the hidden interest must not feed them
        // and AGI stays at the 60,000 of wages.
        tax.findViewById(R.id.hasAdjustmentsCheckbox).performClick();
        tax.findViewById(R.id.calcButtonTax).performClick();
        assertEquals("0.00", text(tax, R.id.incomeAdjustmentView));
        assertEquals("60,000.00", text(tax, R.id.agiView));
    }

    @Test
    public void aTypedStateTaxAmountStays() {
        IncomeTaxCalculator tax = Robolectric.buildActivity(IncomeTaxCalculator.class).setup().get();
        set(tax, R.id.grossPay, "5000");
        set(tax, R.id.stateTaxInput, "3000");
        // Only a key-up event on the field triggers recalculation; setText alone is not enough for
        // annualStateTaxView to follow the typed 3,000.
        tax.findViewById(R.id.stateTaxInput).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
        assertEquals("3,000.00", text(tax, R.id.annualStateTaxView));
        tax.findViewById(R.id.calcButtonTax).performClick();
        // After Calculate the typed amount stays, shown with grouping as 3,000, and the annual
        // view keeps it.
        assertEquals("3,000", text(tax, R.id.stateTaxInput));
        assertEquals("3,000.00", text(tax, R.id.annualStateTaxView));
    }

    @Test
    public void paycheckFederalTaxFicaAndNetPayWithItsTableAndChart() {
        // The screen reads the tables of the running year: give that year 2026's, whatever the date.
        String[][] deductions = {IncomeTaxCalculator.singleStandardDeductions, IncomeTaxCalculator.childTaxCredits};
        // The original arrays are saved so the finally block can put them back. The tables are
        // static, so other tests in the run would otherwise see them.
        double[][][] brackets = {IncomeTaxCalculator.singleBracketThresholds, IncomeTaxCalculator.singleBracketTaxAmounts};
        // Every table row begins with its year, and the screen picks the row for the running year.
        // Keying the 2026 figures to that year makes the test pass in any year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        IncomeTaxCalculator.singleStandardDeductions = new String[] {year + ",16100"};
        IncomeTaxCalculator.childTaxCredits = new String[] {year + ",2200"};
        // Thresholds and base amounts pair by index: above 12,400 the tax is 1,240 plus the next
        // rate, as the worked figure below uses.
        IncomeTaxCalculator.singleBracketThresholds = new double[][] {{year, 0, 12400, 50400, 105700, 201775, 256225, 640600}};
        IncomeTaxCalculator.singleBracketTaxAmounts = new double[][] {{year, 0, 1240, 5800, 17966, 41024, 58448, 192979.25}};
        // The finally block restores the tables even when an assertion in checkPaycheck fails.
        try {
            checkPaycheck();
        } finally {
            IncomeTaxCalculator.singleStandardDeductions = deductions[0];
            IncomeTaxCalculator.childTaxCredits = deductions[1];
            IncomeTaxCalculator.singleBracketThresholds = brackets[0];
            IncomeTaxCalculator.singleBracketTaxAmounts = brackets[1];
        }
    }

    private void checkPaycheck() {
        PaycheckTaxCalculator pay = Robolectric.buildActivity(PaycheckTaxCalculator.class).setup().get();
        // Single, 5,000 monthly, 2026 tables: 60,000 - 16,100 = 43,900
        // taxable, 1,240 + 12% over 12,400 = 5,020 a year, 418.33 a month.
        select(pay, R.id.paycheck_filling_status, 1);
        set(pay, R.id.paycheck_grosspay_amt, "5000");
        set(pay, R.id.paycheck_year_to_date_period_amt, "6");
        pay.findViewById(R.id.paycheck_calculate_bt).performClick();
        // Social security is 6.2% of 5,000 = 310 and Medicare 1.45% = 72.50.
        assertEquals("310.00", text(pay, R.id.paycheck_social_security_tax_amt));
        assertEquals("72.50", text(pay, R.id.paycheck_medicare_tax_amt));
        assertEquals("418.33", text(pay, R.id.paycheck_federal_tax_amt));
        // Net pay is 5,000 − 310 − 72.50 − 418.33 = 4,199.17.
        assertEquals("4,199.17", text(pay, R.id.paycheck_net_amt));
        // 25,195.00 is half the unrounded annual net, (60,000 − 3,720 − 870 − 5,020) / 2. Six
        // rounded paychecks would give 25,195.02.
        assertEquals("25,195.00", text(pay, R.id.paycheck_ytd_net_amt));
        // 310 × 6 paychecks to date = 1,860.
        assertEquals("1,860.00", text(pay, R.id.paycheck_ytd_social_security_tax_amt));

        pay.findViewById(R.id.paycheck_table_bt).performClick();
        // The table is built from the intent the paycheck screen started, so it receives the
        // figures that screen passes along.
        PaycheckTaxTable table = Robolectric.buildActivity(PaycheckTaxTable.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        ListView rows = table.findViewById(R.id.paycheck_table_list);
        assertEquals(13, rows.getAdapter().getCount()); // a header and 12 paychecks
        // Row 12 is the last monthly paycheck: col1 holds its number and col6 its net pay.
        View last = rows.getAdapter().getView(12, null, rows);
        assertEquals("12", ((TextView) last.findViewById(R.id.paycheck_col1)).getText().toString());
        assertEquals("4,199.17", ((TextView) last.findViewById(R.id.paycheck_col6)).getText().toString());

        pay.findViewById(R.id.paycheck_chart_bt).performClick();
        PaycheckTaxReportChart chart = Robolectric.buildActivity(PaycheckTaxReportChart.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        PieChart pie = chart.findViewById(R.id.paycheck_pie_chart);
        // Slice order is fixed, so federal tax is at index 3 in the data set.
        assertEquals("[Net Pay, Social Security, Medicare, Federal Tax]", pie.getData().getXVals().toString());
        assertEquals(418.33f, pie.getData().getDataSetByIndex(0).getYVals().get(3).getVal(), 0.001f);
        chart.findViewById(R.id.paycheck_chart_email_bt).performClick();
        Intent mail = shadowOf(chart).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Federal Tax: 418.33"));
    }
}
