package filtermodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import quavenor.operationhistory.OperationHistoryNavigations
import quavenor.operationhistory.filter.list.OperationHistoryFilterListViewModel
import repository.FilterRepository

/** Makes the operation history filter list's view model from the parent graph's repository and navigations. */
class FilterModelFactory(
    private val repository: Provider<FilterRepository>,
    private val navigations: Provider<OperationHistoryNavigations>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OperationHistoryFilterListViewModel(repository.get(), navigations.get()) as T
}
