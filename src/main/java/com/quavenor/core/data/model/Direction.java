/*
 * Gives each deal direction its server string: Gson uses the annotations, fromServerValue turns a
 * string back into a constant, and a parcel carries the constant's name.
 */
package com.quavenor.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The direction of an option deal, with its server value ("call" or "put").
 */
public enum Direction implements Parcelable {
    @SerializedName("call") CALL("call"),
    @SerializedName("put") PUT("put"),
    @SerializedName("unknown") UNKNOWN("unknown");

    private final String serverValue;

    Direction(String serverValue) {
        this.serverValue = serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Matches case-sensitively over every constant: "put" gives PUT, while "PUT", an unlisted
     * string or null (equals(null) is false) gives UNKNOWN.
     */
    public static Direction fromServerValue(String value) {
        for (Direction direction : values()) {
            if (direction.serverValue.equals(value)) return direction;
        }
        return UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name, not the server value, is written, matching the valueOf in createFromParcel.
        dest.writeString(name());
    }

    public static final Creator<Direction> CREATOR = new Creator<Direction>() {
        @Override
        public Direction createFromParcel(Parcel source) {
            return Direction.valueOf(source.readString());
        }

        @Override
        public Direction[] newArray(int size) {
            return new Direction[size];
        }
    };
}
