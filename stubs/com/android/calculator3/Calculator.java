// Stand-in for the display helpers of the Android calculator app (com.android.calculator3), not available here.
package com.android.calculator3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Display helpers of the calculator pad.
 */
public class Calculator {
    private static final Pattern INTEGER_PART = Pattern.compile("[0-9,]+");

    /**
     * Regroups the thousands of each number in the pad's display, keeping the operators, a
     * trailing "." and the decimals as typed: "1234.5678+12345" gives "1,234.5678+12,345", and
     * "1,2345" gives "12,345". A grouped display comes back unchanged.
     */
    public static String r(String display) {
        Matcher m = INTEGER_PART.matcher(display);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String digits = m.group().replace(",", "");
            boolean decimals = m.start() > 0 && display.charAt(m.start() - 1) == '.';
            m.appendReplacement(out, decimals ? m.group() : digits.replaceAll("\\B(?=(\\d{3})+$)", ","));
        }
        m.appendTail(out);
        return out.toString();
    }
}
