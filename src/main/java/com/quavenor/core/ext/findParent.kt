package com.quavenor.core.ext

import androidx.fragment.app.Fragment

/** This fragment when it is of [type], else its nearest parent fragment of [type] (see [ne.BackPressedHelper.findFragment]). */
fun <T> Fragment.findParent(type: Class<T>, required: Boolean): T = ne.BackPressedHelper.findFragment(this, type, required)!!
