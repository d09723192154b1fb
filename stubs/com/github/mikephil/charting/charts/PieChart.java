// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    protected boolean mUsePercentValues;
    protected boolean mHoleTransparent;
    protected boolean mDrawHole;
    protected float mHoleRadius;
    protected boolean mDrawCenterText;
    protected String mCenterText;
    protected float mCenterTextSize;
    protected int mCenterTextColor;
    protected float mRotationAngle;
    protected boolean mRotationEnabled;
    protected boolean mDrawSliceText;

    /**
     * Only the attribute constructor; the library also offers PieChart(Context).
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These settings are only kept; the placeholder draws no slices, hole or centre text.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }
}
