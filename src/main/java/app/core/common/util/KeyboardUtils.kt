package app.core.common.util

/** The soft keyboard helpers: [com.quavenor.core.util.KeyboardUtils]. */
typealias KeyboardUtils = com.quavenor.core.util.KeyboardUtils
