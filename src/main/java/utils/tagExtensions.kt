package utils

import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import unnamed.ClassNames

/** The class name used as a log tag. */
fun Class<*>.classTag(): String = name

/** The class name used as a log or fragment tag (see [unnamed.ClassNames]). */
fun KClass<*>.nameTag(): String = ClassNames.nameOf(this)

/** The fragment's context; the fragment must be attached. */
fun Fragment.getContextCompat(): Context = requireContext()
