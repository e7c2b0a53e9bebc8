package com.quavenor.core.microservices.trading.response.instrument

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.ExpirationType
import java.util.concurrent.TimeUnit

/**
 * One expiration offered for an instrument. [time] is the expiration moment in ms (0 for an
 * expiration given only by its length), [period] its length in ms, [deadline] the moment (ms)
 * after which no new deal can be opened on it, [deadTime] the length (ms) of that closed window
 * before expiration, and [specialType] names a special expiration (end of day, week...), null for
 * a regular one.
 */
data class TradingExpiration(
    @SerializedName("time") val time: Long = 0L,
    @SerializedName("period") val period: Long = 0L,
    @SerializedName("deadline") val deadline: Long = 0L,
    @SerializedName("special_type") val specialType: String? = null,
    @SerializedName("dead_time") val deadTime: Long = 0L
) : Parcelable {

    /** The expiration's length as a type (1m, 5m...); [ExpirationType.INF] for other lengths. */
    val type: ExpirationType
        get() = ExpirationType.fromValue(TimeUnit.MILLISECONDS.toSeconds(period))

    /** The expiration moment in seconds. */
    fun expirationTime(): Long = TimeUnit.MILLISECONDS.toSeconds(time)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
        dest.writeLong(period)
        dest.writeLong(deadline)
        dest.writeString(specialType)
        dest.writeLong(deadTime)
    }

    companion object CREATOR : Parcelable.Creator<TradingExpiration> {
        override fun createFromParcel(source: Parcel): TradingExpiration =
            TradingExpiration(source.readLong(), source.readLong(), source.readLong(), source.readString(), source.readLong())

        override fun newArray(size: Int): Array<TradingExpiration?> = arrayOfNulls(size)
    }
}
