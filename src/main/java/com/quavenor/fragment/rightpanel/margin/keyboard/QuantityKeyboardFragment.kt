package com.quavenor.fragment.rightpanel.margin.keyboard

import android.os.Bundle
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * The keyboard a margin deal's quantity is typed on; its arguments say the asset and the quantity it starts
 * from. Core's [com.quavenor.core.ui.fragment.QuantityKeyboardObserver] hands its changes on as a LiveData observer.
 */
class QuantityKeyboardFragment : IQFragment() {
    interface QuantityKeyboardChangeCallback : (Any?) -> Unit

    companion object {
        private const val ARG_ASSET = "arg_asset"
        private const val ARG_IS_NEW_DEAL = "arg_is_new_deal"
        private const val ARG_INIT_VALUE = "arg_init_value"

        fun newEntry(asset: MarginAsset, isNewDeal: Boolean, initValue: Double?): NavigatorEntry =
            NavigatorEntry.from(
                QuantityKeyboardFragment::class.java,
                Bundle().apply {
                    putParcelable(ARG_ASSET, asset)
                    putBoolean(ARG_IS_NEW_DEAL, isNewDeal)
                    if (initValue != null) putDouble(ARG_INIT_VALUE, initValue)
                },
            )
    }
}
