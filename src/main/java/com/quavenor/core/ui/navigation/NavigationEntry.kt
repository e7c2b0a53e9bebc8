package com.quavenor.core.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/** An entry for [cls] with [args] under [tag], with a weight. */
fun NavigatorEntry(tag: String, cls: Class<out Fragment>, args: Bundle?, weight: Int = NavigatorEntry.DEFAULT_WEIGHT): NavigatorEntry =
    NavigatorEntry.from(cls, args, tag).copy(weight = weight)
