package com.quavenor.general_onboarding.ui.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import com.quavenor.core.ui.fragment.ComposeFragment
import livedata.LiveEvent
import routes.WelcomeRoutes

/** The page changes of the welcome screen, run on its NavHost's controller. */
class WelcomeNavigator {
    val commands = LiveEvent<(NavHostController) -> Unit>()

    fun open(route: String) = commands.postValue { it.navigate(route) }

    fun back() = commands.postValue { if (!it.popBackStack()) it.navigate(WelcomeRoutes.MAIN) }
}

/** Runs [navigator]'s page changes on [controller] while this is composed. */
@Composable
fun ObserveNavigation(navigator: WelcomeNavigator, controller: NavHostController) {
    val fragment = ComposeFragment.LocalFragment.current
    DisposableEffect(navigator, controller, fragment) {
        val observer = Observer<(NavHostController) -> Unit> { it(controller) }
        navigator.commands.observe(fragment.viewLifecycleOwner, observer)
        onDispose { navigator.commands.removeObserver(observer) }
    }
}
