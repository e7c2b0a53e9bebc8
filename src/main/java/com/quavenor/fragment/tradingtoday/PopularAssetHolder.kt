/*
 * Binds one popular-asset card in a RecyclerView. Assigning an item to the bound property fills
 * the icon, name, title and a category-specific value. A click on the container reports the
 * currently bound item to the callback.
 */
package com.quavenor.fragment.tradingtoday

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import assets.AssetNames
import bindable.BindableProperties
import com.quavenor.R
import unnamed.ClickListener
import com.quavenor.core.util.DecimalUtils
import com.quavenor.core.util.NumberFormatUtils
import com.squareup.picasso.Picasso
import databinding.ItemPopularAssetBinding
import java.util.Locale
import math.SignUtils

class PopularAssetHolder(private val callback: Callback, binding: ItemPopularAssetBinding) :
        RecyclerView.ViewHolder(binding.root) {
    interface Callback {
        fun onItemClick(item: PopularAssetItem)
    }

    /**
     * Setting this property runs the binding block below with the new item.
     */
    var bound by BindableProperties.create<PopularAssetItem> { item ->
        val context = binding.root.context

        // bind asset
        val asset = item.asset
        val image = asset.image
        // A load starts only for a non-empty image path, and the icon view is otherwise left as it
        // was.
        if (image.length > 0) {
            Picasso.get().load(image).into(binding.icon, null)
        }
        binding.name.text = AssetNames.displayName(asset)


        // fill item
        val change = item.change
        when (item.type) {
            PopularType.TOP_GAINERS, PopularType.TOP_LOSERS -> {
                val titleRes = if (item.type == PopularType.TOP_GAINERS) {
                    R.string.top_gainers
                } else {
                    R.string.top_losers
                }
                binding.title.setText(titleRes)

                // A null change leaves the value text and colour unchanged for gainers and losers.
                if (change != null) {
                    val formattedValue = NumberFormatUtils.formatWithSign(
                            change,
                            2,
                            SignUtils.getSign(change),
                            true
                    )
                    binding.value.text = formattedValue

                    // Changes within ±0.01 count as flat: 0.005 gets the primary colour, 0.02
                    // positive and -0.02 negative.
                    val valueColor = when {
                        change > 0.01 -> ContextCompat.getColor(context, R.color.text_positive_default)
                        change < -0.01 -> ContextCompat.getColor(context, R.color.text_negative_default)
                        else -> ContextCompat.getColor(context, R.color.text_primary_default)
                    }
                    binding.value.setTextColor(valueColor)
                }
            }
            PopularType.MOST_POPULAR -> {
                binding.title.setText(R.string.most_popular)
                binding.value.text = ""
            }
            PopularType.BEST_PROFITABILITY -> {
                binding.title.setText(R.string.best_profitability)
                // The value is 100 minus the asset's commission, so a commission of 12 shows 88 in
                // positive colour.
                binding.value.text = NumberFormatUtils.format(100 - asset.commission, 2, false)
                binding.value.setTextColor(ContextCompat.getColor(context, R.color.text_positive_default))
            }
            PopularType.LOWEST_SPREAD -> {
                binding.title.setText(R.string.the_lowest_spread)
                if (change != null) {
                    // Formatted with three decimals and a literal percent sign, using Locale.US
                    // for the surrounding format.
                    binding.value.text = String.format(Locale.US, "%s%%",
                            DecimalUtils.decimalFormat(3).format(change))
                    binding.value.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default))
                }
            }
            PopularType.BIG_MOVERS -> {
                binding.title.setText(R.string.big_movers_today)
                // A missing signal leaves the value text and colour untouched.
                item.signal?.let { signal ->
                    val valueColor = if (signal.positive) {
                        ContextCompat.getColor(context, R.color.text_positive_default)
                    } else {
                        ContextCompat.getColor(context, R.color.text_negative_default)
                    }
                    binding.value.setTextColor(valueColor)
                    // Only the text before the first space is shown, so "+4.1% today" becomes
                    // "+4.1%".
                    binding.value.text = " ".toRegex().split(signal.text).first()
                }
            }
            else -> {}
        }
    }

    init {
        binding.container.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                // Reads bound at click time, so a recycled holder reports the item it shows now.
                callback.onItemClick(bound)
            }
        })
    }
}
