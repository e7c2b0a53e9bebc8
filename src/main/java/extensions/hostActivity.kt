package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity hosting this fragment; throws when it is not attached. */
fun Fragment.hostActivity(): FragmentActivity = requireActivity()

/** The activity hosting this fragment; throws when it is not attached. */
val Fragment.hostActivity: FragmentActivity get() = requireActivity()
