/*
 * Extends InstrumentAsset with the minimum quantity and the quantity step, and stamps the invest
 * instrument type whenever this constructor runs. Its parcel is the InstrumentAsset layout
 * followed by the two doubles. CREATOR rebuilds the base part first and then reads the doubles.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType

/**
 * An invest (stock buying) asset: an instrument-list asset with the smallest quantity and the
 * quantity step that can be bought.
 */
class InvestAsset(
    assetId: Int = -1,
    assetType: AssetType = AssetType.UNKNOWN,
    assetName: String = "",
    ticker: String = "",
    image: String = "",
    precision: Int = 6,
    isSuspended: Boolean = false,
    schedule: List<InstrumentSchedule> = emptyList(),
    currencyLeft: String = "",
    currencyRight: String = "",
    @SerializedName("min_qty") val minQty: Double = 0.0,
    @SerializedName("qty_step") val qtyStep: Double = 0.0
) : InstrumentAsset(
    assetId, assetType, assetName, ticker, null, image, precision, isSuspended, schedule, currencyLeft, currencyRight
) {
    /**
     * Fixes the type for every instance built through this constructor, including those rebuilt by
     * createFromParcel.
     */
    init {
        instrumentType = InstrumentType.INVEST_INSTRUMENT
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the base fields, so the base CREATOR reads its own layout and leaves the
        // parcel positioned at minQty.
        dest.writeDouble(minQty)
        dest.writeDouble(qtyStep)
    }

    companion object CREATOR : Parcelable.Creator<InvestAsset> {
        override fun createFromParcel(source: Parcel): InvestAsset {
            val base = InstrumentAsset.CREATOR.createFromParcel(source)
            // No underlying is passed, so the rebuilt asset falls back to its ticker. The
            // instrument type read by the base is dropped and replaced by init.
            return InvestAsset(
                base.assetId, base.assetType, base.assetName, base.ticker, base.image, base.precision,
                base.isSuspended, base.schedule.filterIsInstance<InstrumentSchedule>(),
                base.currencyLeft, base.currencyRight, source.readDouble(), source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<InvestAsset?> = arrayOfNulls(size)
    }
}
