/*
 * Hosts the general onboarding welcome flow as a Compose screen with its own NavController and
 * three routes. Content takes the onboarding component from the composition. It starts observing
 * the component's events and navigator commands against the NavController, then renders a themed
 * NavHost that starts at MAIN. Every route's screen receives that same component.
 */
package com.quavenor.general_onboarding.ui.welcome

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.quavenor.core.ui.compose.navigation.NavHost
import com.quavenor.core.ui.compose.navigation.composable
import com.quavenor.core.ui.compose.theme.IqTheme
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.ObserveEvents
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.ui.welcome.experience.GeneralOnboardingExperienceScreen
import com.quavenor.general_onboarding.ui.welcome.experience.TraderExperience
import com.quavenor.general_onboarding.ui.welcome.main.GeneralOnboardingMainScreen
import routes.WelcomeRoutes

class GeneralOnboardingWelcomeFragment : ComposeFragment() {
    @Composable
    override fun Content() {
        val navController = rememberNavController()
        with(GeneralOnboardingComponent.fromComposition()) {
            ObserveEvents(eventsProvider.get())
            // Navigator commands are applied to this navController, which rememberNavController
            // keeps across recompositions so the back stack survives.
            ObserveNavigation(navigatorProvider.get(), navController)

            IqTheme {
                NavHost(
                    navController = navController,
                    startDestination = WelcomeRoutes.MAIN,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    composable(WelcomeRoutes.MAIN) { GeneralOnboardingMainScreen(this@with) }
                    // Both experience routes reuse one screen and differ only in the
                    // TraderExperience value passed to it.
                    composable(WelcomeRoutes.EXPERIENCED) { GeneralOnboardingExperienceScreen(TraderExperience.EXPERIENCED, this@with) }
                    composable(WelcomeRoutes.BEGINNER) { GeneralOnboardingExperienceScreen(TraderExperience.BEGINNER, this@with) }
                }
            }
        }
    }

    companion object {
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(GeneralOnboardingWelcomeFragment::class.java)
    }
}
