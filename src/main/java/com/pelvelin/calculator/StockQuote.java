package com.pelvelin.calculator;

/**
 * The stock quote screen's statics that the code in the build reads. The screen itself (the
 * FragmentActivity paging the market, portfolio and holdings pages) is not written yet.
 */
public class StockQuote {
    /** Text colour of a gain (StockDataUtils.getChangeColor). */
    public static int gainColor = 0xFF088A08;
}
