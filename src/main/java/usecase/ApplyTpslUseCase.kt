package usecase

import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.AbstractApplyTpslUseCase

/**
 * Applies the TP/SL a dialog produced to its deal: through [position] for an open position,
 * [order] for a pending order, and [newDeal] (levels handed back, nothing sent) otherwise.
 */
class ApplyTpslUseCase(
    private val position: AbstractApplyTpslUseCase,
    private val order: AbstractApplyTpslUseCase,
    private val newDeal: AbstractApplyTpslUseCase,
) {
    fun useCaseFor(params: TpslParams): AbstractApplyTpslUseCase = when {
        params.position != null -> position
        params.order != null -> order
        else -> newDeal
    }

    suspend operator fun invoke(params: TpslParams, tpsl: Tpsl): Result<Tpsl> =
        useCaseFor(params).apply(params, tpsl)
}
