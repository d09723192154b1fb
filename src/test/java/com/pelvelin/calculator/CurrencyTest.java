/*
 * Runs the currency screens against the LocalQuoteServer rule, whose quotes.csv fixes EURUSD=X at
 * 1.0850. The tests cover the converter, the list of rates, QuoteFetcher's CSV source and the tab
 * frame that hosts the converter and the list.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import app.finance.QuoteFetcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;


@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    /**
     * JUnit builds a new instance of the rule for each test, so every test gets its own server.
     */
    @Rule
    public LocalQuoteServer server = new LocalQuoteServer();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void convertsAnAmountAtTheServersRate() {
        CurrencyConverter calc = Robolectric.buildActivity(CurrencyConverter.class).setup().get();
        ((EditText) calc.findViewById(R.id.currencyAmount)).setText("200");
        ((Spinner) calc.findViewById(R.id.fromCurrency)).setSelection(1);
        ((Spinner) calc.findViewById(R.id.toCurrency)).setSelection(0);
        calc.findViewById(R.id.calc).performClick();
        // idle() runs the main-looper work queued after the click, so the result text is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // quotes.csv: EURUSD=X 1.0850
        assertEquals("200.00 EUR = 217.00 USD", text(calc, R.id.conversionResult));
        // The rate line shows five decimals while amounts show two: 200 × 1.0850 = 217.00.
        assertEquals("1 EUR = 1.08500 USD", text(calc, R.id.conversionRate));
    }

    @Test
    public void listsTheMajorCurrenciesWithTheirRates() {
        Currencies list = Robolectric.buildActivity(Currencies.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(android.R.id.list);
        // Row 0 is the base currency quoted against itself. The rows below follow the list's fixed
        // order: EUR at 1, BRL at 3, JPY at 12.
        assertEquals("U.S. Dollar (USD): 1 USD = 1 USD", rows.getItemAtPosition(0));
        // crossed by the server: 1 / 1.0850
        assertEquals("Euro (EUR): 1 USD = 0.92170 EUR", rows.getItemAtPosition(1));
        assertEquals("Japanese Yen (JPY): 1 USD = 151.20000 JPY", rows.getItemAtPosition(12));
        // no source knows BRL: QuoteFetcher falls back to 1
        assertEquals("Brazilian Real (BRL): 1 USD = 1 BRL", rows.getItemAtPosition(3));
    }

    @Test
    public void yahooCsvSourceReadsTheLastCloseOfTheWeekBefore() {
        // The download's period1..period2 must span days, or the CSV has only its header.
        assertEquals(1.085, QuoteFetcher.fetchYahooCsvPrice("EURUSD=X"), 0.001);
    }

    @Test
    public void frameShowsTheConverterAndCurrenciesTabs() {
        CurrencyTabFrame frame = Robolectric.buildActivity(CurrencyTabFrame.class).setup().get();
        // Robolectric's TabHost keeps the tab specs and starts no child; each child is started from its spec.
        ShadowTabHost tabs = shadowOf((TabHost) frame.findViewById(android.R.id.tabhost));
        String[] labels = {"Converter", "Currencies"};
        Class<?>[] screens = {CurrencyConverter.class, Currencies.class};
        for (int i = 0; i < 2; i++) {
            // Tabs are tagged tab0 and tab1 in order, and each indicator is an inflated view with
            // its label in tabsText.
            ShadowTabSpec spec = shadowOf(tabs.getSpecByTag("tab" + i));
            assertEquals(labels[i], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tabsText)).getText());
            Intent child = spec.getContentAsIntent();
            assertEquals(screens[i].getName(), child.getComponent().getClassName());
            // Each child screen learns its own tab index from the tabId extra.
            assertEquals(i, child.getIntExtra("tabId", -1));
            // Building each child from its intent shows that it starts outside the frame with only
            // the extras the spec gives it.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), child).setup();
        }
        // The frame opens on the converter tab.
        assertEquals("tab0", tabs.getCurrentTabSpec().getTag());
    }
}
