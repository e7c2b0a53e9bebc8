package com.quavenor.overlay

import androidx.compose.runtime.Composable

/** Something the overlay host can show: its composable content. */
interface OverlayContent {
    @Composable
    fun Content()
}
