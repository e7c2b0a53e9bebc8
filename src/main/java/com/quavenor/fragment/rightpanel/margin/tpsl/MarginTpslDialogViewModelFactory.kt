/*
 * Creates MarginTpslDialogViewModel with the trade-room and TP/SL view models taken from the
 * fragment's host activity and a new TpslNavigator.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.tpsl.MarginTpslViewModel
import com.quavenor.traderoom.TradeRoomViewModel
import extensions.hostActivity
import tpsldialog.TpslNavigator

class MarginTpslDialogViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass, so it suits only MarginTpslDialogViewModel.
        val activity = fragment.hostActivity()
        return MarginTpslDialogViewModel(
            tradeRoomViewModel = TradeRoomViewModel.get(activity),
            tpslViewModel = MarginTpslViewModel.get(activity),
            navigating = TpslNavigator()
        ) as T
    }
}
