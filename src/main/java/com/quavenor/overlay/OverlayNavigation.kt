package com.quavenor.overlay

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The overlay view model's way to its screen: each navigation posted runs once on the observing fragment. */
class OverlayNavigation {

    val navigator = Navigator()

    class Navigator {
        val commands: LiveEvent<(IQFragment) -> Unit> = LiveEvent()

        fun navigate(navigation: (IQFragment) -> Unit) = commands.postValue(navigation)
    }
}
