package com.quavenor.core.ui.compose.navigation

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDirections
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable as destination

/** The app's Compose navigation host: [androidx.navigation.compose.NavHost] over [navController]. */
@Composable
fun NavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.() -> Unit,
) = androidx.navigation.compose.NavHost(navController, startDestination, modifier, builder = builder)

/** A destination of a [NavHost] at [route]: [androidx.navigation.compose.composable]. */
fun NavGraphBuilder.composable(
    route: String,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) = destination(route, content = content)

/** A navigation by the action [actionId] with [arguments], for `NavController.navigate`. */
class LifecycleLiveDataObserver(
    override val actionId: Int,
    override val arguments: Bundle = Bundle(),
) : NavDirections
