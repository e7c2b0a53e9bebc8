/*
 * Holds one global router set by init, which must run before instance is read, or lateinit throws.
 */
package com.quavenor.charttools.navigation

import com.quavenor.core.ui.fragment.IQFragment

interface IChartRouter {
    fun open(fragment: IQFragment)

    companion object {
        lateinit var instance: IChartRouter

        fun init(core: IChartRouter) {
            instance = core
        }
    }
}
