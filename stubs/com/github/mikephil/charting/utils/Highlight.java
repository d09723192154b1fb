// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.utils;

/** An entry to highlight; the code only passes null to clear the highlight. */
public class Highlight {
}
