/*
 * Lists the margin values that have an explanatory tip and maps each one to its description string
 * resource. Only MARGIN_LEVEL_FULL depends on runtime state. Its feature toggle is read on every
 * call, so the returned resource can differ between calls.
 */
package com.quavenor.tips.margin

import androidx.annotation.StringRes
import com.quavenor.R
import features.FeatureToggles

enum class MarginTip {
    BALANCE, MARGIN, PNL, AVAILABLE, MARGIN_LEVEL, MARGIN_LEVEL_FULL;

    companion object {
        @StringRes
        fun getDescriptionRes(type: MarginTip) = when (type) {
            BALANCE ->  R.string.balance_amount_info_description
            MARGIN ->  R.string.margin_amount_info_description
            PNL ->  R.string.pnl_amount_info_description
            AVAILABLE -> R.string.available_amount_info_description
            MARGIN_LEVEL -> R.string.margin_level_info_description
            MARGIN_LEVEL_FULL -> if (FeatureToggles.isFbMarginLevelEnabled()) R.string.fb_margin_level_indicates_the_capacity else R.string.margin_level_indicates_the_capacity
        }
    }
}
