/*
 * Forwards each click to the view model's onPresetClicked; the delegate attaches it to the preset
 * icon.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import android.view.View
import unnamed.ClickListener

class PresetClickListener(private val viewModel: ToastablePopup) : ClickListener(0) {

    override fun onClicked(v: View) {

        viewModel.onPresetClicked()
    }
}
