package com.quavenor.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of an asset: a turbo or binary option asset, or a margin asset's category.
 */
public enum AssetType implements Parcelable {
    @SerializedName("turbo") TURBO,
    @SerializedName("binary") BINARY,
    @SerializedName("stock") M_STOCK,
    @SerializedName("etf") M_ETF,
    @SerializedName("index") M_INDEX,
    @SerializedName("bond") M_BOND,
    @SerializedName("commodity") M_COMMODITY,
    @SerializedName("unknown") UNKNOWN;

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
            return AssetType.valueOf(source.readString());
        }

        @Override
        public AssetType[] newArray(int size) {
            return new AssetType[size];
        }
    };
}
