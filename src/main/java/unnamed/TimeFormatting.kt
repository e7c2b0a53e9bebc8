package unnamed

import com.quavenor.core.util.TimeFormats
import java.text.DateFormat

/** The app's time formats ([TimeFormats]) under the name the panels use. */
object TimeFormatting {
    /** The formatter of times of day. */
    @JvmStatic val instance: TimeFormats get() = TimeFormats

    /** "31.12.2025". */
    @JvmStatic val dateFormat: DateFormat get() = TimeFormats.dateFormat
}
