package app.shared.core.ui.country

import androidx.recyclerview.widget.RecyclerView
import app.shared.core.databinding.ItemCountrySuggestBinding

/** Holder of a country row of the country list (layout `item_country_suggest`). */
class CountryHolder(@JvmField val binding: ItemCountrySuggestBinding) : RecyclerView.ViewHolder(binding.root)
