package prefs

import com.quavenor.core.data.prefs.Prefs

/** The app-wide settings of pushes: the device's token and whether notifications are on (on by default). */
class AppPreferences(private val prefs: Prefs = com.quavenor.core.data.prefs.AppPrefs.prefs) {

    var pushToken: String
        get() = prefs.getString(KEY_PUSH_TOKEN, "") ?: ""
        set(value) = prefs.putString(KEY_PUSH_TOKEN, value)

    var isNotificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
        set(value) = prefs.putBoolean(KEY_NOTIFICATIONS_ENABLED, value)

    private companion object {
        const val KEY_PUSH_TOKEN = "push_token"
        const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
    }
}
