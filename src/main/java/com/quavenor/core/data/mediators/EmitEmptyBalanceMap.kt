/*
 * Given a throwable cause, ignores it and emits one empty balance map downstream.
 */
package com.quavenor.core.data.mediators

import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

@Suppress("UNUSED_PARAMETER")
internal suspend fun FlowCollector<Map<Long, BigDecimal?>>.emitEmptyBalanceMap(cause: Throwable) {
    emit(emptyMap())
}
