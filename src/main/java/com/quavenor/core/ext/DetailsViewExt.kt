package com.quavenor.core.ext

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.map as mapValues

/** The colour [id] in the fragment's theme. */
fun Fragment.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

/** Sets the colour [id] as the background of each of [views]. */
fun setBackgroundColorRes(@ColorRes id: Int, vararg views: View) {
    views.forEach { it.setBackgroundColor(ContextCompat.getColor(it.context, id)) }
}

/** Shows the drawable [id] at the start of the text. */
fun android.widget.TextView.setStartDrawable(@androidx.annotation.DrawableRes id: Int) {
    setStartDrawableWithBounds(ContextCompat.getDrawable(context, id))
}

/** Shows the drawable [id] at the start of the text (the vertical header's name for [setStartDrawable]). */
fun android.widget.TextView.setDrawableRes(@androidx.annotation.DrawableRes id: Int) = setStartDrawable(id)

/** The colour [id] in the fragment's theme (the vertical footer's name for [colorOf]). */
fun Fragment.getColorCompat(@ColorRes id: Int): Int = colorOf(id)

/** Sets the colour [id] as the background of [view] (the vertical footer's name for [setBackgroundColorRes]). */
fun backgroundColorCompat(@ColorRes id: Int, view: View) = setBackgroundColorRes(id, view)

/** The activity the fragment is in. */
val Fragment.fragmentActivity: androidx.fragment.app.FragmentActivity get() = requireActivity()

/** Shows the view ([View.VISIBLE]). */
fun View.visible() = visible(true)

/** Sets the same click listener to each of the views. */
fun Array<View>.setOnClickListeners(listener: View.OnClickListener) = setOnClickListener(listener)

/** This live data's values through [transform]. */
fun <T, R> androidx.lifecycle.LiveData<T>.map(transform: (T) -> R): androidx.lifecycle.LiveData<R> = mapValues(transform)
