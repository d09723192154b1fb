/*
 * Shows one web page at a time, with a drop-down of labels for switching between them. Choosing a
 * label loads its URL in the same web view. The starting entry is selected only after the listener
 * is attached, so that selection also loads its page.
 */
package com.pelvelin.calculator.stockquote;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;

/**
 * Web pages to pick from: extra "defaultItems" holds "label@url" entries, and "position" (kept
 * within them) is the one shown first.
 */
public class WebsiteTab extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website_tab);
        setTitle(getIntent().getStringExtra("title"));
        final String[] items = getIntent().getStringArrayExtra("defaultItems");
        String[] labels = new String[items.length];
        // The label is the text before the first '@' and the URL is everything after it, so a URL
        // may contain '@' itself.
        for (int i = 0; i < items.length; i++) labels[i] = items[i].substring(0, items[i].indexOf('@'));
        final WebView web = findViewById(R.id.website);
        // A plain WebViewClient keeps followed links inside this web view instead of passing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
        Spinner tabs = findViewById(R.id.websiteTabs);
        tabs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        tabs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                web.loadUrl(items[position].substring(items[position].indexOf('@') + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The position is clamped into range: with three items, 5 becomes 2 and -1 becomes 0.
        tabs.setSelection(Math.max(0, Math.min(getIntent().getIntExtra("position", 0), items.length - 1)));
    }
}
