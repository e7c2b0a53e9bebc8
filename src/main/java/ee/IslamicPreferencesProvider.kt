package ee

import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.islamic.v3.data.IslamicRepository

/** The signed-in user's prefs file, with whether the account is Islamic (the last known v3 state). */
class IslamicPreferencesProvider(private val repository: IslamicRepository) {

    fun get(): UserPreferences = UserPreferences(CrossLogoutUserPrefs.forCurrentUser.prefs, repository)

    class UserPreferences(val preferences: Prefs, private val repository: IslamicRepository) {
        fun isIslamicAccount(): Boolean = repository.state.replayCache.lastOrNull()?.isIslamicAccount == true
    }
}
