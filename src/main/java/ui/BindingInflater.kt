package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Inflates a layout by id into its binding (not attached to [container]). */
object BindingInflater {

    @JvmStatic
    fun inflate(container: ViewGroup?, inflater: LayoutInflater, layoutId: Int): ViewBinding =
        DataBindingUtil.inflate(inflater, layoutId, container, false)

    /** Inflates a layout by id into its binding with [fragment]'s inflater. */
    @JvmStatic
    fun inflateBinding(fragment: Fragment, layoutId: Int, container: ViewGroup?, attachToParent: Boolean): ViewBinding =
        DataBindingUtil.inflate(fragment.layoutInflater, layoutId, container, attachToParent)
}
