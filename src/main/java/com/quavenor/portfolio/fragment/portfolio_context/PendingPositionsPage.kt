/*
 * Marks a pending-positions page and gives it a separate shared StableIds instance.
 */
package com.quavenor.portfolio.fragment.portfolio_context

import pages.PositionsPageHost
import pages.PositionsPageItems
import stableids.StableIds

interface PendingPositionsPage : PositionsPageItems, PositionsPageHost {

    companion object {

        val STABLE_IDS = StableIds()

    }
}
