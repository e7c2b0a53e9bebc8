/*
 * Dialog that times how long its view exists. It creates a duration tracker when the view is made.
 * On view destruction it calculates the duration and reports it only if it exceeds 800.
 */
package com.quavenor.changebalanceafterdep.ui.dialog

import analytics.DurationTracker
import android.os.Bundle
import android.view.View
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.dialogs.SimpleDialog
import extensions.tagOf

internal class BalanceChangedToRealDialog : SimpleDialog() {

    private var durationTracker: DurationTracker? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        durationTracker = CoreServices.getAnalytics().createDurationTracker("traderoom_balance-type-changed-to-real")
    }

    override fun onDestroyView() {
        durationTracker?.let {
            it.calcDuration()
            // A null duration counts as 0 and is never reported. For example, 1200 is reported and
            // 500 is not.
            if ((it.duration ?: 0L) > 800L) {
                it.report()
            }
        }
        super.onDestroyView()
    }

    companion object {
        val TAG = BalanceChangedToRealDialog::class.tagOf()

        fun navEntry() = NavigatorEntry(TAG) { BalanceChangedToRealDialog() }
    }
}
