package com.quavenor.core

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The app's resources, read through the application context.
 */
object CoreResources {
    @JvmStatic
    @ColorInt
    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(CoreServices.appContext(), id)
}
