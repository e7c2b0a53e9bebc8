package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of fragment_dvs_form: the continue button, the field list and the title. */
class DvsFormBinding(
    override val root: ConstraintLayout,
    @JvmField val continueBtn: BottomButtonBinding,
    @JvmField val dvsFieldContainer: LinearLayout,
    @JvmField val provideDetailTitle: TextView
) : ViewBinding

/** Binding of a KYC screen's bottom button (view_kyc_bottom_button): its frame and label. */
class BottomButtonBinding(override val root: View, @JvmField val button: View, @JvmField val label: TextView) : ViewBinding
