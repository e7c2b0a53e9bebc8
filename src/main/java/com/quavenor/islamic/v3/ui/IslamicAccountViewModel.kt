/*
 * Holds the islamic account menu state. From init, switchState follows the repository's
 * isIslamicAccount flag for the view model's lifetime, and messages carries toasts.
 * OpenedStateCollector and onOpened share openJob and isOpened to run one delayed open check per
 * opened change.
 */
package com.quavenor.islamic.v3.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.widgets_compose.ToastMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import sv.IslamicNavigation
import sv.IslamicOnboardingUseCase

class IslamicAccountViewModel(
    internal val navigation: IslamicNavigation,
    internal val islamicRepository: IslamicRepository,
    internal val islamicOnboardingUseCase: IslamicOnboardingUseCase
) : ViewModel() {

    internal val switchState = MutableStateFlow(false)

    /**
     * Replays the last toast to new subscribers. Emits never suspend: once the buffer is full,
     * newer toasts are dropped.
     */
    internal val messages = MutableSharedFlow<ToastMessage>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    internal var openJob: Job? = null

    internal var isOpened: Boolean = false

    init {
        viewModelScope.launch {
            islamicRepository.state
                .map { it.isIslamicAccount }
                .collect(SwitchStateUpdater(this@IslamicAccountViewModel))
        }
    }
}
