package com.quavenor.core

import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** The app's text [resId]. */
fun stringOf(@StringRes resId: Int): String = CoreServices.getString(resId)

/** The app's text [resId] with [args] put in. */
fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String = CoreServices.getString(resId, *args)

/** The app's colour [resId]. */
@ColorInt
fun getColor(@ColorRes resId: Int): Int = CoreServices.getColor(resId)

/** Shows the text [resId] in a short system toast. */
fun showToast(@StringRes resId: Int) {
    Toast.makeText(CoreServices.getContext(), resId, Toast.LENGTH_SHORT).show()
}

/**
 * Called before and after code opens a screen by hand (outside the navigator); the navigator
 * needs nothing set up around it in this build.
 */
fun beforeNavigation() = Unit

fun afterNavigation() = Unit

/** A TP/SL distance [value] (pips or percent, one decimal) put into the label of [resId] ("%s pips"). */
fun formatLabel(@StringRes resId: Int, value: Double): String =
    getFormattedString(resId, java.math.BigDecimal.valueOf(value).setScale(1, java.math.RoundingMode.HALF_UP).toPlainString())

/** Shows [text] as a toast ([duration] 1: a long one). */
fun showToast(duration: Int, text: CharSequence) = Analytics.showMessage(duration, text)

/** Shows [text] for [duration] (0 short, 1 long), as [showToast] does. */
fun showMessage(duration: Int, text: CharSequence) = Analytics.showMessage(duration, text)
