package extensions

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour [id] in the fragment's theme. */
fun Fragment.color(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
