package com.quavenor.portfolio

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.component.data.pending.PendingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import z10.PendingListItem

/** The compact portfolio's snapshots keep only the listed ids and are rebuilt only when the sort mode changes. */
class PortfolioSnapshotTest {

    private fun pending(id: String) = object : PendingListItem { override val id = id }

    @Test
    fun snapshotsFollowTheIdSetsOnlyOnASortModeChange() {
        val portfolio = Portfolio()
        assertEquals(emptyList<PendingListItem>(), portfolio.sortedPendingItems) // built at creation
        portfolio.pendingItems = listOf(pending("a"), pending("b"), pending("c"))
        portfolio.pendingIds = setOf("b", "c")
        portfolio.applySortMode(0) // same mode: the snapshot stays as it was
        assertEquals(0, portfolio.sortedPendingItems!!.size)
        portfolio.applySortMode(1)
        assertEquals(listOf("b", "c"), portfolio.sortedPendingItems!!.map { it.id })

        val row = object : PendingItem {
            override val portfolio = portfolio
            override val asset: Asset get() = throw UnsupportedOperationException()
            override val orderId = "c"
            override val displayName = "c"
            override val uid = "pending:c"
            override fun getViewType() = PendingItem.VIEW_TYPE_PENDING_MARGIN
        }
        assertTrue(row.isPending())
        portfolio.pendingIds = setOf("b") // read again on each call
        assertFalse(row.isPending())
    }
}
