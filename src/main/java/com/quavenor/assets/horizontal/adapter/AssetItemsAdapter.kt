/*
 * Backs a RecyclerView list of asset items of several kinds, pairing each AssetItem subtype with
 * its own holder class. getItemViewType turns the item's runtime type into an integer code,
 * onCreateViewHolder builds the holder for that code, and onBindViewHolder casts both holder and
 * item back by the same code before binding. The three methods must agree on every code, because a
 * code that getItemViewType returns but onCreateViewHolder lacks ends in an exception. Every asset
 * holder it creates receives the fragment passed in as callback and the adapter itself.
 */
package com.quavenor.assets.horizontal.adapter

import android.view.ViewGroup
import assetholders.AssetBoHolder
import assetholders.AssetClosedHolder
import assetholders.AssetDoHolder
import assetholders.AssetFxHolder
import assetholders.AssetInvestClosedHolder
import assetholders.AssetInvestHolder
import assetholders.AssetMarginCfdHolder
import assetholders.AssetOptionV2ClosedHolder
import assetholders.AssetOptionV2Holder
import com.quavenor.R
import com.quavenor.assets.horizontal.AssetsFragment
import com.quavenor.assets.horizontal.model.AssetBo
import com.quavenor.assets.horizontal.model.AssetClosed
import com.quavenor.assets.horizontal.model.AssetDo
import com.quavenor.assets.horizontal.model.AssetFx
import com.quavenor.assets.horizontal.model.AssetInvest
import com.quavenor.assets.horizontal.model.AssetInvestClosed
import com.quavenor.assets.horizontal.model.AssetItem
import com.quavenor.assets.horizontal.model.AssetMarginCfd
import com.quavenor.assets.horizontal.model.AssetOptionV2
import com.quavenor.assets.horizontal.model.AssetOptionV2Closed
import com.quavenor.assets.horizontal.model.AssetSpreadWarning
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.squareup.picasso.Picasso
import holders.BaseAssetHolder
import holders.SpreadWarningHolder
import viewtypes.unknownViewType

class AssetItemsAdapter(
    val firstHolderValue: Int,
    val secondHolderValue: Int,
    val thirdHolderValue: Int,
    val fourthHolderValue: Int,
    val callback: AssetsFragment
) : IQAdapter<BaseAssetHolder, AssetItem>() {

    /**
     * The when has no else branch, so it compiles only while it covers every AssetItem subtype. A
     * new subtype therefore needs a code here and a matching branch in both methods below. Codes 4
     * and 5 are never produced, and the spread warning gets -1.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is AssetBo -> 1
            is AssetDo -> 2
            is AssetOptionV2 -> 10
            is AssetOptionV2Closed -> 11
            is AssetFx -> 3
            is AssetMarginCfd -> 6
            is AssetClosed -> 7
            is AssetSpreadWarning -> -1
            is AssetInvest -> 8
            is AssetInvestClosed -> 9
        }

    override fun onBindViewHolder(holder: BaseAssetHolder, position: Int) {
        // Dispatches on the view type the holder was created with, so each holder is cast back to
        // the class onCreateViewHolder built for that code. The spread warning (-1) matches no
        // branch and falls to the empty else, so nothing is bound for it.
        when (holder.itemViewType) {
            1 -> (holder as AssetBoHolder).bind(getItem(position) as AssetBo)
            2 -> (holder as AssetDoHolder).bind(getItem(position) as AssetDo)
            3 -> (holder as AssetFxHolder).bind(getItem(position) as AssetFx)
            6 -> (holder as AssetMarginCfdHolder).bind(getItem(position) as AssetMarginCfd)
            7 -> (holder as AssetClosedHolder).bind(getItem(position) as AssetClosed)
            8 -> {
                val assetInvestHolder = holder as AssetInvestHolder
                getItem(position) as AssetInvest
                val binding = assetInvestHolder.binding
                // A recycled holder may still have an icon load pending for its previous item.
                // Cancelling that load and clearing the title keeps the old image or text from
                // showing on the new row.
                Picasso.get().cancelRequest(binding.icon)
                binding.title.text = null
                // Bind the invest item after the icon and title are cleared.
                assetInvestHolder.bind(getItem(position) as AssetInvest)
            }
            9 -> {
                // require throws IllegalArgumentException on a mismatch and smart-casts holder
                // afterwards, which is why holder.binding and holder.bind need no explicit cast
                // below.
                require(holder is AssetInvestClosedHolder)
                getItem(position) as AssetInvestClosed
                val binding = holder.binding
                Picasso.get().cancelRequest(binding.icon)
                binding.title.text = null
                // Bind the closed invest item after the icon and title are cleared.
                holder.bind(getItem(position) as AssetInvestClosed)
            }
            10 -> (holder as AssetOptionV2Holder).bind(getItem(position) as AssetOptionV2)
            11 -> (holder as AssetOptionV2ClosedHolder).bind(getItem(position) as AssetOptionV2Closed)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAssetHolder {
        // The spread warning holder is built from a layout resource alone and gets neither the
        // callback nor the adapter.
        if (viewType == -1) {
            return SpreadWarningHolder(R.layout.assets_spread_warning, parent)
        }
        // Any other code, including 4 and 5, reaches unknownViewType and is thrown.
        return when (viewType) {
            1 -> AssetBoHolder(callback, parent, this)
            2 -> AssetDoHolder(callback, parent, this)
            3 -> AssetFxHolder(callback, parent, this)
            6 -> AssetMarginCfdHolder(callback, parent, this)
            7 -> AssetClosedHolder(callback, parent, this)
            8 -> AssetInvestHolder(callback, parent, this)
            9 -> AssetInvestClosedHolder(callback, parent, this)
            10 -> AssetOptionV2Holder(callback, parent, this)
            11 -> AssetOptionV2ClosedHolder(callback, parent, this)
            else -> throw unknownViewType(viewType)
        }
    }

    companion object
}
