package unnamed

import androidx.fragment.app.Fragment
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.swap.schedule.SwapScheduleDialog

/** Opens the overnight schedule of the asset inside the sheet. */
class ScheduleDialogObserver(
    private val id: Int,
    private val fragment: Fragment,
    private val binding: SwapHistoryBinding
) : (Asset) -> Unit {
    override fun invoke(asset: Asset) {
        SwapScheduleDialog.show(fragment.childFragmentManager, binding.scheduleContainer.id, asset)
    }
}
