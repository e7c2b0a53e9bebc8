package com.quavenor.tradinghistory

import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.getString

/**
 * Instrument types the history is limited to, out of the [available] ones.
 */
data class InstrumentFilter(val available: List<InstrumentType>, val selected: List<InstrumentType> = available) {
    fun instrumentTypes(): List<InstrumentType> = selected

    val label: String
        get() = if (selected.size == available.size) getString(R.string.all_types) else getString(R.string.n_types, selected.size)
}
