/*
 * Fetches quotes for a comma-separated list of symbols by scraping an HTML multi-quote page with
 * jsoup. toProviderSymbol first rewrites each caller symbol into the page's own symbol scheme.
 * fetchMarketWatchQuotes then joins those symbols into one request and parses each quote block of
 * the result tables into a string map keyed by the page's symbol. It walks the caller's symbols
 * again to turn matched maps into Quote objects, merging position data from openPositions and
 * writing each quote back into it. Errors are logged rather than thrown.
 */
package app.quotes;

import app.finance.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class QuoteFetcher {

	/**
	 * Returns quotes in the order of the input symbols, skipping any the page did not return. Null
	 * or empty input returns an empty list without a request.
	 */
	public static List fetchMarketWatchQuotes(String symbol, Map openPositions) {

		List quotes = new ArrayList();

		if ((symbol != null) && (!"".equals(symbol))) {
			// hashSymbols maps each caller symbol to its provider form so results can be matched
			// back later. For "AAPL,^DJI" the request part becomes "AAPL+DJIA".
			HashMap hashSymbols = new HashMap();
			String newSymbols[] = symbol.split(",");
			String requestSymbol = "";
			for (int i = 0; i < newSymbols.length; i++) {
				String symbolResult = toProviderSymbol(newSymbols[i]);
				hashSymbols.put(newSymbols[i], symbolResult);
				if ("".equals(requestSymbol)) {
					requestSymbol = symbolResult;
				} else {
					requestSymbol += "+" + symbolResult;
				}
			}

			String url = "http://bigcharts.marketwatch.com/quotes/multi.asp?refresh=on&view=QC&msymb=" + requestSymbol;

			try {
				Document html = Jsoup.connect(url).userAgent("Mozilla/5.0 (Windows NT 6.1) Gecko/20100101     Firefox/4.0").get();
				String key = "";

				Elements tables = html.getElementsByTag("table");
				HashMap results = new HashMap();

				for (Element table : tables) {

					// Only tables whose class attribute is exactly this whole string hold quote
					// blocks; a table with extra or reordered class names is ignored.
					if ((table != null) && "multiquote quickchart".equalsIgnoreCase(table.attr("class"))) {
						Elements rows = table.getElementsByTag("tr");
						HashMap allData = new HashMap();
						for (Element row : rows) {
							// A bottom-row row ends one quote block: the gathered map is saved
							// under its symbol and a new map starts. The bottom row's own cells
							// then go into the new map, and a block not followed by a bottom row
							// is never saved.
							if ("bottom-row".equalsIgnoreCase(row.attr("class"))) {
								if ((!allData.isEmpty()) && (allData.get("symbol") != null)) {
									results.put((String) allData.get("symbol"), allData);
								}
								allData = new HashMap();
							}

							Elements cells = row.getElementsByTag("td");

							if (cells.size() != 0) {

								String tempTitle = "";

								// Cells form label/value pairs: tempTitle holds the text of the
								// previous non-empty cell, so a cell is stored as a value when the
								// one before it read, for example, "Last:". Empty cells are
								// skipped and do not break a pair.
								for (Iterator citer = cells.iterator(); citer.hasNext();) {
									Element cell = (Element) citer.next();
									if ("".equals(cell.text())) {
										continue;
									}
									if ("Last:".equalsIgnoreCase(tempTitle)) {
										allData.put("lastPrice", cell.text().trim());
									}
									if ("High:".equalsIgnoreCase(tempTitle)) {
										allData.put("dayHigh", cell.text().trim());
									}
									// Keeps the text from the first sign found after position 0,
									// so "ACME +1.25" becomes "+1.25"; a sign at the start is kept
									// as is.
									if ("Change:".equalsIgnoreCase(tempTitle)) {
										String cs = cell.text().trim();
										if (cs.indexOf("+") > 0) {
											cs = cs.substring(cs.indexOf("+"));
										}
										if (cs.indexOf("-") > 0) {
											cs = cs.substring(cs.indexOf("-"));
										}
										allData.put("change", cs.trim());

									}
									if ("Low:".equalsIgnoreCase(tempTitle)) {
										allData.put("dayLow", cell.text().trim());
									}

									if ("Open:".equalsIgnoreCase(tempTitle)) {
										allData.put("open", cell.text().trim());
									}

									if ("Volume:".equalsIgnoreCase(tempTitle)) {
										allData.put("volume", cell.text().trim());
									}

									tempTitle = cell.text().trim();

									// A full-width left cell is read as name, then "(", exchange,
									// ":" and symbol. For "Acme Corp (XNAS:ACME)" the name is the
									// text before the last "(" and the symbol is "ACME", which
									// becomes this block's key in results.
									if ("aleft".equalsIgnoreCase(cell.attr("class")) && "3".equals(cell.attr("colspan"))) {
										String[] names = new String[2];
										int splitIndex = tempTitle.lastIndexOf("(");
										names[0] = tempTitle.substring(0, splitIndex);
										names[1] = tempTitle.substring(splitIndex);
										allData.put("companyName", names[0]);
										String[] exchangeAndSymbol = names[1].replace(")", "").split(":");
										if (exchangeAndSymbol.length > 0)
											allData.put("exchange", exchangeAndSymbol[0].trim());
										if (exchangeAndSymbol.length > 1)
											allData.put("symbol", exchangeAndSymbol[1].trim());
									}

									// A centered cell ending in AM or PM is split at its first
									// space into date and time. For five-letter symbols ending in
									// X, the time is replaced by the date.
									if ("acenter".equalsIgnoreCase(cell.attr("class")) && (tempTitle.endsWith("AM") || tempTitle.endsWith("PM"))) {
										int firstSplitIndex = tempTitle.indexOf(" ");
										String date = tempTitle.substring(0, firstSplitIndex);
										String time = tempTitle.substring(firstSplitIndex + 1);
										allData.put("date", date);
										allData.put("time", time);
										allData.put("dateTime", tempTitle);

										if ((allData.get("symbol") != null) && ((String) allData.get("symbol")).endsWith("X") && ((String) allData.get("symbol")).length() == 5) {
											allData.put("time", (String) allData.get("date"));
										}
									}

								}

								// Five-letter symbols ending in XX get fixed values whatever the
								// page showed: price 1.00, change 0.00, and the date as time.
								if ((allData.get("symbol") != null) && ((String) allData.get("symbol")).endsWith("XX") && ((String) allData.get("symbol")).length() == 5) {
									allData.put("lastPrice", "1.00");
									allData.put("change", "0.00");
									allData.put("time", (String) allData.get("date"));
								}
							}
						}

					}
				}
				for (int i = 0; i < newSymbols.length; i++) {
					Quote quote = new Quote();

					// The page's symbol has no country prefix, so "UK:UKX" is looked up as "UKX".
					key = (String) hashSymbols.get(newSymbols[i]);
					if (key.indexOf(":") > 0) {
						key = key.substring(key.indexOf(":") + 1);
					}
					if (results.get(key) == null) {
						continue;
					}
					HashMap data = (HashMap) results.get(key);
					try {
						quote.setName((String) data.get("companyName"));
						// The quote keeps the caller's symbol rather than the provider form, so
						// openPositions stays keyed by what callers pass in.
						quote.setSymbol(newSymbols[i]);
						double lastPrice = AppUtils.parseDoubleLoose((String) data.get("lastPrice"));
						quote.setLastPrice(lastPrice);
						double change = AppUtils.parseDoubleLoose((String) data.get("change"));
						quote.setChange(change);
						// Previous close is derived from price and change: last 102 with change 2
						// gives 100, and the change percentage is 2 * 100 / 100 = 2. A previous
						// close of 0 gives an infinite or NaN percentage rather than an exception,
						// because the division is on doubles.
						double prevClose = lastPrice - change;
						quote.setChangePercentage(change * 100 / prevClose);
						String strVolume = (String) data.get("volume");
						quote.setPriceText(strVolume);
						// A missing volume makes replaceAll throw; the per-symbol catch logs it
						// and drops only that symbol.
						quote.setDividendDate(AppUtils.parseDoubleLoose(strVolume.replaceAll(",", "")));
						// Fields use the same setter mapping as the JSON loader: open goes to
						// marketCap, day low to askPrice, day high to prevClose, volume to
						// dividendDate and priceText, and previous close to turnover.
						quote.setMarketCap(AppUtils.parseDoubleLoose((String) data.get("open")));
						quote.setAskPrice(AppUtils.parseDoubleLoose((String) data.get("dayLow")));
						quote.setPrevClose(AppUtils.parseDoubleLoose((String) data.get("dayHigh")));
						quote.setSource("EDT");
						quote.setLastTime((String) data.get("time"));
						quote.setUpdateDate((String) data.get("dateTime"));
						quote.setExchange((String) data.get("exchange"));
						quote.setTurnover(prevClose);

						// Fill open position
						if (openPositions != null) {
							// Same position math as the JSON loader: quantity 10, bid 400 and last
							// price 50 give ask 500, askSize 100 and dayHigh 25. A zero bid skips
							// dayHigh.
							String openSymbol = quote.getSymbol();
							Quote openQuote = (Quote) openPositions.get(openSymbol);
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
							// The fresh quote replaces the map entry whether or not one existed.
							if (openSymbol != null) {
								openPositions.put(openSymbol, quote);
							}
						}

						quotes.add(quote);
					} catch (Exception ex0) {
						ex0.printStackTrace();
					}
				}

			} catch (Exception ex) {
				// A failed connection or a parse error outside the per-symbol try aborts the whole
				// batch and returns the quotes added so far.
				ex.printStackTrace();
			}
		}

		return quotes;
	}

	/**
	 * Maps an upper-cased caller symbol to the page's form; null or empty input gives "". Exact
	 * matches are tried before suffix rules, which matters where both could apply: "^TA125.TA" and
	 * "FTSEMIB.MI" hit their own entries before the ".TA" and ".MI" rules, and "BRK-A" is matched
	 * before the hyphen rule.
	 */
	public static String toProviderSymbol(String symbol) {
		String result = "";

		if ((symbol != null) && (!"".equals(symbol))) {
			symbol = symbol.toUpperCase();

			// Indices Markets (major indices by countries)

			if ("^DJI".equalsIgnoreCase(symbol)) {
				result = "DJIA";
			} else if ("^GSPC".equalsIgnoreCase(symbol)) {
				result = "SPX";
			} else if ("^IXIC".equalsIgnoreCase(symbol)) {
				result = "COMP";
			} else if ("^FTSE".equalsIgnoreCase(symbol)) {
				result = "UK:UKX";
			} else if ("^GDAXI".equalsIgnoreCase(symbol)) {
				result = "DX:DAX";
			} else if ("^FCHI".equalsIgnoreCase(symbol)) {
				result = "FR:PX1";
			} else if ("^AEX".equalsIgnoreCase(symbol)) {
				result = "NL:ZMA";
			} else if ("^OSEAX".equalsIgnoreCase(symbol)) {
				result = "NO:OSEAX";
			} else if ("^SSMI".equalsIgnoreCase(symbol)) {
				result = "CH:SMI";
			} else if ("^N225".equalsIgnoreCase(symbol)) {
				result = "JP:NIK";
			} else if ("^HSI".equalsIgnoreCase(symbol)) {
				result = "HK:HSI";
			} else if ("000001.SS".equalsIgnoreCase(symbol)) {
				result = "CN:SHCOMP";
			} else if ("SHA:000001".equalsIgnoreCase(symbol)) {
				result = "CN:SHCOMP";
			} else if ("^STI".equalsIgnoreCase(symbol)) {
				result = "SG:STI";
			} else if ("^KS11".equalsIgnoreCase(symbol)) {
				result = "KR:SEU";
			} else if ("^BSESN".equalsIgnoreCase(symbol)) {
				result = "IN:1";
			} else if ("^AORD".equalsIgnoreCase(symbol)) {
				result = "AU:XAO";
			} else if ("^AXJO".equalsIgnoreCase(symbol)) {
				result = "AU:XJO";
			} else if ("^BVSP".equalsIgnoreCase(symbol)) {
				result = "BR:BVSP";
			} else if ("^RUT".equalsIgnoreCase(symbol)) {
				result = "XX:RUTTR";
			} else if ("^W5000".equalsIgnoreCase(symbol)) {
				result = "XX:W5000";
			} else if ("^TWII".equalsIgnoreCase(symbol)) {
				result = "XX:Y9999";
			} else if ("^NYA".equalsIgnoreCase(symbol)) {
				result = "US:NYA";
			} else if ("^VIX".equalsIgnoreCase(symbol)) {
				result = "XX:VWB";
			} else if ("^GSPTSE".equalsIgnoreCase(symbol)) {
				result = "CA:GSPTSE";
			} else if ("^IBEX".equalsIgnoreCase(symbol)) {
				result = "XX:IBEX";
			}

			else if ("^TA125.TA".equalsIgnoreCase(symbol)) {
				result = "XX:TA100";
			} else if ("^TNX".equalsIgnoreCase(symbol)) {
				result = "BX:TMUBMUSD10Y";
			} else if ("^TYX".equalsIgnoreCase(symbol)) {
				result = "BX:TMUBMUSD30Y";
			} else if ("FTSEMIB.MI".equalsIgnoreCase(symbol)) {
				result = "I945";
			} else if ("^BFX".equalsIgnoreCase(symbol)) {
				result = "BE:BEL20";
			}

			else if ("^OMXC20".equalsIgnoreCase(symbol)) {
				result = "DK:OMXC20";
			}

			else if ("^KLSE".equalsIgnoreCase(symbol)) {
				result = "FBMKLCI";
			} else if ("^JKSE".equalsIgnoreCase(symbol)) {
				result = "JAKIDX";
			} else if ("^NZ50".equalsIgnoreCase(symbol)) {
				result = "NZ50GR";
			}

			// US MARKETS
			else if ("BRK-A".equalsIgnoreCase(symbol)) {
				result = "BRKA";
			} else if ("BRK-B".equalsIgnoreCase(symbol)) {
				result = "BRKB";
			} else if (symbol.endsWith("-WT")) {
				result = symbol.replace("-WT", ".WS"); // United States
			} else if (symbol.endsWith(".TO") || symbol.endsWith(".V")) {
				result = "CA:" + symbol.replace(".TO", "").replace(".V", "").replace("-", "."); // Canada
			} else if (symbol.endsWith(".L")) {
				if ("REM.L".equalsIgnoreCase(symbol)) {
					result = "UK:KDNC"; // UK
				} else if ("TTA.L".equalsIgnoreCase(symbol)) {
					result = "FR:FP"; // FRANCE
				} else {
					result = "UK:" + symbol.replace(".L", ""); // UK

					if (result.indexOf("-") > 0) {
						result = result.replace("-", ".");
					}
				}
			} else if (symbol.endsWith(".DE")) {
				result = "DE:" + symbol.replace(".DE", ""); // Germany
			} else if (symbol.endsWith(".PA")) {
				result = "FR:" + symbol.replace(".PA", ""); // France
			} else if (symbol.endsWith(".BR")) {
				result = "BE:" + symbol.replace(".BR", ""); // Belgium
			} else if (symbol.endsWith(".AS")) {
				result = "NL:" + symbol.replace(".AS", ""); // NLD
			} else if (symbol.endsWith(".MC")) {
				result = "ES:" + symbol.replace(".MC", ""); // Spain
			} else if (symbol.endsWith(".MI")) {
				result = "IT:" + symbol.replace(".MI", ""); // Italy
			} else if (symbol.endsWith(".VX")) {
				result = "CH:" + symbol.replace(".VX", ""); // Switzerland VTX
			} else if (symbol.endsWith(".ST")) {
				result = "SE:" + symbol.replace(".ST", ""); // Sweden
			} else if (symbol.endsWith(".AX")) {
				result = "AU:" + symbol.replace(".AX", ""); // Australia
			} else if (symbol.endsWith(".NZ")) {
				result = "NZ:" + symbol.replace(".NZ", ""); // New Zealand
			} else if (symbol.endsWith(".HK")) {
				result = "HK:" + symbol.replace(".HK", ""); // Hong Kong
			} else if (symbol.endsWith(".SI")) {
				result = "SG:" + symbol.replace(".SI", ""); // Singapore
			} else if (symbol.endsWith(".KS") || symbol.endsWith(".KQ")) {
				result = "KR:" + symbol.replace(".KS", "").replace(".KQ", ""); // South Korea
			} else if (symbol.endsWith(".SA")) {
				result = "BR:" + symbol.replace(".SA", ""); // Brazil
			} else if (symbol.endsWith(".SW")) {
				result = "CH:" + symbol.replace(".SW", ""); // Switzerland
			} else if (symbol.endsWith(".TA")) {
				result = "IL:" + symbol.replace(".TA", ""); // Israel
			} else if (symbol.endsWith(".NS")) {
				result = "IN:" + symbol.replace(".NS", ""); // India
			}

			else if (symbol.endsWith(".KL")) {
				result = "MY:" + symbol.replace(".KL", "");
			} else if ((symbol.length() > 7) && (symbol.indexOf(".") > 0) && symbol.substring(symbol.indexOf(".")).length() == 4) {
				result = symbol.substring(0, symbol.indexOf("."));
				String r1 = result.substring(result.length() - 1);
				String r2 = result.substring(0, result.length() - 2);
				r2 = r2 + r1;

				if (!symbol.startsWith("NG")) {
					result = r2;
				}

				if (result.startsWith("EH")) {
					result = result.replace("EH", "ACF");
				}

			} else {
				// Anything else keeps its text with carets and "=X" removed and hyphens after the
				// first character turned into dots: "EURUSD=X" gives "EURUSD" and "BF-B" gives
				// "BF.B".
				result = symbol;

				if (result.startsWith("^")) {
					result = result.replace("^", "");
				}
				if (result.endsWith("=X")) {
					result = result.replace("=X", "");
				}

				if (result.indexOf("-") > 0) {
					result = result.replace("-", ".");
				}
			}

		}

		return result;
	}
}
