package com.quavenor.core.microservices.configuration.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A currency as the configuration service describes it: its code ([name], e.g. "USD"), display
 * symbol and mask, the number of digits shown ([precision]/[minorUnits]) and the rate to USD.
 */
data class Currency(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("mask") val mask: String = "%s",
    @SerializedName("minor_units") val minorUnits: Int = 2,
    @SerializedName("rate") private val rate: Double = 1.0,
    @SerializedName("is_visible") val isVisible: Boolean = true,
    @SerializedName("image") val image: String? = null,
    /** The largest amount one deal in this currency may take (0 when the configuration names none). */
    @SerializedName("max_deal_amount") val maxDealAmount: Double = 0.0
) : Parcelable {

    /** The currency code. */
    val code: String
        get() = name

    /** Digits shown after the decimal point: the minor units. */
    val precision: Int
        get() = minorUnits

    /** The smallest amount the currency can show: one minor unit (0.01 for two). */
    val minimalAmount: Double
        get() = java.math.BigDecimal.ONE.movePointLeft(minorUnits).toDouble()

    /** Rate of one unit of this currency in USD (1 when unknown). */
    fun getRate(): Double = rate

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(symbol)
        dest.writeString(mask)
        dest.writeInt(minorUnits)
        dest.writeDouble(rate)
        dest.writeInt(if (isVisible) 1 else 0)
        dest.writeString(image)
        dest.writeDouble(maxDealAmount)
    }

    companion object CREATOR : Parcelable.Creator<Currency> {
        /** No currency: empty code and symbol, two minor units. */
        @JvmField
        val EMPTY = Currency()

        override fun createFromParcel(source: Parcel): Currency = Currency(
            id = source.readLong(),
            name = source.readString().orEmpty(),
            description = source.readString().orEmpty(),
            symbol = source.readString().orEmpty(),
            mask = source.readString() ?: "%s",
            minorUnits = source.readInt(),
            rate = source.readDouble(),
            isVisible = source.readInt() != 0,
            image = source.readString(),
            maxDealAmount = source.readDouble()
        )

        override fun newArray(size: Int): Array<Currency?> = arrayOfNulls(size)
    }
}
