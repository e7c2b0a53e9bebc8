package extensions

import androidx.fragment.app.Fragment
import ne.BackPressedHelper

/** The nearest parent fragment of [type] (this one too when [inclusive]); throws when there is none. */
fun <T> Fragment.findSibling(type: Class<T>, inclusive: Boolean): T =
    if (inclusive && type.isInstance(this)) type.cast(this)!! else ne.BackPressedHelper.findParent(this, type, true)!!
