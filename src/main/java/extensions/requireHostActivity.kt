package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity hosting this fragment; throws when it is not attached. */
fun Fragment.requireHostActivity(): FragmentActivity = requireActivity()
