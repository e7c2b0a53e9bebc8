package com.quavenor.core.rx.backoff

import kotlinx.coroutines.flow.Flow

/** Retries the flow on every error with the default backoff: [retryWithBackoff]. */
fun <T> Flow<T>.withBackoff(): Flow<T> = retryWithBackoff()
