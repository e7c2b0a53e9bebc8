/*
 * Gives composables the withdrawal component. It is stored as a ViewModel in the nearest
 * ViewModelStoreOwner, so ViewModelFactory builds it only when that store does not have one yet.
 */
package com.quavenor.withdrawal.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.ApplicationProvider
import com.quavenor.core.Router
import com.quavenor.core.di.ViewComponent
import injection.WithdrawalRepository

abstract class WithdrawalComponent : ViewComponent() {

    abstract val withdrawalRepository: WithdrawalRepository

    abstract val withdrawalRouter: Router

    companion object {

        @Composable
        fun get(): WithdrawalComponent {
            val appComponent = ApplicationProvider.from(LocalContext.current)
            // If the composition provides no owner, requireNotNull throws IllegalArgumentException
            // with this message.
            val owner = requireNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
            }

            // remember has no keys, so the first lookup is kept while this call stays in the
            // composition. A later change of owner or context does not make it look up the
            // component again.
            return remember {
                ViewModelProvider(owner.viewModelStore, ViewModelFactory(appComponent))
                    .get(WithdrawalComponent::class.java)
            }
        }
    }

}
