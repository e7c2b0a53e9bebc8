/*
 * Compose fragment for the second welcome screen. It gets a WelcomeV2ViewModel from the onboarding
 * component's factory and wires the system back press and the close, experienced and beginner
 * actions to it.
 */
package com.quavenor.general_onboarding.ui.welcome_v2

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.bind
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.di.GeneralOnboardingComponentImpl
import welcome.WelcomeV2Content
import welcome.WelcomeV2ViewModel

class GeneralOnboardingWelcomeV2Fragment : ComposeFragment() {
    @Composable
    override fun Content() {
        val component = GeneralOnboardingComponent.create() as GeneralOnboardingComponentImpl
        val factory = component.viewModelFactoryProvider.get()
        // With no owner, this throws IllegalArgumentException with the message below, because the
        // view model store comes from the owner.
        val owner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        // Keyed on owner and factory, so recompositions reuse the lookup, and ViewModelProvider
        // returns the instance already stored for that owner.
        val viewModel = remember(owner, factory) {
            ViewModelProvider(owner.viewModelStore, factory).get(WelcomeV2ViewModel::class.java)
        }

        component.navigationProvider.get().bind()

        // A back press does the same as the close button.
        BackHandler(onBack = viewModel::onCloseClicked)

        WelcomeV2Content(
            close = viewModel::onCloseClicked,
            experienced = viewModel::onExperiencedClicked,
            beginner = viewModel::onBeginnerClicked,
        )
    }
}
