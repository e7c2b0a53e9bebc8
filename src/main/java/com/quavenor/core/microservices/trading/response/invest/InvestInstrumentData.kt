package com.quavenor.core.microservices.trading.response.invest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** An invest instrument of an asset: its id, whether it is open and the quantity bounds. */
@Parcelize
data class InvestInstrumentData(
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("id") val instrumentId: String = "",
    @SerializedName("is_suspended") val isSuspended: Boolean = false,
    @SerializedName("min_qty") val minQty: Double = 0.0,
    @SerializedName("max_qty") val maxQty: Double = Double.MAX_VALUE,
    @SerializedName("qty_step") val qtyStep: Double = 0.0
) : Parcelable
