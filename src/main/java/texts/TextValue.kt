package texts

import android.content.res.Resources

/** A text that is resolved against the resources when shown: a string resource with its arguments, or plain text. */
sealed class TextValue {
    abstract fun resolve(resources: Resources): CharSequence

    data class Res(val resId: Int, val args: List<Any> = emptyList()) : TextValue() {
        override fun resolve(resources: Resources): CharSequence = resources.getString(resId, *args.toTypedArray())
    }

    data class Plain(val text: CharSequence) : TextValue() {
        override fun resolve(resources: Resources): CharSequence = text
    }
}
