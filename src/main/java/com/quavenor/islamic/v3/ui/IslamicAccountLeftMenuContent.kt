package com.quavenor.islamic.v3.ui

import android.view.View
import android.widget.Toast
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.quavenor.R

/**
 * The left menu's Islamic account item: its title and a switch that follows the account. Toggling
 * asks the server; the answer shows as a toast (an error also flips the switch back). While the
 * hosting layout reports the menu open, the view model may open the account onboarding.
 */
@Composable
internal fun IslamicAccountLeftMenuContent() {
    val context = LocalContext.current
    val layout = hostLayout(LocalView.current)
    val model: IslamicAccountViewModel = viewModel(factory = IslamicAccountViewModelFactory(context, layout?.id ?: View.NO_ID))
    val checked by model.switchState.collectAsState()

    LaunchedEffect(model, layout) {
        layout?.collectSwitchChecked(model)
    }
    LaunchedEffect(model) {
        model.messages.collect { message ->
            val text = message.text?.get(context) ?: context.getString(R.string.common_request_failed)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(R.string.islamic_account), modifier = Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = { value ->
                model.switchState.value = value
                model.switchAccount(value)
            }
        )
    }
}

/** The [IslamicAccountLeftMenuLayout] that hosts this content's compose view. */
private fun hostLayout(view: View): IslamicAccountLeftMenuLayout? {
    var parent = view.parent
    while (parent != null && parent !is IslamicAccountLeftMenuLayout) parent = parent.parent
    return parent as? IslamicAccountLeftMenuLayout
}
