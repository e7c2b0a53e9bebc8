/*
 * Feeds an option bid/ask price state to a fragment callback for the asset currently shown. A
 * feature flag chooses between a live stream and a fixed empty state. The live stream pairs each
 * asset with the latest insurance response and opens quotes only when the pair qualifies. The
 * result reaches the caller through LiveData bound to the fragment's view lifecycle, so calls
 * belong after the view exists.
 */
package com.quavenor.fragment.rightpanel.option_price

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.model.InstrumentType
import extensions.hostActivity
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Optional
import com.quavenor.insurance.data.InsuranceResponse
import com.quavenor.insurance.data.InsuranceStatus
import di.ViewModelComponent
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import zd.ConstantLiveData

class OptionsPriceDelegate(private val fragment: IQFragment) {

    fun observeOptionPriceState(
        assetStream: Flowable<Asset>,
        priceState: (Optional<OptionPrice>) -> Unit
    ) {
        val host = fragment.hostActivity()
        val optionPriceViewModelFactory = ViewModelComponent.get(host).viewModelFactory()
        // Scoped to the fragment's own store, so repeated calls within one fragment reuse the same
        // view model and its sources.
        val optionPriceViewModel = ViewModelProvider(fragment.viewModelStore, optionPriceViewModelFactory).get(OptionPriceViewModel::class.java)

        val optionPriceStateLiveData: LiveData<Optional<OptionPrice>> = if (optionPriceViewModel.featureManager.isEnabled("option-price")) {
            // combineLatest emits nothing until both the asset stream and the insurance stream
            // have produced a value, then re-emits on either change.
            val priceStateStream = Flowable.combineLatest(
                assetStream,
                optionPriceViewModel.insuranceSource.stream(),
                BiFunction<Asset, InsuranceResponse, Pair<Boolean, Asset>> { asset, insurance ->
                    val instrumentType = asset.instrumentType
                    val isBlitzOrDigital = listOf(InstrumentType.BLITZ_INSTRUMENT, InstrumentType.DIGITAL_INSTRUMENT).contains(instrumentType)
                    // Combined below, prices are enabled only for blitz or digital assets whose
                    // insurance status is anything other than AVAILABLE.
                    val insuranceEnabled = insurance.status != InsuranceStatus.AVAILABLE
                    (isBlitzOrDigital && insuranceEnabled) to asset
                }
            )
                .distinctUntilChanged()
                .switchMap { (optionPriceEnabled, asset) ->
                    if (optionPriceEnabled) {
                        // For example, minorUnits 3 gives "%.3f" for formatting the quote values.
                        val digitsFormat = "%.${asset.minorUnits}f"
                        // switchMap drops the previous quote subscription whenever a new
                        // flag/asset pair arrives, so quotes never come from a stale asset.
                        optionPriceViewModel.quotesSource.streamQuotes(asset.assetId, asset.instrumentType)
                            .map { quote -> Optional.of(OptionPrice(digitsFormat, quote.bid, quote.ask)) }
                    } else {
                        // A disabled pair emits one empty state, clearing any price shown earlier.
                        Flowable.just(Optional.empty())
                    }
                }.subscribeOn(RxSchedulers.background)
                .onErrorReturn { Optional.empty() }
            // Upstream errors were already turned into one final empty value, so the LiveData
            // receives no error.
            LiveDataReactiveStreams.fromPublisher(priceStateStream)
        } else {
            ConstantLiveData<Optional<OptionPrice>>(Optional.empty())
        }
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        optionPriceStateLiveData.observe(
            fragment.viewLifecycleOwner,
            IQFragment.LifecycleLiveDataObserver { priceState(it) }
        )
    }

}
