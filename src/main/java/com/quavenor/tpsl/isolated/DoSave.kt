/*
 * Saves by launching applyTpsl on the wrapper's scope, which subscribe must set first.
 */
package com.quavenor.tpsl.isolated

import kotlinx.coroutines.launch

internal fun IsolatedTpslViewWrapper.doSave() {
    scope.launch {
        helperViewModel.applyTpsl(viewModel.currentParams, viewModel.getTpsl())
    }
}
