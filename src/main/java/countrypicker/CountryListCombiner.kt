package countrypicker

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.country.CountrySearchViewModel
import com.quavenor.country.CountrySelectionFactory
import io.reactivex.functions.Function3
import recycler.AdapterItem

/**
 * The search's rows from the offered countries, every country and the search text: the offered
 * countries whose name contains the text (any case), or whose dialling code starts with its digits;
 * the one the picker opened with ([CountrySelectionFactory.Args.countryName], looked up among every
 * country) is marked. No match gives the empty row.
 */
class CountryListCombiner(
    @Suppress("unused") private val viewModel: CountrySearchViewModel,
    private val args: CountrySelectionFactory.Args
) : Function3<List<Country>, List<Country>, String, List<AdapterItem>> {

    override fun apply(offered: List<Country>, all: List<Country>, query: String): List<AdapterItem> {
        val text = query.trim()
        val digits = text.filter(Char::isDigit)
        val current = all.firstOrNull { it.name == args.countryName }?.id
        val rows = offered
            .filter { country ->
                text.isEmpty() || country.name.contains(text, ignoreCase = true) ||
                    (digits.isNotEmpty() && country.phoneCodes.any { it.toString().startsWith(digits) })
            }
            .map { CountryItem(it, it.id == current, text.ifEmpty { null }, it.phoneCodes.firstOrNull()) }
        return rows.ifEmpty { listOf(CountryEmptyItem) }
    }
}
