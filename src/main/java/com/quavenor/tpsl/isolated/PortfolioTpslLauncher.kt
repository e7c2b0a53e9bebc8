/*
 * Opens the keyboard on the view model, then starts collecting input in the caller's scope, so key
 * presses reach the view model while that scope is active.
 */
package com.quavenor.tpsl.isolated

import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import inputsource.InputSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PortfolioTpslLauncher(
    private val viewHelperViewModel: IsolatedTpslViewHelperViewModel,
    private val isolatedTpslViewModel: IsolatedTpslViewModel,
    private val inputSource: InputSource,
) {

    fun run(scope: CoroutineScope) {
        // Runs synchronously before the collecting coroutine is launched. Run returns at once and
        // does not wait for any input.
        isolatedTpslViewModel.showKeyboard()
        // Collection lasts as long as the scope, and cancelling the scope is what stops it.
        scope.launch {
            PortfolioTpslInputCollector(
                viewHelperViewModel = viewHelperViewModel,
                isolatedTpslViewModel = isolatedTpslViewModel,
                inputSource = inputSource,
            ).run()
        }
    }
}
