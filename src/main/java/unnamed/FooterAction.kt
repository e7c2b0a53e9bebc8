package unnamed

import android.view.View

/** An action the KYC flow's footer offers for the current screen: its icon and what a tap does. */
interface FooterAction {
    val action: (View) -> Unit

    fun iconRes(): Int

    val visibility: Boolean
}
