/*
 * Given a throwable cause, ignores it and emits one null balance.
 */
package com.quavenor.core.data.mediators

import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

@Suppress("UNUSED_PARAMETER")
internal suspend fun FlowCollector<BigDecimal?>.emitNullBalance(cause: Throwable) {
    emit(null)
}
