package com.quavenor.core.util

/** Something that holds memory it can give back when the system runs low. */
interface MemoryConsumer {
    fun onTrimMemory(level: Int)
}
