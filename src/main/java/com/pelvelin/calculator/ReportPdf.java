package com.pelvelin.calculator;

import android.app.Activity;
import android.content.Context;

/**
 * The report screen.
 */
public class ReportPdf extends Activity {
    /** The image source for a saved chart file in the report HTML; no file gives "". */
    public static String toImageSource(Context context, String path) {
        return path == null ? "" : "file://" + path;
    }
}
