package com.quavenor.portfolio.details.viewcontroller.body

import android.view.ViewGroup
import com.quavenor.portfolio.details.PortfolioDetailsFragment

/** The details parts' constructor arguments, named for their null checks. */
object ViewControllerBodyUtils {
    /** The part's container (both arguments are non-null by type; the names are for messages). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun createBody(fragment: PortfolioDetailsFragment, fragmentName: String, container: ViewGroup, containerName: String): ViewGroup =
        container
}
