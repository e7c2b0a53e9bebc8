package com.quavenor.service

import android.app.Activity
import android.view.View
import com.quavenor.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the activity's "connecting" view (R.id.connectingState) while the app is connecting
 * ([ConnectingStateFlow] emits true) and hides it otherwise; an activity without that view is left as it is.
 */
internal class ConnectingStateCollector(private val activity: Activity) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        activity.findViewById<View>(R.id.connectingState)?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
