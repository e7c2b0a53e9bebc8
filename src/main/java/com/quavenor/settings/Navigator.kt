package com.quavenor.settings

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent
import navigation.LifecycleTracker

/** The settings screen's way to other screens: each posted navigation runs once on the screen. */
class Navigator : LifecycleTracker {

    private val commands = LiveEvent<(IQFragment) -> Unit>()

    override val navigationCommands: LiveEvent<(IQFragment) -> Unit> get() = commands

    fun navigate(command: (IQFragment) -> Unit) = commands.postValue(command)
}
