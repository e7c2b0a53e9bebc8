/*
 * Supplies a ViewModelProvider with a ThanksViewModel built from the stored dependencies and
 * account flag.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import thanks.ThanksDependencies
import thanks.ThanksViewModel

/** Makes the staking thanks screen's [ThanksViewModel]. */
class ThanksViewModelFactory(
    private val dependencies: ThanksDependencies,
    private val isRealAccount: Boolean
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so asking for another class fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThanksViewModel(dependencies, isRealAccount) as T
}
