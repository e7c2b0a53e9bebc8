/*
 * Converts between density-independent pixels, scaled pixels and physical pixels using the
 * context's display metrics.
 */
package com.ixrerex.commons.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

inline fun Int.dpToPx(c: Context) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), c.resources.displayMetrics).roundToInt()

/**
 * Divides by densityDpi/160 and truncates, e.g. 300 px at 480 dpi gives 100 dp.
 */
inline fun Int.pxToDp(c: Context) = (this / (c.resources.displayMetrics.densityDpi / 160f)).toInt()

inline fun Float.spToPx(c: Context): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, c.resources.displayMetrics)
