package bindable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A view holder's bound item; setting it runs [bind] with the new item (see [BindableProperties]). */
class BindableDelegate<T : Any>(bind: (T) -> Unit) : ReadWriteProperty<Any?, T> {
    private val bound = BindableProperties.create(bind)
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = bound.getValue(thisRef, property)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = bound.setValue(thisRef, property, value)
}
