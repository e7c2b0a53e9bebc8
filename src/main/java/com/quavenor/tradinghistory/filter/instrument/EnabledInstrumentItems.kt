package com.quavenor.tradinghistory.filter.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import io.reactivex.Flowable

/** The instrument types the user can trade, whose history can be shown. */
object EnabledInstrumentItems : InstrumentItemsSource {
    override fun observeItems(): Flowable<List<InstrumentType>> = Flowable.fromCallable {
        InstrumentType.values().filter { it != InstrumentType.UNKNOWN && InstrumentFeatureHelper.isInstrumentEnabled(it) }
    }
}
