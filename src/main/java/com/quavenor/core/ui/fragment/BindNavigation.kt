package com.quavenor.core.ui.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow
import navigation.LifecycleTracker
import navigation.NavigationChannel

/*
 * Ties a Compose screen's view model navigations to the screen: while the content is composed,
 * each navigation the view model emits runs once, on the fragment hosting the content
 * (ComposeFragment.LocalFragment) or on the screen's NavHostController.
 */

/** Runs each of [commands] on the hosting fragment while this is composed. */
@Composable
fun RunNavigations(commands: LiveData<(IQFragment) -> Unit>) {
    val fragment = ComposeFragment.LocalFragment.current
    DisposableEffect(commands, fragment) {
        val observer = Observer<(IQFragment) -> Unit> { navigation -> navigation?.invoke(fragment) }
        commands.observe(fragment.viewLifecycleOwner, observer)
        onDispose { commands.removeObserver(observer) }
    }
}

@Composable
fun bind(navigation: LifecycleTracker) = RunNavigations(navigation.navigationCommands)

@Composable
fun bind(navigation: NavigationChannel<*>) = RunNavigations(navigation.commands)

@Composable
@JvmName("bindTracker")
fun LifecycleTracker.bind() = RunNavigations(navigationCommands)

@Composable
@JvmName("bindChannel")
fun NavigationChannel<*>.bind() = RunNavigations(commands)

@Composable
fun LifecycleTracker.BindToFragment() = RunNavigations(navigationCommands)

@Composable
fun BindNavigation(navigation: LifecycleTracker) = RunNavigations(navigation.navigationCommands)

@Composable
fun BindComposeToHost(navigation: LifecycleTracker) = RunNavigations(navigation.navigationCommands)

@Composable
fun ComposeBinding(navigation: LifecycleTracker) = RunNavigations(navigation.navigationCommands)

/** Runs each navigation of [navigations] on the hosting fragment while its view is at least started. */
@Composable
fun bindFlow(navigations: Flow<(IQFragment) -> Unit>) {
    val fragment = ComposeFragment.LocalFragment.current
    LaunchedEffect(navigations, fragment) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            navigations.collect { it(fragment) }
        }
    }
}

/** Applies each navigation of [navigations] to [navController] while this is composed. */
@Composable
fun bindNavigation(navigations: Flow<(NavHostController) -> Unit>, navController: NavHostController) {
    LaunchedEffect(navigations, navController) {
        navigations.collect { it(navController) }
    }
}

/** See [bindNavigation]. */
@Composable
fun HandleComposeNavigation(navigations: Flow<(NavHostController) -> Unit>, navController: NavHostController) =
    bindNavigation(navigations, navController)
