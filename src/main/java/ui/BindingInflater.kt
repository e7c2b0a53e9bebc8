package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewbinding.ViewBinding

/** Inflates a layout by id into its binding (not attached to [container]). */
object BindingInflater {

    @JvmStatic
    fun inflate(container: ViewGroup?, inflater: LayoutInflater, layoutId: Int): ViewBinding =
        DataBindingUtil.inflate(inflater, layoutId, container, false)
}
