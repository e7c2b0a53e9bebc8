package com.quavenor.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A value loaded once, on the first [value] call; a failed load is tried again on the next call. */
class CachedValue<T>(private val load: suspend () -> T) {

    private val mutex = Mutex()

    @Volatile
    private var loaded: Result<T>? = null

    suspend fun value(): T = loaded?.getOrNull() ?: mutex.withLock {
        loaded?.getOrNull() ?: load().also { loaded = Result.success(it) }
    }
}
