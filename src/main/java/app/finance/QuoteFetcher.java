package app.finance;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches an exchange rate for a currency pair by trying several quote services in turn. Every
 * fetch method returns 0 when it gets no usable price, so 0 means "try the next source".
 */
public abstract class QuoteFetcher {

	/**
	 * Returns the rate formatted to 5 digits of precision as text. Returns "1" when every source
	 * fails, when the final price is negative, or when anything throws.
	 */
	public static String fetchQuote(String exchangePair) {
		String exchangeRate = "1";
		
		try {
			double price = QuoteFetcher.fetchFmpPrice(exchangePair);
			
			if (price == 0) {
	            // The Yahoo endpoints take the pair with an "=X" suffix, so "EURUSD" becomes
	            // "EURUSD=X". The other sources get the pair unchanged.
	            price = QuoteFetcher.fetchYahooChartPrice(exchangePair + "=X");
	        }
	        
	        if (price == 0) {
	            price = QuoteFetcher.fetchYahooCsvPrice(exchangePair + "=X");
	        }

	        if (price == 0) {
	            price = QuoteFetcher.fetchStooqPrice(exchangePair);
	        }
	        
	        if (price == 0) {
	            // If the pair is shorter than three characters, the substring call in
	            // fetchAlphaVantageRate throws outside its own try. The catch below then handles
	            // it and the result stays "1".
	            price = QuoteFetcher.fetchAlphaVantageRate(exchangePair);
	        }

	        if (price > 0) {
	        	exchangeRate = "" + AppUtils.formatWithPrecision(price, 5);
	        }
		} catch (Exception e) {
			 e.printStackTrace();
		}
		
		return exchangeRate;
	}
	
	public static double fetchFmpPrice(String exchangePair) {
		String urlTemplate = "https://financialmodelingprep.com/api/v3/quote/XXX?apikey=YOUR_FMP_API_KEY";
		
		String url = urlTemplate.replace("XXX", exchangePair);
		String rate;
	    
		try {
	        rate = AppUtils.downloadText(url);
	    	
	        if (rate == null || "".equals(rate)) {
	        	return 0;
	        }
			
			JSONArray ja = new JSONArray(rate);

			if (ja.length() == 0) {
				return 0;
			}

			JSONObject jo = ja.getJSONObject(0);
			
	        return AppUtils.parseAmount(jo.getString("price"));
	    
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return 0;
	}
	
	public static double fetchYahooChartPrice(String exchangePair) {
		String urlTemplate = "https://query1.finance.yahoo.com/v7/finance/chart/XXX?range=5d&interval=1d&indicators=quote&includeTimestamps=true";
		
		String quoteJson;
		
		String url = urlTemplate.replace("XXX", exchangePair);
	    
	    try {
	        quoteJson = AppUtils.downloadText(url);
	    	
	        if (quoteJson == null || "".equals(quoteJson)) {
	        	return 0;
	        }
			
			JSONObject jo = new JSONObject(quoteJson);

			if (!jo.has("chart")) {
				return 0;
			}
			
			// get throws when "error" is absent, and the catch turns that into 0. A JSON null
			// prints as "null", so any other text means the service reported an error.
			String error = jo.getJSONObject("chart").get("error").toString();
			if (!error.equals("null")) {
				return 0;
			}
			
			if (jo.getJSONObject("chart") == null || !jo.getJSONObject("chart").has("result")) {
				return 0;
			}
			
			JSONArray ja = jo.getJSONObject("chart").getJSONArray("result");

			// Only a single-entry result is accepted. An empty result or one with several entries
			// yields 0.
			if (ja == null || ja.length() != 1) {
				return 0;
			}
			
			jo = ja.getJSONObject(0);
			
			if (!jo.has("meta")) {
				return 0;
			}
			
	        return AppUtils.parseAmount(jo.getJSONObject("meta").getString("regularMarketPrice"));
	    
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return 0;
	}
	
	public static double fetchAlphaVantageRate(String exchangePair) {
		String urlTemplate = "https://www.alphavantage.co/query?function=CURRENCY_EXCHANGE_RATE&from_currency=XXX&to_currency=YYY&apikey=YOUR_ALPHAVANTAGE_API_KEY";
		
		// Strips an "=X" suffix if there is one, then splits after the third character: "EURUSD"
		// gives from "EUR" and to "USD".
		String pair = exchangePair.replace("=X", "");
		String fromCurrency = pair.substring(0, 3);
		String toCurrency = pair.substring(3);
		
		String url = urlTemplate.replace("XXX", fromCurrency);
		url = url.replace("YYY", toCurrency);
	    String rate;
	    
	    try {
	        rate = AppUtils.downloadText(url);
	    	
	        if (rate == null || "".equals(rate)) {
	        	return 0;
	        }
			
			JSONObject jo = new JSONObject(rate);

			if (!jo.has("Realtime Currency Exchange Rate")) {
				return 0;
			}

			jo = jo.getJSONObject("Realtime Currency Exchange Rate");
			
			if (!jo.has("5. Exchange Rate")) {
				return 0;
			}			

	        return AppUtils.parseAmount(jo.getString("5. Exchange Rate"));
	    
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return 0;		

	}
	
	public static double fetchStooqPrice(String exchangePair) {
		String urlTemplate = "https://stooq.com/q/l/?f=c&e=csv&s=XXX";
		
		String quoteCsv;
		
		String url = urlTemplate.replace("XXX", exchangePair);
	    
	    try {
	        quoteCsv = AppUtils.downloadText(url);
	    	
	        // The whole response body is passed to parseAmount as one value. A failed download or
	        // a failed parse yields 0 through the catch.
	        return AppUtils.parseAmount(quoteCsv);
	    
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return 0;
	}	
	
	public static double fetchYahooCsvPrice(String exchangePair) {
		String urlTemplate = "https://query1.finance.yahoo.com/v7/finance/download/XXX?period1=fromTime&period2=toTime&interval=1d&events=history";
		
		String quoteCsv;
		
		String url = urlTemplate.replace("XXX", exchangePair);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long toTime = calendar.getTimeInMillis()/1000;
		long fromTime = toTime - 7 * 86400;
		
		url = url.replace("fromTime", "" + fromTime);
		url = url.replace("toTime", "" + toTime);
	    
	    try {
	        quoteCsv = AppUtils.downloadText(url);
	        // A null download makes split throw, and the catch turns that into 0. At least two
	        // lines are required because the first line is the header.
	        String[]lines = quoteCsv.split("\n");
	        if (lines.length > 1) {
	        	// price is the fifth column of the last CSV row
	        	lines = lines[lines.length - 1].split(",");
	        	
	        	return AppUtils.parseAmount(lines[4]);
	        }
	    
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		return 0;
	}
	
}
