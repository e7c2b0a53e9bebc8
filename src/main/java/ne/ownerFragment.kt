package ne

import androidx.fragment.app.Fragment

/** The fragment that showed this one ([utils.FragmentUtils.ownerFragment]). */
val Fragment.ownerFragment: Fragment get() = utils.FragmentUtils.ownerFragment(this)
