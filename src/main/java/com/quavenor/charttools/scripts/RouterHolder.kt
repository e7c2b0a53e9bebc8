package com.quavenor.charttools.scripts

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A screen's router and the commands its view model posts for the screen to run: [actions] makes
 * the commands, [commands] carries them to the fragment (each runs once on it).
 */
class RouterHolder<R>(val actions: R) {
    val commands = MutableLiveData<(IQFragment) -> Unit>()

    /** The same router as [actions], under the name the chart tools' panel uses. */
    val navigator: R get() = actions
}
