/*
 * Builds the overnight-fee history sheet for a position; provider hands out one shared default
 * implementation.
 */
package app.modules.overnight

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet
import unnamed.toPositionModel

/** Makes the overnight-fee history screen of a position. */
interface OvernightHistoryNavigation {
    fun history(position: Position): Fragment

    companion object {
        private val default = object : OvernightHistoryNavigation {
            override fun history(position: Position): Fragment = SwapHistoryBottomSheet().apply {
                // The sheet receives the position converted by toPositionModel under the key
                // arg.positionModel.
                arguments = Bundle().apply { putParcelable("arg.positionModel", position.toPositionModel()) }
            }
        }

        /**
         * Returns the same instance on every call.
         */
        fun provider(): OvernightHistoryNavigation = default
    }
}
