/*
 * Holds state for the margin take-profit and stop-loss dialog: header, title and loading LiveData
 * with read-only aliases, refresh and navigation events, and confirm and cancel callbacks. It also
 * builds AssetData streams from dialog arguments, an order or a position, pairing a MarginAsset
 * with expiration fields. The trade-room and TP/SL view models come from the factory. When
 * cleared, it disposes the TP/SL view model, then clears the dialog helper, then runs the base
 * cleanup.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.quavenor.core.Core
import com.quavenor.core.Navigator
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.MarginTpslViewModel
import com.quavenor.tpsl.hor.ExistedDealTpslDialogArgs
import com.quavenor.tpsl.hor.MarginTpslDialogArgs
import com.quavenor.traderoom.TradeRoomViewModel
import extensions.eTag
import livedata.LiveEvent
import margin.MarginInstrumentRepository
import market.AssetManager
import market.QuotesManager
import tpsldialog.TpslDialogHelper
import tpsldialog.TpslNavigator
import viewmodel.BaseViewModel

class MarginTpslDialogViewModel(
    val tradeRoomViewModel: TradeRoomViewModel,
    val tpslViewModel: MarginTpslViewModel,
    val navigating: TpslNavigator
) : BaseViewModel() {

    companion object {
        val TAG = MarginTpslDialogViewModel::class.eTag

        /**
         * Scoped to the dialog fragment's own store, while the factory fetches its collaborators
         * from the host activity.
         */
        fun get(fragment: Fragment): MarginTpslDialogViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                MarginTpslDialogViewModelFactory(fragment)
            ).get()
        }
    }

    /**
     * Fetched once from the Core singleton when the view model is built.
     */
    val marginInstrumentRepository: MarginInstrumentRepository =
        Core.getInstance().marginInstrumentRepository()

    val quotesManager: QuotesManager = QuotesManager.Default

    val headerData = MutableLiveData<MarginHeaderDisplayData>()

    /**
     * header, titleState and loadingState are the same objects as their mutable fields, typed as
     * LiveData so observers cannot set values.
     */
    val header: LiveData<MarginHeaderDisplayData> = headerData

    val title: MutableLiveData<String> = MutableLiveData()

    val titleState: LiveData<String> = title

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val loadingState: LiveData<Boolean> = loading

    val refreshSubject: LiveEvent<Any> = LiveEvent()

    val refreshEvents: LiveEvent<Any> = refreshSubject

    /**
     * Each event is a function that takes a Navigator, so the observer supplies the navigator and
     * runs the action.
     */
    val pendingAction: LiveEvent<(Navigator) -> Unit> = LiveEvent()

    val actions: LiveEvent<(Navigator) -> Unit> = pendingAction

    /**
     * Both callbacks default to no-ops, so calling them before they are assigned does nothing.
     */
    var onConfirm: () -> Unit = {}

    var onCancel: () -> Unit = {}

    /**
     * Declared after every other property, so all of them are already set when the helper receives
     * this.
     */
    val lifecycleHelper = TpslDialogHelper(this)

    /**
     * For existing-deal arguments, the stream keeps only asset maps that contain args.assetId, and
     * getValue and the MarginAsset cast throw if that asset is missing or of another type. Other
     * arguments follow the trade room's instrument data: only data whose asset is a MarginAsset
     * passes, and consecutive equal items are dropped before mapping.
     */
    fun observeArgsAssets(args: MarginTpslDialogArgs) = when (args) {
        is ExistedDealTpslDialogArgs -> {
            AssetManager.Holder.instance.observeAssets(args.instrumentType)
                .B { assets -> assets.containsKey(args.assetId) }
                .I { assets ->
                    AssetData(assets.getValue(args.assetId) as MarginAsset, args.expirationPeriod, args.expirationTime)
                }
        }

        else -> {
            tradeRoomViewModel.instrumentDataSource
                .observeInstrumentData()
                .y { data -> data.asset is MarginAsset }
                .distinctUntilChanged()
                .I { data -> AssetData(data.asset as MarginAsset, data.expirationPeriod, data.expirationTime) }
        }
    }

    /**
     * distinctUntilChanged runs after mapping, so it compares AssetData by asset, expirationPeriod
     * and expirationTime; an asset update with equal values produces no new item.
     */
    fun observeOrderAsset(order: Order) =
        marginInstrumentRepository
            .observeAsset(order.assetId, order.instrumentType)
            .I { asset -> AssetData(asset, order.expirationPeriod, order.expirationTime) }
            .distinctUntilChanged()

    fun observePositionAsset(position: Position) =
        marginInstrumentRepository
            .observeAsset(position.assetId, position.instrumentType)
            .I { asset -> AssetData(asset, position.expirationPeriod, position.expirationTime) }
            .distinctUntilChanged()

    override fun onCleared() {
        tpslViewModel.dispose()
        lifecycleHelper.clear()
        super.onCleared()
    }

    /**
     * lint checks that iconResId refers to a drawable resource.
     */
    data class MarginHeaderDisplayData(
        @DrawableRes val iconResId: Int,
        val name: String,
        val lots: String
    )

    /**
     * The expiration fields are nullable and are copied unchanged from the arguments, order,
     * position or instrument data.
     */
    data class AssetData(
        val asset: MarginAsset,
        val expirationPeriod: Long?,
        val expirationTime: Long?
    )
}
