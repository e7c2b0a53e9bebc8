package indicators

import android.content.SharedPreferences
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * A "not seen yet" indicator kept in [prefs] under [key]: on until [markSeen], and again after
 * [reset] (new content arrived).
 */
class SeenFlag(private val prefs: SharedPreferences, private val key: String) {

    private val unseen = BehaviorProcessor.createDefault(!prefs.getBoolean(key, false))

    fun observeUnseen(): Flowable<Boolean> = unseen.distinctUntilChanged()

    fun markSeen() = set(true)

    fun reset() = set(false)

    private fun set(seen: Boolean) {
        prefs.edit().putBoolean(key, seen).apply()
        unseen.onNext(!seen)
    }
}
