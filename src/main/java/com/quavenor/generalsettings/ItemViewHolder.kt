/*
 * Shows a settings row whose title and subtitle can include text from another string resource, and
 * reports taps to an OnItemToggleListener. Taps on the row and on the toggle share one lambda. It
 * passes the bound item and the opposite of its checked flag. bind stores the item, resolves both
 * texts and sets the toggle. It must run before any tap, because settingItem is lateinit.
 */
package com.quavenor.generalsettings

import android.view.View
import android.view.ViewGroup
import oh.animateAlpha
import po.ItemSettingsBinding
import unnamed.ClickListener
import yi.BindingData
import com.quavenor.core.ext.hide
import com.quavenor.core.ext.show

internal class ItemViewHolder(
    private val callback: OnItemToggleListener,
    parent: ViewGroup,
    data: BindingData
) : BindingViewHolder<ItemSettingsBinding, SettingItem>(
    ItemSettingsBinding::inflate,
    parent,
    data
) {

    /**
     * If the bound item is unchecked, the callback receives true. The holder never changes
     * item.checked itself.
     */
    private val clickListener: (View) -> Unit = { _ ->
        callback.onCheckedChanged(settingItem, !settingItem.checked)
    }
    private lateinit var settingItem: SettingItem

    init {
        binding.root.setOnClickListener(ItemRootClickListener(clickListener))
        binding.toggle.setOnClickListener(ItemToggleClickListener(clickListener))
        binding.constraintLayout.animateAlpha(0.5f, 1.0f)
    }

    override fun ItemSettingsBinding.bind(item: SettingItem) {
        // The item is stored first for the click lambda. When titleArg is set, its string is
        // substituted into the title resource; for a title like "Show %s" and an arg resolving to
        // "prices", the row reads "Show prices". Without titleArg, the plain title string is used.
        settingItem = item

        (settingItem.titleArg
            ?.let { context.getString(it) }
            ?.let { context.getString(settingItem.title, it) ?: context.getString(settingItem.title) }
            ?: context.getString(settingItem.title))
            .run(title::setText)

        // The subtitle is resolved the same way as the title. The !! uses are covered by this null
        // check.
        if (settingItem.subtitle != null) {
            (settingItem.subtitleArg
                ?.let { context.getString(it) }
                ?.let { context.getString(settingItem.subtitle!!, it) ?: context.getString(settingItem.subtitle!!) }
                ?: context.getString(settingItem.subtitle!!))
                .run(subtitle::setText)
            // show is needed because a reused holder may still have the subtitle hidden.
            subtitle.show()
        } else {
            subtitle.hide()
        }
        // The toggle reflects the item's current flag on every bind.
        toggle.setChecked(settingItem.checked)
    }

    class ItemRootClickListener(private val listener: (View) -> Unit) : ClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.invoke(v)
        }
    }

    class ItemToggleClickListener(private val listener: (View) -> Unit) : ClickListener() {
        override fun onDebouncedClick(v: View) {
            listener.invoke(v)
        }
    }

    /**
     * Callback interface to track toggle events
     */
    interface OnItemToggleListener {
        /**
         * checked is the requested new state, the inverse of item.checked at the time of the tap.
         */
        fun onCheckedChanged(item: SettingItem, checked: Boolean)
    }
}
