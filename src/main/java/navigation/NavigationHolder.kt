package navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Where a flow's own navigation stands: the screen it shows now, starting at [initial]. */
class NavigationHolder<T : Any>(initial: T) {
    private val screenData = MutableLiveData(initial)
    val screen: LiveData<T> get() = screenData

    val current: T get() = screenData.value!!

    fun navigate(to: T) = screenData.postValue(to)
}
