/*
 * Reports a saved tp/sl to analytics after converting each price into a size. The position comes
 * from the positions stream and its asset from the asset manager. Non-marginal instruments take
 * their size from the trading position's enrolled average price and the pip value. Marginal ones
 * use the margin from the calculator registered for their instrument type.
 */
package com.quavenor.tpsl.usecases

import calculation.RangeValueCalculator
import com.quavenor.core.util.Assert
import com.quavenor.tpsl.api.TpslChangeSource
import kotlinx.coroutines.reactive.awaitSingle
import kotlinx.coroutines.rx2.awaitSingleOrNull
import java.math.BigDecimal

/**
 * Only the first value of each stream is awaited. A missing asset reaches Assert.fail. A missing
 * trading position ends the let block with Unit instead, so nothing is tracked and the fail branch
 * is skipped.
 */
internal suspend fun TpslAnalytics.reportSaveButtonPressed(
    positionId: String,
    tpPrice: Double?,
    slPrice: Double?,
    from: TpslChangeSource
) {
    // Получаем позицию.
    val position = positions.observePosition(positionId).awaitSingle()

    // Получаем модель актива. Если не нашли, то выходим.
    assetManager.getAsset(position).awaitSingleOrNull()?.let { asset ->
        if (!position.instrumentType.isMarginal()) {
            // Для формулы расчета размеров тп/сл нужны данные конкретной поручки
            val tradingPos = position.tradingPosition ?: return@let

            // Для формулы получения размера тп/сл нужна средняя цена покупки/продажи
            val avgBuySellPrice = if (position.isTradable) {
                // Tradable positions use the enrolled buy average, and all others use the enrolled
                // sell average.
                tradingPos.buyAvgPriceEnrolled
            } else {
                tradingPos.sellAvgPriceEnrolled
            }

            // Рассчитываем в процентах
            val tpPercent = tpPrice?.let {
                RangeValueCalculator.calculateProfitPercent(
                    it,
                    avgBuySellPrice,
                    position.quantity,
                    position.isTradable
                ) / 100.0 * position.pipValue
            }
            // A null price yields a null size, so tp and sl are reported independently of each
            // other.
            val slPercent = slPrice?.let {
                RangeValueCalculator.calculateProfitPercent(
                    it,
                    avgBuySellPrice,
                    position.quantity,
                    position.isTradable
                ) / 100.0 * position.pipValue
            }

            // Отправляем в аналитику
            analytics.trackTpslSaved(
                asset,
                tpPercent,
                slPercent,
                from,
                position.isDeferred
            )
        } else {
            // Для формулы получения размера тп/сл есть размер маржи
            val margin = marginCalculations[position.instrumentType]
                .observeMargin(asset, BigDecimal(position.count.toString()))
                .awaitSingle()

            // Рассчитываем в процентах
            val tpPercent = calculateRoi(tpPrice, margin, position, asset)
            // Both sizes are computed against the same awaited margin, so the margin is fetched
            // once per call.
            val slPercent = calculateRoi(slPrice, margin, position, asset)

            // Отправляем в аналитику
            analytics.trackTpslSaved(
                asset,
                tpPercent,
                slPercent,
                from,
                position.isDeferred
            )
        }
    } ?: Assert.fail("Asset not found for id: " + position.assetId + " and type: " + position.instrumentType)
}
