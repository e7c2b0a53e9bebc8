package unnamed

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of `fragment_kyc_answer_selector` (the KYC answer picker), as its screen builds it from the views it found. */
class VerifySideItemBinding(
    override val root: ConstraintLayout,
    @JvmField val closeBtn: ImageView,
    @JvmField val kycSelectorQuestionAnswers: RadioGroup,
    @JvmField val searchBtn: ImageView,
    @JvmField val searchClear: ImageView,
    @JvmField val searchEdit: EditText,
    @JvmField val space: Space,
    @JvmField val toolbar: LinearLayout
) : ViewBinding
