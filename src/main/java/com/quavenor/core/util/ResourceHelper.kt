package com.quavenor.core.util

import androidx.annotation.StringRes
import unnamed.AppVariant

/** Picks a resource by the app variant: the partner ("fb") variant's own text, else the default. */
object ResourceHelper {

    @JvmStatic
    @StringRes
    fun pick(@StringRes fbRes: Int, @StringRes defaultRes: Int): Int = if (AppVariant.isFb()) fbRes else defaultRes
}
