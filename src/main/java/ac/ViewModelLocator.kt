package ac

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Finds the view model of [type] kept by [owner]. The key and fragment arguments stand where the compiled code passed them and pick nothing. */
object ViewModelLocator {
    @JvmStatic
    fun <T : ViewModel> find(owner: ViewModelStoreOwner, @Suppress("UNUSED_PARAMETER") key: String, @Suppress("UNUSED_PARAMETER") fragment: Fragment, type: Class<T>): T =
        ViewModelProvider(owner)[type]
}
