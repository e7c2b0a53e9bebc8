/*
 * Worker that calls EventManager.createOneUniqueWork and then always reports success, ignoring
 * that call's return value.
 */
package com.quavenor.analytics

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

class SyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return EventManager.createOneUniqueWork().run {
            Result.success()
        }
    }
}
