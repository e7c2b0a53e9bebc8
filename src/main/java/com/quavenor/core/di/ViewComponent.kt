/*
 * Creates ViewComponent instances, which are ViewModels, through a ViewModelProvider backed by a
 * factory adapter. Because the provider keys instances by class in the owner's store, a factory
 * only runs when no instance of that class exists there yet.
 */
package com.quavenor.core.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import ne.ViewModelFactoryAdapter

/**
 * Base class for components which connected to a Compose screen.
 */
open class ViewComponent : ViewModel() {

    companion object {

        @Composable
        inline fun <reified T : ViewComponent> get(
            noinline factory: () -> T
        ): T {
            // This fails at once with a clear message, rather than later inside the provider, when
            // the composition has no store owner.
            val viewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner found in the composition hierarchy. " +
                        "ViewModel cannot be created without it."
            }
            // This remembers the same instance across recompositions; it is not keyed on the
            // owner, so a new owner in the same composition keeps the old instance.
            return remember {
                ViewModelProvider(
                    viewModelStoreOwner.viewModelStore,
                    ViewModelFactoryAdapter(factory)
                )[T::class.java]
            }
        }

        /**
         * Use this outside Compose when an explicit owner is at hand; it does no remembering, but
         * repeat calls still get the instance already held in the store.
         */
        inline fun <reified T : ViewComponent> get(
            o: ViewModelStoreOwner,
            noinline factory: () -> T
        ): T {
            val modelClass = T::class.java
            return ViewModelProvider(
                o.viewModelStore,
                ViewModelFactoryAdapter(factory)
            )[modelClass]
        }
    }
}
