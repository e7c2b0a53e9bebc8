package com.quavenor.instrument.binary.presentation.confirmation.vm

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/** The asset of each instrument after the first [skip], once per change of asset. */
@Suppress("FunctionName")
internal fun InstrumentAssetFlow(instruments: Flow<Instrument>, skip: Int): Flow<Asset> =
    instruments.drop(skip).map { it.asset }.distinctUntilChanged()

/** Writes each formatted quote into the confirmation's quote text. */
internal class QuotesTextCollector(private val viewModel: BinaryInstrumentConfirmationViewModelImpl) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.quotesText.value = value
    }
}
