package com.ixronix.diancan;

import java.math.BigDecimal;

/**
 * Exact decimal sums and products for prices, so that 0.1 + 0.2 gives 0.3.
 */
public class DoubleUtil {

    public static double sum(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double mul(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
