package unnamed

import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.kyc.date.DateMaskType

/**
 * A date mask attached to a field: its layout, the field, and the watchers it put on the field.
 */
class DateMaskState(
    val type: DateMaskType,
    val textInputEditText: IQTextInputEditText,
    val dateMaskWatcherList: MutableList<DateMaskWatcher>
) {
    /** Takes the mask's watchers off the field. */
    fun detach() {
        dateMaskWatcherList.forEach { textInputEditText.removeTextChangedListener(it) }
        dateMaskWatcherList.clear()
    }
}
