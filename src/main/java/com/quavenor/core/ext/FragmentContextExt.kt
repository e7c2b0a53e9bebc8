package com.quavenor.core.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The screen's context; the screen must be attached. */
fun Fragment.getFragmentContext(): Context = requireContext()

/** The screen's activity; the screen must be attached. */
fun Fragment.requireFragmentActivity(): FragmentActivity = requireActivity()

/** A drawable of the app's resources. */
fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
