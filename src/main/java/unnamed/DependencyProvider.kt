package unnamed

import androidx.lifecycle.ViewModelProvider

/** A component that makes the view models of its screens. */
interface DependencyProvider {
    fun viewModelFactory(): ViewModelProvider.Factory
}
