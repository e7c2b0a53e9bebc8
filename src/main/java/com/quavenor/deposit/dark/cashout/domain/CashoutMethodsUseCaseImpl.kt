package com.quavenor.deposit.dark.cashout.domain

import androidx.compose.runtime.internal.StabilityInferred
import cashoutmodel.CashoutMethodItem
import com.quavenor.core.ext.RxExt.subscribeOnBackground
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import io.reactivex.processors.ReplayProcessor

@StabilityInferred(parameters = 0)
class CashoutMethodsUseCaseImpl(
    private val cashoutRepository: CashoutRepository,
) : CashoutMethodsUseCase {
    /**
     * A ReplayProcessor keeps every update, so updates pushed before cachedMethods has produced
     * its list, or while nothing is subscribed to methods, are applied for every subscriber.
     */
    private val updates: ReplayProcessor<(List<CashoutMethodItem>) -> List<CashoutMethodItem>> =
        ReplayProcessor.create()

    // Loaded methods with every pushed update applied on top
    override val methods: FlowableSubscribeOn<List<CashoutMethodItem>> = subscribeOnBackground(
        cashoutRepository.cachedMethods().flatMapPublisher { loaded ->
            updates.scan(loaded) { current, update -> update(current) }
        }
    )

    /**
     * Each update is applied to the latest list. Because scan emits its seed first, subscribers
     * see the loaded list before any update. Every subscriber runs its own scan, starting from the
     * loaded list.
     */
    override fun updateMethod(
        item: CashoutMethodItem,
    ) {
        updates.onNext { list -> list.map { if (it.id == item.id) item else it } }
    }
}
