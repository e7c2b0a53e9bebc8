package popup

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the trade room's next-expiration popup may show for a kind of deal; it may until the
 * user turns it off. Kept in the app's preferences.
 */
class PopupSettings private constructor(private val disabled: Set<InstrumentType>) {

    fun isEnabled(type: InstrumentType): Boolean = type !in disabled

    companion object {
        private const val KEY_PREFIX = "next_expiration_popup_"

        private val state by lazy { MutableStateFlow(load()) }

        private fun load(): PopupSettings =
            PopupSettings(InstrumentType.values().filterTo(HashSet()) { !Preferences["$KEY_PREFIX$it", true] })

        /** The current settings, then each change. */
        fun observe(): Flow<PopupSettings> = state

        fun setEnabled(type: InstrumentType, enabled: Boolean) {
            Preferences["$KEY_PREFIX$type"] = enabled
            state.value = load()
        }
    }
}
