package com.quavenor.core.util

/** The soft keyboard helpers under their other name: [KeyboardUtils]. */
typealias KeyboardUtil = KeyboardUtils
