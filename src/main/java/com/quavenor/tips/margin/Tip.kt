/*
 * Tip lists the kinds of tooltip text, and its companion turns each kind into an Android string
 * resource id. The lookup is a plain switch, except for the two full margin-level kinds, whose
 * text depends on the app variant.
 */
package com.quavenor.tips.margin

import com.quavenor.R
import unnamed.AppVariant

enum class Tip
{
    BALANCE,
    INVESTMENT,
    ISOLATED_INVESTMENT,
    TOTAL,
    MARGIN,
    MARGIN_PNL,
    AVAILABLE,
    AVAILABLE_FOR_OPTIONS,
    AVAILABLE_FOR_NON_MARGIN_FOREX_CFD,
    AVAILABLE_FOR_MARGIN,
    AVAILABLE_FOR_MARGIN_AND_OPTION,
    ISOLATED_OPTION_PNL,
    ISOLATED_PNL,
    CROSS_PNL,
    CROSS_MARGIN,
    OPTIONS_PNL,
    BONUS_INCLUDED,
    MARGIN_LEVEL,
    MARGIN_LEVEL_FULL,
    MARGIN_LEVEL_FULL_N1;

    companion object
    {
        // The when has no else branch and covers all twenty constants, so a new constant won't
        // compile until it gets a resource here. It returns an R.string id, not the text itself.
        fun getTipsText(type: Tip): Int = when (type)
        {
            BALANCE -> R.string.balance_amount_info_description
            INVESTMENT -> R.string.tooltip_investment
            TOTAL -> R.string.tooltip_total
            MARGIN -> R.string.margin_amount_info_description
            MARGIN_PNL -> R.string.pnl_amount_info_description
            AVAILABLE -> R.string.available_amount_info_description
            AVAILABLE_FOR_OPTIONS -> R.string.tooltip_available_for_options
            AVAILABLE_FOR_NON_MARGIN_FOREX_CFD -> R.string.tooltip_available_for_non_margin_forex_cfd
            AVAILABLE_FOR_MARGIN_AND_OPTION -> R.string.available_for_margin_and_options_hint
            AVAILABLE_FOR_MARGIN -> R.string.available_for_margin_hint
            BONUS_INCLUDED -> R.string.tooltip_bonus_included
            MARGIN_LEVEL -> R.string.margin_level_info_description
            // AppVariant.isFb() is read on every call, so the choice follows the variant at
            // runtime.
            MARGIN_LEVEL_FULL -> if (!AppVariant.isFb()) R.string.margin_level_indicates_the_capacity else R.string.fb_margin_level_indicates_the_capacity
            // When isFb() is true, this kind and MARGIN_LEVEL_FULL resolve to the same fb string.
            // Only their non-fb branches differ.
            MARGIN_LEVEL_FULL_N1 -> if (!AppVariant.isFb()) R.string.margin_level_indicates_the_capacity_n1 else R.string.fb_margin_level_indicates_the_capacity
            ISOLATED_OPTION_PNL -> R.string.isolated_and_options_pnl_hint
            ISOLATED_PNL -> R.string.isolated_pnl_hint
            ISOLATED_INVESTMENT -> R.string.investment_hint
            CROSS_PNL -> R.string.cross_pnl_hint
            OPTIONS_PNL -> R.string.options_pnl_hint
            CROSS_MARGIN -> R.string.cross_margin_hint
        }
    }
}
