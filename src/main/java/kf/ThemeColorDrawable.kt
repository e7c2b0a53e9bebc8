package kf

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A plain drawable of the colour [color] as the [context]'s theme gives it. */
class ThemeColorDrawable(context: Context, @ColorRes color: Int) : ColorDrawable(ContextCompat.getColor(context, color))
