/*
 * Supplies the quick-pick quantity presets for one margin asset. The asset is found by id in the
 * asset map for the instrument type and cast to MarginAsset. It is then split into preset values,
 * precision and the mask of its left currency, which are combined into display strings exposed as
 * LiveData. applyPreset takes the first raw preset list and posts the value at the given index to
 * presetSubject, handing its subscription to the delegated disposal holder.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import android.util.Log
import androidx.lifecycle.LiveData
import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.toShared as shared
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.margin.calculations.MarginCalculations
import common.tag
import repositories.GeneralRepository as CurrencyRequests
import di.DisposableContainer
import di.DisposableHolder
import di.asLiveData
import livedata.LiveEvent
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import quantitykeyboard.PresetUseCase

class PresetUseCaseImpl(
    private val assetId: Int,
    private val instrumentType: InstrumentType,
    disposableUseCase: DisposableContainer,
    assetManager: AssetManager,
    private val calculations: MarginCalculations,
    private val currencyRequests: CurrencyRequests,
) : PresetUseCase, DisposableHolder by disposableUseCase {

    companion object {
        private val TAG = PresetUseCaseImpl::class.tag
    }

    private val presetValues: Flowable<List<Double>>

    override val presetSubject: LiveEvent<Double>

    override val presets: LiveData<List<String>>

    init {
        // If the id is missing from a map, that map yields nothing, so presets wait for a later
        // map; an asset that is not a MarginAsset makes the cast fail the stream with an error.
        val marginAsset = assetManager.getAssets(instrumentType)
            .flatMap(AssetLookup(this)::invoke)
            .cast(MarginAsset::class.java)
            .shared()
        presetValues = marginAsset.map { asset -> asset.presets }
        val currencyMask = marginAsset
            .switchMapSingle { asset ->
                currencyRequests.getCurrency(asset.currencyLeft)
            }
            .map { currency -> currency.mask }
        presetSubject = LiveEvent()
        val precision = marginAsset.map { asset -> asset.precision }
        // Emits only after all three streams have produced a value, then on any change; for
        // example, values [10.0, 50.0] give two strings, each formatted with the current mask and
        // precision.
        presets = Flowables.combineLatest(presetValues, currencyMask, precision)
            .map { (values, mask, digits) ->
                values.map { value -> calculations.formatPreset(value, mask, digits) }
            }
            .asLiveData()
    }

    /**
     * tradeValue indexes the raw preset list and must lie in 0 until its size; for example, 1 with
     * [10.0, 50.0] posts 50.0. If the stream ends without a list, the error is only logged.
     */
    override fun applyPreset(tradeValue: Int) {
        presetValues
            .firstOrError()
            .subscribeBy(
                onError = { error -> Log.w(TAG, error) },
                onSuccess = { values ->
                    presetSubject.postValue(values[tradeValue])
                }
            )
            .autoDispose()
    }

    // Emits the asset with this use case's id, or nothing if it is absent.
    private class AssetLookup(
        private val impl: PresetUseCaseImpl,
    ) : Function1<Map<Int, Asset>, Flowable<Asset>> {

        override fun invoke(assets: Map<Int, Asset>): Flowable<Asset> {
            val asset = assets[impl.assetId]
            if (asset != null) {
                return Flowable.just(asset)
            }
            return Flowable.empty()
        }
    }

}
