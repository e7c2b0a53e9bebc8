package rightpanelui

import android.widget.Toast
import androidx.fragment.app.Fragment
import java.text.DecimalFormat

/** How a deal panel tells the user about amount limits and errors: the amount format and the messages. */
class RisksRecorder {

    /** Amounts with two decimals, thousands grouped. */
    val format: DecimalFormat = DecimalFormat("#,##0.00")

    val messages = Messages()

    /** Shows short messages over the panel. */
    class Messages {
        private var last: Toast? = null

        /** Shows [message]; a new message replaces the one still shown. Nothing while the fragment is detached. */
        fun show(fragment: Fragment, message: String) {
            val context = fragment.context ?: return
            last?.cancel()
            last = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
        }
    }
}
