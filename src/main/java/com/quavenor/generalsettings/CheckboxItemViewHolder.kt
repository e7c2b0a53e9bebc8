/*
 * Shows a settings row with a title, an optional subtitle and a toggle, and reports taps to an
 * OnCheckboxToggleListener. Taps on the row and on the toggle share one lambda. It passes the
 * bound item and the opposite of its checked flag, and does not change the item itself. bind must
 * run before any tap, because settingItem is lateinit.
 */
package com.quavenor.generalsettings

import android.view.View
import android.view.ViewGroup
import oh.animateAlpha
import po.ItemSettingsCheckboxBinding
import unnamed.ClickListener
import yi.BindingData
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.show

internal class CheckboxItemViewHolder(
    private val callback: OnCheckboxToggleListener,
    parent: ViewGroup,
    data: BindingData
) : BindingViewHolder<ItemSettingsCheckboxBinding, CheckboxSettingItem>(
    ItemSettingsCheckboxBinding::inflate,
    parent,
    data
) {
    /**
     * If the bound item is checked, the callback receives false. A tap before bind throws, because
     * settingItem is not yet set.
     */
    private val clickListener: (View) -> Unit = { _ ->
        callback.onCheckedChanged(settingItem, !settingItem.checked)
    }

    init {
        // Each wrapper forwards only from onDebouncedClick, so both targets get the same
        // ClickListener handling.
        binding.root.setOnClickListener(CheckboxRootClickListener(clickListener))
        binding.toggle.setOnClickListener(CheckboxToggleClickListener(clickListener))
        binding.constraintLayout.animateAlpha(0.5f, 1.0f)
    }

    override fun ItemSettingsCheckboxBinding.bind(item: CheckboxSettingItem) {
        // The item is stored first so that taps on a reused holder act on the item shown now, not
        // on an earlier one.
        settingItem = item

        title.setText(item.title)
        val subtitleRes = settingItem.subtitle
        // show is called explicitly because a reused holder may still have the subtitle hidden
        // from an earlier item.
        if (subtitleRes != null) {
            subtitle.setText(subtitleRes)
            subtitle.show()
        } else {
            subtitle.hide()
        }
        toggle.isChecked = settingItem.checked
    }

    private lateinit var settingItem: CheckboxSettingItem

    class CheckboxRootClickListener(private val listener: (View) -> Unit) : ClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.invoke(v)
        }
    }

    class CheckboxToggleClickListener(private val listener: (View) -> Unit) : ClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.invoke(v)
        }
    }

    /**
     * Callback interface to track toggle events
     */
    interface OnCheckboxToggleListener {
        /**
         * checked is the requested new state, the inverse of item.checked at the time of the tap.
         */
        fun onCheckedChanged(item: CheckboxSettingItem, checked: Boolean)
    }
}
