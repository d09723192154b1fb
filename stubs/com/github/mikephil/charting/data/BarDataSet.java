// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpace;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bars, in percent of the bar width. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }
}
