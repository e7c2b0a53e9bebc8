/*
 * Holds a stream of chart indicators scoped to an activity. get() keys the ViewModel on the
 * activity, so every fragment of that activity shares one instance.
 */
package com.quavenor.charttools.constructor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.charttools.model.indicator.ChartIndicator
import livedata.LiveEvent

class IndicatorOutputViewModel : ViewModel() {

    private val mutableIndicators = LiveEvent<ChartIndicator>()

    /**
     * Exposes the same LiveEvent object under a public name.
     */
    val indicators: LiveEvent<ChartIndicator> = mutableIndicators

    companion object {
        fun get(activity: FragmentActivity): IndicatorOutputViewModel =
            ViewModelProvider(activity).get(IndicatorOutputViewModel::class.java)
    }
}
