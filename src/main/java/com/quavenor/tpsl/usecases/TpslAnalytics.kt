package com.quavenor.tpsl.usecases

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.tpsl.hor.PositionsProvider
import io.reactivex.Flowable
import java.math.BigDecimal
import kpo.KpoAnalytics

/**
 * Reports saved take profits and stop losses of positions (see reportSaveButtonPressed): the
 * positions and their assets, the margin of margin positions, and the analytics to send to.
 */
class TpslAnalytics(
    val marginCalculations: MarginSources,
    val analytics: KpoAnalytics,
    val positions: PositionsProvider,
    val assetManager: AssetManager,
)

/** The margin a quantity of an asset takes now, in the account currency. */
fun interface MarginSource {
    fun observeMargin(asset: Asset, count: BigDecimal): Flowable<BigDecimal>
}

/** The margin source of each instrument type. */
fun interface MarginSources {
    operator fun get(instrumentType: InstrumentType): MarginSource
}

/** Makes [TpslAnalytics] from the providers of its parts (the feature flags and prefs are not read). */
class TpslAnalyticsFactory(
    private val marginCalculations: javax.inject.Provider<out MarginSources>,
    private val analytics: javax.inject.Provider<out KpoAnalytics>,
    private val positions: javax.inject.Provider<out PositionsProvider>,
    private val featureFlags: javax.inject.Provider<*>,
    private val assetManager: javax.inject.Provider<out AssetManager>,
    private val prefs: javax.inject.Provider<*>,
) : javax.inject.Provider<TpslAnalytics> {
    override fun get(): TpslAnalytics =
        TpslAnalytics(marginCalculations.get(), analytics.get(), positions.get(), assetManager.get())
}
