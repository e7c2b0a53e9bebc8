/*
 * Rebuilds the asset's phase-ends-in message from the server time fixed at construction and pushes
 * it into the permanent notification through the use case's navigator.
 */
package unnamed

import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.phase.PhaseNotificationNavigationUseCaseImpl

/** Refreshes the time left in the notification that stays. */
internal class UpdatePermanentTask(
    private val useCase: PhaseNotificationNavigationUseCaseImpl,
    private val serverTime: Long,
    private val asset: Asset
) : Runnable {
    override fun run() {
        val navigator = useCase.navigator
        // Each run reuses that same serverTime, since nothing here advances it.
        val message = PhaseNotificationNavigationUseCaseImpl.getScheduleMessage(
            navigator.resources, serverTime, asset, R.string.phase_ends_in_n
        )
        navigator.updatePermanentNotification(asset, message)
    }
}
