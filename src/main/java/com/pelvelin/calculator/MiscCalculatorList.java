/*
 * Shows a fixed list of calculator titles as a list screen. Each title becomes a one-entry map
 * under the key "text", which RandomColorListAdapter binds to the row's text1 view, and taps go to
 * CalculatorItemClickListener. An interstitial ad is loaded when the screen is created and shown
 * when back is pressed, just before the activity finishes.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;
import app.finance.RandomColorListAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiscCalculatorList extends androidx.appcompat.app.AppCompatActivity {
	/**
	 * Row order follows this array order, with index 0 at the top of the list.
	 */
	private String[] calculatorNames = {"Unit Converter", "Date Calculation", "Loan Analysis",
    		"Rule of 78 Loan Calculator", "Commercial Loan Calculator", "Rule of 72 Calculator",
    		"Tax Equivalent Yield Calculator", "US Inflation Calculator", "Margin and Markup Calculator",
    		"Fuel Calculator", "Salary Increase Calculator", "Paycheck Tax Calculator (US)",
    		"Net Distribution Calculator", "Effective Rate Calculator", "College Savings Calculator",
    		"Financial Ratios"};
	Context context;
	
	public MiscCalculatorList(){
		context = this;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	AppUtils.applyStatusBarTheme(this);
    	
    	setContentView(R.layout.listview);
		ListView list = (ListView)findViewById(R.id.listview);
		setTitle("Miscellaneous Calculation");
		        
        List<Map<String, String>> calculatorList = new ArrayList<Map<String, String>>();  
        for(int i=0;i<calculatorNames.length;i++){  
            Map<String, String> map = new HashMap<String, String>();  
			// The key "text" must match the from-array given to the adapter below, which pairs it
			// with R.id.text1.
			map.put("text", AppUtils.trimNullSafe(calculatorNames[i]));
            calculatorList.add(map);  
        }
        
		ListAdapter adapter = new RandomColorListAdapter(this, 
				calculatorList,
		    	R.layout.simple_list_item_color,
		    	new String[] {"text"},
		    	new int[] {R.id.text1});
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);
		
		list.setOnItemClickListener(new CalculatorItemClickListener(this));
		
		// Loading in onCreate means the load is always requested before onKeyDown calls
		// showInterstitial.
		AdHelper.loadInterstitial(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key shows the ad and finishes the screen; other keys do nothing here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	AdHelper.showInterstitial(this);
        	
            this.finish();
        }
        
        // Returning false leaves every key, back included, unconsumed, so the framework's default
        // handling still runs.
        return false;
    }
}
