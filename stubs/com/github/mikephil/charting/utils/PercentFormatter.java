// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

/** Shows a value as a percentage with one decimal, e.g. 12.5 becomes "12.5 %". */
public class PercentFormatter implements ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
