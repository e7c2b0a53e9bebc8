package extensions

import androidx.fragment.app.Fragment
import ne.BackPressedHelper

/** The nearest parent fragment of [type] ([ne.BackPressedHelper.findParent]). */
fun <T> Fragment.findParentFragment(type: Class<T>, required: Boolean): T? = ne.BackPressedHelper.findParent(this, type, required)
