/*
 * Navigation is a lambda that acts on an IQFragment. The from overloads either apply it to a given
 * fragment or post it to a LiveEvent or channel for the receiver to run.
 */
package com.quavenor.core

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent
import navigation.NavigationChannel

/**
 * Direct Fragment's navigator.
 */
fun interface Navigator {
    fun performNavigation(navigation: (IQFragment) -> Unit)

    /**
     * Forwards to performNavigation.
     */
    fun navigate(navigation: (IQFragment) -> Unit) {
        performNavigation(navigation)
    }

    companion object {
        /**
         * Create [Navigator] from [IQFragment].
         */
        fun from(fragment: IQFragment): Navigator = FragmentNavigator(fragment)
        /**
         * The lambda is posted to the event rather than run here.
         */
        fun from(event: LiveEvent<(IQFragment) -> Unit>): Navigator = Navigator(event::postValue)

        fun from(useCase: NavigationChannel<*>): Navigator {
            // Posts to the case's forNav channel.
            val channel = useCase.forNav
            return Navigator(channel::postValue)
        }
    }
}
