/*
 * Runs a suspend block in a lifecycle owner's scope and keeps only the most recent job;
 * non-cancellation errors are logged rather than crashing the scope.
 */
package com.quavenor.service

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import logging.Logger

internal class Launcher(private val block: suspend () -> Unit) {

    var job: Job? = null

    fun launch(owner: LifecycleOwner) {
        // Cancelling first means that calling launch again asks the earlier run to stop before the
        // new one replaces it.
        job?.cancel()
        job = owner.lifecycleScope.launch {
            try {
                block.invoke()
            } catch (t: CancellationException) {
                throw t
            } catch (t: Throwable) {
                Logger.d("WSAppObserver", "Error in Launcher", t)
            }
        }
    }
}
