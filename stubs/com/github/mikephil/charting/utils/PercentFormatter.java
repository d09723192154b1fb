// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.utils;

/** Shows a value followed by " %". */
public class PercentFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        // Unrounded; library shows one decimal.
        return value + " %";
    }
}
