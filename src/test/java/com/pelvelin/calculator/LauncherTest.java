/*
 * Checks the home screen against the catalog and the activities declared in the manifest. Every
 * catalog entry whose class is a declared activity must appear in the home list, and a tap on it
 * must start that exact class. A second test fills the CAPM screen, leaving one of its four fields
 * blank, presses that field's button, and checks that the value solved into that field inverts the
 * same formula.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.finance.CalculatorCatalog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void homeShowsEachDeclaredCatalogScreenAndATapOpensIt() throws Exception {
        FinancialCalculators home = Robolectric.buildActivity(FinancialCalculators.class).setup().get();
        ListView grid = home.findViewById(R.id.list);
        Map<String, Integer> shown = new HashMap<>();
        for (int i = 0; i < grid.getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // Each shown label is mapped to its list position; if two rows share a label, the
            // later position is kept.
            shown.put(((TextView) row.findViewById(R.id.textLabel)).getText().toString(), i);
        }
        ActivityInfo[] declared = home.getPackageManager()
                .getPackageInfo(home.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int checked = 0;
        // Catalog entries are "Label:ClassName" pairs. Only those whose class is declared as an
        // activity are checked, matched on the "." + name suffix so the package does not matter.
        for (String pair : CalculatorCatalog.calculatorClassNames) {
            String[] entry = pair.split(":");
            for (ActivityInfo info : declared) {
                if (info.name.endsWith("." + entry[1])) {
                    assertTrue(entry[0] + " is on the home screen", shown.containsKey(entry[0]));
                    int position = shown.get(entry[0]);
                    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                    Intent started = shadowOf(home).getNextStartedActivity();
                    assertEquals(info.name, started.getComponent().getClassName());
                    checked++;
                }
            }
        }
        // This fails if no catalog entry matched a declared activity, so the loop cannot pass by
        // checking nothing.
        assertTrue(checked > 0);
        assertTrue(shown.containsKey("CAPM Calculator"));
    }

    /**
     * All four fields are set, and the one left blank is the unknown. The result is read back from
     * that same field, which the button fills in.
     */
    private static String solve(CAPMCalculator capm, String er, String rf, String erm, String beta, int button, int result) {
        ((EditText) capm.findViewById(R.id.erInput)).setText(er);
        ((EditText) capm.findViewById(R.id.rfInput)).setText(rf);
        ((EditText) capm.findViewById(R.id.ermInput)).setText(erm);
        ((EditText) capm.findViewById(R.id.betaInput)).setText(beta);
        capm.findViewById(button).performClick();
        return ((EditText) capm.findViewById(result)).getText().toString();
    }

    @Test
    public void capmSolvesEachOfItsFourUnknowns() {
        CAPMCalculator capm = Robolectric.buildActivity(CAPMCalculator.class).setup().get();
        // ER = 3 + 1.2 * (8 - 3) = 9
        assertEquals("9.00", solve(capm, "", "3", "8", "1.2", R.id.erButton, R.id.erInput));
        // Rf is solved from 9 = rf + 1.2 × (8 - rf), which gives rf = (9 - 9.6) / (1 - 1.2) = 3.
        assertEquals("3.00", solve(capm, "9", "", "8", "1.2", R.id.rfButton, R.id.rfInput));
        // Erm = 3 + (9 - 3) / 1.2 = 8.
        assertEquals("8.00", solve(capm, "9", "3", "", "1.2", R.id.ermButton, R.id.ermInput));
        // Beta = (9 - 3) / (8 - 3) = 1.2, shown to four decimals.
        assertEquals("1.2000", solve(capm, "9", "3", "8", "", R.id.betaButton, R.id.betaInput));
        // After the solve, the screen's report text holds the solved beta in the same four-decimal
        // form.
        assertTrue(capm.report.contains("Beta: 1.2000"));
        capm.findViewById(R.id.reset).performClick();
        assertEquals("", ((EditText) capm.findViewById(R.id.erInput)).getText().toString());
    }
}
