/*
 * Robolectric tests of the stock-quote section. Its three-page ViewPager (market, portfolios,
 * holdings) is fed by LocalQuoteServer, and the tests also cover the portfolio and transaction
 * forms, the detail screen, and the loaders, adapters and database helpers behind them. The
 * helpers drive the screens in the order the app needs: savePortfolio goes through the menu form,
 * addPortfolio then opens that portfolio's symbols, transactions enters buys and sells, and back
 * returns to the pages so they quote again. Each child screen is built from the intent its parent
 * started, and its result is delivered by hand with receiveResult. idle() drains the main looper
 * so posted loads and redraws finish before any assert. quote and pager are set in start(), which
 * one test calls again to rebuild the screen.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.quotes.FmpQuoteLoader;
import app.quotes.NewsAdapter;
import app.quotes.PortfolioAdapter;
import app.quotes.QuoteData;
import app.quotes.StockListAdapter;
import app.quotes.TransactionItem;
import app.touch.SwipeCallback;

import com.pelvelin.calculator.stockquote.PortfolioAddEdit;
import com.pelvelin.calculator.stockquote.PortfolioStockList;
import com.pelvelin.calculator.stockquote.StockQuoteDetail;
import com.pelvelin.calculator.stockquote.StockTransactions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import quoteserver.QuoteServer;


@RunWith(RobolectricTestRunner.class)
public class StockQuoteTest {
    /**
     * Every test reads prices, ETFs, news and exchange rates from this server. serve() can swap in
     * a different data file partway through a test.
     */
    @Rule
    public LocalQuoteServer server = new LocalQuoteServer();
    StockQuote quote;
    ViewPager pager;

    @Before
    public void start() throws Exception {
        quote = Robolectric.buildActivity(StockQuote.class).setup().get();
        pager = quote.findViewById(R.id.pager);
        // Drains the initial page loads so each test starts with quoted pages.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the page and idling makes the pager create that page's fragment. instantiateItem
     * then hands back the fragment already placed at that position, and its view is returned.
     */
    View page(int i) {
        pager.setCurrentItem(i);
        idle();
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
    }

    /** Adds the portfolio through the menu; a null currency keeps the form's own. */
    void savePortfolio(String name, String currency, String cash) {
        shadowOf(quote).clickMenuItem(R.id.addPortfolio);
        ShadowActivity.IntentForResult add = shadowOf(quote).getNextStartedActivityForResult();
        // The form is built from the intent the menu started, so it is in add mode.
        PortfolioAddEdit form = Robolectric.buildActivity(PortfolioAddEdit.class, add.intent).setup().get();
        ((TextView) form.findViewById(R.id.portfolioName)).setText(name);
        if (currency != null) ((TextView) form.findViewById(R.id.portfolioCurrency)).setText(currency);
        ((TextView) form.findViewById(R.id.portfolioCash)).setText(cash);
        form.findViewById(R.id.savePortfolio).performClick();
        assertTrue(form.isFinishing());
        // A null result intent is enough; the OK code alone makes the main screen reload its
        // pages.
        shadowOf(quote).receiveResult(add.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Adds the portfolio through the menu and opens its symbols from the portfolio page. */
    PortfolioStockList addPortfolio(String name, String cash) {
        savePortfolio(name, null, cash);
        // Row 0 of the portfolio page is the grand total, so the newly added portfolio is at row 1
        // as long as it is the only one.
        ListView portfolios = page(1).findViewById(android.R.id.list);
        portfolios.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(quote).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PortfolioStockList.class, open.intent).setup().get();
    }

    /** Enters transactions (buy or sell, date, shares, price, fee) for a new symbol or the row tapped. */
    static void transactions(PortfolioStockList symbols, int row, String symbol, String[]... entries) {
        // A negative row opens a new symbol through the add button. Otherwise the tapped row's
        // view holder must already be laid out, or the lookup returns null.
        if (row < 0) {
            symbols.findViewById(R.id.addSymbol).performClick();
        } else {
            RecyclerView list = symbols.findViewById(R.id.stockList);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        ShadowActivity.IntentForResult open = shadowOf(symbols).getNextStartedActivityForResult();
        StockTransactions tx = Robolectric.buildActivity(StockTransactions.class, open.intent).setup().get();
        if (symbol != null) ((TextView) tx.findViewById(R.id.transactionSymbol)).setText(symbol);
        // Every entry is added on the same transaction screen; the spinner's index 1 means Sell,
        // and anything else selects index 0, Buy.
        for (String[] e : entries) {
            ((Spinner) tx.findViewById(R.id.buySell)).setSelection("Sell".equals(e[0]) ? 1 : 0);
            ((TextView) tx.findViewById(R.id.transactionDate)).setText(e[1]);
            ((TextView) tx.findViewById(R.id.quantity)).setText(e[2]);
            ((TextView) tx.findViewById(R.id.price)).setText(e[3]);
            ((TextView) tx.findViewById(R.id.fee)).setText(e[4]);
            tx.findViewById(R.id.addTransaction).performClick();
        }
        // Returning OK to the symbols screen makes it reload its rows before they are read.
        shadowOf(symbols).receiveResult(open.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Back from the symbols screen to the pages, which quote anew. */
    void back(PortfolioStockList symbols) {
        // Passes on whatever result code the symbols screen set, using the intent that opened it.
        shadowOf(quote).receiveResult(symbols.getIntent(), shadowOf(symbols).getResultCode(), null);
        idle();
    }

    /**
     * Joins three fields of a symbol row as "title value@change". In the tests this reads as
     * symbol, share count and average price.
     */
    static String row(PortfolioStockList symbols, int i) {
        View v = ((RecyclerView) symbols.findViewById(R.id.stockList)).findViewHolderForAdapterPosition(i).itemView;
        return text(v, R.id.textViewTitle) + " " + text(v, R.id.textViewPortfolioValue) + "@" + text(v, R.id.textViewDailyChangeGreen);
    }

    /**
     * Builds and binds a fresh holder for index i, so the result does not depend on which rows the
     * RecyclerView has laid out.
     */
    static String detailRow(RecyclerView rows, int i) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, i);
        return text(holder.itemView, R.id.quote_label) + ": " + text(holder.itemView, R.id.quote_value);
    }

    @Test
    public void buysThroughTheScreensShowOnTheHoldingsAndPortfolioPages() throws Exception {
        PortfolioStockList symbols = addPortfolio("O'Neil", "1000");
        transactions(symbols, -1, "AAPL", new String[] {"Buy", "2024-01-02", "10", "150", "5"},
                new String[] {"Buy", "2024-02-01", "5", "180", "0"});
        // 15 shares for 10 x 150 + 5 + 5 x 180 = 2405.
        assertEquals("AAPL 15.00@160.33", row(symbols, 0));
        back(symbols);

        // AAPL at 190.50, up 1.30: value 2857.50 + cash 1000, gain 452.50 (18.81%), daily 19.50.
        View holdings = page(2);
        // The summary row reuses a quote row's layout, so its ids do not name what they hold.
        // stockChangePercentage shows the total value, 2857.50 + 1000 = 3857.50; stockName shows
        // the gain, 2857.50 - 2405 = 452.50; stockLastTradeTime shows the daily change, 15 x 1.30
        // = 19.50; askPercentageValue shows 452.50 / 2405 = 18.81%.
        View summary = ((ViewGroup) holdings.findViewById(R.id.summaryContainer)).getChildAt(0);
        assertEquals("3,857.50", text(summary, R.id.stockChangePercentage));
        assertEquals("452.50", text(summary, R.id.stockName));
        assertEquals("19.50", text(summary, R.id.stockLastTradeTime));
        assertEquals("18.81%", text(summary, R.id.askPercentageValue));
        ListView list = holdings.findViewById(android.R.id.list);
        // AAPL is at position 1 of the holdings list.
        View aapl = list.getAdapter().getView(1, null, list);
        assertEquals("190.50", text(aapl, R.id.stockPrice));

        aapl.findViewById(R.id.stockListItem).performClick();
        Intent detail = shadowOf(quote).getNextStartedActivity();
        StockQuoteDetail screen = Robolectric.buildActivity(StockQuoteDetail.class, detail).setup().get();
        idle();
        RecyclerView rows = screen.findViewById(R.id.quoteRows);
        // The detail screen shows 13 rows; those at 9, 10 and 12 carry the held position.
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals("Shares@Avg Price: 15.00@160.33", detailRow(rows, 9));
        assertEquals("Market Value: 2,857.50", detailRow(rows, 10));
        assertEquals("Value Change (Percent): +452.50 (18.81%)", detailRow(rows, 12));
        // The charts: today's bars against the previous close, and a year of daily closes.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.chartIntraday)).getLastLoadDataWithBaseURL().data
                .contains("low = 189.2, high = 190.5, close = 189.2"));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.chartDaily)).getLastLoadDataWithBaseURL().data
                .contains("\"value\": 190.50\n  }]"));

        View portfolios = page(1);
        ListView totals = portfolios.findViewById(android.R.id.list);
        View header = totals.getAdapter().getView(0, null, totals);
        assertEquals("Grand Total - USD", text(header, R.id.textViewTitle));
        assertEquals("3,857.50", text(header, R.id.textViewPortfolioValue));
        View growth = totals.getAdapter().getView(1, null, totals);
        // A portfolio name containing an apostrophe must be stored and shown intact.
        assertEquals("O'Neil - USD", text(growth, R.id.textViewTitle));
        assertEquals("3,857.50", text(growth, R.id.textViewPortfolioValue));

        // Closed, and AAPL is at 200 on the server: opened again, the screen quotes anew.
        quote.finish();
        Path moved = Files.createTempFile("quotes", ".csv");
        Files.writeString(moved, Files.readString(Paths.get(QuoteServer.DATA)).replace("EQUITY,190.50,", "EQUITY,200.00,"));
        server.serve(moved.toString());
        start();
        holdings = page(2);
        list = holdings.findViewById(android.R.id.list);
        assertEquals("200.00", text(list.getAdapter().getView(1, null, list), R.id.stockPrice));
        summary = ((ViewGroup) holdings.findViewById(R.id.summaryContainer)).getChildAt(0);
        // 15 x 200 = 3000, plus the 1000 in cash, gives 4,000.00.
        assertEquals("4,000.00", text(summary, R.id.stockChangePercentage));
        totals = page(1).findViewById(android.R.id.list);
        assertEquals("4,000.00", text(totals.getAdapter().getView(0, null, totals), R.id.textViewPortfolioValue));
    }

    @Test
    public void aSellReducesThePositionFirstInFirstOut() {
        PortfolioStockList symbols = addPortfolio("Growth", "0");
        transactions(symbols, -1, "AAPL", new String[] {"Buy", "2024-01-02", "10", "150", "5"},
                new String[] {"Buy", "2024-02-01", "5", "180", "0"});
        transactions(symbols, 0, null, new String[] {"Sell", "2024-03-01", "5", "200", "5"});
        // The sell takes 5 of the first buy: cost 2405 - 5 x 150 + 5 = 1660 for 10 shares.
        assertEquals("AAPL 10.00@166.00", row(symbols, 0));
        back(symbols);
        View summary = ((ViewGroup) page(2).findViewById(R.id.summaryContainer)).getChildAt(0);
        // 10 x 190.50 = 1905 is the value, and 1905 - 1660 = 245 is the gain.
        assertEquals("1,905.00", text(summary, R.id.stockChangePercentage));
        assertEquals("245.00", text(summary, R.id.stockName));
    }

    @Test
    public void marketPageListsTheServersEtfsAndNews() {
        View market = page(0);
        ListView etfs = market.findViewById(R.id.listEtf);
        // The market list shows all 11 ETFs the server holds, sorted by change.
        assertEquals(11, etfs.getAdapter().getCount());
        // Highest change first: VGT 540.90 from 535.20 (1.065% to four places, shown half-even).
        View top = etfs.getAdapter().getView(0, null, etfs);
        assertEquals("VGT", text(top, R.id.smb));
        assertEquals("1.06%", text(top, R.id.chp));
        etfs.performItemClick(top, 0, 0);
        Intent detail = shadowOf(quote).getNextStartedActivity();
        assertEquals(StockQuoteDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("VGT", detail.getStringExtra("symbol"));
        // The position extra carries 6, not the sorted row index 0 that was tapped.
        assertEquals(6, detail.getIntExtra("position", -1));

        ListView news = market.findViewById(R.id.listNews);
        // The news list shows eight entries from the server, and its first title is checked
        // against the server's text.
        assertEquals(8, news.getAdapter().getCount());
        assertEquals("Vanguard Information Technology ETF (VGT) rises 1.07% to 540.9",
                text(news.getAdapter().getView(0, null, news), R.id.newsTitle));
    }

    @Test
    public void deletingASymbolRemovesItsTransactions() {
        PortfolioStockList symbols = addPortfolio("Growth", "0");
        transactions(symbols, -1, "KO", new String[] {"Buy", "2024-01-02", "10", "60", "0"},
                new String[] {"Buy", "2024-02-01", "10", "61", "0"});
        transactions(symbols, -1, "MSFT", new String[] {"Buy", "2024-01-02", "1", "400", "0"});
        back(symbols);
        ListView list = page(2).findViewById(android.R.id.list);
        View ko = list.getAdapter().getView(1, null, list);
        assertEquals("KO", text(ko, R.id.stockSymbol));
        // Long-press, Edit: the symbol's transactions.
        ko.findViewById(R.id.stockListItem).performLongClick();
        // Item 0 of the long-press menu is Edit, which opens the symbol's transactions for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StockTransactions edit = Robolectric.buildActivity(StockTransactions.class,
                shadowOf(quote).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("KO", text(edit.getWindow().getDecorView(), R.id.transactionSymbol));
        assertEquals(2, ((ListView) edit.findViewById(R.id.transactionList)).getAdapter().getCount());
        // Long-press, Delete, confirmed.
        ko.findViewById(R.id.stockListItem).performLongClick();
        // Item 2 of the menu is Delete, which opens a confirm dialog; its positive button carries
        // out the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List rows = new ArrayList();
        // Reads the stored rows straight from the database: only the MSFT transaction is left, so
        // both KO buys were removed.
        FinanceDbUtils.loadTransactionsAndPositions(new CalculatorDatabase(quote), null, new HashMap(), null, rows);
        assertEquals(1, rows.size());
        assertEquals("MSFT", ((Map) rows.get(0)).get("symbol"));
        // The on-screen holdings list shrinks to two rows without being rebuilt.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anEditedPortfolioCountsInTheBaseCurrency() {
        addPortfolio("Growth", "100");
        shadowOf(quote).clickMenuItem(R.id.addPortfolio);
        // With one portfolio already saved, the menu opens the portfolio list, and tapping row 0
        // opens that portfolio's form for editing.
        PortfolioAddEdit list = Robolectric.buildActivity(PortfolioAddEdit.class,
                shadowOf(quote).getNextStartedActivityForResult().intent).setup().get();
        ((RecyclerView) list.findViewById(R.id.portfolioList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PortfolioAddEdit form = Robolectric.buildActivity(PortfolioAddEdit.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Growth", text(form.getWindow().getDecorView(), R.id.portfolioName));
        ((TextView) form.findViewById(R.id.portfolioCurrency)).setText("EUR");
        ((TextView) form.findViewById(R.id.portfolioCash)).setText("250");
        form.findViewById(R.id.savePortfolio).performClick();
        assertTrue(form.isFinishing());
        // The list screen returns a canceled result, yet the portfolio page still shows the edit,
        // so the pages reload on any result.
        shadowOf(quote).receiveResult(list.getIntent(), Activity.RESULT_CANCELED, null);
        idle();
        ListView totals = page(1).findViewById(android.R.id.list);
        assertEquals("Growth - EUR", text(totals.getAdapter().getView(1, null, totals), R.id.textViewTitle));
        assertEquals("250.00", text(totals.getAdapter().getView(1, null, totals), R.id.textViewPortfolioValue));
        // The grand total is in the base currency, USD, at the server's EURUSD=X price of 1.085.
        assertEquals("271.25", text(totals.getAdapter().getView(0, null, totals), R.id.textViewPortfolioValue));
    }

    @Test
    public void aCurrencyAfterAnExchangePrefixCountsAtItsRate() {
        // The currency is entered with an exchange prefix before the code; the total below shows
        // it is counted as EUR.
        savePortfolio("Euro", "EU:EUR", "250");
        ListView totals = page(1).findViewById(android.R.id.list);
        // As EUR: 250 at the server's EURUSD=X price of 1.085.
        assertEquals("271.25", text(totals.getAdapter().getView(0, null, totals), R.id.textViewPortfolioValue));
    }

    @Test
    public void aRecycledNewsRowShowsOnlyItsOwnEntry() throws Exception {
        File thumb = File.createTempFile("thumb", ".bin");
        thumb.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the first entry has an image, a small PNG written to a temp file; the second entry
        // has no image and an empty description.
        HashMap first = new HashMap(Map.of("title", "First", "description", "First story", "image", thumb.toURI().toString()));
        HashMap second = new HashMap(Map.of("title", "Second", "description", ""));
        ListView list = new ListView(quote);
        NewsAdapter adapter = new NewsAdapter(quote, R.layout.image_item, List.of(first, second));
        View row = adapter.getView(0, null, list);
        // The row is reused for the second entry before the first one's thumbnail arrives.
        adapter.getView(1, row, list);
        idle();
        // After idling, the reused row shows only the second entry: its empty description hides
        // the content view.
        assertEquals(View.GONE, row.findViewById(R.id.newsContent).getVisibility());
        // The first entry's thumbnail, which finished loading after the row was reused, did not
        // land on that row.
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.newsImage)).getDrawable()).getBitmap());
    }

    @Test
    public void aReorderOfPortfoliosIsSavedForEachName() {
        savePortfolio("Growth", null, "0");
        savePortfolio("Growth Plus", null, "0");
        PortfolioAddEdit form = Robolectric.buildActivity(PortfolioAddEdit.class).setup().get();
        RecyclerView list = form.findViewById(R.id.portfolioList);
        PortfolioAdapter adapter = (PortfolioAdapter) list.getAdapter();
        // A drag is played out as ItemTouchHelper would: selection with action state 2 (drag), a
        // move from 0 to 1, then clearView for the drop.
        SwipeCallback drag = new SwipeCallback(adapter, false);
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(held, 2);
        adapter.onMove(0, 1);
        drag.clearView(list, held);
        // The new order is saved for each portfolio name, so "Growth Plus" now comes before
        // "Growth".
        assertEquals(List.of("Growth Plus", "Growth"), FinanceDbUtils.loadAccounts(new CalculatorDatabase(form), null, null));
    }

    @Test
    public void aReorderOfSymbolsIsSavedAtTheDrop() {
        PortfolioStockList symbols = addPortfolio("Growth", "0");
        transactions(symbols, -1, "KO", new String[] {"Buy", "2024-01-02", "1", "60", "0"});
        transactions(symbols, -1, "MSFT", new String[] {"Buy", "2024-01-02", "1", "400", "0"});
        RecyclerView list = symbols.findViewById(R.id.stockList);
        StockListAdapter adapter = (StockListAdapter) list.getAdapter();
        SwipeCallback drag = new SwipeCallback(adapter, false);
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(held, 2);
        adapter.onMove(0, 1);
        drag.clearView(list, held);
        // Symbol order is stored under "stock_order_" plus the portfolio name, as a
        // comma-separated list.
        assertEquals("MSFT,KO", FinanceDbUtils.getPreference(new CalculatorDatabase(symbols), "stock_order_Growth", ""));
    }

    @Test
    public void fallbackSourceReadsThePositionCost() {
        // FMP merges the position as the Yahoo source does: cost in bid, gain = value - cost.
        QuoteData held = new QuoteData();
        // 10 shares with a cost of 1505 stored in bid. The loader puts the value, 10 x 190.50 =
        // 1905, in ask, and the gain, 1905 - 1505 = 400, in askSize.
        held.setQuantity(10);
        held.setBid(1505);
        Map positions = new HashMap();
        positions.put("AAPL", held);
        QuoteData aapl = (QuoteData) FmpQuoteLoader.loadQuotes("AAPL", positions).get(0);
        assertEquals(1905.0, aapl.getAsk(), 1e-9);
        assertEquals(1505.0, aapl.getBid(), 1e-9);
        assertEquals(400.0, aapl.getAskSize(), 1e-9);
    }

    @Test
    public void priceTextAndMarketValueKeepTheirDigits() {
        QuoteData volume = new QuoteData();
        // The price text keeps all three decimals and is not rounded to two.
        volume.setPriceText("12.005");
        assertEquals("12.005", volume.getPriceText());
        TransactionItem held = new TransactionItem();
        held.setShares(10);
        // The market value is shares times the given price: 10 x 5 = 50.
        held.computeMarketValue(5);
        assertEquals(50.0, held.getMarketValue(), 1e-9);
    }
}
