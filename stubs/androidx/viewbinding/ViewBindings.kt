// Stand-in for androidx.viewbinding:viewbinding (the view-binding runtime; not served): the lookup that
// generated binding code uses to find a view among the root's children.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

object ViewBindings {

    /** Like View.findViewById, but looks only below the root's direct children, as the library does. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View?, @IdRes id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }
}
