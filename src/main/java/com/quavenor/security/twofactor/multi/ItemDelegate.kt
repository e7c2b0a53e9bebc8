/*
 * Adapter delegate for the two-factor settings rows. It inflates the item layout, gathers its five
 * child views into a binding, wraps them in a view holder and routes row taps to the view model's
 * clickItem, while the holder's own bind fills in each row's data.
 */
package com.quavenor.security.twofactor.multi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import unnamed.ClickAnimations
import sj.AdapterData
import unnamed.ItemTwoFactoryBinding
import unnamed.ViewUtils

class ItemDelegate(
    private val model: MultiTwoFactorViewModel
) : IQAdapterDelegate<MultiTwoFactorViewHolder, MultiTwoFactorItem> {

    val layoutId: Int
        get() = R.layout.item_two_factory

    /**
     * The view type is the layout id, the same value each MultiTwoFactorItem reports as its
     * layoutId.
     */
    override fun getViewType(): Int = layoutId

    override fun createViewHolder(rootView: ViewGroup, adapterDelegate: AdapterData): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(R.layout.item_two_factory, rootView)

        // Fails with the resource name of the first child that is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val icon = requireChild<ImageView>(R.id.icon)
        val subSubTitle = requireChild<TextView>(R.id.subSubTitle)
        val subTitle = requireChild<TextView>(R.id.subTitle)
        val switcher = requireChild<SwitchCompat>(R.id.switcher)
        val title = requireChild<TextView>(R.id.title)
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        val binding = ItemTwoFactoryBinding(view as ConstraintLayout, icon, subSubTitle, subTitle, switcher, title)

        val holder = MultiTwoFactorViewHolder(binding, adapterDelegate, null)
        holder.itemView.setOnClickListener {
            // The holder's current item is read at tap time, so a recycled holder reports the row
            // it shows now; anything that is not a MultiTwoFactorItem, null included, is ignored.
            when (val item = holder.item) {
                is MultiTwoFactorItem -> model.clickItem(item)
            }
        }
        ClickAnimations.attach(holder.itemView, 0.5f, 0.95f)
        return holder
    }

    override fun bind(holder: MultiTwoFactorViewHolder, item: MultiTwoFactorItem) = holder.bind(item)

}
