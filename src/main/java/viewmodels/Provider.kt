package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the view model [T] of a screen's component; calling it gives the factory itself. */
interface Provider<T : ViewModel> : ViewModelProvider.Factory {
    operator fun invoke(): ViewModelProvider.Factory = this
}
