/*
 * Groups the instrument kinds through predicates built on identity checks: isOption builds on
 * isBinary, isMarginal and isCrypto both hold for MARGIN_CRYPTO_INSTRUMENT, and isInvest holds for
 * INVEST_INSTRUMENT alone. fromServerValue turns a server string back into a constant.
 */
package com.quavenor.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The kinds of instrument the app trades. Each has the value the server uses for it; Gson reads and
 * writes that value, and a parcel carries the constant's name.
 */
public enum InstrumentType implements Parcelable {
    /**
     * Each annotation repeats its constructor argument; fromServerValue and Gson read the same
     * strings only while both stay equal.
     */
    @SerializedName("turbo-option") TURBO_INSTRUMENT("turbo-option"),
    @SerializedName("binary-option") BINARY_INSTRUMENT("binary-option"),
    @SerializedName("digital-option") DIGITAL_INSTRUMENT("digital-option"),
    @SerializedName("multi-option") MULTI_INSTRUMENT("multi-option"),
    @SerializedName("fx-option") FX_INSTRUMENT("fx-option"),
    @SerializedName("forex") FOREX_INSTRUMENT("forex"),
    @SerializedName("cfd") CFD_INSTRUMENT("cfd"),
    @SerializedName("crypto") CRYPTO_INSTRUMENT("crypto"),
    @SerializedName("marginal-forex") MARGIN_FOREX_INSTRUMENT("marginal-forex"),
    @SerializedName("marginal-cfd") MARGIN_CFD_INSTRUMENT("marginal-cfd"),
    @SerializedName("marginal-crypto") MARGIN_CRYPTO_INSTRUMENT("marginal-crypto"),
    @SerializedName("blitz-option") BLITZ_INSTRUMENT("blitz-option"),
    @SerializedName("trailing-option") TRAILING_INSTRUMENT("trailing-option"),
    @SerializedName("invest") INVEST_INSTRUMENT("invest"),
    @SerializedName("unknown") UNKNOWN("unknown");

    private final String serverValue;

    InstrumentType(String serverValue) {
        this.serverValue = serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /** Margin forex, CFD and crypto. */
    public boolean isMarginal() {
        // Only the three marginal- kinds; plain FOREX_INSTRUMENT, CFD_INSTRUMENT and
        // CRYPTO_INSTRUMENT are not marginal.
        return this == MARGIN_FOREX_INSTRUMENT || this == MARGIN_CFD_INSTRUMENT || this == MARGIN_CRYPTO_INSTRUMENT;
    }

    /** Turbo and binary options. */
    public boolean isBinary() {
        return this == TURBO_INSTRUMENT || this == BINARY_INSTRUMENT;
    }

    /** Options with an expiration: turbo, binary, blitz, digital, FX and trailing. */
    public boolean isOption() {
        // MULTI_INSTRUMENT, INVEST_INSTRUMENT, UNKNOWN and the forex, CFD and crypto kinds,
        // marginal or not, return false.
        return isBinary() || this == BLITZ_INSTRUMENT || this == DIGITAL_INSTRUMENT || this == FX_INSTRUMENT
                || this == TRAILING_INSTRUMENT;
    }

    public boolean isInvest() {
        return this == INVEST_INSTRUMENT;
    }

    public boolean isCrypto() {
        // Spot and marginal crypto alike, so a MARGIN_CRYPTO_INSTRUMENT passes both this and
        // isMarginal.
        return this == CRYPTO_INSTRUMENT || this == MARGIN_CRYPTO_INSTRUMENT;
    }

    /** The type with this server value, or UNKNOWN. */
    public static InstrumentType fromServerValue(String value) {
        // A linear, case-sensitive search: "marginal-cfd" gives MARGIN_CFD_INSTRUMENT, while
        // "Marginal-CFD" or null gives UNKNOWN because equals finds no match.
        for (InstrumentType type : values()) {
            if (type.serverValue.equals(value)) return type;
        }
        return UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<InstrumentType> CREATOR = new Creator<InstrumentType>() {
        @Override
        public InstrumentType createFromParcel(Parcel source) {
            // The parcel holds name(), so valueOf here throws IllegalArgumentException for any
            // string that names no constant.
            return InstrumentType.valueOf(source.readString());
        }

        @Override
        public InstrumentType[] newArray(int size) {
            return new InstrumentType[size];
        }
    };
}
