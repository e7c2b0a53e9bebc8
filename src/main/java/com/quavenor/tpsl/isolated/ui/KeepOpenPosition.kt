package com.quavenor.tpsl.isolated.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenState

/** What the "keep position open" switch reports to its screen. */
interface KeepOpenPositionCallbacks {
    fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean)
    fun OnMigrateLegacy(info: LegacyMigrationInfo)
}

/** A keep-open value taken over from a deal saved before the switch existed. */
data class LegacyMigrationInfo(val keepOpen: Boolean)

/**
 * The "keep position open" switch with the stop-out level as text. It is hidden while the state
 * says so and greyed out while it is not enabled; [content] may draw it instead of the default
 * row (with whether it is shown, the stop-out text, and the toggle).
 */
@Composable
fun KeepOpenPosition(
    keepPositionOpenState: KeepPositionOpenState,
    callbacks: KeepOpenPositionCallbacks,
    onStopOutClick: () -> Unit,
    modifier: Modifier = Modifier,
    source: KpoTpslChangeSource = KpoTpslChangeSource.TPSL_DIALOG,
    content: (@Composable (visible: Boolean, stopOutPrice: String, switch: () -> Unit) -> Unit)? = null,
) {
    val visible = keepPositionOpenState.isVisible().collectAsState().value
    val enabled = keepPositionOpenState.isEnabled().collectAsState().value
    val checked = keepPositionOpenState.isChecked().collectAsState().value
    val stopOut = keepPositionOpenState.getAmountText().collectAsState().value
    val switch = {
        val next = !checked
        keepPositionOpenState.onCheckedChanged(next, source)
        callbacks.OnChange(source, next)
    }
    if (content != null) {
        content(visible, stopOut, switch)
        return
    }
    if (!visible) return
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(R.string.keep_position_open), color = Color.White, fontSize = 14.sp)
            Text(
                text = stringResource(R.string.stop_out_level_n, stopOut),
                color = Color(0xFF9DA3B4),
                fontSize = 12.sp,
                modifier = Modifier.clickable(onClick = onStopOutClick)
            )
        }
        Switch(checked = checked, enabled = enabled, onCheckedChange = { switch() })
    }
}
