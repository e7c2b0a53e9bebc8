/*
 * Holds the editable state of a pending change to a position (price, quantity, take profit and
 * stop loss) in behavior processors and sends it to the trading service on save. The setters push
 * new values into these processors. The init block combines the values with the loading and saving
 * flags to drive the enabled LiveData on the UI scheduler. save pairs the latest values with the
 * asset, computes the margin, calls positionDeferredChange and reports the outcome through
 * savingResult. Subscriptions are registered with autoDispose on the shared DisposableContainer,
 * which dispose releases.
 */
package com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.details.SavingResult
import di.DisposableContainer
import di.DisposableHolder
import di.AppSchedulers
import i20.OrderValues
import i20.TpslParams
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import ne.logTag
import n7.TpslLevelNone
import n7.TpslLevelSome
import n7.TpslLevelState

class UpdateOrderUseCaseImpl(
    private val positionId: Long,
    private val instrumentType: InstrumentType,
    private val assetId: Int,
    price: Double,
    quantity: Double,
    private val requests: TradingServiceHolder,
    private val disposableUseCase: DisposableContainer,
    private val calculations: MarginCalculations,
    assetManager: AssetManager,
    tpslParams: TpslParams,
) : UpdateOrderUseCase,
    DisposableHolder by disposableUseCase {

    private val loadingProcessor: BehaviorProcessor<Boolean> =
        BehaviorProcessor.createDefault(false)

    private val savingProcessor: BehaviorProcessor<Boolean> =
        BehaviorProcessor.createDefault(false)

    /**
     * Takes the entry for assetId from each asset map the manager emits and skips emissions where
     * it is absent. A save therefore waits until the asset appears. This flow is only subscribed
     * inside save.
     */
    private val assetFlow: Flowable<Asset> =
        assetManager.observeAssets(instrumentType).flatMap {
            val asset = it[assetId]
            if (asset != null) {
                Flowable.just(asset)
            } else {
                Flowable.empty()
            }
        }

    /**
     * Must be declared before valuesProcessor, because property initializers run in order and the
     * processor is seeded with this value. Nothing in this class reassigns it after construction.
     */
    var orderValues: OrderValues = OrderValues(price, quantity)
        private set

    private val valuesProcessor: BehaviorProcessor<OrderValues> =
        BehaviorProcessor.createDefault(orderValues)

    /**
     * A null take-profit level becomes TpslLevelNone, and any other level is wrapped in
     * TpslLevelSome. The stop-loss processor below follows the same rule.
     */
    private val takeProfitProcessor: BehaviorProcessor<TpslLevelState> =
        BehaviorProcessor.createDefault(
            when (val level = tpslParams.takeProfit.level) {
                null -> TpslLevelNone
                else -> TpslLevelSome(level)
            }
        )

    private val stopLossProcessor: BehaviorProcessor<TpslLevelState> =
        BehaviorProcessor.createDefault(
            when (val level = tpslParams.stopLoss.level) {
                null -> TpslLevelNone
                else -> TpslLevelSome(level)
            }
        )

    private val enabledData = MutableLiveData(false)
    override val enabled: LiveData<Boolean> = enabledData

    private val savingResults = LiveEvent<SavingResult>()

    /**
     * All three inputs are BehaviorProcessors with defaults, so combineLatest emits at once.
     * Enabled is true only when the price is positive and neither loading nor saving is set. For
     * example, price 0.0 with both flags false still gives false.
     */
    init {
        Flowables.combineLatest(
            valuesProcessor,
            loadingProcessor,
            savingProcessor,
        )
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = {
                    Log.e(TAG, "Can't observe order values", it)
                },
                onNext = { (values, loading, saving) ->
                    enabledData.value = values.price > 0.0 && !loading && !saving
                }
            )
            .autoDispose()
    }

    /**
     * Disposes the container, which ends every autoDispose subscription, including the one that
     * updates enabled.
     */
    override fun dispose() {
        disposableUseCase.dispose()
    }

    override fun setLoading(loading: Boolean) {
        loadingProcessor.onNext(loading)
    }

    override fun setSaving(saving: Boolean) {
        savingProcessor.onNext(saving)
    }

    /**
     * Copies the quantity from the latest values so that only the price changes. setQuantity below
     * does the same for the price.
     */
    override fun setPrice(price: Double) {
        valuesProcessor.value?.also {
            valuesProcessor.onNext(
                OrderValues(
                    price = price,
                    quantity = it.quantity,
                )
            )
        }
    }

    override fun setQuantity(quantity: Double) {
        valuesProcessor.value?.also {
            valuesProcessor.onNext(
                OrderValues(
                    price = it.price,
                    quantity = quantity,
                )
            )
        }
    }

    override fun setTakeProfit(takeProfit: TpslLevelState) {
        takeProfitProcessor.onNext(takeProfit)
    }

    override fun setStopLoss(stopLoss: TpslLevelState) {
        stopLossProcessor.onNext(stopLoss)
    }

    /**
     * Pairs the values current when the asset becomes available with that asset. switchMap
     * restarts the pairing if the values change before the asset arrives.
     */
    override fun save() {
        val request = valuesProcessor.switchMap { values ->
            assetFlow.map { asset -> values to asset }
        }
        // firstOrError takes a single pair, so each save sends one request. Take profit and stop
        // loss are read when that pair arrives. With a positive quantity, the margin comes from
        // calcMargin at the asset's leverage, or falls back to the quantity itself when calcMargin
        // returns null (quantity 5 then gives margin 5.0). A quantity of zero or less sends margin
        // 0.0.
        request.firstOrError().flatMapCompletable { (values, asset) ->
            requests.tradingService.positionDeferredChange(
                positionId = positionId,
                instrumentType = instrumentType,
                instrumentActiveId = asset.assetId,
                price = values.price,
                takeProfit = takeProfitProcessor.value,
                stopLoss = stopLossProcessor.value,
                margin = if (values.quantity > 0.0)
                    calculations.calcMargin(asset, calculations.getLeverage(asset), values.quantity)
                        ?: values.quantity
                else
                    0.0,
                quantity = values.quantity,
            )
        }
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = {
                    Log.e(
                        TAG,
                        "Can't update pending order with positionId:${positionId}",
                        it
                    )

                    savingResults.postValue(SavingResult.Failure(it))
                },
                onComplete = {
                    savingResults.postValue(SavingResult.Success)
                }
            )
            .autoDispose()
    }

    /**
     * Receives one Success or Failure per completed save, posted from the save subscription.
     */
    override val savingResult: LiveEvent<SavingResult>
        get() = savingResults

    companion object {
        private val TAG = UpdateOrderUseCaseImpl::class.logTag()
    }
}
