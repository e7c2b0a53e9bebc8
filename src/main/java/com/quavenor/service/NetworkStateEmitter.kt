/*
 * Reacts to network states: a false value opens OfflineActivity with the current activity's intent
 * under the "from" extra, then finishes the current activity; true is ignored.
 */
package com.quavenor.service

import android.app.Activity
import android.content.Intent
import com.quavenor.activity.OfflineActivity
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ActivityStarter

class NetworkStateEmitter(private val activity: Activity) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            val intent = Intent(activity, OfflineActivity::class.java).putExtra("from", activity.intent)
            ActivityStarter.start(activity, intent)
            activity.finishAfterTransition()
        }
    }
}
