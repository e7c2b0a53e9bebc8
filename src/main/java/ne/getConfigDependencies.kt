package ne

import android.content.Context
import androidx.fragment.app.Fragment

/** The Context a fragment's graph finds the app's dependencies through. */
fun Fragment.getConfigDependencies(): Context = requireContext()
