// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {
    private final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
    private boolean mStartAtZero = true;
    private int mLabelCount;

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    /**
     * Kept raw; the library clamps it to 2–25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }
}
