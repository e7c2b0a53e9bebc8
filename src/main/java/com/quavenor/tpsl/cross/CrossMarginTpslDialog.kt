/*
 * Builds navigation entries that open the cross-margin take-profit/stop-loss dialog, and renders
 * that dialog with Compose. The companion's navEntry overloads write a position, an order or
 * new-deal values into a Bundle under fixed string keys, along with the change source. When the
 * dialog is shown, bindCrossTpsl reads the fragment arguments back through TpslParamsReader and
 * creates a CrossTpslDialogComponent. Content gets two view models from that component's
 * factories, observes the events of both, and draws the body inside DialogHost.
 */
package com.quavenor.tpsl.cross

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.ObserveEvents
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.cross.di.CrossTpslDialogComponent
import com.quavenor.tpsl.cross.vm.CrossDialogViewModel
import com.quavenor.tpsl.cross.vm.CrossTpslViewModel
import com.quavenor.tpsl.hor.ExistedDealTpslDialogArgs
import com.quavenor.tpsl.hor.MarginTpslDialogArgs
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import h70.TpslParamsReader
import ne.className
import ne.putEnum
import vi.DialogHost

/** The dialog to edit a Stop Loss / Take Profit parameters of a new deal, position or pending order in the cross-margin mode. */
internal class CrossMarginTpslDialog : ComposeFragment() {

    companion object {
        /**
         * The position overload writes only the position and the change source, so the new-deal
         * keys are absent from its bundle.
         */
        fun navEntry(position: Position, from: TpslChangeSource): NavigatorEntry {
            // All three overloads use the same class-derived name and target class; they differ
            // only in the bundle they carry.
            val name = CrossMarginTpslDialog::class.className()
            val bundle = Bundle().apply {
                putParcelable("key_position", position)
                putEnum("key_source", from)
            }
            return NavigatorEntry.from(CrossMarginTpslDialog::class.java, bundle, name)
        }

        fun navEntry(order: Order, from: TpslChangeSource): NavigatorEntry {
            val name = CrossMarginTpslDialog::class.className()
            val bundle = Bundle().apply {
                putParcelable("key_order", order)
                putEnum("key_source", from)
            }
            return NavigatorEntry.from(CrossMarginTpslDialog::class.java, bundle, name)
        }

        fun navEntry(args: MarginTpslDialogArgs): NavigatorEntry {
            val name = CrossMarginTpslDialog::class.className()
            val bundle = Bundle().apply {
                // The bundle contents depend on the runtime type of args: new-deal args are
                // written as separate primitive values, while existing-deal args are written as
                // parcelables.
                when (args) {
                    is NewDealTpslDialogArgs -> {
                        putInt("key_asset_id", args.assetId)
                        putSerializable("key_instrument_type", args.instrumentType)
                        putBoolean("key_is_long", args.isLong)
                        putDouble("key_amount", args.quantity)
                        putInt("key_multiplier", args.leverage)
                        // A null pending price is written as 0.0, so a stored zero can mean either
                        // no pending price or a price of zero.
                        putDouble("key_pending_value", args.pendingPrice ?: 0.0)
                        // Take-profit and stop-loss keys are written only when set, so a missing
                        // key means no level, and only the price is kept.
                        args.prevTp?.let { putDouble("key_take_profit_price", it.priceRaw) }
                        args.prevSl?.let { putDouble("key_stop_loss_price", it.priceRaw) }
                        putEnum("key_source", args.source)
                    }
                    is ExistedDealTpslDialogArgs -> {
                        // Position and order are both optional here, so this bundle may hold one,
                        // both or neither of them, plus the source.
                        args.position?.let { putParcelable("key_position", it) }
                        args.order?.let { putParcelable("key_order", it) }
                        putEnum("key_source", args.source)
                    }
                }
            }
            return NavigatorEntry.from(CrossMarginTpslDialog::class.java, bundle, name)
        }
    }

    @Composable
    override fun Content() {
        // remember keeps the component across recompositions, so the arguments are parsed and the
        // graph is built once while Content stays in composition.
        val component = remember { bindCrossTpsl() }

        val viewModelFactory = component.crossTpslViewModel
        // Throws IllegalArgumentException with this message when the composition has no
        // ViewModelStoreOwner.
        val viewModelOwner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        // ViewModelProvider returns the instance already stored in the owner's store if there is
        // one. The factory is only used the first time, and remember fetches again only if the
        // owner or factory changes.
        val viewModel = remember(viewModelOwner, viewModelFactory) {
            ViewModelProvider(viewModelOwner.viewModelStore, viewModelFactory).get(CrossTpslViewModel::class.java)
        }

        val dialogViewModelFactory = component.crossDialogViewModel
        // This lookup runs at the same point in the composition as the one above, so it returns
        // the same owner. Both view models are kept in one store, under their different classes.
        val dialogViewModelOwner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        val dialogViewModel = remember(dialogViewModelOwner, dialogViewModelFactory) {
            ViewModelProvider(dialogViewModelOwner.viewModelStore, dialogViewModelFactory)
                .get(CrossDialogViewModel::class.java)
        }

        ObserveEvents(dialogViewModel.events)
        ObserveEvents(viewModel.events)

        // The content lambda receives both view models; they come from one component and share its
        // providers, such as the converters.
        DialogHost(null, null, null, null, null) {
            CrossMarginTpslDialogContent(viewModel, dialogViewModel)
        }
    }

    /**
     * requireArguments and requireContext throw IllegalStateException if the fragment has no
     * arguments or is not attached to a context.
     */
    private fun bindCrossTpsl(): CrossTpslDialogComponent {
        val params = TpslParamsReader.read(requireArguments())
        return CrossTpslDialogComponent.create(requireContext(), params)
    }
}
