package com.quavenor.portfolio.component.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A list row with the binding of its layout. The binding class is the type argument of the
 * subclass; its static bind(View) is called on the row's view.
 */
abstract class BaseViewHolder<B : ViewBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Suppress("UNCHECKED_CAST")
    val binding: B by lazy {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
        type.getMethod("bind", View::class.java).invoke(null, itemView) as B
    }

    /** True once an item has been bound to the row. */
    var isBound: Boolean = false

    /** The item shown in the row; setting it binds the row. */
    abstract var bound: Any?

    /** A delegate for [bound] that runs [bind] with each item set. */
    protected fun <T> bindable(bind: (T) -> Unit): ReadWriteProperty<Any?, Any?> = object : ReadWriteProperty<Any?, Any?> {
        private var item: Any? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = item

        @Suppress("UNCHECKED_CAST")
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
            item = value
            bind(value as T)
        }
    }
}
