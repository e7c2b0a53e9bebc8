package ne

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A ViewModel factory that builds its one kind of view model with [factory]. */
class ViewModelFactoryAdapter<VM : ViewModel>(private val factory: () -> VM) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
}
