/*
 * Shows a commodities page by loading a bundled HTML asset into a full-screen WebView with
 * JavaScript on.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Commodities and futures: the web widget page of asset commodity_widget.html. */
public class CommodityWebWidgetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so the activity's window uses it.
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setTitle("Commodities and Futures");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("file:///", AppUtils.readAssetText(this, "commodity_widget.html"), "text/html", "utf-8", null);
    }
}
