/*
 * Builds shared reactive streams for an invest quantity input from the current tab's invest asset.
 * Each asset is wrapped in InvestQuantityStreams, and that wrapper is paired with an enabled flag
 * to switch to its balance, asset currency and limit parameters. Limits and the starting count
 * come from turning quantities into amounts through the injected converter, given a price and a
 * count. The streams are shared through RxExt.share and run on AppSchedulers.scheduler.
 */
package com.quavenor.instrument.invest.quantity


import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.ext.RxExt
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import di.AppSchedulers
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.mapOptionalValues
import com.quavenor.core.tabs.TabModelFacade

import investstreams.InvestQuantityStreams

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

import logging.Logger

import tabinfo.TabInfoProvider

import tuple.Quintuple

class InvestQuantityRepository(
    tabInfoProvider: TabInfoProvider = TabModelFacade.infoProvider,
    val converter: QuantityConverter = QuantityConverter.Default
) {
    enum class SelectedType {
        QTY,
        AMOUNT
    }

    data class Limits(
        val minAmount: Double,
        val maxAmount: Double,
        val minQty: Double,
        val maxQty: Double
    )

    data class Count(
        val quantity: Double?,
        val amount: Double?,
        val selectedType: SelectedType
    )

    /**
     * Fixed to QTY with no setter, so isQuantity always returns true.
     */
    val selectedType = SelectedType.QTY

    /** Whether the user types a quantity (else an amount). */
    fun isQuantity(): Boolean = selectedType == SelectedType.QTY
    val stateProcessor: BehaviorProcessor<Quintuple<InvestAsset, MarkupQuote, Double, Count, Count>> = BehaviorProcessor.create()
    /**
     * Starts as true, which gives isEnabled a value to read before anything else is pushed.
     */
    val enabledProcessor = IQBehaviorProcessor.create(true)
    val combinedStream = enabledProcessor
        .observeOn(AppSchedulers.scheduler)
        .distinctUntilChanged()

    // Only tabs that hold an invest asset are passed on
    val assetStream = RxExt.share(
        tabInfoProvider
            .observeTabInfo()
            .map { it.asset }
            .filter { it is InvestAsset }
            .cast(InvestAsset::class.java)
    )

    val streams = RxExt.share(assetStream.map(::InvestQuantityStreams))

    /**
     * Any new asset wrapper or change of the enabled flag restarts the balance subscription; only
     * the flag's emission matters here, not its value.
     */
    val calculationStream = RxExt.share(
        Flowable
            .combineLatest(streams, combinedStream, BiFunction { s: InvestQuantityStreams, enabled: Boolean -> s to enabled })
            .switchMap { (s, _) -> s.balance }
            .subscribeOn(AppSchedulers.scheduler)
    )

    val userCurrencyStream = RxExt.share(
        calculationStream
            .map { it.currency }
            .subscribeOn(AppSchedulers.scheduler)
    )

    val assetCurrencyStream = RxExt.share(
        mapOptionalValues(streams.switchMap(InvestQuantityStreams::assetCurrency))
            .subscribeOn(AppSchedulers.scheduler)
    )

    /**
     * Limits is a data class, so repeated equal limits are dropped by value equality.
     */
    val distinctStream = RxExt.share(
        Flowable
            .combineLatest(streams, combinedStream, BiFunction { s: InvestQuantityStreams, enabled: Boolean -> s to enabled })
            .switchMap { (s, _) ->
                s.limitParams.map { (quote, maxQty, count) -> calculateLimits(quote, maxQty, count) }
            }
            .subscribeOn(AppSchedulers.scheduler)
            .distinctUntilChanged()
    )

    /**
     * The quantity bounds are always 0.0 and maxQty; the amount bounds are the converter's results
     * for those two quantities at the quote's price.
     */
    fun calculateLimits(quote: MarkupQuote, maxQty: Double, count: Double): Limits {
        val price = quote.value
        val maxAmount = converter.convert(maxQty, price, count)
        val minAmount = converter.convert(0.0, price, count)
        return Limits(minAmount, maxAmount, 0.0, maxQty)
    }

    /**
     * The starting count is the asset's minimum quantity paired with its converted amount.
     */
    fun calculateCount(
        asset: InvestAsset,
        price: Double,
        count: Double,
        selectedType: SelectedType
    ): Count {
        val minQty = asset.minQty
        val amount = converter.convert(minQty, price, count)

        return Count(minQty, amount, selectedType)
    }

    /**
     * The !! assumes the processor holds a value, which the initial true supplies.
     */
    fun isEnabled(): Boolean = enabledProcessor.processor.value!!

    companion object {
        @JvmField
        val logger = Logger(InvestQuantityRepository::class.java.name)
    }
}
