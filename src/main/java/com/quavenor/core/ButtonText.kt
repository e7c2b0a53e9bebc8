package com.quavenor.core

import android.content.Context
import androidx.annotation.StringRes

/**
 * The text of a button or of a message line: plain text, a string resource (resolved when shown),
 * or none ([Empty], under its other names too).
 */
open class ButtonText(text: CharSequence?) : LazyString(text) {

    /** A string resource with its format arguments. */
    open class Resource(@StringRes val resId: Int, private vararg val args: Any?) : ButtonText(null) {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId) else context.getString(resId, *args)

        override fun toString(): String = "string#$resId"
        override fun equals(other: Any?) = other is Resource && other.resId == resId && other.args.contentEquals(args)
        override fun hashCode() = resId * 31 + args.contentHashCode()
    }

    companion object {
        /** No text. */
        @JvmField val Empty: ButtonText = ButtonText(null)
        @JvmField val Blank: ButtonText = Empty
        @JvmField val None: ButtonText = Empty
        @JvmField val none: ButtonText = Empty
        @JvmField val Default: ButtonText = Empty

        @JvmStatic fun fromString(text: CharSequence): ButtonText = ButtonText(text)

        @JvmStatic fun of(text: CharSequence): ButtonText = fromString(text)

        /** The text, or null when there is none. */
        @JvmStatic fun fromNullable(text: CharSequence?): ButtonText? = text?.let(::fromString)

        @JvmStatic fun fromResource(@StringRes resId: Int, vararg args: Any?): ButtonText = Resource(resId, *args)
    }
}

/** A message given by a string resource. */
class ResourceMessage(@StringRes resId: Int, vararg args: Any?) : ButtonText.Resource(resId, *args)
