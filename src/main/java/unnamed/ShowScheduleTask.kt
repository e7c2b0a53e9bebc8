/*
 * Builds the "opens in" message for an asset from the server time and shows it as the navigator's
 * schedule notification.
 */
package unnamed

import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.phase.PhaseNotificationNavigationUseCaseImpl

/** Shows the asset's schedule notification: when it opens next. */
internal class ShowScheduleTask(
    private val useCase: PhaseNotificationNavigationUseCaseImpl,
    private val serverTime: Long,
    private val asset: Asset
) : Runnable {
    override fun run() {
        val navigator = useCase.navigator
        // The same message builder as the permanent notice, but with the opens-in string resource.
        val message = PhaseNotificationNavigationUseCaseImpl.getScheduleMessage(
            navigator.resources, serverTime, asset, R.string.phase_opens_in_n
        )
        navigator.showScheduleNotification(asset, message)
    }
}
