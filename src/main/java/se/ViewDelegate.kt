package se

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** A part of a screen built from its own layout: [createView] inflates it and hands it to [initView]. */
abstract class ViewDelegate(@LayoutRes private val layoutId: Int) {

    /** Inflates the layout for [container] (not attached to it) and sets it up. */
    fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(layoutId, container, false).also(::initView)

    fun createView(parent: ViewGroup): View = createView(LayoutInflater.from(parent.context), parent)

    /** Sets up the freshly inflated [view]: finds its children, binds listeners and observers. */
    open fun initView(view: View) {}
}
