package jumiodocuments

import androidx.fragment.app.Fragment

/**
 * Binds the document step's fragment for the identity SDK launcher.
 */
object IxrerexFragmentModule {
    class FragmentBinding(val fragment: Fragment)
}
