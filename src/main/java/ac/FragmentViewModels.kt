package ac

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** A screen's view model of [cls], kept in [owner]'s store under [key] and the class name. */
object FragmentViewModels {
    @JvmStatic
    fun get(fragment: Fragment, key: String, owner: ViewModelStoreOwner, cls: Class<out ViewModel>): ViewModel =
        ViewModelProvider(owner)["$key:${cls.name}", cls]
}
