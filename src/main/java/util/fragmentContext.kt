package util

import android.content.Context
import androidx.fragment.app.Fragment

/** The context of an attached fragment. */
fun fragmentContext(fragment: Fragment): Context = fragment.requireContext()
