/*
 * Feeds the margin panel with live prices, leverage text and a crypto flag, and runs the buy,
 * quantity and expiration use cases for as long as the view model lives. The price and leverage
 * streams both follow quantityRepo.spot through switchMap, so a new spot instrument drops the
 * streams built for the previous one. Prices combine quantityRepo.tick with the store's price
 * stream through TickingCombiner, and the bid, ask and spread texts are each mapped from that
 * single prices LiveData. Callers obtain instances through get, which builds them with
 * ViewModelFactory and keeps them in the owner's store.
 */
package com.quavenor.instrument.marginal.horizont

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.map
import viewmodel.BaseViewModel
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.toShared
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.marginal.BuyMarginalUseCase
import com.quavenor.instrument.marginal.horizont.di.MarginalDelegateModule
import com.quavenor.instrument.pending.PendingInstrumentUseCase
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.instruments.MarginInstrument
import com.quavenor.margin.format.MarginFormat
import delegate.MarginDelegate
import io.reactivex.Flowable
import livedata.LiveEvent
import livedata.ResourceLiveData
import margindata.DataStore
import margindata.Navigations
import marginpanel.TickingCombiner
import pending.PendingUseCase
import tpsl.TpslSource
import tpsl.TpslState
import java.util.UUID

class HorizontMarginViewModel(
    private val asset: MarginAsset,
    private val instrumentId: UUID,
    private val repo: DataStore,
    private val format: MarginFormat,
    private val buyUseCase: BuyMarginalUseCase,
    private val navigations: Navigations,
    private val quantityRepo: QuantityTools,
    val quantityUseCase: QuantityPanelValueUseCaseImpl,
    val expirationUseCase: TpslState,
    private val pendingValueUseCase: PendingInstrumentUseCase,
    private val leverageStreamFactory: InstrumentsProvider
) : BaseViewModel(), MarginDelegate, PendingUseCase, TpslSource {

    class PriceInfo(
        val bid: CharSequence,
        val ask: CharSequence,
        val spread: CharSequence,
        val pipValue: CharSequence
    )

    override val pendingText: LiveData<String>
        get() = pendingValueUseCase.pendingText

    private val leverageStream = quantityRepo.spot
        .switchMap { instrument -> leverageStreamFactory.create(instrument) }
        .toShared()

    val fragmentActions = LiveEvent<(IQFragment) -> Unit>()

    /**
     * subscribeOn moves the subscription, and so the work of building and combining the ticking
     * streams, onto the background scheduler rather than the subscribing thread.
     */
    val prices = quantityRepo.spot
        .switchMap(::getTickingData)
        .subscribeOn(RxSchedulers.background)
        .toLiveData()

    private val isCrypto = ResourceLiveData(
        asset.instrumentType == InstrumentType.MARGIN_CRYPTO_INSTRUMENT
    )

    val leverageText = leverageStream
        .map(format::leverage)
        .toLiveData()

    /**
     * Bid is turned into a String because this getter returns LiveData<String>, while ask and
     * spread keep their CharSequence.
     */
    override fun getBidText(): LiveData<String> = prices.map { it.bid.toString() }

    override fun getAskText(): LiveData<CharSequence> = prices.map { it.ask }

    override fun getSpreadText(): LiveData<CharSequence> = prices.map { it.spread }

    override fun getCryptoState(): ResourceLiveData<Boolean> = isCrypto

    /**
     * The three use cases start when the view model is constructed, before any view observes it;
     * their disposables are disposed when the view model is cleared.
     */
    init {
        disposeOnCleared(expirationUseCase.start())
        disposeOnCleared(buyUseCase.start())
        disposeOnCleared(quantityUseCase.start())
    }

    /**
     * combineLatest first emits only after both tick and the price stream have emitted. After that
     * it emits on every emission of either, pairing it with the other's latest value.
     */
    private fun getTickingData(instrument: MarginInstrument): Flowable<PriceInfo> {
        val priceStream = repo.getPriceResultStream(instrument, asset)
        return Flowable.combineLatest(quantityRepo.tick, priceStream, TickingCombiner(this))
    }

    companion object {
        fun get(
            owner: ViewModelStoreOwner,
            module: MarginalDelegateModule
        ): HorizontMarginViewModel {
            // ViewModelProvider asks the factory only when the store has no
            // HorizontMarginViewModel yet. Otherwise it returns the stored instance, and the
            // module passed here goes unused.
            val factory = ViewModelFactory(module)
            return ViewModelProvider(owner.viewModelStore, factory)
                .get(HorizontMarginViewModel::class.java)
        }
    }
}
