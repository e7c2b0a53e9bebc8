/*
 * Asks the repository to switch the account in the background. On success it shows the success
 * toast; otherwise it sets switchState back to the opposite value and emits ToastMessage(null).
 */
package com.quavenor.islamic.v3.ui

import androidx.lifecycle.viewModelScope
import com.quavenor.widgets_compose.ToastMessage
import com.quavenor.widgets_compose.successToastMessage
import kotlinx.coroutines.launch

internal fun IslamicAccountViewModel.switchAccount(value: Boolean) {
    viewModelScope.launch {
        val isSwitched = islamicRepository.switchIslamicAccount(value)
        if (isSwitched) {
            messages.emit(successToastMessage)
        } else {
            switchState.value = !value
            messages.emit(ToastMessage(null))
        }
    }
}
