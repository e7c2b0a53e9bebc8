package uiext

import android.content.Context
import androidx.fragment.app.Fragment

/** Contexts of a fragment. */
object FragmentExtensions {
    /** The application context of [fragment]'s host; the fragment must be attached. */
    @JvmStatic
    fun appContext(fragment: Fragment): Context = fragment.requireContext().applicationContext
}
