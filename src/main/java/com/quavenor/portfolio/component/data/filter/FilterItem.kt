/*
 * Lists the portfolio asset filters. Each filter carries a numeric filter code, text and test-tag
 * string resources, a colour, and an optional icon or format mask. Factory.get builds the shown
 * list from the instrument types currently available: ALL_ASSETS first, then a market group headed
 * by NO_EXPIRATION, then an options group headed by EXPIRATION. The declaration order matches
 * neither the filter codes nor the display order, so an ordinal is not a filter code.
 */
package com.quavenor.portfolio.component.data.filter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import instruments.InstrumentsState
import unnamed.AppVariant

enum class FilterItem(
    val filter: Int,
    @StringRes val text: Int,
    @StringRes val testTag: Int,
    @ColorRes val color: Int,
    @DrawableRes val icon: Int = 0,
    val mask: String? = null,
) {

    ALL_ASSETS(
        filter = 0,
        text = R.string.all_assets,
        testTag = R.string.test_tag_all_assets,
        color = R.color.text_primary_default,
        mask = String.format("%s %%s", CoreServices.getString(R.string.value1))
    ),
    NO_EXPIRATION(
        filter = 2,
        text = R.string.no_expiration,
        testTag = R.string.test_tag_market_assets,
        color = R.color.text_primary_default,
        icon = R.drawable.ic_infinity_grey_blur_20dp
    ),
    CFD(
        filter = 4,
        text = R.string.cfd,
        testTag = R.string.test_tag_cfd_assets,
        color = R.color.text_secondary_default,
    ),
    FOREX(
        filter = 5,
        text = R.string.forex,
        testTag = R.string.test_tag_for_assets,
        color = R.color.text_secondary_default,
    ),
    CRYPTO(
        filter = 6,
        text = R.string.crypto,
        testTag = R.string.test_tag_cry_assets,
        color = R.color.text_secondary_default,
    ),
    EXPIRATION(
        filter = 1,
        text = R.string.expiration,
        testTag = R.string.test_tag_option_assets,
        color = R.color.text_primary_default,
        icon = R.drawable.ic_time_vip
    ),
    DIGITAL(
        filter = 7,
        text = R.string.digital,
        testTag = R.string.test_tag_dig_assets,
        color = R.color.text_secondary_default,
    ),
    FX_OPTION(
        filter = 8,
        text = if (AppVariant.isFb()) {
            R.string.fb_fx
        } else {
            R.string.fx
        },
        testTag = R.string.test_tag_fxo_assets,
        color = R.color.text_secondary_default,
    ),
    BINARY(
        filter = 3,
        text = R.string.binary,
        testTag = R.string.test_tag_bin_assets,
        color = R.color.text_secondary_default,
    ),
    BLITZ(
        filter = 9,
        text = R.string.blitz,
        testTag = R.string.test_tag_blitz_assets,
        color = R.color.text_secondary_default,
    );

    companion object Factory {

        @JvmStatic
        fun get(): List<FilterItem> {
            // The !! throws if the instruments state is not yet available, so this must only be
            // called after that state has loaded.
            val instruments: InstrumentsState = InstrumentFeatureHelper.getInstrumentsStateImmediate()!!

            val filterMarket = mutableListOf<FilterItem>()
            filterMarket.add(NO_EXPIRATION)

            if (instruments.isAvailable(InstrumentType.MARGIN_CFD_INSTRUMENT)) {
                filterMarket.add(CFD)
            }
            if (instruments.isAvailable(InstrumentType.MARGIN_FOREX_INSTRUMENT)) {
                filterMarket.add(FOREX)
            }
            if (instruments.isAvailable(InstrumentType.MARGIN_CRYPTO_INSTRUMENT)) {
                filterMarket.add(CRYPTO)
            }

            val filterOptions = mutableListOf<FilterItem>()
            filterOptions.add(EXPIRATION)

            if (instruments.isAvailable(InstrumentType.DIGITAL_INSTRUMENT)) {
                filterOptions.add(DIGITAL)
            }
            if (instruments.isAvailable(InstrumentType.FX_INSTRUMENT)) {
                filterOptions.add(FX_OPTION)
            }
            if (instruments.isAvailable(InstrumentType.BINARY_INSTRUMENT)) {
                filterOptions.add(BINARY)
            }
            if (instruments.isAvailable(InstrumentType.BLITZ_INSTRUMENT)) {
                filterOptions.add(BLITZ)
            }

            // Example: with only CFD available, the market group is NO_EXPIRATION and CFD, so it
            // is shown. The options group holds just EXPIRATION, so it is dropped. The result is
            // ALL_ASSETS, NO_EXPIRATION, CFD. With no instruments available at all, the result is
            // ALL_ASSETS alone.
            val filterList = mutableListOf<FilterItem>()
            filterList.add(ALL_ASSETS)

            // a group is shown only when it holds more than its header item
            if (filterMarket.size > 1) {
                filterList.addAll(filterMarket)
            }
            if (filterOptions.size > 1) {
                filterList.addAll(filterOptions)
            }
            // Returns a read-only copy, so callers cannot change the working list.
            return filterList.toList()
        }
    }
}
