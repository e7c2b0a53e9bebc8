/*
 * Supplies the texts for a swap history position screen. Values held directly by the PositionModel
 * are exposed as they are or wrapped in ready MutableLiveData. Asset-dependent texts map a
 * one-shot lookup of the position's asset. The total and overnight texts also need the balance
 * converted to a swap amount, joined with the asset through positionFormat.zip. Instances come
 * from get, which builds them with PositionViewModelFactory.
 */
package com.quavenor.portfolio.swap.history

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.CurrencyFormatter
import androidx.lifecycle.ViewModelProvider
import assets.AssetManager
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.livedata.RxLiveData
import com.quavenor.portfolio.PositionFormat
import functions.Action3
import io.reactivex.Maybe
import livedata.LiveEvent
import repository.MarginInstrumentRepository
import rxlivedata.toLiveData
import viewmodel.BaseViewModel

internal class SwapHistoryPositionViewModel(
    balanceMediator: BalanceMediator,
    private val positionFormat: PositionFormat,
    appConfig: Config,
    private val position: PositionModel,
    private val instrumentRepository: MarginInstrumentRepository
) : BaseViewModel() {

    /**
     * Asset maps without this asset id give an empty Maybe and are skipped; firstElement takes the
     * first match and completes. Nothing is cached, so every subscription, including each derived
     * LiveData and each onScheduleClick, runs the lookup again.
     */
    private val asset = AssetManager.Default.observeAssets(position.instrumentType)
        .flatMapMaybe { assets -> assets[position.assetId]?.let { Maybe.just(it) } ?: Maybe.empty() }
        .firstElement()

    /**
     * Takes the first balance emission whose swap conversion yields a value.
     */
    private val balance = balanceMediator.observeBalances()
        .flatMapMaybe { instrumentRepository.convertToSwapAmount(it) }
        .firstElement()

    /**
     * Emits only if both the asset and the balance produce a value; if either completes empty, the
     * total and overnight texts never receive a value.
     */
    private val data = Maybe.zip(
        asset,
        balance
    ) { positionAsset, balanceBD -> positionFormat.zip(positionAsset, balanceBD.toDouble()) }

    val isReady = appConfig.isLoaded

    val actionRelay: LiveEvent<Action3<Fragment, Int, Int, Unit>> = LiveEvent()

    val isMarginal = position.instrumentType.isMarginal()

    val assetNameText: RxLiveData<String> = asset
        .map { it.name }
        .toLiveData()

    val swapLongText: RxLiveData<String> = asset
        .map { positionFormat.formatSwapLong(it, appendCurrency = false) }
        .toLiveData()

    val swapShortText: RxLiveData<String> = asset
        .map { positionFormat.formatSwapShort(it, appendCurrency = false) }
        .toLiveData()

    val totalText: RxLiveData<String> = data
        .map { (formatter, amount) -> formatter.formatTotal(amount, appendCurrency = false) }
        .toLiveData()

    val overnightText: RxLiveData<String> = data
        .map { (formatter, amount) -> formatter.formatOvernight(amount) }
        .toLiveData()

    val isClosed = position.isClosed

    val hasPosition = position.hasPosition

    val isCall = position.isCall

    private val schedule = LiveEvent<Asset>()

    /** The asset whose overnight schedule is to be shown, set by [onScheduleClick]. */
    fun scheduleEvent(): LiveData<Asset> = schedule

    fun onScheduleClick() {
        // Subscribes afresh to the asset lookup on each click. postValue lets the result arrive
        // from whatever thread the lookup emits on, and lookup errors are only logged.
        asset.subscribe({ schedule.postValue(it) }, { Log.w(TAG, it) })
    }

    /**
     * Formatted at once from the model with two fraction digits, with no asset lookup.
     */
    fun pnl(): LiveData<String> = MutableLiveData(CurrencyFormatter.formatNumber(true, 2, position.pnl))

    fun openPrice(): LiveData<String> = asset
        .map { positionFormat.formatPrice(position.openPrice, it, false) }
        .toLiveData()

    fun quantity(): LiveData<String> = asset
        .map { PositionFormat.formatNumber(position.quantity, it.minorUnits) }
        .toLiveData()

    fun invested(): LiveData<String> = MutableLiveData(CurrencyFormatter.formatNumber(false, 2, position.invested))

    fun openTime(): LiveData<String> = MutableLiveData(positionFormat.formatDateTime(position.openTime))

    companion object {
        private const val TAG = "SwapHistoryPosition"

        // ViewModelProvider returns the instance already stored for this class in the fragment's
        // store. While that instance lives, a different position passed to a later call is
        // ignored.
        fun get(f: Fragment, position: PositionModel): SwapHistoryPositionViewModel {
            val factory = PositionViewModelFactory(position)
            val viewModelProvider = ViewModelProvider(f.viewModelStore, factory)

            return viewModelProvider.get(SwapHistoryPositionViewModel::class.java)
        }
    }
}
