package unnamed

import android.view.View
import com.quavenor.portfolio.swap.history.SwapHistoryPositionViewModel

/** Click on an asset's schedule: asks for the overnight schedule to be shown. */
open class ScheduleClickListener(private val onClick: () -> Unit) : View.OnClickListener {
    internal constructor(position: SwapHistoryPositionViewModel, id: Int) : this({ position.onScheduleClick() })

    override fun onClick(v: View) = onClick()
}
