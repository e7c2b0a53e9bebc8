/*
 * Binds a `DelegateIdValue` group row: its tag, label, icon and a drop-down arrow turned by
 * expansion state. The init block looks up the child views by id and builds the binding from them.
 * Clicks on the whole row go to a `BalanceMediator` made with this holder. A bind carrying the
 * "expanded" payload only replays the icon animation and animates the arrow. Any other bind
 * redraws the whole row.
 */
package com.quavenor.menu.horizont.viewholders

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import az.DelegateIdValue
import bz.BalanceMediator
import com.quavenor.R
import com.quavenor.core.util.Assert
import com.quavenor.menu.horizont.LeftMenuViewModel
import sj.AdapterData
import uj.FromPipsCalculatorUseCase
import vy.TabsContentLambda

class GroupViewHolder(
    view: View,
    data: AdapterData,
    private val vm: LeftMenuViewModel
) : FromPipsCalculatorUseCase<DelegateIdValue>(view, data, 4) {

    private val binding: TabsContentLambda

    init {
        val root = itemView
        // Each lookup returns null when the id is absent from the row layout; the elvis then
        // throws, naming the missing resource.
        val dropDownIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.dropDownIcon)
            ?: throw missingView(R.id.dropDownIcon)
        val itemIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.itemIcon)
            ?: throw missingView(R.id.itemIcon)
        val itemLabel = ViewBindings.findChildViewById<TextView>(root, R.id.itemLabel)
            ?: throw missingView(R.id.itemLabel)
        // The cast assumes the row root is a `LinearLayout`; any other root throws
        // `ClassCastException`.
        val layout = root as LinearLayout
        binding = TabsContentLambda(dropDownIcon, itemIcon, layout, itemLabel)
        layout.setOnClickListener(BalanceMediator(this))
    }

    private fun missingView(id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

    override fun bind(item: DelegateIdValue) {
        binding.root.tag = item.tag
        binding.itemLabel.text = item.displayName
        binding.itemIcon.setImageResource(item.icon)
        // Cancels any arrow turn still running from a payload bind, so its end value can't
        // overwrite the rotation set next.
        binding.dropDownIcon.animate().cancel()
        // Expanded groups show the arrow flipped to 180 degrees; collapsed ones show 0.
        binding.dropDownIcon.rotation = if (item.isExpanded()) 180.0F else 0.0F
    }

    override fun bindWithPayloads(payloads: List<Any>, item: DelegateIdValue) {
        if (payloads.contains("expanded")) {
            // Setting the resource again first makes the drawable read below the one for the
            // item's current state.
            binding.itemIcon.setImageResource(item.icon)
            val drawable = binding.itemIcon.drawable
            if (drawable is Animatable) {
                try {
                    // restart the icon animation from the beginning
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                    drawable.start()
                } catch (e: Throwable) {
                    Assert.fail("Can't animate animation", e)
                }
            }
            // Animates toward the same angles `bind` uses, and returns so the label and tag are
            // left untouched.
            binding.dropDownIcon.animate().rotation(if (item.isExpanded()) 180.0F else 0.0F)
            return
        }
        // A payload list without "expanded", including an empty one, falls back to a full bind.
        bind(item)
    }
}
