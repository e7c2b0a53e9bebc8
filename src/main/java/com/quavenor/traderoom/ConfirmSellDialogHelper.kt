/*
 * Shows a confirm-sell dialog as a back-stack fragment and sends its outcome back through the view
 * model's single callback slot. showConfirmSellDialog installs a new callback on the view model,
 * builds the dialog, attaches a lifecycle observer holding that callback, then adds the dialog to
 * the container. Confirming calls onSellConfirmed with the dialog type and the confirmed ids;
 * confirming or dismissing clears the slot. Each call replaces any callback installed before.
 */
package com.quavenor.traderoom

import android.content.Context
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.modules.trading.confirmsell.ConfirmSellViewModel
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.dialog.confirmsell.ConfirmSellDialog

@MainThread
class ConfirmSellDialogHelper(
    @IdRes private val containerId: Int,
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val viewModel: ConfirmSellViewModel,
    private val onSellConfirmed: (type: ConfirmSellDialog.Type, instrumentIds: List<String>) -> Unit
) {

    fun showConfirmSellDialog(
        type: ConfirmSellDialog.Type,
        assetName: String,
        ids: List<String>,
        instrumentType: InstrumentType
    ) {
        val callback = object : ConfirmSellViewModel.Callback {
            override fun onConfirmed(ids: List<String>) {
                onSellConfirmed.invoke(type, ids)
                // Cleared after onSellConfirmed runs, so the handler still sees this callback
                // installed while it works.
                viewModel.callback = null
            }

            override fun onDismissed() {
                viewModel.callback = null
            }
        }
        viewModel.callback = callback

        val dialog = ConfirmSellDialog.newInstance(type, assetName, ids, instrumentType)
            .build(context)
            .also {
                // The observer is tied to the dialog's lifecycle, so the callback stays referenced
                // from the dialog as well as from the view model's slot.
                it.lifecycle.addObserver(CallbackHolder(callback))
            }

        fragmentManager.beginTransaction()
            .add(containerId, dialog, ConfirmSellDialog.TAG)
            .addToBackStack(ConfirmSellDialog.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Lifecycle observer of the dialog that holds the callback for as long as it stays registered.
     */
    @Suppress("unused")
    class CallbackHolder(private val callback: ConfirmSellViewModel.Callback) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun releaseReference() {
        }
    }
}
