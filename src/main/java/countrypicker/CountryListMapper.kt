package countrypicker

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.country.CountrySearchViewModel
import com.quavenor.country.CountrySelectionFactory
import io.reactivex.functions.Function

/**
 * The countries the search offers: the source's, without the screen's black-listed ones, by name.
 * ([kind] is the compiled code's index of this mapper among its kind; it changes nothing.)
 */
class CountryListMapper(
    @Suppress("unused") private val kind: Int,
    private val viewModel: CountrySearchViewModel,
    @Suppress("unused") private val args: CountrySelectionFactory.Args
) : Function<List<Country>, List<Country>> {
    override fun apply(countries: List<Country>): List<Country> =
        countries.filter { it.id !in viewModel.blackList }.sortedBy { it.name }
}
