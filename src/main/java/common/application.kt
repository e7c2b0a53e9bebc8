package common

import android.app.Application
import androidx.fragment.app.Fragment

/** The application [this] fragment's activity runs in; throws when the fragment is not attached. */
fun Fragment.application(): Application = requireActivity().application
