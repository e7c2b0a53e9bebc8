/*
 * Carries one asset's spread statistics, parsed from JSON by Gson through the SerializedName keys,
 * and lets them cross Android component or process boundaries as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel form a pair that must visit the fields in the same order: assetId
 * first, then the nullable doubles, with each tier written by its enum name right after volatility
 * and popularity. Each nullable double is stored as an int presence flag, and the value follows
 * only when it is present.
 */
package com.quavenor.core.microservices.topassets.response.spreaddata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SpreadData constructor(
        @SerializedName("active_id")
    val assetId: Int = -1,
        @SerializedName("spread")
    val spread: Double? = null,
        @SerializedName("traders_mood")
    val tradersMood: Double? = null,
        @SerializedName("diff_hour")
    val diffHour: Double? = null,
        @SerializedName("diff_day")
    val diffDay: Double? = null,
        @SerializedName("diff_month")
    val diffMonth: Double? = null,
        @SerializedName("cur_price")
    val curPrice: Double? = null,
        @SerializedName("volatility")
    val volatility: Double? = null,
        @SerializedName("volatility_tier")
    val volatilityTier: SpreadDataTier = SpreadDataTier.UNKNOWN,
        @SerializedName("popularity")
    val popularity: Double? = null,
        @SerializedName("popularity_tier")
    val popularityTier: SpreadDataTier = SpreadDataTier.UNKNOWN,
        @SerializedName("volume")
    val volume: Double? = null,
        @SerializedName("expiration")
    val expiration: Double? = null,
        @SerializedName("spot_profit")
    val spotProfit: Double? = null,
) : Parcelable {

    /**
     * Returns 0 because only primitives and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Any field added here needs a read at the same position in createFromParcel, otherwise every
     * later read is shifted and yields wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(assetId)
        // With the presence flag, spread = 1.5 writes 1 and then 1.5, while null writes only 0, so
        // the reader must not call readDouble after reading a 0.
        if (spread == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(spread)
        }
        if (tradersMood == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(tradersMood)
        }
        if (diffHour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(diffHour)
        }
        if (diffDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(diffDay)
        }
        if (diffMonth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(diffMonth)
        }
        if (curPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(curPrice)
        }
        if (volatility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(volatility)
        }
        // The tier goes out as its constant name and comes back through valueOf, which throws if
        // the name matches no SpreadDataTier constant.
        parcel.writeString(volatilityTier.name)
        if (popularity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(popularity)
        }
        parcel.writeString(popularityTier.name)
        if (volume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(volume)
        }
        if (expiration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(expiration)
        }
        if (spotProfit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(spotProfit)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SpreadData> = object : Parcelable.Creator<SpreadData> {
            // Reads mirror the write order, and each nullable value reads its flag first and
            // consumes a double only when the flag is nonzero.
            override fun createFromParcel(parcel: Parcel) = SpreadData(
                assetId = parcel.readInt(),
                spread = if (parcel.readInt() == 0) null else parcel.readDouble(),
                tradersMood = if (parcel.readInt() == 0) null else parcel.readDouble(),
                diffHour = if (parcel.readInt() == 0) null else parcel.readDouble(),
                diffDay = if (parcel.readInt() == 0) null else parcel.readDouble(),
                diffMonth = if (parcel.readInt() == 0) null else parcel.readDouble(),
                curPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                volatility = if (parcel.readInt() == 0) null else parcel.readDouble(),
                volatilityTier = SpreadDataTier.valueOf(parcel.readString()!!),
                popularity = if (parcel.readInt() == 0) null else parcel.readDouble(),
                popularityTier = SpreadDataTier.valueOf(parcel.readString()!!),
                volume = if (parcel.readInt() == 0) null else parcel.readDouble(),
                expiration = if (parcel.readInt() == 0) null else parcel.readDouble(),
                spotProfit = if (parcel.readInt() == 0) null else parcel.readDouble(),
            )

            // Gives the framework a typed array of nulls to fill.
            override fun newArray(size: Int): Array<SpreadData?> = arrayOfNulls(size)
        }
    }
}
