package com.quavenor.core.marketanalysis

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The market analysis state shared by the screens of one activity (the left panel and the
 * calendar screens read it); its members come with the market analysis screens.
 */
class MarketAnalysisViewModel : ViewModel() {

    companion object {
        /** The activity's one instance. */
        @JvmStatic
        fun get(activity: FragmentActivity): MarketAnalysisViewModel =
            ViewModelProvider(activity)[MarketAnalysisViewModel::class.java]
    }
}
