/*
 * Builds the price keyboard's navigator entry: one bundle holds the asset (its instrument type and
 * id), the starting price, and three flags for whether the plus, minus and dot keys appear.
 */
package com.quavenor.fragment

import android.os.Bundle
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The keyboard a price of an asset is typed on; its arguments say the asset and the price it starts from. */
class PriceKeyboardFragment : IQFragment() {

    /**
     * The keys are private, so only this class can read the values back out of the bundle.
     */
    companion object {
        private const val ARG_INSTRUMENT_TYPE = "arg_instrument_type"
        private const val ARG_ASSET_ID = "arg_asset_id"
        private const val ARG_VALUE = "arg_value"
        private const val ARG_SHOW_PLUS = "arg_show_plus"
        private const val ARG_SHOW_MINUS = "arg_show_minus"
        private const val ARG_SHOW_DOT = "arg_show_dot"

        fun newEntry(
            instrumentType: InstrumentType,
            assetId: Int,
            value: Double,
            showPlus: Boolean,
            showMinus: Boolean,
            showDot: Boolean,
        ): NavigatorEntry = NavigatorEntry.from(
            PriceKeyboardFragment::class.java,
            Bundle().apply {
                // putSerializable accepts InstrumentType here because the type is Serializable;
                // the other values are stored as primitives.
                putSerializable(ARG_INSTRUMENT_TYPE, instrumentType)
                putInt(ARG_ASSET_ID, assetId)
                putDouble(ARG_VALUE, value)
                putBoolean(ARG_SHOW_PLUS, showPlus)
                putBoolean(ARG_SHOW_MINUS, showMinus)
                putBoolean(ARG_SHOW_DOT, showDot)
            },
        )
    }
}
