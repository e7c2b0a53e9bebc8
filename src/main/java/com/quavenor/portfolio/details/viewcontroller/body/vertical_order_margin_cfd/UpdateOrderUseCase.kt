package com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd

import androidx.lifecycle.LiveData
import com.quavenor.portfolio.details.SavingResult
import livedata.LiveEvent
import n7.TpslLevelState

/**
 * Edits a pending margin order (price, quantity, TP/SL levels) and saves it; [enabled] says whether
 * Save can be pressed, [savingResult] gives each save's outcome. Implemented by [UpdateOrderUseCaseImpl].
 */
interface UpdateOrderUseCase {
    val enabled: LiveData<Boolean>

    val savingResult: LiveEvent<SavingResult>

    fun setLoading(loading: Boolean)

    fun setSaving(saving: Boolean)

    fun setPrice(price: Double)

    fun setQuantity(quantity: Double)

    fun setTakeProfit(takeProfit: TpslLevelState)

    fun setStopLoss(stopLoss: TpslLevelState)

    fun save()

    fun dispose()
}
