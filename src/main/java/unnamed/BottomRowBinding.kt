package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the pro-trader dialog's button row: learn more, the centre divider and apply. */
class BottomRowBinding(
    override val root: View,
    @JvmField val learnMore: View,
    @JvmField val backgroundCenter: View,
    @JvmField val proTypesApply: View
) : ViewBinding {
    companion object {
        /** Binds a KYC screen's bottom button (view_kyc_bottom_button): its frame and label. */
        @JvmStatic fun bind(root: View): BottomButtonBinding =
            BottomButtonBinding(root, root.requireViewById<View>(com.quavenor.R.id.bottomButton), root.requireViewById<android.widget.TextView>(com.quavenor.R.id.bottomButtonLabel))
    }
}
