package com.quavenor.core.manager

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * The offset between the server's clock and the device's, learned from the server's time-sync
 * messages. Until the first one arrives the offset is 0, so server time is the device time.
 */
object TimeSync {
    val lock = ReentrantReadWriteLock()

    private var offset = 0L
    private var synced = false

    /** Takes a server time reading made at [localTime] on the device. */
    fun update(serverTime: Long, localTime: Long = System.currentTimeMillis()) {
        lock.write {
            offset = serverTime - localTime
            synced = true
        }
    }

    /** Server time minus device time, in milliseconds. */
    fun systemOffset(): Long = lock.read { offset }

    fun isSynced(): Boolean = lock.read { synced }

    fun serverTime(localTime: Long = System.currentTimeMillis()): Long = localTime + systemOffset()
}
