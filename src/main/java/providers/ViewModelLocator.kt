package providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Finds a view model held by a fragment, making it with its no-argument constructor the first time. */
object ViewModelLocator {

    /** The instance held by [owner]'s store; [fragment] is the screen asking for it. */
    @Suppress("UNUSED_PARAMETER")
    fun <T : ViewModel> get(owner: Fragment, fragment: Fragment, type: Class<T>): T =
        ViewModelProvider(owner)[type]
}
