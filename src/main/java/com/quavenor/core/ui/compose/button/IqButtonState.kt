package com.quavenor.core.ui.compose.button

/** A button is tappable (DEFAULT), greyed out (DISABLED), or busy with a spinner (LOADING). */
enum class IqButtonState { DEFAULT, DISABLED, LOADING }
