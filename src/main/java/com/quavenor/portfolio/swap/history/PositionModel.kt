package com.quavenor.portfolio.swap.history

import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import kotlinx.parcelize.Parcelize

/**
 * What the overnight history sheet needs of a position, carried in the sheet's arguments.
 */
@Parcelize
data class PositionModel(
    val id: Long,
    val instrumentType: InstrumentType,
    val assetId: Int,
    val isClosed: Boolean,
    val isCall: Boolean,
    val pnl: Double,
    val openPrice: Double,
    val quantity: Double,
    val invested: Double,
    val openTime: Long,
    val hasPosition: Boolean = true
) : Parcelable
