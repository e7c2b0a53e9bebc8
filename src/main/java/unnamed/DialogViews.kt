package unnamed

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/** A colour resource read through the binding's root. */
fun ViewBinding.colorInt(@ColorRes color: Int): Int = ContextCompat.getColor(root.context, color)

/** A dimension resource in whole pixels, read through the binding's root. */
fun ViewBinding.dimenPx(@DimenRes dimen: Int): Int = root.resources.getDimensionPixelSize(dimen)

/** A dimension resource in whole pixels, read through the binding's root. */
fun ViewBinding.dimen(@DimenRes dimen: Int): Int = root.resources.getDimensionPixelSize(dimen)

/** A dimension resource in pixels, unrounded. */
fun ViewBinding.dimenPxFloat(@DimenRes dimen: Int): Float = root.resources.getDimension(dimen)

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The manager the fragment is in, or null once it has left it. */
fun Fragment.safeFragmentManager(): FragmentManager? = if (isAdded) parentFragmentManager else null
