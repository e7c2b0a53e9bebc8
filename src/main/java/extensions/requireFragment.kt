package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity the fragment is attached to. */
fun Fragment.requireFragment(): FragmentActivity = requireActivity()
