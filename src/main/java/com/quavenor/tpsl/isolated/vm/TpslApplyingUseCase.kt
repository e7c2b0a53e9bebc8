package com.quavenor.tpsl.isolated.vm

import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.CancellationException
import usecase.ApplyTpslUseCase

/**
 * Saves the TP/SL of an isolated-margin dialog: applies the levels to the deal, then the
 * keep-open flag of an open position when it changed. Every outcome is also published to
 * [observeApplying].
 */
class TpslApplyingUseCase(
    private val applyTpsl: ApplyTpslUseCase,
    private val keepPositionOpen: suspend (TpslParams, Boolean) -> Unit,
) {
    private val results = MutableSharedFlow<Result<Tpsl?>>(extraBufferCapacity = 1)

    fun observeApplying(): Flow<Result<Tpsl?>> = results.asSharedFlow()

    /** A missing TP/SL is saved as an empty one (both limits off). */
    suspend fun save(params: TpslParams, tpsl: Tpsl?): Result<Tpsl?> {
        val wanted = tpsl ?: Tpsl.EMPTY
        var result: Result<Tpsl?> = applyTpsl(params, wanted)
        if (result.isSuccess && params.position != null && wanted.keepPositionOpen != params.tpsl.keepPositionOpen) {
            val applied = result.getOrNull() ?: wanted
            result = runCatching { keepPositionOpen(params.copy(tpsl = applied), wanted.keepPositionOpen) }
                .onFailure { if (it is CancellationException) throw it }
                .map { result.getOrNull() }
        }
        results.tryEmit(result)
        return result
    }
}
