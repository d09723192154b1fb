/*
 * Shows one account's stock quotes as a sortable list with a summary row above it. onCreateView
 * loads the account's positions from the database, puts them in the saved order and joins their
 * symbols with commas. It then reuses the quote list cached in StockQuote.accountQuotes under the
 * account name, or fetches quotes with a LoadStocksTask that binds a StockAdapter and builds the
 * summary once done. The fields are shared state: row clicks, the long-press menu and the delete
 * confirmation read symbols, accountName and stocks directly, and a confirmed delete removes
 * entries from stocks. Instances must come from newInstance, because onCreateView reads its
 * arguments without a null check.
 */
package app.quotes;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.StockQuote;
import com.pelvelin.calculator.stockquote.StockQuoteDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockListFragment extends Fragment {
    /**
     * Comma-joined symbols of the account in saved order. The detail and edit screens receive it,
     * and a row's index is found by splitting it again.
     */
    String symbols;
    ArrayList titleList;
    String accountName;
    private String currency;
    private double cashAmount;
    private Map columnMap;
    private ListView listView;
    /**
     * Quote rows shown by the adapter. Header clicks sort this same list in place, a confirmed
     * delete removes from it, and LoadStocksTask replaces it with the fetched list.
     */
    List stocks;
    final Handler handler = new Handler();
    /**
     * Null until quotes are available; the header click handlers return early while it is null.
     */
    private StockAdapter adapter = null;
    /**
     * One direction flag shared by all four sortable headers and flipped after every sort, so
     * successive clicks alternate direction even when they are on different headers.
     */
    boolean sortAscending = true;
    int tabPosition;
    private LinearLayout summaryContainer;

    /**
     * Creates a new instance, passing its values as arguments.
     */
    public static StockListFragment newInstance(int num,
                                                String title,
                                                ArrayList titleList,
                                                String currency,
                                                double cashAmount) {

        StockListFragment f = new StockListFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // These keys must match what onCreate reads ("num") and onCreateView reads (title,
        // titleList, currency, cashAmount).
        args.putInt("num", num);
        args.putString("title", title);
        args.putStringArrayList("titleList", titleList);
        args.putString("currency", currency);
        args.putDouble("cashAmount", cashAmount);
        f.setArguments(args);

        return f;
    }

    /**
     * DeleteConfirmListener uses this to refresh the rows after a delete.
     */
    StockAdapter getAdapter() {
        return adapter;
    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal.
     */
    static String escapeSql(String value) {
        // For example the value A'B becomes A''B; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle the tab number defaults to 1.
        tabPosition = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    /**
     * Inflates the stock list of this account with its sortable header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.stock_list_fragment, container, false);

        summaryContainer = (LinearLayout) v.findViewById(R.id.summaryContainer);

        Bundle args = getArguments();
        // Unlike onCreate, this assumes arguments exist; a fragment not built by newInstance fails
        // here.
        accountName = args.getString("title");
        titleList = args.getStringArrayList("titleList");
        currency = args.getString("currency");
        cashAmount = args.getDouble("cashAmount");
        listView = (ListView) v.findViewById(android.R.id.list);
        listView.setNestedScrollingEnabled(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View headerView = layoutInflater.inflate(R.layout.stock_list_header, null);

        TextView symbolHeader = (TextView) headerView.findViewById(R.id.stockSymbol);
        TextView lastPriceHeader = (TextView) headerView.findViewById(R.id.stockPrice);
        TextView changeHeader = (TextView) headerView.findViewById(R.id.stockChange);
        TextView changePercentageHeader = (TextView) headerView
                .findViewById(R.id.stockChangePercentage);
        // Each sortable header gets a marker character appended to its label.
        symbolHeader.setText(getString(R.string.symbol) + " \u21d5");
        lastPriceHeader.setText(getString(R.string.last_price) + " \u21d5");
        changeHeader.setText(getString(R.string.change) + " \u21d5");
        changePercentageHeader.setText(getString(R.string.change_percentage) + " \u21d5");
        SharedPreferences preferences = getActivity().getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        // Theme 0, also the value used when the preference is unset, gets a light gray header;
        // other themes keep the layout's background.
        if (preferences.getInt("THEME_INT", 0) == 0) {
            headerView.setBackgroundColor(0xfff0f0f0);
        }
        // Guards against adding a second header to the list.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);

        CalculatorDatabase db = new CalculatorDatabase(getActivity());
        columnMap = new HashMap();
        String whereClause = "ACCOUNT='" + escapeSql(accountName) + "'";
        // columnMap starts empty and is handed both to the position loader here and later to
        // getStockQuotes, so both calls see the same map.
        ArrayList list = FinanceDbUtils.loadTransactionsAndPositions(db, whereClause, columnMap, null, null);
        StockDataUtils.sortBySavedOrder(db, accountName, list);
        // The symbols string is built after sorting, so its order follows the saved order; when it
        // is empty the empty view asks the user to add a stock.
        symbols = AppUtils.joinValues(list, ",");


        TextView empty = (TextView) v
                .findViewById(android.R.id.empty);
        if ("".equals(symbols))
            empty.setText(" Add stock to portfolio.");
        else
            empty.setText("loading...");

        String key = accountName;
        // A missing or empty cached list triggers a fetch; otherwise the cached quotes are bound
        // at once.
        stocks = (List) StockQuote.accountQuotes.get(key);
        if (stocks == null || stocks.size() == 0) {
            // The fetch runs off the UI thread, and the adapter is created in onPostExecute.
            new LoadStocksTask().execute(new Context[]{getActivity()});
        } else {
            // On this path buildSummary is not called, so the summary row is filled only after a
            // fetch.
            adapter = new StockAdapter(getActivity(),
                    R.layout.stock_list_item, stocks, tabPosition);
            listView.setAdapter(adapter);
        }
        symbolHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Until the quotes are loaded there is no list to sort.
                if (adapter == null) return;
                // Sorts stocks in place by symbol text using String.compareTo; ascending puts
                // "AAPL" before "MSFT", and descending swaps the operands.
                Collections.sort(stocks, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareQuotes((QuoteData) object1, (QuoteData) object2);
                    }

                    private int compareQuotes(QuoteData o1,
                                              QuoteData o2) {
                        if (sortAscending) {
                            return o1.getSymbol().compareTo(
                                    o2.getSymbol());
                        } else {
                            return o2.getSymbol().compareTo(
                                    o1.getSymbol());
                        }
                    }
                });
                // The flag is flipped after sorting, so the next click on any header sorts the
                // other way.
                sortAscending = !sortAscending;
                adapter.notifyDataSetChanged();
            }
        });
        lastPriceHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (adapter == null) return;
                // Compares last prices explicitly with -1, 0 and 1; ascending with prices 10.5 and
                // 9.0 puts 9.0 first, and descending reverses each branch.
                Collections.sort(stocks, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareQuotes((QuoteData) object1, (QuoteData) object2);
                    }

                    private int compareQuotes(QuoteData o1,
                                              QuoteData o2) {
                        if (sortAscending) {
                            if (o2.getLastPrice() > o1.getLastPrice())
                                return -1;
                            else if (o2.getLastPrice() < o1.getLastPrice())
                                return 1;
                            else
                                return 0;
                        } else {
                            if (o2.getLastPrice() < o1.getLastPrice())
                                return -1;
                            else if (o2.getLastPrice() > o1.getLastPrice())
                                return 1;
                            else
                                return 0;
                        }

                    }
                });
                sortAscending = !sortAscending;
                adapter.notifyDataSetChanged();
            }
        });
        changeHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (adapter == null) return;
                // Same pattern as the price sort, applied to the absolute change.
                Collections.sort(stocks, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareQuotes((QuoteData) object1, (QuoteData) object2);
                    }

                    private int compareQuotes(QuoteData o1,
                                              QuoteData o2) {
                        if (sortAscending) {
                            if (o2.getChange() > o1
                                    .getChange())
                                return -1;
                            else if (o2.getChange() < o1
                                    .getChange())
                                return 1;
                            else
                                return 0;
                        } else {
                            if (o2.getChange() < o1
                                    .getChange())
                                return -1;
                            else if (o2.getChange() > o1
                                    .getChange())
                                return 1;
                            else
                                return 0;
                        }
                    }
                });
                sortAscending = !sortAscending;
                adapter.notifyDataSetChanged();
            }
        });
        changePercentageHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (adapter == null) return;
                // Same pattern again, applied to the change percentage.
                Collections.sort(stocks, new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        return compareQuotes((QuoteData) object1, (QuoteData) object2);
                    }

                    private int compareQuotes(QuoteData o1,
                                              QuoteData o2) {
                        if (sortAscending) {
                            if (o2.getChangePercentage() > o1
                                    .getChangePercentage())
                                return -1;
                            else if (o2.getChangePercentage() < o1
                                    .getChangePercentage())
                                return 1;
                            else
                                return 0;
                        } else {
                            if (o2.getChangePercentage() < o1
                                    .getChangePercentage())
                                return -1;
                            else if (o2.getChangePercentage() > o1
                                    .getChangePercentage())
                                return 1;
                            else
                                return 0;
                        }
                    }
                });
                sortAscending = !sortAscending;
                adapter.notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Binds QuoteData entries to list rows, attaching tap and long-press handlers to each. The
     * theme is read once when the adapter is built, so a later theme change applies only to a new
     * adapter.
     */
    public class StockAdapter
            extends ArrayAdapter {

        private List items;
        private int layoutId;
        int theme = 0;
        /**
         * Holds the enclosing fragment so listeners that keep only the adapter can reach its
         * fields.
         */
        final StockListFragment fragment = StockListFragment.this;

        public StockAdapter(Context context,
                            int layoutId,
                            List items, int tabPosition) {
            super(context, layoutId, items);
            this.items = items;
            this.layoutId = layoutId;
            SharedPreferences preferences = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
            theme = preferences.getInt("THEME_INT", 0);

        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            View v = convertView;
            try {
                // Reuses the recycled view when one is supplied and inflates a new row only when
                // it is null.
                if (v == null) {
                    LayoutInflater vi = getActivity().getLayoutInflater();
                    v = vi.inflate(layoutId, parent, false);
                }
                TextView symbolTV = (TextView) v
                        .findViewById(R.id.stockSymbol);
                TextView lastPriceTV = (TextView) v
                        .findViewById(R.id.stockPrice);
                TextView changeTV = (TextView) v
                        .findViewById(R.id.stockChange);
                TextView changePercentageTV = (TextView) v
                        .findViewById(R.id.stockChangePercentage);
                TextView nameTV = (TextView) v
                        .findViewById(R.id.stockName);
                TextView lastTradeTimeTV = (TextView) v
                        .findViewById(R.id.stockLastTradeTime);

                QuoteData quote = (QuoteData) items.get(position);
                // A null entry returns the view untouched, so a recycled view keeps the previous
                // row's texts.
                if (quote == null) {
                    return v;
                } else {
                    symbolTV.setText(quote.getSymbol());
                    lastPriceTV.setText(AppUtils.formatCurrency(
                            quote.getLastPrice(), 2));
                    changePercentageTV.setText(AppUtils.formatCurrency(
                            quote.getChangePercentage(), 2) + "%");
                    changeTV.setText(AppUtils.formatCurrency(
                            quote.getChange(), 2));
                    nameTV.setText(quote.getName());
                    lastTradeTimeTV.setText(quote.getLastTime());
                    // The change color starts as the symbol's text color, so a zero change keeps
                    // it. A positive change uses gainColor; a negative one uses red in theme 0 and
                    // 0xffff3300 in other themes.
                    int color = symbolTV.getCurrentTextColor();
                    if (theme == 0) {
                        if (quote.getChange() > 0) {
                            color = StockQuote.gainColor;
                        }
                        if (quote.getChange() < 0) {
                            color = Color.RED;
                        }
                    } else {
                        if (quote.getChange() > 0) {
                            color = StockQuote.gainColor;
                        }
                        if (quote.getChange() < 0) {
                            color = 0xffff3300;
                        }
                    }
                    changeTV.setTextColor(color);
                    changePercentageTV.setTextColor(color);
                    final String symbol = quote.getSymbol();

                    if (theme == 0) {
                        // Integer division tests for even positions: for position 3, (3/2)*2 is 2,
                        // not 3, so the row gets the alternate background, while position 4 gets
                        // the plain one.
                        if (((position / 2) * 2) == position) {
                            v.setBackgroundColor(Color.WHITE);
                        } else {
                            v.setBackgroundColor(0x1848adff);
                        }
                    } else {
                        if (((position / 2) * 2) == position) {
                            v.setBackgroundColor(Color.BLACK);
                        } else {
                            v.setBackgroundColor(0xff222222);
                        }
                    }
                    LinearLayout item = (LinearLayout) v
                            .findViewById(R.id.stockListItem);
                    // A tap opens StockQuoteDetail with the full symbol string and this symbol's
                    // index in it, found the same way as in the edit action.
                    item.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            int pos = AppUtils.splitToList(symbols)
                                    .indexOf(symbol);
                            Intent intent = new Intent(getActivity(),
                                    StockQuoteDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", pos);
                            bundle.putString("symbols", symbols);
                            bundle.putString("market", "US");
                            bundle.putString("title", accountName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    // The symbol is passed as both symbol and title. The position is the one at
                    // bind time, which DeleteConfirmListener later removes from stocks.
                    item.setOnLongClickListener(new StockLongClickListener(this, symbol, symbol, position));
                }
                return v;
            } catch (Exception e) {
                // Binding errors are printed and the row is returned as far as it was built.
                e.printStackTrace();
            }
            return v;
        }
    }

    /**
     * doInBackground runs loadStocks off the UI thread, and onPostExecute hands its result to
     * showStocks on the UI thread. Both use raw Object types, hence the casts.
     */
    protected class LoadStocksTask extends AsyncTask {
        protected String loadStocks(Context... contexts) {
            // Fills stocks and the shared cache from the background thread; the returned empty
            // string only marks completion.
            stocks = StockDataUtils.getStockQuotes(symbols, columnMap);
            StockQuote.accountQuotes.put(accountName, stocks);
            return "";
        }

        protected void showStocks(String str) {
            // If the fetch gave null, no adapter is set, so the empty view stays and header clicks
            // are still ignored.
            if (stocks == null)
                return;
            try {
                adapter = new StockAdapter(getActivity(),
                        R.layout.stock_list_item, stocks,
                        tabPosition);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // buildSummary reads the cache entry that loadStocks has just stored.
                buildSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadStocks((Context[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showStocks((String) object);
        }
    }

    /**
     * Totals the asks and the ask and bid sizes of the account's cached quotes into one summary
     * row. It then derives each size as a percentage of the remaining total, adds the cash amount
     * and colors the figures by sign. It does nothing when the account has no cached quotes.
     */
    private void buildSummary() {
        String name = accountName;
        List quotes = (List) StockQuote.accountQuotes.get(name);
        if (quotes == null || quotes.size() == 0)
            return;
        double askSize = 0;
        double bidSize = 0;
        double askPercentage = 0;
        double bidPercentage = 0;
        double totalValue = 0;
        for (int i = 0; i < quotes.size(); i++) {
            QuoteData q = (QuoteData) quotes.get(i);
            totalValue += q.getAsk();
            askSize += q.getAskSize();
            bidSize += q.getBidSize();
            // The percentages are recomputed from running totals on every pass, so only the values
            // from the last pass, covering all quotes, remain. A zero balance skips the division
            // and keeps the previous percentage. Example: asks 100 and 50 with ask sizes 10 and 5
            // give total 150, askSize 15 and balance 135, so the percentage is 15/135, about
            // 0.1111, shown as 11.11%.
            double askBalance = (totalValue - askSize);
            if (askBalance != 0)
                askPercentage = askSize / askBalance;
            double bidBalance = (totalValue - bidSize);
            if (bidBalance != 0)
                bidPercentage = bidSize / bidBalance;
        }

        // For GBP all three sums are divided by 100. The percentages were computed before this
        // step; since their numerator and denominator would scale alike, they are not affected.
        if ("GBP".equalsIgnoreCase(currency)) {
            totalValue = totalValue / 100;
            askSize = askSize / 100;
            bidSize = bidSize / 100;
        }
        // Cash is added last, so it raises the total shown but does not change either percentage.
        totalValue = totalValue + cashAmount;
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.stock_summary_item, null);
        // The summary layout reuses list-item ids: stockChangePercentage shows the total,
        // stockName the ask sum and stockLastTradeTime the bid sum.
        TextView totalValueTV = (TextView) v
                .findViewById(R.id.stockChangePercentage);
        TextView askSizeTV = (TextView) v
                .findViewById(R.id.stockName);
        TextView bidSizeTV = (TextView) v
                .findViewById(R.id.stockLastTradeTime);
        totalValueTV.setText(AppUtils.formatCurrency(totalValue, 2));
        askSizeTV.setText(AppUtils.formatCurrency(askSize, 2));
        bidSizeTV.setText(AppUtils.formatCurrency(bidSize, 2));
        TextView askBalanceLabel = (TextView) v
                .findViewById(R.id.askBalanceLabel);
        TextView askPercentageTV = (TextView) v
                .findViewById(R.id.askPercentageValue);
        TextView bidPercentageTV = (TextView) v
                .findViewById(R.id.bidPercentageValue);
        askBalanceLabel.setVisibility(View.VISIBLE);
        askPercentageTV.setVisibility(View.VISIBLE);
        bidPercentageTV.setVisibility(View.VISIBLE);
        askPercentageTV.setText(AppUtils.formatCurrency((askPercentage * 100),
                2) + "%");
        bidPercentageTV.setText(AppUtils.formatCurrency((bidPercentage * 100),
                2) + "%");
        // Positive sums use gainColor and negative ones lossColor; a zero sum keeps the layout's
        // color.
        if (askSize > 0) {
            askSizeTV.setTextColor(StockQuote.gainColor);
            askPercentageTV.setTextColor(StockQuote.gainColor);
        }
        if (askSize < 0) {
            askSizeTV.setTextColor(StockQuote.lossColor);
            askPercentageTV.setTextColor(StockQuote.lossColor);
        }
        if (bidSize > 0) {
            bidSizeTV.setTextColor(StockQuote.gainColor);
            bidPercentageTV.setTextColor(StockQuote.gainColor);
        }
        if (bidSize < 0) {
            bidSizeTV.setTextColor(StockQuote.lossColor);
            bidPercentageTV.setTextColor(StockQuote.lossColor);
        }
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clearing first keeps only one summary row when quotes are loaded again.
        if (summaryContainer.getChildCount() > 0) {
            summaryContainer.removeAllViews();
        }
        summaryContainer.addView(v);
        v.setVisibility(View.VISIBLE);
        // Here the theme comes from FinancialCalculators.themeIndex, not from the THEME_INT
        // preference used for the header and rows.
        if (FinancialCalculators.themeIndex == 0) {
            v.setBackgroundColor(0xfff0f0f0);
        }

    }
}
