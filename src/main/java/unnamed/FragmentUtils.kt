package unnamed

import android.content.Context
import androidx.fragment.app.Fragment

/** Fragment helpers. */
object FragmentUtils {
    /** The fragment's context; throws when it is not attached. */
    @JvmStatic
    fun context(fragment: Fragment): Context = fragment.requireContext()
}
