/*
 * Fetches quote and company-profile JSON over HTTP through AppUtils.downloadText and turns it into
 * app objects. loadProfile copies every readable string field of each returned object into a map
 * the caller supplies. loadQuotes builds one QuoteData per array element, storing each JSON field
 * through a fixed setter, then merges position data from openPositions and writes the new quote
 * back into that map. Both methods log and swallow errors, so callers get whatever was built
 * before a failure.
 */
package app.quotes;

import app.finance.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FmpQuoteLoader {

	/**
	 * Keys from later array elements overwrite equal keys from earlier ones, since all land in the
	 * same profile map. A field that cannot be read as a string is logged and skipped without
	 * stopping the other fields. A failed download or unparsable array leaves the map as filled so
	 * far.
	 */
	public static void loadProfile(String symbol, Map profile) {
		try {
			String url = "https://financialmodelingprep.com/stable/profile?symbol=" + symbol + "&apikey=YOUR_API_KEY";

			String results = AppUtils.downloadText(url);

			JSONArray res = new JSONArray(results);

			for (int i = 0; i < res.length(); i++) {

				JSONObject quoteData = (JSONObject) res.get(i);
				Iterator<String> keys = quoteData.keys();

				while (keys.hasNext()) {
					try {
						String theKey = keys.next();
						String val = AppUtils.trimNullSafe(quoteData.getString(theKey));
						profile.put(theKey, val);
					} catch (Exception ex0) {
						ex0.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns quotes in response order, one for each array element that ends up with a non-empty
	 * symbol and a positive price. A failure of the download or the array parse returns the list
	 * built so far, which may be empty.
	 */
	@SuppressWarnings("unchecked")
	public static List loadQuotes(String symbol, Map openPositions) {
		List quotes = new ArrayList();
		try {

			String url = "https://financialmodelingprep.com/api/v3/quote/" + symbol + "?apikey=YOUR_API_KEY";

			String results = AppUtils.downloadText(url);

			JSONArray res = new JSONArray(results);

			for (int i = 0; i < res.length(); i++) {

				JSONObject quoteData = (JSONObject) res.get(i);
				Iterator<String> keys = quoteData.keys();

				QuoteData quote = new QuoteData();

				while (keys.hasNext()) {
					// Each key is read in its own try, so one bad field still leaves the other
					// fields of the same quote set.
					try {
						String theKey = keys.next();

						// Fulfill quote
						if ("symbol".equalsIgnoreCase(theKey)) {
							quote.setSymbol(AppUtils.trimNullSafe(quoteData.getString(theKey)));
						}
						if ("exchange".equalsIgnoreCase(theKey)) {
							quote.setExchange(AppUtils.trimNullSafe(quoteData.getString(theKey)));
						}
						if ("name".equalsIgnoreCase(theKey)) {
							quote.setName(AppUtils.trimNullSafe(quoteData.getString(theKey)).replaceAll(",", ""));
						}

						if ("price".equalsIgnoreCase(theKey)) {
							quote.setLastPrice(quoteData.getDouble(theKey));
						}
						if ("changesPercentage".equalsIgnoreCase(theKey)) {
							quote.setChangePercentage(quoteData.getDouble(theKey));
						}
						if ("change".equalsIgnoreCase(theKey)) {
							quote.setChange(quoteData.getDouble(theKey));
						}

						// JSON fields are stored by this fixed mapping, not by matching names:
						// dayLow goes to askPrice, dayHigh to prevClose, yearLow to openInterest
						// and yearHigh to sharesOutstanding. Code that reads these quotes has to
						// use the same setters.
						if ("dayLow".equalsIgnoreCase(theKey)) {
							quote.setAskPrice(quoteData.getDouble(theKey));
						}
						if ("dayHigh".equalsIgnoreCase(theKey)) {
							quote.setPrevClose(quoteData.getDouble(theKey));
						}
						if ("yearLow".equalsIgnoreCase(theKey)) {
							quote.setOpenInterest(quoteData.getDouble(theKey));
						}
						if ("yearHigh".equalsIgnoreCase(theKey)) {
							quote.setSharesOutstanding(quoteData.getDouble(theKey));
						}
						// Large caps are shortened: 2.5E12 becomes 2500 formatted to two places
						// plus "B", and 3.5E08 becomes 350 to two places plus "M". Values up to
						// 1E06 keep the whole-dollar text. Commas are then stripped; the raw
						// number goes to settlement and the text to volume.
						if ("marketCap".equalsIgnoreCase(theKey)) {
							String capText = AppUtils.formatWholeDollars(quoteData.getString(theKey));
							double capValue = quoteData.getDouble(theKey);

							if (capValue >= 1E09) {
								capText = AppUtils.formatCurrency(capValue / 1E09, 2) + "B";

							}
							if (capValue > 1E06 && capValue < 1E09) {
								capText = AppUtils.formatCurrency(capValue / 1E06, 2) + "M";
							}
							if (capText != null) {
								capText = capText.replace(",", "");
							}
							quote.setSettlement(capValue);
							quote.setVolume(capText);

						}
						if ("priceAvg50".equalsIgnoreCase(theKey)) {
							quote.setEarnings(quoteData.getDouble(theKey));
						}
						if ("priceAvg200".equalsIgnoreCase(theKey)) {
							quote.setBeta(quoteData.getDouble(theKey));
						}
						// Volume and average volume are each stored twice, once as a number and
						// once as the raw string.
						if ("volume".equalsIgnoreCase(theKey)) {
							quote.setDividendDate(quoteData.getDouble(theKey));
							quote.setPriceText(quoteData.getString(theKey));
						}
						if ("avgVolume".equalsIgnoreCase(theKey)) {
							quote.setPreviousOpen(quoteData.getDouble(theKey));
							quote.setCurrency(quoteData.getString(theKey));
						}
						if ("open".equalsIgnoreCase(theKey)) {
							quote.setMarketCap(quoteData.getDouble(theKey));
						}
						if ("previousClose".equalsIgnoreCase(theKey)) {
							quote.setTurnover(quoteData.getDouble(theKey));
						}

						// eps is kept in openPrice, which the position block below subtracts from
						// the position value.
						if ("eps".equalsIgnoreCase(theKey)) {
							quote.setOpenPrice(quoteData.getDouble(theKey));
						}
						if ("pe".equalsIgnoreCase(theKey)) {
							quote.setDelta(quoteData.getDouble(theKey));
						}

						// This runs for every key, so low and high price read -1.0 once any key
						// gets this far without an exception.
						quote.setLowPrice(-1.0);
						quote.setHighPrice(-1.0);
						// The cast binds before the multiply, so fractional seconds are dropped:
						// 1700000000.7 becomes 1700000000, then 1700000000000 ms. Both time and
						// date are rendered in New York time.
						if ("timestamp".equalsIgnoreCase(theKey)) {
							long millis = (long) quoteData.getDouble(theKey) * 1000;
							quote.setLastTime(AppUtils.formatMillisInZone(millis, "hh:mm:ss a z", "America/New_York"));
							quote.setUpdateDate(AppUtils.formatMillisInZone(millis, "yyyy-MM-dd", "America/New_York"));
						}
						// Keeps only the date part before "T". The text "null", a missing "T", or
						// a "T" at position 0 leave the comment unset.
						if ("earningsAnnouncement".equalsIgnoreCase(theKey)) {
							String announcement = quoteData.getString(theKey);
							if ((announcement != null) && (!"null".equalsIgnoreCase(announcement)) && announcement.indexOf("T") > 0) {
								quote.setComment(announcement.substring(0, announcement.indexOf("T")));
							}

						}

					} catch (Exception ex0) {
						ex0.printStackTrace();
					}
				}

				// Fill open position
				if (openPositions != null) {
					String openSymbol = quote.getSymbol();
					QuoteData openQuote = (QuoteData) openPositions.get(openSymbol);
					if (openQuote != null) {
						quote.setQuantity(openQuote.getQuantity());
						quote.setBid(openQuote.getBid());
						quote.setInstrumentType(openQuote.getInstrumentType());
						quote.setAsk(quote.getLastPrice() * quote.getQuantity());
						quote.setAskSize(quote.getAsk() - quote.getBid());
						quote.setBidSize(quote.getChange() * quote.getQuantity());
						if (quote.getBid() != 0) {
							quote.setDayHigh(quote.getAskSize() * 100 / quote.getBid());
						}
						quote.setDayLow(quote.getAsk() - quote.getOpenPrice());
					}
					// The new quote replaces the map entry even when none existed, so the next
					// call reads quantity and bid back from this quote.
					if (openSymbol != null) {
						openPositions.put(openSymbol, quote);
					}
				}
				// Drops entries with an empty symbol or a price of zero or less, although they
				// were already put into openPositions above.
				if (!"".equals(quote.getSymbol()) && quote.getLastPrice() > 0.0) {
					quotes.add(quote);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return quotes;
	}

}
