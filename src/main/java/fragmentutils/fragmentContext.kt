package fragmentutils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The fragment's context; the fragment must be attached. */
fun fragmentContext(fragment: Fragment): Context = fragment.requireContext()

/** The fragment's activity; the fragment must be attached. */
fun fragmentActivity(fragment: Fragment): FragmentActivity = fragment.requireActivity()
