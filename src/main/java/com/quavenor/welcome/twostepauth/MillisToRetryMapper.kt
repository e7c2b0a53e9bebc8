/*
 * Converts a cooldown in seconds into the millis left before login can be requested again, counted
 * from the request time stored in preferences.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.data.prefs.PrefsHolder
import java.util.concurrent.TimeUnit
import kotlin.math.max

class MillisToRetryMapper(private val viewModel: VerifyAuthViewModel) : (Long) -> Long {
    override fun invoke(secondsToRetry: Long): Long = viewModel.run {
        val prefs = PrefsHolder.prefs
        // Example: a 60 s cooldown, a stored time of 1000 and a current time of 31000 give 60000 +
        // 1000 - 31000 = 30000 ms.
        val time = prefs.getLong("time_request_two_step_auth_login", 0L)

        // request time + cooldown (converted to ms) - current time, never below zero
        val millisToRetryLogin = max(0L, TimeUnit.SECONDS.toMillis(secondsToRetry) + time - timeProvider.currentTimeMillis())
        millisToRetryLogin
    }
}
