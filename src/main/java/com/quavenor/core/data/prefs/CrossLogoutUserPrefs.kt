package com.quavenor.core.data.prefs

import cache.InstanceCache
import com.quavenor.core.CoreServices

/**
 * Preferences of a single user, stored under a name built from the user id.
 */
class CrossLogoutUserPrefs private constructor(private val userId: Long) {
    /**
     * One preferences file per user. For example, user 42 reads "IQOptions-user-42".
     */
    val prefs: Prefs = Prefs.get("IQOptions-user-$userId")
    val storage: PrefsStorage get() = PrefsStorage(prefs)

    companion object {
        private val instances = InstanceCache<CrossLogoutUserPrefs, Long>(
            { userId -> CrossLogoutUserPrefs(userId) },
            { prefs -> prefs.userId },
        )

        fun get(userId: Long): CrossLogoutUserPrefs = CrossLogoutUserPrefs.instances.get(userId)
        fun forUser(userId: Long): CrossLogoutUserPrefs = get(userId)

        // Resolved again on every access, so it follows whichever account is current at that
        // moment.
        val forCurrentUser get() = get(CoreServices.getAccount().userId)

        /** The prefs of the account current at the call ([forCurrentUser]). */
        @JvmName("currentUser") fun getForCurrentUser(): CrossLogoutUserPrefs = forCurrentUser

        /** The prefs of the account current at the call ([forCurrentUser]). */
        fun instance(): CrossLogoutUserPrefs = forCurrentUser
    }

    /**
     * True if either this user's flag or the shared flag is set.
     */
    val isRegistrationLaunch: Boolean
        get() {
            // Set either for this user or through the shared 'shouldWriteRegistrationLaunch' flag.
            return prefs.getBoolean("isRegistrationLaunch", false) ||
                    OptionPrefsHolder.value.getBoolean("shouldWriteRegistrationLaunch", false)
        }
}
