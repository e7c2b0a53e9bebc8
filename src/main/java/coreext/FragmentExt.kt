package coreext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlin.reflect.KClass

/** The fragments a screen holds itself (its child manager). */
fun Fragment.fragments(): FragmentManager = childFragmentManager

/** The activity the screen is shown in. */
fun Fragment.host(): FragmentActivity = requireActivity()

/** The class's full name, as screens use it for their tag. */
fun KClass<*>.name(): String = java.name
