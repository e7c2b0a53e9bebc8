/*
 * Creates the failed-bonus view model through the screen's component. It supplies the screen's
 * arguments, the deposit navigator found from the fragment, and the deposit pay view model.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.dark.bonus.failed.Args
import com.quavenor.deposit.dark.bonus.failed.di.FailedBonusComponent
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import failedbonusdi.FailedBonusComponentImpl

/** The failed-bonus screen's view model, under the deposit navigator of [fragment]. */
class FailedBonusViewModelFactory(
    private val fragment: Fragment,
    @Suppress("unused") private val interactor: FailedBonusInteractor,
    private val args: Args,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component is created on each call and cast to its implementation, whose factory
        // provider builds the model; the result is cast to T unchecked.
        val component = FailedBonusComponent.create(fragment) as FailedBonusComponentImpl
        // The navigator view model is made from the deposit navigator fragment found for this
        // fragment.
        val navigator = DepositNavigatorViewModel.create(DepositNavigatorFragment.find(fragment))
        return component.viewModelFactory.get().create(args, navigator, DepositPayViewModel.get(fragment)) as T
    }
}
