/*
 * Builds an "Our Apps" screen that lists related apps. Four parallel arrays hold each entry's
 * icon, name, description and link, and index i across all four describes one entry. setupList
 * installs the list layout, an AppListAdapter using R.layout.icon_two_text rows, and an
 * AppItemClickListener for taps. onCreate applies the status bar theme and the title before
 * calling it.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import android.os.Bundle;
import android.widget.ListView;

public class OurApps extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * All four arrays have six entries and must keep the same length and order. The first, third
	 * and fourth entries share one icon.
	 */
	int[] icons = {R.drawable.financial_calculator_free, R.drawable.financial_calculator_pro, R.drawable.financial_calculator_free, R.drawable.financial_calculator_free, R.drawable.stock_quote, R.drawable.expense_manager};
	String[] appNames = {"appsite.example", "Financial Calculators Pro", "EZ Financial Calculators", "Financial Calculators", "Stock Quote", "Expense Manager"};
	String[] appDescriptions = {"The website has all financial calculators on your desktop.", "Pro version has no ads. It's ideal for professionals working with the clients",
			"This free app is designed for iPhone and iPad.", "This free app is designed for Windows Phone",
			"Need to check stock quote and manage your portfolio? This free app is designed for you. ", "Expense Manager is one of most popular free finance apps in the Google Play Store. Recommended by many users."};
	String[] appUrls = {"http://appsite.example", "https://market.android.com/details?id=com.pelvelin.calculator.pro", "http://itunes.apple.com/us/app/fn-calculators/id494170744?ls=1&mt=8",
			"http://www.windowsphone.com/en-US/apps/55c63948-0c2b-4707-a6ce-d807e6f13d4d", "https://play.google.com/store/apps/details?id=com.android.stock", "https://play.google.com/store/apps/details?id=com.expensemanager"};
	
	/**
	 * Each call replaces the whole content view, so the list, adapter and listener are rebuilt
	 * together.
	 */
	private void setupList(){
		setContentView(R.layout.listview);
		ListView list = (ListView)findViewById(R.id.listview);
		list.setAdapter(new AppListAdapter(this, this, R.layout.icon_two_text));
		list.setOnItemClickListener(new AppItemClickListener(this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtils.applyStatusBarTheme(this);
		
		setTitle("Our Apps");
		// setupList calls setContentView, so it runs after AppUtils.applyStatusBarTheme and setTitle.
		setupList();
	}
}
