package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/** The application context, through this fragment; throws when it is not attached. */
fun Fragment.appContext(): Context = requireContext().applicationContext
