package state

import com.quavenor.core.manager.TimeManager

/** The moment data is loaded at, as the server's clock gives it. */
class LoadState(private val clock: TimeManager) {
    fun timestamp(): Long = clock.currentTime()
}
