/*
 * Two stateless Compose pieces of the withdrawal screens: a top bar with a back button and title,
 * and a form header showing a SimpleDialogContent's title over its message. Both take all their
 * data and callbacks from the caller and draw text in the standard palette's text colour.
 */
package com.quavenor.withdrawal.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.quavenor.core.ui.compose.theme.appTypography
import dialog.SimpleDialogContent
import palette.Palette

/** A withdrawal step's top bar: back and the step's title. */
@Composable
fun MethodTitleBar(title: String, onBackPressed: () -> Unit) {
    // A full-width row keeps the back button and the title on one vertically centred line.
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The back control is a text arrow tagged "back" for UI tests, and its click goes straight
        // to onBackPressed.
        TextButton(onClick = onBackPressed, modifier = Modifier.testTag("back")) { Text("←", color = Palette.Standard.textColor) }
        Text(title, color = Palette.Standard.textColor, style = appTypography().buttonText)
    }
}

/** The header of a method's form: its title and the line under it (the balance). */
@Composable
fun WithdrawalHeader(state: SimpleDialogContent, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(state.title, color = Palette.Standard.textColor, style = appTypography().bodyText)
        // The message is set in caption style under the body-style title and tagged
        // "header_message" so tests can read the balance line.
        Text(state.message, color = Palette.Standard.textColor, style = appTypography().caption, modifier = Modifier.testTag("header_message"))
    }
}
