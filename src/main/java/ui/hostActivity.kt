package ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity the fragment is attached to; throws when it is not attached. */
fun hostActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
