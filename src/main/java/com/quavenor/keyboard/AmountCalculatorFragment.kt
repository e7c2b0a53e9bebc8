/*
 * Shows the amount calculator screen inside a Compose fragment. The starting amount goes into the
 * fragment arguments under "arg_amount", which navEntry writes and this class reads. Content
 * builds the view model from the component's factory wrapped with that amount and scopes it to the
 * current ViewModelStoreOwner. It then connects the view model's navigation commands before it
 * renders the screen.
 */
package com.quavenor.keyboard

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.keyboard.di.AmountCalculatorComponent

import extensions.tagName
import factories.AmountCalculatorViewModelFactory
import theme.AmountCalculatorTheme

class AmountCalculatorFragment : ComposeFragment() {

    /**
     * This is lazy, so requireArguments runs only on first use, after the arguments exist. A
     * missing key reads as 0.0.
     */
    private val amount by lazy { requireArguments().getDouble("arg_amount") }

    @Composable
    override fun Content() {
        AmountCalculatorTheme {
            val factory = AmountCalculatorComponent.get().getViewModelFactory()

            val owner = requireNotNull(LocalViewModelStoreOwner.current)
            // The provider gives back the cached instance on later recompositions, so the amount
            // only matters when the view model is first created.
            val viewModel: AmountCalculatorViewModel =
                ViewModelProvider(owner.viewModelStore, AmountCalculatorViewModelFactory(factory, amount))
                    .get(AmountCalculatorViewModel::class.java)
            observeNavigation(viewModel.navigationUseCase.commands)
            AmountCalculatorScreen(viewModel)
        }
    }

    companion object {

        /**
         * The key must match the one read in amount. Without an argument, the calculator opens
         * with 0.0.
         */
        fun navEntry(amount: Double = 0.0): NavigatorEntry =
            NavigatorEntry.from(
                AmountCalculatorFragment::class.java,
                Bundle().apply { putDouble("arg_amount", amount) },
                AmountCalculatorFragment::class.tagName(),
            )
    }
}
