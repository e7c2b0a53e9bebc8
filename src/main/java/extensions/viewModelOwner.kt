package extensions

import androidx.fragment.app.Fragment

/** The fragment whose view model store holds a screen's view models: the screen itself. */
fun viewModelOwner(fragment: Fragment): Fragment = fragment
