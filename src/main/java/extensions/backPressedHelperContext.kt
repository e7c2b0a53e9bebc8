package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/** This fragment's context, through which the app component is found ([Fragment.requireContext]). */
val Fragment.backPressedHelper: Context get() = requireContext()
