/*
 * Runs a form that converts an amount between two currencies. A click reads the amount and both
 * spinner codes on the main thread, then fetches the pair's rate in an AsyncTask. On return it
 * writes the result and rate lines and keeps their text in report for the e-mail button. Both
 * spinners share one adapter of labels built from allCurrencies.
 */
package com.pelvelin.calculator;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.finance.AppUtils;
import app.finance.CalculatorCatalog;
import app.finance.QuoteFetcher;

/**
 * Converts an amount from one of the catalog's currencies to another at the rate that QuoteFetcher
 * fetches off the main thread. Started by the catalog, by CurrencyTabFrame (extra "tabId").
 */
public class CurrencyConverter extends Activity {
	/**
	 * Holds the text of the last finished conversion. It is null until one finishes, and reset
	 * leaves it unchanged.
	 */
	String report;

	/** "Euro:EUR" shown as "Euro (EUR)"; AppUtils.extractParenthesized gives the code back. */
	static String[] currencyLabels(String[] currencies) {
		String[] labels = new String[currencies.length];
		for (int i = 0; i < labels.length; i++) {
			// String.replace changes every colon, not only the first.
			labels[i] = currencies[i].replace(":", " (") + ")";
		}
		return labels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(FinancialCalculators.themeId);
		setTitle("Currency Converter");
		setContentView(R.layout.currency_converter);
		final ViewGroup layout = findViewById(R.id.currencyLayout);
		final EditText amount = findViewById(R.id.currencyAmount);
		final Spinner from = findViewById(R.id.fromCurrency), to = findViewById(R.id.toCurrency);
		final TextView result = findViewById(R.id.conversionResult), rateView = findViewById(R.id.conversionRate);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
				currencyLabels(CalculatorCatalog.allCurrencies));
		from.setAdapter(adapter);
		to.setAdapter(adapter);
		// The target starts on the second currency so the two spinners differ at first. This needs
		// allCurrencies to hold at least two entries.
		to.setSelection(1);
		amount.addTextChangedListener(AppUtils.numberWatcher);
		findViewById(R.id.calc).setOnClickListener(v -> {
			// The inputs are captured before the task starts, so edits made while the quote loads
			// do not change this conversion.
			final double value = AppUtils.parseAmount(amount.getText().toString());
			final String fromCode = AppUtils.extractParenthesized(from.getSelectedItem().toString());
			final String toCode = AppUtils.extractParenthesized(to.getSelectedItem().toString());
			AppUtils.syncInputs(this, true, layout);
			new AsyncTask<String, Void, String>() {
				protected String doInBackground(String... pair) {
					// The quote is fetched for the two codes joined together, e.g. EURUSD for
					// euros to dollars, and comes back as text.
					return QuoteFetcher.fetchQuote(pair[0]);
				}
				protected void onPostExecute(String rate) {
					// The rate text goes through the same parser as the amount. For example, 100
					// at a rate of 1.1 gives 110.
					double converted = value * AppUtils.parseAmount(rate);
					result.setText(AppUtils.formatGrouped(value) + " " + fromCode + " = " + AppUtils.formatGrouped(converted) + " " + toCode);
					rateView.setText("1 " + fromCode + " = " + rate + " " + toCode);
					report = result.getText() + "\n" + rateView.getText();
				}
			}.execute(fromCode + toCode);
		});
		findViewById(R.id.reset).setOnClickListener(v -> {
			// Reset clears the fields and both result lines. It keeps the spinner choices and
			// report, so e-mail still sends the last conversion.
			AppUtils.clearEditTexts(layout);
			result.setText("");
			rateView.setText("");
		});
		findViewById(R.id.email).setOnClickListener(v -> AppUtils.shareByEmail(this, "Currency Conversion", report, null, null));
		AppUtils.syncInputs(this, false, layout);
	}
}
