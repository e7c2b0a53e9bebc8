/*
 * Shows the asset info list in a RecyclerView. Each InfoAssetItem subtype maps to a view type
 * constant, and that constant picks both the view holder class to create and the bind call to
 * make. Most holders receive the fragment as callbacks, the shared itemStore and the adapter
 * itself. Binding runs only through the payload overload of onBindViewHolder: title holders get
 * the payloads from InfoAssetDiffCallback, and other holders are rebound in full. The marginMode
 * flag is fixed at construction and picks one of two holder classes for margin titles; creation
 * and binding both read it, so their casts stay matched.
 */
package com.quavenor.asset_info.adapters.info

import android.view.ViewGroup
import com.quavenor.asset_info.viewholder.info.InfoAssetBaseViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetInfoViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetPlaceholderViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetPriceCryptoViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetPriceFullViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetPriceViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetStatisticsFullViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetStatisticsMoreViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetStatisticsViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetTitleViewHolder
import com.quavenor.asset_info.viewholder.info.InfoAssetTradersPulseViewHolder
import com.quavenor.asset_info.viewholder.info.InfoMarginTitleViewHolder
import com.quavenor.asset_info.viewholder.info.NewMarginTitleViewHolder
import com.quavenor.core.CoreApp
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig
import com.quavenor.fragment.infoasset.main.InfoAssetMainFragment
import com.quavenor.asset_info.adapters.info.InfoAssetItem
import com.quavenor.asset_info.adapters.info.InfoAssetItemStore
import com.quavenor.asset_info.adapters.info.InfoAssetPlaceholder
import com.quavenor.asset_info.adapters.info.InfoAssetTitle
import com.quavenor.asset_info.adapters.info.InfoMarginAssetTitle
import com.quavenor.asset_info.adapters.info.InfoAssetPrice
import com.quavenor.asset_info.adapters.info.InfoAssetPriceCrypto
import com.quavenor.asset_info.adapters.info.InfoAssetPriceFull
import com.quavenor.asset_info.adapters.info.InfoAssetTradersPulse
import com.quavenor.asset_info.adapters.info.InfoAssetStatistics
import com.quavenor.asset_info.adapters.info.InfoAssetStatisticsMore
import com.quavenor.asset_info.adapters.info.InfoAssetStatisticsFull
import com.quavenor.asset_info.adapters.info.InfoAssetInfo
import viewtypes.ViewTypeErrors

class InfoAssetAdapter(
    val marginMode: Boolean,
    val callbacks: InfoAssetMainFragment
) : IQAdapter<InfoAssetItem, InfoAssetBaseViewHolder>() {
    /**
     * View type ids must be distinct, because getItemViewType, onCreateViewHolder and the payload
     * bind all branch on them.
     */
    companion object {
        private const val VIEW_TYPE_PLACEHOLDER = -1
        private const val VIEW_TYPE_MARGIN_TITLE = 1
        private const val VIEW_TYPE_TITLE = 2
        private const val VIEW_TYPE_PRICE = 3
        private const val VIEW_TYPE_PRICE_CRYPTO = 4
        private const val VIEW_TYPE_PRICE_FULL = 5
        private const val VIEW_TYPE_TRADERS_PULSE = 6
        private const val VIEW_TYPE_STATISTICS = 7
        private const val VIEW_TYPE_STATISTICS_MORE = 8
        private const val VIEW_TYPE_STATISTICS_FULL = 9
        private const val VIEW_TYPE_INFO = 10
    }

    /**
     * Built once per adapter from the application context, and the same instance is passed to
     * every holder that takes a store.
     */
    val itemStore: InfoAssetItemStore = InfoAssetItemStore(CoreApp.appContext())

    /**
     * The when has no else, so it compiles only while it covers every InfoAssetItem subtype. A new
     * subtype needs a branch here and matching cases in onCreateViewHolder and in the payload
     * bind.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is InfoAssetPlaceholder -> VIEW_TYPE_PLACEHOLDER
            is InfoAssetTitle -> VIEW_TYPE_TITLE
            is InfoMarginAssetTitle -> VIEW_TYPE_MARGIN_TITLE
            is InfoAssetPrice -> VIEW_TYPE_PRICE
            is InfoAssetPriceCrypto -> VIEW_TYPE_PRICE_CRYPTO
            is InfoAssetPriceFull -> VIEW_TYPE_PRICE_FULL
            is InfoAssetTradersPulse -> VIEW_TYPE_TRADERS_PULSE
            is InfoAssetStatistics -> VIEW_TYPE_STATISTICS
            is InfoAssetStatisticsMore -> VIEW_TYPE_STATISTICS_MORE
            is InfoAssetStatisticsFull -> VIEW_TYPE_STATISTICS_FULL
            is InfoAssetInfo -> VIEW_TYPE_INFO
        }
    }

    /**
     * Supplies InfoAssetDiffCallback, whose payload 1 for a title whose text turns empty or
     * non-empty reaches bindWithPayloads below.
     */
    override fun createDiffConfig(): DiffConfig<InfoAssetItem> = InfoAssetDiffCallback()

    /**
     * Left empty because RecyclerView calls the payload overload for every bind, and that overload
     * does the binding without delegating here.
     */
    override fun onBindViewHolder(holder: InfoAssetBaseViewHolder, position: Int) {
    }

    /**
     * An id outside the constants throws the error from ViewTypeErrors; getItemViewType never
     * returns such an id. The placeholder, crypto price, traders pulse and statistics holders get
     * no callbacks, and the statistics-more holder gets no store.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoAssetBaseViewHolder = when (viewType) {
        VIEW_TYPE_PLACEHOLDER -> InfoAssetPlaceholderViewHolder(parent)
        VIEW_TYPE_MARGIN_TITLE -> {
            // In margin mode this is NewMarginTitleViewHolder, otherwise
            // InfoMarginTitleViewHolder. The bind below casts by the same flag.
            if (marginMode) NewMarginTitleViewHolder(callbacks, parent, itemStore, this)
            else InfoMarginTitleViewHolder(callbacks, parent, itemStore, this)
        }
        VIEW_TYPE_TITLE -> InfoAssetTitleViewHolder(callbacks, parent, itemStore, this)
        VIEW_TYPE_PRICE -> InfoAssetPriceViewHolder(callbacks, parent, itemStore, this)
        VIEW_TYPE_PRICE_CRYPTO -> InfoAssetPriceCryptoViewHolder(parent, itemStore)
        VIEW_TYPE_PRICE_FULL -> InfoAssetPriceFullViewHolder(callbacks, parent, itemStore, this)
        VIEW_TYPE_TRADERS_PULSE -> InfoAssetTradersPulseViewHolder(parent)
        VIEW_TYPE_STATISTICS -> InfoAssetStatisticsViewHolder(parent, itemStore)
        VIEW_TYPE_STATISTICS_MORE -> InfoAssetStatisticsMoreViewHolder(callbacks, parent, this)
        VIEW_TYPE_STATISTICS_FULL -> InfoAssetStatisticsFullViewHolder(callbacks, parent, itemStore, this)
        VIEW_TYPE_INFO -> InfoAssetInfoViewHolder(callbacks, parent, itemStore, this)
        else -> throw ViewTypeErrors.unknownViewType(viewType)
    }

    /**
     * Title and margin title holders receive the payload list so they can update part of the row;
     * other types rebind the whole item and ignore payloads. The placeholder has no branch, so it
     * is never bound. Each cast relies on getItemViewType having chosen the type from the same
     * item, so a mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: InfoAssetBaseViewHolder, position: Int, payloads: List<Any>) {
        when (holder.itemViewType) {
            VIEW_TYPE_TITLE -> (holder as InfoAssetTitleViewHolder).bindWithPayloads(getItem(position) as InfoAssetTitle, payloads)
            VIEW_TYPE_MARGIN_TITLE -> {
                if (marginMode) {
                    (holder as NewMarginTitleViewHolder).bindWithPayloads(getItem(position) as InfoMarginAssetTitle, payloads)
                } else {
                    (holder as InfoMarginTitleViewHolder).bindWithPayloads(getItem(position) as InfoMarginAssetTitle, payloads)
                }
            }
            VIEW_TYPE_PRICE -> (holder as InfoAssetPriceViewHolder).bind(getItem(position) as InfoAssetPrice)
            VIEW_TYPE_PRICE_CRYPTO -> (holder as InfoAssetPriceCryptoViewHolder).bind(getItem(position) as InfoAssetPriceCrypto)
            VIEW_TYPE_PRICE_FULL -> (holder as InfoAssetPriceFullViewHolder).bind(getItem(position) as InfoAssetPriceFull)
            VIEW_TYPE_TRADERS_PULSE -> (holder as InfoAssetTradersPulseViewHolder).bind(getItem(position) as InfoAssetTradersPulse)
            VIEW_TYPE_STATISTICS -> (holder as InfoAssetStatisticsViewHolder).bind(getItem(position) as InfoAssetStatistics)
            VIEW_TYPE_STATISTICS_MORE -> (holder as InfoAssetStatisticsMoreViewHolder).bind(getItem(position) as InfoAssetStatisticsMore)
            VIEW_TYPE_STATISTICS_FULL -> (holder as InfoAssetStatisticsFullViewHolder).bind(getItem(position) as InfoAssetStatisticsFull)
            VIEW_TYPE_INFO -> (holder as InfoAssetInfoViewHolder).bind(getItem(position) as InfoAssetInfo)
        }
    }
}
