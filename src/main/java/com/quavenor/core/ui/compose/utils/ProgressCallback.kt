package com.quavenor.core.ui.compose.utils

/** Shows (true) or hides (false) a row's progress. */
typealias ProgressCallback = (Boolean) -> Unit
