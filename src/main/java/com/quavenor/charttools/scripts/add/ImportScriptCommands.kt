package com.quavenor.charttools.scripts.add

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** Runs each command the view model posts on this screen, while its view lives. */
internal fun IQFragment.handleCommands(commands: LiveData<(IQFragment) -> Unit>) =
    commands.observe(viewLifecycleOwner) { command -> command?.invoke(this) }
