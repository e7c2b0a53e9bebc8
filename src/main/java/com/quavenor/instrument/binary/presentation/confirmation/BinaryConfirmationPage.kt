package com.quavenor.instrument.binary.presentation.confirmation

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.instrument.binary.presentation.confirmation.vm.BinaryInstrumentConfirmationViewModel
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import interactor.DelegateStateInteractor
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The binary deal confirmation page, shown over the option panel (in its confirmation container):
 * the live quote, the time left to the expiration, the one-click checkbox, and confirm, cancel and
 * close. The panel hands it its view model through [Models] of the owner both share.
 */
class BinaryConfirmationPage : Fragment(R.layout.instrument_binary_confirmation) {

    /** The confirmation the panel opened, with the panel's delegate state its checkbox writes. */
    class Models : ViewModel() {
        var model: BinaryInstrumentConfirmationViewModel? = null
        var delegateState: DelegateStateInteractor? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val models = models(parentFragment ?: requireActivity())
        val model = models.model ?: return
        val quote = view.requireViewById<TextView>(R.id.binaryConfirmationQuote)
        val expiration = view.requireViewById<TextView>(R.id.binaryConfirmationExpiration)
        val oneClick = view.requireViewById<CheckBox>(R.id.binaryConfirmationOneClick)
        viewLifecycleOwner.lifecycleScope.launch { model.quotesText.collect { quote.text = it } }
        viewLifecycleOwner.lifecycleScope.launch {
            model.expirationRange.collect { range ->
                expiration.visibility = if (range == null) View.GONE else View.VISIBLE
                if (range != null) expiration.text = timeLeft(range.expiration - range.time)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            model.oneClickEnabled.collect { oneClick.isChecked = it }
        }
        oneClick.setOnClickListener {
            models.delegateState?.state?.value = BinaryInstrumentDelegateState.OneClickChange(oneClick.isChecked)
            model.toggleOneClick()
        }
        view.requireViewById<View>(R.id.binaryConfirmationConfirm).setOnClickListener { model.onConfirmClick() }
        view.requireViewById<View>(R.id.binaryConfirmationCancel).setOnClickListener { model.onCancelClick() }
        view.requireViewById<View>(R.id.binaryConfirmationClose).setOnClickListener { model.onCloseClick() }
    }

    companion object {
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(BinaryConfirmationPage::class.java)

        /** The models the panel and the page share, kept by [owner]. */
        fun models(owner: ViewModelStoreOwner): Models = ViewModelProvider(owner)[Models::class.java]

        /** mm:ss left; 00:00 once passed. */
        fun timeLeft(millis: Long): String {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
            return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
