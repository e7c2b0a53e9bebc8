package com.quavenor.low_balance_dialog.ui.small

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import unnamed.ClickListener

/** The close button dismisses the popup. */
internal class CloseClickListener(private val model: LowBalanceSmallViewModel) : ClickListener(0) {
    override fun handleClick(v: View) = model.close()
}

/** A tap outside the popup's content dismisses it. */
internal class OutsideClickListener(private val model: LowBalanceSmallViewModel) : ClickListener(0) {
    override fun handleClick(v: View) = model.close()
}

/** Back dismisses the popup while it is shown. */
internal class SmallLowBalanceDialogBackPressEvent(
    @Suppress("unused") private val dispatcher: OnBackPressedDispatcher,
    private val model: LowBalanceSmallViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = model.close()
}
