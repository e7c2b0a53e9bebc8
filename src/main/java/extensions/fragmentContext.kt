package extensions

import android.content.Context
import androidx.fragment.app.Fragment

/** The context of [fragment]; throws when it is not attached. */
@JvmName("fragmentContextOf")
fun fragmentContext(fragment: Fragment): Context = fragment.requireContext()

/** The context of this fragment; throws when it is not attached. */
fun Fragment.fragmentContext(): Context = requireContext()
