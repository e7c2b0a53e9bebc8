package com.quavenor.keyboard

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The amount calculator's navigations: each posted command runs once on the calculator's fragment. */
class NavigationUseCase(val navigator: Navigator = Navigator()) {

    val commands = LiveEvent<(IQFragment) -> Unit>()

    /** The calculator's one way out: closing it. */
    class Navigator {
        fun createCommand(): (IQFragment) -> Unit = { it.close() }
    }
}
