package ne

import android.content.Context
import androidx.fragment.app.Fragment

/** The application context of the fragment's host (the fragment must be attached). */
fun Fragment.requireApp(): Context = requireContext().applicationContext
