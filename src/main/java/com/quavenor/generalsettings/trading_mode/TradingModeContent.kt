/*
 * Compose UI for the trading mode screen: a toolbar row with a tappable back arrow and the title,
 * then one entry per TradingMode. The selected mode and the link visibility arrive as State, and
 * reading their value inside the composables makes the entries recompose when they change. Clicks
 * only report back through the callbacks, so the caller decides the new mode.
 */
package com.quavenor.generalsettings.trading_mode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R

/** The screen's title bar with its back button. */
@Composable
fun TradingModeToolbar(onBackClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        // The back arrow is a plain text glyph, and its test tag lets UI tests find it.
        Text(
            text = "‹",
            color = Color.White,
            fontSize = 24.sp,
            modifier = Modifier.clickable(onClick = onBackClick).padding(8.dp).testTag("TradingModeBack")
        )
        Text(text = stringResource(R.string.settings_trading_mode), color = Color.White, fontSize = 18.sp)
    }
}

/** The two modes to choose from, each with its description and, when [learnMoreEnabled], a "learn more" link. */
@Composable
fun TradingModeContent(
    mode: State<TradingMode>,
    learnMoreEnabled: State<Boolean>,
    onModeChanged: (TradingMode) -> Unit,
    onLearnMoreClick: (TradingMode) -> Unit
) {
    // One entry per enum constant, in declaration order, each tagged with the constant's name.
    TradingMode.values().forEach { option ->
        Column(modifier = Modifier.fillMaxWidth().clickable { onModeChanged(option) }.padding(16.dp).testTag(option.name)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both the whole column and the radio button report this option, so a tap anywhere
                // on the entry picks it. The button shows as selected only when the current state
                // equals this option.
                RadioButton(selected = mode.value == option, onClick = { onModeChanged(option) })
                Text(text = stringResource(option.title), color = Color.White)
            }
            Text(text = stringResource(option.description), color = Color(0xFF8A93A6), fontSize = 13.sp)
            if (learnMoreEnabled.value) {
                Text(
                    text = stringResource(R.string.settings_learn_more),
                    color = Color(0xFFFF8A00),
                    modifier = Modifier.clickable { onLearnMoreClick(option) }.padding(top = 4.dp)
                )
            }
        }
    }
}
