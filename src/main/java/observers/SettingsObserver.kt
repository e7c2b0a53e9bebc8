package observers

import adapter.SettingsAdapter
import androidx.lifecycle.Observer
import items.SettingItem

/** Shows the settings in [adapter]; a null list is skipped. The int stands where the compiled code passed its lambda's index. */
class SettingsObserver(
    private val adapter: SettingsAdapter,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Observer<List<SettingItem>?> {
    override fun onChanged(value: List<SettingItem>?) {
        value ?: return
        adapter.setItems(value, null)
    }
}
