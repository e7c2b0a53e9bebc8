package com.quavenor.core.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/** An entry for [cls] with [args] under [tag]. */
fun ScreenEntry(tag: String, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry = NavigatorEntry.from(cls, args, tag)
