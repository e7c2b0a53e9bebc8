package com.quavenor.core

import com.quavenor.core.ui.fragment.IQFragment

/** A navigation that changes nothing on the screen. */
val emptyNavigation: (IQFragment) -> Unit = {}
