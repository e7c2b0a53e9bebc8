package com.quavenor.deposit.dark.perform.promocode

import androidx.lifecycle.ViewModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * What the deposit's promo-code block keeps while its screen lives (its view is made again on
 * recreation): the typed text, and whether a pending code was already applied once.
 */
class PromocodeStateViewModel : ViewModel() {

    /** One kept value, read and written as a delegated property. */
    class StateValue<T>(private var value: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

    val promocodeText = StateValue("")
    val isApplied = StateValue(false)

    var text: String by promocodeText
    var applied: Boolean by isApplied

    companion object {
        /** The delegated properties, in the order their values are read: [text], [applied]. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(PromocodeStateViewModel::text, PromocodeStateViewModel::applied)
    }
}
