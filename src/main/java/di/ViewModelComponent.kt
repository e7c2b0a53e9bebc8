/*
 * Builds the option price view model for one activity. get() makes a new component on every call,
 * and the factory makes a new OptionPriceViewModel each time create runs.
 */
package di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.fragment.rightpanel.option_price.OptionPriceViewModel
import xj.SimpleDialogContent

/** The option price's graph for an activity: the factory of its view model. */
class ViewModelComponent private constructor(private val activity: FragmentActivity) {

    /**
     * The factory ignores modelClass, so the unchecked cast holds only when OptionPriceViewModel
     * or one of its supertypes is requested.
     */
    @Suppress("UNCHECKED_CAST")
    fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The insurance router is taken from the dialog content created for this component's
        // activity.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = OptionPriceViewModel(
            CoreServices.features(),
            OptionPriceViewModel.InsuranceSource(SimpleDialogContent.create(activity).insuranceRouter),
            OptionPriceViewModel.QuotesSource
        ) as T
    }

    companion object {
        fun get(activity: FragmentActivity): ViewModelComponent = ViewModelComponent(activity)
    }
}
