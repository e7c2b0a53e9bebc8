/*
 * Builds a fresh ApplyTpslUseCase on each get, joining the position, pending-order and new-deal
 * TP/SL use cases from three providers.
 */
package tpslfactory

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.tpsl.common.usecases.EditOrderApplyTpslUseCase
import com.quavenor.tpsl.common.usecases.EditPositionApplyTpslUseCase
import com.quavenor.tpsl.common.usecases.SaveApplyTpslUseCase
import javax.inject.Provider
import tpsl.TpslExecutor
import usecase.ApplyTpslUseCase

/** Makes the use case that applies TP/SL to a position, an order or a new deal. */
class TpslUseCaseFactory(
    private val executor: Provider<TpslExecutor>,
    private val assets: Provider<AssetManager>,
    private val quotes: Provider<QuotesManager>,
) : Provider<ApplyTpslUseCase> {
    /**
     * Each call asks every provider again, and asks the executor provider twice: once for the
     * position use case and once for the order use case.
     */
    override fun get(): ApplyTpslUseCase = ApplyTpslUseCase(
        EditPositionApplyTpslUseCase(executor.get()),
        EditOrderApplyTpslUseCase(executor.get(), assets.get()),
        SaveApplyTpslUseCase(quotes.get())
    )
}
