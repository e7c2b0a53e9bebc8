package quantitykeyboard

import androidx.lifecycle.LiveData
import livedata.LiveEvent

/** The quantity keypad's presets: their texts, and the raw value of the one picked. */
interface PresetUseCase {
    val presets: LiveData<List<String>>
    val presetSubject: LiveEvent<Double>
    fun applyPreset(tradeValue: Int)
}
