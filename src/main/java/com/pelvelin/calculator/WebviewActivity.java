/*
 * Shows an HTML string in a full-screen WebView, titled from the intent.
 */
package com.pelvelin.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the HTML it is given (extra "html") under the title it is given (extra "title"). */
public class WebviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(FinancialCalculators.themeId);
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		// With a null base URL, relative links in the HTML have no base to resolve against.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html"), "text/html", "utf-8", null);
	}
}
