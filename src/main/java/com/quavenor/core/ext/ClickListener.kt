package com.quavenor.core.ext

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias ClickListener = unnamed.ClickListener
