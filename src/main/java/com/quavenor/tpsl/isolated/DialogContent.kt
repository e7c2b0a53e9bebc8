/*
 * Compose UI of the isolated-margin TP/SL dialog, driven by two view models. The dialog view model
 * supplies the header texts, save and close. The main view model supplies the TP/SL rows, the
 * keep-open state, the keypad flags and the delayed result of a save. Which keypad is open lives
 * in visibleKeyboard, a MutableState the caller owns, so the rows' input callback and the back
 * handler both write to it. Save passes mainViewModel.getTpsl() to the dialog view model.
 */
package com.quavenor.tpsl.isolated

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import com.quavenor.tpsl.isolated.ui.KeepOpenPosition
import com.quavenor.tpsl.isolated.ui.KeepOpenPositionCallbacks
import com.quavenor.tpsl.isolated.ui.LegacyMigrationInfo
import com.quavenor.tpsl.isolated.ui.StopLossTakeProfitView
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import com.quavenor.widgets_compose.LoadState
import uikit.DialogHostScope

/**
 * Callbacks that ignore keep-open changes and legacy migration. KeepOpenPosition already reports
 * each toggle to the state object before calling these.
 */
private object NoKeepOpenCallbacks : KeepOpenPositionCallbacks {
    override fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean) = Unit
    override fun OnMigrateLegacy(info: LegacyMigrationInfo) = Unit
}

/**
 * The isolated-margin TP/SL dialog: the quote and the deal's live price, the TP and SL rows with
 * their keypad, the keep-open switch, the last range error, and Cancel / Save. Save is enabled
 * only while something differs from the saved values. Back closes an open keypad first.
 */
@Composable
internal fun IsolatedTpslDialog.dialogContent(
    viewModel: IsolatedTpslDialogViewModel,
    fragmentManager: DialogHostScope,
    mainViewModel: IsolatedTpslViewModel,
    visibleKeyboard: MutableState<TpslKeyboardArgs>,
) {
    // The keypad counts as open when its args have an input. Only then is Back intercepted;
    // otherwise Back gets its default handling.
    val keyboardOpen = visibleKeyboard.value.hasInput()
    BackHandler(enabled = keyboardOpen) {
        // Resets everything that marks the keypad open: the args, the shown flag and the focus of
        // both rows, so no row stays focused after Back.
        visibleKeyboard.value = TpslKeyboardArgs.EMPTY
        mainViewModel.keyboardShown.value = false
        mainViewModel.takeProfit.setFocused(false)
        mainViewModel.stopLoss.setFocused(false)
    }
    // Until the first result arrives the state is Success, so no error text shows on first
    // composition.
    val result = mainViewModel.delayedResultEvents.collectAsState(initial = LoadState.Success).value
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = stringResource(R.string.profit_and_loss_limits), color = Color.White, fontSize = 18.sp)
        // The first item of the pending pair is the quote text; an empty text hides the
        // current-price line.
        val quote = viewModel.pendingValue.value.first
        if (quote.isNotEmpty()) {
            Text(text = stringResource(R.string.current_price_n, quote), color = Color(0xFF9DA3B4), fontSize = 13.sp)
        }
        if (viewModel.secondInput.value.isNotEmpty()) {
            Text(text = viewModel.secondInput.value, color = Color(0xFF9DA3B4), fontSize = 13.sp)
        }
        StopLossTakeProfitView(
            vm = mainViewModel,
            modifier = Modifier.fillMaxWidth(),
            onInput = { args ->
                visibleKeyboard.value = args
                mainViewModel.showKeyboard()
            }
        )
        KeepOpenPosition(
            keepPositionOpenState = mainViewModel.keepPositionOpenState,
            callbacks = NoKeepOpenCallbacks,
            onStopOutClick = { }
        )
        // Shown only while the latest result is an Error; a null message renders as empty text.
        KeyboardAnimation(visible = result is LoadState.Error) {
            Text(text = (result as? LoadState.Error)?.message.orEmpty(), color = Color(0xFFE0464B), fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cancel first closes through the dialog's navigation, then dismisses the host.
            OutlinedButton(modifier = Modifier.weight(1f), onClick = {
                viewModel.navigation.close()
                fragmentManager.dismiss()
            }) {
                Text(stringResource(R.string.cancel))
            }
            // The Tpsl is built at click time, so Save sends the rows' latest values.
            Button(
                modifier = Modifier.weight(1f),
                enabled = mainViewModel.isButtonEnabled,
                onClick = { viewModel.save(mainViewModel.getTpsl()) }
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }
}
