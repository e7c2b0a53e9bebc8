package com.quavenor.fragment.trade

import android.app.AlertDialog
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.hor.helpers.AssetSettingHelper
import com.quavenor.hor.managers.tab.TabHelper

/** The trade room's bottom bar: the swaps (long and short, % a year) of the selected tab's asset. */
class SwapsView(private val text: TextView) {

    fun changeSwap(event: AssetSettingHelper.InstrumentSwaps) {
        val tab = TabHelper.instance().getCurrentTab()?.takeIf { it.instrumentType == event.instrumentType } ?: return
        val swap = event.swaps.firstOrNull { it.activeId == tab.assetId } ?: return
        text.text = text.context.getString(R.string.trade_swaps, swap.longRate, swap.shortRate)
        text.isVisible = true
    }
}

/** Tells that the chart could not scale itself to the asset's prices. */
class AutoScaleErrorDialogView(private val fragment: Fragment) {

    fun show(instrumentName: String) {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(fragment.getString(R.string.chart_auto_scale_error, instrumentName))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
