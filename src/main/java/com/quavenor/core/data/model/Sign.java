package com.quavenor.core.data.model;

import com.quavenor.R;

import java.math.BigDecimal;

/**
 * The sign of an amount, with its text ("+", "-" or nothing) and its colour.
 */
public enum Sign {
    PLUS("+"),
    MINUS("-"),
    NONE("");

    private final String strValue;

    Sign(String strValue) {
        this.strValue = strValue;
    }

    public String getStrValue() {
        return strValue;
    }

    /** PLUS and MINUS swap; NONE stays. */
    public Sign invert() {
        switch (this) {
            case PLUS: return MINUS;
            case MINUS: return PLUS;
            default: return NONE;
        }
    }

    /** The magnitude of value with this sign (NONE counts as positive). */
    public BigDecimal times(BigDecimal value) {
        return this == MINUS ? value.abs().negate() : value.abs();
    }

    /** Green for PLUS, red for MINUS, the given colour resource for NONE. */
    public int color(int noneColorRes) {
        switch (this) {
            case PLUS: return R.color.green;
            case MINUS: return R.color.red;
            default: return noneColorRes;
        }
    }

    public int colorRes(int noneColorRes) {
        return color(noneColorRes);
    }

    public static Sign of(double value) {
        return value > 0 ? PLUS : value < 0 ? MINUS : NONE;
    }

    public static Sign of(BigDecimal value) {
        return of((double) value.signum());
    }

    /**
     * With rounded set, the value is first rounded to precision decimals, so that an amount that
     * shows as zero has no sign.
     */
    public static Sign of(double value, int precision, boolean rounded) {
        if (rounded && !Double.isNaN(value) && !Double.isInfinite(value)) {
            return of(BigDecimal.valueOf(value).setScale(Math.max(precision, 0), BigDecimal.ROUND_HALF_UP));
        }
        return of(value);
    }

    public static Sign fromValue(double value, int precision, boolean rounded) {
        return of(value, precision, rounded);
    }
}
