/*
 * Compose block that places the isolated TP/SL rows and the keep-open switch in the position
 * details. Keypad work goes to the helper view model and the KeypadListener. Tapping a row sets
 * the helper's args and sign from that row and clears its typed text. It also tells the listener
 * whether the keypad is now focused, after which keys arrive through KeypadListener.onKey.
 */
package com.quavenor.tpsl.isolated

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quavenor.tpsl.isolated.ui.KeepOpenPosition
import com.quavenor.tpsl.isolated.ui.KeepOpenPositionCallbacks
import com.quavenor.tpsl.isolated.ui.LegacyMigrationInfo
import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.isolated.ui.StopLossTakeProfitView
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel

/**
 * The TP/SL block of the position details: the TP and SL rows and the keep-open switch. Tapping a
 * row's value hands the keypad to it; the sign chosen there goes to the helper view model.
 */
@Composable
internal fun IsolatedTpslContainer(
    viewModel: IsolatedTpslViewModel,
    helperViewModel: IsolatedTpslViewHelperViewModel,
    keypadListener: KeypadListener,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // Clearing the helper's input on each new row target keeps text typed for the other side
        // from carrying over.
        StopLossTakeProfitView(
            vm = viewModel,
            onSign = { helperViewModel.sign = it },
            onInput = { args ->
                helperViewModel.keyboardArgs = args
                helperViewModel.sign = args.sign
                helperViewModel.input = ""
                keypadListener.onFocusChanged(args.hasInput())
            }
        )
        // Toggles reach the state directly and these callbacks do nothing. The source marks
        // changes as coming from position details.
        KeepOpenPosition(
            keepPositionOpenState = viewModel.keepPositionOpenState,
            callbacks = object : KeepOpenPositionCallbacks {
                override fun OnChange(kpoChangeSource: KpoTpslChangeSource, keppOpen: Boolean) = Unit
                override fun OnMigrateLegacy(info: LegacyMigrationInfo) = Unit
            },
            onStopOutClick = { },
            source = KpoTpslChangeSource.POSITION_DETAILS
        )
    }
}
