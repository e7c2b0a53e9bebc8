package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which countries a country picker offers: all, those with a tax id rule, or those with given dialling codes. */
sealed class CountryRepositoryProviderType : Parcelable {

    @Parcelize
    object General : CountryRepositoryProviderType()

    /** Countries whose tax id rule is [tinFilter]. */
    @Parcelize
    data class TinFiltered(val tinFilter: String) : CountryRepositoryProviderType()

    /** Countries that share a dialling code with [codes]. */
    @Parcelize
    data class FilteredByCodes(val codes: Set<Int>) : CountryRepositoryProviderType()
}
