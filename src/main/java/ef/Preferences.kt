package ef

/** The app's key-value preferences: Android's SharedPreferences. */
typealias Preferences = android.content.SharedPreferences
