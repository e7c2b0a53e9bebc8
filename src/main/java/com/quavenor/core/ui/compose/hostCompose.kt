package com.quavenor.core.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/** A classic view that shows [content], disposed as [composition] says. */
fun Context.hostCompose(composition: ViewCompositionStrategy, content: @Composable () -> Unit): ComposeView =
    ComposeView(this).apply {
        setViewCompositionStrategy(composition)
        setContent(content)
    }
