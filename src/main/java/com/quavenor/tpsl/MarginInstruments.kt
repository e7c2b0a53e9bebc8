package com.quavenor.tpsl

import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import io.reactivex.Flowable

/** The live instruments of margin assets. */
fun interface MarginInstrumentsProvider {
    fun getInstruments(assetId: Int, instrumentType: InstrumentType): Flowable<List<MarginInstrumentData>>
}

/** The app's margin instruments: the core's instrument streams. */
internal fun IQApp.marginInstruments(): MarginInstrumentsProvider =
    MarginInstrumentsProvider { assetId, type -> instruments.MarginInstrumentRepository.observeInstrument(assetId, type) }
