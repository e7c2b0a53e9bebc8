package com.quavenor.tradinghistory.filter.instrument

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/** The instrument types whose history can be shown. */
interface InstrumentItemsSource {
    fun observeItems(): Flowable<List<InstrumentType>>
}
