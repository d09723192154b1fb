/*
 * Loads a symbol's quote, its held position and its price history off the main thread, then shows
 * them as rows in a RecyclerView above two HTML charts in web views. The intent picks the symbol,
 * and a chart is drawn only if its series came back.
 */
package com.pelvelin.calculator.stockquote;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.quotes.QuoteDetailAdapter;
import app.quotes.QuoteData;
import app.quotes.StockDataUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One symbol's quote rows (with the position held in portfolio "title", if any) under its
 * intraday and one-year charts. The symbol is extra "symbol", or the one at "position" in "symbols".
 */
public class StockQuoteDetail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote_detail);
        final String account = getIntent().getStringExtra("title");
        List symbols = AppUtils.splitToList(getIntent().getStringExtra("symbols"));
        int position = getIntent().getIntExtra("position", -1);
        // An explicit "symbol" extra wins. Otherwise position indexes symbols, and a missing or
        // out-of-range position (default -1) leaves the symbol empty.
        final String symbol = getIntent().hasExtra("symbol") ? getIntent().getStringExtra("symbol")
                : position >= 0 && position < symbols.size() ? (String) symbols.get(position) : "";
        setTitle(symbol);
        new AsyncTask<Void, Void, QuoteData>() {
            // These are filled by the fetches in doInBackground and read in onPostExecute, which
            // AsyncTask runs on the main thread only after the background work has returned.
            final Map history = new HashMap(), previousCloses = new HashMap();

            @Override
            protected QuoteData doInBackground(Void... none) {
                Map positions = new HashMap();
                // Without a portfolio name, the quote is requested with an empty positions map.
                if (account != null) PortfolioStockList.loadAccount(new CalculatorDatabase(StockQuoteDetail.this), account, positions, null);
                QuoteData quote = (QuoteData) StockDataUtils.getStockQuotes(symbol, positions).get(0);
                // Both fetches write into the shared history map: intraday points under the bare
                // symbol and the year of daily points under symbol + "-1y". The checks below look
                // up those keys.
                StockDataUtils.fetchIntradayData(symbol, history, previousCloses);
                StockDataUtils.fetchHistoricalData("1y", symbol, history);
                return quote;
            }

            @Override
            protected void onPostExecute(QuoteData quote) {
                RecyclerView rows = findViewById(R.id.quoteRows);
                rows.setLayoutManager(new LinearLayoutManager(StockQuoteDetail.this));
                rows.setAdapter(new QuoteDetailAdapter(quote));
                // Each web view is loaded only when its series is present, so a failed download
                // leaves that view untouched and the rows still show.
                if (history.get(symbol) != null)
                    ((WebView) findViewById(R.id.chartIntraday)).loadDataWithBaseURL("file:///", StockDataUtils.buildIntradayChart(
                            StockQuoteDetail.this, symbol, history, previousCloses), "text/html", "utf-8", null);
                if (history.get(symbol + "-1y") != null)
                    ((WebView) findViewById(R.id.chartDaily)).loadDataWithBaseURL("file:///", StockDataUtils.buildDailyChart(
                            StockQuoteDetail.this, (List) history.get(symbol + "-1y")), "text/html", "utf-8", null);
            }
        }.execute();
    }
}
