package qc

import com.quavenor.core.data.prefs.Prefs
import io.reactivex.Flowable
import io.reactivex.Maybe

/**
 * The app's launch and session records: the active session id, the launch count and time, and
 * whether the app is in the foreground.
 */
object SessionStore {
    const val FILE = "app_session"

    val prefs: Prefs
        get() = Prefs.get(FILE)

    /** How many times the app was launched (0 before the first session). */
    fun launchCount(): Int = prefs.getInt("app_lounch_count", 0)

    fun activeSessionId(): String? = prefs.getString("active_session_uuid", null)

    /** The active session's id, once, when a session is active (nothing otherwise). */
    fun getSessionEvents(): Flowable<String> = Maybe.fromCallable<String> { activeSessionId() }.toFlowable()

    /** Whether this session trades on a mock portfolio (nothing in the app sets it, so false). */
    fun isMockPortfolio(): Boolean = prefs.getBoolean("mock_portfolio", false)
}
