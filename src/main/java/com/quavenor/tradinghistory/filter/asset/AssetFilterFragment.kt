/*
 * Lists the assets of the user's closed positions as check boxes and turns the checked ones into
 * the trading history's asset filter. onViewCreated loads the closed positions once, keeps one
 * item per asset id, pre-checks the ids already in the current filter and posts the list to items.
 * The observer redraws the boxes each time items changes, and each box writes its state back into
 * items. Apply reads items, sets and applies the filter, then closes the screen.
 */
package com.quavenor.tradinghistory.filter.asset

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tradinghistory.AssetFilter
import com.quavenor.tradinghistory.filter.TradingHistoryModuleViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Picks the assets the trading history is limited to, out of the assets of the closed positions;
 * none picked means every asset. The choice is applied with Apply.
 */
class AssetFilterFragment : IQFragment(R.layout.fragment_history_asset_filter) {

    /**
     * Holds the on-screen choice; the loader and every box replace the whole list, and each
     * replacement redraws all boxes.
     */
    private val items = MutableLiveData<List<AssetAdapterItem>>()
    private var subscription: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val module = TradingHistoryModuleViewModel.get(this)
        val chosen = module.repository.currentFilter.value?.assetFilter?.assetIds.orEmpty()
        val list = view.findViewById<LinearLayout>(R.id.assets)!!

        // take(1) keeps only the first list of closed positions, so later updates don't reset the
        // user's ticks; distinctBy gives one box per asset, e.g. three positions on asset 5 give
        // one item.
        subscription = PortfolioManager.Impl.getClosedPositions()
            .take(1)
            .map { positions ->
                positions.distinctBy { it.assetId }.map {
                    AssetAdapterItem(it.assetId, it.assetId.toString(), it.instrumentType, it.assetId in chosen)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items.value = it }, { Log.w(javaClass.simpleName, "Closed positions could not be loaded", it) })

        val render = Function(list)
        items.observe(viewLifecycleOwner) { render(it) }

        view.findViewById<Button>(R.id.apply)!!.setOnClickListener {
            val loaded = items.value
            if (loaded != null) {
                val selected = loaded.filter { it.selected }
                // An empty pick becomes AssetFilter.ALL rather than an empty filter; if the load
                // hasn't finished, nothing is set and the screen just closes.
                module.filters.setAssetFilter(if (selected.isEmpty()) AssetFilter.ALL else AssetFilter(selected))
                module.filters.applyChanges()
            }
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        subscription?.dispose()
        super.onDestroyView()
    }

    /** Shows the assets as check boxes; checking one marks it chosen. */
    inner class Function(private val list: LinearLayout) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val assets = value as? List<AssetAdapterItem> ?: return
            list.removeAllViews()
            assets.forEachIndexed { index, item ->
                list.addView(CheckBox(list.context).apply {
                    text = item.name
                    isChecked = item.selected
                    // Copies the item at its index with the new state, so the redraw triggered by
                    // the new list keeps every tick.
                    setOnCheckedChangeListener { _, checked ->
                        items.value = items.value.orEmpty().toMutableList().also { it[index] = item.copy(selected = checked) }
                    }
                })
            }
        }
    }

    companion object {
        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(AssetFilterFragment::class.java, null, AssetFilterFragment::class.java.name)
    }
}
