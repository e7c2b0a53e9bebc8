/*
 * Ignores its integer argument and returns TimeSync's current system offset.
 */
package com.quavenor.core.manager

internal object TimeManagerObserveSystemSync3 : Function1<Int, Long> {

    override fun invoke(it: Int): Long {
        return TimeSync.systemOffset()
    }
}
