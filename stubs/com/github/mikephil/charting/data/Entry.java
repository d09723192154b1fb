// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }
}
