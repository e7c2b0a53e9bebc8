package com.quavenor.core.manager

import com.quavenor.core.connect.IQBus
import com.quavenor.core.util.CurrentTimeProvider
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The app's clock: server time, kept in step with the server by its "timeSync" messages on the
 * bus. [observeTime] emits the server time once a second.
 */
open class TimeManager : CurrentTimeProvider {

    private var syncing: Disposable? = null

    /** Follows the bus's time-sync messages (the body is the server time in milliseconds). */
    fun follow(bus: IQBus) {
        syncing?.dispose()
        syncing = bus.events()
            .filter { it.name == TIME_SYNC }
            .subscribe({ message ->
                if (message.body.isJsonPrimitive) TimeSync.update(message.body.asLong, getLocalTime())
            }, { })
    }

    /** The server's time now. */
    override fun currentTime(): Long = TimeSync.serverTime(getLocalTime())

    val currentTimeMillis: Long
        get() = currentTime()

    fun getServerTime(): Long = currentTime()

    /** The device's own time now. */
    open fun getLocalTime(): Long = System.currentTimeMillis()

    /** Server time minus device time. */
    fun offset(): Long = TimeSync.systemOffset()

    /** The server time now and then once a second. */
    fun observeTime(): Flowable<Long> =
        Flowable.interval(0, 1, TimeUnit.SECONDS).map { currentTime() }

    /**
     * The seconds left of a [seconds]-long wait that began at [since] (local millis), once a second
     * down to 0, then it ends.
     */
    fun countdown(since: Long, seconds: Long = 60): Flowable<Long> =
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .map { (seconds - (getLocalTime() - since) / 1000).coerceAtLeast(0) }
            .takeUntil { it <= 0L }

    companion object {
        const val TIME_SYNC = "timeSync"
    }
}
