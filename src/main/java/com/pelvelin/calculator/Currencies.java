/*
 * Shows the currency labels at once, then swaps in the same labels with their U.S. dollar rates
 * after a background task has fetched every quote. The labels array is built on the main thread
 * and read by the task. Index i of rows, of majorCurrencies and of the rates array always refers
 * to the same currency.
 */
package com.pelvelin.calculator;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.finance.CalculatorCatalog;
import app.finance.QuoteFetcher;

/**
 * Lists the catalog's major currencies, in the catalog's order, with the rate of one U.S. dollar
 * in each, fetched off the main thread. Started by the catalog, by CurrencyTabFrame (extra
 * "tabId") and by the market page.
 */
public class Currencies extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Currencies");
		final ListView list = new ListView(this);
		list.setId(android.R.id.list);
		setContentView(list);
		final String[] rows = CurrencyConverter.currencyLabels(CalculatorCatalog.majorCurrencies);
		// The first adapter gets a clone of rows, so it holds its own array apart from the one the
		// task reads.
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows.clone()));
		new AsyncTask<Void, Void, String[]>() {
			protected String[] doInBackground(Void... none) {
				String[] rates = new String[rows.length];
				for (int i = 0; i < rows.length; i++) {
					// The code is the text after the colon, e.g. EUR from Euro:EUR.
					String code = CalculatorCatalog.majorCurrencies[i].split(":")[1];
					// USD is never fetched, since its rate to itself is written as 1. Any other
					// code is fetched as a pair such as USDEUR.
					rates[i] = rows[i] + ": 1 USD = " + ("USD".equals(code) ? "1" : QuoteFetcher.fetchQuote("USD" + code)) + " " + code;
				}
				return rates;
			}
			protected void onPostExecute(String[] rates) {
				// A new adapter replaces the placeholder one, so the rows change in a single step.
				list.setAdapter(new ArrayAdapter<>(Currencies.this, android.R.layout.simple_list_item_1, rates));
			}
		}.execute();
	}
}
