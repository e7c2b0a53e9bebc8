/*
 * Gives composables the amount calculator's feature component and builds its ViewModel in the
 * nearest ViewModelStoreOwner. viewModel() gets the component through get(), takes its provider
 * and wraps it in AmountCalculatorViewModelFactory for a ViewModelProvider.
 */
package com.quavenor.keyboard.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.ApplicationProvider
import com.quavenor.keyboard.AmountCalculatorViewModel
import factories.AmountCalculatorViewModelFactory
import component.FeatureComponent
import feature.find
import javax.inject.Provider

interface AmountCalculatorComponent: FeatureComponent {
    fun getViewModelFactory(): Provider<AmountCalculatorViewModel>

    companion object {
        @Composable
        fun get(): AmountCalculatorComponent =
            find(ApplicationProvider.get(LocalContext.current)) as AmountCalculatorComponent

        @Composable
        fun viewModel(): AmountCalculatorViewModel {
            val factory: Provider<AmountCalculatorViewModel> = AmountCalculatorComponent.get().getViewModelFactory()

            // Composing outside any owner fails here with IllegalArgumentException, because the
            // ViewModel has no store to live in.
            val owner = requireNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
            }

            // The lookup reruns only when owner or factory changes. The store hands back an
            // instance it already holds, so the factory runs only on the first request.
            return remember(owner, factory) {
                ViewModelProvider(
                    store = owner.viewModelStore,
                    factory = AmountCalculatorViewModelFactory(factory, 0.0)
                ).get(AmountCalculatorViewModel::class.java)
            }
        }
    }
}
