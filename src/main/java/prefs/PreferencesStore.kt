package prefs

import com.quavenor.core.data.prefs.Prefs

/** A prefs-backed store: implementations give the prefs file; the interfaces that extend it keep their keys there. */
interface PreferencesStore {
    fun preferences(): Prefs
}
