package com.quavenor.core.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A colour resource of this context's theme. */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** A drawable resource; throws if the id names none. */
fun Context.drawable(@DrawableRes id: Int): Drawable = requireNotNull(ContextCompat.getDrawable(this, id))

fun View.color(@ColorRes id: Int): Int = context.color(id)

fun Fragment.drawable(@DrawableRes id: Int): Drawable = requireContext().drawable(id)

/** A dimension resource in whole pixels. */
fun Fragment.dimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun ViewBinding.color(@ColorRes id: Int): Int = root.context.color(id)

fun ViewBinding.drawable(@DrawableRes id: Int): Drawable = root.context.drawable(id)

/** Inflates [layout] with this group as parent, not attached. */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun View.string(@StringRes id: Int): String = context.getString(id)

fun ViewBinding.string(@StringRes id: Int): String = root.context.getString(id)

/** Whether this stub has inflated its layout (an inflated stub leaves its parent). */
fun android.view.ViewStub.isInflated(): Boolean = parent == null
