package com.quavenor.core.ui.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Observer
import navigation.NavigationChannel

/**
 * Runs each navigation the view model posts to [channel] on the screen hosting this content, while
 * the content is shown.
 */
@Composable
fun HandleNavigation(channel: NavigationChannel<*>) {
    val fragment = ComposeFragment.LocalFragment.current
    DisposableEffect(channel, fragment) {
        val observer = Observer<(IQFragment) -> Unit> { navigation -> navigation?.invoke(fragment) }
        channel.commands.observe(fragment.viewLifecycleOwner, observer)
        onDispose { channel.commands.removeObserver(observer) }
    }
}
