package com.quavenor.core.ext

import android.view.View

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) = visible(visible)
