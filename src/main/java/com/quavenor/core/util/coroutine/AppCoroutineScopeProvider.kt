/*
 * Looks up a CoroutineScope by string key; createDefault gives DefaultAppCoroutineScopeProvider
 * one scope built on SupervisorJob and Dispatchers.Default.
 */
package com.quavenor.core.util.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface AppCoroutineScopeProvider {

    companion object {
        /**
         * With SupervisorJob, one failing child coroutine does not cancel its siblings in that
         * scope.
         */
        fun createDefault(): AppCoroutineScopeProvider =
            DefaultAppCoroutineScopeProvider(
                CoroutineScope(SupervisorJob() + Dispatchers.Default)
            )
    }

    /**
     * Returns a [CoroutineScope] associated with the provided [key].
     */
    fun get(key: String): CoroutineScope

}
