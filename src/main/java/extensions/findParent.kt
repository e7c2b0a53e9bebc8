package extensions

import android.content.Context
import androidx.fragment.app.Fragment
import ne.BackPressedHelper

/** The nearest parent fragment (or the activity) of [type] ([ne.BackPressedHelper.findParent]). */
fun <T> Fragment.findParent(type: Class<T>, required: Boolean): T? = ne.BackPressedHelper.findParent(this, type, required)

/** This fragment's context ([Fragment.requireContext]). */
fun Fragment.ctx(): Context = requireContext()
