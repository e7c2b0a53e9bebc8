package unnamed

import android.view.View
import com.quavenor.deposit_bonus.ui.details.DepositBonusDetailsViewModel

/** The deposit bonus details' tap outside the card ([id] 0): it tells [viewModel], which closes the details. */
class DetailsClickListener(
    private val viewModel: DepositBonusDetailsViewModel,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> viewModel.bonusClicked()
        }
    }
}
