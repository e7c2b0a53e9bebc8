/*
 * Builds the call/put badge's view model as a ViewModelProvider factory: each create call wraps
 * the held insurance repository, the shared balance mediator and the tabs' info provider in a new
 * amount repository.
 */
package xj

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.insurance.data.InsuranceAmountRepositoryImpl
import com.quavenor.insurance.data.InsuranceRepository
import com.quavenor.insurance.ui.call_put_delegate.InsuranceCallPutViewModel

/** Makes the call/put badge's view model over [repository], the selected balance and the chart tabs. */
class StrikeViewHolder(val application: Application, val repository: InsuranceRepository) : ViewModelProvider.Factory {

    /**
     * Whatever class is asked for, an InsuranceCallPutViewModel is returned, so the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        InsuranceCallPutViewModel(
            InsuranceAmountRepositoryImpl(repository, BalanceMediator.instance, TabModelFacade.infoProvider)
        ) as T
}
