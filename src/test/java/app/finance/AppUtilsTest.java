/*
 * Checks AppUtils amount parsing and grouping, the live grouping that the CD calculator's
 * principal field applies while typing, and that saving a calculation closes every database it
 * opens. Robolectric supplies the activity and SQLite without a device.
 */
package app.finance;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDebug;
import android.widget.EditText;

import com.pelvelin.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void amountsParseWithGroupingAndAccountingNegatives() {
        // Commas are grouping separators, and parentheses mark a negative in accounting style.
        assertEquals(1234.5, AppUtils.parseAmount("1,234.50"), 1e-9);
        assertEquals(-1234.5, AppUtils.parseAmount("(1,234.50)"), 1e-9);
        // Unreadable or null text gives 0 rather than an exception.
        assertEquals(0.0, AppUtils.parseAmount("abc"), 0);
        assertEquals(0.0, AppUtils.parseAmount(null), 0);
        // Formatting rounds to two places, so 1234567.891 becomes 1,234,567.89.
        assertEquals("1,234,567.89", AppUtils.formatGrouped(1234567.891));
        assertEquals("-1,000.00", AppUtils.formatGrouped(-1000));
        assertEquals("12,345.00", AppUtils.formatGroupedString("12345"));
        // A string that is not a number formats to an empty string.
        assertEquals("", AppUtils.formatGroupedString("x"));
    }

    @Test
    public void typedAmountsAreGroupedAsTheyAreTyped() {
        com.pelvelin.calculator.CDCalculator cd = Robolectric.buildActivity(com.pelvelin.calculator.CDCalculator.class).setup().get();
        EditText principal = cd.findViewById(R.id.principal);
        principal.setText("1234567.5");
        assertEquals("1,234,567.5", principal.getText().toString());
        // A trailing decimal point is kept so typing can continue, and 0.05 is not padded or
        // grouped.
        principal.setText("1234.");
        assertEquals("1,234.", principal.getText().toString());
        principal.setText("0.05");
        assertEquals("0.05", principal.getText().toString());
    }

    @Test
    public void savingACalculationLeavesNoDatabaseOpen() {
        com.pelvelin.calculator.CDCalculator cd = Robolectric.buildActivity(com.pelvelin.calculator.CDCalculator.class).setup().get();
        HashMap entry = new HashMap();
        entry.put("name", "CD Calculator");
        entry.put("input", "principal=1000;period=12;rate=5");
        entry.put("note", "one year");
        // The open database count is taken before two saves, a new entry and then an edit of row
        // 1, and must be the same afterwards.
        int open = SQLiteDebug.getDatabaseInfo().dbStats.size();
        FinanceDbUtils.saveCalculatorEntry(cd, "new", entry);
        entry.put("rowId", "1");
        FinanceDbUtils.saveCalculatorEntry(cd, "edit", entry);
        assertEquals(open, SQLiteDebug.getDatabaseInfo().dbStats.size());
    }
}
