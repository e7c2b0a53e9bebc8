package app.modules.core

import androidx.fragment.app.Fragment
import app.modules.navigation.Router

/**
 * Adds [target] over the current screen in the container [root] of the host activity (its
 * content frame by default); back removes it.
 */
fun Router.navigate(fragment: Fragment, target: Fragment, root: Int = android.R.id.content) {
    val tag = target.javaClass.name
    fragment.requireActivity().supportFragmentManager.beginTransaction()
        .add(root, target, tag)
        .addToBackStack(tag)
        .commit()
}
