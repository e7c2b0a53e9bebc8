package ui

import android.view.View
import androidx.annotation.DimenRes

object Dimens {
    /** The dimension [resId] of [view]'s resources, in whole pixels. */
    @JvmStatic
    fun dimenPx(@DimenRes resId: Int, view: View): Int = view.resources.getDimensionPixelSize(resId)
}
