package countrypicker

import com.quavenor.R
import com.quavenor.core.microservices.configuration.response.Country
import sj.AdapterItem as Row

/**
 * A country row of the search: [selected] when it is the country the picker opened with,
 * [highlight] the search text to mark in its name, [phoneCode] its dialling code (null: none).
 */
data class CountryItem(
    val country: Country,
    val selected: Boolean,
    val highlight: String?,
    val phoneCode: Int?
) : Row<Long> {
    override val id: Long get() = country.id
    override val viewType: Int get() = R.layout.item_country_suggest
}

/** A section title of the country list. */
data class CountryTitleItem(val title: String) : Row<String> {
    override val id: String get() = title
    override val viewType: Int get() = R.layout.item_country_title
}

/** The row shown when no country matches the search. */
object CountryEmptyItem : Row<String> {
    override val id: String get() = "empty"
    override val viewType: Int get() = R.layout.item_country_empty
}
