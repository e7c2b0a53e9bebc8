/*
 * Shows a group row (an ItemParent) in the portfolio list and lets it be swiped horizontally
 * through SwipeCallback. bindValues finds the group's aggregated calculation by asset id, local
 * instrument type and direction, then passes it with the value and pnl views to the delegate's
 * binder. Swiping is offered only for a bound item that the delegate does not report as hidden.
 */
package com.quavenor.portfolio.component.viewholder.open

import bindings.MicroExpGroupBinding
import com.quavenor.portfolio.component.viewholder.open.PortfolioItemTouchListener.SwipeCallback
import com.quavenor.portfolio.data.calculation.Calculation
import com.quavenor.portfolio.data.calculation.Calculations
import com.quavenor.portfolio.fragment.MicroPortfolioDelegate
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import openholders.OpenViewHolder
import openholders.PortfolioClickListener
import opengroups.ItemParent

class MicroExpGroupViewHolder(val binding: MicroExpGroupBinding, portfolioListContext: MicroPortfolioDelegate) :
    OpenViewHolder(binding.root, portfolioListContext), SwipeCallback {

    init {
        binding.root.setOnClickListener(PortfolioClickListener(this, portfolioListContext, 0))
    }

    var item: ItemParent? = null

    override fun resetSwipe() {
        // Animates the row back to zero offset instead of snapping, so the release looks smooth.
        binding.root.animate().translationX(0f).start()
    }

    override fun onSwipe(x: Float) {
        binding.root.translationX = x
    }

    override fun isSwipeable(): Boolean {
        // Returns false while no item is bound.
        return item?.run { !delegate.isHidden(this) } ?: false
    }

    override fun bindValues() {
        // Nothing is drawn until item has been set.
        val i = item ?: return
        val binder = delegate.itemBinder()
        val value = binding.value
        val pnl = binding.pnl
        val c = i.portfolio.calculations
        if (c != null) {
            val asset = i.asset
            val dir = i.dir
            val instrumentType = asset.instrumentType.toLocalInstrumentType()
            val assetId = asset.assetId
            val key = Calculations.obtainKey(assetId, instrumentType, dir)
            val calculation = c.calculationsByKey[key] ?: Calculation.EMPTY
            // The key comes from obtainKey and is handed back through recycle once the map lookup
            // is done, so it must not be touched after this call.
            key.recycle()
            binder.bind(value, pnl, calculation, null)
        } else {
            // Without any calculations, the views are bound to a newly built Calculation rather
            // than to Calculation.EMPTY.
            binder.bind(value, pnl, Calculation(), null)
        }
    }

    companion object {
        val ANIMATION_DURATION = 120L.toDuration(DurationUnit.MILLISECONDS)
    }
}
