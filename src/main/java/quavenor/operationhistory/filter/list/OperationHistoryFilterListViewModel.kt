/*
 * Drives the filter list screen. Each navigation request builds a fragment action from the
 * navigations and posts it as a one-time event on selectionState, which the screen observes and
 * runs against its fragment. When the view model is cleared, the filter repository is reset before
 * the base cleanup.
 */
package quavenor.operationhistory.filter.list

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent as EventLiveData
import quavenor.operationhistory.OperationHistoryNavigations
import quavenor.operationhistory.filter.FilterType
import repository.FilterRepository
import viewmodel.BaseViewModel

class OperationHistoryFilterListViewModel(val repo: FilterRepository, val navigations: OperationHistoryNavigations) : BaseViewModel() {
    private val _selectionState = EventLiveData<(IQFragment) -> Unit>()
    val selectionState: EventLiveData<(IQFragment) -> Unit> = _selectionState
    
    override fun onCleared() {
        repo.reset()
        super.onCleared()
    }
    
    /**
     * Publishes the navigations' openFilter action for the chosen filter type.
     */
    fun selectFilter(filterType: FilterType) {
        navigate { openFilter(filterType) }
    }
    
    // Publishes the fragment action that [action] builds from the navigations.
    fun navigate(action: OperationHistoryNavigations.() -> (IQFragment) -> Unit) {
        _selectionState.setValue(navigations.action())
    }
}
