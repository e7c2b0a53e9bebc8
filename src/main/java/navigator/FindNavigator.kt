package navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The navigator that opened this screen: the fragment manager holding it (popBackStack closes it). */
fun Fragment.findNavigator(): FragmentManager = parentFragmentManager
