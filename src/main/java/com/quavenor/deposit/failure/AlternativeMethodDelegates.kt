/*
 * Two RecyclerView delegates for the failure screen's list, one for each DepositFailureViewModel
 * item type. Each uses its layout id as its view type, and the matching item class returns the
 * same id, so the adapter pairs items with delegates through it. Both bind by casting the inflated
 * root to TextView, so each layout's root must be a TextView.
 */
package com.quavenor.deposit.failure

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate.Companion.InflatedViewHolder
import sj.AdapterData

/** The error title row: the custom message, else the general failure text. */
class AlternativeMethodsTitleDelegate : IQAdapterDelegate<InflatedViewHolder, DepositFailureViewModel.ErrorTitleItem> {
    override fun getViewType() = VIEW_TYPE

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder = InflatedViewHolder(VIEW_TYPE, parent)

    override fun bind(holder: InflatedViewHolder, item: DepositFailureViewModel.ErrorTitleItem) {
        val text = holder.itemView as TextView
        text.text = item.message ?: holder.itemView.context.getString(R.string.unknown_error_occurred)
    }

    companion object {
        val VIEW_TYPE = R.layout.item_deposit_failure_title
    }
}

/** An alternative method row; a tap picks it. */
class AlternativeMethodDelegate(
    @Suppress("unused") private val fragment: IQFragment,
    private val viewModel: DepositFailureViewModel,
) : IQAdapterDelegate<InflatedViewHolder, DepositFailureViewModel.AlternativeMethodItem> {
    override fun getViewType() = VIEW_TYPE

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder = InflatedViewHolder(VIEW_TYPE, parent)

    override fun bind(holder: InflatedViewHolder, item: DepositFailureViewModel.AlternativeMethodItem) {
        (holder.itemView as TextView).text = item.method.name
        // The tap passes the row's method to the view model, which makes it the selected method
        // and pops back to the step the payment started from.
        holder.itemView.setOnClickListener { viewModel.onAlternativeMethodClicked(item.method) }
    }

    companion object {
        val VIEW_TYPE = R.layout.item_deposit_alternative_method
    }
}
