/*
 * Builds the list adapter for balance fields and holds references to a fragment, a balance helper
 * and an icon. Each property is lateinit, so it must be assigned before it is read. The companion
 * creates a DelegatesAdapter with a diff callback and one delegate for item_balance_field rows.
 * That delegate binds every row through BindableViewHolder and creates BalanceFieldViewHolder
 * instances whose tip callback forwards the tapped view and its tip, together with the captured
 * balanceType, to the tooltip helper.
 */
package com.quavenor.balancemenu.ui.helpers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import balancefields.BalanceFieldViewHolder
import com.quavenor.balancemenu.ui.balance_fields.BalanceFieldsDiffCallback
import balances.BalanceHelper
import com.quavenor.R
import com.quavenor.core.ext.inflate
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterItem
import unnamed.DelegatesAdapter
import com.quavenor.tips.margin.Tip
import sj.AdapterData
import viewholders.BindableViewHolder

class BalanceMenuUIHelper {

    /**
     * Reading this, or the two fields below, before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: IQFragment

    lateinit var balanceHelper: BalanceHelper

    lateinit var icon: ImageView

    companion object {

        @JvmStatic
        fun getBalanceFieldsAdapter(
            balanceType: Int,
            balanceTooltipHelper: BalanceTooltipHelper
        ): DelegatesAdapter<Any> {
            return DelegatesAdapter<Any>(BalanceFieldsDiffCallback()).apply {
                addDelegate(object : AdapterDelegate {

                    override fun getLayoutId() = R.layout.item_balance_field

                    // Payloads carry partial-change data for a rebind; the cast assumes every
                    // holder this delegate receives was created by createViewHolder below.
                    override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) {
                        (holder as BindableViewHolder).bind(item, payloads)
                    }

                    // A full bind is a payload bind with an empty list, so both paths share one
                    // bind method.
                    override fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem) {
                        (holder as BindableViewHolder).bind(item, emptyList())
                    }

                    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder {
                        val v = parent.inflate(R.layout.item_balance_field)
                        // The callback gets one value that is destructured into the view and its
                        // tip; balanceType is fixed when the adapter is built.
                        return BalanceFieldViewHolder(v, data) { (view: View, tip: Tip) ->
                            balanceTooltipHelper.showTooltip(view, balanceType, tip)
                        }
                    }
                })
            }
        }
    }
}
