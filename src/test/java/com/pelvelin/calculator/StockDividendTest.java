/*
 * Robolectric tests of the dividend-growth projection screen, its stock lookup screen and the
 * dividend tax screen. A LocalQuoteServer rule serves the quote data that the lookup reads. Tests
 * fill EditTexts by id, press the calculate button and compare the formatted output text. The
 * lookup test passes the stock screen's result code and intent back to the projection screen with
 * receiveResult, in the same way the system returns an activity result.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.finance.AppUtils;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class StockDividendTest {
    /**
     * Declared as a JUnit rule so it wraps every test; the symbol search and quote lookup read
     * from it.
     */
    @Rule
    public LocalQuoteServer server = new LocalQuoteServer();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void projectsDividendsYearByYearAndHandsTheTableOn() {
        StockDividendCalculator calc = Robolectric.buildActivity(StockDividendCalculator.class).setup().get();
        fill(calc, R.id.initial_investment, "10000");
        fill(calc, R.id.annual_contrib, "1000");
        fill(calc, R.id.contrib_inc_rate, "10");
        fill(calc, R.id.dividend_yield, "4");
        fill(calc, R.id.dividend_inc_rate, "10");
        fill(calc, R.id.dividend_tax, "15");
        fill(calc, R.id.tax_free_allowance, "0");
        fill(calc, R.id.share_price_appreciate, "5");
        fill(calc, R.id.investing_years, "3");
        ((Spinner) calc.findViewById(R.id.dividend_frequency)).setSelection(0);
        ((CheckBox) calc.findViewById(R.id.reinvest_dividend)).setChecked(false);
        // One press computes the whole projection and fills every total below.
        calc.findViewById(R.id.calc).performClick();
        // Contributions 1000, 1100, 1210; balances 11500, 13175, 15043.75; dividends 400,
        // 481.90 (yield 4 x 1.1 / 1.05), 578.39 (yield grown twice).
        assertEquals("13,310.00", text(calc, R.id.total_original_cost));
        // Without reinvestment the cost base is what was put in: 10,000 and the three contributions.
        assertEquals("13,310.00", text(calc, R.id.total_costbase));
        // 400 + 481.90 + 578.39 = 1460.29.
        assertEquals("1,460.29", text(calc, R.id.total_dividend));
        // With no allowance, 15% tax applies to the whole sum: 1460.29 x 0.85 = 1241.2465, which
        // shows as 1,241.25.
        assertEquals("1,241.25", text(calc, R.id.total_dividend_aftertax));
        // The gain is the balance minus the cost base: 15043.75 - 13310 = 1733.75.
        assertEquals("1,733.75", text(calc, R.id.total_gain));
        assertEquals("15,043.75", text(calc, R.id.total_balance));
        // 1733.75 / 13310 = 13.026%, which shows as 13.03.
        assertEquals("13.03", text(calc, R.id.total_return_rate));
        assertEquals("4.17", text(calc, R.id.total_rate));
        assertEquals("4.78", text(calc, R.id.yield_on_cost));

        calc.findViewById(R.id.SeeAmorTable).performClick();
        // The table opens in WebviewActivity with the title "Amortization" and the HTML passed as
        // an extra.
        Intent table = shadowOf(calc).getNextStartedActivity();
        assertEquals("com.pelvelin.calculator.WebviewActivity", table.getComponent().getClassName());
        assertEquals("Amortization", table.getStringExtra("title"));
        String html = table.getStringExtra("html");
        // The values are matched between > and < so only whole cell contents count, such as the
        // third contribution of 1,210.00 and the final balance.
        assertTrue(html.contains(">1,210.00<") && html.contains(">15,043.75<"));
        // The table's negative cells go through formatCurrencyString with 2 digits.
        assertEquals("-1,234.57", AppUtils.formatCurrencyString("-1234.5678", 2));
    }

    @Test
    public void aDividendBelowTheAllowanceIsUntaxedAndAReinvestedOneJoinsTheCostBase() {
        // Share price growth is left at its default here, and the balance below equals the cost
        // base.
        StockDividendCalculator calc = Robolectric.buildActivity(StockDividendCalculator.class).setup().get();
        fill(calc, R.id.initial_investment, "10000");
        fill(calc, R.id.annual_contrib, "1000");
        fill(calc, R.id.dividend_yield, "4");
        fill(calc, R.id.dividend_tax, "15");
        fill(calc, R.id.tax_free_allowance, "1000");
        fill(calc, R.id.investing_years, "1");
        ((CheckBox) calc.findViewById(R.id.reinvest_dividend)).setChecked(true);
        calc.findViewById(R.id.calc).performClick();
        // The dividend of 400 is under the allowance of 1,000, so all of it is reinvested.
        assertEquals("400.00", text(calc, R.id.total_dividend_aftertax));
        // Reinvesting adds the untaxed dividend to what was paid in: 10000 + 1000 + 400 = 11400.
        assertEquals("11,400.00", text(calc, R.id.total_costbase));
        assertEquals("11,400.00", text(calc, R.id.total_balance));
    }

    @Test
    public void searchAndDividendLookupFillTheDividendScreen() {
        StockDividendCalculator calc = Robolectric.buildActivity(StockDividendCalculator.class).setup().get();
        // The lookup screen is opened for a result, and its intent is kept so the result can be
        // routed back.
        calc.findViewById(R.id.calc_stock).performClick();
        ShadowActivity.IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
        StockDividendStockCalculator stock = Robolectric.buildActivity(StockDividendStockCalculator.class, started.intent).setup().get();

        AutoCompleteTextView symbol = stock.findViewById(R.id.symbol);
        symbol.setText("KO");
        // Idling lets the search reach the server and fill the adapter before the suggestions are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, symbol.getAdapter().getCount());
        assertEquals("The Coca-Cola Company", ((Map) symbol.getAdapter().getItem(0)).get("name"));
        symbol.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        symbol.setListSelection(0);
        // Picks the first suggestion as if tapped; the idle that follows lets the quote and
        // dividend lookup fill the fields.
        symbol.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        // Price 62.40 and four quarterly dividends of 0.51 in the last year: 2.04 / 62.40.
        assertEquals("62.4", text(stock, R.id.price));
        assertEquals("3.27", text(stock, R.id.annual_dividend_yield));

        fill(stock, R.id.shares, "100");
        // With 100 shares, the screen finishes and returns 100 x 62.40 = 6,240.00 as the
        // investment, along with the yield.
        stock.findViewById(R.id.calc).performClick();
        assertTrue(stock.isFinishing());
        // The result is delivered by hand, as the system would, using the code and intent the
        // lookup screen set.
        shadowOf(calc).receiveResult(started.intent, shadowOf(stock).getResultCode(), shadowOf(stock).getResultIntent());
        assertEquals("6,240.00", text(calc, R.id.initial_investment));
        assertEquals("3.27", text(calc, R.id.dividend_yield));
    }

    @Test
    public void aSymbolTheServerDoesNotKnowGetsNoSuggestionAndLeavesTheFields() {
        StockDividendStockCalculator stock = Robolectric.buildActivity(StockDividendStockCalculator.class).setup().get();
        AutoCompleteTextView symbol = stock.findViewById(R.id.symbol);
        symbol.setText("ZZZZ");
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown symbol yields no suggestions, so nothing is completed and the price and yield
        // fields stay empty.
        assertEquals(0, symbol.getAdapter().getCount());
        assertEquals("", text(stock, R.id.price));
        assertEquals("", text(stock, R.id.annual_dividend_yield));
    }

    @Test
    public void taxesQualifiedAndOrdinaryDividendsWithTheSurtax() {
        StockDividendTaxCalculator tax = Robolectric.buildActivity(StockDividendTaxCalculator.class).setup().get();
        fill(tax, R.id.qualified_dividends, "1000");
        fill(tax, R.id.qualified_rate, "15");
        fill(tax, R.id.ordinary_dividends, "2000");
        fill(tax, R.id.ordinary_rate, "22");
        fill(tax, R.id.additional_rate, "3.8");
        tax.findViewById(R.id.calculate).performClick();
        // 1000 x 15% = 150 and 2000 x 22% = 440. The 3.8% surtax is taken on both together: 3000 x
        // 3.8% = 114. The total is 704.
        assertEquals("150.00", text(tax, R.id.tax_qualified));
        assertEquals("440.00", text(tax, R.id.tax_ordinary));
        assertEquals("114.00", text(tax, R.id.additional_tax));
        assertEquals("704.00", text(tax, R.id.total_tax));
    }
}
