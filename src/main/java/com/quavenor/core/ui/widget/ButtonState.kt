package com.quavenor.core.ui.widget

/** The state of a view-based button: [com.quavenor.core.ui.compose.button.IqButtonState]. */
typealias ButtonState = com.quavenor.core.ui.compose.button.IqButtonState
