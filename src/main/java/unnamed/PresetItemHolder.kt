package unnamed

import presets.AmountPreset

/** A row that shows one amount preset. */
interface PresetItemHolder {
    fun bind(preset: AmountPreset)
}
