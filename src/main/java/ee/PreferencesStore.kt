package ee

import com.quavenor.core.data.prefs.Prefs
import java.util.ArrayList

/**
 * A prefs-backed store: implementations give the prefs file ([prefs]); the interfaces that extend
 * it read and write their keys through it.
 */
interface PreferencesStore {

    fun prefs(): Store

    /** The prefs file, plus lists of doubles kept under one key. */
    class Store(private val prefs: Prefs) : Prefs by prefs {

        fun getList(key: String): List<Double>? = prefs.getDoubleList(key)?.filterNotNull()

        fun putList(key: String, value: ArrayList<Double>) {
            prefs.putDoubleList(key, ArrayList<Double?>(value))
        }
    }
}
