/*
 * Forwards each click to the view model's onKeypadClicked; the delegate attaches it to the keypad
 * icon.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import android.view.View
import unnamed.ClickListener

class KeypadClickListener(private val viewModel: ToastablePopup) : ClickListener(0) {

    override fun onClicked(v: View) {

        viewModel.onKeypadClicked()
    }
}
