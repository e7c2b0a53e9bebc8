package unnamed

import android.view.View
import com.quavenor.deposit.dark.success.DepositSuccessViewModel

/** A star of the rated deposit's stars: picks its 0-based [index] again. */
class ResultStarClickListener(private val viewModel: DepositSuccessViewModel, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.selectIndex(index)
}
