package com.quavenor.core.util

import android.view.View
import unnamed.ViewUtils

/** Shows that the view's input was wrong: a short horizontal shake. */
fun View.indicateError() = ViewUtils.shake(this)
