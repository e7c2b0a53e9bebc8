package prefs

/** The signed-in user's settings (its prefs file, read at each call). */
class UserPrefs(private val provider: IslamicPreferencesProvider) {
    fun settings(): IslamicPreferencesProvider.Values = provider.get().prefs
}
