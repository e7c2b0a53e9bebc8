package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/** The context of this fragment's host; throws when it is not attached. */
fun Fragment.hostContext(): Context = requireContext()
