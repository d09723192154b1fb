// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineDataSet;

/** Typed on ChartData<LineDataSet> so that callers may pass a LineData held in that type. */
public class LineChart extends BarLineChartBase<ChartData<LineDataSet>> {

    /**
     * No LineChart(Context) here, unlike the library.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
