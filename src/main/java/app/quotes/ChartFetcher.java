/*
 * Fetches market data over HTTP and turns the JSON replies into app values. loadDividendHistory
 * downloads one symbol's chart with dividend events, copies its meta fields into a caller's map
 * and appends dated dividend rows to a caller's list. fetchQuotes gets a session cookie, then a
 * crumb, then quotes for a symbol list, building one QuoteData per result and merging holdings
 * from a stored map that it writes back into. fetchWithCrumb does the raw GET behind both quote
 * steps. Each method catches and prints its own exceptions rather than throwing.
 */
package app.quotes;

import app.finance.AppUtils;

import android.os.StrictMode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChartFetcher {
  /**
   * Fills dividendList and fundamentals in place; a failure part way leaves whatever was already
   * added. dividendList may be null, but fundamentals is written without a null check.
   */
  public static void loadDividendHistory(
    String symbol,
    String duration,
    List dividendList,
    Map fundamentals) {
    String urlX = "https://query1.finance.yahoo.com/v8/finance/chart/IBM?events=div&range=xxx&interval=1mo&indicators=quote&includeTimestamps=true";
    // Placeholders are swapped by plain text substitution, so symbol and duration enter the URL
    // unencoded.
    String url = urlX.replace("IBM", symbol);
    url = url.replace("xxx", duration);


    String json;

    try {
      json = AppUtils.downloadText(url);
      JSONObject chart = new JSONObject(json);
      // The error member is JSON null on success, and toString turns that null into the text
      // "null"; any other text means nothing is filled.
      String chartError = chart.getJSONObject("chart").get("error").toString();
      if (chartError.equals("null")) {

        JSONArray chartArray = chart.getJSONObject("chart").getJSONArray("result");
        // Only a reply with exactly one chart result is processed; otherwise both outputs stay
        // untouched.
        if (chartArray != null && chartArray.length() == 1) {

          JSONObject chartObject = chartArray.getJSONObject(0);
          JSONObject meta = chartObject.getJSONObject("meta");

          String exchangeTimezoneName = StockDataUtils.getStringOrEmpty(meta, "exchangeTimezoneName");

          // Each meta value is stored as text; a key that cannot be read is printed and skipped
          // without stopping the loop, and the regular market price is stored again under price.
          Iterator<String> itr = meta.keys();
          while (itr.hasNext()) {
            try {
              String key = itr.next();
              String v = meta.getString(key);
              fundamentals.put(key, v);
              if ("regularMarketPrice".equalsIgnoreCase(key))
                fundamentals.put("price", v);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // With no events or no dividends object this throws and the outer catch ends the method,
          // so fundamentals keeps the meta values but gets no lastDividend.
          JSONObject data = chartObject.getJSONObject("events").getJSONObject("dividends");
          itr = data.keys();
          double totalDividend = 0.0;
          while (itr.hasNext()) {
            try {
              String key = itr.next();
              JSONObject v = data.getJSONObject(key);
              String amount = v.getString("amount");
              // Event dates are epoch seconds, scaled to milliseconds and formatted as a date in
              // the exchange's own time zone.
              String d = AppUtils.formatMillisInZone(v.getLong("date") * 1000, "yyyy-MM-dd", exchangeTimezoneName);
              String[] row = new String[]{d, amount};
              if (dividendList != null)
                dividendList.add(row);
              totalDividend += AppUtils.parseDoubleLoose(amount);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Reverses the whole list, including rows it held before the call.
          if (dividendList != null)
            Collections.reverse(dividendList);

          // Stores the sum of every dividend in the range as text; two payments of 0.5 give "1.0",
          // none give "0.0".
          fundamentals.put("lastDividend", totalDividend + "");

        }  // result = 1

      } //error =null

    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * Returns quotes in server result order; a failure in the cookie, crumb or quote step yields an
   * empty list, while a result that fails to parse is skipped and the rest kept.
   */
  public static List fetchQuotes(String symbols, Map storedQuotes) {
    List records = new ArrayList();
    try {
      String gcrumb;
      String gcookie;

      // This request only collects the Set-Cookie header for the two later requests; its body is
      // not read.
      URL url = new URL(AppUtils.quoteServerUrl("https://fc.yahoo.com"));
      HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko)");

      urlConnection.connect();
      gcookie = urlConnection.getHeaderField("Set-Cookie");
      urlConnection.disconnect();

      // Passing a null crumb means no crumb parameter here; the returned body is the crumb for the
      // quote request.
      gcrumb = fetchWithCrumb("https://query2.finance.yahoo.com/v1/test/getcrumb", gcookie, null);
      // An empty reply from a failed request makes the JSONObject constructor below throw, ending
      // the method with an empty list.
      String v = fetchWithCrumb("https://query1.finance.yahoo.com/v7/finance/quote?symbols=" + symbols, gcookie, gcrumb);

      JSONObject obj = new JSONObject(v);
      JSONObject quoteResponse = obj.getJSONObject("quoteResponse");
      JSONArray results = quoteResponse.getJSONArray("result");

      for (int j = 0; j < results.length(); j++) {

        JSONObject object = null;
        try {
          object = results.getJSONObject(j);
          QuoteData quoteData               = new QuoteData();
          quoteData.setSymbol               (StockDataUtils.getStringOrEmpty(object, "symbol"));
          String name                       = StockDataUtils.getStringOrEmpty(object, "shortName").replaceAll(",", "");
          if (name != null)
            name                            = name.replaceAll(",", "");
          quoteData.setName                 (name);
          quoteData.setExchange             (StockDataUtils.getStringOrEmpty(object, "exchange"));
          String regularMarketPrice         = StockDataUtils.getStringOrEmpty(object, "regularMarketPrice");
          quoteData.setLastPrice            (AppUtils.parseDoubleLoose(regularMarketPrice));
          quoteData.setChange               (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketChange")));
          quoteData.setChangePercentage     (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketChangePercent")));
          quoteData.setNote                 (StockDataUtils.getStringOrEmpty(object, "quoteType"));
          // Mutual funds get the note MUTF instead of their quote type.
          if ("MUTUALFUND".equalsIgnoreCase(StockDataUtils.getStringOrEmpty(object, "quoteType")))            quoteData.setNote("MUTF");

          // QuoteData fields are reused for other data, and QuoteDetailAdapter reads them back this
          // way. Turnover holds the previous close, marketCap the open, askPrice the day low,
          // prevClose the day high, priceText the volume and currency the 3-month average volume.
          // Keys that are absent leave the defaults.
          if (object.has("regularMarketPreviousClose"))quoteData.setTurnover          (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketPreviousClose")));
          if (object.has("regularMarketOpen"))         quoteData.setMarketCap         (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketOpen")));
          if (object.has("regularMarketDayLow"))       quoteData.setAskPrice          (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketDayLow")));
          if (object.has("regularMarketDayHigh"))      quoteData.setPrevClose         (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketDayHigh")));
          if (object.has("regularMarketVolume"))       quoteData.setDividendDate      (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "regularMarketVolume")));

          if (object.has("regularMarketVolume"))       quoteData.setPriceText         (StockDataUtils.getStringOrEmpty(object, "regularMarketVolume"));
          if (object.has("averageDailyVolume3Month"))  quoteData.setPreviousOpen      (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "averageDailyVolume3Month")));
          if (object.has("averageDailyVolume3Month"))  quoteData.setCurrency          (StockDataUtils.getStringOrEmpty(object, "averageDailyVolume3Month"));

          if (object.has("ask"))                       quoteData.setWeek52High        (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "ask")));
          if (object.has("bid"))                       quoteData.setWeek52Low         (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "bid")));

          if (object.has("askSize"))                   quoteData.setDividend          (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "askSize")));
          if (object.has("bidSize"))                   quoteData.setYield             (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "bidSize")));
          if (object.has("fiftyTwoWeekHigh"))          quoteData.setSharesOutstanding (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "fiftyTwoWeekHigh")));
          if (object.has("fiftyTwoWeekLow"))           quoteData.setOpenInterest      (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "fiftyTwoWeekLow")));
          if (object.has("dividendDate"))              quoteData.setLabel             (StockDataUtils.getStringOrEmpty(object, "dividendDate"));
          if (object.has("trailingPE"))                quoteData.setDelta             (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "trailingPE")));
          if (object.has("epsTrailingTwelveMonths"))   quoteData.setOpenPrice         (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "epsTrailingTwelveMonths")));
          if (object.has("trailingAnnualDividendRate"))quoteData.setLowPrice          (AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "trailingAnnualDividendRate")));
          if (object.has("trailingAnnualDividendYield"))quoteData.setHighPrice          (100.0 * AppUtils.parseDoubleLoose(StockDataUtils.getStringOrEmpty(object, "trailingAnnualDividendYield")));

          if (object.has("marketCap"))  {
            String sNumber = StockDataUtils.getStringOrEmpty(object, "marketCap");

            double capValue = AppUtils.parseDoubleLoose(sNumber);
            quoteData.setSettlement(capValue);
            String mcap = AppUtils.formatWholeDollars(sNumber);
            // Examples: 2500000000 scales to 2.5 with suffix B, 5000000 to 5 with M, and anything
            // up to 1000000 keeps the whole-dollar text. Exactly 1000000000 takes the B form since
            // the M branch needs a value below it.
            if (capValue>=1000000000.0) mcap=AppUtils.formatCurrency(capValue/1000000000.0,2)+"B";
            if (capValue> 1000000) {
              if (capValue< 1000000000) mcap = AppUtils.formatCurrency(capValue/1000000.0,2)+"M";
            }
            quoteData.setVolume(mcap);
          }
          // The market time is epoch seconds, shown in the exchange zone as a date and a 12-hour
          // time; updateDate joins both. A non-integer value makes Long.valueOf throw, dropping
          // this quote from the result.
          if (!"".equals(StockDataUtils.getStringOrEmpty(object, "regularMarketTime"))) {
            String timezone = StockDataUtils.getStringOrEmpty(object, "exchangeTimezoneName");
            long ms = Long.valueOf(StockDataUtils.getStringOrEmpty(object, "regularMarketTime")) * 1000;
            String ds = AppUtils.formatMillisInZone(ms, "yyyy-MM-dd", timezone);
            String dt = AppUtils.formatMillisInZone(ms, "hh:mma z", timezone);
            quoteData.setLastTime(dt);
            quoteData.setUpdateDate(ds + " " + dt);
            quoteData.setSource(StockDataUtils.getStringOrEmpty(object, "exchangeTimezoneShortName"));
          }
          //merge with current portfolio table quantity and avg cost
          if (storedQuotes != null) {
            String symbol = quoteData.getSymbol();
            QuoteData qd = (QuoteData) storedQuotes.get(symbol);
            if (qd != null) {
              double qty = qd.getQuantity();
              quoteData.setQuantity(qty);
              double totalCost = qd.getBid();
              quoteData.setBid(totalCost);  //the total cost of investment for this stock
              quoteData.setInstrumentType(qd.getInstrumentType());
              // Traced for 10 shares, last price 12 and stored total cost 100: ask is 120, askSize
              // is 20, bidSize is the day change times 10, and dayHigh is 20 percent; the
              // percentage is skipped when total cost is zero.
              double lastMV = quoteData.getLastPrice() * quoteData.getQuantity();
              quoteData.setAsk(lastMV);
              quoteData.setAskSize(quoteData.getAsk() - quoteData.getBid());
              quoteData.setBidSize(quoteData.getChange() * quoteData.getQuantity());
              if (quoteData.getBid() != 0.0)
                quoteData.setDayHigh(quoteData.getAskSize() * 100.0 / quoteData.getBid()); //gain %
              // Adds this market value to the stored dayLow; a stored 50 plus the 120 above gives
              // 170.
              quoteData.setDayLow(qd.getDayLow() + quoteData.getAsk());
            }
            // The new quote replaces or adds the stored entry, so later calls merge against it.
            if (symbol!=null)
              storedQuotes.put(symbol, quoteData);
          }
          records.add(quoteData);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } //for

    } catch (Exception e) {
      e.printStackTrace();
    }
    return records;
  }

  /**
   * Returns the whole body as text, or an empty string on any failure. It also switches the
   * calling thread's StrictMode policy to permit all, allowing network use even on the main
   * thread, and that policy stays after return.
   */
  static public String fetchWithCrumb(String url_, String cookie_, String crumb_) {

    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    String url = url_;
    url = AppUtils.quoteServerUrl(url);
    // The crumb is joined with ? or & depending on whether the URL already has a query; a null or
    // empty crumb adds nothing.
    if (crumb_ != null && !"".equals(crumb_)){
      if (url.indexOf("?")<0)
        url+="?crumb="+crumb_;
      else
        url+="&crumb="+crumb_;
    }
    InputStream webData = null;
    try {

      URL getURL = new URL(url);
      URLConnection yc = getURL.openConnection();
      yc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
      if (cookie_ != null && !"".equals(cookie_))
        yc.addRequestProperty("Cookie", cookie_);

      webData = yc.getInputStream();
      int len;
      int size = 1024;
      byte[] buf;
      BufferedInputStream bufferedInputStream = new BufferedInputStream(webData);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      buf = new byte[size];
      while ((len = bufferedInputStream.read(buf, 0, size)) != -1) {
        byteArrayOutputStream.write(buf, 0, len);
      }
      // Bytes are decoded with the platform default charset.
      return new String(byteArrayOutputStream.toByteArray());
    } catch (Exception e) {
      e.printStackTrace();

    } finally {
      try {
        // Runs on both success and failure paths; a close failure is only printed.
        if (webData != null) webData.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return "";
  }

}
