/*
 * Holds a nullable fragment and NavHostController for the life of an observed owner and clears
 * both in onDestroy. The two helpers run their block only when the matching reference is set.
 * Otherwise they throw an AssertionError when AppConfig reports a debug build, and in other builds
 * report it through CoreServices and skip the block.
 */
package com.quavenor.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.quavenor.core.ui.fragment.IQFragment
import ob.AppConfig

class NavigationHolder : DefaultLifecycleObserver {

    var navController: NavHostController? = null
    var fragment: IQFragment? = null

    /**
     * Inline, so a return inside the block returns from the calling function.
     */
    inline fun withFragment(block: (IQFragment) -> Unit) {
        val nonNull = fragment

        if (nonNull != null) {
            block(nonNull)
        } else {
            val error = AssertionError("Required fragment was null")

            if (AppConfig.config().isDebug()) {
                throw error
            } else {
                CoreServices.errorReporter().report(error)
            }
        }
    }

    inline fun withNavController(block: (NavHostController) -> Unit) {
        val nonNull = navController

        if (nonNull != null) {
            block(nonNull)
        } else {
            val error = AssertionError("Required NavController was null")

            if (AppConfig.config().isDebug()) {
                throw error
            } else {
                CoreServices.errorReporter().report(error)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment = null
        navController = null
    }
}
