package notifications

import com.quavenor.core.ui.livedata.CompletableLiveData

/** Starts the notification-permission request check (its implementation: NotificationPermissionTriggerImpl). */
interface NotificationPermissionTrigger {
    fun init(): CompletableLiveData
}
