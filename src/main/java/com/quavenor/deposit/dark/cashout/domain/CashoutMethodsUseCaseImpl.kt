package com.quavenor.deposit.dark.cashout.domain

import androidx.compose.runtime.internal.StabilityInferred
import cashoutmodel.CashoutMethodItem
import com.quavenor.core.ext.RxExt.subscribeOnBackground
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import io.reactivex.processors.PublishProcessor

@StabilityInferred(parameters = 0)
class CashoutMethodsUseCaseImpl(
    private val cashoutRepository: CashoutRepository,
) : CashoutMethodsUseCase {
    /**
     * A PublishProcessor keeps no history. Updates pushed before cachedMethods has produced its
     * list, or while nothing is subscribed to methods, are lost.
     */
    private val updates: PublishProcessor<(List<CashoutMethodItem>) -> List<CashoutMethodItem>> =
        PublishProcessor.create()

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
