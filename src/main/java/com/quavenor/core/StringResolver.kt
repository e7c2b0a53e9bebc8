package com.quavenor.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The text of a [ButtonText] in a composition. */
object StringResolver {
    @Composable
    fun resolve(text: ButtonText): String = text.get(LocalContext.current).toString()
}
