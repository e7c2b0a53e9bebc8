package com.quavenor.core.ui.country

import app.shared.core.adapter.TitleContext
import app.shared.core.ui.country.TitleCountryHolder
import countrypicker.CountryTitleItem as TitleCountryItem

class TitleCountryHolderBinder(
        private val context: TitleContext,
        private val holder: TitleCountryHolder
) : (TitleCountryItem) -> Unit {
    /**
     * Only the title text is bound; no other view of the holder is touched.
     */
    override fun invoke(item: TitleCountryItem) {
        holder.binding.text.text = item.title
    }
}
