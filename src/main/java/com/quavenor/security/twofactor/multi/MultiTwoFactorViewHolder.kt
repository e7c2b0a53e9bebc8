package com.quavenor.security.twofactor.multi

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sj.AdapterData
import unnamed.ItemTwoFactoryBinding

/** A two-factor method row: icon, title, the method's value, its state text and switch. */
class MultiTwoFactorViewHolder(
    private val binding: ItemTwoFactoryBinding,
    @Suppress("unused") private val data: AdapterData,
    var item: MultiTwoFactorItem?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MultiTwoFactorItem) {
        this.item = item
        val resource = item.resource
        binding.icon.setImageResource(resource.iconRes)
        binding.title.setText(resource.titleRes)
        binding.subTitle.text = item.value
        binding.subSubTitle.setText(resource.descriptionRes)
        binding.subSubTitle.setTextColor(ContextCompat.getColor(itemView.context, resource.colorRes))
        binding.switcher.isChecked = item.isEnabled
    }
}
