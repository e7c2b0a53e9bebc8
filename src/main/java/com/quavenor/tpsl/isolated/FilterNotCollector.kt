/*
 * Sits in front of another collector and forwards each value to it, dropping one kind of error
 * entry; null and every other state pass through unchanged.
 */
package com.quavenor.tpsl.isolated

import com.quavenor.widgets_compose.ErrorStateHolder
import kotlinx.coroutines.flow.FlowCollector

class FilterNotCollector(private val downstream: FlowCollector<ErrorStateHolder?>) : FlowCollector<ErrorStateHolder?> by(downstream) {
    override suspend fun emit(value: ErrorStateHolder?) {
        // error entries with code 3 are not passed on
        if (value is ErrorStateHolder.ErrorInfo && value.code == 3) return
        downstream.emit(value)
    }
}
