package app.shared.core.data.regulation

import com.quavenor.core.data.prefs.AppPrefs

/** The last known "account is regulated" flag, kept for when the regulation cannot be loaded. */
object RegulationStore {
    private const val KEY = "cached_regulation"

    /** The stored flag, or null when none was stored. */
    @JvmStatic
    fun cachedRegulation(): Boolean? = AppPrefs.prefs.getString(KEY, null)?.toBoolean()

    // kept as text, so that "none stored" (null) stays apart from false
    @JvmStatic
    fun save(isRegulated: Boolean) = AppPrefs.prefs.putString(KEY, isRegulated.toString())
}
