package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.promo_centre.ui.info.PromoCentreInfoViewModel
import com.quavenor.promocode.data.requests.models.Promocode
import promocentre.InfoDependencies

/** Builds the promo code details' view model for [promocode] from the promo centre's [dependencies]. */
class PromoCentreInfoViewModelFactory(
    private val dependencies: InfoDependencies,
    private val promocode: Promocode,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PromoCentreInfoViewModel(dependencies, promocode) as T
}
