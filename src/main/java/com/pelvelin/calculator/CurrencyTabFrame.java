/*
 * Shows the currency converter and a currency list as two tabs, each running its own activity
 * inside the TabHost. onCreate applies the shared theme, inflates tabs_main and prepares the host.
 * It then adds each tab with an indicator from createTabIndicator and a content Intent from
 * createTabIntent carrying the tab index under "tabId", and opens on the converter.
 * createTabContent returns only a placeholder label; both tabs here use intents instead.
 */
package com.pelvelin.calculator;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

public class CurrencyTabFrame extends TabActivity implements TabContentFactory
{
	
	public static int themeId = android.R.style.Theme_Light;

	/**
	 * Builds an explicit intent to the activity class with tabID in an extras bundle keyed
	 * "tabId".
	 */
	public static Intent createTabIntent(Context context, Class activity,
			int tabID) {
		Intent intent = new Intent(context, activity);
		Bundle b = new Bundle();
		b.putInt("tabId", tabID);
		intent.putExtras(b);
		return intent;
	}

	/**
	 * Inflates a fresh tabs_bg view with no parent for each tab and sets its tabsText label.
	 */
	private static View createTabIndicator(Context context, String tabName) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(tabName);
		return view;
	}

	@Override
	public View createTabContent(String tag) {
		final TextView tv = new TextView(this);
		tv.setText("No content available");
		return tv;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(FinancialCalculators.themeId);
		setContentView(R.layout.tabs_main);
		setTitle("Currency");
		
		TabHost tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// addTab below needs the host's widget and content area, which this call wires up.
		tabHost.setup();
		
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(new ColorDrawable(Color.WHITE));
		
		// The tag "tab0" and intent index 0 match, as do "tab1" and 1 for the Currencies tab.
		tabHost.addTab(tabHost.newTabSpec("tab0")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Converter"))
				.setContent(createTabIntent(CurrencyTabFrame.this, CurrencyConverter.class, 0)));

		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Currencies"))
				.setContent(createTabIntent(CurrencyTabFrame.this, Currencies.class, 1)));

		tabHost.setCurrentTab(0);
	}	

}
