package app.shared.core.ui.country

import androidx.recyclerview.widget.RecyclerView
import app.shared.core.databinding.ItemCountryTitleBinding

/** Holder of a section title row of the country list (layout `item_country_title`). */
class TitleCountryHolder(@JvmField val binding: ItemCountryTitleBinding) : RecyclerView.ViewHolder(binding.root)
