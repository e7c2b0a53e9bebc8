package marginpanel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The pending-price row of a margin panel ([binding]): its container, the picker's arrow and the price text. */
class PendingHolder(val binding: Binding) {

    class Binding(val pendingContainer: View, val pendingPicker: ImageView, val pendingValue: TextView)
}
