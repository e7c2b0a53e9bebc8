/*
 * Defers every phase-notification action for an asset to a scheduler rather than running it in the
 * calling code. showSchedule, showPermanent and updatePermanent each wrap this use case, the
 * server time and the asset in a task that is handed to scheduler.schedule, and hide schedules the
 * navigator's hidePermanentNotification. getScheduleMessage builds the text for an asset that is
 * not enabled.
 */
package com.quavenor.instrument.phase

import android.content.res.Resources
import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import unnamed.ClassNames
import unnamed.Navigator
import unnamed.PhaseNotificationNavigationUseCase
import unnamed.Scheduler
import unnamed.ShowPermanentTask
import unnamed.ShowScheduleTask
import unnamed.UpdatePermanentTask

internal class PhaseNotificationNavigationUseCaseImpl(
    val scheduler: Scheduler,
    val navigator: Navigator
) : PhaseNotificationNavigationUseCase {

    override fun showSchedule(asset: Asset, serverTime: Long) {
        // The task receives this instance, so the work runs whenever the scheduler executes it,
        // not during this call.
        scheduler.schedule(ShowScheduleTask(this, serverTime, asset))
    }

    override fun showPermanent(asset: Asset, serverTime: Long) {
        scheduler.schedule(ShowPermanentTask(this, serverTime, asset))
    }

    override fun updatePermanent(asset: Asset, serverTime: Long) {
        scheduler.schedule(UpdatePermanentTask(this, serverTime, asset))
    }

    override fun hide() {
        scheduler.schedule(navigator::hidePermanentNotification)
    }

    companion object {
        // Empty while the asset is enabled, otherwise the time left until its next schedule.
        @JvmStatic
        fun getScheduleMessage(resources: Resources, serverTime: Long, asset: Asset, @StringRes message: Int): String {
            val scheduledTime = asset.getNextSchedule(serverTime)
            val isEnabled = asset.isEnabled(serverTime)
            // For example, serverTime 1000 and a next schedule of 61000 pass a difference of 60000
            // to formatDuration.
            return when {
                isEnabled -> ""
                // Long.MAX_VALUE from getNextSchedule is treated as having no upcoming schedule,
                // so not_available is shown instead of a huge formatted duration.
                scheduledTime == Long.MAX_VALUE -> resources.getString(R.string.not_available)
                else -> resources.getString(message, ClassNames.formatDuration(scheduledTime - serverTime, null, 1))
            }
        }
    }
}
