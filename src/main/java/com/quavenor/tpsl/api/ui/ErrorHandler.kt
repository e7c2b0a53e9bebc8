/*
 * Shows a toast for each new error held in the given state; other states show nothing.
 */
package com.quavenor.tpsl.api.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.quavenor.core.CoreServices
import com.quavenor.widgets_compose.ErrorStateHolder

@Composable
fun ErrorHandler(
    state: State<ErrorStateHolder?>
) {
    val error = remember { derivedStateOf { state.value as? ErrorStateHolder.Error } }.value
    error?.let {
        // Keying on the error keeps recompositions from showing the same toast again.
        LaunchedEffect(it) {
            CoreServices.showToast(1, it.message)
        }
    }
}
