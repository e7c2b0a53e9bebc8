/*
 * Shows a Compose dialog for editing take-profit and stop-loss, opened for a position, an order or
 * a set of raw trade values. The companion factories pack these inputs into a Bundle under fixed
 * keys, and the fragment later parses that Bundle lazily into TpslParams, which also feed the DI
 * component. Content takes two view models from the current ViewModelStoreOwner, wires navigation,
 * runs Prepare and renders dialogContent inside DialogHost with shared keyboard state. The
 * component and params read context and arguments, so they must not be touched before the fragment
 * is attached.
 */
package com.quavenor.tpsl.isolated

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.HandleNavigation
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.di.IsolatedTpslDialogComponent
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import extensions.lazyValue
import extensions.putValue
import extensions.tagName
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import uikit.DialogHost

class IsolatedTpslDialog : ComposeFragment() {

    companion object {
        /**
         * Stores the position as a Parcelable under "key_position"; the order overload below does
         * the same under "key_order".
         */
        fun navEntry(position: Position, source: TpslChangeSource): NavigatorEntry {
            return NavigatorEntry.from(
                IsolatedTpslDialog::class.java, Bundle().apply {
                    putParcelable("key_position", position)
                    putValue("key_source", source)
                }, IsolatedTpslDialog::class.tagName()
            )
        }

        fun navEntry(order: Order, source: TpslChangeSource): NavigatorEntry {
            return NavigatorEntry.from(
                IsolatedTpslDialog::class.java, Bundle().apply {
                    putParcelable("key_order", order)
                    putValue("key_source", source)
                }, IsolatedTpslDialog::class.tagName()
            )
        }

        /**
         * Nullable inputs are flattened before storing: a null pendingValue, takeProfit or
         * stopLoss is written as 0.0 and a null keepPositionOpen as false. For example, takeProfit
         * = null and takeProfit = 0.0 produce the same Bundle.
         */
        fun navEntry(
            assetId: Int,
            instrumentType: InstrumentType,
            isLong: Boolean,
            amount: Double,
            multiplier: Int,
            pendingValue: Double?,
            takeProfit: Double?,
            stopLoss: Double?,
            keepPositionOpen: Boolean?,
            source: TpslChangeSource,
        ): NavigatorEntry {
            return NavigatorEntry.from(
                IsolatedTpslDialog::class.java,
                Bundle().apply {
                    putInt("key_asset_id", assetId)
                    putSerializable("key_instrument_type", instrumentType)
                    putBoolean("key_is_long", isLong)
                    putDouble("key_amount", amount)
                    putInt("key_multiplier", multiplier)
                    putDouble("key_pending_value", pendingValue ?: 0.0)
                    putDouble("key_take_profit", takeProfit ?: 0.0)
                    putDouble("key_stop_loss", stopLoss ?: 0.0)
                    // This key is uppercase, unlike the others, so any reader must use exactly
                    // this string.
                    putBoolean("KEY_KEEP_POSITION_OPEN", keepPositionOpen ?: false)
                    putValue("key_source", source)
                },
                IsolatedTpslDialog::class.tagName()
            )
        }
    }

    /**
     * Built on first access from the context and the parsed params, so first use must come after
     * attach, when arguments exist.
     */
    private val component by lazy { IsolatedTpslDialogComponent.create(requireContext(), params.value) }

    /**
     * requireArguments throws if the fragment was created without arguments, for example when it
     * was not opened through navEntry.
     */
    private val params = lazyValue { TpslParams.fromBundle(requireArguments()) }

    @Composable
    override fun Content() {
        val dialogViewModelFactory = component.dialogViewModelProvider()
        // requireNotNull throws with this message when the composition has no ViewModelStoreOwner.
        val dialogOwner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        // Keyed on the owner and the factory, so the provider lookup runs again only when one of
        // them changes. The store returns the same instance for the class, so the view model and
        // its state survive recomposition.
        val dialogViewModel = remember(dialogOwner, dialogViewModelFactory) {
            ViewModelProvider(dialogOwner.viewModelStore, dialogViewModelFactory)[IsolatedTpslDialogViewModel::class.java]
        }
        val viewModelFactory = component.viewModelProvider()
        // Both view models come from the same owner's store and are told apart by class.
        val owner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        val viewModel = remember(owner, viewModelFactory) {
            ViewModelProvider(owner.viewModelStore, viewModelFactory)[IsolatedTpslViewModel::class.java]
        }

        HandleNavigation(dialogViewModel.navigation)
        Prepare(dialogViewModel)

        // Starts as EMPTY and is remembered across recompositions. It is passed into dialogContent
        // so its children share which keyboard is shown.
        val visibleKeyboard = remember { mutableStateOf(TpslKeyboardArgs.EMPTY) }
        DialogHost {
            dialogContent(
                viewModel = dialogViewModel,
                fragmentManager = this,
                mainViewModel = viewModel,
                visibleKeyboard = visibleKeyboard)
        }
    }

    /**
     * Keyboards slide in horizontally with a fade and leave the same way. The content runs inside
     * a Box, which supplies its BoxScope receiver.
     */
    @Composable
    fun KeyboardAnimation(visible: Boolean, content: @Composable BoxScope.() -> Unit) {
        AnimatedVisibility(
            visible = visible,
            enter = expandHorizontally() + fadeIn(),
            exit = shrinkHorizontally() + fadeOut()
        ) {
            Box(content = content)
        }
    }

    // Hands the dialog params to the view model once and starts its subscriptions when they changed.
    @Composable
    fun Prepare(dialogViewModel: IsolatedTpslDialogViewModel) {
        // Runs when Prepare enters the composition. Because the view model lives in the store, it
        // can already hold these params from an earlier run.
        LaunchedEffect(Unit) {
            val _params = this@IsolatedTpslDialog.params.value
            with(dialogViewModel) {
                // On a later run with equal params nothing happens, so subscriptions are not added
                // twice. Different params reset the edit flag and the rate.
                if (params != _params) {
                    params = _params
                    isEdited = false
                    // lastRate starts from the requested amount.
                    lastRate = _params.amount
                    // Errors are ignored, and results go to onLoadedAssetsSettings. The
                    // subscription is registered with the view model through addDisposable.
                    addDisposable(
                        fetchMarkupQuotesUseCase
                            .execute(_params)
                            .subscribeBy(onError = {}, onNext = this::onLoadedAssetsSettings)
                    )
                    // Live prices are observed only when the params carry a position. Order-based
                    // and raw-value params get no price stream.
                    _params.position?.also { position ->
                        addDisposable(
                            portfolioManager
                                .observePositions(listOf(position))
                                .throttleLatest(250L, TimeUnit.MILLISECONDS)
                                .subscribeBy(onError = {}, onNext = this::updatePrices)
                        )
                    }
                }
            }
        }
    }
}
