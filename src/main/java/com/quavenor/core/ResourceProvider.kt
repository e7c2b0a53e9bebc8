package com.quavenor.core

import android.content.Context
import androidx.annotation.StringRes

/** Texts from the app's resources, for view models that hold no view. */
class ResourceProvider(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getFormattedString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
