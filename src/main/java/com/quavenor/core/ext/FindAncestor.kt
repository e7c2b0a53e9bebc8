package com.quavenor.core.ext

import androidx.fragment.app.Fragment
import ne.BackPressedHelper

/**
 * The nearest parent fragment (or the activity) of [type] above this fragment. With [required] a
 * missing one throws; callers rely on getting one.
 */
fun <T> Fragment.findAncestor(type: Class<T>, required: Boolean): T =
    BackPressedHelper.findParentFragment(this, type, required) ?: error("No ${type.name} above $this")
