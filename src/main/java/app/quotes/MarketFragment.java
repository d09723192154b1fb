/*
 * Builds a market dashboard screen: it inflates a layout, wires header labels to an external
 * finance page or to the commodity and currency screens, and fills an embedded web view from a
 * local HTML asset sized to the screen width. Two background tasks then fill lists: one fetches
 * quotes for a fixed set of ETF symbols, sorts them and binds rows that open a detail screen, the
 * other parses a news feed into rows that open each article link. Each task keeps its results in
 * its own field, written in doInBackground and read later by the UI-thread callback and the row
 * click listeners.
 */
package app.quotes;

import app.finance.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelin.calculator.CommodityWebWidgetActivity;
import com.pelvelin.calculator.Currencies;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.stockquote.StockQuoteDetail;
import com.pelvelin.calculator.stockquote.WebsiteTab;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one page of market data; the page number comes from the fragment arguments set by
 * newInstance.
 */
public class MarketFragment extends Fragment {
    /**
     * Read from the "num" argument in onCreate and not used elsewhere in this class.
     */
    int pageNumber;
    Context context = getActivity();

    /**
     * Use this factory instead of the constructor so the page number survives re-creation, because
     * it travels in the arguments Bundle under the key "num" that onCreate reads back.
     */
    public static MarketFragment newInstance(int pageNumber) {
        MarketFragment fragment = new MarketFragment();
        Bundle args = new Bundle();
        args.putInt("num", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() is null, pageNumber falls back to 1.
        pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_fragment, container, false);
        Bundle savedSettings = getArguments();
        // The whole setup runs inside one try, so a missing view or asset is printed and the view
        // is still returned with whatever was wired before the failure.
        try {
            LinearLayout googleLogo = view.findViewById(R.id.headerGoogle);
            googleLogo.setFocusable(false);

            RelativeLayout marketWatchLogo = view.findViewById(R.id.headerMarketwatch);
            marketWatchLogo.setFocusable(false);

            TextView nasdaqLogo = view.findViewById(R.id.headerNasdaq);
            TextView commoditiesTab = view.findViewById(R.id.headerCommodities);
            TextView currenciesTab = view.findViewById(R.id.headerCurrencies);
            nasdaqLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/finance"));
                    MarketFragment.this.startActivity(intent);
                }
            });
            commoditiesTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MarketFragment.this.getActivity(), CommodityWebWidgetActivity.class);
                    MarketFragment.this.startActivity(intent);
                }
            });
            currenciesTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MarketFragment.this.getActivity(), Currencies.class);
                    MarketFragment.this.startActivity(intent);
                }
            });

            // Market performance
            WebView marketPerf = view.findViewById(R.id.webviewMarketPerf);
            marketPerf.setFocusable(false);
            // The asset is loaded as text so its fixed width can be patched before it is handed to
            // the web view.
            String htmlSample = AppUtils.readAssetText(getActivity(), "stock_market_overview.html");
            WebSettings webSettings = marketPerf.getSettings();
            webSettings.setJavaScriptEnabled(true);

            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            int webViewWidth = metrics.widthPixels;
            float density = metrics.density;
            // Converts the screen width from pixels to density-independent units and keeps a 15
            // unit margin; for example 1080 pixels at density 2.75 gives 392.7 - 15 = 377.7,
            // truncated to 377.
            int marketPerfWidth = (int)(webViewWidth / density - 15);
            // String.replace swaps every occurrence of the text "400" in the page, not just one
            // width value.
            htmlSample = htmlSample.replace("400", "" + marketPerfWidth);
            // The page is only loaded on API level 24 and above; on older versions the web view
            // stays empty and the header above it is hidden instead.
            if(Build.VERSION.SDK_INT >= 24) {
                marketPerf.loadDataWithBaseURL("file:///", htmlSample, "text/html", "utf-8", "");
            }
            else {
                googleLogo.setVisibility(View.GONE);
            }

            // ETF
            ListView etfList = view.findViewById(R.id.listEtf);
            etfList.setFocusable(false);
            // Runs the network fetch off the UI thread; doInBackground calls loadQuotes and
            // onPostExecute calls showQuotes on the UI thread, so quotes is always set before the
            // adapter reads it.
            new AsyncTask<String, Void, String>() {
                List quotes;
                // Kept as one comma-separated string because it is both the fetch query and the
                // order passed to the detail screen.
                String symbols = "VCR,VDC,VDE,VFH,VHT,VIS,VGT,VAW,VNQ,VOX,VPU";

                // Fills quotes and sorts it in place; the returned String is always null and the
                // caller ignores it, with a null quotes list simply skipping the sort.
                protected String loadQuotes(String... params) {
                    quotes = ChartFetcher.fetchQuotes(symbols, null);
                    if (quotes == null) {
                        return null;
                    }
                    // Highest change percentage first
                    Collections.sort(quotes, new Comparator() {
                        public int compareQuotes(QuoteData object1, QuoteData object2) {
                            // Orders descending: for changes of 1.2 and 0.5, object2 (0.5) is
                            // smaller so this returns -1 and the 1.2 quote sorts first; equal
                            // changes return 0 and keep their relative order under
                            // Collections.sort.
                            if (object2.getChangePercentage() < object1.getChangePercentage()) {
                                return -1;
                            } else {
                                if (object2.getChangePercentage() > object1.getChangePercentage()) {
                                    return 1;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public int compare(Object object1, Object object2) {
                            return compareQuotes((QuoteData) object1, (QuoteData) object2);
                        }
                    });
                    return null;
                }

                protected void showQuotes(String result) {
                    try
                    {
                        // The adapter is built from the sorted list, so row positions follow the
                        // sorted order, not the symbols string.
                        QuoteAdapter adapter = new QuoteAdapter(etfList.getContext(), R.layout.quote_item, quotes);
                        etfList.setAdapter(adapter);
                        etfList.setOnItemClickListener(new ListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // The clicked row's position indexes the sorted quotes list, the
                                // same list the adapter shows.
                                String symbol = ((QuoteData) quotes.get(position)).getSymbol();
                                List symbolList = AppUtils.splitToList(symbols);
                                Intent intent = new Intent(MarketFragment.this.getActivity(), StockQuoteDetail.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "ETF");
                                bundle.putString("symbol", symbol);
                                bundle.putString("symbols", symbols);
                                // The position sent on is looked up in the original symbols order,
                                // so it can differ from the row index; if VHT sorts to the top,
                                // row 0 maps to position 4, and indexOf gives -1 for a symbol not
                                // in the list.
                                bundle.putInt("position", symbolList.indexOf(symbol));
                                intent.putExtras(bundle);
                                MarketFragment.this.startActivity(intent);
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... strings) {
                    return loadQuotes(strings);
                }

                @Override
                protected void onPostExecute(String s) {
                    showQuotes(s);
                }
            }.execute();
            TextView etfTab = view.findViewById(R.id.tabEtf);
            etfTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nasdaq.com/etfs"));
                    MarketFragment.this.startActivity(intent);
                }
            });

            // News
            String rssFeed = "http://feeds.marketwatch.com/marketwatch/marketpulse/";
            ListView feedList = view.findViewById(R.id.listNews);
            feedList.setFocusable(false);
            // The feed loads in its own task so the screen does not wait for the network; the
            // activity is passed as the task parameter.
            new MarketFragment.NewsTask(rssFeed, feedList).execute(getActivity());

            TextView newsTab = view.findViewById(R.id.tabNews);
            newsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The news tab does not show the parsed feed; it opens a separate tab screen
                    // with these preset entries and starts at index 0.
                    String[] defaultFeedUrls = {"Google@https://news.google.com/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGx6TVdZU0FtVnVHZ0pWVXlnQVAB",
                            "Bing@https://www.bing.com/news/search?q=Business",
                            "Reuters@https://www.reuters.com/finance/markets",
                            "Nasdaq@https://www.nasdaq.com/",
                            "Yahoo@https://finance.yahoo.com",
                            "MarketWatch@https://www.marketwatch.com/",
                            "Fidelity@https://www.fidelity.com/news/overview"};
                    Intent intent = new Intent(MarketFragment.this.getActivity(), WebsiteTab.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Market News");
                    bundle.putStringArray("defaultItems", defaultFeedUrls);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    MarketFragment.this.startActivity(intent);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Inner class so its click handler can start activities through the enclosing fragment; it
     * fetches the feed in the background and binds it on the UI thread.
     */
    protected class NewsTask extends AsyncTask<Context, Void, String> {
        String feedUrl;
        ListView listView;
        /**
         * Parsed feed entries, each cast later to a map with keys such as "title", "text" and
         * "link"; set by loadFeed before showItems reads it.
         */
        List items;

        NewsTask(String feedUrl, ListView listView) {
            this.feedUrl = feedUrl;
            this.listView = listView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String loadFeed(Context ...context) {
            // Replaces any previous items with the parsed feed; the String result is only a
            // placeholder and is never inspected.
            items = StockDataUtils.parseRssFeed(feedUrl, 8, 0, true);
            return "";
        }

        protected void showItems(String result) {
            // Calls the base onPostExecute directly because showItems stands in for it.
            super.onPostExecute(result);
            try {
                // An empty result, or one holding a single null entry, is replaced by one
                // placeholder row so the list never renders blank.
                if(items.size() == 0 || (items.size() == 1 && items.get(0) == null)) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("title", "No content available.");
                    item.put("text", "No content available.");
                    items.clear();
                    items.add(item);
                }
                NewsAdapter newsAdapter = new NewsAdapter(listView.getContext(), R.layout.image_item, items);
                listView.setAdapter(newsAdapter);
                listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Rows come from the same items list given to the adapter, so the position
                        // maps straight to its entry.
                        HashMap<String, String> item = (HashMap<String, String>) items.get(position);
                        String link = item.get("link");
                        // The placeholder row has no "link" key, so tapping it does nothing; only
                        // a non-empty link opens a viewer.
                        if (link != null && !"".equalsIgnoreCase(link)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            MarketFragment.this.startActivity(intent);
                        }
                    }
                });
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Context... contexts) {
            return loadFeed(contexts);
        }

        @Override
        protected void onPostExecute(String s) {
            showItems(s);
        }
    }

}
