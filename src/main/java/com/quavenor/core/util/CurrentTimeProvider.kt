package com.quavenor.core.util

/** The current time as the server counts it, in milliseconds. */
interface CurrentTimeProvider {
    fun currentTime(): Long

    fun now(): Long = currentTime()

    /** The device time zone's offset from UTC at this moment. */
    fun utcOffsetMillis(): Long = java.util.TimeZone.getDefault().getOffset(currentTime()).toLong()
}
