/*
 * Returns a property delegate that keeps a SignalTitleItem and copies its title into the binding's
 * title view on every assignment. Reading the property before the first assignment fails. Each
 * call makes its own delegate with its own stored item.
 */
package delegates

import com.quavenor.signals.SignalTitleBinding
import com.quavenor.signals.SignalTitleItem
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A row's item that shows itself on [binding] whenever it is set. */
fun bindable(binding: SignalTitleBinding): ReadWriteProperty<Any?, SignalTitleItem> =
    object : ReadWriteProperty<Any?, SignalTitleItem> {
        // Starts as null; it is set only through setValue.
        private var item: SignalTitleItem? = null

        // Throws IllegalStateException with "No item is bound yet" until setValue has run once.
        override fun getValue(thisRef: Any?, property: KProperty<*>): SignalTitleItem =
            checkNotNull(item) { "No item is bound yet" }

        // The item is stored before the text is written, so a later read returns the value just
        // shown.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: SignalTitleItem) {
            item = value
            binding.title.text = value.title
        }
    }
