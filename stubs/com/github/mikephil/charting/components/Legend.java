// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE }

    public enum LegendForm { SQUARE }

    private LegendPosition mPosition;
    private LegendForm mShape;
    private float mFormSize;
    private float mXEntrySpace;
    private float mYEntrySpace;

    /**
     * Legend settings are only kept; the placeholder draws no legend.
     */
    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }
}
