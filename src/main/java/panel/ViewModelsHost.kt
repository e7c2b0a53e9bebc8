package panel

import androidx.lifecycle.ViewModelProvider

/** Builds the view models of a part. */
interface ViewModelsHost {

    fun viewModelFactory(): ViewModelProvider.Factory
}
