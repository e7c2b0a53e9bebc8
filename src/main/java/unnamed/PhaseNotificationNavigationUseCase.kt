package unnamed

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Shows, updates and hides the trading-phase notification of the asset on screen. */
interface PhaseNotificationNavigationUseCase {

    fun showSchedule(asset: Asset, serverTime: Long)

    fun showPermanent(asset: Asset, serverTime: Long)

    fun updatePermanent(asset: Asset, serverTime: Long)

    fun hide()
}
