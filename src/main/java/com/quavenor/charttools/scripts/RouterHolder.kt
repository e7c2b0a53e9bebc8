package com.quavenor.charttools.scripts

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/**
 * A screen's router and the commands its view model posts for the screen to run: [actions] makes
 * the commands, [commands] carries them to the fragment (each runs once on it).
 */
class RouterHolder<R>(val actions: R) {
    val commands = LiveEvent<(IQFragment) -> Unit>()

    /** The same router as [actions], under the name the chart tools' panel uses. */
    val navigator: R get() = actions
}
