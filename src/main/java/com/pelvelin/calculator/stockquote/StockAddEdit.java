/*
 * Parses a quote search reply into symbol rows and hands them over only when at least one row was
 * read, so a failed or empty search keeps the rows already on screen.
 */
package com.pelvelin.calculator.stockquote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the symbol search parser that StockDividendStockCalculator calls.
 */
public abstract class StockAddEdit {
    /**
     * Reads {"quotes":[{symbol, shortname or longname, exchDisp}]} into maps keyed symbol, name and
     * exchDisp. When it finds any, they replace the contents of results in place (an adapter is
     * bound to that list) and results is returned; otherwise results is left as it was and an
     * empty list is returned, so the caller skips its notify. The flag is false at the only call
     * and nothing says what true would do, so it is not read.
     */
    public static List parseSymbolSearchResults(String json, List results, boolean flag) {
        // Rows are gathered apart from results so that nothing is cleared until the whole parse
        // has run.
        List found = new ArrayList();
        try {
            JSONArray quotes = new JSONObject(json).getJSONArray("quotes");
            for (int i = 0; i < quotes.length(); i++) {
                JSONObject quote = quotes.getJSONObject(i);
                Map row = new HashMap();
                row.put("symbol", quote.optString("symbol"));
                // optString returns an empty string for a missing key, so a quote with neither
                // name gets the name "".
                row.put("name", quote.optString("shortname", quote.optString("longname")));
                row.put("exchDisp", quote.optString("exchDisp"));
                found.add(row);
            }
        } catch (Exception e) {
            // A reply that is not JSON or has no "quotes" array ends up here, and any rows read
            // before a bad element are still used.
            e.printStackTrace();
        }
        if (found.isEmpty()) {
            return found;
        }
        results.clear();
        results.addAll(found);
        return results;
    }
}
