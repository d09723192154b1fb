/*
 * Finds an internal rate of return with a Newton iteration on the net present value. If that
 * fails, it falls back to bisection over a bracket that grows until it holds a sign change. The
 * helper npv computes the same sum that the Newton loop builds inline.
 */
package com.pelvelin.calculator;

/**
 * The internal rate of return that the rental property screen reports (the catalog's IRR and NPV
 * screen itself is not in the project).
 */
public class IRRNPVCalculator {
    /**
     * The rate per period, as a fraction, at which the flows' net present value is 0; flows[0] is
     * at time 0 (the investment, negative). Newton's method from 10%, then bisection when that does
     * not converge; 0 when the flows have no such rate. Example: -100 then 110 gives 0.1.
     */
    public static double calculateIrr(double[] flows) {
        double rate = 0.1d;
        // At most 100 Newton steps are taken. The loop also stops once the rate reaches -1 or
        // below, where 1 + rate is no longer positive.
        for (int k = 0; k < 100 && rate > -1.0d; k++) {
            double npv = 0.0d, slope = 0.0d;
            for (int i = 0; i < flows.length; i++) {
                npv += flows[i] / Math.pow(1.0d + rate, i);
                // slope is the derivative of npv with respect to the rate. Each term f_i/(1+r)^i
                // contributes -i*f_i/(1+r)^(i+1).
                slope -= i * flows[i] / Math.pow(1.0d + rate, i + 1);
            }
            // For example, with -100 and 110 starting at 0.1, npv is 0. So next equals rate, and
            // 0.1 is returned on the first step.
            double next = rate - npv / slope;
            if (Math.abs(next - rate) < 1e-10d) {
                return next;
            }
            rate = next;
        }
        // The bracket starts just above -1, where discounting is still defined. Its top doubles
        // until the npv signs at the two ends differ or the top reaches 1e6.
        double low = -0.999999d, high = 1.0d;
        while (high < 1e6d && Math.signum(npv(flows, low)) == Math.signum(npv(flows, high))) {
            high *= 2.0d;
        }
        // If no sign change is found in that range, 0 is returned, the same value as a true 0%
        // rate.
        if (Math.signum(npv(flows, low)) == Math.signum(npv(flows, high))) {
            return 0.0d;
        }
        // 200 halvings shrink the bracket far below double precision, so the midpoint is as close
        // as doubles allow.
        for (int k = 0; k < 200; k++) {
            double mid = (low + high) / 2.0d;
            // mid replaces the end whose npv sign it shares, which keeps a sign change inside the
            // bracket.
            if (Math.signum(npv(flows, mid)) == Math.signum(npv(flows, low))) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return (low + high) / 2.0d;
    }

    /**
     * Sums each flow discounted by its index in periods. For example, -100 and 110 at 0.1 give
     * -100 + 100 = 0.
     */
    private static double npv(double[] flows, double rate) {
        double npv = 0.0d;
        for (int i = 0; i < flows.length; i++) {
            npv += flows[i] / Math.pow(1.0d + rate, i);
        }
        return npv;
    }
}
