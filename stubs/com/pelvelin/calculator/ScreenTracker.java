// Stand-in for the screen-view analytics service (not available here): records nothing.
package com.pelvelin.calculator;

import android.app.Activity;

public class ScreenTracker {
    public static void track(Activity activity) {
    }
}
