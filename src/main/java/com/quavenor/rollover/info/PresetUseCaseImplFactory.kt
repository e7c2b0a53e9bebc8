/*
 * A Provider that builds a fresh preset use case from the injected providers each time it is asked
 * for one.
 */
package com.quavenor.rollover.info

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard.PresetUseCaseImpl
import com.quavenor.margin.calculations.MarginCalculations
import di.DisposableContainer
import javax.inject.Provider
import repositories.GeneralRepository

/** Makes the quantity keyboard's preset use case for one asset; each use case holds its own subscriptions. */
class PresetUseCaseImplFactory(
    private val assetId: Provider<Int>,
    private val instrumentType: Provider<InstrumentType>,
    private val assetManager: Provider<AssetManager>,
    private val calculations: Provider<MarginCalculations>,
    private val currencyRequests: Provider<GeneralRepository>
) : Provider<PresetUseCaseImpl> {
    /**
     * Each get() resolves every provider again and creates a new DisposableContainer, so no two
     * use cases share one container.
     */
    override fun get(): PresetUseCaseImpl = PresetUseCaseImpl(
        assetId.get(),
        instrumentType.get(),
        DisposableContainer(),
        assetManager.get(),
        calculations.get(),
        currencyRequests.get()
    )
}
