package app.modules.core.view

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour [id] in this view's context (its theme). */
fun View.attrColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
