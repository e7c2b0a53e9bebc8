package com.quavenor.core

import androidx.annotation.StringRes

/** The app's text [resId]. */
fun getString(@StringRes resId: Int): String = CoreServices.getString(resId)

/** The app's text [resId] with [args] put in. */
fun getString(@StringRes resId: Int, vararg args: Any?): String = CoreServices.getString(resId, *args)
