package common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The store that outlives [fragment]: its activity's, shared with the screens beside it. */
fun storeOwnerOf(fragment: Fragment): ViewModelStoreOwner = fragment.requireActivity()
