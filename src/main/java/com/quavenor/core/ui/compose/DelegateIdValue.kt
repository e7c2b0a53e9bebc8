package com.quavenor.core.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/** Builds the Compose views that host a screen's content. */
object DelegateIdValue {
    /** A [ComposeView] showing [content], disposed as [strategy] says. */
    @JvmStatic
    fun createComposeView(context: Context, strategy: ViewCompositionStrategy, content: @Composable () -> Unit): ComposeView =
        ComposeView(context).apply {
            setViewCompositionStrategy(strategy)
            setContent(content)
        }
}
