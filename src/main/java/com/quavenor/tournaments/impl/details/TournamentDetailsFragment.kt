/*
 * Hosts the tournament details screens in Compose: Content looks up the tournaments component,
 * passes its navigator and config to the navigation handlers, and draws the nav host inside a
 * DialogHost.
 */
package com.quavenor.tournaments.impl.details

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.HandleComposeNavigation
import com.quavenor.core.ui.fragment.HandleNavigation
import com.quavenor.tournaments.impl.common.di.TournamentsComponent
import dialogs.DialogHost

class TournamentDetailsFragment : ComposeFragment() {
    private val component: Lazy<TournamentsComponent> = lazy { (requireActivity() as TournamentsContextHost).tournamentsComponent() }

    @Composable
    override fun Content() {
        val component = TournamentsComponent.get()
        // Remembered so recompositions reuse one back stack, which the compose navigation handler
        // and the nav host both act on.
        val controller = rememberNavController()
        HandleNavigation(component.getTournamentsNavigator())
        HandleComposeNavigation(component.getTournamentsConfig(), controller)
        DialogHost {
            TournamentDetailsNavHost(controller, component, this)
        }
    }

    companion object
}
