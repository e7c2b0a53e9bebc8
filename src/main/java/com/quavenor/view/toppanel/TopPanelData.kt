package com.quavenor.view.toppanel

import com.quavenor.portfolio.position.Position

/** What the top panel shows for the selected asset: its open positions, and whether they are shown. */
class TopPanelData(
    val positions: List<Position>,
    val showPositions: Boolean
)
