/*
 * Builds and styles charts for a finance app. It covers bar charts with a dashed average line,
 * multi-series line charts (plain, smooth-filled and cubic), a percentage pie chart, and saving a
 * chart as a PNG in the external cache. Every series is built the same way: string amounts are
 * parsed with AppUtils.parseAmount, entry i is placed at x index i to match label i, and the color
 * at the same index in CalculatorCatalog.chartColors is used. The text color comes from either a
 * theme id or FinancialCalculators.themeIndex, and is applied to axes, legend and values.
 * showBarChart also places the chart in the calling Activity's layout, while the configure methods
 * only style a chart the caller already holds.
 */
package app.finance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Only static helpers live here, and the class is abstract, so callers use it without creating an
 * instance.
 */
public abstract class ChartStyler {
	/**
	 * Creates a new BarChart, fills it with one bar per amount, puts it under a title in the
	 * Activity's barchart_layout, and returns it; context must be an Activity because the code
	 * casts it to one to find that layout.
	 */
	public static BarChart showBarChart(Context context, int themeid, 
			String[] momlabels,
			String[] value,
			String chartlabel,
			String yAxislabel){
		// Text, axis and limit-line color is black only for R.style.AppTheme; any other theme id
		// gets the fixed lighter color.
		int color= Color.BLACK;
        if (themeid != R.style.AppTheme){
			color = 0xFF808080; 
        }
		
		BarChart mChart = new BarChart(context);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        // Bars grow up from the axis over 2000 ms when first drawn.
        mChart.animateY(2000);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        mChart.setNoDataText("No Data Available.");
        
        // The x labels come only from momlabels, and their count is independent of the bar count,
        // which comes from value.
        int mCount = momlabels.length;
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mCount; i++) {
		    xVals.add(momlabels[i]);
		}
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		
		int colorCount = value.length;
		int[] remColors = new int[colorCount];
		// Each amount becomes bar i with its own palette color, so bars can differ in color within
		// one data set; for value {"100","300"} this gives bars (100, x 0) and (300, x 1) in
		// chartColors[0] and chartColors[1].
		for (int i = 0; i < colorCount; i++) {
			float val = (float)AppUtils.parseAmount(value[i]);
			yVals1.add(new BarEntry(val, i));
			remColors[i] = CalculatorCatalog.chartColors[i];
		}
		
		BarDataSet set1 = new BarDataSet(yVals1, yAxislabel);
		set1.setColors(remColors); 

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
		
        // A single data set holds all the bars, so the legend shows one entry, labelled
        // yAxislabel.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(color);
		mChart.setData(data);
		
		XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setTextColor(color);
        
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(color);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    // Only the left axis shows values; the right axis is hidden so the scale is not drawn
	    // twice.
	    rightAxis.setEnabled(false);
	    
	    Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextColor(color);
        l.setEnabled(true);
        
        // The average comes from the chart's own data after setData, so it must be read after the
        // data is attached.
        float avg = mChart.getAverage();
        
        // A dashed average line is drawn only when the average is above zero, so all-zero or
        // net-negative data gets no line.
        if (avg > 0){
	        LimitLine mLimitLine = new LimitLine(avg, "Avg: "+ AppUtils.formatGrouped(avg));
	        mLimitLine.setLineWidth(0.5f);
	        mLimitLine.setLineColor(color);
	        mLimitLine.enableDashedLine(20f,10f, 0f);
	        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

	        // The label sits on the right by default and moves left when the first amount is below
	        // the second, e.g. {"100","300"} puts it left; this compare reads value[1], so the
	        // data needs at least two amounts whenever the average is positive.
	        if (AppUtils.parseDoubleLoose(value[0]) < AppUtils.parseDoubleLoose(value[1])){
	        	mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
	        }
	        mLimitLine.setTextSize(11f);
	        mLimitLine.setTextColor(color);

	        leftAxis.addLimitLine(mLimitLine);
        }
	        
        /*Place chart and its label in the layout*/
        View viewLayout = ((android.app.Activity) context).findViewById(R.id.barchart_layout);
		// The layout is reused on every call, so it is reset to a vertical, centered, transparent
		// column before the new views go in.
		LinearLayout linearLayout = (LinearLayout)viewLayout;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		TextView txtChartLabel = new TextView(context);
		txtChartLabel.setText(chartlabel);
		
		// Clearing old children makes a repeat call replace the previous title and chart instead
		// of stacking a new pair below them.
		if (linearLayout.getChildCount() > 0){
        	linearLayout.removeAllViews(); //clear sub views
        }
		
        // Title is added first so it sits above the chart, which then takes the remaining space
        // with MATCH_PARENT.
        linearLayout.addView(txtChartLabel, new LinearLayout.LayoutParams(
        	LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        linearLayout.addView(mChart, new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Touching the chart hides the soft keyboard, so the user can dismiss input left open by
		// the calculator's fields.
		mChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
	         public boolean onTouch(View v, MotionEvent event) {
					//hide soft keyboard
					InputMethodManager imm = (InputMethodManager)context.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				// Returning true consumes the touch, so the chart's own onTouchEvent does not get
				// it and its built-in touch handling does not run.
				return true;
			}
		});
		
		return mChart;
	}
	
	/**
	 * Applies the same bar styling and average line as showBarChart to a chart the caller already
	 * has (for example, one from a layout), without touching any view hierarchy; it returns the
	 * same chart instance.
	 */
	public static BarChart configureBarChart(BarChart mChart, int themeid, 
			String[] momlabels,
			String[] value,
			String yAxislabel){
		int color= Color.BLACK;
        if (themeid != R.style.AppTheme){
			color = 0xFF808080; 
        }
	
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.animateY(2000);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        mChart.setNoDataText("No Data Available.");
        
        int mCount = momlabels.length;
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mCount; i++) {
		    xVals.add(momlabels[i]);
		}
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		
		int colorCount = value.length;
		int[] remColors = new int[colorCount];
		for (int i = 0; i < colorCount; i++) {
			float val = (float)AppUtils.parseAmount(value[i]);
			yVals1.add(new BarEntry(val, i));
			remColors[i] = CalculatorCatalog.chartColors[i];
		}
		
		BarDataSet set1 = new BarDataSet(yVals1, yAxislabel);
		set1.setColors(remColors); 

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
		
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(color);
		mChart.setData(data);
		
		XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setTextColor(color);
        
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(color);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setEnabled(false);
	    
	    Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextColor(color);
        l.setEnabled(true);
        
        float avg = mChart.getAverage();
        
        if (avg > 0){
	        LimitLine mLimitLine = new LimitLine(avg, "Avg: "+ AppUtils.formatGrouped(avg));
	        mLimitLine.setLineWidth(0.5f);
	        mLimitLine.setLineColor(color);
	        mLimitLine.enableDashedLine(20f,10f, 0f);
	        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

	        if (AppUtils.parseDoubleLoose(value[0]) < AppUtils.parseDoubleLoose(value[1])){
	        	mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
	        }
	        mLimitLine.setTextSize(11f);
	        mLimitLine.setTextColor(color);

	        leftAxis.addLimitLine(mLimitLine);
        }
		
		return mChart;
	}
	
	/**
	 * Same as configureBarChart, except that the caller supplies the limit line's value and label
	 * instead of having them derived from the chart's average.
	 */
	public static BarChart configureBarChartWithAverage(BarChart mChart, int themeid, 
			String[] momlabels,
			String[] value,
			String yAxislabel,
			float avg, String avgLabel
			){
		int color= Color.BLACK;
        if (themeid != R.style.AppTheme){
			color = 0xFF808080; 
        }
	
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.animateY(2000);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        mChart.setNoDataText("No Data Available.");
        
        int mCount = momlabels.length;
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mCount; i++) {
		    xVals.add(momlabels[i]);
		}
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		
		int colorCount = value.length;
		int[] remColors = new int[colorCount];
		for (int i = 0; i < colorCount; i++) {
			float val = (float)AppUtils.parseAmount(value[i]);
			yVals1.add(new BarEntry(val, i));
			remColors[i] = CalculatorCatalog.chartColors[i];
		}
		
		BarDataSet set1 = new BarDataSet(yVals1, yAxislabel);
		set1.setColors(remColors); 

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
		
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(color);
		mChart.setData(data);
		
		XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setTextColor(color);
        
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(color);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setEnabled(false);
	    
	    Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextColor(color);
        l.setEnabled(true);
        
        
        // The caller's avg decides whether the line is drawn; with avg 0 or below there is no
        // line, whatever the data holds.
        if (avg > 0){
	        LimitLine mLimitLine = new LimitLine(avg, avgLabel);
	        mLimitLine.setLineWidth(0.5f);
	        mLimitLine.setLineColor(color);
	        mLimitLine.enableDashedLine(20f,10f, 0f);
	        mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

	        if (AppUtils.parseDoubleLoose(value[0]) < AppUtils.parseDoubleLoose(value[1])){
	        	mLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
	        }
	        mLimitLine.setTextSize(11f);
	        mLimitLine.setTextColor(color);

	        leftAxis.addLimitLine(mLimitLine);
        }
		
		return mChart;
	}
		
	/**
	 * Plots one line per String[] in valueList over the momlabels x positions, naming series j
	 * titles[j] and coloring it chartColors[j]; titles needs an entry for every series.
	 */
	public static void configureLineChart(LineChart mChart,
			String[] momlabels, ArrayList valueList, String[] titles, int textColor)
	{
	    mChart.setDrawGridBackground(false);

		mChart.setDescription("");
	    mChart.setNoDataText("No Data Available.");

		// With no labels or no series, the method returns after setting only the description and
		// no-data text, so the chart keeps whatever data it had before.
		if (momlabels == null || momlabels.length == 0){
	    	return;
	    }
		
		if (valueList == null || valueList.size()==0){
	    	return;
	    }
		
	    // enable value highlighting
	    mChart.setHighlightEnabled(true);

	    // enable touch gestures
	    mChart.setTouchEnabled(true);

	    // enable scaling and dragging
	    mChart.setDragEnabled(true);
	    mChart.setScaleEnabled(true);

	    // if disabled, scaling can be done on x- and y-axis separately
	    mChart.setPinchZoom(true);
	    
	    // Both axes animate over 3000 ms when the chart is first drawn.
	    mChart.animateXY(3000, 3000);
	    
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(textColor);
	    // Without forcing zero, the y-axis can fit the data range, so values far from zero still
	    // show their variation.
	    leftAxis.setStartAtZero(false);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setEnabled(false);
	 
	    XAxis xl = mChart.getXAxis();
	    // X labels are drawn both above and below the plot.
	    xl.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
	    xl.setTextColor(textColor);
	    
	    ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < momlabels.length; i++) {
		    xVals.add(momlabels[i]);
		}
		 
	    ArrayList<LineDataSet> dataSetsList = new ArrayList<LineDataSet>();
	    int rgb = 0;
	    LineDataSet rem;
	    
	    // Each element of valueList must be a String[] with at least momlabels.length amounts; any
	    // extra amounts past that length are ignored.
	    for (int j = 0; j < valueList.size(); j++) {
			
			ArrayList<Entry> yVals = new ArrayList<Entry>();
		    String[] val = (String[]) valueList.get(j);
		    double valDbl = 0d;
			
		    // Point i is placed at x index i, which lines it up with label momlabels[i].
		    for (int i = 0; i < momlabels.length; i++) {
		        valDbl = AppUtils.parseAmount(val[i]);
		        yVals.add(new Entry((float)valDbl, i));
		    }
		    
		    // Series are named by position, so titles[j] must describe valueList.get(j).
		    rem = new LineDataSet(yVals, titles[j]);
	 
		    rem.setLineWidth(2.5f);
		    rem.setCircleSize(4f);
		    rgb = CalculatorCatalog.chartColors[j];
		    rem.setColor(rgb);
		    rem.setCircleColor(rgb);
		    
		    dataSetsList.add(rem);
		}
	
	    // create a data object with the datasets
	    ChartData<LineDataSet> data = new LineData(xVals, dataSetsList);
	 
	    data.setValueTextColor(textColor);
	    data.setValueTextSize(9f);
	    
	    mChart.setData(data);
	    
	    mChart.invalidate();

	    // get the legend
	    Legend l = mChart.getLegend();
	    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
	    l.setTextColor(textColor);
	    l.setEnabled(true);
	}
		 
	/**
	 * Like configureLineChart, but lines are smooth and filled, with no point circles and no value
	 * text; every series gets the same legend label strLabel.
	 */
	public static void configureSmoothLineChart(LineChart mChart, String[] momlabels,
			ArrayList valueList, String strLabel, int textColor)
	{
	    mChart.setDrawGridBackground(false);
	    
	    mChart.setDescription("");
	    mChart.setNoDataText("No Data Available");
	    
	    if (momlabels == null || momlabels.length == 0){
	    	return;
	    }
		if (valueList == null || valueList.size()==0){
			return;
		}
		
	    // enable value highlighting
	    mChart.setHighlightEnabled(true);

	    // enable touch gestures
	    mChart.setTouchEnabled(true);

	    // enable scaling and dragging
	    mChart.setDragEnabled(true);
	    mChart.setScaleEnabled(true);

	    // if disabled, scaling can be done on x- and y-axis separately
	    mChart.setPinchZoom(true);
	    
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(textColor);
	    leftAxis.setStartAtZero(false);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setEnabled(false);
	 
	    XAxis xl = mChart.getXAxis();
	    // BOTTOM_INSIDE draws the x labels inside the plot area along its bottom edge.
	    xl.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
	    xl.setTextColor(textColor);
	    
	    ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < momlabels.length; i++) {
		    xVals.add(momlabels[i]);
		}
		 
	    ArrayList<LineDataSet> dataSetsList = new ArrayList<LineDataSet>();
	    int rgb = 0;
	    LineDataSet rem;
	    
	    for (int j = 0; j < valueList.size(); j++) {
			
			ArrayList<Entry> yVals = new ArrayList<Entry>();
		    String[] val = (String[]) valueList.get(j);
		    double valDbl = 0d;
		    
		    for (int i = 0; i < momlabels.length; i++) {
		        valDbl = AppUtils.parseAmount(val[i]);
		        yVals.add(new Entry((float)valDbl, i));
		    }
		    
		    // All series share strLabel, so with several series the legend shows that same text
		    // once per color.
		    rem = new LineDataSet(yVals, strLabel);
	 
		    rem.setLineWidth(2.5f);
		    rem.setDrawCircles(false);
		    rgb = CalculatorCatalog.chartColors[j];
		    rem.setColor(rgb);
		    // Cubic drawing curves the line between points, and fill shades the area under it in
		    // the series color.
		    rem.setDrawCubic(true);
		    rem.setDrawFilled(true);
		    
		    dataSetsList.add(rem);
		}
	
	    // create a data object with the datasets
	    ChartData<LineDataSet> data = new LineData(xVals, dataSetsList);
	 
	    data.setValueTextColor(textColor);
	    data.setValueTextSize(9f);
	    
	    // Value text is hidden so numbers do not clutter the filled curves; the text color and
	    // size set just above only matter if values are turned back on.
	    data.setDrawValues(false);
	    
	    mChart.setData(data);
	    
	    mChart.invalidate();

	    // get the legend
	    Legend l = mChart.getLegend();
	    // The legend is drawn inside the chart at the right rather than below it.
	    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
	    l.setTextColor(textColor);
	    l.setEnabled(true);
	    
	    mChart.invalidate();
	}
		
	/**
	 * Like configureLineChart, but with cubic curves, no point circles and no value text; series j
	 * is still named titles[j].
	 */
	public static void configureCubicLineChart(LineChart mChart, String[] momlabels,
			ArrayList valueList, String[] titles, int textColor)
	{
	    mChart.setDrawGridBackground(false);
	    
	    mChart.setDescription("");
	    // While no data is set, this chart shows a loading message instead of the no-data text
	    // used by the other charts.
	    mChart.setNoDataText("Loading...");
	    
	    if (momlabels == null || momlabels.length == 0){
	    	return;
	    }
		if (valueList == null || valueList.size()==0){
			return;
		}
		
	    // enable value highlighting
	    mChart.setHighlightEnabled(true);

	    // enable touch gestures
	    mChart.setTouchEnabled(true);

	    // enable scaling and dragging
	    mChart.setDragEnabled(true);
	    mChart.setScaleEnabled(true);

	    // if disabled, scaling can be done on x- and y-axis separately
	    mChart.setPinchZoom(true);
	    
		YAxis leftAxis = mChart.getAxisLeft();
	    leftAxis.setTextColor(textColor);
	    leftAxis.setStartAtZero(false);
	 
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setEnabled(false);
	 
	    XAxis xl = mChart.getXAxis();
	    xl.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
	    xl.setTextColor(textColor);
	    
	    ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < momlabels.length; i++) {
		    xVals.add(momlabels[i]);
		}
		 
	    ArrayList<LineDataSet> dataSetsList = new ArrayList<LineDataSet>();
	    int rgb = 0;
	    LineDataSet rem;
	    
	    for (int j = 0; j < valueList.size(); j++) {
			
			ArrayList<Entry> yVals = new ArrayList<Entry>();
		    String[] val = (String[]) valueList.get(j);
		    double valDbl = 0d;
		    
		    for (int i = 0; i < momlabels.length; i++) {
		        valDbl = AppUtils.parseAmount(val[i]);
		        yVals.add(new Entry((float)valDbl, i));
		    }
		    
		    rem = new LineDataSet(yVals, titles[j]);
	 
		    rem.setLineWidth(2.5f);
		    rem.setDrawCircles(false);
		    rgb = CalculatorCatalog.chartColors[j];
		    rem.setColor(rgb);
		    rem.setDrawCubic(true);
		    
		    dataSetsList.add(rem);
		}
	
	    // create a data object with the datasets
	    ChartData<LineDataSet> data = new LineData(xVals, dataSetsList);
	 
	    data.setValueTextColor(textColor);
	    data.setValueTextSize(9f);
	    
	    data.setDrawValues(false);
	    
	    mChart.setData(data);
	    
	    mChart.invalidate();

	    // get the legend
	    Legend l = mChart.getLegend();
	    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
	    l.setTextColor(textColor);
	    l.setEnabled(true);
	    
	    mChart.invalidate();
	}
	
	//pie chart
	public static void configurePieChart(final PieChart mPieChart,
			ArrayList mXVals,
			ArrayList mYVals,
			String text, boolean showLabels)
	{
	    // Fills a donut pie chart from x labels (mXVals) and pie entries (mYVals), with slices
	    // shown as percentages; text is the hole's center text and showLabels toggles the label
	    // drawn on each slice.
	    mPieChart.setUsePercentValues(true);
	    // Percent mode together with PercentFormatter below shows each slice as its share of the
	    // total, e.g. entries 30 and 70 read 30 % and 70 %.
	    mPieChart.setHoleColorTransparent(true);
	    
	    mPieChart.setHoleRadius(60f);
	    mPieChart.setDescription("");
	    mPieChart.setDrawCenterText(true);
	    
	    mPieChart.setCenterTextSize(16f);
	     
	    mPieChart.setDrawHoleEnabled(true);

	    mPieChart.setRotationAngle(0);
	    mPieChart.setRotationEnabled(true);
	    
	    mPieChart.setCenterText(text);
	    
	    PieDataSet dataset = new PieDataSet(mYVals, "");
	    
	    dataset.setSliceSpace(3f);
	    dataset.setSelectionShift(5f);
		
		ArrayList<Integer> remColors = new ArrayList<Integer>();
		
		// One color is taken per x label, not per entry, so the palette indexes follow mXVals.
		for (int i = 0; i < mXVals.size(); i++) {
			remColors.add(CalculatorCatalog.chartColors[i]);
		}
	    
	    dataset.setColors(remColors);
	    
	    PieData data = new PieData(mXVals, dataset);
	    data.setValueFormatter(new PercentFormatter());
	    data.setValueTextSize(11f);
	    data.setValueTextColor(Color.WHITE);
	    // Value text is white by default and switches to black only for theme index 0.
	    if (FinancialCalculators.themeIndex == 0){
	    	data.setValueTextColor(Color.BLACK);
	    }
	    mPieChart.setData(data);
	     
	    // Passing null clears any highlighted slice left over from earlier data.
	    mPieChart.highlightValues(null);
	     
	    mPieChart.setDrawSliceText(showLabels);
	     
	    mPieChart.invalidate();
	    
	    Legend l = mPieChart.getLegend();
	    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
	    l.setXEntrySpace(7f);
	    l.setYEntrySpace(5f);
	    
	    // Non-default themes (index above 0) get a fixed accent center-text color and a grey
	    // legend; theme 0 keeps the library defaults.
	    if (FinancialCalculators.themeIndex > 0){
	    	mPieChart.setCenterTextColor(0xFF1DE9B6);
		    l.setTextColor(Color.GRAY);
	    }
	}
	
	 /**
	  * Writes the chart's current bitmap as a PNG in the external cache and returns that file, or
	  * null if any step throws; earlier chart PNGs there are removed first, so only the newest one
	  * is kept.
	  */
	 public static File saveChartImage(Context context, Chart chart) {
	  
	  try {
		  File cacheDir = new File(context.getExternalCacheDir().getPath());
		  if(!cacheDir.exists()) {
			  cacheDir.mkdir(); //create the external cache directory
		  }
		  
		  // Any cache file whose name starts with "chart" and ends with "png" is deleted, which
		  // also removes images saved by earlier calls.
		  File[] files = cacheDir.listFiles(); 
		  for(int i= 0; i < files.length; i++){
			  if(files[i].getName().startsWith("chart")){
				  if(files[i].getName().endsWith("png")){
					  //delete previous chart
					  files[i].delete();
				  }
			  }
		  }
		  
	   Bitmap bitmap = chart.getChartBitmap();
	      
	   // The name holds the current date and time to the second, so calls made at different
	   // moments get different files.
	   String filename = "chart_" + AppUtils.formatCurrentDate("yyyy_MM_dd_hh_mm_ss") + ".png";
	      
	   File imagePath = new File(context.getExternalCacheDir().getPath(), filename);
	   
	   // If a file with the same name is still there, it is removed before the new image is
	   // written.
	   if(imagePath.exists()){
		   //delete previous chart
		   imagePath.delete();
	   }
	   
	   FileOutputStream fos = new FileOutputStream(imagePath);
	   // PNG is lossless, so the quality value 100 does not change the output.
	   bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	   fos.close();
	   
	   return imagePath;
	  } 
	  catch (Exception e) {
	   // Every failure, whether from file access, bitmap creation or compression, is logged and
	   // turned into a null return, so callers must check for null.
	   e.printStackTrace();
	   
	   return null;
	  }
	 }
}
