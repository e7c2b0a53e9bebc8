package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes one kind of view model for a ViewModelProvider (a feature component hands it to the screen
 * that shows the model): each [create] call runs [factory] once.
 */
class ViewModelCreator<T : ViewModel>(private val factory: () -> T) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = factory() as V
}
