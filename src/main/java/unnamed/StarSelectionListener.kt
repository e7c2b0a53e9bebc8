package unnamed

import android.view.View
import com.quavenor.deposit.dark.success.DepositSuccessViewModel

/** A star of the deposit rating prompt: picks its 0-based [index]. */
class StarSelectionListener(private val viewModel: DepositSuccessViewModel, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.selectIndex(index)
}
