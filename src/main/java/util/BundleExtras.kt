/*
 * Resolves a colour resource id to an ARGB int through ContextCompat for the given context.
 */
package util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Resource look-ups. */
object BundleExtras {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
