/*
 * Turns each emitted popup settings value into its FX-instrument enabled flag and passes that flag
 * to the wrapped collector.
 */
package com.quavenor.settings.di

import com.quavenor.core.data.model.InstrumentType
import kotlinx.coroutines.flow.FlowCollector
import popup.PopupSettings

class FxPopupCollector<T> (
    private val collector: FlowCollector<Boolean?>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not PopupSettings.
        collector.emit((value as PopupSettings).isEnabled(InstrumentType.FX_INSTRUMENT))
    }
}
