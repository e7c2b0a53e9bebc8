/*
 * Wraps an open position together with its parent group, exposing the parent's asset and the
 * portfolio's calculations. The per-position calculation is looked up by position id on every read
 * and falls back to Calculation.EMPTY when the portfolio has no calculations or none exist for
 * that id.
 */
package com.quavenor.portfolio.component.data.open

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.data.calculation.Calculation
import com.quavenor.portfolio.data.calculation.Calculations
import com.quavenor.portfolio.position.Position
import opengroups.ItemParent

abstract class OpenItem(
    parent: ItemParent,
    val position: Position
) : OpenAdapterItem {

    /**
     * Fixed at construction from the position id, so id 42 yields "item:42"; it is final, so every
     * subclass uses this scheme.
     */
    final override val uid: String = createUid(position)

    val parent: ItemParent = parent

    val asset: Asset = parent.asset

    /**
     * Read once at construction, so if the portfolio's calculations object is later replaced, this
     * item keeps the old one.
     */
    val calculations: Calculations? = parent.portfolio.calculations

    val calculation: Calculation
        get() = calculations?.getCalculation(position.id) ?: Calculation.EMPTY

    open val openTime: Long
        get() = position.openTime

    val hasCalculation: Boolean
        get() = calculation.data.isCalculated

    final override fun toString(): String {
        return "Item{parent=$parent, position=$position, asset=$asset}"
    }

    companion object {
        fun createUid(position: Position) = "item:${position.id}"
    }
}
