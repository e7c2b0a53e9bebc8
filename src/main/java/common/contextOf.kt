package common

import android.content.Context
import androidx.fragment.app.Fragment

/** The context of [fragment]; throws when it is not attached. */
fun contextOf(fragment: Fragment): Context = fragment.requireContext()
