package ui

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** A colour of the binding's resources. */
fun ViewBinding.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(root.context, id)
