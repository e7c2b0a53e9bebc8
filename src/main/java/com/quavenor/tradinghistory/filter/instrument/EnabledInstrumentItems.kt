package com.quavenor.tradinghistory.filter.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import io.reactivex.Flowable

/** The instrument types the user can trade, whose history can be shown: again whenever the instruments state changes. */
object EnabledInstrumentItems : InstrumentItemsSource {
    override fun observeItems(): Flowable<List<InstrumentType>> = InstrumentFeatureHelper.getInstrumentsState().map { state ->
        InstrumentType.values().filter { it != InstrumentType.UNKNOWN && state.isEnabled(it) }
    }
}
