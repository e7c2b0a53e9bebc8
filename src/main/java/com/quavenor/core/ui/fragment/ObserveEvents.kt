package com.quavenor.core.ui.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import navigation.LifecycleTracker

/** Runs each navigation [events] emits on the screen's fragment, while this is composed. */
@Composable
fun ObserveEvents(events: LiveData<(IQFragment) -> Unit>) {
    val fragment = ComposeFragment.LocalFragment.current
    DisposableEffect(events, fragment) {
        val observer = Observer<(IQFragment) -> Unit> { it(fragment) }
        events.observe(fragment.viewLifecycleOwner, observer)
        onDispose { events.removeObserver(observer) }
    }
}

/** Runs the navigations of a view model ([LifecycleTracker.navigationCommands]) on the screen's fragment. */
@Composable
fun HandleNavigation(navigation: LifecycleTracker) = ObserveEvents(navigation.navigationCommands)
