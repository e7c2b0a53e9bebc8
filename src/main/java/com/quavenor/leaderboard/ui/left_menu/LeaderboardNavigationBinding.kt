package com.quavenor.leaderboard.ui.left_menu

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** Runs each of the panel's navigations on this fragment while its view lives. */
internal fun IQFragment.bindNavigation(commands: LiveData<(IQFragment) -> Unit>) = observeNavigation(commands)
