/*
 * Wraps each marginal balance item of a coroutine flow as available balance data.
 */
package com.quavenor.core.data.mediators

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<MarginalBalanceData>.toAvailableBalanceData(): Flow<AvailableBalanceData> =
    map { AvailableBalanceData(it) }
