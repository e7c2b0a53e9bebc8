/*
 * Turns a SwapChangePopup into SwapChangeItem rows for display. On construction the view model
 * passes the asset stream through AssetBalanceStreams.firstAsSingle, looks each popup change up by
 * the popup's instrument type and activeId, and posts the matched items to assets on the UI
 * scheduler. The companion get ties one instance to a fragment's view model store, built by
 * SwapChangedViewModelFactory.
 */
package com.quavenor.swap.changed

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assets.AssetManager
import com.quavenor.asset.repository.AssetBalanceStreams
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_api.SwapChangePopup
import di.AppSchedulers
import io.reactivex.internal.operators.single.SingleMap
import swapitem.SwapChangeItem
import unnamed.ClassNames

@SuppressLint("CheckResult")
class SwapChangedViewModel(
    val popup: SwapChangePopup,
    private val popupManager: PopupManager
) : ViewModel() {

    /**
     * Stays without a value until the asset lookup finishes, and stays that way if it fails.
     */
    val assets = MutableLiveData<List<SwapChangeItem>>()

    init {
        val assetsManager = AssetManager.Default

        val assetsStream = assetsManager.observeAssets()
        val firstAssets = AssetBalanceStreams.firstAsSingle(assetsStream, assetsStream)

        // Swaps with no asset for their instrument type or asset id are dropped, so the list can
        // be shorter than popup.changes.
        SingleMap(firstAssets) { assetsByType ->
            popup.changes.mapNotNull { swap ->
                assetsByType[popup.instrumentType]?.get(swap.activeId)?.let { asset -> SwapChangeItem(asset, swap) }
            }
        }
            .observeOn(AppSchedulers.ui)
            .subscribe({ items ->
                assets.value = items
            }, {
                // A failure is only logged, so observers of assets never get a list.
                Log.e(TAG, "init", it)
            })
    }

    companion object {

        private val TAG = ClassNames.tagOf(SwapChangedViewModel::class)

        /**
         * ViewModelProvider hands back the instance already in this fragment's store, so the popup
         * passed on later calls is ignored once one exists.
         */
        fun get(fragment: Fragment, popup: SwapChangePopup) =
            ViewModelProvider(
                fragment.viewModelStore,
                SwapChangedViewModelFactory(fragment, popup)
            ).get(SwapChangedViewModel::class.java)
    }
}
