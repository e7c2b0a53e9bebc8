package f40

import prefs.AppPreferences

/** What the messaging service keeps: a new device token goes to the app's push settings. */
class PushServiceHolder(private val appPrefs: AppPreferences) {
    fun onNewToken(token: String) {
        appPrefs.pushToken = token
    }
}
