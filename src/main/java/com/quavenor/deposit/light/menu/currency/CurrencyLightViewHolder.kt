/*
 * Row holder for the currency list. It fills the symbol, name and check mark from a
 * CurrencyAdapterItem and reports taps with the bound item's currency.
 */
package com.quavenor.deposit.light.menu.currency

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bindable.BindableDelegate
import currency.CurrencyAdapterItem
import currency.CurrencyClickListener
import databinding.ItemCurrencyLightBinding
import touch.applyPressedEffect
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.show

class CurrencyLightViewHolder(
    binding: ItemCurrencyLightBinding,
    clickListener: CurrencyClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val bound: CurrencyAdapterItem by BindableDelegate<CurrencyAdapterItem> { item ->
        with(binding) {
            val currency = item.currency

            currencySymbol.text = currency.symbol
            currencyName.text = currency.name

            // The else branch matters because a recycled holder may still show the check mark from
            // an earlier item.
            if (item.isSelected) {
                currencyChecked.show()
            } else {
                currencyChecked.hide()
            }
        }
    }

    init {
        // Set up once per holder, not on every bind.
        itemView.applyPressedEffect(0.5f, null)
        itemView.setOnClickListener(ClickListener(clickListener, this))
    }

    class ClickListener(
        private val clickListener: CurrencyClickListener,
        private val holder: CurrencyLightViewHolder
    ) : unnamed.ClickListener() {
        /**
         * Reads the currency at click time, so the listener gets the item currently bound, not the
         * one present when the holder was built.
         */
        override fun onSafeClick(v: View) {
            clickListener.onCurrencyClick(holder.bound.currency)
        }
    }
}
