/*
 * Bundles the inputs for computing TP/SL limits. These are the asset, its type, leverage, amount
 * and direction from RangeParams, plus an optional position or order, an optional pending price,
 * the change source and the current Tpsl.
 */
package com.quavenor.tpsl.api

import android.os.Bundle
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import limits.RangeParams
import h70.TpslParamsReader

data class TpslParams(
    override val assetId: Int,
    override val instrumentType: InstrumentType,
    override val leverage: Int,
    override val amount: Double,
    override val isLong: Boolean,
    override val position: Position? = null,
    override val order: Order? = null,
    val pendingPrice: Double?,
    val source: TpslChangeSource,
    val tpsl: Tpsl,
    val isMarginIsolated: Boolean = true
) : RangeParams {

    /**
     * Builds params with no position or order by passing null for both. Here tpsl defaults to
     * Tpsl.EMPTY, whereas the primary constructor requires it.
     */
    constructor(
        assetId: Int,
        instrumentType: InstrumentType,
        leverage: Int,
        amount: Double,
        isLong: Boolean,
        pendingPrice: Double?,
        source: TpslChangeSource,
        tpsl: Tpsl = Tpsl.EMPTY,
        isMarginIsolated: Boolean = true
    ) : this(assetId, instrumentType, leverage, amount, isLong, null, null, pendingPrice, source, tpsl, isMarginIsolated)

    companion object {

        // Uses zeros, an UNKNOWN type and source, a short direction and no pending price.
        val EMPTY = TpslParams(0, InstrumentType.UNKNOWN, 0, 0.0, false, null, TpslChangeSource.UNKNOWN)

        /** The params a TP/SL dialog's navigation entry put in its arguments. */
        fun fromBundle(bundle: Bundle): TpslParams = TpslParamsReader.read(bundle)
    }
}
