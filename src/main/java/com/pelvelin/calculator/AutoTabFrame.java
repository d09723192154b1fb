/*
 * Shows the auto loan and auto lease calculators as two tabs, each running its own activity.
 * onCreate picks the theme and, on small and normal screens, drops the title bar. It then inflates
 * tabs_main, prepares the host and adds each tab with an indicator from createTabIndicator and an
 * Intent from createTabIntent carrying the tab index under "tabId". The first tab is shown on
 * open, and createTabContent returns only a placeholder label.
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
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

public class AutoTabFrame extends TabActivity implements TabContentFactory {
	
	public static int themeId = android.R.style.Theme_Light;

	/**
	 * Builds an explicit intent for the activity class with tabID stored in an extras bundle under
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
	 * Inflates a new tabs_bg view for each call and puts tabName in its tabsText label.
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
		
		setTheme(FinancialCalculators.themeId);	      
	      
        // On screens smaller than large, hide the title bar to free up screen space
        if ( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
           // Window features must be requested before any content is set, so this has to stay
           // ahead of setContentView or the call throws.
           requestWindowFeature( Window.FEATURE_NO_TITLE );
        }

		setContentView(R.layout.tabs_main);
		TabHost tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		TabWidget tabWidget = tabHost.getTabWidget();
		tabWidget.setDividerDrawable(new ColorDrawable(Color.WHITE));
		
		// Tab tags "tab0" and "tab1" match the indices 0 and 1 stored in each tab's intent.
		tabHost.addTab(tabHost.newTabSpec("tab0")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Auto Loan"))
				.setContent(createTabIntent(AutoTabFrame.this, AutoLoanCalculator.class, 0)));

		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(
						createTabIndicator(tabHost.getContext(), "Auto Lease"))
				.setContent(createTabIntent(AutoTabFrame.this, AutoLeaseCalculator.class, 1)));

		tabHost.setCurrentTab(0);
	}	

}
