package com.quavenor.core.util

import androidx.annotation.StringRes
import com.quavenor.core.CoreServices
import unnamed.AppVariant

/** Picks a resource by the app variant: the partner ("fb") variant's own text, else the default. */
object ResourceHelper {

    @JvmStatic
    @StringRes
    fun pick(@StringRes fbRes: Int, @StringRes defaultRes: Int): Int = if (AppVariant.isFb()) fbRes else defaultRes

    /** The text of the FX variant, the digitals variant or (this build) the default, in that argument order. */
    @JvmStatic
    fun pickString(@StringRes fxRes: Int, @StringRes digitalsRes: Int, @StringRes defaultRes: Int): String =
        CoreServices.app().getString(defaultRes)
}
