package bf

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that keeps the last value set, starting with [initial]. */
fun <T> propertyDelegate(initial: T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    private var value = initial
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
