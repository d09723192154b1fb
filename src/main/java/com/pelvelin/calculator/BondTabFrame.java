/*
 * Groups four bond calculators as tabs in one TabHost: price, yield to maturity, yield to call and
 * duration. Each tab runs its own activity, launched through an Intent from createTabIntent that
 * carries the tab's index under "tabId". Each tab's label comes from a freshly inflated tabs_bg
 * view made by createTabIndicator. onCreate applies the shared theme before setContentView, calls
 * setup on the host before adding tabs, and opens on the first tab. createTabContent returns only
 * a placeholder label.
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

public class BondTabFrame extends TabActivity implements TabContentFactory
{
	
	public static int themeId = android.R.style.Theme_Light;

	/**
	 * Returns an explicit intent for the activity class with the tab index in an extras bundle
	 * under the key "tabId".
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
	 * A new indicator view is inflated on every call, since a view can sit in only one tab.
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
		
		// Set before setContentView so the tab layout inflates with the FinancialCalculators
		// theme.
		setTheme(FinancialCalculators.themeId);
		setTitle("Bond Calculator");

		setContentView(R.layout.tabs_main);
		TabHost tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(new ColorDrawable(Color.WHITE));
		
		// Tabs are added in index order; each tag "tabN" matches the index N passed to
		// createTabIntent.
		tabHost.addTab(tabHost.newTabSpec("tab0")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Bond"))
				.setContent(createTabIntent(BondTabFrame.this, BondCalculator.class, 0)));

		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Yield To Maturity"))
				.setContent(createTabIntent(BondTabFrame.this, BondYTMCalculator.class, 1)));
		
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Yield To Call"))
				.setContent(createTabIntent(BondTabFrame.this, BondYTCCalculator.class, 2)));
		
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Duration"))
				.setContent(createTabIntent(BondTabFrame.this, BondDurationCalculator.class, 3)));

		// Index 0 is the plain bond calculator.
		tabHost.setCurrentTab(0);		
	}	

}
