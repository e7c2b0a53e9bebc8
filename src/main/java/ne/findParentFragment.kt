package ne

import androidx.fragment.app.Fragment

/** The nearest parent of [type] above this fragment (see [BackPressedHelper.findParent]). */
fun <T> Fragment.findParentFragment(type: Class<T>, required: Boolean): T? = BackPressedHelper.findParent(this, type, required)
