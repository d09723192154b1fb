/*
 * Finds the periodic interest rate from present value, payment, future value and period count by
 * bisection.
 */
package com.pelvelin.calculator;

import java.util.function.DoubleUnaryOperator;

/** Time-value-of-money solver; RDCalculator calls solveRate (the TVM screen is not in this build). */
public class TVMCalculator {
    /**
     * Rate per period, as a fraction, for deposits made at the start of each period (annuity due):
     * the r with pv(1+r)^n + pmt(1+r)((1+r)^n-1)/r + fv = 0, signed as cash flows, so
     * (0, 100, -1280.93, 12) gives about 0.01. Bisection between -99% and 100% per period; with no
     * root there it throws ArithmeticException.
     */
    public static double solveRate(double pv, double pmt, double fv, double n) {
        // At r = 0 the formula would divide by zero, so its limit pv + pmt·n + fv is used instead.
        DoubleUnaryOperator f = r -> r == 0 ? pv + pmt * n + fv
                : pv * Math.pow(1 + r, n) + pmt * (1 + r) * (Math.pow(1 + r, n) - 1) / r + fv;
        double lo = -0.99, hi = 1, flo = f.applyAsDouble(lo);
        // The test is negated so that a NaN product also throws; the two ends must bracket a sign
        // change.
        if (!(flo * f.applyAsDouble(hi) <= 0)) {
            throw new ArithmeticException("no rate between -99% and 100% per period");
        }
        // 100 halvings of the 1.99-wide interval shrink it below double precision.
        for (int i = 0; i < 100; i++) {
            double mid = (lo + hi) / 2, fmid = f.applyAsDouble(mid);
            if ((fmid < 0) == (flo < 0)) { lo = mid; flo = fmid; } else { hi = mid; }
        }
        return (lo + hi) / 2;
    }
}
