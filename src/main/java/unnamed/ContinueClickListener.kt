package unnamed

import android.view.View
import com.quavenor.deposit.dark.success.DepositSuccessViewModel

/** The rated deposit's Continue button: sends the picked rating. The int is the compiled lambda's unused tag. */
class ContinueClickListener(private val viewModel: DepositSuccessViewModel, @Suppress("UNUSED_PARAMETER") tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.submit()
}
