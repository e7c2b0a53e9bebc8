/*
 * Holds what the closed-deal view renders: a top summary, header cells, column labels, row items
 * and an optional bottom section.
 */
package com.quavenor.tradinghistory.closed.data

import androidx.compose.runtime.Stable
import closeddeal.ClosedDealBottom
import closeddeal.ClosedDealHeaderCell
import closeddeal.ClosedDealItem
import closeddeal.ClosedDealTop
import com.quavenor.core.LazyString
import com.quavenor.core.data.model.Sign

@Stable
data class ClosedDealState(
    val top: ClosedDealTop,
    val header: List<ClosedDealHeaderCell>,
    val columnLabels: List<LazyString>,
    val items: List<ClosedDealItem>,
    val bottom: ClosedDealBottom?,
) {

    companion object {
        /**
         * Blank placeholder with no sign, empty strings, empty lists and no bottom section, usable
         * before real data arrives.
         */
        val EMPTY = ClosedDealState(
            top = ClosedDealTop(sign = Sign.NONE, amount = "", label = ""),
            header = emptyList(),
            columnLabels = emptyList(),
            items = emptyList(),
            bottom = null
        )
    }

}
