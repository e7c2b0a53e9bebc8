/*
 * Closes the deposit failure screen by asking the view model's navigator to close when the button
 * is clicked.
 */
package com.quavenor.deposit.failure

import android.view.View
import androidx.compose.material.i2_2
import unnamed.ClickListener

internal class CloseClickListener(private val viewModel: DepositFailureViewModel) : ClickListener(0) {
    override fun onClickFree(v: View) {
        viewModel.navigator.close(i2_2(3))
    }
}
