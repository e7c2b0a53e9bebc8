package com.quavenor.core.util.coroutine

import coroutinecontext.ContextElements
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.u0_2

interface AppCoroutineScopeProvider {

    companion object {
        /**
         * Each call builds a new, separate scope; providers created here share nothing.
         */
        fun createDefault(): AppCoroutineScopeProvider =
            DefaultAppCoroutineScopeProvider(
                CoroutineScope(ContextElements.create() + u0_2.a)
            )
    }

    /**
     * Returns a [CoroutineScope] associated with the provided [key].
     */
    fun get(key: String): CoroutineScope

}
