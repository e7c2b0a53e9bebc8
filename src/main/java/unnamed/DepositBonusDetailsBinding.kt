package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator

/** View binding of `dialog_deposit_bonus_details.xml`, as the Android build would generate it. */
class DepositBonusDetailsBinding(
    override val root: FrameLayout,
    val amountText: TextView,
    val amountValue: TextView,
    val cancelBtn: FrameLayout,
    val cancelBtnProgress: ContentLoadingProgressBar,
    val cancelBtnText: TextView,
    val faqBtn: TextView,
    val remainingValue: TextView,
    val turnoverProgress: LinearProgressIndicator,
    val turnoverValue: TextView,
    val timeLeft: TextView,
    val container: FrameLayout
) : ViewBinding
