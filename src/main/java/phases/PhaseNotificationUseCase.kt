package phases

import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.trading.response.asset.Asset
import features.FeaturesProvider
import io.reactivex.Flowable
import unnamed.PhaseNotificationNavigationUseCase

/**
 * Keeps the trading-phase notification of the shown asset up to date while "trading-phases" is
 * on: while the asset is out of its trading phase the notification stays, telling the time left
 * until it opens, and is refreshed each tick; once the asset opens, or when another asset comes,
 * or when the feature goes off, it is hidden.
 *
 * @param assets the asset on screen
 * @param serverTime the server time, ticking
 */
class PhaseNotificationUseCase(
    val featuresProvider: FeaturesProvider,
    private val assets: Flowable<Asset>,
    private val serverTime: Flowable<Long>,
    private val navigation: PhaseNotificationNavigationUseCase
) {

    /** Runs the notification for [feature]; its items are only ticks. */
    fun observePhases(feature: Feature): Flowable<Long> {
        if (!feature.isEnabled) {
            return Flowable.fromCallable { navigation.hide(); 0L }
        }
        return assets
            .distinctUntilChanged { a, b -> a.assetId == b.assetId && a.instrumentType == b.instrumentType }
            .switchMap { asset -> observeAsset(asset) }
            .doFinally { navigation.hide() }
    }

    private fun observeAsset(asset: Asset): Flowable<Long> {
        var shown = false
        return serverTime
            .doOnSubscribe { navigation.hide() }
            .doOnNext { now ->
                if (asset.isEnabled(now)) {
                    if (shown) navigation.hide()
                    shown = false
                } else if (shown) {
                    navigation.updatePermanent(asset, now)
                } else {
                    navigation.showPermanent(asset, now)
                    shown = true
                }
            }
    }
}
