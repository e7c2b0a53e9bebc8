package com.quavenor.core.ui.widget.recyclerview.adapter

import android.view.View
import androidx.annotation.LayoutRes
import sj.AdapterItem
import uj.ItemHolder

/** A delegate whose view type is its layout [layoutResId]; [factory] makes a holder on the inflated view. */
fun <VH : ItemHolder<Item>, Item : AdapterItem<*>> IQAdapterDelegate(
    @LayoutRes layoutResId: Int,
    factory: (View) -> VH
): IQAdapterDelegate<VH, Item> = IQAdapterDelegate.adapterDelegate(layoutResId, layoutResId) { view, _ -> factory(view) }
