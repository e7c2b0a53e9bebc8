package viewext

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** A colour of the binding's resources. */
fun ViewBinding.color(@ColorRes id: Int): Int = ContextCompat.getColor(root.context, id)

/** Shown when [show], else gone. */
fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
