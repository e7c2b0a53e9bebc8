package app.base.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The screen's view binding [T] over [layoutId]: its generated `inflate(inflater, parent, attach)`
 * is called (the binding names its layout; [layoutId] is the same one).
 */
inline fun <reified T> Fragment.inflateBinding(@Suppress("UNUSED_PARAMETER") layoutId: Int, container: ViewGroup?): T =
    T::class.java.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, layoutInflater, container, false) as T
