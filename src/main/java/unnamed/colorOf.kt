package unnamed

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** The colour [id] in the theme of the binding's views. */
fun ViewBinding.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(root.context, id)
