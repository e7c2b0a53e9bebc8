/*
 * Disables the Islamic account on request and reports the result as a toast, while also exposing
 * an image string taken from the instrument stream. disableIslamicAccount launches in
 * viewModelScope and awaits requestSwitch(inEnable = false). A true result emits the success
 * toast, and a false result emits a ToastMessage with null content. In both cases isDisabling is
 * then reset to false, so callers set it true before calling.
 */
package com.quavenor.instrument.islamic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.widgets_compose.successToastMessage
import com.quavenor.widgets_compose.ToastMessage
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

class IslamicDisableDelegateViewModel @Inject constructor(
    instrumentRepository: InstrumentRepository,
    private val islamicRepository: IslamicRepository
) : ViewModel() {

    val isDisabling = MutableStateFlow(false)

    /**
     * Replay of one keeps the latest toast for new collectors, and once slow collectors have
     * filled the extra slot, newer toasts are dropped so emit never suspends.
     */
    val toastMessages: MutableSharedFlow<ToastMessage> =
        MutableSharedFlow(1, 1, BufferOverflow.DROP_LATEST)

    val imageFlow: Flow<String> = instrumentRepository
        .observeAllInstruments()
        .asFlow()
        .map { it.asset.image }

    fun disableIslamicAccount() {
        viewModelScope.launch {
            val result = islamicRepository.requestSwitch(inEnable = false)
            if (result) {
                toastMessages.emit(successToastMessage)
            } else {
                toastMessages.emit(ToastMessage(null))
            }
            isDisabling.emit(false)
        }
    }

}
