/*
 * Binds a section title row in the country list by putting the item's title into the holder's text
 * view.
 */
package com.quavenor.core.ui.country

import app.shared.core.adapter.TitleContext
import app.shared.core.ui.country.TitleCountryHolder
import countrypicker.CountryTitleItem

class TitleCountryHolderBinder(
        private val context: TitleContext,
        private val holder: TitleCountryHolder
) : (CountryTitleItem) -> Unit {
    override fun invoke(item: CountryTitleItem) {
        holder.binding.text.text = item.title
    }
}
