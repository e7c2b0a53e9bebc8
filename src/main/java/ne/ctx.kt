package ne

import android.content.Context
import androidx.fragment.app.Fragment

/** This fragment's context; throws when it is not attached. */
val Fragment.ctx: Context get() = requireContext()

/** This fragment's context; throws when it is not attached. */
fun Fragment.ctx(): Context = requireContext()
