package uiext

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity hosting this fragment; throws when it is not attached. */
fun Fragment.hostActivity(): FragmentActivity = requireActivity()

/** The context of this fragment's host, or null when it is not attached. */
fun Fragment.hostContext(): Context? = context
