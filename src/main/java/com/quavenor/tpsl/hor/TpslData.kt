package com.quavenor.tpsl.hor

import android.os.Parcelable
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.TpslValues
import kotlinx.parcelize.Parcelize

/** A limit a TP/SL dialog produced: the level to set and its value in every unit. */
@Parcelize
data class TpslLimitData(val data: TPSLLevel, val result: TpslValues) : Parcelable {
    /** The limit's values: the same as [result]. */
    val value: TpslValues get() = result
}

/** The take profit and stop loss a TP/SL dialog hands back (null for a side that is off). */
@Parcelize
data class TpslData(val takeProfit: TpslLimitData?, val stopLoss: TpslLimitData?) : Parcelable
