package prefs

import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.data.prefs.Prefs
import javax.inject.Inject

/**
 * The prefs of the account signed in at the moment of the call ([CrossLogoutUserPrefs]: one file
 * per user, kept across sign-outs).
 */
class IslamicPreferencesProvider @Inject constructor() {

    fun get(): UserPrefs = UserPrefs(CrossLogoutUserPrefs.forCurrentUser.prefs)

    /** One user's prefs file; [prefs] writes typed values under a key, [store] and [shortPrefs] are the file itself. */
    class UserPrefs(file: Prefs) {
        val prefs: Values = Values(file)
        /** The same as [prefs]. */
        val preferences: Values get() = prefs
        val store: Prefs = file
        val shortPrefs: Prefs = file
    }

    class Values(private val file: Prefs) {
        fun put(key: String, value: Boolean) = file.putBoolean(key, value)
        fun getBoolean(key: String, def: Boolean): Boolean = file.getBoolean(key, def)
    }
}
