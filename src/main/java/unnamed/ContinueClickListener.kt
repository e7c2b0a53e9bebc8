package unnamed

import android.view.View
import com.quavenor.deposit.dark.success.DepositSuccessViewModel

/**
 * The rated deposit's feedback button: opens the feedback step for the picked star. The int is
 * the compiled lambda's unused tag.
 */
class ContinueClickListener(private val viewModel: DepositSuccessViewModel, @Suppress("UNUSED_PARAMETER") tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val index = viewModel.selection.checkedIndex
        viewModel.depositNavigatorViewModel.navigate { navigator -> navigator.onStepSelected(index) }
    }
}
