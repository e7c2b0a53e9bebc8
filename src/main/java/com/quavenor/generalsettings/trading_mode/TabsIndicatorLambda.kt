package com.quavenor.generalsettings.trading_mode

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import intents.IntentLauncher
import livedata.LiveEvent
import javax.inject.Provider

/** The trading mode screen's navigations: each posted one runs once on the screen. */
class TabsIndicatorLambda {

    val commands = Commands()

    val navigationEvents: LiveData<(IQFragment) -> Unit> get() = commands.events

    /** Opens [url] in the browser. */
    fun openBrowser(fragment: IQFragment, url: String) = IntentLauncher.openLink(fragment.requireContext(), 0, url)

    class Commands {
        val events = LiveEvent<(IQFragment) -> Unit>()

        fun post(command: (IQFragment) -> Unit) = events.postValue(command)
    }
}

/** Builds the screen's navigations. */
class TabsIndicatorLambda_Factory(private val dependency: Provider<*>) : Provider<TabsIndicatorLambda> {
    override fun get(): TabsIndicatorLambda = TabsIndicatorLambda()
}
