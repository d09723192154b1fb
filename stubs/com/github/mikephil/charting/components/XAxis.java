// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM, BOTH_SIDED, BOTTOM_INSIDE }

    private XAxisPosition mPosition;
    private boolean mDrawGridLines = true;

    /**
     * Kept only; no axis is drawn.
     */
    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }
}
