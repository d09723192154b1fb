/*
 * Fetches stock quotes, historical and intraday price series, and RSS news, and turns the price
 * series into HTML chart pages from bundled assets. fetchIntradayData and fetchHistoricalData fill
 * caller-owned maps with rows of nine strings, and buildIntradayChart and buildDailyChart later
 * read those rows back, so a fetch must come before its chart build. The two exchange tables link
 * country names to ticker suffixes and exchange prefixes, which getCountryFromSymbol and
 * formatSymbol use in opposite directions. getStockQuotes tries several quote sources in turn and
 * fills the shared storedQuotes map. Most methods catch their own exceptions and return partial or
 * empty results instead of throwing.
 */
package app.quotes;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.Xml;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.StockQuote;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class StockDataUtils {
    /**
     * Pairs of country name and ticker suffix, split on ':'. The first entry, "US", has no suffix,
     * which is why getCountryFromSymbol starts its search at index 1. Countries appear in the same
     * order as in exchangeCodes.
     */
    public static final String[] exchangeSuffixes = {
            "US",
            "Canada:.TO",
            "UK:.L",
            "Germany:.DE",
            "France:.PA",
            "Belgium:.BR",
            "Netherlands:.AS",
            "Spain:.MC",
            "Italy:.MI",
            "Switzerland:.VX",
            "Sweden:.ST",
            "Australia:.AX",
            "New Zealand:.NZ",
            "Hong Kong:.HK",
            "China:.SS",
            "India:.BO",
            "Singapore:.SI",
            "South Korea:.KS",
            "Brazil:.SA",
            "Israel:.TA"
    };

    /**
     * Pairs of country name and exchange prefix, turned into a map by formatSymbol. An empty code,
     * as for US, China and India, means formatSymbol leaves the symbol unchanged.
     */
    public static final String[] exchangeCodes = {
            "US:",
            "Canada:TSE",
            "UK:LON",
            "Germany:ETR",
            "France:EPA",
            "Belgium:EBR",
            "Netherlands:AMS",
            "Spain:MCE",
            "Italy:BIT",
            "Switzerland:VTX",
            "Sweden:XCSE",
            "Australia:ASX",
            "New Zealand:NZE",
            "Hong Kong:HKG",
            "China:",
            "India:",
            "Singapore:SGX",
            "South Korea:KRX",
            "Brazil:SAO",
            "Israel:TLV"
    };

    /**
     * Needs fetchIntradayData to have run first for this symbol, because it reads the rows under
     * the bare symbol in historicalData and the previous close under the same key in prevCloseMap.
     * Any exception, such as an empty or absent row list or a null previous close, is caught, and
     * the template comes back with some or all placeholders still unreplaced.
     */
    public static String buildIntradayChart(Context context, String symbol, Map historicalData, Map prevCloseMap) {
        String html = AppUtils.readAssetText(context, "stock_chart_1d.html");
        try {
            List data = (List) historicalData.get(symbol);
            // The minimum and maximum both start from the first row's close, and each non-empty
            // close later widens them.
            double minValue = AppUtils.parseAmount(((String[]) data.get(0))[1]);
            double maxValue = AppUtils.parseAmount(((String[]) data.get(0))[1]);
            String dataPoints = "";
            // Keeps this default only when the first row's close is empty, because only row 0 can
            // overwrite start.
            String start = "09:30";
            long end = 0;
            for (int i = 0; i < data.size(); i++) {
                String line[] = (String[]) data.get(i);
                String value = line[1];
                if (!"".equals(value)) {
                    String dateStr = line[3];
                    if (i == 0) {
                        start = dateStr;
                    }
                    // Keeps the last timestamp that parses. A row whose millis column does not
                    // parse keeps the value seen before it.
                    end = AppUtils.parseLongOrDefault(line[4], end);
                    if (maxValue < AppUtils.parseAmount(value)) {
                        maxValue = AppUtils.parseAmount(value);
                    }
                    if (minValue > AppUtils.parseAmount(value)) {
                        minValue = AppUtils.parseAmount(value);
                    }
                    // Strips grouping commas so the value is a valid JSON number in the chart
                    // data, for example "1,234.50" becomes 1234.50.
                    value = value.replaceAll(",", "");
                    String template = "{\n" +
                            "      \"date\": \"dateStr\",\n" +
                            "      \"value\": valueStr\n" +
                            "  }";
                    template = template.replace("dateStr", dateStr);
                    template = template.replace("valueStr", value);
                    // Joins the point objects with commas and no leading comma, building the
                    // inside of a JSON array for the data_str placeholder.
                    if ("".equals(dataPoints)) {
                        dataPoints = template;
                    } else {
                        dataPoints = dataPoints + "," + template;
                    }
                }
            }
            // String.replace swaps every occurrence of each token, so the asset must use these
            // words only as placeholders.
            html = html.replace("data_str", dataPoints);
            String prevClose = (String) prevCloseMap.get(symbol);
            html = html.replace("previousClose", prevClose);
            html = html.replace("start", start);
            // Widens the range to include the previous close so its line fits on the chart. For
            // example, closes from 101 to 105 with a previous close of 99 give a minimum of 99 and
            // a maximum of 105.
            minValue = (AppUtils.parseAmount(prevClose) < minValue) ? AppUtils.parseAmount(prevClose) : minValue;
            maxValue = (AppUtils.parseAmount(prevClose) > maxValue) ? AppUtils.parseAmount(prevClose) : maxValue;
            html = html.replace("minValue", "" + minValue);
            html = html.replace("maxValue", "" + maxValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Picks a text color for a price change: gain color when positive, red when negative, and
     * neutral when zero. For theme 0 the neutral color is black. For any other theme it is white,
     * and negative changes use a fixed RGB red instead of Color.RED.
     */
    public static int getChangeColor(double change) {
        if (FinancialCalculators.themeIndex == 0) {
            int color = (change > 0) ? StockQuote.gainColor : Color.BLACK;
            if (change < 0) {
                color = Color.RED;
            }
            return color;
        } else {
            int color = (change > 0) ? StockQuote.gainColor : Color.WHITE;
            if (change < 0) {
                color = Color.rgb(255, 51, 0);
            }
            return color;
        }
    }

    /**
     * Works like buildIntradayChart but takes the row list directly, labels points with the date
     * column (index 2) instead of the time column, and has no previous-close line or start time.
     * An empty list throws on data.get(0), which is caught, so the asset comes back with its
     * placeholders intact.
     */
    public static String buildDailyChart(Context context, List data) {
        String html = AppUtils.readAssetText(context, "stock_chart_daily_interval.html");

        try {
            double minValue = AppUtils.parseAmount(((String[]) data.get(0))[1]);
            double maxValue = AppUtils.parseAmount(((String[]) data.get(0))[1]);
            String dataPoints = "";
            for (int i = 0; i < data.size(); i++) {
                String line[] = (String[]) data.get(i);
                String value = line[1];
                if (!"".equals(value)) {
                    String dateStr = line[2];
                    if (maxValue < AppUtils.parseAmount(value)) {
                        maxValue = AppUtils.parseAmount(value);
                    }
                    if (minValue > AppUtils.parseAmount(value)) {
                        minValue = AppUtils.parseAmount(value);
                    }
                    value = value.replaceAll(",", "");
                    String template = "{\n" +
                            "      \"date\": \"dateStr\",\n" +
                            "      \"value\": valueStr\n" +
                            "  }";
                    template = template.replace("dateStr", dateStr);
                    template = template.replace("valueStr", value);
                    if ("".equals(dataPoints)) {
                        dataPoints = template;
                    } else {
                        dataPoints = dataPoints + "," + template;
                    }
                }
            }
            html = html.replace("data_str", dataPoints);
            html = html.replace("minValue", "" + minValue);
            html = html.replace("maxValue", "" + maxValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * US symbols get " stock" appended instead of a prefix, and equalsIgnoreCase lets "us" match
     * as well. Other countries are looked up in the map built from exchangeCodes. If that map
     * yields "TSE" for Canada, "RY.TO" becomes "TSE:RY". A country with an empty or unknown code
     * returns the symbol unchanged, suffix included.
     */
    public static String formatSymbol(String symbol, String country) {
        if ("US".equalsIgnoreCase(country)) {
            return symbol + " stock";
        }
        String suffix = (String) AppUtils.buildMapFromPairs(exchangeCodes, ":").get(country);
        if (suffix != null && !"".equals(suffix)) {
            // Drops everything from the first dot, so the exchange suffix does not repeat after
            // the prefix.
            if (symbol.indexOf(".") != -1) {
                symbol = symbol.substring(0, symbol.indexOf("."));
            }
            symbol = suffix + ":" + symbol;
        }
        return symbol;
    }

    /**
     * Returns null when the URL cannot be opened, the content is not a stream, or decoding fails.
     * The address is first passed through AppUtils.quoteServerUrl.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        try {
            url = AppUtils.quoteServerUrl(url);
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            InputStream in = (InputStream) conn.getContent();
            if (in != null) {
                bm = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Reads only the first src=" in the text. A null description throws before the try block,
     * while other failures inside it yield "".
     */
    public static String extractImageUrl(String description) {
        String result = "";
        if (description.indexOf("src=\"") == -1) return "";
        try {
            String source = description.substring(description.indexOf("src=\""));
            // Inside the try, a missing closing quote makes indexOf return -1, and the substring
            // then throws, so the result becomes "".
            if (source.indexOf("images") != -1) {
                result = source.substring(5);
                result = result.substring(0, result.indexOf("\""));
            } else {
                result = "";
            }
            // An extension match overrides the quote-delimited result above, cutting from after
            // src=" to the first occurrence of that extension. For example, src="pic/a.png" gives
            // "pic/a.png" even without "images" in the text. Lowercase extensions are checked
            // before uppercase ones, in the order jpg, png, gif.
            if (source.indexOf(".jpg") != -1) {
                result = source.substring(5, source.indexOf(".jpg")) + ".jpg";
            } else if (source.indexOf(".png") != -1) {
                result = source.substring(5, source.indexOf(".png")) + ".png";
            } else if (source.indexOf(".gif") != -1) {
                result = source.substring(5, source.indexOf(".gif")) + ".gif";
            } else if (source.indexOf(".JPG") != -1) {
                result = source.substring(5, source.indexOf(".JPG")) + ".JPG";
            } else if (source.indexOf(".PNG") != -1) {
                result = source.substring(5, source.indexOf(".PNG")) + ".PNG";
            } else if (source.indexOf(".GIF") != -1) {
                result = source.substring(5, source.indexOf(".GIF")) + ".GIF";
            }
        } catch (Exception ex) {
            result = "";
        }
        return result;
    }

    /**
     * Only the first entry of a comma-separated list is examined. Its suffix runs from the first
     * dot, so "BMW.DE" gives ".DE" and maps to Germany. Any suffix not in the table, such as ".B"
     * from "BRK.B", falls back to "US", as does a symbol with no dot.
     */
    public static String getCountryFromSymbol(String symbol) {
        String parts[] = symbol.split(",");
        symbol = parts[0];
        if (symbol.indexOf(".") != -1) {
            symbol = symbol.substring(symbol.indexOf("."));
            for (int i = 1; i < exchangeSuffixes.length; i++) {
                String exchange[] = exchangeSuffixes[i].split(":");
                // The match ignores case, so ".de" and ".DE" both resolve.
                if (exchange.length > 1 && symbol.equalsIgnoreCase(exchange[1])) {
                    return exchange[0];
                }
            }

            return "US";
        } else {
            return "US";
        }
    }

    /**
     * Fills storedQuotes from up to three sources in turn: the chart fetch, then FmpQuoteLoader,
     * then fillIndexQuotes. Each later step runs only if some symbol is still missing. Both
     * loaders receive the full comma-separated string, not the missing subset. The returned list
     * has one entry per symbol in input order, duplicates included, with an empty QuoteData where
     * no quote was found. A null or empty input returns an empty list without any fetch.
     */
    public static List getStockQuotes(String symbol, Map storedQuotes) {
        if (symbol == null || "".equals(symbol)) {
            return new ArrayList();
        }
        String symbols[] = symbol.split(",");
        ChartFetcher.fetchQuotes(symbol, storedQuotes);
        ArrayList missing = findMissingSymbols(symbols, storedQuotes);
        if (missing != null && missing.size() > 0) {
            FmpQuoteLoader.loadQuotes(symbol, storedQuotes);
        }
        missing = findMissingSymbols(symbols, storedQuotes);
        if (missing != null && missing.size() > 0) {
            fillIndexQuotes(missing, storedQuotes);
        }
        missing = findMissingSymbols(symbols, storedQuotes);
        List quotes = new ArrayList();
        for (int i = 0; i < symbols.length; i++) {
            if (storedQuotes.get(symbols[i]) == null) {
                quotes.add(new QuoteData());
            } else {
                quotes.add((QuoteData) storedQuotes.get(symbols[i]));
            }
        }

        return quotes;
    }

    // Five-character symbols ending in "XX" get a fixed placeholder quote
    public static void fillIndexQuotes(ArrayList missing, Map storedQuotes) {
        for (int i = 0; i < missing.size(); i++) {
            String symbol = (String) missing.get(i);
            // For example, "ABCXX" qualifies, while "ABXX" and "ABCDXX" do not. Other missing
            // symbols are left untouched here.
            if (symbol.endsWith("XX") && symbol.length() == 5) {
                QuoteData quote = (QuoteData) storedQuotes.get(symbol);
                if (quote == null) {
                    quote = new QuoteData();
                    // Creates the entry when absent, so after this call the symbol is no longer
                    // missing, because its last price is set to 1.0.
                    storedQuotes.put(symbol, quote);
                }
                quote.setLastPrice(1.0D);
                quote.setChange(0.0D);
                quote.setChangePercentage(0.0D);
                quote.setName(symbol);
                quote.setLastTime("12:00AM EST");
                quote.setUpdateDate(AppUtils.formatCurrentDate("yyyy-MM-dd") + " 12:00AM EST");
                // Copies whatever bid the quote already holds, which for a newly created quote is
                // the QuoteData default.
                quote.setAsk(quote.getBid());
            }
        }
    }

    /**
     * A stored quote whose last price is exactly 0.0 counts as missing, the same as an absent one.
     * Repeated symbols are listed once, in order of first appearance.
     */
    public static ArrayList findMissingSymbols(String symbols[], Map storedQuotes) {
        ArrayList missing = new ArrayList();
        for (int i = 0; i < symbols.length; i++) {
            QuoteData quote = (QuoteData) storedQuotes.get(symbols[i]);
            if (quote == null || quote.getLastPrice() == 0.0D) {
                if (!missing.contains(symbols[i])) {
                    missing.add(symbols[i]);
                }
            }
        }
        return missing;
    }

    /**
     * Returns at most max item maps, each with keys link, description, image, pubDate and title
     * where the feed provides them. A maxDescLen of -1 disables truncation. Network or parse
     * errors end the loop and return the items collected so far, and the stream is closed in every
     * case.
     */
    public static List parseRssFeed(String url, int max, int maxDescLen, boolean removeMarkup) {
        List news = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;
        try {
            url = AppUtils.quoteServerUrl(url);
            URL urlObj = new URL(url);
            in = (InputStream) urlObj.openConnection().getContent();
            Map info = null;
            parser.setInput(in, null);
            int eventType = parser.getEventType();
            boolean done = false;
            // Stops at the end of the document, after the closing channel tag, or once max items
            // are collected. With max 0 the loop body never runs.
            while (eventType != XmlPullParser.END_DOCUMENT && !done && news.size() < max) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("item")) {
                            info = new HashMap();
                        } else if (info != null) {
                            if (name.equalsIgnoreCase("link")) {
                                info.put("link", AppUtils.trimNullSafe(parser.nextText()));
                            } else if (name.equalsIgnoreCase("description")) {
                                String content = parser.nextText();
                                // The image is taken before markup is stripped, because stripping
                                // removes the img tag that holds src.
                                String image = extractImageUrl(content);
                                content = content.replaceAll("\\<[^>]*>", "");
                                // Html.fromHtml decodes the entities left after the regex has
                                // removed the tags.
                                content = Html.fromHtml(content).toString();
                                // For example, with maxDescLen 10 and a 25-character text, the
                                // first 10 characters are kept and " ..." is added. A cut that
                                // leaves only whitespace gets no ellipsis.
                                if (maxDescLen != -1 && maxDescLen < content.length()) {
                                    content = content.substring(0, maxDescLen);
                                    if (maxDescLen == 0) {
                                        content = "";
                                    }
                                    if (!"".equals(content.trim())) {
                                        content += " ...";
                                    }
                                }
                                // The first description in an item wins, but its image is always
                                // written, so a later description, image or content tag replaces
                                // the image.
                                if (info.get("description") == null) {
                                    info.put("description", AppUtils.trimNullSafe(content));
                                }
                                info.put("image", image);
                            } else if (name.equalsIgnoreCase("pubDate")) {
                                info.put("pubDate", parser.nextText());
                            } else if (name.equalsIgnoreCase("title")) {
                                name = Html.fromHtml(parser.nextText()).toString();
                                name = name.replaceAll("\n", "");
                                if (info.get("title") == null) {
                                    info.put("title", AppUtils.trimNullSafe(name));
                                }
                            } else if (name.equalsIgnoreCase("image")) {
                                try {
                                    info.put("image", parser.nextText());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (name.equalsIgnoreCase("content")) {
                                try {
                                    // The image is read from the url attribute of this tag, not
                                    // from its text.
                                    info.put("image", parser.getAttributeValue("", "url"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("item") && info != null) {
                            news.add(info);
                        } else if (name.equalsIgnoreCase("channel")) {
                            done = true;
                            break;
                        }
                        break;
                }
                // Advances after every event, including the item end tag, so the item just added
                // is not processed twice.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return news;
    }

    // Each row: symbol, close, date, time, millis, volume, high, low, open
    public static void fetchHistoricalData(String range, String symbol, Map historicalData) {
        // The symbol and range are swapped into the request address, and the series is stored
        // under symbol + "-" + range, for example "AAPL-1y" for range 1y. If the response reports
        // an error or has other than one result, nothing is stored and any earlier entry stays.
        String template = "https://query1.finance.yahoo.com/v8/finance/chart/IBM?range=5d&interval=1d&indicators=quote&includeTimestamps=true";
        String url = template.replace("IBM", symbol);
        url = url.replace("5d", range);
        List data = new ArrayList();
        try {
            String response = AppUtils.downloadText(url);
            JSONObject json = new JSONObject(response);
            String hasError = json.getJSONObject("chart").get("error").toString();
            // The error field holds JSON null on success, and its toString is the text "null".
            if (hasError.equals("null")) {
                JSONArray results = json.getJSONObject("chart").getJSONArray("result");
                if (results != null && results.length() == 1) {
                    JSONObject chart = results.getJSONObject(0);
                    JSONObject meta = chart.getJSONObject("meta");
                    String timeZone = getStringOrEmpty(meta, "exchangeTimezoneName");
                    JSONArray timestamp = chart.getJSONArray("timestamp");
                    JSONObject quote = chart.getJSONObject("indicators");
                    quote = quote.getJSONArray("quote").getJSONObject(0);
                    if (quote != null) {

                        // The close column comes from the adjusted close series, while
                        // fetchIntradayData uses the plain close.
                        JSONArray closingPrices = chart.getJSONObject("indicators").getJSONArray("adjclose").getJSONObject(0).getJSONArray("adjclose");
                        JSONArray volume = quote.getJSONArray("volume");
                        JSONArray max = quote.getJSONArray("high");
                        JSONArray min = quote.getJSONArray("low");
                        JSONArray open = quote.getJSONArray("open");
                        for (int i = 0; i < timestamp.length(); i++) {
                            String line[] = new String[9];
                            // Skips timestamps whose close is empty. A row whose conversion throws
                            // is dropped alone, and the remaining rows are still kept.
                            if (!"".equals(closingPrices.getString(i)) && closingPrices.getString(i) != null) {
                                try {
                                    line[0] = symbol;
                                    line[1] = AppUtils.formatGroupedString(closingPrices.getString(i));
                                    long timeStampVal = timestamp.getLong(i);
                                    // Timestamps arrive in seconds and are stored in milliseconds,
                                    // for example 1700000000 becomes 1700000000000. They are
                                    // formatted in the exchange's own time zone.
                                    timeStampVal *= 1000;
                                    line[2] = AppUtils.formatMillisInZone(
                                            timeStampVal,
                                            "yyyy-MM-dd", timeZone);
                                    line[3] = AppUtils.formatMillisInZone(
                                            timeStampVal,
                                            "HH:mm", timeZone);
                                    line[4] = "" + timeStampVal;
                                    line[5] = volume.getString(i);
                                    line[6] = AppUtils.formatGroupedString(max.getString(i));
                                    line[7] = AppUtils.formatGroupedString(min.getString(i));
                                    line[8] = AppUtils.formatGroupedString(open.getString(i));
                                    data.add(line);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        historicalData.put(symbol + "-" + range, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one day of 15-minute bars and stores the rows under the bare symbol, which is the
     * key buildIntradayChart reads. The previous close is recorded even when the response has no
     * timestamps. In that case no rows are stored and any earlier series stays.
     */
    public static void fetchIntradayData(String symbol, Map historicalData, Map prevCloseMap) {
        String template = "https://query1.finance.yahoo.com/v8/finance/chart/IBM?range=1d&interval=15m&indicators=quote&includeTimestamps=true";
        String url = template.replace("IBM", symbol);
        List data = new ArrayList();
        try {
            String response = AppUtils.downloadText(url);
            JSONObject json = new JSONObject(response);
            String hasError = json.getJSONObject("chart").get("error").toString();
            if (hasError.equals("null")) {
                JSONArray results = json.getJSONObject("chart").getJSONArray("result");
                if (results != null && results.length() == 1) {
                    JSONObject chart = results.getJSONObject(0);
                    JSONObject meta = chart.getJSONObject("meta");
                    String timeZone = getStringOrEmpty(meta, "exchangeTimezoneName");
                    prevCloseMap.put(symbol, getStringOrEmpty(meta, "previousClose"));
                    if (chart.has("timestamp")) {
                        JSONArray timestamp = chart.getJSONArray("timestamp");
                        JSONObject quote = chart.getJSONObject("indicators");
                        quote = quote.getJSONArray("quote").getJSONObject(0);
                        if (quote != null) {
                            JSONArray closingPrices = quote.getJSONArray("close");
                            JSONArray volume = quote.getJSONArray("volume");
                            JSONArray max = quote.getJSONArray("high");
                            JSONArray min = quote.getJSONArray("low");
                            JSONArray open = quote.getJSONArray("open");
                            for (int i = 0; i < timestamp.length(); i++) {
                                String line[] = new String[9];
                                if (!"".equals(closingPrices.getString(i)) && closingPrices.getString(i) != null) {
                                    try {
                                        line[0] = symbol;
                                        line[1] = AppUtils.formatGroupedString(closingPrices.getString(i));
                                        long timeStampVal = timestamp.getLong(i);
                                        timeStampVal *= 1000;
                                        line[2] = AppUtils.formatMillisInZone(
                                                timeStampVal,
                                                "yyyy-MM-dd", timeZone);
                                        line[3] = AppUtils.formatMillisInZone(
                                                timeStampVal,
                                                "HH:mm", timeZone);
                                        line[4] = "" + timeStampVal;
                                        line[5] = volume.getString(i);
                                        line[6] = AppUtils.formatGroupedString(max.getString(i));
                                        line[7] = AppUtils.formatGroupedString(min.getString(i));
                                        line[8] = AppUtils.formatGroupedString(open.getString(i));
                                        data.add(line);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            historicalData.put(symbol, data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders symbols in place to follow the order saved under "stock_order_" plus key. When
     * nothing is saved, the current order serves as the default.
     */
    public static void sortBySavedOrder(CalculatorDatabase db, String key, ArrayList symbols) {
        try {
            String saved = FinanceDbUtils.getPreference(db, "stock_order_" + key, AppUtils.joinValues(symbols, ","));
            ArrayList savedSymbols = AppUtils.splitToList(saved);
            // Appends symbols not yet saved, so new entries go to the end of the saved order.
            for (int i = 0; i < symbols.size(); i++) {
                if (!savedSymbols.contains(symbols.get(i))) {
                    savedSymbols.add(symbols.get(i));
                }
            }
            ArrayList sorted = new ArrayList();
            // Keeps only saved names still present in symbols, so names removed since the last
            // save drop out.
            for (int i = 0; i < savedSymbols.size(); i++) {
                if (symbols.contains(savedSymbols.get(i))) {
                    sorted.add(savedSymbols.get(i));
                }
            }
            // Collections.copy overwrites symbols in place, which keeps the caller's list object.
            // It throws if sorted is longer than symbols, and that exception is caught, leaving
            // symbols unchanged.
            Collections.copy(symbols, sorted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" both when the key is absent and when it holds JSON null. Non-string values come
     * back as their text form, as with the numeric previousClose.
     */
    public static String getStringOrEmpty(JSONObject json, String key) {
        try {
            if (json.isNull(key)) {
                return "";
            }
            return json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
