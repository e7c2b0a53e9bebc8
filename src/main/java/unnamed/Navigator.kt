package unnamed

import android.content.res.Resources
import com.quavenor.core.microservices.trading.response.asset.Asset

/** Where the trading-phase notification of the trade room is shown. */
interface Navigator {

    val resources: Resources

    fun showScheduleNotification(asset: Asset, message: String)

    fun showPermanentNotification(asset: Asset, message: String)

    fun updatePermanentNotification(asset: Asset, message: String)

    fun hidePermanentNotification()
}
