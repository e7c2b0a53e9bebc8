package com.quavenor.phoneconfirmation.expirationUseCase

import com.quavenor.core.manager.TimeManager
import io.reactivex.Flowable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The server's time every [periodSeconds] seconds, starting at once. */
internal fun TimeManager.timer(periodSeconds: Long): Flowable<Long> =
    Flowable.interval(0L, periodSeconds, TimeUnit.SECONDS).map { currentTime() }

/**
 * The countdown's clock below one hour: the minutes and seconds left ("04:59"), in UTC. The first commit
 * formatted them with the app's time of day ("HH:mm", the device's zone), so 59 s read "00:00".
 */
internal val countdownFormat: SimpleDateFormat
    get() = SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
