/*
 * Shows one settings row filled from a MarginSettingItem, with a title, a description, an on/off
 * toggle and a loading spinner. bind stores the item. Taps on the title or the toggle go through
 * clickHandler, which asks callback.onToggle for the opposite of the stored checked value. Items
 * with a link URL get a description followed by tappable link text.
 */
package com.quavenor.generalsettings

import yi.BindingData
import alpha.ViewAlphaHelper
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.quavenor.R
import com.quavenor.core.util.link.Link
import com.quavenor.generalsettings.databinding.ItemSettingsMarginBinding
import ob.AppConfig
import linkspan.ClickableMovementMethod
import linkspan.LinkSpans
import unnamed.ClickListener
import unnamed.ViewUtils

internal class MarginItemViewHolder(
    val callback: Callback,
    parent: ViewGroup,
    data: BindingData
) : BindingViewHolder<ItemSettingsMarginBinding, MarginSettingItem>(
    ItemSettingsMarginBinding::inflate,
    parent,
    data
) {
    /**
     * Set by each bind and read by clickHandler. Being lateinit, a click before the first bind
     * would throw.
     */
    lateinit var settingItem: MarginSettingItem

    /**
     * Sends the inverted state without touching toggle.isChecked, so an item with checked = true
     * gives onToggle(item, false).
     */
    val clickHandler: (View) -> Unit = {
        callback.onToggle(settingItem, !settingItem.checked)
    }

    init {
        binding.title.setOnClickListener(TitleClickListener(clickHandler))
        binding.toggle.setOnClickListener(ToggleClickListener(clickHandler))
        ViewAlphaHelper.applyAlphaRange(binding.title, 0.5f, 1.0f)
    }

    override fun ItemSettingsMarginBinding.bind(item: MarginSettingItem) {
        settingItem = item
        title.setText(item.title)
        description.setText(item.description)
        toggle.isChecked = item.checked

        // While the item is loading, the spinner takes the toggle's place.
        ViewUtils.setVisible(toggle, !item.loading)
        ViewUtils.setVisible(progress, item.loading)
        // Example: description "Terms" and link text "read more" give "Terms read more", and the
        // Link pairs the translated "read more" with item.linkUrl.
        if (item.linkUrl != null) {
            val placeholder = AppConfig.translate(item.linkText)
            val text =
                AppConfig.translate(item.description) + " " + AppConfig.translate(item.linkText)

            val links = arrayOf(Link(placeholder, item.linkUrl))
            val handler = LinkClickHandler(this@MarginItemViewHolder, item)
            val builder = SpannableStringBuilder(text)
            val context = description.context
            // Colors each link inside the text and makes it clickable
            for (link in links) {
                LinkSpans.applyLink(
                    builder, handler, link, link.text,
                    ContextCompat.getColor(context, R.color.dark_orange),
                    ContextCompat.getColor(context, R.color.white_60),
                    false, true
                )
            }
            description.text = builder
            description.movementMethod = ClickableMovementMethod()
            // Color 0 is fully transparent, so a tapped link shows no highlight.
            description.highlightColor = 0
        } else {
            // Replaces the text set earlier in bind.
            description.text = AppConfig.translate(item.description)
        }
    }

    internal interface Callback {

        fun onToggle(item: MarginSettingItem, checked: Boolean)

        fun onLinkClick(url: String)
    }

    /**
     * Both listener classes just pass the view from onDebouncedClick to the shared handler.
     */
    private class TitleClickListener(private val clickHandler: (View) -> Unit) :
        ClickListener() {
        override fun onDebouncedClick(v: View) {
            clickHandler(v)
        }
    }

    private class ToggleClickListener(private val clickHandler: (View) -> Unit) :
        ClickListener() {
        override fun onDebouncedClick(v: View) {
            clickHandler(v)
        }
    }
}
