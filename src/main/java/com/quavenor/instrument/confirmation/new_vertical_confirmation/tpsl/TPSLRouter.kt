package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.fragment.IQFragment

/** Navigation of the vertical TP/SL block: the kind picker of a take profit or a stop loss. */
interface TPSLRouter {
    fun openTypeSelectionDialog(
        assetId: Int,
        instrumentType: InstrumentType,
        selectedType: TPSLKind,
        isTakeProfit: Boolean
    ): (IQFragment) -> Unit
}
