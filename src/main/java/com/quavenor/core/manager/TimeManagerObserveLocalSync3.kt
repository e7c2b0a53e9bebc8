package com.quavenor.core.manager

internal object TimeManagerObserveLocalSync3 : Function1<Int, Long> {

    override fun invoke(it: Int): Long {
        // Taking the read lock waits until no writer holds the sync state.
        val lock = TimeSync.lock.readLock()
        lock.lock()
        lock.unlock()
        // The input is ignored. The result only signals that no writer held the lock.
        return 0L
    }
}
