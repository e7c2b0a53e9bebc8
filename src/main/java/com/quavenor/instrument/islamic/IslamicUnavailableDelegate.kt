package com.quavenor.instrument.islamic

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.delegates.GetDelegateId
import com.quavenor.instrument.delegates.InstrumentDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The panel of an instrument an Islamic account may not trade (delegate id 21): the instrument's
 * image and a button that switches the Islamic account off. While the switch runs the button waits;
 * a toast tells how it ended. Once the account is off, the panel host picks the instrument's own panel.
 */
class IslamicUnavailableDelegate(host: InstrumentFragment) :
    InstrumentDelegate(GetDelegateId.DELEGATE_ISLAMIC_UNAVAILABLE, host, R.layout.instrument_delegate_islamic_unavailable) {

    override fun onSubscribe(asset: Asset, instrumentId: UUID) {
        val view = view ?: return
        val context = host.requireContext()
        val model = ViewModelProvider(viewModelStore, IslamicComponent.create(context).getViewModel()())[IslamicDisableDelegateViewModel::class.java]
        val image = view.requireViewById<ImageView>(R.id.islamicUnavailableImage)
        val button = view.requireViewById<View>(R.id.islamicUnavailableDisable)
        val progress = view.requireViewById<View>(R.id.islamicUnavailableProgress)
        button.setOnClickListener {
            model.isDisabling.value = true
            model.disableIslamicAccount()
        }
        lifecycleScope.launch {
            model.imageFlow.collect { if (it.isNotEmpty()) Picasso.get().load(it).into(image) }
        }
        lifecycleScope.launch {
            model.isDisabling.collect { disabling ->
                button.isEnabled = !disabling
                progress.visibility = if (disabling) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            model.toastMessages.collect { message ->
                val text = message.text?.get(context) ?: context.getString(R.string.something_went_wrong)
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
