package tpslquotes

import assets.AssetManager
import com.quavenor.tpsl.common.usecases.EditOrderApplyTpslUseCase
import com.quavenor.tpsl.common.usecases.EditPositionApplyTpslUseCase
import com.quavenor.tpsl.common.usecases.SaveApplyTpslUseCase
import javax.inject.Provider
import tpsl.TpslExecutor
import usecase.ApplyTpslUseCase

/** Makes the use case that applies a dialog's TP/SL to a position, an order or a new deal. */
class QuotesStateFactory(
    private val executor: Provider<TpslExecutor>,
    private val assets: Provider<AssetManager>,
    private val quotesStream: tpsldi.IsolatedTpslDialogComponentImpl.QuotesStreamProvider,
) : Provider<ApplyTpslUseCase> {
    override fun get(): ApplyTpslUseCase = ApplyTpslUseCase(
        position = EditPositionApplyTpslUseCase(executor.get()),
        order = EditOrderApplyTpslUseCase(executor.get(), assets.get()),
        newDeal = SaveApplyTpslUseCase(quotesStream.quotesManager.get()),
    )
}
