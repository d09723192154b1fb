/*
 * Lists the retirement guide titles with RandomColorListAdapter and hands item clicks to
 * GuideItemClickListener. onCreate wraps each title in a one-entry map under the key "text", which
 * the adapter shows in each row's text1 view.
 */
package com.pelvelin.calculator.retirement;

import android.app.ListActivity;
import android.os.Bundle;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import app.finance.RandomColorListAdapter;
import app.finance.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of items for retirement guide
 * 
 *
 */
public class RetirementGuideList  extends ListActivity {

    String[] guideTitles =  {
    		"Start Early and Save Regularly",
    		"Set Goal for Retirement",
    		"Max Out 401k/IRA Saving",
    		"Invest Wisely",
    		"How Much Money Will I Need?",
    		"How Long My Money Lasts?",
    		"How Much Should I Withdraw?",
    		"Inflation Matters"
    		};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(FinancialCalculators.themeResId);
        this.setTitle("Retirement Planner");
        
        // Adapter that maps each title entry
        // to a TextView in the list row

        List<Map<String, String>> values = new ArrayList<Map<String, String>>();

        // Rows keep guideTitles order, so a row's position is its index in that array.
        for (int i = 0; i < guideTitles.length; i++) {
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("text", AppUtils.trimNullSafe(guideTitles[i]));
        	values.add(map);
        }    		     

        // The key array and the view-id array pair up by position, so "text" fills R.id.text1; the
        // two must stay the same length.
        RandomColorListAdapter adapter = new RandomColorListAdapter(this, values, R.layout.simple_list_item_color, new String[] { "text" }, new int[] { R.id.text1 });

        getListView().setAdapter(adapter);
        // Typing while the list has focus filters the rows by their text.
        getListView().setTextFilterEnabled(true);
        getListView().setOnItemClickListener(new GuideItemClickListener(this));       
    }
}
