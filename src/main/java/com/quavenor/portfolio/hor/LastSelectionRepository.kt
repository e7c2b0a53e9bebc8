package com.quavenor.portfolio.hor

import io.reactivex.Flowable

/** Source of the portfolio section the user chose last (read by [PortfolioLeftPanelHelper]). */
interface LastSelectionRepository {
    val lastSelection: Flowable<Selection>
}
