/*
 * Feeds every keyboard input from the input source into a KeyboardArgsCollector bound to the two
 * view models.
 */
package com.quavenor.tpsl.isolated

import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import inputsource.InputSource

class PortfolioTpslInputCollector(
    private val viewHelperViewModel: IsolatedTpslViewHelperViewModel,
    private val isolatedTpslViewModel: IsolatedTpslViewModel,
    private val inputSource: InputSource,
) {

    /**
     * Suspends for as long as the input flow is collected. It returns only when that flow
     * completes, and cancelling the calling coroutine stops collection.
     */
    suspend fun run() {
        inputSource
            .input
            .collect(
                KeyboardArgsCollector(
                    isolatedTpslViewModel =  isolatedTpslViewModel,
                    viewHelperViewModel = viewHelperViewModel,
                )
            )
    }
}
