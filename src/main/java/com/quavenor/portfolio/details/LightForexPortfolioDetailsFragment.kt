/*
 * Shows the details screen for a single Light Forex position or order. The item comes from the
 * fragment arguments, which hold whichever of the two the companion's `getEntry` overloads put
 * there. It is wrapped in `DetailsParams`, and a view model built by the lazily created DI
 * component takes those params. Content renders inside locals that route keyboard control to a
 * bottom dock. `KeypadInput` keeps that dock in step with the keypad input's active state.
 */
package com.quavenor.portfolio.details

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import lfdetails.LocalDetailsComponent
import com.quavenor.core.ui.fragment.ComposeBinding
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.LightForexDetailsViewModel
import com.quavenor.portfolio.details.lightforex.OrderDetailsParams
import com.quavenor.portfolio.details.lightforex.PositionDetailsParams
import com.quavenor.portfolio.details.lightforex.di.LFDetailsComponent
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.widgets_compose.DockStateImpl
import com.quavenor.widgets_compose.PanelAlignment
import keypad.LocalKeypadInput

/**
 * Details screen for Light Forex P&O
 */
class LightForexPortfolioDetailsFragment : ComposeFragment() {

    @Composable
    override fun Content() {
        // Arguments are parsed once and remembered. A Position wins over an Order if both are
        // present. If neither is present, `error` throws `IllegalStateException`.
        val params: DetailsParams = remember {
            val sdkInt = Build.VERSION.SDK_INT
            val positionArgs = requireArguments()
            (if (sdkInt >= 33) {
                positionArgs.getParcelable(POSITION_ARG, Position::class.java)
            } else {
                positionArgs.getParcelable<Position>(POSITION_ARG)
            })?.let { position ->
                PositionDetailsParams(position)
            } ?: run {
                val orderArgs = requireArguments()
                (if (sdkInt >= 33) {
                    orderArgs.getParcelable(ORDER_ARG, Order::class.java)
                } else {
                    orderArgs.getParcelable<Order>(ORDER_ARG)
                })?.let { order ->
                    OrderDetailsParams(order)
                } ?: error("Position or Order must be provided")
            }
        }
        val factory = detailsComponent.headerProvider
        // The factory lambda only runs when no `LightForexDetailsViewModel` exists yet in the
        // owner's store, so an existing instance keeps the params it was created with.
        val detailsHeaderViewModel = viewModel<LightForexDetailsViewModel> { factory.create(params) }
        ComposeBinding(detailsHeaderViewModel.router)

        val dockState = remember {DockStateImpl(alignment = PanelAlignment.BOTTOM) }

        // Children get a keyboard controller wrapped around the dock state, so their software
        // keyboard show and hide calls go to that controller instead of the default one.
        CompositionLocalProvider(
            LocalDetailsComponent provides detailsComponent,
            LocalSoftwareKeyboardController provides DockKeyboardController(dockState)
        ) {
            LightForexDetails(params, detailsHeaderViewModel, dockState)
            KeypadInput(dockState)
        }
    }

    @Composable
    fun KeypadInput(dockState: DockStateImpl) {
        val localKeypadInput = LocalKeypadInput.current
        // Back is intercepted only while the dock is visible; it hides the keypad instead of
        // leaving the screen.
        BackHandler(dockState.isVisible()) { localKeypadInput.hide() }
        val dockActive = localKeypadInput.isActive()
        // The effect restarts whenever the active flag changes, and it re-reads `isActive()`
        // before showing or hiding the dock.
        LaunchedEffect(dockActive) {
            if (localKeypadInput.isActive()) {
                dockState.show()
            } else {
                dockState.hide()
            }
        }
    }

    /**
     * The component is lazy because `requireContext` needs an attached fragment; it is first built
     * when `Content` reads it.
     */
    private val detailsComponent: LFDetailsComponent by lazy { LFDetailsComponent.create(requireContext()) }

    companion object {
        private const val POSITION_ARG = "position"
        private const val ORDER_ARG = "order"

        /**
         * Each entry's bundle holds only one key, so `Content` resolves exactly that type.
         */
        fun getEntry(position: Position): NavigatorEntry = NavigatorEntry.forFragment<LightForexPortfolioDetailsFragment>(
            bundleOf(POSITION_ARG to position)
        )

        fun getEntry(order: Order): NavigatorEntry = NavigatorEntry.forFragment<LightForexPortfolioDetailsFragment>(
            bundleOf(ORDER_ARG to order)
        )
    }
}
