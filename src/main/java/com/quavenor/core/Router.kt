package com.quavenor.core

import androidx.fragment.app.Fragment

/** The app's common router: opens its target from the given fragment. */
interface Router {
    fun navigate(fragment: Fragment)
}
