package com.quavenor.core

import androidx.annotation.StringRes

/** The app's string [resId]. */
fun resourceString(@StringRes resId: Int): String = CoreServices.getString(resId)

/** The app's string [resId] with [args] put in. */
fun formatResourceString(@StringRes resId: Int, vararg args: Any?): String = CoreServices.formatString(resId, *args)
