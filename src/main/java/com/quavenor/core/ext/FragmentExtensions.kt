package com.quavenor.core.ext

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour [colorRes] in the fragment's theme (Java: FragmentExtensionsKt.getColor). */
@JvmName("getColor")
fun fragmentColor(fragment: Fragment, @ColorRes colorRes: Int): Int =
    ContextCompat.getColor(fragment.requireContext(), colorRes)
