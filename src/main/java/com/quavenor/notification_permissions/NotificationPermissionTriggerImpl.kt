/*
 * Pushes the notification-permission popup once the user has at least one open position. The open
 * positions stream drops empty lists, waits two seconds on delayScheduler, and then switches to
 * the main scheduler. There it checks the stored preferences and the current time before pushing
 * the popup. The whole chain is exposed as CompletableLiveData, and each non-empty emission
 * repeats the check. The class is limited to API 33 and higher.
 */
package com.quavenor.notification_permissions

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.ui.livedata.CompletableLiveData
import com.quavenor.core.util.CurrentTimeProvider
import com.quavenor.popups_api.NotificationPermissionPopup
import com.quavenor.popups_api.PopupManager
import com.quavenor.portfolio.PortfolioManager
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import notifications.NotificationPermissionTrigger
import com.quavenor.core.rx.toCompletableLiveData

@VisibleForTesting
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class NotificationPermissionTriggerImpl(
    val portfolioManager: PortfolioManager,
    val popupManager: PopupManager,
    val appPrefs: AppPrefs,
    val timeProvider: CurrentTimeProvider,
    val delayScheduler: Scheduler = Schedulers.computation()
) : NotificationPermissionTrigger {

    /**
     * Only non-empty lists continue, and their contents are discarded, because just the fact of
     * having a position matters.
     */
    override fun init(): CompletableLiveData =
        portfolioManager.getOpenPositionsList()
            .filter { positions -> positions.isNotEmpty() }
            .map { Unit }
            .delay(2L, TimeUnit.SECONDS, delayScheduler)
            .observeOn(AppSchedulers.main)
            .flatMapCompletable {
                // Deferring moves the preference and clock reads to after the delay, instead of
                // doing them once when the chain is built.
                Completable.defer {
                    // Both must hold: the user has not opted out, and the stored next-show time
                    // has passed. Otherwise the emission completes with no popup.
                    if (!appPrefs.neverShowAgainNotificationPermissionRequest &&
                        timeProvider.now() > appPrefs.notificationsPermissionNextShowTime
                    ) {
                        popupManager.pushPopup(NotificationPermissionPopup)
                    } else Completable.complete()
                }
            }
            .toCompletableLiveData()

    companion object
    {
        // Epoch millis for 3000-01-01 UTC. As a next-show time it keeps the clock check false for
        // any realistic current time.
        val neverShowAgainTimeMillis = LocalDateTime.of(3000, 1, 1, 0, 0)
            .toInstant(ZoneOffset.UTC)
            .toEpochMilli()
    }
}
