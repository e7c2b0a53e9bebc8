/*
 * Reports true only while a buy is loading for the put side.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import loading.CallPutLoadingState

internal suspend fun isPutLoading(buyState: CallPutLoadingState): Boolean {
    return buyState.isLoading && !buyState.isCall
}
