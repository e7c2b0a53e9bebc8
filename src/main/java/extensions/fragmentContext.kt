package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/** The context of the fragment's host (the fragment must be attached). */
fun fragmentContext(fragment: Fragment): Context = fragment.requireContext()
