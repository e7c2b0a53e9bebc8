package com.quavenor.charttools.scripts.delete

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** Runs each action the view model posts on this dialog, while its view lives. */
internal fun IQFragment.observeActions(actions: LiveData<(IQFragment) -> Unit>) =
    actions.observe(viewLifecycleOwner) { action -> action?.invoke(this) }
