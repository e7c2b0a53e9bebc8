package com.quavenor.core

import android.content.Context

/** Turns a [LazyString] into text for a context. */
object LazyStringFormatter {
    @JvmStatic
    fun format(text: LazyString?, context: Context): CharSequence = text?.get(context) ?: ""
}
