/*
 * Pairs top panel data with a flag saying whether the tpsl values of its first shown position can
 * be edited.
 */
package com.quavenor.view.toppanel

import com.quavenor.tpsl.TpslInstrumentHelper
import io.reactivex.Flowable

/**
 * Create top panel current data with information can edit tpsl.
 */
internal class CurrentDataAndCanEditMapper(
    private val useCase: TopPanelPositionUseCase
) : (TopPanelData) -> Flowable<Pair<TopPanelData, Boolean>> {

    /**
     * Hidden or empty positions emit one pair with false instead of asking the tpsl helper.
     */
    override fun invoke(data: TopPanelData): Flowable<Pair<TopPanelData, Boolean>> =
        (if (data.showPositions) data.positions else emptyList()).firstOrNull()?.let { position ->
            useCase.tpslInstrumentHelper.canEditTpsl(position)
                .map { canEdit -> Pair(data, canEdit) }
        } ?: Flowable.just(Pair(data, false))
}
