package com.quavenor.core.ext

import android.view.View

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) = visible(visible)

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisibleOrGone(visible: Boolean) = visible(visible)

/** True only for a non-null true. */
val Boolean?.isTrue: Boolean get() = this == true
