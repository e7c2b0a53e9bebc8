/*
 * Switches a binary instrument to the requested instrument type. When the type already matches,
 * the same instrument is emitted at once. Otherwise the matching asset is selected, and the
 * emitted instrument is the one the trading repository reports after that selection.
 */
package com.quavenor.instrument.expirations.binary

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.binary.BinaryOption as BinaryInstrument

import io.reactivex.Maybe
import io.reactivex.internal.operators.maybe.MaybeDelayWithCompletable

internal class BinarySelectExpirationUseCaseChangeCurrentTab2(
    private val useCase: BinarySelectExpirationUseCase,
    private val newType: InstrumentType
) : (BinaryInstrument) -> Maybe<BinaryInstrument> {

    override fun invoke(binaryInstrument: BinaryInstrument): Maybe<BinaryInstrument> {
        // Matching type means no selection call and no repository read.
        if (binaryInstrument.asset.instrumentType == newType) {
            return Maybe.just(binaryInstrument)
        }
        // Select the asset of the requested type (falling back to the current one), then reload the instrument
        var binaryAsset: Asset? = if (newType == InstrumentType.BINARY_INSTRUMENT) binaryInstrument.binaryAsset else binaryInstrument.turboAsset
        // A missing binary or turbo asset falls back to the current asset, which is then
        // re-selected.
        if (binaryAsset == null) {
            binaryAsset = binaryInstrument.asset
        }
        val completable = useCase.assetSelector.selectAsset(binaryAsset)
        val maybe = useCase.tradingRepository.selectedInstrument()
        // The repository Maybe is subscribed only after the selection Completable completes, so it
        // reports the new selection; a selection error ends the chain.
        return MaybeDelayWithCompletable(maybe, completable)
    }
}
