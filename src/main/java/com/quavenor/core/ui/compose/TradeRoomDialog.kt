/*
 * Provides two full-screen Compose wrappers: a dimmed overlay holding a centred, rounded card for
 * dialog content, and a centred spinner for loading. Both take their colours from IqTheme.
 */
package com.quavenor.core.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quavenor.core.ui.compose.theme.IqTheme

/** A dialog card over the dimmed trade room, centred, at most 360 dp wide. */
@Composable
fun TradeRoomDialog(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The outer box fills the screen with the overlay colour and centres the card; the caller's
    // modifier goes on the card, not on this box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(IqTheme.colors.overlay.background),
        contentAlignment = Alignment.Center,
    ) {
        // Padding comes before the width limit, so the card is at most 360 dp wide and keeps a 16
        // dp gap to the screen edges.
        Box(
            modifier = modifier
                .padding(16.dp)
                .widthIn(max = 360.dp)
                .background(IqTheme.colors.palette.surface, RoundedCornerShape(12.dp)),
            content = content,
        )
    }
}

/** A screen-filling spinner while content loads. */
@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        androidx.compose.material.CircularProgressIndicator(color = IqTheme.colors.palette.accent)
    }
}
