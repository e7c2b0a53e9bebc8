/*
 * Lists the chart tools' switch settings in one row layout. Each row's holder shows a
 * SettingItem's title, switch and availability. Its tap handlers look up the item at the row's
 * position at tap time and keep no bound item, so a tap after the list changed acts on what the
 * row now shows. Taps only reach the listener; the adapter never flips a switch itself.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.charttools.tools.data.SettingType
import items.SettingItem
import unnamed.BaseViewHolder
import unnamed.ItemsAdapter

/**
 * The chart tools' settings list: a row per switch; a tap on an available row asks to flip it, and the
 * traders' mood row's info button asks for its tooltip. What happens is told to [listener].
 */
class SettingsAdapter(private val listener: Listener) : ItemsAdapter() {

    interface Listener {
        fun onInfoClick(anchor: View)
        fun onItemClick(item: SettingItem)
    }

    /**
     * There is only one view type, so every row is a SettingHolder, and the cast in
     * onBindViewHolder relies on that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SettingHolder(LayoutInflater.from(parent.context).inflate(R.layout.tools_item_setting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SettingHolder).bind(getItem(position))
    }

    private inner class SettingHolder(view: View) : BaseViewHolder(view) {
        private val title: TextView = view.requireViewById(R.id.settingTitle)
        private val toggle: CompoundButton = view.requireViewById(R.id.settingSwitch)
        private val info: View = view.requireViewById(R.id.settingInfo)

        init {
            view.setOnClickListener {
                // A row that is being removed or not yet laid out has no position, so the tap is
                // dropped. Unavailable items are dropped here as well as by the disabled row.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { getItem<SettingItem>(it) }
                    ?.takeIf { it.isAvailable }
                    ?.let(listener::onItemClick)
            }
            info.setOnClickListener(listener::onInfoClick)
        }

        fun bind(item: SettingItem) {
            // getValue throws for a setting type that has no entry in TITLES, so each new
            // SettingType shown here needs a title there.
            title.setText(TITLES.getValue(item.type))
            toggle.isChecked = item.isEnabled
            itemView.isEnabled = item.isAvailable
            toggle.isEnabled = item.isAvailable
            info.visibility = if (item.type == SettingType.TRADERS_MOOD) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        val TITLES = mapOf(
            SettingType.TRADERS_MOOD to R.string.template_traders_mood,
            SettingType.MESSAGE_PREVIEW to R.string.settings_message_preview,
            SettingType.INDICATORS_TO_ALL_ASSETS to R.string.settings_indicators_to_all_assets,
            SettingType.VOLUME to R.string.template_volume
        )
    }
}
