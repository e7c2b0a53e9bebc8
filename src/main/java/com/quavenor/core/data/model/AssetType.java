/*
 * Maps each asset kind to the string the server uses for it, which Gson reads and writes through
 * the annotations and getServerValue hands to callers; a parcel carries the constant's name
 * instead.
 */
package com.quavenor.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of an asset: a turbo or binary option asset, or a margin asset's category.
 */
public enum AssetType implements Parcelable {
    /**
     * The annotation and the constructor argument hold the same string; changing one alone makes
     * Gson and getServerValue disagree.
     */
    @SerializedName("turbo") TURBO("turbo"),
    @SerializedName("binary") BINARY("binary"),
    @SerializedName("stock") M_STOCK("stock"),
    @SerializedName("etf") M_ETF("etf"),
    @SerializedName("index") M_INDEX("index"),
    @SerializedName("bond") M_BOND("bond"),
    @SerializedName("commodity") M_COMMODITY("commodity"),
    @SerializedName("unknown") UNKNOWN("unknown");

    private final String serverValue;

    AssetType(String serverValue) {
        this.serverValue = serverValue;
    }

    /** The value the server uses for this type. */
    public String getServerValue() {
        return serverValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<AssetType> CREATOR = new Creator<AssetType>() {
        @Override
        public AssetType createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a string that names no constant, so this
            // read relies on the name writeToParcel wrote.
            return AssetType.valueOf(source.readString());
        }

        @Override
        public AssetType[] newArray(int size) {
            return new AssetType[size];
        }
    };
}
