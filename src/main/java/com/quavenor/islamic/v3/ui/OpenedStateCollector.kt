/*
 * For each opened value, cancels the pending open check, stores the value and launches a new
 * onOpened. A false value also closes onboarding at once.
 */
package com.quavenor.islamic.v3.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class OpenedStateCollector(
    private val model: IslamicAccountViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        model.openJob?.cancel()

        model.isOpened = value
        model.openJob = model.viewModelScope.launch {
            model.onOpened()
        }

        if (!model.isOpened) {
            model.navigation.closeOnboarding()
        }
    }
}
