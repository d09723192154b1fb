/*
 * Robolectric tests for the retirement screens. The chart screens must redraw from typed values
 * alone, since no button is pressed. The guide list must open the matching chart for each row,
 * including after a filter. The asset allocation calculator must compute its totals, report, email
 * and reset. The bars helper types each value, then reads the chart from the second child of
 * barchart_layout and returns its bar values. Values are compared with a delta of 0, so each bar
 * must hold exactly the rounded figure listed.
 */
package com.pelvelin.calculator.retirement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.pelvelin.calculator.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetirementPlannerTest {

    /** Starts the screen, types each value into its field, and returns the bars the chart holds. */
    private static float[] bars(Class<? extends Activity> screen, Object... fieldsAndValues) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Fields and values alternate, and setText alone must be enough to trigger the redraw.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ((EditText) a.findViewById((Integer) fieldsAndValues[i])).setText((String) fieldsAndValues[i + 1]);
        }
        LinearLayout layout = a.findViewById(R.id.barchart_layout);
        // Exactly two children means each redraw replaces the chart instead of adding another; the
        // chart sits at index 1.
        assertEquals(2, layout.getChildCount());
        // Only the first data set is read; its entries are the bars in left-to-right order.
        List<BarEntry> entries = ((BarChart) layout.getChildAt(1)).getData().getDataSetByIndex(0).getYVals();
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = entries.get(i).getVal();
        }
        return values;
    }

    @Test
    public void eachChartRedrawsFromTheTypedInputs() {
        assertArrayEquals(new float[] {144959, 108384, 79726, 57272, 39679, 25894, 15093}, bars(RetirementChartStartEarly.class,
                R.id.monthlySave, "100", R.id.returnRate, "5", R.id.retirementAge, "65"), 0);
        assertArrayEquals(new float[] {206, 276, 376, 523, 756, 1158, 1987}, bars(RetirementChartSetGoal.class,
                R.id.retirementSaving, "300000", R.id.returnRate, "5", R.id.retirementAge, "65"), 0);
        assertArrayEquals(new float[] {1357518, 940010, 642333, 430093, 278769, 170877, 93951}, bars(RetirementChart401k.class,
                R.id.annualSave, "5000", R.id.annualSalary, "60000", R.id.companyMatch, "3", R.id.returnRate, "7", R.id.retirementAge, "65"), 0);
        assertArrayEquals(new float[] {14407, 15093, 15816, 16579, 17383, 18231, 19124}, bars(RetirementChartWiseInvestment.class,
                R.id.monthlySave, "100", R.id.currentAge, "55", R.id.retirementAge, "65"), 0);
        // The bars rise in even steps of about 149,546, so this chart grows linearly across its
        // categories.
        assertArrayEquals(new float[] {448639, 598186, 747732, 897279, 1046825, 1196372, 1345918, 1495465},
                bars(RetirementChartMoneyNeeded.class, R.id.retirementYears, "20", R.id.returnRate, "5"), 0);
        // This chart keeps two decimals, so the expected values are floats like 24.30.
        assertArrayEquals(new float[] {24.30f, 15.08f, 11.05f, 8.74f, 7.24f, 6.18f, 5.40f, 4.79f},
                bars(RetirementChartYearsLast.class, R.id.retirementFund, "500000", R.id.returnRate, "5"), 0);
        // This chart has six bars where the others have seven or eight.
        assertArrayEquals(new float[] {1295, 963, 802, 709, 650, 610},
                bars(RetirementChartMonthlyWithdraw.class, R.id.retirementFund, "120000", R.id.returnRate, "5"), 0);
        assertArrayEquals(new float[] {9786, 8441, 7281, 6281, 5418, 4673, 4031}, bars(RetirementChartInflation.class,
                R.id.inflationRate, "3", R.id.currentMonthlyIncome, "3000", R.id.retirementAge, "65"), 0);
    }

    @Test
    public void eachGuideOpensItsChart() {
        // The order must match the rows of the guide list, since row i is expected to open
        // charts[i].
        Class<?>[] charts = {RetirementChartStartEarly.class, RetirementChartSetGoal.class, RetirementChart401k.class,
                RetirementChartWiseInvestment.class, RetirementChartMoneyNeeded.class, RetirementChartYearsLast.class,
                RetirementChartMonthlyWithdraw.class, RetirementChartInflation.class};
        RetirementGuideList list = Robolectric.buildActivity(RetirementGuideList.class).setup().get();
        ListView view = list.getListView();
        assertEquals(8, view.getCount());
        // Rows are maps, and the visible title is stored under the text key.
        assertEquals("How Long My Money Lasts?", ((Map<?, ?>) view.getAdapter().getItem(5)).get("text"));
        for (int i = 0; i < 8; i++) {
            // The position and the id are both passed as i, so the handler may use either.
            view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
            assertEquals(charts[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // Typing filters the rows: the one row left still opens its own chart.
        ((Filterable) view.getAdapter()).getFilter().filter("Inflation");
        // The filter publishes its results through the main looper, so the count stays at 8 until
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getCount());
        // After filtering, position 0 must open the inflation chart, so the click maps the
        // filtered row, not its original position 7.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        assertEquals(RetirementChartInflation.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void assetAllocationTotalsAndItsYearlyReport() {
        AssetAllocationCalculator calc = Robolectric.buildActivity(AssetAllocationCalculator.class).setup().get();
        String[][] inputs = {{"currentlySavedInput", "10000"}, {"monthlySavingInput", "500"}, {"yearsUntilRetirementInput", "2"},
                {"stockReturnInput", "10"}, {"bondReturnInput", "0"}, {"cashReturnInput", "5"},
                {"stockAllocationInput", "50"}, {"bondAllocationInput", "30"}, {"cashAllocationInput", "20"}};
        // Ids are looked up by resource name at run time, so renaming a field in the layout breaks
        // this lookup.
        for (String[] in : inputs) {
            ((EditText) calc.findViewById(calc.getResources().getIdentifier(in[0], "id", calc.getPackageName()))).setText(in[1]);
        }
        calc.findViewById(R.id.calc).performClick();
        // stock 0.5 * (1.21 * 10000 + 0.21 * 6000 / 0.1) + bond 0.3 * 22000 + cash 0.2 * (1.1025 * 10000 + 0.1025 * 6000 / 0.05)
        assertEquals("23,615.00", text(calc, R.id.retirementAmount));
        // Contributions are 10,000 + 500 × 24 months = 22,000, and the gain is 23,615 − 22,000 =
        // 1,615.
        assertEquals("22,000.00", text(calc, R.id.contributionAmount));
        assertEquals("1,615.00", text(calc, R.id.gainAmount));
        // The report field holds the emailed text and is filled by the same Calculate click.
        assertTrue(calc.report.contains("Total Amount at Retirement: 23,615.00"));

        calc.findViewById(R.id.report).performClick();
        Intent report = shadowOf(calc).getNextStartedActivity();
        AmortizationAllocationList table = Robolectric.buildActivity(AmortizationAllocationList.class, report).setup().get();
        ListView rows = table.findViewById(R.id.listview);
        // A two-year plan gives one row per year, and the last row's balance equals the retirement
        // total.
        assertEquals(2, rows.getCount());
        assertEquals("23,615.00", ((Map<?, ?>) rows.getAdapter().getItem(1)).get("balance"));

        calc.findViewById(R.id.email).performClick();
        // Email starts a chooser rather than a mail app directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(calc).getNextStartedActivity().getAction());
        calc.findViewById(R.id.reset).performClick();
        // Reset hides the result layout and empties the inputs.
        assertEquals(View.GONE, calc.findViewById(R.id.resultLayout).getVisibility());
        assertEquals("", text(calc, R.id.currentlySavedInput));
    }
}
