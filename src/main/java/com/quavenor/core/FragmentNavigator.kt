package com.quavenor.core

import com.quavenor.core.ui.fragment.IQFragment

/** Runs each navigation on the given fragment at once. */
class FragmentNavigator(private val fragment: IQFragment) : Navigator {
    override fun performNavigation(navigation: (IQFragment) -> Unit) {
        navigation(fragment)
    }
}
