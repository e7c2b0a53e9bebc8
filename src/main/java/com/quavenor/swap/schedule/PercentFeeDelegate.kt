/*
 * Renders one SwapFeeItem row of a swap schedule list. `createViewHolder` inflates the row layout
 * and checks that its four text views exist. It then wraps them in a PercentFeeItemBinding held by
 * a BindingViewHolder. `bind` fills those views from the item and colours the background to mark
 * highlighted rows.
 */
package com.quavenor.swap.schedule

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import sj.AdapterData
import unnamed.ErrorLogger
import unnamed.PercentFeeItemBinding
import unnamed.SwapFeeItem
import unnamed.ViewUtils
import unnamed.colorOf

class PercentFeeDelegate :
    IQAdapterDelegate<IQAdapterDelegate.Companion.BindingViewHolder<PercentFeeItemBinding>, SwapFeeItem> {

    /**
     * The adapter uses this value to route rows to this delegate.
     */
    override fun getViewType(): Int = 1

    override fun createViewHolder(
        parent: ViewGroup,
        data: AdapterData
    ): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(R.layout.item_swap_percent_fee, parent)

        // Every required child view must be present; the id of the first missing one is reported
        var missingId = R.id.day
        val day = ViewBindings.findChildViewById<TextView>(view, R.id.day)
        if (day != null) {
            missingId = R.id.feeLong
            val feeLong = ViewBindings.findChildViewById<TextView>(view, R.id.feeLong)
            if (feeLong != null) {
                missingId = R.id.feeShort
                val feeShort = ViewBindings.findChildViewById<TextView>(view, R.id.feeShort)
                if (feeShort != null) {
                    missingId = R.id.time
                    val time = ViewBindings.findChildViewById<TextView>(view, R.id.time)
                    if (time != null) {
                        // The row layout's root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val itemBinding = PercentFeeItemBinding(view as LinearLayout, day, feeLong, feeShort, time)
                        return IQAdapterDelegate.Companion.BindingViewHolder(itemBinding)
                    }
                }
            }
        }
        // No return follows although the function must return a ViewHolder, so this call never
        // returns normally. The message names the first view whose lookup failed.
        ErrorLogger.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bind(
        holder: IQAdapterDelegate.Companion.BindingViewHolder<PercentFeeItemBinding>,
        item: SwapFeeItem
    ) {
        val itemBinding = holder.binding
        // Recycled holders keep their last background, so both branches set a colour explicitly.
        // Highlighted rows get the surface colour, and all other rows go transparent.
        itemBinding.layout.setBackgroundColor(itemBinding.colorOf(when (item.isHighlighted) {
            true -> R.color.surface_3_default
            false -> R.color.surface_transparent
        }))
        // The day label comes from a string resource resolved through the row's context, while
        // time and both fees are used as given.
        itemBinding.day.text = item.dayRes.let(itemBinding.layout.context::getString).orEmpty()
        itemBinding.time.text = item.time
        itemBinding.feeShort.text = item.feeShort
        itemBinding.feeLong.text = item.feeLong
    }

}
