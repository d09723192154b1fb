// Stand-in for the missing com.AdHook (not available here): a no-op where ads load or show.
package com;

public final class AdHook {

    public static void invoke() {
    }
}
