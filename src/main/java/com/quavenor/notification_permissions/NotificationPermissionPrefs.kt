package com.quavenor.notification_permissions

import com.quavenor.core.data.prefs.AppPrefs

/** The user chose never to be asked for the notification permission again. */
val AppPrefs.neverShowAgainNotificationPermissionRequest: Boolean
    get() = prefs.getBoolean("never_show_again_notification_permission_request", false)

/** The earliest time (epoch millis) the notification-permission request may show again. */
val AppPrefs.notificationsPermissionNextShowTime: Long
    get() = prefs.getLong("notifications_permission_next_show_time", 0L)
