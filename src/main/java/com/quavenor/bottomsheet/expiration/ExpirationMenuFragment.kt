/*
 * Shows a bottom sheet with a two-span list that offers every ExpirationType as a row. navEntry
 * puts the AssetParams into the fragment's arguments and names the fragment for navigation.
 * setupViews then fills R.id.list through a DelegatesAdapter whose ExpirationTypeDelegate holds
 * this fragment. Each enum entry is wrapped in an ExpirationTypeItem, which keys the row by the
 * type's id and uses the item layout as its view type.
 */
package com.quavenor.bottomsheet.expiration

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.asset.mediators.AssetParams
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import sj.AdapterItem
import unnamed.BaseBottomSheetFragment
import unnamed.ClassNames
import unnamed.DelegatesAdapter
import unnamed.ErrorLogger
import unnamed.ExpirationTypeDelegate
import unnamed.LazyInitializer

/**
 * Menu to choose the expiration type.
 */
class ExpirationMenuFragment : BaseBottomSheetFragment(R.layout.fragment_asset_expiration_menu) {
    companion object {
        private const val ARG_ASSET_TYPES = "ARG_ASSET_TYPES"
        const val defaultIndex = 0

        /**
         * The AssetParams are stored as a Parcelable under ARG_ASSET_TYPES in the Bundle that goes
         * into the entry.
         */
        fun navEntry(assetParams: AssetParams): NavigatorEntry = NavigatorEntry.from(
            ExpirationMenuFragment::class.java, Bundle().apply {
                putParcelable(ARG_ASSET_TYPES, assetParams)
            }, ClassNames.nameOf(ExpirationMenuFragment::class)
        )

        /**
         * The row's id is the enum's own id, so diffing matches rows by type, and viewType reuses
         * the item layout resource id as the view-type key.
         */
        class ExpirationTypeItem(val type: ExpirationType) : AdapterItem<Any>, Identifiable<Any> {
            override val id: Any get() = type.id
            override val viewType: Int get() = R.layout.item_expiration_type
        }
    }

    private val lazyAdapter by lazy(LazyInitializer(this, 15))

    override fun getSpanCount(): Int = 2

    override fun setupViews(view: View) {
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
        // A layout without R.id.list reaches ErrorLogger.fail with the resource name instead of showing
        // an empty menu.
        if (list != null) {
            // the layout's root is expected to be a LinearLayout
            view as LinearLayout
            list.adapter = DelegatesAdapter<ExpirationTypeItem>(0).apply {
                delegate(ExpirationTypeDelegate(this@ExpirationMenuFragment))
                // The rows follow ExpirationType.entries declaration order, and no type is
                // filtered out.
                submitList(ExpirationType.entries.map(::ExpirationTypeItem))
            }
            return
        }
        ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.list))
    }

    override fun onViewReady() {
        close()
    }
}
