/*
 * Immutable user balance that Gson fills field by field. Equality and hashCode cover all seven
 * fields, and amounts are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0
 * differ. A changed amount means a new object from withAmount.
 */
package com.quavenor.core.microservices.internalbilling.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One balance of the user (get-available-balances): its id, type (1 real, 4 practice, 2
 * tournament), currency code and amount. Written in Java so that callers may read it either as
 * properties or through its getters.
 */
public class Balance {

    /** No balance: id -1, type 0, empty currency, zero amount. */
    public static final Balance EMPTY = new Balance(-1L, -1L, 0, "", 0.0, 0.0, false);

    /**
     * Gson sets these fields by their JSON names; a key missing from the answer can leave 0, false
     * or null.
     */
    @SerializedName("id")
    private final long id;
    @SerializedName("user_id")
    private final long userId;
    @SerializedName("type")
    private final int type;
    @SerializedName("currency")
    private final String currency;
    @SerializedName("amount")
    private final double amount;
    @SerializedName("enrolled_amount")
    private final double enrolledAmount;
    @SerializedName("is_marginal")
    private final boolean isMarginal;

    public Balance(long id, long userId, int type, String currency, double amount, double enrolledAmount, boolean isMarginal) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.currency = currency;
        this.amount = amount;
        this.enrolledAmount = enrolledAmount;
        this.isMarginal = isMarginal;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String getCurrency() {
        // A null currency from an answer without the key turns into "" here, keeping the @NonNull
        // promise; equals and toString still see the raw value.
        return currency == null ? "" : currency;
    }

    public double getAmount() {
        return amount;
    }

    /** The amount as a decimal. */
    public java.math.BigDecimal amount() {
        // valueOf goes through Double.toString, so an amount of 0.1 becomes exactly 0.1, not the
        // long binary expansion.
        return java.math.BigDecimal.valueOf(amount);
    }

    public double getEnrolledAmount() {
        return enrolledAmount;
    }

    public boolean isMarginal() {
        return isMarginal;
    }

    /** A copy of this balance with another amount. */
    public Balance withAmount(double newAmount) {
        // All other fields carry over, so the copy equals this balance when the two amounts
        // compare equal.
        return new Balance(id, userId, type, currency, newAmount, enrolledAmount, isMarginal);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Balance)) return false;
        Balance other = (Balance) o;
        return id == other.id && userId == other.userId && type == other.type
                && Double.compare(amount, other.amount) == 0
                && Double.compare(enrolledAmount, other.enrolledAmount) == 0
                && isMarginal == other.isMarginal && Objects.equals(currency, other.currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId, type, currency, amount, enrolledAmount, isMarginal);
    }

    @NonNull
    @Override
    public String toString() {
        // userId, enrolledAmount and isMarginal are left out, so unequal balances can print alike.
        return "Balance(id=" + id + ", type=" + type + ", currency=" + currency + ", amount=" + amount + ")";
    }
}
