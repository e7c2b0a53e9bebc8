/*
 * Defines the portfolio filter entries and builds the list of entries to show from the instrument
 * types that are available. Each entry carries a numeric filter id, text and test-tag string
 * resources, a color, an icon where 0 means none, and an optional format mask. get() queries the
 * type checker, fills a market group headed by NO_EXPIRATION and an expiration group headed by
 * EXPIRATION, and appends each group after ALL_ASSETS only when the group gained a member beyond
 * its header.
 */
package com.quavenor.portfolio.component.data

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.getString
import com.quavenor.core.util.ResourceHelper

/**
 * The filter number is independent of declaration order: for example, EXPIRATION has filter 1 but
 * is declared sixth, so code needing the id must read filter rather than ordinal.
 */
enum class FilterItem(
    val filter: Int,
    @StringRes val text: Int,
    @StringRes val testTag: Int,
    @ColorRes val color: Int,
    @DrawableRes val icon: Int,
    val mask: String?
) {
    /**
     * The only non-null mask; its string is resolved once when the enum class initializes, and the
     * %s is left for a caller to format.
     */
    ALL_ASSETS(0, R.string.all_assets, R.string.test_tag_all_assets, R.color.text_primary_default, 0, "${getString(R.string.value1)} %s"),
    /**
     * Group headers use primary text color and the shared icon, while members use secondary color
     * and no icon.
     */
    NO_EXPIRATION(2, R.string.no_expiration, R.string.test_tag_market_assets, R.color.text_primary_default, R.drawable.ic_infinity_grey_blur_20dp, null),
    CFD(4, R.string.cfd, R.string.test_tag_cfd_assets, R.color.text_secondary_default, 0, null),
    FOREX(5, R.string.forex, R.string.test_tag_for_assets, R.color.text_secondary_default, 0, null),
    CRYPTO(6, R.string.crypto, R.string.test_tag_cry_assets, R.color.text_secondary_default, 0, null),
    EXPIRATION(1, R.string.expiration, R.string.test_tag_option_assets, R.color.text_primary_default, R.drawable.ic_infinity_grey_blur_20dp, null),
    DIGITAL(7, R.string.digital, R.string.test_tag_dig_assets, R.color.text_secondary_default, 0, null),
    /**
     * The text resource is chosen once at enum initialization by ResourceHelper.pick from two
     * candidates, so it cannot change later in the process.
     */
    FX_OPTION(8, ResourceHelper.pick(R.string.fb_fx, R.string.fx), R.string.test_tag_fxo_assets, R.color.text_secondary_default, 0, null),
    BINARY(3, R.string.binary, R.string.test_tag_bin_assets, R.color.text_secondary_default, 0, null),
    BLITZ(9, R.string.blitz, R.string.test_tag_blitz_assets, R.color.text_secondary_default, 0, null),
    TRAILING(10, R.string.trailing, R.string.test_tag_trailing_assets, R.color.text_secondary_default, 0, null);

    companion object Factory {
        /**
         * The market and expiration groups are only listed when they hold
         * more than their header item.
         */
        @JvmStatic
        fun get(): List<FilterItem> {
            // A single checker is fetched and reused for every availability test below.
            val typeChecker = InstrumentFeatureHelper.typeChecker()

            val marketItems = mutableListOf<FilterItem>().also { items ->
                items.add(NO_EXPIRATION)
                // Either the plain or the margin variant of an instrument type is enough to list
                // its filter.
                if (typeChecker.isAvailable(InstrumentType.CFD_INSTRUMENT) || typeChecker.isAvailable(InstrumentType.MARGIN_CFD_INSTRUMENT)) {
                    items.add(CFD)
                }
                if (typeChecker.isAvailable(InstrumentType.FOREX_INSTRUMENT) || typeChecker.isAvailable(InstrumentType.MARGIN_FOREX_INSTRUMENT)) {
                    items.add(FOREX)
                }
                if (typeChecker.isAvailable(InstrumentType.CRYPTO_INSTRUMENT) || typeChecker.isAvailable(InstrumentType.MARGIN_CRYPTO_INSTRUMENT)) {
                    items.add(CRYPTO)
                }
            }

            val expirationItems = mutableListOf<FilterItem>().also { items ->
                items.add(EXPIRATION)
                if (typeChecker.isAvailable(InstrumentType.DIGITAL_INSTRUMENT)) {
                    items.add(DIGITAL)
                }
                if (typeChecker.isAvailable(InstrumentType.FX_INSTRUMENT)) {
                    items.add(FX_OPTION)
                }
                if (typeChecker.isAvailable(InstrumentType.BINARY_INSTRUMENT)) {
                    items.add(BINARY)
                }
                if (typeChecker.isAvailable(InstrumentType.BLITZ_INSTRUMENT)) {
                    items.add(BLITZ)
                }
                if (typeChecker.isAvailable(InstrumentType.TRAILING_INSTRUMENT)) {
                    items.add(TRAILING)
                }
            }

            // Example: if only CFD is available, the market group is [NO_EXPIRATION, CFD] and the
            // expiration group is just [EXPIRATION], giving [ALL_ASSETS, NO_EXPIRATION, CFD]. With
            // nothing available the result is [ALL_ASSETS]. A read-only copy is returned.
            return mutableListOf<FilterItem>()
                .also { items ->
                    items.add(ALL_ASSETS)

                    if (marketItems.size > 1) {
                        items.addAll(marketItems)
                    }

                    if (expirationItems.size > 1) {
                        items.addAll(expirationItems)
                    }
                }
                .toList()
        }
    }
}
