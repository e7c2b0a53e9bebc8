package com.quavenor.instruments.dir

/** How a trailing instrument's selection is shown: plain or highlighted (while its education hint runs). */
enum class TrailingSelectionState { NONE, HIGHLIGHT }
