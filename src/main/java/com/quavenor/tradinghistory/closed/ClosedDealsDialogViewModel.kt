/*
 * Exposes a cold flow that loads closed-deal data for the given instrument type and position ids
 * and reports it as loading, success or error states; every collector reruns the use case.
 */
package com.quavenor.tradinghistory.closed

import androidx.lifecycle.ViewModel
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.tradinghistory.closed.data.ClosedDealState
import com.quavenor.tradinghistory.closed.usecase.content.CreateDataUseCase
import com.quavenor.widgets_compose.ErrorStateHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ClosedDealsDialogViewModel(
    private val instrumentType: InstrumentType,
    private val positionIds: List<Long>,
    private val createDataUseCase: CreateDataUseCase,
    private val navigation: ClosedDealsNavigation
): ViewModel() {

    val events: Flow<ErrorStateHolder> = flow {
        emit(ErrorStateHolder.Loading)

        // On failure, cancellation is rethrown so the flow stops, then the dialog is closed, then
        // an ErrorInfo is still emitted with the message, or empty text if none.
        runCatching {
            createDataUseCase.createData(instrumentType, positionIds)
        }.onFailure { error ->
            if (error is CancellationException) {
                throw error
            }

            navigation.close()
        }.onSuccess { data ->
            emit(ErrorStateHolder.Success(data))
        }.onFailure { error ->
            emit(ErrorStateHolder.ErrorInfo(error.message ?: "", null))
        }
    }
}
