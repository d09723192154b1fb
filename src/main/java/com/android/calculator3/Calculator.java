package com.android.calculator3;

/**
 * Display helpers of the calculator pad.
 */
public class Calculator {
    /**
     * Reformats the pad's display text; the pad shows what was typed, so the text comes back as it is.
     */
    public static String r(String display) {
        return display;
    }
}
