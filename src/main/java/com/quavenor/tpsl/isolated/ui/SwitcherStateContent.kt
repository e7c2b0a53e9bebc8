package com.quavenor.tpsl.isolated.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import keypad.rememberKeypadInput
import limits.LimitValueState
import switcher.SwitcherStateModel

/** A TP or SL row: its value (leading) and its amount (trailing), dimmed while the limit is off. */
@Composable
internal fun SwitcherStateToggle(
    checked: Boolean,
    leading: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.alpha(if (checked) 1f else 0.7f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(modifier = Modifier.weight(1f)) { leading() }
        trailing()
    }
}

internal fun SwitcherType.titleRes(): Int = if (isTakeProfit()) R.string.take_profit else R.string.stop_loss

internal fun SwitcherType.color(): Color = if (isTakeProfit()) Color(0xFF2FB463) else Color(0xFFE0464B)

/** The value row of a set limit, or the "not set" row that starts editing it. */
@Composable
internal fun SwitcherStateLeadingContent(
    type: SwitcherType,
    state: SwitcherStateModel,
    onInput: () -> Unit,
    onSwitch: () -> Unit,
) {
    val title = stringResource(type.titleRes())
    val valueState = state as? LimitValueState
    val text = valueState?.value()?.value.orEmpty()
    val focused = valueState?.isFocused()?.collectAsState(false)?.value ?: false
    if (valueState == null || (text.isEmpty() && !focused)) {
        // the keypad goes to this side: its value row (which keeps the keypad's focus) replaces this one
        val keypadInput = valueState?.let { rememberKeypadInput(it.keypadParams().opTag) }
        limitNotSet(title) {
            keypadInput?.requestFocus()
            valueState?.onFocusChanged(true)
            onInput()
        }
    } else {
        val isPercent = remember(valueState, focused) { androidx.compose.runtime.derivedStateOf { focused } }
        limitValue(title, isPercent, type.color(), valueState, onInput, onSwitch)
    }
}

/** The limit in money, coloured by its side. */
@Composable
internal fun SwitcherStateTrailingContent(type: SwitcherType, state: SwitcherStateModel) {
    val amount = (state as? LimitValueState)?.amount()?.value.orEmpty()
    Text(text = amount, color = type.color(), modifier = Modifier.padding(start = 4.dp))
}
