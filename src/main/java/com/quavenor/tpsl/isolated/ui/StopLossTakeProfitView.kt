/*
 * Lays out the take-profit and stop-loss controls as two rows in a column, each built from one
 * view model property that serves as both switcher model and input state. Each row shows a toggle
 * whose checked state follows the model's enabled flow. Below the toggle, a keypad appears only
 * while the view model's keyboard flag and the row's own input flow are both true. Tapping a row's
 * input hands its keyboard arguments to the caller, then scrolls that row into view half a second
 * later. The opt-in covers the experimental bring-into-view API.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.quavenor.tpsl.isolated.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import com.quavenor.tpsl.isolated.vm.TpslInputState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import switcher.SwitcherModel
import switcher.SwitcherStateModel

@Composable
internal fun StopLossTakeProfitView(
    vm: IsolatedTpslViewModel,
    modifier: Modifier = Modifier,
    onSign: (Sign) -> Unit = {},
    onInput: (TpslKeyboardArgs) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SwitcherView(
            switcherModel = vm.takeProfit,
            inputState = vm.takeProfit,
            keyboardEnabled = vm.keyboardShown.value,
            onSwitch = remember(vm) { vm::takeProfitSwitch },
            onKeyboardInput = onInput,
            onSign = onSign,
        )
        SwitcherView(
            switcherModel = vm.stopLoss,
            inputState = vm.stopLoss,
            keyboardEnabled = vm.keyboardShown.value,
            onSwitch = remember(vm) { vm::stopLossSwitch },
            onKeyboardInput = onInput,
            onSign = onSign,
        )
    }
}

@Composable
internal fun SwitcherStateView(
    type: SwitcherType,
    state: SwitcherStateModel,
    onInput: () -> Unit,
    onSwitch: () -> Unit,
) {
    SwitcherStateToggle(
        checked = state.enabledFlow().collectAsState(initial = state.currentValue() != null).value,
        leading = { SwitcherStateLeadingContent(type, state, onInput, onSwitch) },
        trailing = { SwitcherStateTrailingContent(type, state) },
        modifier = Modifier
            .fillMaxWidth()
            .height(height = 40.dp)
    )
}

@Composable
private fun SwitcherView(
    switcherModel: SwitcherModel,
    inputState: TpslInputState,
    keyboardEnabled: Boolean,
    onSwitch: () -> Unit,
    onKeyboardInput: (TpslKeyboardArgs) -> Unit,
    onSign: (Sign) -> Unit,
) {
    val requester = remember { BringIntoViewRequester() }
    // Jobs launched in this scope are cancelled when this row leaves composition, so a pending
    // scroll is dropped with it.
    val scope = rememberCoroutineScope()

    // The requester is attached to the whole column, so scrolling targets the toggle row together
    // with the keypad when it is shown.
    Column(
        modifier = Modifier.bringIntoViewRequester(requester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SwitcherStateView(
            type = switcherModel.switcherType,
            state = switcherModel,
            onInput = {
                onKeyboardInput(switcherModel.keyboardArgs())
                // Bring the switcher into view after a short delay
                scope.launch {
                    delay(timeMillis = 500)
                    requester.bringIntoView()
                }
            },
            onSwitch = onSwitch
        )
        // hasInput starts as false, so the keypad stays hidden until that flow emits true, even
        // while the keyboard flag is on.
        if (keyboardEnabled && switcherModel.hasInput.collectAsState(initial = false).value) {
            TpslKeyboard(
                model = switcherModel,
                inputState = inputState,
                onSign = onSign
            )
        }
    }
}
