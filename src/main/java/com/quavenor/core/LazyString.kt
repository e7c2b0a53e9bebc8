package com.quavenor.core

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Text that is turned into a string only where a Context is at hand: plain text, a string
 * resource with its format arguments, or a plural resource for a quantity.
 */
open class LazyString(private val text: CharSequence? = null) {

    /** The text for this context. */
    open fun get(context: Context): CharSequence = text ?: ""

    /** The plain text; resources give their id here, since they need a context to be read. */
    override fun toString(): String = text?.toString() ?: ""

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as LazyString).text?.toString() == text?.toString()

    override fun hashCode(): Int = text?.toString().hashCode()

    private class Resource(@StringRes val resId: Int, val args: Array<out Any?>) : LazyString() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId) else context.getString(resId, *args)

        override fun toString(): String = "string#$resId"
        override fun equals(other: Any?) = other is Resource && other.resId == resId && other.args.contentEquals(args)
        override fun hashCode() = resId * 31 + args.contentHashCode()
    }

    private class Plural(@PluralsRes val resId: Int, val quantity: Int, val args: Array<out Any?>) : LazyString() {
        override fun get(context: Context): CharSequence =
            context.resources.getQuantityString(resId, quantity, *(if (args.isEmpty()) arrayOf<Any?>(quantity) else args))

        override fun toString(): String = "plural#$resId($quantity)"
        override fun equals(other: Any?) = other is Plural && other.resId == resId && other.quantity == quantity && other.args.contentEquals(args)
        override fun hashCode() = (resId * 31 + quantity) * 31 + args.contentHashCode()
    }

    companion object {
        /** No text. */
        @JvmField
        val Empty: LazyString = LazyString("")

        @JvmField
        val EMPTY: LazyString = Empty

        @JvmStatic
        fun from(text: CharSequence): LazyString = LazyString(text)

        @JvmStatic
        fun from(@StringRes resId: Int, vararg args: Any?): LazyString = Resource(resId, args)

        /** A plural resource for [quantity]; with no arguments the quantity fills the format. */
        @JvmStatic
        fun plural(@PluralsRes resId: Int, quantity: Int, vararg args: Any?): LazyString = Plural(resId, quantity, args)

        /** The text, or null when there is none. */
        @JvmStatic
        fun orNull(text: CharSequence?): LazyString? = text?.let(::LazyString)
    }
}
