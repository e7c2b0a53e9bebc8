/*
 * Shows a sell confirmation dialog in the source fragment's activity and passes the user's
 * confirmation to onConfirmImpl together with the dialog type. show builds a callback, creates the
 * dialog fragment from its arguments and ties the callback to the fragment's lifecycle. It then
 * registers the callback in the shared SellDialogCallbacks and adds the fragment, but only when no
 * SimpleDialog-tagged fragment is already present. Confirming or cancelling clears the registered
 * callback.
 */
package com.quavenor.dialog.confirmsell

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ob.AppConfig
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.act
import ne.ctx
import com.quavenor.core.ui.navigation.ScreenEntry
import com.quavenor.dialogs.SimpleDialog
import sellcallbacks.SellDialogCallbacks

class ConfirmSellDialogHelper(
    private val source: Fragment,
    private val containerId: Int?,
    private val onConfirmImpl: (ConfirmSellDialog.Type, List<String>?) -> Unit,
) {

    /**
     * Holds one pending callback at a time; each show() that adds its dialog replaces it.
     */
    private val callbacks = SellDialogCallbacks.from(source)

    fun show(type: ConfirmSellDialog.Type, assetName: String, ids: List<String>, instrumentType: InstrumentType) {
        val callback = object : SellDialogCallbacks.Callback {

            override fun onConfirm(ids: List<String>?) {
                onConfirmImpl(type, ids)
                // Clearing after confirming means a second confirm event reaching callbacks finds
                // no callback to run.
                callbacks.callback = null
            }

            override fun onCancel() {
                callbacks.callback = null
            }
        }

        // create confirm dialog screen
        val ctx = source.ctx
        val fragment = ScreenEntry(
            ConfirmSellDialog::class.java.name,
            ConfirmSellDialog::class.java,
            Bundle().apply {
                // The type travels as its ordinal, so reordering the Type enum changes what stored
                // arguments decode to.
                putInt("ARG_TYPE", type.ordinal)
                putString("ARG_ASSET_NAME", assetName)
                // The ids are copied into an ArrayList because the Bundle method requires one.
                putStringArrayList("ARG_IDS", ArrayList(ids))
                putString("ARG_INSTRUMENT_TYPE", instrumentType.serverValue)
            }
        ).createFragment(ctx)

        // The holder references the callback until the dialog fragment reaches ON_DESTROY.
        fragment.lifecycle.addObserver(CallbackHolder(callback))

        // show dialog screen
        AppConfig.navigator()
        val manager = source.act.supportFragmentManager

        with(SimpleDialog) {
            val tag = TAG
            // A dialog with the SimpleDialog tag is already shown, so no second one is stacked and
            // the shown one keeps its callback.
            if (manager.findFragmentByTag(tag) != null) return
            callbacks.callback = callback

            manager.beginTransaction().run {
                // Uses R.id.container when no containerId was given.
                add(containerId ?: R.id.container, fragment, tag)
                addToBackStack(tag)
                // The commit still goes through after the activity state is saved, but the change
                // may not survive a state restore.
                commitAllowingStateLoss()
            }
        }
    }

    class CallbackHolder(var callback: SellDialogCallbacks.Callback?) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        @Suppress("unused", "NOTHING_TO_INLINE")
        fun releaseReference() {
            callback = null
        }
    }
}
