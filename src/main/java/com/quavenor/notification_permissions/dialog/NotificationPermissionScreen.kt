/*
 * Shows the notification-permission request as a padded column: the view model's title and
 * description, then an OK button that signals the view model.
 */
package com.quavenor.notification_permissions.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R

/** The permission request: the feature's title and text; the button asks the system prompt ([NotificationPermissionViewModel.showRequest]). */
@Composable
fun NotificationPermissionScreen(viewModel: NotificationPermissionViewModel) {
    Column(Modifier.padding(16.dp)) {
        Text(viewModel.titleText.value)
        Text(viewModel.descriptionText.value)
        // Posts Unit: the button carries no data, only the event.
        Button(onClick = { viewModel.showRequest.value = Unit }) { Text(stringResource(R.string.ok)) }
    }
}
