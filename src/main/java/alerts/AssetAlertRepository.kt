package alerts

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.util.Optional
import com.quavenor.instruments.Instrument
import io.reactivex.Flowable

/**
 * The asset a panel shows for an instrument, given again whenever the price alert set up for it
 * changes, so that the panel follows the alert.
 */
class AssetAlertRepository(private val alerts: Flowable<Optional<AssetAlert>>) {

    fun observeAsset(instrument: Instrument): Flowable<Asset> =
        alerts
            .map { alert -> alert.value?.takeIf { it.assetId == instrument.assetId } ?: NO_ALERT }
            .distinctUntilChanged()
            .map { instrument.asset }

    private companion object {
        val NO_ALERT = AssetAlert()
    }
}
