package utils

import androidx.fragment.app.Fragment

/** Fragment helpers. */
object FragmentUtils {
    /** The fragment that showed [fragment] (its parent), or [fragment] itself when an activity did. */
    @JvmStatic
    fun ownerFragment(fragment: Fragment): Fragment = fragment.parentFragment ?: fragment
}
