/*
 * Shows a settings form filled from the private "FINANCIAL_CALCULATORS" preferences. The theme
 * index goes to a White/Black spinner, the main layout to Grid/List radio buttons, and, on Android
 * 5.0 or newer, a flag to an old-calculator checkbox. onCreate only reads preferences. The views
 * and an editor go to SaveSettingsClickListener on OK, while Cancel gets CancelClickListener.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

public class Settings extends androidx.appcompat.app.AppCompatActivity {
	Context context;
	
	public Settings(){
		context = this;
	}
	
	/**
	 * Positions in this array are the stored THEME_INT values.
	 */
	private String[] themeNames = {"White", "Black"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	AppUtils.applyStatusBarTheme(this);
    	
    	setTitle("Settings");
    	setContentView(R.layout.settings);
		
    	//Load settings
		SharedPreferences settings = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// THEME_INT is used directly as the spinner position: 0 selects "White" and 1 selects
		// "Black". The default is 0.
		int themeInt = settings.getInt("THEME_INT", 0);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item , themeNames) ;
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) ;
		final Spinner spinner = (Spinner) findViewById(R.id.themeSpinner);
		spinner.setAdapter(adapter) ;
		spinner.setSelection(themeInt);
		
		final RadioButton rbtnGrid = (RadioButton)findViewById(R.id.rbtnGrid);
		RadioButton rbtnList = (RadioButton)findViewById(R.id.rbtnList);
		String MainLayout = settings.getString("MAIN_LAYOUT", "List");				
		
		// Matching ignores case. A stored value that is neither Grid nor List leaves both buttons
		// unchecked.
		if("Grid".equalsIgnoreCase(MainLayout)){
			rbtnGrid.setChecked(true);
		}
		if("List".equalsIgnoreCase(MainLayout)){
			rbtnList.setChecked(true);
		}
		
		final CheckBox cbCalculatorOld = (CheckBox)findViewById(R.id.cbCalculatorOld);
		// Below API 21 the checkbox keeps the visibility and state the layout gives it, and
		// OLD_CALCULATOR is not read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cbCalculatorOld.setVisibility(View.VISIBLE);
			cbCalculatorOld.setChecked(settings.getBoolean("OLD_CALCULATOR", false));
		}
		
		Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		
		Button okBtn = (Button)findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new SaveSettingsClickListener(this, spinner, editor, rbtnGrid, cbCalculatorOld));
		
	}
	
}
