package bindable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A view holder's bound item: setting it runs the bind block with the new item; reading it gives
 * the item bound last (reading before any bind throws).
 */
object BindableProperties {

    fun <T : Any> create(bind: (T) -> Unit): ReadWriteProperty<Any?, T> = Bound(bind)

    private class Bound<T : Any>(private val bind: (T) -> Unit) : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} is read before an item is bound")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
            bind(value)
        }
    }
}
