package mappers

import com.quavenor.core.connect.http.HttpSession
import io.reactivex.functions.Function

/** The socket's connection as the profile needs it: connected, and with a signed-in session. */
object ConnectionStateMapper : Function<Boolean, Boolean> {
    override fun apply(connected: Boolean): Boolean = connected && HttpSession.getSessionId() != null
}
