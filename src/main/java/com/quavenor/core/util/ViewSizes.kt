package com.quavenor.core.util

import android.view.View
import java.text.DecimalFormat

/** Sets [view]'s layout height to [heightPx] pixels (when it has layout params). */
fun setViewHeight(heightPx: Int, view: View) {
    val params = view.layoutParams ?: return
    if (params.height != heightPx) {
        params.height = heightPx
        view.layoutParams = params
    }
}

/** "0.00…" with exactly [precision] decimals: [DecimalFormatUtils.createDecimalFormat]. */
fun createDecimalFormat(precision: Int): DecimalFormat = DecimalFormatUtils.createDecimalFormat(precision)
