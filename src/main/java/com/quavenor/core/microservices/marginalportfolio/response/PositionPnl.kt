/*
 * Carries one position's margin figures inside a MarginalBalance, mapped from JSON by Gson and
 * made Parcelable so that MarginalBalance.writeToParcel can write it inline and read it back
 * through CREATOR. Its four fields are written and read in one fixed order.
 */
package com.quavenor.core.microservices.marginalportfolio.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Margin position PnL.
 */
class PositionPnl(
    // Position id.
    @SerializedName("id") val id: Long,
    // Regular margin amount.
    @SerializedName("margin") val margin: BigDecimal,
    // Is margin isolated.
    @SerializedName("is_margin_isolated") private val isMarginIsolated: Boolean,
    // Isolated margin level.
    @SerializedName("isolated_margin_level") private val isolatedMarginLevel: BigDecimal
) : Parcelable {

    companion object {
        /**
         * Static field through which the Android framework and MarginalBalance's creator unparcel
         * positions.
         */
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<PositionPnl> = PositionPnlCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeSerializable(this.margin)
        // The flag travels as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero value as true.
        dest.writeInt(if (this.isMarginIsolated) 1 else 0)
        dest.writeSerializable(this.isolatedMarginLevel)
    }

    /**
     * Equal only when all four fields match, BigDecimal scale included, so a margin of 2.5 differs
     * from 2.50.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.quavenor.core.microservices.marginalportfolio.response.PositionPnl) return false

        if (this.id != other.id) return false
        if (this.margin != other.margin) return false
        if (this.isMarginIsolated != other.isMarginIsolated) return false
        if (this.isolatedMarginLevel != other.isolatedMarginLevel) return false

        return true
    }

    /**
     * Combines the same four fields as equals with the multiply-by-31 scheme, so equal positions
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = 31 * result + this.margin.hashCode()
        result = 31 * result + this.isMarginIsolated.hashCode()
        result = 31 * result + this.isolatedMarginLevel.hashCode()
        return result
    }

    override fun toString(): String {
        return "PositionPnl(id=" + this.id + ", margin=" + this.margin + ", isMarginIsolated=" + this.isMarginIsolated + ", isolatedMarginLevel=" + this.isolatedMarginLevel + ")"
    }

    class PositionPnlCreator : Parcelable.Creator<com.quavenor.core.microservices.marginalportfolio.response.PositionPnl> {

        override fun createFromParcel(source: Parcel): com.quavenor.core.microservices.marginalportfolio.response.PositionPnl? {
            // Reads in writeToParcel's order: id, margin, isolation flag, isolated margin level; a
            // cast throws if the parcel is out of step.
            val id = source.readLong()
            val margin = source.readSerializable() as BigDecimal
            val isMarginIsolated = source.readInt() != 0
            val isolatedMarginLevel = source.readSerializable() as BigDecimal

            return com.quavenor.core.microservices.marginalportfolio.response.PositionPnl(
                id,
                margin,
                isMarginIsolated,
                isolatedMarginLevel
            )
        }

        /**
         * Allocates an array of null slots for the framework.
         */
        override fun newArray(size: Int): Array<com.quavenor.core.microservices.marginalportfolio.response.PositionPnl?>? {
            return arrayOfNulls(size)
        }
    }
}
