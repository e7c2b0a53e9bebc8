package com.quavenor.core.ext

import android.content.Context
import androidx.fragment.app.Fragment

/** The fragment's context; fails while it is not attached. */
val Fragment.ctx: Context get() = requireContext()
