/*
 * Wraps CalculatorDatabase calls used by the calculator screens: each helper opens the database
 * when needed, runs one query, insert or update, turns cursor rows into strings, maps or model
 * objects, and closes cursor and database before returning. A caller that passed an open database
 * therefore gets it back closed. Helpers whose names end in Safely catch exceptions, print them
 * and report -1 or false. Text placed inside WHERE clauses goes through escapeSqlLiteral.
 * loadTransactionsAndPositions groups stock transactions per symbol into caller-supplied maps and
 * derives each symbol's net quantity, cost and income by matching sells against earlier buys in
 * date order.
 */
package app.finance;

import app.quotes.PortfolioEntry;
import app.quotes.QuoteData;
import app.quotes.TransactionItem;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared SQLite access helpers used by the financial calculator.
 */
public abstract class FinanceDbUtils
{
    /**
     * Key for the boolean written by saveSyncFlag into the "FINANCIAL_CALCULATORS" shared
     * preferences; it is not final, so code in the package can reassign it.
     */
    static String SYNC_FLAG_KEY = "SYNC_FLAG";

    /**
     * Opens the database unconditionally, runs the statement as given and closes it again; the
     * result is false only when execSql throws. The query text is not escaped here, so values
     * embedded in it must already be quoted.
     */
    public static boolean execSqlSafely(CalculatorDatabase db, String query) {
        boolean result = true;
        db.open();

        try {
            db.execSql(query);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        db.close();
        return result;
    }

    /**
     * Returns the distinct non-null values of one column among rows matching filter, sorted
     * ascending because the query orders by that column and values are appended in cursor order.
     * An empty result returns the empty list at once, after closing cursor and database.
     */
    public static List queryDistinctColumn(CalculatorDatabase db, String table, String filter, String column) {
        List values = new ArrayList();
        Cursor cursor = null;
        if (!db.isOpen()) db.open();

        cursor = db.queryColumn(table, column, filter, column+" ASC");

        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    cursor.close();
                    if (db.isOpen()) db.close();
                    return values;
                }

                if (cursor.moveToFirst()) {
                    int columnIdx = cursor.getColumnIndex(column);
                    do {
                        String columnValue = cursor.getString(columnIdx);
                        // Nulls and duplicates are dropped here in Java, keeping the first
                        // occurrence, so a cursor giving null, a, a, b yields [a, b].
                        if (columnValue != null && !values.contains(columnValue)) {
                            values.add(columnValue);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();
            if (db.isOpen()) db.close();
        }

        return values;
    }

    // doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // For example O'Brien becomes O''Brien, which SQL reads back as O'Brien inside quotes;
        // null stays null, and string concatenation then puts the text null into the clause.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the currency of the named account, or "USD" when no account row matches.
     */
    public static String getAccountCurrency(CalculatorDatabase db, String account) {
        String accountCurrency = "USD"; // default return value
        if (!db.isOpen()) db.open();

        String currencyWhereClause = "ACCOUNT='" + escapeSqlLiteral(account) + "'";
        Cursor currencyCursor = db.queryAccounts(currencyWhereClause, null);

        if (currencyCursor != null && currencyCursor.moveToFirst()) {
            int columnIndex = currencyCursor.getColumnIndex("account_currency");
            // Every matching row overwrites the result, so with several rows for one account the
            // last row's currency is returned.
            do {
                accountCurrency = AppUtils.trimNullSafe(currencyCursor.getString(columnIndex));
            } while(currencyCursor.moveToNext());
        }

        if (currencyCursor != null) currencyCursor.close();
        // Closed unconditionally, even when the caller had opened it.
        db.close();

        return accountCurrency;
    }

    
    /**
     * Reads the "value" column of the preference row with this name; defaultValue is returned when
     * no row matches, the stored value is null or the query throws. Only the first matching row is
     * read.
     */
    public static String getPreference(CalculatorDatabase db, String pref_name, String defaultValue) {
        String retVal = null;

        Cursor cursor = null;
        try {
            if (!db.isOpen()) db.open();

            String whereClause = "name='" + escapeSqlLiteral(pref_name) + "'";
            cursor = db.queryPreferences(whereClause, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("value");
                retVal = cursor.getString(columnIndex);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) cursor.close();
        db.close();

        return retVal != null ? retVal : defaultValue;
    }

    // default value = -1
    public static long insertSafely(CalculatorDatabase db, String table, ContentValues values) {
        // Any exception from db.insert is printed and the result reset to -1; the database is
        // closed either way.
        long newRowId = -1;
        if (!db.isOpen()) db.open();

        try {
            newRowId = db.insert(table, values);
        } catch (Exception e) {
            e.printStackTrace();
            newRowId = -1;
        }

        db.close();
        return newRowId;
    }

    /**
     * Turns a comma-separated string into quoted SQL literals joined by ", ", doubling single
     * quotes first. For "a,b'c" the parts are a and b''c, giving "'a', 'b''c'". The input must not
     * be null; an empty input gives one empty literal, "''". Spaces around commas are not trimmed,
     * so they end up inside the quotes.
     */
    public static String quoteCommaList(String dbValues) {
        String[] quotables;
        String output = "";

        if (dbValues.indexOf("'")!=-1) {
            quotables = dbValues.replace("'", "''").split(",");
        } else {
            quotables = dbValues.split(",");
        }

        for (int i=0; i<quotables.length; i++) {
            if ("".equals(output)) {
                output = "'" + quotables[i] + "'";
            } else {
                output += ", '" + quotables[i] + "'";
            }
        }

        return output;
    }

    /**
     * Reads account rows matching filter and returns their titles in sort order; when retval is
     * not null it also receives one PortfolioEntry per row in the same order, so index i of both
     * lists refers to the same account.
     */
    public static ArrayList loadAccounts(CalculatorDatabase db, String filter, List retval) {
        ArrayList accountList = new ArrayList();
        if (!db.isOpen()) db.open();
        // Multiplying sort_order by 1 makes SQLite compare it as a number, so "10" sorts after "9"
        // rather than before "2".
        Cursor cursor = db.queryAccounts(filter, "sort_order*1 ASC");

        if (cursor != null && cursor.moveToFirst())
        {
            int idx_ID = cursor.getColumnIndex("_id");
            int idx_TITLE = cursor.getColumnIndex("ACCOUNT");
            int idx_TYPE = cursor.getColumnIndex("account_owner");
            int idx_CURRENCY = cursor.getColumnIndex("account_currency");
            int idx_INVFIELD1 = cursor.getColumnIndex("account_type");
            int idx_INVFIELD2 = cursor.getColumnIndex("account_cash");
            int idx_INVFIELD3 = cursor.getColumnIndex("account_number");
            int idx_INVFIELD4 = cursor.getColumnIndex("note");
            int idx_INVFIELD5 = cursor.getColumnIndex("sort_order");
            int idx_INVFIELD6 = cursor.getColumnIndex("status");
            int idx_MODIFIED = cursor.getColumnIndex("modified");
            int idx_FIELD1 = cursor.getColumnIndex("property1");
            int idx_FIELD2 = cursor.getColumnIndex("property2");
            int idx_FIELD3 = cursor.getColumnIndex("property3");
            int idx_FIELD4 = cursor.getColumnIndex("property4");
            int idx_FIELD5 = cursor.getColumnIndex("property5");
            int idx_SYNCID = cursor.getColumnIndex("sync_id");

            String id, title, accountType, currency, cash, symbol, note, category, active, field1, field2, field3, field4, field5;
            long modifiedMillis;
            do
            {
                id = cursor.getLong(idx_ID) + "";
                title = AppUtils.trimNullSafe(cursor.getString(idx_TITLE));
                accountType = AppUtils.trimNullSafe(cursor.getString(idx_TYPE));
                currency = AppUtils.trimNullSafe(cursor.getString(idx_CURRENCY));
                symbol = AppUtils.trimNullSafe(cursor.getString(idx_INVFIELD1));
                cash = AppUtils.trimNullSafe(cursor.getString(idx_INVFIELD2));
                note = AppUtils.trimNullSafe(cursor.getString(idx_INVFIELD4));
                category = AppUtils.trimNullSafe(cursor.getString(idx_INVFIELD5));
                active = AppUtils.trimNullSafe(cursor.getString(idx_INVFIELD6));
                modifiedMillis = cursor.getLong(idx_MODIFIED);
                field1 = AppUtils.trimNullSafe(cursor.getString(idx_FIELD1));
                field2 = AppUtils.trimNullSafe(cursor.getString(idx_FIELD2));
                field3 = AppUtils.trimNullSafe(cursor.getString(idx_FIELD3));
                field4 = AppUtils.trimNullSafe(cursor.getString(idx_FIELD4));
                field5 = AppUtils.trimNullSafe(cursor.getString(idx_FIELD5));

                // Columns land in PortfolioEntry fields under other names: account_owner goes to
                // account, account_type to symbol, sort_order to costBasis, status to shares, and
                // property1 to property5 to purchaseDate, price, exchange, sortKey and label. Code
                // reading these entries must follow this mapping.
                PortfolioEntry entryItem = new PortfolioEntry();
                entryItem.setRowId(id);
                entryItem.setTitle(title);
                entryItem.setCurrency(currency);
                entryItem.setCash(cash);
                entryItem.setSymbol(symbol);
                entryItem.setAccount(accountType);
                entryItem.setNote(note);
                entryItem.setTimestamp(modifiedMillis);
                entryItem.setCostBasis(category);
                entryItem.setShares(active);
                entryItem.setPurchaseDate(field1);
                entryItem.setPrice(field2);
                entryItem.setExchange(field3);
                entryItem.setSortKey(field4);
                entryItem.setLabel(field5);
                
                if (retval != null) retval.add(entryItem);

                accountList.add(title);
            } while (cursor.moveToNext());
        }

        if (cursor != null) cursor.close();
        db.close();

        return accountList;
    }
    

    /**
     * Replaces the contents of listUpdateTarget with one string map per calculator row matching
     * where_clause. The target is cleared first and must not be null when any row matches, since
     * rows are added to it. Several date strings derived from the row's date are stored next to
     * the raw values.
     */
    @SuppressWarnings("rawtypes")
    public static void loadEntries(CalculatorDatabase db, String where_clause, List listUpdateTarget) {
        if (listUpdateTarget != null && listUpdateTarget.size() > 0) listUpdateTarget.clear();
        if (!db.isOpen()) db.open();
        Cursor cursor = db.queryCalculators(where_clause, "date ASC");

        if (cursor != null && cursor.moveToFirst()) {
            Map<String, String> headerMap;
            String dateTime, year, dayOfMonth, weekStr, dayStr, timeStr;
            String id, category, name, symbol, note, property, property2, property3, property4, property5;
            long rawDate, modifiedDate;

            int idx_rowID = cursor.getColumnIndex("_id");
            int idx_NAME = cursor.getColumnIndex("name");
            int idx_CATEGORY = cursor.getColumnIndex("category");
            int idx_SYMBOL = cursor.getColumnIndex("symbol");
            int idx_NOTE = cursor.getColumnIndex("note");
            int idx_DATE = cursor.getColumnIndex("date");
            int idx_MODIFIED = cursor.getColumnIndex("modified");
            int idx_PROPERTY = cursor.getColumnIndex("property");
            int idx_PROPERTY2 = cursor.getColumnIndex("property2");
            int idx_PROPERTY3 = cursor.getColumnIndex("property3");
            int idx_PROPERTY4 = cursor.getColumnIndex("property4");
            int idx_PROPERTY5 = cursor.getColumnIndex("property5");

            do {
                // A new map per row, since each map stays in the list.
                headerMap = new HashMap<String, String>();

                id = cursor.getLong(idx_rowID)+"";
                name = AppUtils.trimNullSafe(cursor.getString(idx_NAME));
                category = AppUtils.trimNullSafe(cursor.getString(idx_CATEGORY));
                symbol = AppUtils.trimNullSafe(cursor.getString(idx_SYMBOL));
                note = AppUtils.trimNullSafe(cursor.getString(idx_NOTE));
                rawDate = cursor.getLong(idx_DATE);
                modifiedDate = cursor.getLong(idx_MODIFIED);
                property = AppUtils.trimNullSafe(cursor.getString(idx_PROPERTY));
                property2 = AppUtils.trimNullSafe(cursor.getString(idx_PROPERTY2));
                property3 = AppUtils.trimNullSafe(cursor.getString(idx_PROPERTY3));
                property4 = AppUtils.trimNullSafe(cursor.getString(idx_PROPERTY4));
                property5 = AppUtils.trimNullSafe(cursor.getString(idx_PROPERTY5));

                dateTime = AppUtils.formatDate(rawDate, "yyyy-MM-dd hh:mm");
                year = AppUtils.formatDate(rawDate, "yyyy-MM");
                dayOfMonth = AppUtils.formatDate(rawDate, "dd");
                weekStr = AppUtils.formatDate(rawDate, "yyyy-MM-dd EEE");
                dayStr =  AppUtils.formatDate(rawDate, "EEE");
                timeStr = AppUtils.formatDate(rawDate, "hh:mm");

                // Keys differ from column names in places: "input" holds the symbol column, "date"
                // the date with weekday, "year-month" the yyyy-MM text, and "dateLong" and
                // "modifiedDateLong" the raw millisecond values as text.
                headerMap.put("rowId", id);
                headerMap.put("dateTime", dateTime);
                headerMap.put("date", weekStr);
                headerMap.put("year-month", year);
                headerMap.put("weekday", dayStr);
                headerMap.put("day", dayOfMonth);
                headerMap.put("time", timeStr);
                headerMap.put("dateLong", "" + rawDate);
                headerMap.put("modifiedDateLong", "" + modifiedDate);
                headerMap.put("name", name);
                headerMap.put("category", category);
                headerMap.put("input", symbol);
                headerMap.put("note", note);
                headerMap.put("property", property);
                headerMap.put("property2", property2);
                headerMap.put("property3", property3);
                headerMap.put("property4", property4);
                headerMap.put("property5", property5);

                // Rows arrive oldest first and each is inserted at index 0, so the list ends
                // newest first: dates 1, 2, 3 give [3, 2, 1].
                listUpdateTarget.add(0, headerMap);
            } while(cursor.moveToNext());
        }

        if (cursor != null) cursor.close();
        db.close();
    }
    
    /**
     * Reads stock transactions matching whereClause and whereArgs in transaction date order and
     * fills three outputs: listUpdateTarget gets one string map per row, symbolMap maps each
     * symbol to its TransactionItem list, and quoteMap maps each symbol to a QuoteData summary.
     * Returns the distinct symbols in first-seen order. The maps are changed in place, so entries
     * already in them are kept and extended.
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList loadTransactionsAndPositions(CalculatorDatabase db, String whereClause, Map quoteMap, Map symbolMap, List listUpdateTarget, String... whereArgs)
    {
        ArrayList symbolList = new ArrayList();
    	// A null argument is replaced by a local object the caller never sees, so only passed-in
    	// maps and list carry results back.
    	if (quoteMap == null) quoteMap = new HashMap();
    	if (symbolMap == null) symbolMap = new HashMap();
    	if (listUpdateTarget == null) listUpdateTarget = new ArrayList();
		if (!db.isOpen()) db.open();

        // Date-ascending order matters: the matching loop below treats earlier list entries as
        // earlier buys.
        Cursor stockCursor = db.queryStockReports(whereClause, "transaction_date ASC", whereArgs);

        if (stockCursor != null && stockCursor.moveToFirst())
        {
            Map<String, String> headerMap;
            String id, symbol, exchange, account, category, buySell, note, field, field2, field3, field4, field5;
            String quantity, price, fee, expirationDate, alert, strikePrice;
            long dateLong;

            int idx_ID = stockCursor.getColumnIndex("_id");
            int idx_ACCOUNT = stockCursor.getColumnIndex("ACCOUNT");
            int idx_SYMBOL = stockCursor.getColumnIndex("symbol");
            int idx_EXCHANGE = stockCursor.getColumnIndex("exchange");
            int idx_QUANTITY = stockCursor.getColumnIndex("quantity");
            int idx_PRICE = stockCursor.getColumnIndex("price");
            int idx_FEE = stockCursor.getColumnIndex("fee");
            int idx_STRICK_PRICE = stockCursor.getColumnIndex("strike_price");
            int idx_NOTE = stockCursor.getColumnIndex("note");
            int idx_CATEGORY = stockCursor.getColumnIndex("category");
            int idx_BUY_SELL = stockCursor.getColumnIndex("buy_sell");
            int idx_ALERT = stockCursor.getColumnIndex("alert");
            int idx_DATE = stockCursor.getColumnIndex("transaction_date");
            int idx_EXPIRATION_DATE = stockCursor.getColumnIndex("expiration_date");
            int idx_PROPERTY = stockCursor.getColumnIndex("property1");
            int idx_PROPERTY2 = stockCursor.getColumnIndex("property2");
            int idx_PROPERTY3 = stockCursor.getColumnIndex("property3");
            int idx_PROPERTY4 = stockCursor.getColumnIndex("property4");
            int idx_PROPERTY5 = stockCursor.getColumnIndex("property5");

            do {
				TransactionItem transactionItem = new TransactionItem();

                id = stockCursor.getLong(idx_ID)+"";
                account = AppUtils.trimNullSafe(stockCursor.getString(idx_ACCOUNT));
                symbol = AppUtils.trimNullSafe(stockCursor.getString(idx_SYMBOL));
                exchange = AppUtils.trimNullSafe(stockCursor.getString(idx_EXCHANGE));
                price = AppUtils.trimNullSafe(stockCursor.getString(idx_PRICE));
                quantity = AppUtils.trimNullSafe(stockCursor.getString(idx_QUANTITY));
                fee = AppUtils.trimNullSafe(stockCursor.getString(idx_FEE));
                note = AppUtils.trimNullSafe(stockCursor.getString(idx_NOTE));
                buySell = AppUtils.trimNullSafe(stockCursor.getString(idx_BUY_SELL));
                category = AppUtils.trimNullSafe(stockCursor.getString(idx_CATEGORY));
                alert = AppUtils.trimNullSafe(stockCursor.getString(idx_ALERT));
                // Commas are removed from the strike price, so "1,250" is stored and parsed as
                // "1250".
                strikePrice = AppUtils.trimNullSafe(stockCursor.getString(idx_STRICK_PRICE)).replaceAll(",", "");
                dateLong = stockCursor.getLong(idx_DATE);
                expirationDate = stockCursor.getString(idx_EXPIRATION_DATE);
                field = AppUtils.trimNullSafe(stockCursor.getString(idx_PROPERTY));
                field2 = AppUtils.trimNullSafe(stockCursor.getString(idx_PROPERTY2));
                field3 = AppUtils.trimNullSafe(stockCursor.getString(idx_PROPERTY3));
                field4 = AppUtils.trimNullSafe(stockCursor.getString(idx_PROPERTY4));
                field5 = AppUtils.trimNullSafe(stockCursor.getString(idx_PROPERTY5));

                transactionItem.setRowId(id);
                transactionItem.setAccount(account);
                transactionItem.setSymbol(symbol);
                transactionItem.setExchange(exchange);
                transactionItem.setPrice(price);
                transactionItem.setPriceValue(AppUtils.parseAmount(price));
                transactionItem.setQuantityText(quantity);
                transactionItem.setQuantity(AppUtils.parseAmount(quantity));
                // Remaining starts at the full quantity; the matching loop lowers it on buys as
                // later sells consume them.
                transactionItem.setRemaining(AppUtils.parseAmount(quantity));
                transactionItem.setFeeText(fee);
                transactionItem.setFee(AppUtils.parseAmount(fee));
                transactionItem.setNote(note);
                transactionItem.setBuySell(buySell);
                transactionItem.setCategory(category);
                transactionItem.setAlert(alert);
                transactionItem.setStrikePrice(strikePrice);
                transactionItem.setTransactionDate(dateLong);
                transactionItem.setDateText(AppUtils.formatMillis(dateLong, "yyyy-MM-dd"));
                transactionItem.setExpirationDate(AppUtils.reformatDateUs("yyyy-MM-dd", "yyyy-MM-dd", expirationDate));
                transactionItem.setProperty1(field);
                transactionItem.setProperty2(field2);
                transactionItem.setProperty3(field3);
                transactionItem.setProperty4(field4);
                transactionItem.setProperty5(field5);

				// Appending in cursor order keeps each symbol's list in date order.
				List symbolTxList = (List) symbolMap.get(symbol);
				if (symbolTxList == null) {
					symbolTxList = new ArrayList();
					symbolMap.put(symbol, symbolTxList);
				}
				symbolTxList.add(transactionItem);
				

				// Only the first transaction of a symbol seeds the summary, unless the caller's
				// map already had one; later transactions are folded in by the loop after the
				// cursor.
				QuoteData quoteInfo = (QuoteData) quoteMap.get(symbol);
				if (quoteInfo == null){
					quoteInfo = new QuoteData();
					quoteInfo.setInstrumentType(account);
					quoteInfo.setSymbol(symbol);
					
					quoteInfo.setNote(category);
					quoteInfo.setQuantity(AppUtils.parseAmount(quantity));
					if ("sell".equalsIgnoreCase(buySell)) {
						quoteInfo.setQuantity(-AppUtils.parseAmount(quantity));
					}
					// Bid holds the seed's total cost: 10 at 5.00 with fee 1.00 gives 51.00.
					quoteInfo.setBid(AppUtils.parseAmount(quantity)*AppUtils.parseAmount(price)+AppUtils.parseAmount(fee)); // total cost

					quoteInfo.setStrikePrice(AppUtils.parseAmount(strikePrice));
					quoteInfo.setExpirationDate(AppUtils.reformatDateUs("yyyy-MM-dd", "yyyy-MM-dd", expirationDate));
					
					quoteMap.put(symbol, quoteInfo);
				}
				

                headerMap = new HashMap<String, String>();
                headerMap.put("rowId", id);
                headerMap.put("date", AppUtils.formatMillis(dateLong, "yyyy-MM-dd"));
                headerMap.put("dateLong", "" + dateLong);

                headerMap.put("account", account);
                headerMap.put("symbol", symbol);
                headerMap.put("quantity", quantity);
                headerMap.put("price", price);
                headerMap.put("fee", fee);
                headerMap.put("note", note);
                headerMap.put("buySell", buySell);
                headerMap.put("category", category);
                headerMap.put("alert", alert);
                headerMap.put("strikePrice", strikePrice);
                headerMap.put("expirationDate", AppUtils.reformatDateUs("yyyy-MM-dd", "yyyy-MM-dd", expirationDate));
                
                headerMap.put("property1", field);
                headerMap.put("property2", field2);
                headerMap.put("property3", field3);
                headerMap.put("property4", field4);
                headerMap.put("property5", field5);

                listUpdateTarget.add(headerMap);
                
                if (!symbolList.contains(symbol)) symbolList.add(symbol);

			} while(stockCursor.moveToNext());
		}

		
        // for symbols with several transactions, recompute net quantity, cost and income,
        // matching each sell against the remaining quantity of earlier buys
        for (int i=0; i<symbolList.size(); i++){
			List symbolTxList = (List) symbolMap.get(symbolList.get(i));

			// Symbols with a single transaction keep the seeded values; a lone sale of 10 leaves
			// quantity -10.
			if (symbolTxList.size() >= 2){
				QuoteData quoteInfo = (QuoteData) quoteMap.get(symbolList.get(i));
					double quantity = 0.0;
					double price = 0.0;
					double cost = 0.0;
					double income = 0.0;
					
					for (int j=0; j<symbolTxList.size(); j++){
						// Any value other than "buy", case ignored, counts as a sell.
						if ("buy".equalsIgnoreCase(((TransactionItem)symbolTxList.get(j)).getBuySell())){
							quantity += ((TransactionItem)symbolTxList.get(j)).getQuantity();
							
							price = ((TransactionItem)symbolTxList.get(j)).getPriceValue();
							price = price * ((TransactionItem)symbolTxList.get(j)).getQuantity();
							cost += price;
							cost += ((TransactionItem)symbolTxList.get(j)).getFee();

							// Income drops by the purchase amount and rises by the fee.
							income -= price;
							income += ((TransactionItem)symbolTxList.get(j)).getFee();
							
						} else {
							quantity -= ((TransactionItem)symbolTxList.get(j)).getQuantity();
							
							double sellQuantity = ((TransactionItem)symbolTxList.get(j)).getQuantity();
							// Each sell consumes remaining quantity from earlier buys in date
							// order, taking each buy's price times the part used out of cost. Buys
							// of 10 at 5 and 10 at 6, then a sell of 15: the first buy gives 10
							// (cost minus 50, remaining 0), the second gives 5 (cost minus 30,
							// remaining 5). When earlier buys hold less than the sell, the rest
							// stays unmatched.
							for (int m=0; m<j; m++) {
								if ("buy".equalsIgnoreCase(((TransactionItem)symbolTxList.get(m)).getBuySell())){
									if ( ((TransactionItem)symbolTxList.get(m)).getRemaining() >= sellQuantity){
										cost -= ((TransactionItem)symbolTxList.get(m)).getPriceValue() * sellQuantity;
										((TransactionItem)symbolTxList.get(m)).setRemaining(((TransactionItem)symbolTxList.get(m)).getRemaining() - sellQuantity);
										break;
									} else {
										sellQuantity -= ((TransactionItem)symbolTxList.get(m)).getRemaining();
										cost -= ((TransactionItem)symbolTxList.get(m)).getPriceValue() * ((TransactionItem)symbolTxList.get(m)).getRemaining();
										((TransactionItem)symbolTxList.get(m)).setRemaining(0.0);
									}
								}
							} // end for (m)
							
							cost += ((TransactionItem)symbolTxList.get(j)).getFee();
							
							income += ((TransactionItem)symbolTxList.get(j)).getPriceValue() * ((TransactionItem)symbolTxList.get(j)).getQuantity();
							income += ((TransactionItem)symbolTxList.get(j)).getFee();
							
						}
					}
					// Continuing the example with every fee 1 and a sell price of 8: quantity is
					// 10+10-15 = 5; cost is 51+61-50-30+1 = 33; income is -50+1-60+1+120+1 = 13,
					// stored in dayLow.
					quoteInfo.setQuantity(quantity);
					quoteInfo.setBid(cost);
					quoteInfo.setDayLow(income);
			} 
		
        } // end FOR symbolList

        if (stockCursor != null) stockCursor.close();
        db.close();

        return symbolList;
    }
    
    
    /**
     * Builds account row values from the given title, currency, owner, symbol and note, with empty
     * strings in every other text slot and the current time as the timestamp argument.
     */
    public static ContentValues newRecordValues(CalculatorDatabase db, String title, String currency, String owner, String symbol, String note) {
        String dummy = "";
        return db.buildAccountValues(title, dummy, currency, dummy, owner, dummy,
                symbol, dummy, note, dummy, dummy, dummy, dummy, dummy,
                System.currentTimeMillis(), dummy);
    }

    // inserts a new calculator entry, or updates the existing one in edit mode
    public static void saveCalculatorEntry(Context context, String editMode, HashMap fieldValues) {

        // Name, input and note come from fieldValues through trimNullSafe; dateLong is parsed with
        // the current time as default.
        String name, input, note;

        name = AppUtils.trimNullSafe((String) fieldValues.get("name"));
        input = AppUtils.trimNullSafe((String) fieldValues.get("input"));
        note = AppUtils.trimNullSafe((String) fieldValues.get("note"));

        long now = Calendar.getInstance().getTimeInMillis();

        long dateLong = AppUtils.parseLongOrDefault((String) fieldValues.get("dateLong"), now);

        if ("edit".equalsIgnoreCase(editMode)) {
            // In edit mode the note is taken again without trimming, so an edited note keeps its
            // surrounding spaces.
            note = (String) fieldValues.get("note");
        }

        CalculatorDatabase db = new CalculatorDatabase(context);
        if (!db.isOpen()) db.open();

        ContentValues values = db.buildCalculatorValues(name, "", input, note,
                "", "", "", "", "", dateLong, now, "");

        // Parsed as an int with -1 as default; in insert mode this value is replaced by the id
        // that insert returns.
        long newRowId = AppUtils.parseIntOrDefault((String) fieldValues.get("rowId"), -1);
        boolean update = false;

        // execute SQL
        if ("edit".equalsIgnoreCase(editMode)) {
            update = db.updateById("calculator", newRowId, values);

        } else {
            newRowId = db.insert("calculator", values);
        }
        db.close();

        // provide feedback
        if ("edit".equalsIgnoreCase(editMode) ? update : newRowId > -1) {
            Toast.makeText(context, R.string.message_input_saved, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.message_input_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds stock transaction values from the given fields, with empty strings in the other text
     * slots and the current time passed right after date.
     */
    public static ContentValues buildTransactionValues(CalculatorDatabase db, String owner, String symbol, String type, String quote, String quantity, String price, String fee, String strikePrice, long date) {
        String dummy = "";
        return db.buildStockReportValues(owner, symbol, type, dummy, dummy, dummy,
                quantity, quote, dummy, price, fee, strikePrice, dummy, dummy,
                dummy, dummy, dummy, date, System.currentTimeMillis(), dummy);
    }

    /**
     * Stores the flag in the same "FINANCIAL_CALCULATORS" shared preferences; commit writes
     * synchronously before returning.
     */
    public static void saveSyncFlag(Context context, boolean syncFlag) {

        SharedPreferences objPref;
        SharedPreferences.Editor objPrefEditor;

        objPref = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        objPrefEditor = objPref.edit();
        objPrefEditor.putBoolean(SYNC_FLAG_KEY, syncFlag);
        objPrefEditor.commit();
    }

    /**
     * Inserts or updates the preference row named prefName and returns whether the write
     * succeeded; a null or empty name returns false without touching the database.
     */
    public static boolean savePreference(Context context, CalculatorDatabase db, String prefName, String value) {
        boolean update = false;
        if (prefName == null || "".equals(prefName)) return false;

        long now = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("name", prefName);
        values.put("value", value);
        values.put("modified", now);

        if (!db.isOpen()) db.open();

        Cursor cursor = db.queryPreferences("name='" + escapeSqlLiteral(prefName) + "'", null);

        try {
            int id = -1;
            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's _id decides between update and insert, so repeated
                // saves of one name reuse that row.
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }

            if (id == -1) {
                // An insert id of -1 or less counts as failure.
                update = db.insert("preference", values) <= -1 ? false : true;
            } else {
                update = db.updateById("preference", id, values);
            }

            // A successful write sets the sync flag to true; this method never sets it to false.
            if (update) saveSyncFlag(context, update);

        } catch(Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) cursor.close();
        db.close();

        return update;
    }

    /**
     * Updates one row by id, returning false when updateById throws; the database is closed
     * afterwards.
     */
    public static boolean updateSafely(CalculatorDatabase db, String table, long rowId, ContentValues values) {
        boolean success = false;
        if (!db.isOpen()) db.open();

        try {
            success = db.updateById(table, rowId, values);
        } catch(Exception e) {
            e.printStackTrace();
        }

        db.close();

        return success;
    }

    /**
     * Passes where, field and value to updateField instead of issuing a DELETE, returning false
     * when it throws; the database is closed afterwards.
     */
    public static boolean deleteSafely(CalculatorDatabase db, String table, String where, String field, String value) {
        boolean success = false;
        if (!db.isOpen()) db.open();

        try {
            success = db.updateField(table, where, field, value);
        } catch(Exception e) {
            e.printStackTrace();
        }

        db.close();

        return success;
    }

}
