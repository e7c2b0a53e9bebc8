package com.quavenor.analytics

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import com.quavenor.analytics.delivery.EventsSendWorker
import com.quavenor.core.CoreServices

/**
 * The app's analytics sending: an [Event] is recorded in the store of events waiting to go, and the
 * upload of that store ([EventsSendWorker]) is queued as one unique work.
 */
object EventManager {

    const val SEND_WORK_NAME = "analytics-events-send"

    @JvmStatic
    fun sendEvent(event: Event) {
        event.send()
        createOneUniqueWork()
    }

    /** Queues the upload unless one is already waiting. */
    @JvmStatic
    fun createOneUniqueWork(): Operation =
        WorkManager.getInstance(CoreServices.appContext()).enqueueUniqueWork(
            SEND_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(EventsSendWorker::class.java).build()
        )
}
